/*
 * Shows a list of strings as a row of bold, orange, emoji-capable text views inside an inflated
 * container. setValue rebuilds every child on each call. If a FaceGifHelper was set before that
 * call, each string is rendered through it as animated faces; otherwise plain emoji text is set.
 * The helper is read only while the children are built, so setFaceGifHelper must come before
 * setValue to take effect. Taps on any child are passed on as clicks on this view.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class InfoTextViewEmoji extends FrameLayout{
    private FaceGifHelper faceGifHelper;

    private LinearLayout itemLayout;
    /**
     * Holds the very list object last passed to setValue, and getValue returns it; the list is not
     * copied.
     */
    private List<String>  value = new ArrayList<>();

    public InfoTextViewEmoji(@NonNull Context context) {
        this(context,null);
    }


    public InfoTextViewEmoji(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public InfoTextViewEmoji(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // The layout is inflated with a null root, so its own root layout params are dropped, and
        // addView then gives it default FrameLayout params.
        removeAllViews();

        View view = LayoutInflater.from(getContext()).inflate(com.obdario.R.layout.view_info_layout,null);
        itemLayout = view.findViewById(com.obdario.R.id.layout_item);

        addView(view);
    }

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public List<String> getValue() {
        return value;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * A null or empty list clears the row and leaves no children. Each string becomes one new text
     * view, added in list order.
     */
    public void setValue(List<String> values) {
        this.value = values;

        itemLayout.removeAllViews();

        if ( ObjectUtils.isNotEmpty(values) ) {
            for (String value : values) {
                RensaVioEmojiTextView textView = new RensaVioEmojiTextView(getContext());
                // Emoji are drawn at 21dp converted to pixels, and the text is set to 12dp.
                textView.setEmojiSize((int) DensityUtils.dp2pxFloat(ApplicationBase.instance, 21.0F));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(getResources().getColor(R.color.common_c_ff5a00));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                if (null != faceGifHelper) {
                    // The helper receives the raw string, the view and a copy of the string with
                    // its tags converted to emoji.
                    faceGifHelper.loadAndDisplayGif(value, textView, EmojiCategoryUtils.convertTagsToEmoji(value), null, null, true);
                } else {
                    textView.setRensaVioText(value);
                }

                // Taps on a child call performClick on this container, so one OnClickListener set
                // on this view serves the whole row.
                textView.setOnClickListener(v -> performClick());

                itemLayout.addView(textView);
            }
        }
    }
}
