/*
 * Binds UserBaseInfo.TabBean items into label rows of a multitype RecyclerView list. Each
 * ViewHolder records the label's background and text colors from the layout when it is created,
 * and builds its own rectangle GradientDrawable with rounded corners. On bind, a bean with both
 * color and border strings gets a 1 dp stroke in the border color on that drawable and the parsed
 * text color. Any other bean gets the recorded defaults back, so a recycled view does not keep an
 * earlier row's custom style. The text falls back to "" when empty.
 */
package com.obdario.nearby.model.binder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import me.drakeet.multitype.ItemViewBinder;

public class NearbyLabelBinder extends ItemViewBinder<UserBaseInfo.TabBean, NearbyLabelBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * One drawable per holder, shared across binds of that holder; each custom bind overwrites
         * its stroke rather than creating a new drawable.
         */
        GradientDrawable background = new GradientDrawable();
        TextView labelView;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;

        ViewHolder(View view) {
            super(view);
            labelView = (TextView) view.findViewById(R.id.tv_label);
            // Captured at creation, before any bind alters the view, so the fallback branch can
            // restore the layout's original look.
            defaultBackground = labelView.getBackground();
            defaultTextColors = labelView.getTextColors();
            // 0 is GradientDrawable.RECTANGLE; the corner radius set next rounds its corners.
            background.setShape(0);
            // The radius is 90 dp converted to pixels through the application-wide context, not
            // the row's context.
            background.setCornerRadius(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 90.0f));
        }
    }

    private void setLabelStyle(@NonNull ViewHolder viewHolder, Context context, int backgroundRes, int textColorRes) {
        viewHolder.labelView.setBackgroundResource(backgroundRes);
        viewHolder.labelView.setTextColor(context.getResources().getColor(textColorRes));
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_nearby_label, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserBaseInfo.TabBean tabBean) {
        Context context = viewHolder.itemView.getContext();
        // Custom styling applies only when both the text and border colors are present. Otherwise
        // the view gets back the background and color from its layout. Color.parseColor
        // throws IllegalArgumentException on a malformed color string.
        if (!TextUtils.isEmpty(tabBean.getColor()) && !TextUtils.isEmpty(tabBean.getBorder())) {
            // The stroke width is 1 dp converted to pixels, and the stroke color is parsed from
            // the border string on every bind.
            viewHolder.background.setStroke(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 1.0f), Color.parseColor(tabBean.getBorder()));
            viewHolder.labelView.setBackground(viewHolder.background);
            viewHolder.labelView.setTextColor(Color.parseColor(tabBean.getColor()));
        } else {
            viewHolder.labelView.setBackground(viewHolder.defaultBackground);
            viewHolder.labelView.setTextColor(viewHolder.defaultTextColors);
        }
        // Null or empty text becomes "" so a recycled label never keeps the previous row's text.
        viewHolder.labelView.setText(TextUtils.isEmpty(tabBean.getText()) ? "" : tabBean.getText());
    }
}
