/*
 * Binds the pay-method rows of the newer-gift list: an icon from a URL or resource, the name, a
 * highlight and check mark when the item's pay mode equals the public payMode field, an optional
 * corner label and an optional immediate-reduction label. A click on the row container fetches the
 * bean from its tag and passes it to the item click listener. Changing payMode redraws nothing by
 * itself; rows reflect the new value only when they are rebound.
 */
package com.obdario.common.adapter.binder;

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

/**
 * 新手礼包支付方式列表Binder
 */
public class NewerGiftPayTypeItemBinder extends BaseBinder<RechargePayTypeItemBean, NewerGiftPayTypeItemBinder.ViewHolder> implements View.OnClickListener {

    //当前选中的支付方式
    public String payMode = "wxpay";

    public NewerGiftPayTypeItemBinder(){

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_item_newergift_pay_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeItemBean itemBean) {
        // The tag carries the bean to onClick, which has no other way to find it.
        holder.container.setOnClickListener(this);
        holder.container.setTag(itemBean);

        // Both labels are hidden first because holders are recycled, and each is shown again only
        // if the current item has text for it.
        holder.cornerLabel.setVisibility(View.GONE);
        holder.reductionLabel.setVisibility(View.GONE);

        //设置图标
        if(!StringUtils2.isNullOrEmpty(itemBean.getResUrl())){
            // A non-empty URL takes priority over the resource id.
            ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(itemBean.getResUrl()), holder.icon);
        }else {
            // Reached only when the URL is null or empty, so the item must then carry a valid
            // resource id.
            holder.icon.setImageResource(itemBean.getResId());
        }

        //设置文字
        holder.nameView.setText(StringUtils2.nullToEmpty(itemBean.getText()));

        // nullToEmpty keeps a null payMode from throwing; it then matches only an item whose pay
        // mode is an empty string.
        holder.payTypeView.setBackgroundResource(StringUtils2.nullToEmpty(payMode).equals(itemBean.getPay_mode()) ?
                R.drawable.shape_recharge_corner_selcted_bg : R.drawable.shape_recharge_corner_bg);

        holder.selectedIcon.setVisibility(StringUtils2.nullToEmpty(payMode).equals(itemBean.getPay_mode()) ?
                View.VISIBLE : View.GONE);

        //设置标签
        if (!StringUtils2.isNullOrEmpty(itemBean.getCorner_mark())) {
            holder.cornerLabel.setVisibility(View.VISIBLE);
            holder.cornerLabel.setText(itemBean.getCorner_mark());
            // Mark length picks the background: a two-character mark uses bg1, and a
            // three-character mark uses bg2.
            if (itemBean.getCorner_mark().length() <= 2) {
                holder.cornerLabel.setBackgroundResource(R.drawable.recharge_label_bg1);
            } else {
                holder.cornerLabel.setBackgroundResource(R.drawable.recharge_label_bg2);
            }
        }

        //立减
        if (StringUtils2.isNotEmpty(itemBean.getImmediate_reduction())){
            holder.reductionLabel.setVisibility(View.VISIBLE);
            holder.reductionLabel.setText(itemBean.getImmediate_reduction());
        }else {
            // Repeats the reset above, so the label stays hidden when there is no reduction text.
            holder.reductionLabel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The container is the only view given this listener here, so this id check accepts only
        // taps on the row.
        if (v.getId() == R.id.cl_pay_type) {
            RechargePayTypeItemBean itemBean = (RechargePayTypeItemBean) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, itemBean);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View                  payTypeView;
        ConstraintLayout      container;
        ImageView             icon;
        TextView              nameView;
        TextView              cornerLabel;
        ImageView             selectedIcon;
        TextView              reductionLabel;

        ViewHolder(View itemView) {
            super(itemView);
            payTypeView = itemView.findViewById(R.id.view_pay_type);
            container = itemView.findViewById(R.id.cl_pay_type);
            icon = itemView.findViewById(R.id.iv_pay_type);
            nameView = itemView.findViewById(R.id.tv_pay_type);
            cornerLabel = itemView.findViewById(R.id.tv_label);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            reductionLabel = itemView.findViewById(R.id.tv_immediate_reduction);
        }
    }

}
