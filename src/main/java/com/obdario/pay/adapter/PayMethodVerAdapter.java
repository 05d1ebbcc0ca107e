/*
 * Shows payment-method items in a vertical list through BaseQuickAdapter, using one row layout.
 * Each row gets an icon, a name and a tick or untick mark. The single selectedPayMode field,
 * "wxpay" until changed, decides which rows are ticked. The setter does not refresh rows, so the
 * caller must notify the adapter for the change to show.
 */
package com.obdario.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.entity.RechargePayTypeItemBean;

import java.util.List;

public class PayMethodVerAdapter extends BaseQuickAdapter<RechargePayTypeItemBean, BaseViewHolder> {
    public String selectedPayMode = "wxpay";

    public PayMethodVerAdapter(@Nullable List<RechargePayTypeItemBean> data) {
        super(R.layout.item_pay_method_ver, data);
    }

    public void setSelectedPayMode(String selectedPayMode) {
        this.selectedPayMode = selectedPayMode;
    }

    public String getSelectedPayMode() {
        return selectedPayMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RechargePayTypeItemBean item) {
        ImageView ivIcon = helper.getView(com.zq.ms.R.id.iv_icon);
        // When an icon URL exists it is loaded with resId as the placeholder. Otherwise the local
        // resource is drawn directly.
        if (!StringUtils2.isNullOrEmpty(item.getResUrl())) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(ivIcon.getContext(), (Object) StringUtils2.nullToEmpty(item.getResUrl()), ivIcon, item.getResId());
        } else {
            ivIcon.setImageResource(item.getResId());
        }

        ivIcon.setImageResource(item.getResId());
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getText());
        ImageView chooseView = helper.getView(R.id.iv_choose);
        // Matching is by pay_mode string. A null selection ticks no row, and items sharing a mode
        // are all ticked.
        if (selectedPayMode != null && selectedPayMode.equals(item.getPay_mode())) {
            chooseView.setImageResource(R.drawable.recharge_popup_tick);
        } else {
            chooseView.setImageResource(R.drawable.recharge_popup_untick);
        }
    }
}
