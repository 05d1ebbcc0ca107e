/*
 * Shows one description row: a title and subtitle parsed as HTML, with an image loaded from a URL.
 * Null fields become empty strings, so each bind overwrites all three views of a recycled row and
 * clears text from an earlier item.
 */
package com.obdario.more.adapter.binder;

import android.text.Html;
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
import com.obdario.common.entity.DescListBean;

public class RechargePaySuccBinder extends BaseBinder<DescListBean,RechargePaySuccBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, DescListBean item) {
        // Html.fromHtml renders tags in the title and subtitle as styling instead of literal text.
        holder.title.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getTitle())));
        holder.subtitle.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getSubtitle())));
        // The (Object) cast selects the display overload that takes an Object source; an empty URL
        // is passed on as it is.
        ImageLoadHelper.getInstance().display(holder.itemView.getContext(),(Object) StringUtils2.nullToEmpty(item.getImg_url()),holder.icon);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_recharge_pay_succ,parent,false);
        return new ViewHolder(root);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView subtitle;
        ImageView icon;

        /**
         * All three ids must be in the inflated layout, or the matching field is null and the
         * first bind throws.
         */
        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_name);
            subtitle = view.findViewById(R.id.tv_coin_value);
            icon = view.findViewById(com.zq.ms.R.id.iv_icon);
        }
    }
}
