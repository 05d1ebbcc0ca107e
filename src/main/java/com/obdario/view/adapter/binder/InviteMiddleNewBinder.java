/*
 * Binds each invite record into a list row showing an avatar, a nickname, a time and a date
 * header. The header appears only when the record has a date that differs from the date of the row
 * just above it. Consecutive rows with the same date therefore form one group under a single
 * header. Visibility is reset at the start of every bind, because recycled holders keep the state
 * of the row they showed before. Tapping the avatar passes the record's tag to NavigationHelper
 * together with the tapped view's context.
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
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.view.model.bean.InviteFriendInviteBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 好友邀请列表item
 *
 */
public class InviteMiddleNewBinder extends ItemViewBinder<InviteFriendInviteBean.DataBean.DetailBean, InviteMiddleNewBinder.ViewHolder> {
    private static final String TAG = "InviteMiddleBinder";

    /**
     * Held for callers through the getter and setter below; the row binding itself does not read
     * it.
     */
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    public InviteMiddleNewBinder() {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        View root = inflater.inflate(R.layout.middle_invite_new_item_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final InviteFriendInviteBean.DataBean.DetailBean item) {
        //holder : item宿主   item : item实体
        int index = getPosition(holder);//当前Item的position

        // Starts hidden so a recycled holder never keeps a header from an earlier row. A negative
        // index matches neither branch below and leaves the header hidden.
        holder.timeTitle.setVisibility(View.GONE);
        // The first row has nothing above it, so its header depends only on whether it has a date.
        if (index == 0) {
            if (StringUtils2.isNotEmpty(item.getDate())) {
                holder.timeTitle.setVisibility(View.VISIBLE);
            } else {
                holder.timeTitle.setVisibility(View.GONE);
            }
        } else if (index > 0) {
            if (StringUtils2.isNotEmpty(item.getDate())) {
                // For any index below the item count this holds, so the previous item is fetched.
                // Example: with 5 items and index 4, 3 < 4.
                if (index - 1 < getAdapter().getItems().size() - 1) {
                    Object itemData = getAdapter().getItems().get(index - 1);
                    // If the item above is not an invite record, such as another row type in the
                    // same multi-type list, this row starts a new group and shows its header.
                    if (itemData != null && itemData instanceof InviteFriendInviteBean.DataBean.DetailBean) {
                        // Example: dates "A", "A", "B" at positions 0, 1 and 2 show a header at 0,
                        // hide it at 1 and show it again at 2.
                        if (item.getDate().equals(((InviteFriendInviteBean.DataBean.DetailBean) itemData).getDate())) {
                            holder.timeTitle.setVisibility(View.GONE);
                        } else {
                            holder.timeTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (StringUtils2.isNotEmpty(item.getDate())) {
                            holder.timeTitle.setVisibility(View.VISIBLE);
                        } else {
                            holder.timeTitle.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.timeTitle.setVisibility(View.GONE);
                }
            } else {
                holder.timeTitle.setVisibility(View.GONE);
            }
        }
        if (index != getAdapter().getItemCount() - 1) {
            if (StringUtils2.isNotEmpty(item.getDate())) {
                if (index + 1 < getAdapter().getItems().size() - 1) {
                    Object itemData = getAdapter().getItems().get(index + 1);
                    if (itemData != null && itemData instanceof InviteFriendInviteBean.DataBean.DetailBean) {
                        if (item.getDate().equals(((InviteFriendInviteBean.DataBean.DetailBean) itemData).getDate())) {

                        } else {

                        }
                    } else {

                    }
                } else {

                }
            } else {

            }
        }

        // The avatar is loaded through the shared ImageLoadHelper instance, using the avatar
        // view's own context.
        ImageLoadHelper.getInstance().display(holder.avatar.getContext(), (Object) item.getAvatar(), holder.avatar);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.handleUrl(item.getTag(), v.getContext());
            }
        });
        holder.name.setText(item.getNickname());
        holder.time.setText(item.getTime());
        // The header text is set even when the header is hidden, so it is always current if a
        // later bind makes the header visible.
        holder.timeTitle.setText(item.getDate());
    }

    /**
     * Caches the four child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView timeTitle;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.header_iv);
            name = itemView.findViewById(R.id.name_tv);
            time = itemView.findViewById(R.id.time_tv);
            timeTitle = itemView.findViewById(R.id.time_title);
        }
    }
}
