/*
 * Visitor-page bottom bar with an optional HTML tips line, an optional icon and a button whose tag
 * holds a URL. setButtonBean fills these from a BottomBean and stores the tag on the button
 * layout. The click listener set in initViews passes that tag to NavigationHelper.handleUrl.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.router.NavigationHelper;
import com.obdario.view.model.bean.VisitorMeResult;
import com.zq.ms.R;

/**
 * 访客页底部按钮
 */
public class VisitorBottomView extends FrameLayout {

    private LinearLayout buttonLayout;
    private TextView     tipsText;
    private ImageView    tipsIcon;
    private TextView     nextText;

    public VisitorBottomView(@NonNull Context context) {
        this(context, null);
    }

    public VisitorBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitorBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.view_visitor_bottom, this);
        initViews();
    }

    private void initViews() {
        tipsText = findViewById(R.id.tv_tips);
        tipsIcon = findViewById(com.obdario.R.id.button_tips_iv);
        nextText = findViewById(com.obdario.R.id.tv_next);
        buttonLayout = findViewById(com.obdario.R.id.button_layout);
        buttonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only String tags navigate, so a null button tag makes the button do nothing.
                if (v.getTag() instanceof String) {
                    NavigationHelper.handleUrl((String) v.getTag(), getContext());
                }
            }
        });
    }

    public void setButtonBean(VisitorMeResult.BottomBean bean) {
        // This method only ever hides the whole view; it never makes it visible again for a later
        // non-null bean.
        if (bean == null) {
            setVisibility(View.GONE);
            return;
        }
        // Blank tips or icon fields hide their view instead of showing empty content. Non-blank
        // tips are parsed as HTML.
        if (StringUtils2.isBlank(bean.getText_tips())) {
            tipsText.setVisibility(View.GONE);
        } else {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(Html.fromHtml(bean.getText_tips()));
        }
        if (StringUtils2.isBlank(bean.getButton_icon())) {
            tipsIcon.setVisibility(View.GONE);
        } else {
            tipsIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) bean.getButton_icon(), tipsIcon, 0);
        }
        nextText.setText(bean.getButton_text());

        // Overwritten on each call, so a click always uses the latest bean's tag.
        buttonLayout.setTag(bean.getButton_tag());
    }
}
