/*
 * Binds function-menu rows, each an icon plus a label from a string resource, into a multi-type
 * list and passes taps on to a registered listener. onBindViewHolder stores the FunctionItem as
 * the row tag and makes the binder itself the row's click handler. onClick reads the tag back and
 * hands it to FunctionClickListener. Taps made before setListener is called are dropped.
 */
package com.obdario.chatroom.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文件描述：房间功能列表
 */

public class ChatRoomFunctionBinder extends ItemViewBinder<ChatRoomFunctionBinder.FunctionItem, ChatRoomFunctionBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * Optional; while it is null, onClick ignores taps.
     */
    private FunctionClickListener listener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chatroom_function, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FunctionItem item) {
        // One binder instance handles clicks for every row, and the tag set on the next line is
        // what identifies the row.
        holder.rootLayout.setOnClickListener(this);
        holder.rootLayout.setTag(item);
        holder.logoView.setImageResource(item.getIconRes());
        // textRes is a string resource id, so setText(int) loads it; a number that is not a
        // resource throws Resources.NotFoundException.
        holder.titleView.setText(item.getTextRes());
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the rel_function layout that onBindViewHolder wired to this handler.
        if (v.getId() == R.id.rel_function) {
            FunctionItem item = (FunctionItem) v.getTag();
            if (listener != null) {
                listener.onChatRoomFunctionClick(item);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private ImageView logoView;
        private TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rel_function);
            logoView = itemView.findViewById(R.id.iv_logo);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    public static class FunctionItem {
        private int iconRes;
        private int textRes;

        public FunctionItem(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTextRes(int textRes) {
            this.textRes = textRes;
        }
    }

    /**
     * Receives the same FunctionItem object that was bound to the tapped row.
     */
    public interface FunctionClickListener {
        void onChatRoomFunctionClick(FunctionItem item);
    }

    public void setListener(FunctionClickListener listener) {
        this.listener = listener;
    }
}
