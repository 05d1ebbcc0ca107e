/*
 * Binds MyGift items into gift cells. onCreateViewHolder inflates the gift layout and ViewHolder
 * caches its four views; onBindViewHolder fills in the image, the name and an "x"-prefixed count.
 * Clicks on the root layout go back to the inherited onItemClickListener together with the gift
 * bound to that row.
 */
package com.obdario.nearby.adapter.binder;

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
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.nearby.entity.MyGift;

public class GiftBinder extends BaseBinder<MyGift, GiftBinder.ViewHolder> implements View.OnClickListener{
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyGift bean) {
        // The binder itself is the click listener for every row, so the clicked item has to be
        // read back from the view tag set on the next line rather than from a field.
        holder.rootLayout.setOnClickListener(this);
        holder.rootLayout.setTag(bean);
        ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(bean.getImage()), holder.giftImage);
        holder.nameText.setText(StringUtils2.nullToEmpty(bean.getName()));
        // The count gets an "x" prefix, so a num of "3" shows as "x3".
        holder.numText.setText("x" + StringUtils2.nullToEmpty(bean.getNum()));
    }

    @Override
    public void onClick(View view) {

        // The id check handles only the root layout, and the null check lets the binder work
        // without a listener. The cast relies on onBindViewHolder having stored a MyGift as that
        // view's tag.
        if (view.getId() == R.id.cl_gift_root && onItemClickListener != null) {
            MyGift tag = (MyGift) view.getTag();
            onItemClickListener.OnItemClick(view, tag);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_gift_wall, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Looks up the views once per inflated row, so binding never has to search the hierarchy
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        ImageView giftImage;
        TextView nameText;
        TextView numText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_gift_root);
            giftImage = itemView.findViewById(R.id.iv_gift);
            nameText = itemView.findViewById(R.id.tv_gift_name);
            numText = itemView.findViewById(R.id.tv_gift_num);
        }
    }

}
