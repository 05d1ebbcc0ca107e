/*
 * Binds AccostNumBean items into rows of a multitype RecyclerView list, showing each count
 * followed by "人" and styling the row by whether its selected flag is "1". One binder instance
 * handles clicks for every row. A click reads the row's bean from the view tag, clears the
 * selected flag on the bean recorded as selected, flips the clicked bean's flag and redraws the
 * whole adapter. The selectedBean field links the two paths: onBindViewHolder records the selected
 * bean and onClick reads it. After a change, the click compares the coin balance stored under
 * "goldcoin" in PrefsStore with the chosen count. It shows a toast when the balance is positive
 * but below that count.
 */
package com.obdario.nearby.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil2;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;

import me.drakeet.multitype.ItemViewBinder;

public class AccostNumBinder extends ItemViewBinder<BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean, AccostNumBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Set only in onBindViewHolder when a row with selected "1" is bound. onClick reads it as the
     * previous choice, so it is only as current as the last bind pass.
     */
    public BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean selectedBean;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView numView;

        ViewHolder(View view) {
            super(view);
            this.numView = (TextView) view.findViewById(R.id.tv_accost_num);
            // The enclosing binder is the listener, so every row's clicks go to the single onClick
            // below.
            this.numView.setOnClickListener(AccostNumBinder.this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_accost_num) {
            // The tag is the bean attached in onBindViewHolder, so the cast holds for views bound
            // by this binder.
            BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean bean = (BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean) view.getTag();
            BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean accostNumBean = this.selectedBean;
            // Tapping the row already recorded as selected returns at once: no toggle, no redraw
            // and no balance toast.
            if (bean == accostNumBean) {
                return;
            }
            // Clears the earlier choice first so the redraw shows only the new selection
            // highlighted.
            if (accostNumBean != null && "1".equals(accostNumBean.getSelected())) {
                this.selectedBean.setSelected("0");
            }
            // Because the clicked bean differs from selectedBean, its flag is usually "0" here and
            // becomes "1". A bean already at "1" that was never recorded as selected flips to "0".
            if ("1".equals(bean.getSelected())) {
                bean.setSelected("0");
            } else {
                bean.setSelected("1");
            }
            // Rebinding every row refreshes background and text colors, and onBindViewHolder then
            // updates selectedBean from the new flags.
            getAdapter().notifyDataSetChanged();
            // The balance is read from preferences on each click, with "0" as the stored default
            // when the key is absent.
            int coinBalance = StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0"));
            // Worked cases: balance 30 and count 50 gives a toast naming 30; balance 50 and count
            // 50 gives none; balance 0 gives none whatever the count. The check runs after the
            // selection change, even when the click just deselected the bean.
            if (coinBalance < StringUtils2.parseInt(bean.getNum()) && coinBalance > 0) {
                // Both branches say the coin balance is short and name the balance as the number
                // of people still reachable; only the wording differs by AccostManager's button
                // style. The return just skips the second toast.
                if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                    ToastUtil2.showToast("金币余额不足，继续打招呼仅可给" + coinBalance + "人打招呼");
                    return;
                }
                ToastUtil2.showToast("金币余额不足，继续搭讪仅可搭讪" + coinBalance + "人");
            }
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_accost_num, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean accostNumBean) {
        Context context = viewHolder.itemView.getContext();
        // The count string is shown as-is with the "人" suffix appended; it is not parsed here.
        viewHolder.numView.setText(accostNumBean.getNum() + "人");
        if ("1".equals(accostNumBean.getSelected())) {
            viewHolder.numView.setBackgroundResource(R.drawable.shape_accost_num_selected_bg);
            viewHolder.numView.setTextColor(context.getResources().getColor(R.color.white));
            // Records this bean for the next onClick. If several beans carry "1", the last one
            // bound wins.
            this.selectedBean = accostNumBean;
        } else {
            viewHolder.numView.setBackgroundResource(R.drawable.shape_accost_num_bg);
            viewHolder.numView.setTextColor(context.getResources().getColor(R.color.default_window_line));
        }
        // Set on every bind so a recycled view's tag matches the bean it now shows, which onClick
        // relies on.
        viewHolder.numView.setTag(accostNumBean);
    }
}
