/*
 * Renders a ConditionBean as a rounded text label whose text and outline share one colour taken
 * from the bean. A new GradientDrawable is built on every bind, with a translucent fill, a
 * one-pixel stroke and a large corner radius. A missing or unparsable colour string falls back to
 * a fixed purple. Null text is shown as an empty string.
 */
package com.obdario.marriage.adapter.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marriage.bean.ConditionBean;

import me.drakeet.multitype.ItemViewBinder;

public class LabelBinderNew extends ItemViewBinder<ConditionBean, LabelBinderNew.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ConditionBean item) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        // Color.parseColor throws IllegalArgumentException on malformed input such as "#12". The
        // catch keeps the bind from failing and uses the fallback colour instead.
        int color;
        if (StringUtil.isNotEmpty(item.getColor())) {
            try {
                color = Color.parseColor(item.getColor());
            } catch (Exception e) {
                e.printStackTrace();
                color = Color.parseColor("#9E61F3");
            }
        } else {
            color = Color.parseColor("#9E61F3");
        }
        gradientDrawable.setColor(holder.label.getContext().getResources().getColor(R.color.translucent_background));
        // setStroke takes its width in pixels, so the outline is one pixel thick at any screen
        // density.
        gradientDrawable.setStroke(1, color);
        // A 90dp radius exceeds half the height of any label shorter than 180dp, which rounds its
        // ends fully.
        gradientDrawable.setCornerRadius(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 90.0f));

        // A fresh drawable per bind keeps recycled labels from sharing one drawable or keeping an
        // earlier colour.
        holder.label.setBackground(gradientDrawable);
        holder.label.setTextColor(color);

        holder.label.setText(StringUtils2.nullToEmpty(item.getText()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_label_binder, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_label);
        }
    }
}
