/*
 * Shows a list of text lines as a vertical stack of emoji-capable text rows inside a fixed layout.
 * setValue rebuilds every row from scratch. A line containing the gold tag gets larger emojis, and
 * lines with the gold or red-packet tags get a small top padding. If a FaceGifHelper was set
 * beforehand, it renders the line; otherwise the row shows the plain text.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

/**
 * 支持表情的TextView
 */
public class DayTaskTextViewEmoji extends FrameLayout {
    private LinearLayout itemLayout;
    /**
     * Holds whatever list setValue received, so getValue may return null after a null argument.
     */
    private List<String> value = new ArrayList<>();
    private FaceGifHelper faceGifHelper;

    public DayTaskTextViewEmoji(Context context) {
        this(context, null);
    }

    public DayTaskTextViewEmoji(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTaskTextViewEmoji(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Clears existing children first, so the view always holds exactly one inflated layout.
     */
    private void initView () {
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_day_task_layout, null);
        itemLayout = view.findViewById(R.id.layout_item);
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
     * Old rows are removed before the null or empty check, so an empty list leaves the stack
     * blank.
     */
    public void setValue(List<String> values) {
        this.value = values;
        itemLayout.removeAllViews();
        if (ObjectUtils.isNotEmpty(values)) {
            for (String line : values) {
                RensaVioEmojiTextView rensaVioEmojiTextView = new RensaVioEmojiTextView(getContext());
                // Rows with the gold tag use 18 dp emojis and all other rows use 15 dp.
                if (line.contains("<task_img_gold>")) {
                    rensaVioEmojiTextView.setEmojiSize((int) DensityUtils.dp2pxFloat(ApplicationBase.instance, 18));
                } else {
                    rensaVioEmojiTextView.setEmojiSize((int) DensityUtils.dp2pxFloat(ApplicationBase.instance, 15));
                }
                rensaVioEmojiTextView.setTypeface(Typeface.DEFAULT_BOLD);
                rensaVioEmojiTextView.setGravity(Gravity.CENTER_VERTICAL);
                rensaVioEmojiTextView.setTextColor(getResources().getColor(R.color.common_c_ff424c));
                rensaVioEmojiTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // A 2 dp top padding applies to rows with the red-packet or gold tag; other rows
                // get no padding.
                if (line.contains("<task_img_red_packet>") || line.contains("<task_img_gold>")) {
                    rensaVioEmojiTextView.setPadding(0, DensityUtils.dp2px(getContext(), 2.0F), 0, 0);
                } else {
                    rensaVioEmojiTextView.setPadding(0,  0, 0, 0);
                }
                // The helper is read per row, so it must be set before setValue to take effect on
                // those rows.
                if (faceGifHelper != null) {
                    faceGifHelper.loadAndDisplayGif(line, rensaVioEmojiTextView, EmojiCategoryUtils.convertTagsToEmoji(line), null, null, true);
                } else {
                    rensaVioEmojiTextView.setRensaVioText(line);
                }
                // Each row forwards its click to this view, so a listener set on the container
                // fires whichever row is tapped.
                rensaVioEmojiTextView.setOnClickListener(view -> performClick());
                itemLayout.addView(rensaVioEmojiTextView);
            }
        }
    }
}
