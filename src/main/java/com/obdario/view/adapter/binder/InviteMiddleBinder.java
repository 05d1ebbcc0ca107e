/*
 * Shows one invited-friend row: a circular, bordered avatar loaded from the item's avatar value,
 * plus the nickname and time. Tapping the avatar hands the item's tag and the view's context to
 * NavigationHelper.handleUrl. The holder finds its views once, and each bind restyles the avatar
 * and attaches a fresh click listener.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.view.model.bean.InviteFriendInviteBean;

import me.drakeet.multitype.ItemViewBinder;

public class InviteMiddleBinder extends ItemViewBinder<InviteFriendInviteBean.DataBean.DetailBean, InviteMiddleBinder.ViewHolder> {

    private static final String TAG = "InviteMiddleBinder";
    private BaseBinder.ItemClickListener itemClickListener;

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected InviteMiddleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.middle_invite_item_binder, parent, false);
        return new InviteMiddleBinder.ViewHolder(view);
    }

    @Override protected void onBindViewHolder(@NonNull InviteMiddleBinder.ViewHolder holder,
                                              @NonNull InviteFriendInviteBean.DataBean.DetailBean dataBean) {
        // The border colour and width are applied on every bind, so any holder shows the same
        // style whichever row it served before. The width of 2 is interpreted by
        // CircleBorderImageView.
        holder.avatarImage.setBorderColor(holder.avatarImage.getContext().getResources().getColor(R.color.red1));
        holder.avatarImage.setBorderWidth(2);
        // The casts pick the display overload that takes an Object source and an ImageView. The
        // context comes from the avatar view itself.
        ImageLoadHelper.getInstance().display(holder.avatarImage.getContext(), (Object) dataBean.getAvatar(), (ImageView) holder.avatarImage);
        // A new listener is created on each bind and captures this dataBean, so a reused holder
        // navigates with the row it currently shows.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // The clicked view's context is passed along with the tag, so no Context field is
                // needed in the binder.
                NavigationHelper.handleUrl(dataBean.getTag(), v.getContext());
            }
        });
        holder.nameText.setText(dataBean.getNickname());
        holder.timeText.setText(dataBean.getTime());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView linesView;
        CircleBorderImageView avatarImage;
        TextView nameText;
        TextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            // header_iv must be a CircleBorderImageView in the layout for the border calls in
            // onBindViewHolder to work.
            avatarImage = itemView.findViewById(R.id.header_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            linesView = itemView.findViewById(R.id.lines);
        }
    }
}
