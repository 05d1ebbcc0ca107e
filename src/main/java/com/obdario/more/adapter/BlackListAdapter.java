/*
 * Shows blocked users in a ListView, one row each with avatar, nickname and block time, and
 * reports taps on a row's remove button to an OnRemoveListener by position. The adapter stores the
 * list it is given without copying it and does not remove entries itself. The caller changes the
 * list and refreshes the view, and setUsers only swaps the reference.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.control.util.StringUtils2;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the one passed to the constructor.
     */
    private   ArrayList<UserBaseInfo> users    = new ArrayList<UserBaseInfo>();
    private   Context                 context;
    private   OnRemoveListener listener;


    public void setOnRemoveListener(OnRemoveListener listener) {
        this.listener = listener;
    }


    public BlackListAdapter(Context context, ArrayList<UserBaseInfo> users) {
        this.context = context;
        this.users = users;
    }

    public ArrayList<UserBaseInfo> getUsers() {
        return users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserBaseInfo getItem(int arg0) {
        return users.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        BlackListViewHolder holder;
        View    convertView = null;
        // The first use of a row inflates the layout and keeps its views in a holder stored as the
        // tag. Recycled rows take the holder back from the tag.
        if (view == null) {
            holder = new BlackListViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_black_list, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_icon_image); // 头像

            holder.nameText = (TextView) convertView.findViewById(R.id.user_name); // 用户名
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_datetext); // 拉黑时间
            holder.removeText = (TextView) convertView.findViewById(R.id.tv_remove); // 移除

            ColorDrawable selectedTab      = new ColorDrawable(Color.WHITE);
            ColorDrawable unselectedTab    = new ColorDrawable(Color.parseColor("#fff5eb"));
            convertView.setTag(holder);
        } else {
            holder = (BlackListViewHolder) view.getTag();
            convertView = view;
        }
        // Clearing the bitmap first stops a recycled row from briefly showing the previous user's
        // avatar while the new one loads.
        holder.avatar.setImageBitmap(null);
        final UserBaseInfo user = getItem(position);
        if (user != null) {
            if(!StringUtils2.isBlankOrNull(user.getAvatar())){
                ImageLoadHelper
                        .getInstance()
                        .display(holder.avatar.getContext(), (Object) user.getAvatar(), holder.avatar);
            } else {
                // An empty avatar shows the default header as the background instead of loading an
                // image.
                holder.avatar.setBackgroundResource(R.drawable.ms_common_def_header);
            }
            if (!StringUtils2.isBlankOrNull(user.getNickname())) {
                holder.nameText.setText(user.getNickname());
            } else {
                holder.nameText.setText("");
            }
            // Each text is set or cleared on every bind, so a recycled row never keeps the
            // previous user's values.
            if(!StringUtils2.isBlankOrNull(user.getDateline())){
                holder.dateText.setText("拉黑时间：" + user.getDateline());
            }else{
                holder.dateText.setText("");
            }
            // The click handler is replaced on each bind so the button reports this row's current
            // position. The listener is read when the button is tapped, so one set after binding
            // still receives the tap.
            holder.removeText.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRemove(position);
                }
            });
        }
        return convertView;
    }



    /**
     * Receives the adapter position of the row whose remove button was tapped.
     */
    public interface OnRemoveListener {
        void onRemove(int position);
    }

    public class BlackListViewHolder {
        public ImageView  avatar;      // 头像
        public TextView   nameText;    // 用户昵称
        public TextView   dateText;
        public TextView   removeText;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setUsers(ArrayList<UserBaseInfo> users) {
        this.users = users;
    }
}
