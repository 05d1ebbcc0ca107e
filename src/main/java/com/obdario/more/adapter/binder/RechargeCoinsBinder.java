/*
 * Binds one purchasable product as a tile. Texts are parsed as HTML and can take font sizes from
 * the item, the icon and static label images are optional, and an item marked default-selected
 * gets a selected look with a looping animation. Each bind first resets the visibilities, the
 * label image and the animation repeat count, because holders are recycled and the later steps
 * only switch things on. The binder itself listens for clicks on tiles: onClick reads the item
 * from the tile's tag and passes it to the item click listener.
 */
package com.obdario.more.adapter.binder;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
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
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;

public class RechargeCoinsBinder extends BaseBinder<ProductListDataBean,RechargeCoinsBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Matches any run from a < to the next >; for example "<b>60</b> coins" becomes "60 coins"
     * when replaced with the empty string.
     */
    public static final String HTML_TAG_REGEX = "<[^>]+>";

    @Override
    protected void onBindViewHolder(ViewHolder holder, ProductListDataBean item) {
        // onClick reads the product back from this tag, so the tag has to follow each rebind.
        holder.container.setTag(item);
        holder.coinIcon.setVisibility(View.GONE);
        holder.selectedIcon.setVisibility(View.GONE);
        holder.titleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getList_title())));
        holder.priceText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getPrice_text())));
        holder.priceTagText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getPrice_text_tag())));
        holder.subtitleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getSubtitle())));
        holder.staticLabel.setImageResource(0);
        holder.dynamicLabel.setVisibility(View.GONE);
        holder.dynamicLabel.setRepeatCount(0);
        // Each size is used only when it is above zero; any other result keeps the layout's size,
        // or a fixed size for the title.
        int list_title_font_size = StringUtil.parseInt(item.getList_title_font_size());
        int price_text_font_size = StringUtil.parseInt(item.getPrice_text_font_size());
        int subtitle_font_size = StringUtil.parseInt(item.getSubtitle_font_size());
        int price_text_tag_font_size = StringUtil.parseInt(item.getPrice_text_tag_font_size());
        // For example "18" gives 18dp. At 0 the title gets setTextSize(21), which TextView treats
        // as 21sp, unlike the other texts, which go back to their sizes captured from the layout.
        if (list_title_font_size > 0) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, list_title_font_size);
        } else {
            holder.titleText.setTextSize(21);
        }
        // Only the exact string "1" makes the title bold; anything else, null included, sets it
        // back to normal so a recycled tile loses an earlier bold style.
        if ("1".equals(item.getList_title_font_bold())) {
            holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (price_text_font_size > 0) {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, price_text_font_size);
        } else {
            // The fallback restores the layout's own size.
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultPriceTextSize);
        }
        if (subtitle_font_size > 0) {
            holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subtitle_font_size);
        } else {
            holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultSubtitleTextSize);
        }
        if (price_text_tag_font_size > 0) {
            holder.priceTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, price_text_tag_font_size);
        } else {
            holder.priceTagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultPriceTagTextSize);
        }
        // The icon becomes visible only when a URL is present; otherwise it stays hidden from the
        // reset at the top of the bind.
        if (!StringUtils2.isNullOrEmpty(item.getIcon())) {
            holder.coinIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(item.getIcon()), holder.coinIcon, 0);
        }
        // With no static tag, the label keeps the empty image set by setImageResource(0) earlier
        // in this bind.
        if (!StringUtils2.isNullOrEmpty(item.getStatic_tag())) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(item.getStatic_tag()), holder.staticLabel, 0);
        }
        // In the selected state the title is rebuilt as plain text with the markup stripped, so
        // colours from HTML spans no longer override the fixed purple set just after.
        if ("1".equals(item.getDefault_selected())) {
            // The animation is shown only when the tag is an http URL according to
            // CommonUtils.isHttpUrl; otherwise the label stays hidden with a repeat count of 0.
            if(!StringUtils2.isNullOrEmpty(item.getDynamic_tag()) && CommonUtils.isHttpUrl(item.getDynamic_tag())){
                holder.dynamicLabel.setVisibility(View.VISIBLE);
                // repeat forever
                holder.dynamicLabel.setRepeatCount(-1);
                holder.dynamicLabel.setAnimationUrl(StringUtils2.nullToEmpty(item.getDynamic_tag()));
            }
            String title = StringUtils2.nullToEmpty(item.getList_title());
            title = title.replaceAll(HTML_TAG_REGEX, "");
            holder.titleText.setText(StringUtils2.nullToEmpty(title));
            holder.titleText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_B76CFF));
            holder.container.setBackgroundResource(R.drawable.shape_recharge_corner_selcted_bg);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_333333));
            holder.container.setBackgroundResource(R.drawable.shape_recharge_corner_bg);
        }
    }

    /**
     * Only clicks on the tile container are handled; when the tag is null or no item click
     * listener is set, the click does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cl_recharge){
            ProductListDataBean item = (ProductListDataBean) v.getTag();
            if(onItemClickListener!=null && item!=null){
                onItemClickListener.OnItemClick(v,item);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_recharge_coins, parent, false);
        return new ViewHolder(root);
    }


    /**
     * An inner, non-static class so its constructor can register the enclosing binder as the
     * container's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout container;
        ImageView selectedIcon ;
        ImageView coinIcon;
        ImageView staticLabel;
        LottieImageView dynamicLabel;
        TextView priceTagText;
        TextView priceText;
        TextView titleText;
        TextView subtitleText;
        float defaultPriceTagTextSize;
        float defaultPriceTextSize;
        float defaultSubtitleTextSize;

        ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.cl_recharge);
            container.setOnClickListener(RechargeCoinsBinder.this);
            selectedIcon = view.findViewById(R.id.iv_selected);
            coinIcon = view.findViewById(com.zq.ms.R.id.iv_coin);
            staticLabel = view.findViewById(R.id.iv_label_static);
            dynamicLabel = view.findViewById(R.id.iv_label_dynamic);
            priceTagText = view.findViewById(R.id.tv_money);
            priceText = view.findViewById(R.id.tv_money_value);
            titleText = view.findViewById(R.id.tv_coin);
            subtitleText = view.findViewById(com.zq.ms.R.id.tv_desc);
            // The sizes are read in pixels right after inflation, before any bind changes them, so
            // the COMPLEX_UNIT_PX fallbacks restore the layout's sizes; reading them later would
            // capture the previous item's size.
            defaultPriceTagTextSize = priceTagText.getTextSize();
            defaultPriceTextSize = priceText.getTextSize();
            defaultSubtitleTextSize = subtitleText.getTextSize();
        }
    }
}
