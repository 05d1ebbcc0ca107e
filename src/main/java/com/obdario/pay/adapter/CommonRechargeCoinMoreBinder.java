/*
 * Renders the "see more" cell at the end of a recharge coin grid. It binds the item's content text
 * and, on a tap of the container, passes the item's tag and the tapped view's context to
 * NavigationHelper.handleCommonTag. The item travels from bind to click as the container's view
 * tag. One binder instance acts as the click listener for every holder it creates.
 */
package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.pay.model.PayDataMoreBean;

/**
 * 充值-> 钻石item -> 查看更多 view
 */
public class CommonRechargeCoinMoreBinder extends BaseBinder<PayDataMoreBean, CommonRechargeCoinMoreBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PayDataMoreBean item) {
        // onClick reads this tag back. Rebinding a recycled holder overwrites it, so a click acts
        // on the item currently shown.
        holder.rechargeContainer.setTag(item);
        holder.contentText.setText(item.getContent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_recharge) {
            PayDataMoreBean vo = (PayDataMoreBean) v.getTag();
            NavigationHelper.handleCommonTag(vo.getTag(),v.getContext());
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_recharge_coins_more, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Recycle View holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;
        View rechargeContainer;

        ViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            rechargeContainer = itemView.findViewById(R.id.cl_recharge);
            // The listener is attached once, when the holder is created, not on every bind.
            rechargeContainer.setOnClickListener(CommonRechargeCoinMoreBinder.this);
        }
    }
}
