/*
 * Binds each ring: a worn marker when ring_state is "1", the name, the number, two background
 * images and a static ring icon. The animated image from getImage_dynamic is then loaded into the
 * SVGA view through SvgaManager. The static icon is hidden only when that load succeeds, so on
 * error it stays in place. The icon is made visible again at the start of every bind, because a
 * recycled row may have hidden it.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class PropsMyRingAdapter extends BaseQuickAdapter<RingInfoBean, BaseViewHolder> {

    /**
     * The caller supplies the layout, which must provide ringName, numTv, backWhite, coverImage,
     * ringIcon, ringImage and ll_wear.
     */
    public PropsMyRingAdapter(int layoutResId, @Nullable List<RingInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert (@NonNull BaseViewHolder helper, RingInfoBean item) {
        TextView tvName = helper.getView(R.id.ringName);
        TextView tvNum = helper.getView(R.id.numTv);
        ImageView ivBack = helper.getView(R.id.backWhite);
        ImageView ivCover = helper.getView(R.id.coverImage);
        ImageView ivRing = helper.getView(R.id.ringIcon);
        ivRing.setVisibility(View.VISIBLE);
        RensaVioSVGAImageView sivRing = helper.getView(R.id.ringImage);
        LinearLayout llWear = helper.getView(R.id.ll_wear);

        //实体绑定
        if ("1".equals(item.getRing_state())) {
            llWear.setVisibility(View.VISIBLE);
        } else {
            llWear.setVisibility(View.GONE);
        }

        tvName.setText(item.getName());
        tvNum.setText(item.getNumber());

        ImageLoadHelper.getInstance().displayWithPlaceholder(ivBack.getContext(),item.getImage_bg_bottom(),ivBack,0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivCover.getContext(),item.getImage_background(),ivCover,0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivRing.getContext(),item.getImage(),ivRing,0);

        sivRing.setInterceptDetachedFromWindow(true);
        // The callback captures this bind's ivRing and hides that view when the animation loads.
        SvgaManager.getInstance().showImageWithCallback(mContext, item.getImage_dynamic(), sivRing, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {
                if (ivRing == null) return;
                ivRing.setVisibility(View.GONE);
            }

            // On error nothing changes, so the static icon stays visible.
            @Override
            public void onError() {
            }
        });
    }
}
