/*
 * Binds an empty-state row in a multitype RecyclerView list. EmptyItem carries the hint text and
 * an optional icon resource. onCreateViewHolder inflates the layout and the ViewHolder caches its
 * three views, then onBindViewHolder fills in the text and icon. When the text equals either
 * follow hint, the binder also clears the text margins and makes the row and its container
 * transparent.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <pre>
 *     desc : common empty 空布局
 * </pre>
 */
public class CommonEmptyBinder extends ItemViewBinder<CommonEmptyBinder.EmptyItem, CommonEmptyBinder.ViewHolder> implements View.OnClickListener{

    public static class EmptyItem{
        public static final String FOLLOW_INTEREST_HINT = "赶紧去关注感兴趣的朋友吧";
        public static final String FOLLOW_INVITE_HINT = "赶快邀请朋友来关注你吧";
        public static final String NO_MATCHED_SCHOOL = "没有匹配院校";

        private String text;
        /**
         * Zero means no icon was set, and onBindViewHolder then shows the default blank icon.
         */
        private int iconRes;

        public EmptyItem(String text) {
            this.text = text;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getText() {
            return text;
        }

        public EmptyItem(int iconRes, String text) {
            this.text = text;
            this.iconRes = iconRes;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Each call inflates common_empty_binder without attaching it to parent, leaving RecyclerView
     * to add the row.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.common_empty_binder,parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyItem item) {

        holder.descText.setText(NumberUtils.toDisplayText(item.getText()));
        // An item built with EmptyItem(String) keeps iconRes at 0, so it shows friends_blank_icon.
        // Any non-zero value is used directly as a drawable resource id.
        holder.iconView.setImageResource(item.getIconRes() == 0 ? R.drawable.friends_blank_icon : item.getIconRes());

        // follow hints: no margins and a transparent background
        if(EmptyItem.FOLLOW_INTEREST_HINT.equals(item.getText()) || EmptyItem.FOLLOW_INVITE_HINT.equals(item.getText())){
            // The cast requires tv_desc to sit in a LinearLayout. Any other parent throws
            // ClassCastException here, before the try below.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.descText.getLayoutParams();
            params.setMargins(0,0,0,0);
            holder.descText.setLayoutParams(params);

            // An exception from a resource lookup in this block is caught and printed, and the row
            // keeps whatever background it already had.
            try {
                if (holder.itemView.getContext() != null) {
                    holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.transparent));
                    holder.itemView.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.common_bg_transparent));
                }
                holder.container.setBackgroundColor(holder.container.getContext().getResources().getColor(R.color.transparent));
                holder.container.setBackground(holder.container.getContext().getResources().getDrawable(R.drawable.common_bg_transparent));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    /**
     * Views are found once per inflated row. container is the rel_intimacy_empty view, which the
     * follow-hint branch repaints.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView descText;
        View container;
        ViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_icon);
            descText = itemView.findViewById(R.id.tv_desc);
            container = itemView.findViewById(R.id.rel_intimacy_empty);
        }
    }
}
