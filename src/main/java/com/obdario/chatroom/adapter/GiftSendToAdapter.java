/*
 * Shows a round avatar for each user id in a JSONArray, looking each id up in a map of members
 * passed in by the caller. A null array gives a count of 0, so no rows are asked for. getItem
 * returns "-1" when the id can't be read, and getView shows the default square header when the id
 * can't be read or has no member.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GiftSendToAdapter extends BaseAdapter {

    private Context context;
    private JSONArray userIds;
    private HashMap<String, ChatRoomMember> members;
    private DisplayImageOptions options = null;

    public GiftSendToAdapter(Context context, JSONArray userIds, HashMap<String, ChatRoomMember> members) {
        this.userIds = userIds;
        this.context = context;
        this.members = members;
        // A radius of 180 px rounds the avatar through RoundedBitmapDisplayer; the default header
        // is shown while loading and on failure, and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .displayer(new RoundedBitmapDisplayer(180))
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        int value = 0;
        if (null != userIds) {
            value = userIds.length();
        }
        return value;
    }

    @Override
    public String getItem(int position) {
        // "-1" is returned when getString throws, for example for an index past the end or a null
        // array caught as JSONException... only JSONException is caught, so a null array still
        // throws here.
        String userId = "-1";
        try {
            userId = userIds.getString(position);
        } catch (JSONException e) {
        }
        return userId;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (null == convertView) {
            convertView = View.inflate(context,
                    R.layout.item_gift_send_to, null);
            holder = new GiftViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_send_to);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        try {
            // Unknown ids and read failures set the default image explicitly, so a recycled row
            // never keeps the previous user's avatar.
            ChatRoomMember user = members.get(userIds.getString(position));
            if (null != user) {
                ImageLoader.getInstance().displayImage(user.avatar, holder.avatar, options);
            } else {
                holder.avatar.setImageResource(R.drawable.ms_common_def_header_square);
            }
        } catch (JSONException e) {
            holder.avatar.setImageResource(R.drawable.ms_common_def_header_square);
        }
        return convertView;
    }

    class GiftViewHolder {
        ImageView avatar;
    }
}
