/*
 * Shows picked images in a draggable list, each loaded from its local path with rounded corners
 * and a delete button whose taps reach the adapter's OnItemChildClickListener.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.dynamic.entity.DynamicImageEntity;

import java.util.List;

public class DynamicMultilImageAdapter extends BaseItemDraggableAdapter<DynamicImageEntity, BaseViewHolder> {

    public boolean editMode = false;
    /**
     * 0 means use the 8dp default, which is resolved on the first convert because it needs
     * mContext; an explicit 0 therefore also becomes 8dp.
     */
    private int imageRadius = 0;

    public DynamicMultilImageAdapter(int layoutResId,  @Nullable List<DynamicImageEntity> data) {
        super(layoutResId, data);
    }

    public DynamicMultilImageAdapter(int layoutResId,  @Nullable List<DynamicImageEntity> data, int imageRadius) {
        super(layoutResId, data);
        this.imageRadius = imageRadius;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicImageEntity item) {

        if (imageRadius == 0) {
            imageRadius = DensityUtils.dp2px(mContext, 8);
        }

        ImageView imageView = helper.getView(R.id.imageView);
        ImageView imageViewDel = helper.getView(R.id.imageDel);
        // Loads from the entry's local path, with a default image as the last argument.
        ImageLoadHelper.getInstance().displayWithSize(mContext, item.getLocal(), imageView, imageRadius, R.drawable.common_def_image_default);

        // 设置删除按钮可点击
        helper.addOnClickListener(R.id.imageDel);

        // INVISIBLE rather than GONE keeps the button's space, so hiding it does not shift the
        // image.
        if (item.isShowDel()) {
            imageViewDel.setVisibility(View.VISIBLE);
        } else {
            imageViewDel.setVisibility(View.INVISIBLE);
        }
    }
}
