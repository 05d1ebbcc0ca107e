/*
 * Binds the payment-method section of a recharge page: a title and a two-column grid of choices
 * built from the comma-separated pay_modes string. Each holder creates its own list, item binder
 * and MultiTypeAdapter once, and every bind clears and refills that same list. The chosen mode
 * lives in two places. The item binder's selectedPayMode drives drawing, and the bean's
 * selected_pay keeps the choice across rebinds. A tap updates both.
 */
package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.binder.RechargePayTypeItemBinder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 充值 -> 支付item -> title、支付方式子item
 */
public class CommonRechargePayTypeBinder extends BaseBinder<RechargePayTypeBean, CommonRechargePayTypeBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NotNull ViewHolder vh, RechargePayTypeBean item) {

        // The title is set only when non-empty. Otherwise the holder keeps whatever text it
        // already showed.
        if (StringUtils2.isNotEmpty(item.getTitle())) {
            vh.titleText.setText(item.getTitle());
        }

        // The listener is replaced on each bind so the lambda captures the current bean. A tap
        // moves the drawing mode, redraws every cell so the old tick clears, and saves the mode on
        // the bean.
        vh.payTypeBinder.setOnItemClickListener((view, item1) -> {
            vh.payTypeBinder.selectedPayMode = item1.getPay_mode();
            vh.adapter.notifyDataSetChanged();

            item.setSelected_pay(item1.getPay_mode());
        });
        // Restores the bean's saved choice before the list is rebuilt, so the redraw at the end
        // ticks it.
        vh.payTypeBinder.selectedPayMode = item.getSelected_pay();

        // Clearing first means a bind with fewer modes, or none, never keeps entries from the
        // previous item.
        vh.payTypes.clear();
        if (StringUtils2.isNotEmpty(item.getPay_modes())) {
            // For example, "alipay,wxpay" gives two entries in that order. Java's split drops
            // trailing empty strings, so "alipay," gives one entry.
            String[] split = item.getPay_modes().split(",");

            if (ObjectChecks.isNotEmpty(split)) {
                List<String> pays = Arrays.asList(split);

                for (String pay : pays) {

                    RechargePayTypeItemBean bean = new RechargePayTypeItemBean(StringUtils2.nullToEmpty(pay));
                    // Built-in icon and name come first. A pay_list entry then overrides the icon
                    // URL and the name only when each is non-empty, while corner mark and
                    // reduction are always copied, with null turned into "".
                    if ("alipay".equals(pay)) {
                        bean.setResId(R.drawable.recharge_icon_zhi);
                        bean.setText("支付宝");

                        if (item.getPay_list() != null && item.getPay_list().getAlipay() != null) {
                            PayListDataBean payListDataBean = item.getPay_list().getAlipay();

                            if (!StringUtils2.isNullOrEmpty(payListDataBean.getIcon())) {
                                bean.setResUrl(payListDataBean.getIcon());
                            }

                            if (!StringUtils2.isNullOrEmpty(payListDataBean.getName())) {
                                bean.setText(payListDataBean.getName());
                            }
                            bean.setCorner_mark(StringUtils2.nullToEmpty(payListDataBean.getCorner_mark()));
                            bean.setImmediate_reduction(StringUtils2.nullToEmpty(payListDataBean.getImmediate_reduction()));

                        }
                    } else if ("wxpay".equals(pay)) {
                        // Same rule as alipay: local defaults, then non-empty server values win.
                        bean.setResId(R.drawable.recharge_icon_wechat);
                        bean.setText("微信支付");

                        if (item.getPay_list() != null && item.getPay_list().getWxpay() != null) {
                            PayListDataBean payListDataBean = item.getPay_list().getWxpay();

                            if (!StringUtils2.isNullOrEmpty(payListDataBean.getIcon())) {
                                bean.setResUrl(payListDataBean.getIcon());
                            }

                            if (!StringUtils2.isNullOrEmpty(payListDataBean.getName())) {
                                bean.setText(payListDataBean.getName());
                            }
                            bean.setCorner_mark(StringUtils2.nullToEmpty(payListDataBean.getCorner_mark()));
                            bean.setImmediate_reduction(StringUtils2.nullToEmpty(payListDataBean.getImmediate_reduction()));
                        }
                    }

                    // Codes other than alipay and wxpay are still added, holding just the code
                    // with no icon or text set here.
                    vh.payTypes.add(bean);
                }
            }
        }
        // Refresh runs for an empty pay_modes too, so the cleared list leaves the screen.
        vh.adapter.notifyDataSetChanged();
    }

    @NotNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_recharge_pay_type_common, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Recycle View holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView titleText;

        List<RechargePayTypeItemBean> payTypes = new ArrayList<>();
        RechargePayTypeItemBinder payTypeBinder = new RechargePayTypeItemBinder();
        MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(com.zq.ms.R.id.recyclerView);
            titleText = itemView.findViewById(R.id.tv_recharge_method);

            // The decoration is added once, in the constructor, so rebinding never stacks more
            // spacing.
            GridSpacingItemDecoration dividerItemDecoration = new GridSpacingItemDecoration(2,
                    DeviceInfoUtils.dpToPx(ApplicationBase.instance, 12), 0,
                    false, false);
            recyclerView.addItemDecoration(dividerItemDecoration);
            // GridLayoutManager is a LinearLayoutManager subclass; here it has two vertical
            // columns.
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Bind code refills payTypes and calls notifyDataSetChanged on this adapter, so it
            // depends on this adapter reading that same list object.
            adapter = new MultiTypeAdapter(payTypes);
            adapter.register(RechargePayTypeItemBean.class, payTypeBinder);
            recyclerView.setAdapter(adapter);
        }
    }


}
