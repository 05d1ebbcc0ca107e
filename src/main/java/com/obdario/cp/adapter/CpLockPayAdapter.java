/*
 * Binds the unlock payment options, each row showing a name, an optional corner mark, an image and
 * an optional SVGA animation that covers the image once loaded. The row background reflects
 * whether the option's selected field is "1". convertPayloads lets the host refresh only that
 * background by notifying with a payload, instead of rebinding the whole row and reloading images.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.cp.bean.CpLockDetailDataBean;

import java.util.List;

public class CpLockPayAdapter extends BaseQuickAdapter<CpLockDetailDataBean, BaseViewHolder> {

    /**
     * Public constant for callers; it is not read anywhere in this class.
     */
    public static String notifyTag = "notify";

    public CpLockPayAdapter(@Nullable List<CpLockDetailDataBean> data) {
        super(R.layout.item_cp_lock_pay, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpLockDetailDataBean item) {
        View rl_item = helper.getView(R.id.rl_item);
        ImageView imageView = helper.getView(R.id.iv_img);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_mark = helper.getView(R.id.tv_mark);
        RensaVioSVGAImageView svga_img = helper.getView(R.id.svga_img);
        svga_img.setInterceptDetachedFromWindow(true);
        // Only "1" counts as selected; any other value, including null, uses the normal
        // background.
        if ("1".equals(item.getSelected())) {
            rl_item.setBackgroundResource(R.drawable.bg_cp_lock_pay_selected);
        } else {
            rl_item.setBackgroundResource(R.drawable.bg_cp_lock_pay_normal);
        }
        if (StringUtils2.isNotEmpty(item.getCorner_mark())) {
            tv_mark.setText(item.getCorner_mark());
            tv_mark.setVisibility(View.VISIBLE);
        } else {
            tv_mark.setVisibility(View.GONE);
        }
        tv_title.setText(item.getName());

        // Reset before loading because a recycled row may have it INVISIBLE from an earlier
        // animation success.
        imageView.setVisibility(View.VISIBLE);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getImg_url(), imageView, 0);
        if (StringUtils2.isNotEmpty(item.getLock_svga())) {
            svga_img.setVisibility(View.VISIBLE);
            // On success the image turns INVISIBLE but keeps its space under the animation; on
            // error the image stays and the animation view is hidden.
            SvgaManager.getInstance().showImageWithCallback(svga_img.getContext(), item.getLock_svga(), svga_img, new SvgaManager.SvgaCallback() {
                @Override
                public void onError() {
                    imageView.setVisibility(View.VISIBLE);
                    svga_img.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    imageView.setVisibility(View.INVISIBLE);
                    svga_img.setVisibility(View.VISIBLE);
                }
            });
        } else {
            svga_img.setVisibility(View.GONE);
        }
    }

    /**
     * An empty payload list defers to the base implementation. Any non-empty list, whatever it
     * holds, only rebinds the selection background and leaves images and text untouched.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CpLockDetailDataBean item, @NonNull List<Object> payloads) {
        if (ObjectChecks.isEmpty(payloads)) {
            super.convertPayloads(helper, item, payloads);
        } else {
            View rl_item = helper.getView(R.id.rl_item);
            if ("1".equals(item.getSelected())) {
                rl_item.setBackgroundResource(R.drawable.bg_cp_lock_pay_selected);
            } else {
                rl_item.setBackgroundResource(R.drawable.bg_cp_lock_pay_normal);
            }
        }
    }
}
