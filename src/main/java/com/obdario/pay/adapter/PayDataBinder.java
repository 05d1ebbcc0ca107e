/*
 * Binds a recharge coins section: an optional header arrow and a three-column grid of coin
 * products, followed by an optional "see more" cell. Each bind builds a fresh list,
 * MultiTypeAdapter and pair of child binders, so selection is kept in the products'
 * default_selected flags, not in the holder. Selecting a coin clears the flag on every product,
 * sets it on the tapped one, notifies coinSelectListener and redraws. The arrow tap logs
 * "recharge_more" and passes arrow_tag to arrowListener.
 */
package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pay.model.PayDataBean;
import com.obdario.pay.model.PayDataMoreBean;
import com.obdario.recharge.callback.GenericClickListener;
import com.obdario.recharge.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 充值-> 钻石
 */
public class PayDataBinder extends BaseBinder<PayDataBean, PayDataBinder.ViewHolder> {

    /**
     * Receives the item's arrow_tag when the header arrow area is tapped.
     */
    private ResultCallback arrowListener;//右侧点击事件
    private GenericClickListener<ProductListDataBean> coinSelectListener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder vh, @NonNull PayDataBean item) {

        // Only "1" shows the arrow. The click listener is set again on each bind so it sends the
        // current item's tag.
        if ("1".equals(item.getShow_arrow())) {//显示右侧点击事件

            vh.tagLayout.setVisibility(View.VISIBLE);

            vh.tagLayout.setOnClickListener((v) -> {
                // The event is tracked even when no arrowListener is set.
                AnalyticsTracker.getInstance().trackEvent("recharge_more");
                if (arrowListener != null) {
                    arrowListener.onResult(item.getArrow_tag());
                }
            });
        } else {
            vh.tagLayout.setVisibility(View.GONE);
        }

        // Products come first, then at most one "see more" cell last. For example, 5 products plus
        // content give 6 cells.
        List<Object> dataList = new ArrayList<>();

        if (EmptyUtils.isNotEmpty(item.getDataBeans())) {//钻石消息列表
            dataList.addAll(item.getDataBeans());
        }

        if (StringUtils2.isNotEmpty(item.getList_arrow_content())) {// 底部查看更多
            PayDataMoreBean moreBean = new PayDataMoreBean();
            moreBean.setContent(item.getList_arrow_content());
            moreBean.setTag(item.getList_arrow_tag());
            dataList.add(moreBean);
        }

        MultiTypeAdapter adapter = new MultiTypeAdapter(dataList);
        CommonRechargeCoinsBinder coinsBinder = new CommonRechargeCoinsBinder();
        coinsBinder.setShowArrow("1".equals(item.getShow_arrow()));
        coinsBinder.setOnItemClickListener((v, item1) -> {
            // 选择了改item，其他的各类item复位
            for (Object obj : dataList) {
                if (obj instanceof ProductListDataBean) {
                    ((ProductListDataBean) obj).setDefault_selected("0");
                }
            }

            item1.setDefault_selected("1");
            if (coinSelectListener != null) {
                coinSelectListener.onClick(item1);
            }
            // The redraw makes CommonRechargeCoinsBinder re-read every flag, which moves the
            // highlight and tick to the tapped cell.
            adapter.notifyDataSetChanged();
        });

        CommonRechargeCoinMoreBinder coinMoreBinder = new CommonRechargeCoinMoreBinder();

        // A recycled RecyclerView keeps its decorations, so the count check adds spacing only once
        // instead of stacking it on every bind.
        if (vh.recyclerView.getItemDecorationCount() == 0) {
            GridSpacingItemDecoration dividerItemDecoration = new GridSpacingItemDecoration(3,
                    DensityUtils.dp2px(ApplicationBase.instance, 10),
                    DensityUtils.dp2px(ApplicationBase.instance, 10),
                    false, false);
            vh.recyclerView.addItemDecoration(dividerItemDecoration);
        }

        adapter.register(ProductListDataBean.class, coinsBinder);
        adapter.register(PayDataMoreBean.class, coinMoreBinder);

        // A new layout manager and adapter replace the previous ones on every bind.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(vh.recyclerView.getContext(), 3);
        vh.recyclerView.setLayoutManager(linearLayoutManager);
        vh.recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_pay_data, parent, false);
        return new ViewHolder(view);
    }


    public void setArrowListener(ResultCallback arrowListener) {
        this.arrowListener = arrowListener;
    }

    public void setCoinSelectListener(GenericClickListener<ProductListDataBean> coinSelectListener) {
        this.coinSelectListener = coinSelectListener;
    }

    /**
     * Recycle View holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        RelativeLayout tagLayout;

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_data);
            tagLayout = itemView.findViewById(R.id.rl_tag);
        }
    }
}
