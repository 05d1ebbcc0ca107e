/*
 * Shows the ring list on the home page. Each bind loads the ring image and, when the ring has
 * layer text, shows that text above a cover background view. The cover and the text are always
 * shown or hidden together.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

/**
 * 缘分戒指对应的adapter
 *
 */
public class CpHomeRingAdapter extends BaseQuickAdapter<RingInfoBean, BaseViewHolder> {

    public CpHomeRingAdapter(@LayoutRes int layoutResId, @Nullable List<RingInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RingInfoBean bean) {
        ImageView mediaShowIv = helper.getView(R.id.ring_iv);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, bean.getRing_image(), mediaShowIv, 0);

        // When the layer text is non-empty, the label and its background both show. When it is
        // empty, both are hidden so a recycled cell does not keep an old lock overlay.
        if (StringUtils2.isNotEmpty(bean.getLayer_text())) {
            helper.setText(R.id.unlock_tv, bean.getLayer_text())
                    .setGone(R.id.unlock_tv, true)
                    .setGone(R.id.unlock_bg_view, true);
        } else {
            helper.setGone(R.id.unlock_tv, false)
                    .setGone(R.id.unlock_bg_view, false);
        }
    }
}
