/*
 * Shows a list of push-time choices with one selectable row. setSelectedPosition stores the index,
 * requests a redraw of all rows and then reports the index to the listener as event code 0.
 * convert styles as chosen the row whose adapter position equals that index.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.cp.bean.CpUnfoldScreenPushCycleListBean;

import androidx.core.content.ContextCompat;

import java.util.List;

public class CpUnfoldScreenPushTimeAdapter extends BaseQuickAdapter<CpUnfoldScreenPushCycleListBean, BaseViewHolder> {

    private EventCallback listener;

    /**
     * -1 leaves every row in the default style.
     */
    private int selectedPosition = -1;

    public CpUnfoldScreenPushTimeAdapter(int layoutResId, @Nullable List<CpUnfoldScreenPushCycleListBean> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onEvent(0, selectedPosition);
        }
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpUnfoldScreenPushCycleListBean item) {
        TextView textView = helper.getView(R.id.time_tv);
        helper.setText(R.id.time_tv, item.getText());

        // The chosen row gets white text, the choose background and fake bold. Every other row is
        // reset to grey text, the default background and normal weight, because a recycled view
        // keeps its previous style.
        if (selectedPosition == helper.getAdapterPosition()) {
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            textView.setBackgroundResource(R.drawable.shape_unfold_screen_push_time_choose);
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setTextColor(Color.parseColor("#91939B"));
            textView.setBackgroundResource(R.drawable.shape_unfold_screen_push_time_default);
            textView.getPaint().setFakeBoldText(false);
        }
    }
}
