/*
 * Binds price options for a noble purchase list and passes the tapped option to an optional
 * listener. Each ViewHolder attaches the shared mOnClick to its root container once. Each bind
 * stores the current NoblePriceBean as that container's tag, so the click handler reads the item
 * from the view instead of from an adapter position. A badge, made of an image and a text, appears
 * only when text_icon is non-empty, and the length of that text picks the badge image.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.me.model.bean.NoblePriceBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 贵族价格选择
 */
public class NoblePriceBinder extends ItemViewBinder<NoblePriceBean, NoblePriceBinder.ViewHolder> {
    private Context mContext;
    private OnNoblePriceListener onNoblePriceListener;
    public void setOnNoblePriceListener(OnNoblePriceListener onNoblePriceListener) {
        this.onNoblePriceListener = onNoblePriceListener;
    }
    /**
     * The listener is looked up at click time, so it can be set, replaced or cleared at any point;
     * with none set, taps are ignored.
     */
    public interface OnNoblePriceListener{
        void Onlistener(NoblePriceBean noblePriceBean);
    }
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cl_price_root:
                    // The tag is written in onBindViewHolder, so it holds whatever item was last
                    // bound to this row.
                    NoblePriceBean noblePriceBean = (NoblePriceBean) view.getTag();
                    if (noblePriceBean != null) {
                        if (onNoblePriceListener != null){
                            onNoblePriceListener.Onlistener(noblePriceBean);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoblePriceBean item) {
        mContext = holder.itemView.getContext();
        holder.cl_price_root.setTag(item);
        holder.tv_title.setText(StringUtils2.nullToEmpty(item.getDesc_money()));
        holder.tv_price.setText(StringUtils2.nullToEmpty(item.getPrice_text()));
        // Both badge views are hidden first because a recycled holder may still show the previous
        // item's badge; they are shown again only when text_icon has content.
        holder.iv_give_as_present.setVisibility(View.GONE);
        holder.tv_give_as_present.setVisibility(View.GONE);
        if (!StringUtils2.isNullOrEmpty(item.getText_icon())) {
            holder.iv_give_as_present.setVisibility(View.VISIBLE);
            holder.tv_give_as_present.setVisibility(View.VISIBLE);
            holder.tv_give_as_present.setText(item.getText_icon());
            // Texts of up to 6 characters use noble_money_give6, for example a 6-character text,
            // while a 7-character or longer text switches to noble_money_give7.
            if (item.getText_icon().length() <= 6) {
                holder.iv_give_as_present.setImageResource(R.drawable.noble_money_give6);
            } else {
                holder.iv_give_as_present.setImageResource(R.drawable.noble_money_give7);
            }

        }
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_noble_price, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout cl_price_root;
        TextView tv_title,tv_price;
        ImageView iv_give_as_present;

        TextView tv_give_as_present;

        ViewHolder(View itemView) {
            super(itemView);
            cl_price_root = itemView.findViewById(R.id.cl_price_root);
            // The click listener is attached once per holder rather than on every bind; the item
            // changes only through the tag.
            cl_price_root.setOnClickListener(mOnClick);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_give_as_present = itemView.findViewById(R.id.tv_give_as_present);
            iv_give_as_present = itemView.findViewById(R.id.iv_give_as_present);
        }
    }
}
