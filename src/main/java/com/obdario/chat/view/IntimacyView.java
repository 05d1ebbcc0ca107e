/*
 * An entry card for the intimacy list. It fills an icon, title and slogan from the intimacy_list
 * section of ApplicationBase.getAfterBean(), and when tapped it opens IntimacyListActivity and
 * logs an analytics event. The content is read once during construction and again on each
 * refreshContent call.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.chat.activity.IntimacyListActivity;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;

public class IntimacyView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout intimacyContainer;

    private ImageView iconImage;

    private TextView titleText;

    private TextView sloganText;
    public IntimacyView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.familiarity_view, this);
        initViews();
    }

    private void initViews(){
        intimacyContainer = findViewById(R.id.rel_intimacy);
        // Only the container gets the listener, so onClick handles just its id.
        intimacyContainer.setOnClickListener(this);
        // The icon and slogan ids come from com.zq.ms.R, the title id from this app's R.
        iconImage = (ImageView)findViewById(com.zq.ms.R.id.iv_icon);
        titleText = findViewById(R.id.tv_name);
        sloganText = findViewById(com.zq.ms.R.id.tv_desc);
        refreshContent();
    }

    public void refreshContent(){
        // getAfterBean() must not return null. When intimacy_list is null, the views keep their
        // layout content. A missing icon URL becomes an empty string passed to the loader.
        if (ApplicationBase.getAfterBean().getIntimacy_list() != null) {
            ImageLoadHelper.getInstance().display(ApplicationBase.instance, StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getIntimacy_list().getIcon()),  iconImage);
            titleText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getIntimacy_list().getTitle()));
            sloganText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getIntimacy_list().getSlogan()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_intimacy:
                Intent intent = new Intent(view.getContext(), IntimacyListActivity.class);
                view.getContext().startActivity(intent);
                // The event is logged after the activity start is requested.
                AnalyticsHelper.onEvent(AnalyticsHelper.qmdr);
                break;
            default:
                break;
        }
    }
}
