/*
 * Visitor-page panel with two description lines and one button, filled from a ButtonInfo.
 * setButtonInfo sets both the texts and the info that later clicks read. Tapping the button passes
 * the info's tag to NavigationHelper.handleUrl.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.common.router.NavigationHelper;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;
import com.zq.ms.R;

/**
 * 访客页按钮提示的view
 */
public class VisitMeNoUser extends FrameLayout implements View.OnClickListener {

   private TextView buttonText;
   private TextView descText;
   private TextView desc2Text;
   /**
    * Holds the last info passed to setButtonInfo; while it is null, clicks do nothing.
    */
   private GetVisitorListAsynacTaskNew.GetVisitorListBean.ButtonInfo buttonInfo;
    public VisitMeNoUser(@NonNull Context context) {
        this(context, null);
    }

    public VisitMeNoUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitMeNoUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout comes from com.obdario.R while the ids below mix com.zq.ms.R, so both
        // resource sets must hold matching ids.
        LayoutInflater.from(context).inflate(com.obdario.R.layout.view_no_user, this);

        initViews();
    }

    private void initViews() {
        buttonText = findViewById(R.id.commonButton);
        buttonText.setOnClickListener(this);

        descText = findViewById(R.id.tv_desc);
        desc2Text = findViewById(com.obdario.R.id.tv_desc2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonButton:
                // Nothing happens when no info is set or when its tag is blank.
                if (buttonInfo == null || StringUtils2.isBlank(buttonInfo.getTag())) {
                    return;
                }
                NavigationHelper.handleUrl(buttonInfo.getTag(), getContext());
                break;
        }
    }

    public void setButtonInfo(GetVisitorListAsynacTaskNew.GetVisitorListBean.ButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
        // A null info clears the stored info but leaves the previously shown texts in place. Null
        // text fields show as empty strings.
        if (buttonInfo != null) {
            descText.setText(StringUtils2.nullToEmpty(buttonInfo.getDesc_1()));
            desc2Text.setText(StringUtils2.nullToEmpty(buttonInfo.getDesc_2()));
            buttonText.setText(StringUtils2.nullToEmpty(buttonInfo.getButton_desc()));
        }
    }
}
