/*
 * Binds a draggable list of DynamicImageEntity images, loading each one from its local source and
 * showing a delete icon where the item asks for it. The radius given at construction decides
 * between plain and rounded loading. Taps on the delete icon are not handled here; they are
 * reported through the adapter's child-click listener.
 */
package com.obdario.marriage.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.dynamic.entity.DynamicImageEntity;

import java.util.List;

public class MarriageMultilImageAdapter extends BaseItemDraggableAdapter<DynamicImageEntity, BaseViewHolder> {
    public MarriageMultilImageAdapter(int layoutResId, @Nullable List<DynamicImageEntity> dataList) {
        super(layoutResId, dataList);
    }

    public boolean editMode = false;

    //图片圆角
    private int imageRadius = 0;

    public MarriageMultilImageAdapter(int layoutResId, @Nullable List<DynamicImageEntity> dataList, int imageRadius) {
        super(layoutResId, dataList);
        this.imageRadius = imageRadius;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DynamicImageEntity dynamicImageEntity) {
        ImageView imageView = holder.getView(R.id.imageView);
        ImageView imageViewDefault = holder.getView(R.id.imageViewDefault);
        ImageView imageDelView = holder.getView(R.id.imageDel);
        if (imageRadius == 0) {
            ImageLoadHelper.getInstance().display(mContext, (Object) dynamicImageEntity.getLocal(), imageView);
        } else {
            ImageLoadHelper.getInstance().displayWithRadius(mContext, dynamicImageEntity.getLocal(), imageView, imageRadius);
        }
        // Registering the delete view makes BaseQuickAdapter forward its taps to the
        // OnItemChildClickListener set by the owner. That listener decides what a removal does.
        holder.addOnClickListener(R.id.imageDel);
        // Visibility is set in both branches, because recycled holders keep the state of their
        // previous item.
        if (dynamicImageEntity.isShowDel()) {
            imageDelView.setVisibility(View.VISIBLE);
        } else {
            imageDelView.setVisibility(View.GONE);
        }
    }

}
