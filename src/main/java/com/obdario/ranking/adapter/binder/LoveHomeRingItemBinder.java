/*
 * Binds each RingInfoBean to a row that shows only the ring's image. Taps on the row go to an
 * optional ItemClickListener together with that bean. The listener is looked up when the tap
 * happens, so a null listener makes taps do nothing, and setting one later affects rows that are
 * already bound.
 */
package com.obdario.ranking.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.ring.entity.RingInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class LoveHomeRingItemBinder extends ItemViewBinder<RingInfoBean, LoveHomeRingItemBinder.ViewHolder> {

    private BaseBinder.ItemClickListener itemClickListener;

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @NonNull
    @Override
    protected LoveHomeRingItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_item_love_home_ring, parent, false);
        return new LoveHomeRingItemBinder.ViewHolder(view);
    }

    /**
     * 设置 itemClickListener
     *
     * @param itemClickListener itemClickListener
     */
    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    protected void onBindViewHolder(@NonNull LoveHomeRingItemBinder.ViewHolder holder, @NonNull final RingInfoBean item) {
        // Reattached on every bind, so a recycled holder reports the bean it currently shows.
        holder.itemBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, item);
                }
            }
        });


        // The image source is the bean's ring_image value, passed as an Object to the shared
        // loader.
        ImageLoadHelper.getInstance().displayWithPlaceholder(
                holder.ringImage.getContext(), (Object) item.getRing_image(), holder.ringImage, 0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * item
         */
        View itemBox;
        /**
         * iv_ring
         */
        ImageView ringImage;


        /**
         * itemBox is kept as a plain View, so the item id may be any view type; only iv_ring must
         * be an ImageView.
         */
        ViewHolder(View view) {
            super(view);
            itemBox = view.findViewById(R.id.item);
            ringImage = (ImageView) view.findViewById(R.id.iv_ring);

        }
    }
}
