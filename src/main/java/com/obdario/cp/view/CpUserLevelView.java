/*
 * Shows up to three badge icons for a CP user (noble, super number and car), each in its own
 * ImageView from view_cp_user_level. Each setter takes an icon URL: a non-empty URL shows its icon
 * and loads the image, while an empty one hides the icon with GONE so the rest close up. The
 * setters use different image loaders and share no state, so they may be called in any order once
 * construction is done.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;

/**
 * CP用户的等级标签：贵族、超级靓号、座驾
 */
public class CpUserLevelView extends LinearLayout {

    private ImageView nobleIcon; //贵族
    private ImageView superNumIcon; //超级靓号
    private ImageView carIcon; //座驾

    public CpUserLevelView(Context context) {
        this(context,null);
    }

    public CpUserLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CpUserLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as parent attaches the layout's children directly to this view,
        // which the findViewById calls in initViews depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_cp_user_level, this);

        initViews();

    }

    private void initViews() {

        nobleIcon = findViewById(R.id.user_noble);
        superNumIcon = findViewById(R.id.user_super_icon);
        carIcon = findViewById(R.id.user_car);

    }
    public void setUserCarLevel(String iconUrl){
        // Visibility is set before every load, so a view hidden by an earlier empty URL is shown
        // again when a URL arrives.
        if(StringUtils2.isNotEmpty(iconUrl)){
            carIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayNoCallback(getContext(), (Object) iconUrl, carIcon, 0);
        }else {
            carIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置贵族等级
     */
    public void setUserNobleLevel(String iconUrl){
        if(StringUtils2.isNotEmpty(iconUrl)){
            nobleIcon.setVisibility(View.VISIBLE);
            CommonUtils.loadImageFromUrl(getContext(),nobleIcon,iconUrl);
        }else{
            nobleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置超级靓号
     */
    public void setUserSuperNumLevel(String iconUrl){
        if(StringUtils2.isNotEmpty(iconUrl)){
            superNumIcon.setVisibility(View.VISIBLE);
            SuperNumberIconHelper.getInstance().showSuperIcon(iconUrl, superNumIcon);
        }else{
            superNumIcon.setVisibility(View.GONE);
        }
    }
}
