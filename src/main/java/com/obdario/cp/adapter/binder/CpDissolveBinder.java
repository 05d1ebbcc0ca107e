/*
 * Binds rows that each show an icon loaded from a URL, a name and a sub-name. Views are looked up
 * once per holder and then filled on each bind; null text becomes empty so a recycled row does not
 * keep the previous row's values.
 */
package com.obdario.cp.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.cp.bean.CpRelieveBean;

public class CpDissolveBinder extends BaseBinder<CpRelieveBean.DataBean.AchListBean, CpDissolveBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpRelieveBean.DataBean.AchListBean bean) {
        // Placeholder argument 0 is passed as given; the icon context comes from the view itself.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.iconView.getContext(), bean.getIcon(), holder.iconView, 0);
        holder.nameView.setText(StringUtils2.nullToEmpty(bean.getName()));
        holder.infoView.setText(StringUtils2.nullToEmpty(bean.getSub_name()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_cp_dissolve_binder, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView infoView;

        ImageView iconView;

        /**
         * Package-private constructor, so only this binder creates holders.
         */
        ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            infoView = view.findViewById(R.id.tv_info);
            iconView = view.findViewById(com.zq.ms.R.id.iv_icon);
        }

    }

}
