/*
 * Debug screen for the custom emoji views. initViews finds an emoji text view, a second text view
 * and an emoji edit text, and wires the send button to copy the edit text's content into the
 * second view. initDatas then fills the first view with text carrying a bracketed emoji token and
 * switches it to software rendering. A handler repaints the first view on a repeating 100 ms
 * cycle, and a static helper turns a Unicode code point into a String.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiEditText;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class DebugEmojiActivity extends BaseCommonActivity {

    private RelativeLayout rootView;

    public RensaVioEmojiTextView emojiTextView;

    public RensaVioEmojiTextView emojiTextView2;

    public RensaVioEmojiEditText emojiEditText;

    ImageView imageView;

    /**
     * The no-argument constructor binds the handler to the creating thread's looper; each handled
     * message schedules message 1 again after 100 ms, so one message keeps the cycle going.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            emojiTextView.invalidateDrawable(null);

            Logger2.log("RensaVio", "===");
            handler.sendEmptyMessageDelayed(1, 100);
        }
    };


    @Override
    protected int initContentView() {
        return R.layout.activity_debug_emoji;
    }

    @Override
    protected void initDatas() {
        // Needs emojiTextView already found by initViews, or this line throws a
        // NullPointerException.
        emojiTextView.setRensaVioText("[哈哈]wq你");
        // A software layer draws this view without hardware acceleration.
        emojiTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        imageView = findViewById(R.id.imageView);

        // A new CenterCrop instance is created here and not used.
        CenterCrop centerCrop = new CenterCrop();
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.rootView);
        emojiTextView = findViewById(R.id.textView);
        emojiTextView2 = findViewById(R.id.textView2);
        emojiEditText = findViewById(R.id.editext);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current content on each tap; the edit text keeps its content
                // afterwards.
                emojiTextView2.setText(emojiEditText.getText());
            }
        });

    }


    /**
     * A code point in the Basic Multilingual Plane fits one char, e.g. 0x4E2D gives a one-char
     * string; a supplementary one such as 0x1F600 has charCount 2, and toChars returns its
     * surrogate pair.
     */
    public static final String codePointToString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
//just can convert to String,if a code point only occupy one char.
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
