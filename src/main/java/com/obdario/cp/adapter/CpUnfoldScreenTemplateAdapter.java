/*
 * Shows template previews, each with a picture and a name loaded from the item. Once setItemWidth
 * has set a non-zero width, every picture is sized to that width at a 9:16 ratio and the name is
 * capped to the same width. Until then the inflated layout sizes are kept.
 */
package com.obdario.cp.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpHomeOpenWindowBean;

import java.util.List;

public class CpUnfoldScreenTemplateAdapter extends BaseQuickAdapter<CpHomeOpenWindowBean, BaseViewHolder> {

    private int itemWidth;
    private int itemHeight;


    public CpUnfoldScreenTemplateAdapter(int layoutResId, @Nullable List<CpHomeOpenWindowBean> data) {
        super(layoutResId, data);
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
        // Uses integer arithmetic and multiplies before dividing. Width 90 gives 160, and width
        // 100 gives 1600 / 9 = 177.
        this.itemHeight = width * 16 / 9;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeOpenWindowBean item) {
        ImageView headImageView = (ImageView) helper.getView(R.id.pic_iv);
        TextView tvTitle = helper.getView(R.id.name_tv);

        // A width of 0 means setItemWidth has not been called, so the picture keeps its inflated
        // size and the name has no cap.
        if (itemWidth != 0) {
            ViewGroup.LayoutParams layoutParams = headImageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            headImageView.setLayoutParams(layoutParams);
            tvTitle.setMaxWidth(itemWidth);
        }
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getUrl(), headImageView,0);

        helper.setText(R.id.name_tv, item.getText());
    }
}
