/*
 * Binds a ChargeBean as a titled on/off switch row inside a nested list. A divider shows above
 * every row except the first, and the box is checked only when switch_value is the string "1".
 * Each user toggle is passed, together with the bound bean, to checkListener, which the parent
 * list sets.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.more.entity.ChargeBean;

public class ChargeSettingCheckBinder extends BaseBinder<ChargeBean, ChargeSettingCheckBinder.ViewHolder> {

    private CheckChangeListener checkListener;   //滑块监听

    public CheckChangeListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(CheckChangeListener checkListener) {
        this.checkListener = checkListener;
    }
    @NonNull
    @Override
    protected ChargeSettingCheckBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_charge_setting_check_item, parent, false );
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ChargeSettingCheckBinder.ViewHolder holder, @NonNull ChargeBean item) {

        // getPosition is the holder's place in this adapter, so position 0 hides the line and rows
        // 1 and up show it.
        if (getPosition(holder) != 0) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        holder.nameView.setText(StringUtils2.nullToEmpty(item.getTitle()));
        // The listener left over from the previous bind of a recycled holder is cleared so that
        // setChecked does not report a change for the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Comparing from the literal keeps a null switch_value safe: null, "0" or any other value
        // leaves the box unchecked.
        holder.checkBox.setChecked("1".equals(item.getSwitch_value()));

        // The lambda captures this bind's bean, so a toggle reports the item shown now, not one
        // from an earlier bind.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (checkListener != null) {
                checkListener.onCheckChanged(isChecked, item);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox checkBox;
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.tv_checkbox);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * item carries the bound ChargeBean typed as Object, so a receiver needs a cast to read its
     * fields.
     */
    public interface CheckChangeListener{
        void onCheckChanged(boolean isChecked, Object item);
    }


}
