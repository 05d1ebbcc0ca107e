/*
 * Binds one recharge coin product cell and reports taps to a listener. Because holders are
 * recycled, each bind first resets every view to a default, then fills title, price and subtitle
 * as HTML and loads the optional icon and static label images. Only the item whose
 * default_selected is "1" gets the animated label, tag-stripped plain text, highlight colour,
 * selected background and tick. The tapped item reaches onClick through the container's view tag
 * and goes to the listener given to setOnItemClickListener.
 */
package com.obdario.pay.adapter;

import android.animation.ValueAnimator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.obdario.R;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.control.init.ApplicationBase;

import org.jetbrains.annotations.NotNull;

/**
 * 充值-> 钻石item
 */
public class CommonRechargeCoinsBinder extends BaseBinder<ProductListDataBean, CommonRechargeCoinsBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Matches any run from '<' to the next '>'. For example, "<b>60</b> coins" becomes "60 coins".
     */
    public static final String HTML_TAG_REGEX = "<[^>]+>";
    private boolean showArrow;

    @Override
    protected void onBindViewHolder(ViewHolder holder, @NotNull ProductListDataBean item) {

        // Stored so onClick can tell which product the tapped container shows.
        holder.container.setTag(item);
        holder.coinIcon.setVisibility(View.GONE);
        holder.selectedIcon.setVisibility(View.GONE);
        holder.coinText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getList_title())));
        holder.moneyValueText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getPrice_text())));
        holder.moneyText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getPrice_text_tag())));
        holder.descText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getSubtitle())));
        // Image resource 0 clears any label left by a previous item on this recycled holder.
        // Repeat count 0 below likewise stops a loop started when the holder last showed a
        // selected item.
        holder.staticLabel.setImageResource(0);
        holder.dynamicLabel.setVisibility(View.GONE);
        holder.dynamicLabel.setRepeatCount(0);

        if (!StringUtils2.isNullOrEmpty(item.getIcon())) {
            holder.coinIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(item.getIcon()), holder.coinIcon, 0);
        }

        if (!StringUtils2.isNullOrEmpty(item.getStatic_tag())) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(item.getStatic_tag()), holder.staticLabel, 0);
        }

        // Only the exact string "1" counts as selected. Any other value, null included, takes the
        // unselected branch.
        if ("1".equals(item.getDefault_selected())) {

            // 展示动态
            if (!StringUtils2.isNullOrEmpty(item.getDynamic_tag()) && CommonUtils.isHttpUrl(item.getDynamic_tag())) {
                holder.dynamicLabel.setVisibility(View.VISIBLE);
                holder.dynamicLabel.setRepeatCount(ValueAnimator.INFINITE);
                holder.dynamicLabel.setAnimationUrl(StringUtils2.nullToEmpty(item.getDynamic_tag()));
            }

            // For the selected cell, these three views have their HTML-rendered text replaced by
            // plain text with tags removed, overriding what was set above.
            setStrippedText(holder.coinText, item.getList_title());
            setStrippedText(holder.moneyText, item.getPrice_text_tag());
            setStrippedText(holder.moneyValueText, item.getPrice_text());

            // Colour and background are set in both branches, so a recycled holder never keeps the
            // other state's look.
            holder.coinText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_app_color));
            holder.container.setBackgroundResource(R.drawable.shape_recharge_corner_selcted_bg);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.coinText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_app_black_text_color));
            holder.container.setBackgroundResource(R.drawable.shape_recharge_corner_bg);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_recharge) {
            ProductListDataBean vo = (ProductListDataBean) v.getTag();
            // A missing tag or no listener means the click is ignored.
            if (onItemClickListener != null && vo != null) {
                onItemClickListener.OnItemClick(v, vo);
            }
        }
    }

    @NotNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_recharge_coins_common, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 解析要展示的text，此处去除可能存在的html标签
     */
    private void setStrippedText(TextView textView, String text) {
        // Null becomes "" so that replaceAll is never called on null.
        text = StringUtils2.nullToEmpty(text);
        String strippedTextContent = text.replaceAll(HTML_TAG_REGEX, "");
        strippedTextContent = StringUtils2.nullToEmpty(strippedTextContent);
        textView.setText(strippedTextContent);
    }


    /**
     * Recycle View holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView coinText;
        TextView moneyText;
        TextView moneyValueText;
        TextView descText;
        LottieImageView dynamicLabel;
        ImageView staticLabel;
        ImageView coinIcon;
        ImageView selectedIcon;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_recharge);
            // The same binder instance listens to every holder it creates.
            container.setOnClickListener(CommonRechargeCoinsBinder.this);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            coinIcon = itemView.findViewById(com.zq.ms.R.id.iv_coin);
            staticLabel = itemView.findViewById(R.id.iv_label_static);
            dynamicLabel = itemView.findViewById(R.id.iv_label_dynamic);
            moneyText = itemView.findViewById(R.id.tv_money);
            moneyValueText = itemView.findViewById(R.id.tv_money_value);
            coinText = itemView.findViewById(R.id.tv_coin);
            descText = itemView.findViewById(com.zq.ms.R.id.tv_desc);
        }
    }


    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }



    /** A click listener told the ProductListDataBean of the clicked row (lets a lambda use the item's type). */
    public interface CoinClickListener extends ItemClickListener<ProductListDataBean> {
    }

    /**
     * Forwards the listener unchanged to BaseBinder.
     */
    public void setOnItemClickListener(CoinClickListener listener) {
        super.setOnItemClickListener(listener);
    }
}
