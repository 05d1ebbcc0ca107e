/*
 * Draws a spacer row in a MultiType list, ignoring the MeMenuBean it is bound to. On every bind,
 * getSpaceBean builds a new SpaceBean. Its height, left and right margins and background resource
 * are copied onto the view_space child, and a fixed top margin of 7dp is added, so every such row
 * looks the same.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MeMenuBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的常用 - 间隔
 */
public class MyCommonSpaceBinder extends ItemViewBinder<MeMenuBean, MyCommonSpaceBinder.ViewHolder> {
    private static final String TAG = "MyCommonSpaceBinder";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        holder.itemView.getContext();
        // The cast assumes view_space sits inside a RelativeLayout in item_space; any other parent
        // type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.view_space.getLayoutParams();
        SpaceBean spaceBean = getSpaceBean();
        params.height = spaceBean.getHeight();
        params.leftMargin = spaceBean.getMarginLeft();
        params.rightMargin = spaceBean.getMarginRight();
        // 7dp is converted to pixels with the application context, so the margin scales with
        // screen density.
        params.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance,7.0F);
        holder.view_space.setLayoutParams(params);
        // Only a non-negative value is applied as a background resource; a negative one leaves the
        // view's current background unchanged.
        if (spaceBean.getBgColor() >= 0) {
            holder.view_space.setBackgroundResource(spaceBean.getBgColor());
        }
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_space, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_space;

        ViewHolder(View itemView) {
            super(itemView);
            view_space = itemView.findViewById(R.id.view_space);
        }
    }

    /**
     * Uses the divider_color resource and 15dp side margins, converted to pixels, giving an inset
     * divider line.
     */
    private SpaceBean getSpaceBean() {
        SpaceBean spaceBean = new SpaceBean(1,R.color.divider_color);
        spaceBean.setMarginLeft(DeviceInfoUtils.dpToPx(ApplicationBase.instance,15.0F));
        spaceBean.setMarginRight(DeviceInfoUtils.dpToPx(ApplicationBase.instance,15.0F));
        return spaceBean;
    }
}
