/*
 * Displays one circular member avatar per list row. onCreateViewHolder inflates the row layout,
 * the ViewHolder looks up its views once, and onBindViewHolder loads the item's avatar URL into
 * the image view. Clicks are not wired to any view here, so rows bound by this binder do not
 * report item clicks.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.entity.GiftUsersMember;

public class GiftMemberAvatarBinder extends BaseBinder<GiftUsersMember, GiftMemberAvatarBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Caches the row's views so binding does not search the layout again. The avatar id is read
     * from a different R class than the root id, so both layouts must define their ids under those
     * classes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        ImageView avatarView;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            avatarView = itemView.findViewById(com.zq.ms.R.id.iv_avatar);
        }
    }

    @Override
    protected void onBindViewHolder(GiftMemberAvatarBinder.ViewHolder holder, GiftUsersMember item) {
        // A null avatar URL becomes an empty string before loading. The circular header drawable
        // is passed as the placeholder image.
        ImageLoadHelper.getInstance().loadUrlWithPlaceholder(holder.itemView.getContext(),
                StringUtils2.nullToEmpty(item.getAvatar()),
                holder.avatarView,
                R.drawable.common_def_image_header_circle);
    }

    @Override
    @NonNull
    protected GiftMemberAvatarBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_gift_member_avatar, parent, false);
        return new GiftMemberAvatarBinder.ViewHolder(view);
    }

    @Override
    public void onClick(View view) {

    }
}
