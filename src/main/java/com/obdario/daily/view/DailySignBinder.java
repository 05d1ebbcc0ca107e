/*
 * Renders each SignItemInfoBean as one RecyclerView cell through the multitype ItemViewBinder API,
 * and reports taps through EventBusManager. onBindViewHolder sets colours, sizes, visibilities and
 * images on every call because holders are recycled. viewType picks size and background,
 * sign_status picks the check marks, img_type picks SVGA or bitmap loading, and day picks the tag
 * image. The bound bean is stored as the item view's tag, so the one shared onClick can recover it
 * without per-item state.
 */
package com.obdario.daily.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.daily.data.SignItemInfoBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A single binder instance is the click listener for every cell, so it keeps no per-item fields.
 */
public class DailySignBinder extends ItemViewBinder<SignItemInfoBean, DailySignBinder.ViewHolder> implements
        View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.daily_sign_binder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SignItemInfoBean entity) {
        // Defaults are applied first, so a recycled holder that last showed a large cell does not
        // keep that cell's text colour or background.
        holder.descText.setTextColor(Color.parseColor("#666666"));
        holder.itemView.setBackgroundResource(R.drawable.bg_shape_daily_item);
        // viewType 1 means the large cell, with a 68dp SVGA view, the last-item background and a
        // visible spacer. Any other value gets 62dp and no spacer. Sizes are written into the
        // existing LayoutParams of the SVGA view.
        if (entity.getViewType() == 1) {
            holder.descText.setTextColor(Color.parseColor("#9f7b54"));
            holder.itemView.setBackgroundResource(R.drawable.bg_shape_daily_item_last);
            holder.svgaImage.getLayoutParams().width = DensityUtils.dip2px(holder.itemView.getContext(), 68);
            holder.svgaImage.getLayoutParams().height = DensityUtils.dip2px(holder.itemView.getContext(), 68);
            holder.spacer.setVisibility(View.VISIBLE);
        } else {
            holder.spacer.setVisibility(View.GONE);
            holder.svgaImage.getLayoutParams().width = DensityUtils.dip2px(holder.itemView.getContext(), 62);
            holder.svgaImage.getLayoutParams().height = DensityUtils.dip2px(holder.itemView.getContext(), 62);
            holder.itemView.setBackgroundResource(R.drawable.bg_shape_daily_item);
        }
        // Only a sign_status of exactly "0" hides both check images. Any other value, null
        // included, shows them. statusImage is hidden on both branches.
        if ("0".equals(entity.getSign_status())) {
            holder.statusImage.setVisibility(View.GONE);
            holder.checkImage.setVisibility(View.GONE);
            holder.backCheckImage.setVisibility(View.GONE);
            holder.descText.setVisibility(View.VISIBLE);
            holder.descImage.setVisibility(View.VISIBLE);
        } else {
            holder.statusImage.setVisibility(View.GONE);
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.backCheckImage.setVisibility(View.VISIBLE);
            holder.descText.setVisibility(View.VISIBLE);
            holder.descImage.setVisibility(View.VISIBLE);
        }

        // An empty number hides the desc image, and descEndText then copies that visibility, so
        // both disappear together.
        if (StringUtils2.isEmpty(entity.getNumber())) {
            holder.descImage.setVisibility(View.GONE);
        }
        holder.descEndText.setVisibility(holder.descImage.getVisibility());
        holder.svgaImage.setInterceptDetachedFromWindow(true);
        // Only an img_type of exactly "svga" goes to SvgaManager. Anything else, null included,
        // goes to ImageLoadHelper with the same url. Whichever of the two image views is unused is
        // hidden.
        if ("svga".equals(entity.getImg_type())) {
            SvgaManager.getInstance()
                       .loadSvga(holder.itemView.getContext(), holder.svgaImage, entity.getImg_url());
            holder.image.setVisibility(View.GONE);
            holder.svgaImage.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.svgaImage.setVisibility(View.GONE);
            ImageLoadHelper.getInstance()
                           .loadImage(holder.itemView.getContext(), (Object) entity.getImg_url(), holder.image, -1);
        }
        holder.descText.setText(entity.getName());
        // String.valueOf turns a null day or number into the text "null" instead of throwing.
        holder.numberText.setText(String.valueOf(entity.getDay()));
        holder.descEndText.setText(String.valueOf(entity.getNumber()));

        // Set Tag Image Info.
        if (StringUtils2.isNotEmpty(entity.getDay())) {
            // The emptiness check comes first because switching on a null String throws
            // NullPointerException. Days "1" to "7" each map to their own drawable, and an empty
            // day clears the image with resource 0.
            switch (entity.getDay()) {
                case SignItemInfoBean.DAY_1:
                    holder.tagBgImage.setImageResource(R.drawable.qiandao_1_day);
                    break;
                case SignItemInfoBean.DAY_2:
                    holder.tagBgImage.setImageResource(R.drawable.qiandao_2_day);
                    break;
                case SignItemInfoBean.DAY_3:
                    holder.tagBgImage.setImageResource(R.drawable.qiandao_3_day);
                    break;
                case SignItemInfoBean.DAY_4:
                    holder.tagBgImage.setImageResource(R.drawable.qiandao_4_day);
                    break;
                case SignItemInfoBean.DAY_5:
                    holder.tagBgImage.setImageResource(R.drawable.qiandao_5_day);
                    break;
                case SignItemInfoBean.DAY_6:
                    holder.tagBgImage.setImageResource(R.drawable.qiandao_6_day);
                    break;
                case SignItemInfoBean.DAY_7:
                    holder.tagBgImage.setImageResource(R.drawable.qiandao_7_day);
                    break;
            }
        } else {
            holder.tagBgImage.setImageResource(0);
        }

        // Storing the bean as the view's tag lets the shared onClick know which item was tapped.
        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only a view with id item_layout posts an event. It sends the bean under the key
        // "dayly_001" to EventBusManager subscribers.
        if (v.getId() == R.id.item_layout) {
            SignItemInfoBean bean = (SignItemInfoBean) v.getTag();
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("dayly_001", bean));
        }
    }

    /**
     * Looks up each child view once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioSVGAImageView svgaImage;
        ImageView           image;
        ImageView           descImage;
        ImageView           tagBgImage;
        TextView            numberText;
        TextView            descEndText;
        TextView            descText;
        ImageView           statusImage;
        ImageView           checkImage;
        ImageView           bottomBgImage;
        Space               spacer;
        ImageView           backCheckImage;

        ViewHolder(View view) {
            super(view);
            svgaImage = (RensaVioSVGAImageView) view.findViewById(R.id.imageSvga);
            image = (ImageView) view.findViewById(R.id.image);
            descImage = (ImageView) view.findViewById(R.id.imageViewDesc);
            tagBgImage = (ImageView) view.findViewById(R.id.imageTagBg);
            numberText = (TextView) view.findViewById(R.id.textViewNumber);
            descEndText = (TextView) view.findViewById(R.id.textViewDescEnd);
            descText = (TextView) view.findViewById(R.id.textViewDesc);
            statusImage = (ImageView) view.findViewById(R.id.imageViewStaus);
            checkImage = view.findViewById(R.id.isCheckImage);
            bottomBgImage = (ImageView) view.findViewById(R.id.imageBottomBg);
            spacer = (Space) view.findViewById(R.id.space);
            backCheckImage = (ImageView) view.findViewById(R.id.back_check);
        }
    }
}
