/*
 * Binds a settings row with a checkbox from a SetListBean: its name, an optional tips line and the
 * checked state. The checked-change and touch listeners are handed to each holder when it is
 * created, not when it is bound. They must therefore be set on the binder before the list creates
 * its holders, and holders made earlier keep whatever was set at their creation. Binding puts the
 * bean on the checkbox's tag, which is how a shared listener can tell which row changed.
 */
package com.obdario.cp.adapter.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.cp.bean.CpRankBean;

public class CpSettingRankBinder extends BaseBinder<CpRankBean.DataBean.SetListBean, CpSettingRankBinder.ViewHolder> {
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    View.OnTouchListener touchListener;
    
    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_cp_setting_rank_binder, parent, false);
        return new ViewHolder(v, checkedChangeListener, touchListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpRankBean.DataBean.SetListBean bean) {
        holder.nameView.setText(StringUtils2.nullToEmpty(bean.getName()));
        holder.tipsView.setText(StringUtils2.nullToEmpty(bean.getSub_name()));
        // Set before setChecked so that a listener fired by the state change below already sees
        // the new bean.
        holder.checkBox.setTag(bean);
        // Only the value "1" checks the box. setChecked notifies the attached checked-change
        // listener when the state changes, so that listener can also fire during binding.
        holder.checkBox.setChecked("1".equals(bean.getVal()));
        // The tips line is hidden when the sub name is empty.
        if (StringUtils2.isNotEmpty(bean.getSub_name())) {
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox checkBox;
        TextView tipsView;
        ImageView dividerView;

        /**
         * Suppresses the accessibility lint raised by attaching a touch listener to the checkbox.
         */
        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(View itemView, CompoundButton.OnCheckedChangeListener checkedChangeListener, View.OnTouchListener touchListener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_check);
            tipsView = itemView.findViewById(com.zq.ms.R.id.tv_tips);
            dividerView = itemView.findViewById(R.id.divider);
            if (checkedChangeListener != null) {
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            if (touchListener != null) {
                checkBox.setOnTouchListener(touchListener);
            }
        }
    }
}
