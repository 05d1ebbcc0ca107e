/*
 * Binds each gift record (LoveHomeListBean.DataBean.ListBean) to a row. The row shows the sender's
 * avatar and nickname, the send time, the gift's image and name, and a blind-box tag. Taps on the
 * whole row and on the gift area both go to the same ItemClickListener with the record, so the
 * listener tells them apart by the View it receives. The listener field is read when the tap
 * happens, so it can be set before or after rows are bound.
 */
package com.obdario.ranking.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.ranking.bean.LoveHomeListBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Registered for the list's gift records; one instance serves every such row, so itemClickListener
 * is shared by all of them.
 */
public class LoveHomeItemBinder extends ItemViewBinder<LoveHomeListBean.DataBean.ListBean, LoveHomeItemBinder.ViewHolder> {

    private static final String TAG = "LoveHomeItemBinder";
    private BaseBinder.ItemClickListener itemClickListener;

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @NonNull
    @Override
    protected LoveHomeItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_item_love_home, parent, false);
        return new LoveHomeItemBinder.ViewHolder(view);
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
    protected void onBindViewHolder(@NonNull LoveHomeItemBinder.ViewHolder holder, @NonNull final LoveHomeListBean.DataBean.ListBean item) {
        // New listeners are attached on every bind, so a recycled holder reports the record it now
        // shows and not the one it first showed. With no listener set, taps do nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, item);
                }
            }
        });

        // Same handling as the row, but v is giftLayout here, which is how a receiver can separate
        // a gift tap from a row tap.
        holder.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, item);
                }
            }
        });
        // Both images load through the shared ImageLoadHelper singleton, each taking its Context
        // from the target view itself.
        ImageLoadHelper.getInstance().display(holder.giftImage.getContext(), (Object) item.getGift_image(), holder.giftImage);
        ImageLoadHelper.getInstance().display(holder.userHeader.getContext(), (Object) item.getAvatar(), (ImageView) holder.userHeader);
        holder.timeText.setText(item.getDateline());
        holder.usernameText.setText(item.getNickname());
        holder.giftText.setText(item.getGift_name());
        // The tag shows only when is_bindbox is exactly the string "1"; null, "0" or any other
        // value hides it. Because the else branch hides it, a recycled row never keeps the
        // previous record's tag.
        holder.blindText.setVisibility(View.GONE);
        if ("1".equals(item.getIs_bindbox())) {
            holder.blindText.setVisibility(View.VISIBLE);
        } else {
            holder.blindText.setVisibility(View.GONE);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        /** userHeader */
        CircleBorderImageView userHeader;
        /** item */
        ConstraintLayout itemLayout;
        /** username_tv */
        TextView usernameText;
        /** time_tv */
        TextView timeText;
        /** gift_ll */
        LinearLayout giftLayout;
        /** gift_iv */
        ImageView giftImage;
        /** gift_tv */
        TextView giftText;
        /** blind_tv */
        TextView blindText;



        /**
         * Each cast requires binder_item_love_home to declare that id with a matching view type.
         */
        ViewHolder(View view) {
            super(view);
            userHeader = (CircleBorderImageView) view.findViewById(R.id.userHeader);
            itemLayout = (ConstraintLayout) view.findViewById(R.id.item);
            usernameText = (TextView) view.findViewById(R.id.username_tv);
            timeText = (TextView) view.findViewById(R.id.time_tv);
            giftLayout = (LinearLayout) view.findViewById(R.id.gift_ll);
            giftImage = (ImageView) view.findViewById(R.id.gift_iv);
            giftText = (TextView) view.findViewById(R.id.gift_tv);
            blindText = (TextView) view.findViewById(R.id.blind_tv);

        }
    }
}
