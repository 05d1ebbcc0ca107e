/*
 * Shows template cards, each an image with an optional button label below it. Once a width is
 * given through setWidth, every bind forces the image to that width and a 9:16 portrait height and
 * caps the label at the same width. Until then the layout's own size is kept.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpHomeOpenWindowBean;

import java.util.List;

/**
 * 开窗对应的adapter
 *
 */
public class CpHomeOpenWindowAdapter extends BaseQuickAdapter<CpHomeOpenWindowBean, BaseViewHolder> {
    /**
     * Card width in pixels; 0 means no size has been set.
     */
    private int width;
    private int height;

    public CpHomeOpenWindowAdapter(@LayoutRes int layoutResId, @Nullable List<CpHomeOpenWindowBean> data) {
        super(layoutResId, data);
    }

    public void setWidth(int width) {
        this.width = width;
        // The height follows a 9:16 portrait ratio with integer division, so a width of 360 gives
        // 640 and 100 gives 177.
        this.height = width * 16 / 9;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeOpenWindowBean cpHomeOpenWindowBean) {
        ImageView mediaShowIv = helper.getView(R.id.template_iv);
        TextView template_name_tv = helper.getView(R.id.template_name_tv);

        // A width of 0 skips resizing, so the image uses its size from the XML layout.
        if (width != 0) {
            ViewGroup.LayoutParams layoutParams = mediaShowIv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mediaShowIv.setLayoutParams(layoutParams);

            template_name_tv.setMaxWidth(width);
        }

        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, cpHomeOpenWindowBean.getUrl(), mediaShowIv, 0);

        // The label shows the button text only when the bean has a button and is hidden otherwise,
        // so a recycled card does not keep the old text.
        if (cpHomeOpenWindowBean.getButton() != null) {
            template_name_tv.setText(cpHomeOpenWindowBean.getButton().getText());
            template_name_tv.setVisibility(View.VISIBLE);
        } else {
            template_name_tv.setVisibility(View.GONE);
        }
    }
}
