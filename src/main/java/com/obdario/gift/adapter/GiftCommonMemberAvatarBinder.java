/*
 * Binds one member avatar per cell, loading the member's avatar URL with a default header drawable
 * as placeholder; a null avatar is passed as an empty string.
 */
package com.obdario.gift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.entity.GiftUsersMember;

public class GiftCommonMemberAvatarBinder extends BaseBinder<GiftUsersMember, GiftCommonMemberAvatarBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, GiftUsersMember item) {
        ImageLoadHelper.getInstance().loadUrlWithPlaceholder(holder.itemView.getContext(), StringUtils2.nullToEmpty(item.getAvatar()), holder.avatar, R.drawable.common_def_image_header_circle);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_gift_common_member_avatar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Static nested holder that keeps only the avatar view, looked up once per inflated cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;

        ViewHolder(View itemView) {
            super(itemView);
            // The view id comes from the com.zq.ms R class, not com.obdario.R.
            avatar = (ImageView) itemView.findViewById(com.zq.ms.R.id.iv_avatar);
        }
    }
}
