/*
 * Shows a bottom-anchored dialog that lists recharge payment modes and reports the tapped mode's
 * string to a StringClickListener, then closes. Callers set the RechargePayTypeVerBean and
 * listener before showing; onCreate attaches the inflated layout, initViews builds the
 * RecyclerView and adapter over payItems, and refreshPayMethods fills payItems from the bean. Each
 * comma-separated mode becomes one row, with built-in icon and label for alipay and wxpay that
 * server-supplied pay_list data may override.
 */
package com.obdario.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pay.adapter.PayMethodVerAdapter;
import com.obdario.pay.model.RechargePayTypeVerBean;
import com.obdario.recharge.callback.StringClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择充值方式弹框
 */
public class ChoosePayMethodDialog extends BaseDialog {

    private View dialogView;

    private PayMethodVerAdapter payMethodAdapter;
    /**
     * Passed to the adapter in initViews and also read by the click handler, so a row's position
     * indexes this list; it is cleared and refilled in place rather than reassigned.
     */
    private ArrayList<RechargePayTypeItemBean> payItems = new ArrayList<>();
    private RecyclerView payRecyclerView;
    private RechargePayTypeVerBean payTypeVerBean;

    private StringClickListener payModeListener;

    public ChoosePayMethodDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }
        // Inflated here but attached only in onCreate, so the views inside it exist before the
        // dialog is first shown.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pay, null);
    }

    private void initViews() {
        payRecyclerView = dialogView.findViewById(R.id.rv_pay);
        View closeView = dialogView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(view -> dismiss());

        payMethodAdapter = new PayMethodVerAdapter(payItems);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        payRecyclerView.setAdapter(payMethodAdapter);
        // The listener gets the pay_mode of the tapped row, and the dialog is dismissed whether or
        // not a listener is set.
        payMethodAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (payModeListener != null) {
                payModeListener.onClick(payItems.get(position).getPay_mode());
            }
            dismiss();
        });
    }

    /**
     * Needs initViews to have run first, because it ends by calling into payMethodAdapter, which
     * initViews creates.
     */
    public void refreshPayMethods() {
        // With no bean, the current rows and selection are left as they are.
        if (payTypeVerBean == null) return;

        payItems.clear();
        // Row order follows the string: "wxpay,alipay" gives WeChat first, then Alipay. Tokens are
        // not trimmed, so " wxpay" matches neither branch; such tokens, and any unknown mode,
        // still become rows carrying only the mode string. Trailing empty tokens are dropped by
        // split.
        if (StringUtils2.isNotEmpty(payTypeVerBean.getPay_modes())) {
            String[] split = payTypeVerBean.getPay_modes().split(",");
            if (ObjectChecks.isNotEmpty(split)) {
                List<String> stringList = Arrays.asList(split);
                for (String str : stringList) {
                    RechargePayTypeItemBean itemBean = new RechargePayTypeItemBean(StringUtils2.nullToEmpty(str));
                    if ("alipay".equals(str)) {
                        // The built-in icon and label are set first. A pay_list entry then
                        // replaces the icon URL and label only when its value is non-empty, while
                        // the corner mark and reduction text are always overwritten, with empty
                        // strings standing in for nulls.
                        itemBean.setResId(R.drawable.recharge_icon_zhi);
                        itemBean.setText("支付宝");
                        if (payTypeVerBean.getPay_list() != null && payTypeVerBean.getPay_list().getAlipay() != null) {
                            PayListDataBean alipay = payTypeVerBean.getPay_list().getAlipay();
                            if (!StringUtils2.isNullOrEmpty(alipay.getIcon())) {
                                itemBean.setResUrl(alipay.getIcon());
                            }
                            if (!StringUtils2.isNullOrEmpty(alipay.getName())) {
                                itemBean.setText(alipay.getName());
                            }
                            itemBean.setCorner_mark(StringUtils2.nullToEmpty(alipay.getCorner_mark()));
                            itemBean.setImmediate_reduction(StringUtils2.nullToEmpty(alipay.getImmediate_reduction()));
                        }
                    } else if ("wxpay".equals(str)) {
                        itemBean.setResId(R.drawable.recharge_icon_wechat);
                        itemBean.setText("微信支付");
                        if (payTypeVerBean.getPay_list() != null && payTypeVerBean.getPay_list().getWxpay() != null) {
                            PayListDataBean wxpay = payTypeVerBean.getPay_list().getWxpay();
                            if (!StringUtils2.isNullOrEmpty(wxpay.getIcon())) {
                                itemBean.setResUrl(wxpay.getIcon());
                            }
                            if (!StringUtils2.isNullOrEmpty(wxpay.getName())) {
                                itemBean.setText(wxpay.getName());
                            }
                            itemBean.setCorner_mark(StringUtils2.nullToEmpty(wxpay.getCorner_mark()));
                            itemBean.setImmediate_reduction(StringUtils2.nullToEmpty(wxpay.getImmediate_reduction()));
                        }
                    }
                    payItems.add(itemBean);
                }
            }
        }
        // The selected mode is passed on even when no rows were built, and the adapter is notified
        // after the list has been fully rebuilt.
        payMethodAdapter.setSelectedPayMode(payTypeVerBean.getSelected_pay());
        payMethodAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews must come before refreshPayMethods so the adapter exists when the list is
        // filled.
        initViews();
        refreshPayMethods();
    }

    public void setPayTypeVerBean(RechargePayTypeVerBean payTypeVerBean) {
        this.payTypeVerBean = payTypeVerBean;
    }

    public void setPayModeListener(StringClickListener payModeListener) {
        this.payModeListener = payModeListener;
    }
}
