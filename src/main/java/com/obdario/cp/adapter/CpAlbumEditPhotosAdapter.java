/*
 * Binds photo cells in a draggable album-editing grid. Each cell loads its image from the item's
 * path. It shows a delete badge only when the item is flagged for it. Taps on the badge go to the
 * host's child-click listener.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpAlbumEditPhotos;

import java.util.List;

public class CpAlbumEditPhotosAdapter extends BaseItemDraggableAdapter<CpAlbumEditPhotos, BaseViewHolder> {

    public CpAlbumEditPhotosAdapter(List<CpAlbumEditPhotos> data) {
        super(R.layout.item_cp_album_edit_photos, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpAlbumEditPhotos item) {
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView imageDel = helper.getView(R.id.imageDel);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getPath(), imageView, 0);

        // Registering the delete icon as a clickable child sends its taps to the adapter's
        // OnItemChildClickListener. The host uses the row position to decide which photo to
        // remove.
        helper.addOnClickListener(R.id.imageDel);
        // Both branches set visibility, so a recycled cell doesn't keep a badge from another item.
        if (item.isShowDel()) {
            imageDel.setVisibility(View.VISIBLE);
        } else {
            imageDel.setVisibility(View.GONE);
        }
    }

}
