/*
 * Binds one payment-option row in a RecyclerView list: each RechargePayTypeItemBean fills an icon,
 * a name, an optional corner label and a selection highlight. A tap on the row's layout goes to
 * the registered item listener together with the bound bean. The highlight depends on the shared
 * public field selectedPayMode, which is read only at bind time, so after a change the rows must
 * be bound again before the new selection shows. onCreateViewHolder inflates the row and the
 * ViewHolder wires the click. onBindViewHolder stores the bean as the layout's tag, and onClick
 * reads it back.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.control.init.ApplicationBase;

public class RechargePayTypeItemBinder extends BaseBinder<RechargePayTypeItemBean, RechargePayTypeItemBinder.ViewHolder> implements View.OnClickListener {

    /** 支付方式*/
    public String selectedPayMode = "wxpay";
    @Override
    protected void onBindViewHolder(RechargePayTypeItemBinder.ViewHolder holder, RechargePayTypeItemBean item) {
        // The tag carries the bean to onClick. It is set on every bind, so a recycled row never
        // reports the item it showed before.
        holder.payTypeLayout.setTag(item);
        // Hidden first because holders are reused; it is shown again below only when this item has
        // a corner mark.
        holder.labelView.setVisibility(View.GONE);
        // With a remote icon URL, the loader shows the resource id as a placeholder; otherwise the
        // local resource is shown directly.
        if (!StringUtils2.isNullOrEmpty(item.getResUrl())) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(item.getResUrl()), holder.payTypeIcon, item.getResId());
        } else {
            holder.payTypeIcon.setImageResource(item.getResId());
        }
        holder.payTypeName.setText(StringUtils2.nullToEmpty(item.getText()));
        // One comparison drives the background, text colour and check icon, so all three switch
        // together; e.g. with selectedPayMode "wxpay", only the row whose pay_mode is "wxpay" gets
        // the selected background, app-colour text and visible check.
        holder.payTypeView.setBackgroundResource(StringUtils2.nullToEmpty(selectedPayMode).equals(item.getPay_mode())? R.drawable.shape_recharge_corner_selcted_bg: R.drawable.shape_recharge_corner_bg);
        holder.payTypeName.setTextColor(StringUtils2.nullToEmpty(selectedPayMode).equals(item.getPay_mode())? ApplicationBase.instance.getResources().getColor(R.color.common_app_color): ApplicationBase.instance.getResources().getColor(R.color.common_app_black_text_color));
        holder.selectedIcon.setVisibility(StringUtils2.nullToEmpty(selectedPayMode).equals(item.getPay_mode())? View.VISIBLE: View.GONE);
        if (!StringUtils2.isNullOrEmpty(item.getCorner_mark())) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(item.getCorner_mark());
        }
    }


    @Override
    public void onClick(View view) {
        // Reacts only to the pay-type layout; the bean read from its tag is the one set by the
        // last bind.
        if (view.getId() == R.id.cl_pay_type) {
            RechargePayTypeItemBean item = (RechargePayTypeItemBean) view.getTag();
            // With no listener registered, the click is ignored.
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, item);
            }
        }
    }

    @NonNull
    @Override
    protected RechargePayTypeItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.binder_item_recharge_pay_type, viewGroup, false);
        return new RechargePayTypeItemBinder.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View payTypeView;
        ConstraintLayout payTypeLayout;
        ImageView payTypeIcon;
        TextView payTypeName;
        TextView labelView;
        ImageView selectedIcon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            payTypeView = itemView.findViewById(R.id.view_pay_type);
            payTypeLayout = itemView.findViewById(R.id.cl_pay_type);
            // Every holder shares this binder as its click listener, so onClick tells rows apart
            // by the view's tag.
            payTypeLayout.setOnClickListener(RechargePayTypeItemBinder.this);
            payTypeIcon = itemView.findViewById(R.id.iv_pay_type);
            payTypeName = itemView.findViewById(R.id.tv_pay_type);
            labelView = itemView.findViewById(R.id.tv_label);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }
    }


    /** A click listener told the RechargePayTypeItemBean of the clicked row (lets a lambda use the item's type). */
    public interface PayTypeClickListener extends ItemClickListener<RechargePayTypeItemBean> {
    }

    /**
     * Narrows the base setter to PayTypeClickListener, so callers pass a listener typed on the
     * bean.
     */
    public void setOnItemClickListener(PayTypeClickListener listener) {
        super.setOnItemClickListener(listener);
    }
}
