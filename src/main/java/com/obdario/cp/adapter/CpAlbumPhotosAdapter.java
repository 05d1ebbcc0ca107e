/*
 * Binds album photos into square cells, four across the screen. The item's type string picks which
 * cover overlay, if any, sits on the photo.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpAlbumPhotosInfo;

import java.util.List;

public class CpAlbumPhotosAdapter extends BaseQuickAdapter<CpAlbumPhotosInfo, BaseViewHolder> {

    /**
     * Computed once in the constructor as (screen width - 10dp) / 4 with integer division. For
     * example, a 1080 px screen at density 3 gives (1080 - 30) / 4 = 262 px.
     */
    private int itemSize;

    public CpAlbumPhotosAdapter(@Nullable List<CpAlbumPhotosInfo> data) {
        super(R.layout.item_cp_album_photos, data);
        itemSize = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(ApplicationBase.instance, 10)) / 4;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CpAlbumPhotosInfo cpAlbumPhotosInfo) {
        ImageView ivPhotos = holder.getView(R.id.iv_photos);
        View ivCover = holder.getView(R.id.iv_cover_other);
        View llCover = holder.getView(R.id.ll_cover);
        ViewGroup.LayoutParams layoutParams = ivPhotos.getLayoutParams();
        // Setting both the width and the height to the same size keeps each cell square, whatever
        // the item layout declares.
        layoutParams.height = layoutParams.width = itemSize;
        ivPhotos.setLayoutParams(layoutParams);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivPhotos.getContext(), (Object) cpAlbumPhotosInfo.getPic_url(), ivPhotos, 0);
        // Type "1" shows the ll_cover overlay, and types "2" or "4" show the iv_cover_other
        // overlay. Any other value, null included, hides both. Each branch sets both views because
        // cells are recycled.
        if ("1".equals(cpAlbumPhotosInfo.getType())) {
            llCover.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
        } else if ("2".equals(cpAlbumPhotosInfo.getType()) || "4".equals(cpAlbumPhotosInfo.getType())) {
            ivCover.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.GONE);
        } else {
            llCover.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
        }
    }

}
