/*
 * Shows one benefit row per item: an icon loaded from a URL, a plain name and a description parsed
 * as HTML. Null fields are turned into empty strings first, so every bind overwrites all three
 * views of a recycled row.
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
import com.obdario.more.entity.NobleRight;

public class BuyNobleSuccBinder extends BaseBinder<NobleRight, BuyNobleSuccBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(ViewHolder holder, NobleRight item) {
        // The (Object) cast picks the display overload that takes an Object source; an empty URL
        // is passed as it is.
        ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(item.getImg_url()), holder.icon);
        holder.title.setText(StringUtils2.nullToEmpty(item.getName()));
        // Html.fromHtml turns markup such as <b> in the description into styling instead of
        // showing the tags as text.
        holder.desc.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getDescription())));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_buy_noble_succ,parent,false);
        return new ViewHolder(root);
    }


    /**
     * All three ids must exist in the inflated layout; a missing one leaves its field null and the
     * next bind throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView title;
        private TextView desc;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(com.zq.ms.R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
            desc = view.findViewById(com.zq.ms.R.id.tv_desc);
        }
    }
}
