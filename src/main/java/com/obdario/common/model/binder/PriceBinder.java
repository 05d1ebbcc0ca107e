/*
 * Renders recharge products as selectable rows and remembers the chosen product id for each user
 * in PreferenceStore. A click stores the tapped row's product id and refreshes the whole adapter.
 * Each rebind then decides whether its row is shown as selected, using the stored id, the
 * adapter's current items and each item's default flag. Binding a selected row reports the item to
 * the OnPriceSelectListener, so the listener fires on every rebind of that row, not only on
 * clicks.
 */
package com.obdario.common.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.common.model.bean.RechargeBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * description：充值价格列表Binder
 */
public class PriceBinder extends ItemViewBinder<RechargeBean.RechargeDataBean, PriceBinder.ViewHolder> {

    public static final String TAG                = "PriceBinder";

    private OnPriceSelectListener listener;
    private Context               context;

    /**
     * Shared by all rows; the tag carries the bound item itself, not a position.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.rel_price_root:

                    // An item without a product id is not saved, but the list is still refreshed.
                    if(view.getTag() instanceof RechargeBean.RechargeDataBean) {
                        RechargeBean.RechargeDataBean data = (RechargeBean.RechargeDataBean) view.getTag();
                        if(StringUtils2.isNotEmpty(data.getProduct_id())) {
                            // The key ends with the current user id, so each account keeps its own
                            // choice.
                            PreferenceStore.getInstance().putString("common_KEY_DIALOG_RECHARGE_ID_" + UserSession.getInstance().getUserId(), data.getProduct_id());
                        }
                    }
                    // A full refresh is needed so the old selection is rebound as unselected.
                    getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_price, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RechargeBean.RechargeDataBean item) {

        int position = holder.getLayoutPosition();

        context = holder.itemView.getContext();

        holder.titleText.setText(item.getTitle());
        holder.priceText.setText(item.getPrice_text());
        holder.adText.setText(item.getDescription());

        updateSelection(holder, item, position);
        holder.rootLayout.setOnClickListener(clickListener);
        holder.rootLayout.setTag(item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView       titleText;
        TextView       priceText;
        TextView       adText;
        ImageView      selectedIcon;

        ViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_price_root);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            adText = (TextView) view.findViewById(R.id.tv_ad);
            selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
        }
    }

    private void updateSelection(@NonNull ViewHolder holder, @NonNull RechargeBean.RechargeDataBean item, int position) {
        // The saved id is read again on every bind, so a click's write is seen by the next rebind.
        String prePosition = PreferenceStore.getInstance().getStringValue("common_KEY_DIALOG_RECHARGE_ID_" + UserSession.getInstance().getUserId(), "");
        // With nothing saved, every item whose default_ is 1 is shown as selected, which can be
        // more than one row.
        if (StringUtils2.isBlank(prePosition)) {
            if (1 == item.getDefault_()) {
                showSelected(holder, item);
            } else {
                showUnselected(holder);
            }
        } else {
            // 已保存的商品仍在列表中时按其选中，否则按默认项选中
            for (Object data : getAdapter().getItems()) {
                if (data instanceof RechargeBean.RechargeDataBean
                        && prePosition.equals(((RechargeBean.RechargeDataBean) data).getProduct_id())) {
                    if (prePosition.equals(item.getProduct_id())) {
                        showSelected(holder, item);
                    } else {
                        showUnselected(holder);
                    }
                    return;
                }
            }
            if (1 == item.getDefault_()) {
                showSelected(holder, item);
            } else {
                showUnselected(holder);
            }
        }
    }

    private void showUnselected(@NonNull ViewHolder holder) {
        holder.selectedIcon.setVisibility(View.GONE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_price_unselected);
    }

    private void showSelected(@NonNull ViewHolder holder, RechargeBean.RechargeDataBean item) {
        holder.selectedIcon.setVisibility(View.VISIBLE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_price_selected);
        // A null item is shown as selected but is not reported.
        if (listener != null && item != null) {
            listener.onPriceSelected(item);
        }
    }

    public void setOnPriceSelectListener(OnPriceSelectListener listener) {
        setListener(listener);
    }

    public void setListener(OnPriceSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPriceSelectListener {
        /**
         * Implementers may override either onPriceSelected or onSelect; the default
         * onPriceSelected forwards to onSelect, whose default does nothing.
         */
        default void onPriceSelected(RechargeBean.RechargeDataBean item) {
            onSelect(item);
        }

        /** The same callback under the name some dialogs implement. */
        default void onSelect(RechargeBean.RechargeDataBean item) {
        }
    }
}
