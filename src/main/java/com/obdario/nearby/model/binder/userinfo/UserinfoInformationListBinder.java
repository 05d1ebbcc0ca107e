/*
 * Renders one profile-information entry for a multitype RecyclerView adapter by building a
 * vertical pair of TextViews in code, with no layout file. onCreateViewHolder builds the views
 * once per holder and keeps direct references in the ViewHolder, so onBindViewHolder only sets
 * text and never searches the view tree. A null name or value becomes an empty string, which also
 * clears text left over from a recycled row.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 个人资料页“资料”格子中的一项：名称在上，取值在下
 */
public class UserinfoInformationListBinder extends ItemViewBinder<UserInfo.InformationBean, UserinfoInformationListBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams is needed because the row is a direct child of the
        // RecyclerView; it takes the full width, and its height comes from the two lines of text.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView nameView = new TextView(parent.getContext());
        nameView.setTextColor(Color.GRAY);
        TextView valueView = new TextView(parent.getContext());
        valueView.setTextColor(Color.BLACK);
        layout.addView(nameView);
        layout.addView(valueView);
        return new ViewHolder(layout, nameView, valueView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserInfo.InformationBean item) {
        holder.nameView.setText(StringUtils2.nullToEmpty(item.getName()));
        holder.valueView.setText(StringUtils2.nullToEmpty(item.getVal()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView valueView;

        ViewHolder(View itemView, TextView nameView, TextView valueView) {
            super(itemView);
            this.nameView = nameView;
            this.valueView = valueView;
        }
    }
}
