/*
 * Shows invitation interaction entries, each with an icon, title, description and a rounded play
 * area. Each bind sets a new background on the play area with 15dp corners, filled with the color
 * string that the bean carries.
 */
package com.obdario.cp.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpInviteInteractBean;

import java.util.List;

/**
 * 缘分邀请互动列表adapter
 */
public class CpInviteInteractAdapter extends BaseQuickAdapter<CpInviteInteractBean, BaseViewHolder> {

    public CpInviteInteractAdapter(@LayoutRes int layoutResId, @Nullable List<CpInviteInteractBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpInviteInteractBean content) {
        ImageView icon_iv = helper.getView(R.id.icon_iv);
        // A placeholder of 0 is passed to the loader for the icon.
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, content.getIcon(), icon_iv, 0);

        helper.setText(R.id.title_tv, content.getTitle());
        helper.setText(R.id.desc_tv, content.getDesc());

        LinearLayout play_layout = helper.getView(R.id.play_layout);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(mContext, 15));
        // Each item's background color comes from its bean's color string, so items can differ in
        // color. A new drawable is made on every bind, so recycled rows do not share one
        // background.
        gradientDrawable.setColor(ColorUtils2.parseColor(content.getBg_color()));
        play_layout.setBackground(gradientDrawable);
    }
}
