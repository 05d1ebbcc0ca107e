/*
 * Builds a profile-form title row by inflating a fixed layout into itself and binding its child
 * views. The child views are exposed as public fields so callers can set the title, value, tips
 * and info text and the next-arrow icon directly. Every constructor ends in the three-argument
 * one, which inflates first and then binds.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

/**
 * 完善资料自定义title
 */
public class BaseinfoTitleView extends FrameLayout {
    /**
     * The bound children stay null only if the layout lacks the matching ids.
     */
    public ConstraintLayout container;
    public TextView titleName;

    public TextView valueText;
    public ImageView nextIcon;

    public RensaVioEmojiTextView tipsText;

    public InfoTextViewEmoji infoText;


    public BaseinfoTitleView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        container = findViewById(R.id.cl_base_info_title);
        titleName = findViewById(R.id.tv_base_info_title_name);

        tipsText = findViewById(R.id.tv_base_info_tips);

        valueText = findViewById(R.id.tv_base_info_title_value);
        nextIcon = findViewById(R.id.iv_base_info_next);

        infoText = findViewById(R.id.info_text);
    }

    public BaseinfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseinfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initViews, because findViewById
        // searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.baseinfo_title_view, this);
        initViews();
    }

}
