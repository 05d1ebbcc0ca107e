/*
 * RecyclerView binder for the placeholder row shown when the visit or follow tab has no rooms; it
 * inflates a layout and writes the row's description, with null shown as empty text.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chatroom.entity.bean.ChatSquareVisitEmptyBean;
import com.obdario.family.entity.FamilyInfo;

import java.util.List;

public class ChatSquareVisitEmptyBinder extends BaseBinder<ChatSquareVisitEmptyBean, ChatSquareVisitEmptyBinder.ViewHolder> {

    private Context context;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatSquareVisitEmptyBean item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatSquareVisitEmptyBean item) {
        // StringUtils2.nullToEmpty turns a null description into empty text.
        holder.descText.setText(StringUtils2.nullToEmpty(item.getDesc()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_chat_square_visit_empty,
                parent, false);
        return new ViewHolder(view);
    }

    private void bindFamilyInfo(@NonNull ViewHolder viewHolder, @NonNull FamilyInfo info) {

    }



    /**
     * Caches the description TextView once per inflated row, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView descText;

        ViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(com.zq.ms.R.id.tv_desc);
        }



    }

}
