/*
 * Binds the CP unlock list, each row showing an image, title, subtitle, tip text and an optional
 * lock overlay. The overlay has a static lock image and, when a lock SVGA is given, an animation
 * that hides the static image once it loads. Rows alternate placement by position. Taps on the
 * content area and image are registered as child clicks for the host's listener.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpLockDataBean;

import java.util.List;

/**
 * CP项目-解锁列表适配器
 */
public class CpLockAdapter extends BaseQuickAdapter<CpLockDataBean, BaseViewHolder> {

    public CpLockAdapter(@Nullable List<CpLockDataBean> data) {
        super(R.layout.item_cp_lock_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpLockDataBean item) {
        RensaVioSVGAImageView svga_lock = helper.getView(R.id.svga_lock);
        svga_lock.setInterceptDetachedFromWindow(true);
        ImageView iv_url = helper.getView(R.id.iv_url);
        ImageLoadHelper.getInstance().displayWithPlaceholder(iv_url.getContext(), item.getUrl(), iv_url, 0);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_sub_title = helper.getView(R.id.tv_sub_title);
        TextView tv_tips = helper.getView(com.zq.ms.R.id.tv_tips);
        tv_title.setText(item.getName());
        tv_sub_title.setText(item.getDesc());
        tv_tips.setText(item.getBottom_desc());

        RelativeLayout rl_lock = helper.getView(R.id.rl_lock);
        ImageView iv_lock = helper.getView(R.id.iv_lock);
        // The overlay container is shown only when the item has a lock image URL.
        if (StringUtils2.isNotEmpty(item.getLock_img())) {
            rl_lock.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(iv_lock.getContext(), item.getLock_img(), iv_lock, 0);
        } else {
            rl_lock.setVisibility(View.GONE);
        }
        // Reset on every bind because a recycled row may still hold it INVISIBLE from an earlier
        // successful animation.
        iv_lock.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(item.getLock_svga())) {
            svga_lock.setVisibility(View.VISIBLE);
            // The callback may fire later and changes the captured views: on success the static
            // lock turns INVISIBLE, keeping its space, and on error the animation view is hidden.
            SvgaManager.getInstance().showImageWithCallback(svga_lock.getContext(), item.getLock_svga(), svga_lock, new SvgaManager.SvgaCallback() {
                @Override
                public void onError() {
                    iv_lock.setVisibility(View.VISIBLE);
                    svga_lock.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    iv_lock.setVisibility(View.INVISIBLE);
                    svga_lock.setVisibility(View.VISIBLE);
                }
            });
        } else {
            svga_lock.setVisibility(View.GONE);
        }

        // Status "1" gets the opaque title colour; any other value gets the same grey at reduced
        // alpha.
        if ("1".equals(item.getStatus())) {
            tv_title.setTextColor(Color.parseColor("#ff333333"));
        } else {
            tv_title.setTextColor(Color.parseColor("#80333333"));
        }

        RelativeLayout rl_parent = helper.getView(R.id.rl_parent);
        // Position comes from indexOf, so odd indexes are pushed down 50dp and right-aligned while
        // even ones stay left-aligned, giving a zigzag; items equal to an earlier one take that
        // earlier index.
        if (getData().indexOf(item) % 2 == 1) {
            rl_parent.setTranslationY(DensityUtils.dpToPx(ApplicationBase.appContext, 50));
            rl_parent.setGravity(Gravity.RIGHT);
        } else {
            rl_parent.setTranslationY(DensityUtils.dpToPx(ApplicationBase.appContext, 0));
            rl_parent.setGravity(Gravity.LEFT);
        }
        // These ids are reported through the adapter's item-child click listener, which the host
        // sets.
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.iv_url);
    }
}
