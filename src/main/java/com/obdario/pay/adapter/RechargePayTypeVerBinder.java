/*
 * Renders one row of the recharge screen showing the currently selected payment method, and opens
 * a ChoosePayMethodDialog when that row is tapped. onBindViewHolder picks WeChat or Alipay data
 * from the bean's pay list according to selected_pay, and fills in the name, icon and optional
 * instant-reduction text. It also stores the bound bean as the tag of the choose layout, and
 * onClick reads that tag back, so each dialog gets the bean of the row actually tapped. One
 * listener, set through setChooseListener, is shared by every row and handed to each new dialog;
 * if it was never set, the dialog receives null.
 */
package com.obdario.pay.adapter;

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
import com.obdario.common.entity.PayListDataBean;
import com.obdario.pay.model.RechargePayTypeVerBean;
import com.obdario.pay.view.ChoosePayMethodDialog;
import com.obdario.recharge.callback.StringClickListener;

public class RechargePayTypeVerBinder extends BaseBinder<RechargePayTypeVerBean, RechargePayTypeVerBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Read only at tap time, so a listener set after binding still reaches dialogs opened later.
     */
    private StringClickListener  chooseListener;

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeVerBean item) {
        // An empty or null title leaves the text view as it is rather than clearing it.
        if (StringUtils2.isNotEmpty(item.getTitle())) {
            holder.rechargeMethodText.setText(item.getTitle());
        }
        // Carries the bean to onClick, which has only the clicked view to work from.
        holder.verChooseLayout.setTag(item);
        holder.verChooseLayout.setOnClickListener(this);
        // Hidden up front so that a row whose selected_pay is neither "wxpay" nor "alipay", or
        // whose pay list is null, shows no reduction text.
        holder.immediateReductionText.setVisibility(View.GONE);
        // When selected_pay is empty or the pay list is null, the name and icon views are not
        // touched at all.
        if (StringUtils2.isNotEmpty(item.getSelected_pay()) && item.getPay_list() != null) {
            if ("wxpay".equals(item.getSelected_pay())) {
                PayListDataBean wxpay = item.getPay_list().getWxpay();
                // Falls back to the built-in WeChat label when the WeChat entry is missing or its
                // name is empty.
                holder.verNameText.setText(wxpay != null && StringUtils2.isNotEmpty(wxpay.getName()) ? wxpay.getName() : "微信支付");
                if (wxpay != null && StringUtils2.isNotEmpty(wxpay.getIcon())) {
                    // Loads the remote icon with the bundled WeChat drawable as placeholder;
                    // without a URL, the bundled drawable is set directly.
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.verIcon.getContext(), (Object) wxpay.getIcon(), holder.verIcon, R.drawable.recharge_icon_wechat);
                } else {
                    holder.verIcon.setImageResource(R.drawable.recharge_icon_wechat);
                }

                // Explicitly hidden again in the else branch, so this row never shows a reduction
                // left over from earlier content.
                if (wxpay != null && StringUtils2.isNotEmpty(wxpay.getImmediate_reduction())) {
                    holder.immediateReductionText.setVisibility(View.VISIBLE);
                    holder.immediateReductionText.setText(wxpay.getImmediate_reduction());
                } else {
                    holder.immediateReductionText.setVisibility(View.GONE);
                }
            } else if ("alipay".equals(item.getSelected_pay())) {
                // Mirrors the WeChat branch field for field, using the Alipay entry, label and
                // drawable.
                PayListDataBean alipay = item.getPay_list().getAlipay();
                holder.verNameText.setText(alipay != null && StringUtils2.isNotEmpty(alipay.getName()) ? alipay.getName() : "支付宝");
                if (alipay != null && StringUtils2.isNotEmpty(alipay.getIcon())) {
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.verIcon.getContext(), (Object) alipay.getIcon(), holder.verIcon, R.drawable.recharge_icon_zhi);
                } else {
                    holder.verIcon.setImageResource(R.drawable.recharge_icon_zhi);
                }
                if (alipay != null && StringUtils2.isNotEmpty(alipay.getImmediate_reduction())) {
                    holder.immediateReductionText.setVisibility(View.VISIBLE);
                    holder.immediateReductionText.setText(alipay.getImmediate_reduction());
                } else {
                    holder.immediateReductionText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The instanceof test also rejects a null tag, so a click on a layout that was never bound
        // opens nothing.
        if (v.getId() == R.id.ll_ver_choose && v.getTag() instanceof RechargePayTypeVerBean) {
            // 切换支付方式
            RechargePayTypeVerBean payType=(RechargePayTypeVerBean) v.getTag();
            // A fresh dialog is built on every tap, taking the bean and the listener as they are
            // at that moment.
            ChoosePayMethodDialog dialog = new ChoosePayMethodDialog(
                    v.getContext());
            dialog.setPayTypeVerBean(payType);
            dialog.setPayModeListener(chooseListener);
            dialog.show();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View v = inflater.inflate(R.layout.binder_recharge_pay_type_ver, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Looks up each child view once per holder, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView verNameText;
        TextView rechargeMethodText;
        ImageView verIcon;
        View verChooseLayout;
        TextView immediateReductionText;

        ViewHolder(View itemView) {
            super(itemView);
            verNameText=itemView.findViewById(R.id.tv_ver_name);
            rechargeMethodText=itemView.findViewById(R.id.tv_recharge_method);
            verIcon=itemView.findViewById(R.id.iv_ver_icon);
            verChooseLayout=itemView.findViewById(R.id.ll_ver_choose);
            immediateReductionText=itemView.findViewById(R.id.tv_immediate_reduction);
        }
    }

    /**
     * Call before the user can tap a row; the value applies to all rows.
     */
    public void setChooseListener(StringClickListener chooseListener) {
        this.chooseListener = chooseListener;
    }
}
