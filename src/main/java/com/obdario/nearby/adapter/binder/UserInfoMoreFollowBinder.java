/*
 * Shows one friend-action button whose look depends on the item's friend_status, and reports taps
 * to a ProgressListener supplied at construction. A status of "1" renders the "删除好友" (delete
 * friend) style; any other value, null included, renders "添加好友" (add friend). On a tap, the binder
 * forwards the bound UserInfoFollowItemBean, read back from the view tag, as the second argument
 * of onProgress.
 */
package com.obdario.nearby.adapter.binder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.task.ProgressListener;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoMoreFollowBinder extends ItemViewBinder<UserInfoMoreFollowBinder.UserInfoFollowItemBean, UserInfoMoreFollowBinder.FollowViewHolder> implements View.OnClickListener {

    private ProgressListener listener;

    public UserInfoMoreFollowBinder(ProgressListener listener){
        this.listener = listener;
    }
    @Override
    protected void onBindViewHolder(@NonNull FollowViewHolder holder, @NonNull UserInfoFollowItemBean item) {
        holder.loginView.setOnClickListener(this);
        holder.loginView.setTag(item);
        // Putting the constant first keeps a null status from throwing and sends it to the add
        // branch.
        if ("1".equals(item.getFriend_status())){
            holder.statusText.setText("删除好友");
            holder.statusText.setTextColor(Color.parseColor("#F74C30"));
            holder.loginView.setBackgroundResource(R.drawable.shape_delete_friend_bg);
            // Text, color, typeface and background are set in both branches, so a recycled row
            // never keeps the previous state's styling.
            holder.statusText.setTypeface(null, Typeface.NORMAL);
        }else {
            holder.statusText.setText("添加好友");
            holder.statusText.setTextColor(Color.parseColor("#ffffff"));
            holder.loginView.setBackgroundResource(R.drawable.common_button_background);
            holder.statusText.setTypeface(null, Typeface.BOLD);
        }

    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps are ignored. The first argument is always 0, so the receiver
        // has to tell items apart by the tag object.
        if (listener != null)
            listener.onProgress(0,v.getTag());
    }

    @NonNull
    @Override
    protected FollowViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_user_info_more_follow,parent,false);
        return new FollowViewHolder(itemView);
    }

    static class FollowViewHolder extends RecyclerView.ViewHolder{
        TextView statusText;
        View loginView;

        FollowViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tv_focus);
            loginView = itemView.findViewById(R.id.view_login);
        }
    }

    /**
     * Carries only the friend status string that chooses the button style.
     */
    public static class UserInfoFollowItemBean implements Serializable{
        private String friend_status;

        public UserInfoFollowItemBean(String friend_status) {
            this.friend_status = friend_status;
        }

        public String getFriend_status() {
            return friend_status;
        }

        public void setFriend_status(String friend_status) {
            this.friend_status = friend_status;
        }
    }
}
