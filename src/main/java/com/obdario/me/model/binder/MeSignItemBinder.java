/*
 * Builds each cell in code rather than from a layout: a vertical LinearLayout with a fixed-size
 * image above a label. onCreateViewHolder hands both children to ViewHolder so binding does no
 * view lookups, and onBindViewHolder fills them from a SignItemInfoBean and routes clicks to the
 * listener inherited from BaseBinder.
 */
package com.obdario.me.model.binder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.daily.data.SignItemInfoBean;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/**
 * 我的页签到一栏里的一天：奖励图和名称，点击把这一天交给监听者。
 */
public class MeSignItemBinder extends BaseBinder<SignItemInfoBean, MeSignItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(parent.getContext());
        // 36 dp in pixels; the cast truncates, so density 2.75 gives 99 px and density 1.5 gives
        // 54 px.
        int size = (int) (36 * parent.getResources().getDisplayMetrics().density);
        cell.addView(image, new LinearLayout.LayoutParams(size, size));
        // The label is added second, so getChildAt(1) below returns it; swapping these addView
        // calls would make the cast fail.
        cell.addView(new TextView(parent.getContext()));
        return new ViewHolder(cell, image, (TextView) cell.getChildAt(1));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SignItemInfoBean item) {
        holder.nameView.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getImg_url(), holder.imageView);
        // A new listener is set on every bind, replacing the one from the item this recycled view
        // showed before, so a click reports the item bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;

        ViewHolder(@NonNull View itemView, ImageView imageView, TextView nameView) {
            super(itemView);
            this.imageView = imageView;
            this.nameView = nameView;
        }
    }
}
