/*
 * Shows a list of image sources, each string loaded into one album image view through
 * ImageLoadHelper. The layout is chosen once at construction: the big album layout when isBigAlbum
 * is true, the regular one otherwise.
 */
package com.obdario.nearby.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class NearByUserAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NearByUserAlbumAdapter(@Nullable List<String> data, boolean isBigAlbum) {
        super(isBigAlbum ? R.layout.item_nearby_user_big_album : R.layout.item_nearby_user_album, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView ivAlbum = helper.getView(R.id.iv_album);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivAlbum.getContext(), (Object) item, ivAlbum, 0);
    }
}
