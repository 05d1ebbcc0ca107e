/*
 * Binds car shop items. Three layered images (two backgrounds and the car picture) load from the
 * item's URLs, and the name and price text are filled with null turned into empty text. An
 * optional "new" badge image is shown when new_tips is non-blank. Row clicks are forwarded with
 * the bound item to the listener held in the binder field, looked up when the click happens.
 */
package com.obdario.view.adapter.binder;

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
import com.obdario.view.model.bean.StoneCarBean;

import me.drakeet.multitype.ItemViewBinder;

public class PropsCarBinder extends ItemViewBinder<StoneCarBean, PropsCarBinder.ViewHolder> {

    /**
     * Read at click time by each row's handler. A null listener makes clicks do nothing.
     */
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_props_car_item, parent, false);
        return new ViewHolder(root);
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StoneCarBean item) {
        // Each image loads with placeholder 0. The back, cover and car layers are loaded
        // independently, so they can finish in any order.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.backImage.getContext(), item.getImage_background_2(), holder.backImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.coverImage.getContext(), item.getImage_background(), holder.coverImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.carImage.getContext(), item.getPic(), holder.carImage, 0);
        // nullToEmpty keeps a missing car name or price from leaving stale text from a recycled
        // row; the view is set to empty instead.
        holder.nameText.setText(StringUtils2.nullToEmpty(item.getCarname()));
        holder.priceText.setText(StringUtils2.nullToEmpty(item.getGoldtxt()));

        // The click handler is replaced on every bind, so it always reports the item currently
        // bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener){
                    listener.OnItemClick(view, item);
                }
            }
        });

        // A blank tip hides the badge. Otherwise the tip string is used as the badge image URL.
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
        private ImageView carImage;
        private TextView nameText;
        private TextView priceText;
        private ImageView newTipsIcon;

        /**
         * Resolves every child view once per holder. The cover view id comes from a different R
         * class than the other ids.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);

            backImage = itemView.findViewById(R.id.iv_back);
            coverImage = itemView.findViewById(com.zq.ms.R.id.iv_cover);
            carImage = itemView.findViewById(R.id.iv_car);
            nameText = itemView.findViewById(R.id.tv_name);
            priceText = itemView.findViewById(R.id.tv_price);
            newTipsIcon = itemView.findViewById(R.id.new_tips_iv);

        }
    }
}
