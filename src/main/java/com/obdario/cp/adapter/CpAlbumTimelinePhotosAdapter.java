/*
 * Binds the photos of one timeline post into square cells, three per row. The constructor is
 * package-private, so only code in this package can create it.
 */
package com.obdario.cp.adapter;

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

public class CpAlbumTimelinePhotosAdapter extends BaseQuickAdapter<CpAlbumPhotosInfo, BaseViewHolder> {

    /**
     * Set to (screen width - 74dp) / 3 with integer division. For example, a 1080 px screen at
     * density 3 gives (1080 - 222) / 3 = 286 px.
     */
    private int itemSize;

    CpAlbumTimelinePhotosAdapter(@Nullable List<CpAlbumPhotosInfo> data) {
        super(R.layout.item_cp_album_timeline_photos, data);
        itemSize = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(ApplicationBase.instance, 74)) / 3;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CpAlbumPhotosInfo cpAlbumPhotosInfo) {
        ImageView ivPhotos = holder.getView(R.id.iv_photos);
        ViewGroup.LayoutParams layoutParams = ivPhotos.getLayoutParams();
        // Writing the same value to both width and height makes every cell square.
        layoutParams.height = layoutParams.width = itemSize;
        ivPhotos.setLayoutParams(layoutParams);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivPhotos.getContext(), (Object) cpAlbumPhotosInfo.getPic_url(), ivPhotos, 0);
    }

}
