/*
 * Binds rows showing a value above a name, with the value's text size set in pixels on every bind.
 * The size starts at the pixel value that dp2px returns for 24 and can be changed through the
 * setter. Rows use the new size only once they are bound again.
 */
package com.obdario.cp.adapter.binder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpLevelBean;

import org.jetbrains.annotations.NotNull;

public class CpLevelTopBinder extends BaseBinder<CpLevelBean.DataBean.LevelBean.LevelValueListBean, CpLevelTopBinder.ViewHolder> {

    /**
     * Computed once per binder from the application instance; it holds pixels, not dp.
     */
    private int valueTextSize = DensityUtils.dp2px(ApplicationBase.instance, 24);

    /**
     * Expects pixels; already bound rows keep their old size until rebound.
     */
    public void setValueTextSize(int valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull CpLevelBean.DataBean.LevelBean.LevelValueListBean bean) {
        // Applied on every bind in pixel units, so a recycled row always takes the current size
        // and it is not scaled again.
        holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        holder.valueView.setText(StringUtils2.nullToEmpty(bean.getValue()));
        holder.nameView.setText(StringUtils2.nullToEmpty(bean.getName()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_cp_level_binder, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView valueView;
        public TextView nameView;

        public ViewHolder(@NonNull View view) {
            super(view);
            valueView = view.findViewById(R.id.tv_value);
            nameView = view.findViewById(R.id.tv_name);
        }

    }

}
