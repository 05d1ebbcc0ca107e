/*
 * Renders a titled setting row for each UserInfoMoreItemBean and passes taps to the
 * ProgressListener given at construction. Binding sets the title from the bean's name and tags the
 * clickable layout with the bean, and onClick forwards that tag. The receiver therefore gets the
 * bean itself, with its name, type and any DialogButton, rather than a position.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.control.task.ProgressListener;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoMoreItemBinder extends ItemViewBinder<UserInfoMoreItemBinder.UserInfoMoreItemBean, UserInfoMoreItemBinder.ItemViewHolder> implements View.OnClickListener {
    private ProgressListener listener;
    public UserInfoMoreItemBinder(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull UserInfoMoreItemBean item) {
        holder.titleText.setText(item.getName());
        // The listener and the tag go on the same layout, so onClick can always read back this
        // row's bean from the clicked view.
        holder.chatSettingLayout.setOnClickListener(this);
        holder.chatSettingLayout.setTag(item);

    }

    @Override
    public void onClick(View v) {
        // With no listener, taps do nothing; the first argument is always 0.
        if (listener != null)
            listener.onProgress(0,v.getTag());
    }

    @NonNull
    @Override
    protected ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_user_info_more_item,parent,false);
        return new ItemViewHolder(itemView);
    }

    /**
     * dividerView and arrowIcon are looked up but never changed during binding, so they keep
     * whatever the layout defines.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        View dividerView;
        ImageView arrowIcon;
        TextView titleText;
        RelativeLayout chatSettingLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.view_divider);
            arrowIcon = itemView.findViewById(R.id.iv_next);
            titleText = itemView.findViewById(R.id.tv_title);
            chatSettingLayout = itemView.findViewById(R.id.rel_chat_setting);
        }
    }

    /**
     * Serializable list item. The constructor does not set dialogButton, so it stays null until
     * setDialogButton is called, and type is a caller-defined int that the binder itself never
     * reads.
     */
    public static class UserInfoMoreItemBean implements Serializable{
        private DialogButton dialogButton;
        private String name;
        private int type;

        public UserInfoMoreItemBean(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public DialogButton getDialogButton() {
            return dialogButton;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setDialogButton(DialogButton dialogButton) {
            this.dialogButton = dialogButton;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
