/*
 * Renders each payment-mode string as a selectable row in a multitype RecyclerView list and keeps
 * the index of the chosen row in PrefsStore under paymode_position. A click stores the row's
 * position and refreshes the whole adapter. Each rebind then compares its own position with the
 * stored one and shows the row as selected or not. Binding a selected row also reports its mode to
 * the OnPaySelectListener, so the listener fires on every rebind of that row, not only on clicks.
 */
package com.obdario.common.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.init.PrefsStore;

import me.drakeet.multitype.ItemViewBinder;

/**
 * description：支付方式选择Binder
 */
public class PayModeBinder extends ItemViewBinder<String, PayModeBinder.ViewHolder> {

    public static final String TAG                = "PriceBinder";

    private OnPaySelectListener listener;
    private Context             context;

    /**
     * One listener is shared by every row, and the row's position is read back from its tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.rel_pay_mode_root:
                    // The tag must be the Integer set in onBindViewHolder; the index is stored
                    // under one global key, not per user or per list.
                    PrefsStore.commitIntValue("paymode_position", (Integer) view.getTag());

                    // A full refresh is needed so the previously selected row is also rebound as
                    // unselected.
                    getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pay_mode, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {

        // The layout position serves as the row index for both the stored selection and the tag.
        int position = holder.getLayoutPosition();

        context = holder.itemView.getContext();
        updateSelection(holder, position, item);

        // Only wxpay and alipay get a label; any other value leaves the text view unchanged.
        if ("wxpay".equals(item)) {
            holder.payModeText.setText("微信支付");
        } else if ("alipay".equals(item)) {
            holder.payModeText.setText("支付宝支付");
        }

        holder.rootLayout.setTag(position);
        holder.rootLayout.setOnClickListener(clickListener);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView       payModeText;
        ImageView      selectedIcon;

        ViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_pay_mode_root);
            payModeText = (TextView) view.findViewById(R.id.tv_pay_mode);
            selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
        }
    }

    private void updateSelection(@NonNull ViewHolder holder, int position, String payMode) {
        // Example: with nothing saved (-1), row 0 is selected; with 1 saved, only row 1 is; a
        // saved index past the end of the list selects no row.
        int prePosition = PrefsStore.getInt("paymode_position", -1);
        // 未保存过选择时默认选中第一项
        if (prePosition == -1) {
            if (position == 0) {
                showSelected(holder, payMode);
            } else {
                showUnselected(holder);
            }
        } else {
            if (position == prePosition) {
                showSelected(holder, payMode);
            } else {
                showUnselected(holder);
            }
        }
    }

    private void showUnselected(@NonNull ViewHolder holder) {
        holder.selectedIcon.setVisibility(View.GONE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_price_unselected);
    }

    private void showSelected(@NonNull ViewHolder holder, String payMode) {
        holder.selectedIcon.setVisibility(View.VISIBLE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_price_selected);

        // An empty mode is shown as selected but is not reported.
        if (listener != null && !TextUtils.isEmpty(payMode)) {
            listener.onPaySelected(payMode);
        }
    }

    public void setOnPaySelectListener(OnPaySelectListener listener) {
        setListener(listener);
    }

    public void setListener(OnPaySelectListener listener) {
        this.listener = listener;
    }

    public interface OnPaySelectListener {
        /**
         * Implementers may override either onPaySelected or onSelect; the default onPaySelected
         * forwards to onSelect, whose default does nothing.
         */
        default void onPaySelected(String payMode) {
            onSelect(payMode);
        }

        /** The same callback under the name some dialogs implement. */
        default void onSelect(String payMode) {
        }
    }
}
