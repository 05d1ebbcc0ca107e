/*
 * Shows the avatar strip inside a wish row: each item is an image URL loaded into one avatar view,
 * in the order the list already has.
 */
package com.obdario.starwish.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

/**
 * 星愿点赞 用户头像列表
 */
public class StarWishListAvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The list passed in is already the reversed copy built by the wish adapters.
     */
    public StarWishListAvatarAdapter(@Nullable List<String> data) {
        super(R.layout.item_star_wish_list_avatar, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The avatar id comes from the com.zq.ms R class, not from this module's R.
        ImageView ivAvatar = helper.getView(com.zq.ms.R.id.iv_avatar);
        ImageLoadHelper.getInstance().display(ivAvatar.getContext(), (Object) item, ivAvatar, 0);
    }
}
