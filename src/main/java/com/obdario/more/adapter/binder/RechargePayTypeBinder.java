/*
 * Binds a payment-method section: a title, a divider and a two-column grid of payment options
 * built from the item's comma-separated list of modes. Each holder owns its nested adapter, item
 * binder and item list. On each bind the list is cleared and rebuilt, and the item's selected mode
 * is copied into the item binder. Tapping an option writes its mode into the nested binder, so the
 * grid redraws the selection, and back into the section item, so the choice survives a later
 * rebind.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class RechargePayTypeBinder extends BaseBinder<RechargePayTypeBean,RechargePayTypeBinder.ViewHolder> {
    private boolean compact = false;

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeBean item) {
        // Every margin is assigned in both branches on each bind, because holders are recycled:
        // compact hides the divider and uses a 9dp title margin and a 3dp grid margin, the normal
        // mode shows it and uses 11dp and 13dp.
        if (compact){
            holder.divider.setVisibility(View.GONE);
            MarginLayoutParams layoutParams = (MarginLayoutParams) holder.methodTitle.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(ApplicationBase.instance,9);
            holder.methodTitle.setLayoutParams(layoutParams);

            MarginLayoutParams layoutParams1 = (MarginLayoutParams) holder.recyclerView.getLayoutParams();
            layoutParams1.topMargin = DensityUtils.dpToPx(ApplicationBase.instance,3);
            holder.recyclerView.setLayoutParams(layoutParams1);

        }else {
            holder.divider.setVisibility(View.VISIBLE);
            MarginLayoutParams layoutParams = (MarginLayoutParams) holder.methodTitle.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(ApplicationBase.instance,11);
            holder.methodTitle.setLayoutParams(layoutParams);

            MarginLayoutParams layoutParams1 = (MarginLayoutParams) holder.recyclerView.getLayoutParams();
            layoutParams1.topMargin = DensityUtils.dpToPx(ApplicationBase.instance,13);
            holder.recyclerView.setLayoutParams(layoutParams1);
        }
        // The title is replaced only when non-empty; otherwise the view keeps the text it already
        // shows.
        if(StringUtils2.isNotEmpty(item.getTitle())){
            holder.methodTitle.setText(item.getTitle());
        }
        // For dialog use the divider's top and bottom margins are set to zero, its side margins
        // are kept and its background is removed.
        if (item.isDialog()){
            MarginLayoutParams layoutParams = (MarginLayoutParams) holder.divider.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin,0,layoutParams.rightMargin,0);
            holder.divider.setBackgroundResource(0);
            holder.divider.setLayoutParams(layoutParams);
        }
        // The listener is set on every bind so it captures the current section item. Order
        // matters: the selected mode is set before notifying so the cells redraw with it, and it
        // is then stored on the item so the copy below restores it on the next bind.
        holder.itemBinder.setOnItemClickListener(new ItemClickListener<RechargePayTypeItemBean>() {
            @Override
            public void OnItemClick(View view, RechargePayTypeItemBean payTypeItem) {
                holder.itemBinder.selectedPayMode = payTypeItem.getPay_mode();
                holder.adapter.notifyDataSetChanged();
                item.setSelected_pay(payTypeItem.getPay_mode());
            }
        });
        // The selection is copied before the list is rebuilt, so the cells drawn by the notify at
        // the end show this item's choice, not the previous item's.
        holder.itemBinder.selectedPayMode = item.getSelected_pay();
        holder.items.clear();

        // A comma-separated list. For example, "alipay,wxpay" gives two cells, in that order. An
        // empty or null list leaves the grid cleared.
        if(StringUtils2.isNotEmpty(item.getPay_modes())){
            // String.split drops trailing empty strings, so "alipay,wxpay," still gives two cells;
            // an empty entry between commas still becomes a cell.
            String[] payModes = item.getPay_modes().split(",");
            if(ObjectChecks.isNotEmpty(payModes)){
                List<String> payModeList = Arrays.asList(payModes);
                for (String payMode: payModeList) {
                    // A mode other than the two known ones still gets a cell, with only its mode
                    // set and no icon or text.
                    RechargePayTypeItemBean itemBean = new RechargePayTypeItemBean(StringUtils2.nullToEmpty(payMode));
                    // The built-in drawable and label are defaults. A pay_list entry replaces the
                    // icon URL and the name only when they are non-empty, while the corner mark
                    // and the reduction text are always copied, with null turned into empty.
                    if("alipay".equals(payMode)){
                        itemBean.setResId(R.drawable.recharge_icon_zhi);
                        itemBean.setText("支付宝");
                        if(item.getPay_list()!=null && item.getPay_list().getAlipay()!=null){
                            PayListDataBean aliPayBean = item.getPay_list().getAlipay();
                            if(!StringUtils2.isNullOrEmpty(aliPayBean.getIcon())){
                                itemBean.setResUrl(aliPayBean.getIcon());
                            }
                            if(!StringUtils2.isNullOrEmpty(aliPayBean.getName())){
                                itemBean.setText(aliPayBean.getName());
                            }
                            itemBean.setCorner_mark(StringUtils2.nullToEmpty(aliPayBean.getCorner_mark()));
                            itemBean.setImmediate_reduction(StringUtils2.nullToEmpty(aliPayBean.getImmediate_reduction()));
                        }
                    }else if("wxpay".equals(payMode)){
                        itemBean.setResId(R.drawable.recharge_icon_wechat);
                        itemBean.setText("微信支付");
                        if(item.getPay_list()!=null && item.getPay_list().getWxpay()!=null){
                            PayListDataBean wxPayBean = item.getPay_list().getWxpay();
                            if(!StringUtils2.isNullOrEmpty(wxPayBean.getIcon())){
                                itemBean.setResUrl(wxPayBean.getIcon());
                            }
                            if(!StringUtils2.isNullOrEmpty(wxPayBean.getName())){
                                itemBean.setText(wxPayBean.getName());
                            }
                            itemBean.setCorner_mark(StringUtils2.nullToEmpty(wxPayBean.getCorner_mark()));
                            itemBean.setImmediate_reduction(StringUtils2.nullToEmpty(wxPayBean.getImmediate_reduction()));
                        }
                    }
                    holder.items.add(itemBean);
                }
            }
        }
        // One notify after the rebuild covers both the clear and the adds; it also runs when the
        // mode list was empty, so the grid shows nothing.
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_recharge_pay_type,parent,false);
        return new ViewHolder(root);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        TextView methodTitle;
        View divider;
        /**
         * Each holder has its own binder and list, so a selection in one section never appears in
         * another.
         */
        RechargePayTypeItemBinder itemBinder = new RechargePayTypeItemBinder();
        MultiTypeAdapter adapter;
        List items = new ArrayList();

        ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(com.zq.ms.R.id.recyclerView);
            methodTitle = view.findViewById(R.id.tv_recharge_method);
            divider = view.findViewById(R.id.view_divider);
            // The 2 passed here and the span count of 2 given to GridLayoutManager below are kept
            // equal; the spacing is 12dp converted to pixels.
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 12.0F), 0, false,false);
            recyclerView.addItemDecoration(itemDecoration);
            // GridLayoutManager extends LinearLayoutManager, so setOrientation applies; with
            // vertical orientation options fill rows two at a time, and three modes give two rows.
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(view.getContext(), 2);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is built on the holder's items list, so the clear and the adds in
            // onBindViewHolder change what it shows once it is notified.
            adapter = new MultiTypeAdapter(items);
            adapter.register(RechargePayTypeItemBean.class, itemBinder);
            recyclerView.setAdapter(adapter);
        }
    }
}
