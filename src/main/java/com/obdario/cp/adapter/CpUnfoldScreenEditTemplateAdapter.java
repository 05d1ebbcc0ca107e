/*
 * Shows a grid of templates in which one position can be marked as selected. setSelectedPosition
 * stores the index, requests a redraw of all rows and then reports the index to the listener as
 * event code 0. convert compares each row's adapter position with that index to decide whether to
 * show the selection mark and the default tips. Every row is sized to the width and height given
 * to setItemSize.
 */
package com.obdario.cp.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.cp.bean.CpHomeOpenWindowBean;

import java.util.List;

public class CpUnfoldScreenEditTemplateAdapter extends BaseQuickAdapter<CpHomeOpenWindowBean, BaseViewHolder> {

    private EventCallback listener;

    /**
     * -1 means no row is selected, since adapter positions start at 0.
     */
    private int selectedPosition = -1;

    private int itemWidth;
    private int itemHeight;

    public CpUnfoldScreenEditTemplateAdapter(int layoutResId, @Nullable List<CpHomeOpenWindowBean> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Requests a full rebind, so the previous row loses its mark and the new one gains it.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onEvent(0, selectedPosition);
        }
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeOpenWindowBean item) {
        ImageView headImageView = (ImageView) helper.getView(R.id.template_iv);

        RelativeLayout itemLayout = helper.getView(R.id.item_layout);
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        // The sizes are applied on every bind without a check. Both values stay 0 until
        // setItemSize is called.
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemLayout.setLayoutParams(layoutParams);

        // The selected row always hides the default tips. Other rows show them only when their
        // type is "1".
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setVisible(R.id.select_view, true);
            helper.setGone(R.id.default_tips_tv, false);
        } else {
            helper.setVisible(R.id.select_view, false);
            if ("1".equals(item.getType())) {
                helper.setGone(R.id.default_tips_tv, true);
            } else {
                helper.setGone(R.id.default_tips_tv, false);
            }
        }

        // The template image is loaded from getUrl on every bind.
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getUrl(), headImageView,0);
    }
}
