/*
 * Draws one action button on the chat settings screen whose label, colors, background and icon
 * depend on a relationship status string, and forwards taps to a ProgressListener. Binding copies
 * the status from the StatusItem into the button's tag. The click handler reads it back and passes
 * it on with progress value 0, so the caller decides what action the status means.
 */
package com.obdario.chat.model.binder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.task.ProgressListener;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingAddFriendItemBinder extends ItemViewBinder<ChatSettingAddFriendItemBinder.StatusItem, ChatSettingAddFriendItemBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Optional receiver of button taps; when it is unset, taps do nothing.
     */
    private ProgressListener callback;

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.click_view) {
            // Only a String tag is forwarded, so a button whose item had a null status is ignored
            // on tap.
            if (v.getTag() instanceof String) {
                String status = (String)v.getTag();
                if (callback != null) {
                    callback.onProgress(0, status);
                }
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StatusItem item) {
        //0 移出黑名单 1 添加好友 其他 删除好友
        if ("0".equals(item.getStatus())) {
            // Each branch sets text, color, background, icon visibility and typeface together,
            // because holders are recycled and any property left untouched would keep the value
            // from the previously bound status.
            holder.textView.setText("移出黑名单");
            holder.textView.setTextColor(Color.parseColor("#FFF74C30"));
            holder.clickView.setBackgroundResource(R.drawable.shape_delete_friend_bg);

            holder.leftIconView.setVisibility(View.VISIBLE);
            holder.textView.setTypeface(null, Typeface.NORMAL);
        } else if ("1".equals(item.getStatus())) {
            holder.textView.setText("添加好友");
            holder.textView.setTextColor(Color.parseColor("#ffffff"));
            holder.clickView.setBackgroundResource(R.drawable.common_button_background);

            holder.leftIconView.setVisibility(View.GONE);
            holder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            // Any status other than "0" or "1", including null, falls through to this branch.
            holder.textView.setText("删除好友");
            holder.textView.setTextColor(Color.parseColor("#F74C30"));
            holder.clickView.setBackgroundResource(R.drawable.shape_delete_friend_bg);

            holder.leftIconView.setVisibility(View.GONE);
            holder.textView.setTypeface(null, Typeface.NORMAL);
        }
        holder.clickView.setOnClickListener(this);
        // The tag holds the raw status, which onClick passes unchanged to the callback; a null
        // status leaves a null tag.
        holder.clickView.setTag(item.getStatus());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_friend_chat_setting, parent, false);
        return new ViewHolder(view);
    }

    public static class StatusItem {
        private String status;

        public StatusItem(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View clickView;
        ImageView leftIconView;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_focus);
            clickView = view.findViewById(R.id.click_view);
            leftIconView = view.findViewById(R.id.left_icon_iv);
        }
    }
}
