/*
 * Shows a list of marriage pictures through BaseQuickAdapter, loading each item's large image into
 * its ImageView. When the owner has set a width through setImageWidth and the item has positive
 * width and height, the view takes that width and the picture's aspect ratio. Otherwise it fills
 * the parent's width and wraps its content height.
 */
package com.obdario.marriage.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.marriage.bean.MarriagePicBean;

import java.util.List;

public class MarriageDetailsAdapter extends BaseQuickAdapter<MarriagePicBean, BaseViewHolder> {

    //图片控件的宽度
    private int imageWidth = 0;

    public MarriageDetailsAdapter(int layoutResId, @Nullable List<MarriagePicBean> data) {
        super(layoutResId, data);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarriagePicBean item) {
        ImageView image = helper.getView(R.id.iv);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Sizing needs all three conditions: both dimensions parse to positive integers and
        // imageWidth is non-zero. A zero width therefore never reaches the division below.
        if (StringUtils2.parseInt(item.getHeight()) > 0 && StringUtils2.parseInt(item.getWidth()) > 0 && imageWidth != 0) {
            layoutParams.width = imageWidth;
            // Height is height divided by width, times the target width, truncated to int. For
            // example, height "600", width "400" and imageWidth 300 give 600/400*300 = 450.
            layoutParams.height = (int) (StringUtils2.parseFloat(item.getHeight()) / StringUtils2.parseFloat(item.getWidth()) * imageWidth);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Both branches write the params, because a recycled holder keeps the size set for an
        // earlier item.
        image.setLayoutParams(layoutParams);
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getLarge(), image);
    }
}
