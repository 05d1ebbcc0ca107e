/*
 * Binds a setting item into a row with a name, an optional tip and a checkbox. The listeners are
 * passed to each holder when it is created, so they have to be set before the adapter creates
 * rows; rows created earlier keep whatever was set at that time. The checkbox carries the bound
 * item as its tag, so one shared checked or touch listener can tell which setting it is handling.
 */
package com.obdario.more.adapter.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.model.bean.CommonSettingBean;

import me.drakeet.multitype.ItemViewBinder;

public class MoreSettingBinder extends ItemViewBinder<CommonSettingBean.ConfigData, MoreSettingBinder.ViewHolder> {
    CompoundButton.OnCheckedChangeListener checkedListener;
    OnTouchListener touchListener;

    public void setTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_common_setting,parent,false);
        return new ViewHolder(root,checkedListener,touchListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommonSettingBean.ConfigData item) {
        holder.name.setText(StringUtils2.nullToEmpty(item.getName()));
        holder.tips.setText(StringUtils2.nullToEmpty(item.getMsg()));
        // The tag is set before setChecked because setChecked on a recycled row fires the checked
        // listener when the state changes, and that listener must then read this item from the
        // tag, not the row's previous item.
        holder.checkBox.setTag(item);
        holder.checkBox.setChecked(item.isChecked());
        // Visibility is set in both directions on every bind, so a recycled row that showed a tip
        // does not keep it visible for an item without a message.
        if (StringUtils2.isNotEmpty(item.getMsg())){
            holder.tips.setVisibility(View.VISIBLE);
        }else {
            holder.tips.setVisibility(View.GONE);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        CheckBox checkBox;
        TextView tips;
        ImageView divider;

        /**
         * The suppression covers the lint check that is raised when a touch listener is attached
         * to a view, here the checkbox.
         */
        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(View view, CompoundButton.OnCheckedChangeListener checkedChangeListener, OnTouchListener onTouchListener) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            checkBox = view.findViewById(R.id.cb_check);
            tips = view.findViewById(com.zq.ms.R.id.tv_tips);
            divider = view.findViewById(R.id.divider);
            // With no listener set, the checkbox keeps its default toggling and nothing is
            // notified.
            if (checkedChangeListener != null) {
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            if (onTouchListener!=null){
                checkBox.setOnTouchListener(onTouchListener);
            }

        }
    }
}
