/*
 * Binds "super number" shop items. Each row shows background and cover images, an optional icon, a
 * gold icon, the number text and the price. The number's colour and rendering depend on
 * number_color: a supplied colour is parsed and the number shown as plain text, and without one a
 * fixed fallback colour is used and the number is parsed as HTML. Row clicks reach the listener
 * held in the binder field, read when the click occurs.
 */
package com.obdario.view.adapter.binder;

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
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.view.model.bean.StoneSuperNumBean;

import me.drakeet.multitype.ItemViewBinder;

public class PropsSuperNumBinder extends ItemViewBinder<StoneSuperNumBean, PropsSuperNumBinder.ViewHolder> {

    /**
     * Looked up by the click handler at click time. A null value means clicks are ignored.
     */
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_props_super_num_item, parent, false);
        return new ViewHolder(root);
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StoneSuperNumBean item) {
        // The icon view's visibility follows whether number_icon is non-empty. Its image is still
        // requested below in either case.
        if (StringUtils2.isNotEmpty(item.getNumber_icon())) {
            holder.iconImage.setVisibility(View.VISIBLE);
        } else {
            holder.iconImage.setVisibility(View.GONE);
        }
        // All four images load with placeholder 0, each from its own URL on the item.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.backImage.getContext(), item.getNumber_bg_2(), holder.backImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.coverImage.getContext(), item.getNumber_bg(), holder.coverImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.iconImage.getContext(), item.getNumber_icon(), holder.iconImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.goldIcon.getContext(), item.getPrice_icon(), holder.goldIcon, 0);

            // Example: number_color "#FF0000" is parsed and applied, and the number is set as
            // literal text. With no colour, the fallback colour is applied and the number passes
            // through Html.fromHtml, so any markup in it is rendered.
            if (StringUtils2.isNotEmpty(item.getNumber_color())) {
            holder.numberText.setTextColor(ColorUtils2.parseColor(item.getNumber_color()));
            // nullToEmpty turns a missing number into empty text rather than passing null.
            holder.numberText.setText(StringUtils2.nullToEmpty(item.getNumber()));
        } else {
            holder.numberText.setTextColor(ColorUtils2.parseColor("#863500"));
            holder.numberText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getNumber())));
        }
        // The price is always interpreted as HTML, whatever the number branch chose. A null price
        // becomes empty text first.
        holder.moneyText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getPrice())));

        // The handler is rebuilt on every bind, so the listener always receives the item now shown
        // in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener){
                    listener.OnItemClick(view, item);
                }
            }
        });

        // A blank new_tips hides the badge. Otherwise its value is loaded as the badge image URL.
        if (StringUtils2.isBlank(item.getNew_tips())){
            holder.newTipsIcon.setVisibility(View.GONE);
        }else {
            holder.newTipsIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.newTipsIcon.getContext(), item.getNew_tips(), holder.newTipsIcon, 0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView backImage;
        private ImageView coverImage;
        private TextView numberText;
        private ImageView iconImage;
        private ImageView goldIcon;
        private TextView moneyText;
        private ImageView newTipsIcon;

        /**
         * Finds each child view once per holder. The cover and icon ids come from a different R
         * class than the rest.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);

            backImage = itemView.findViewById(R.id.iv_back);
            coverImage = itemView.findViewById(com.zq.ms.R.id.iv_cover);
            numberText = itemView.findViewById(R.id.tv_number);
            iconImage = itemView.findViewById(com.zq.ms.R.id.iv_icon);
            goldIcon = itemView.findViewById(R.id.iv_gold);
            moneyText = itemView.findViewById(R.id.tv_money);
            newTipsIcon = itemView.findViewById(R.id.new_tips_iv);

        }
    }

}
