/*
 * Binds a single-choice list of options for a MultiType RecyclerView adapter; each row shows a
 * title, a check icon for the bean's selected flag, and an optional arrow. Selection lives in the
 * beans themselves. Tapping an unselected row clears the previously selected bean, selects the
 * tapped one and refreshes the whole adapter. The rebind of the selected row then records it as
 * selectedBean and reports it to the OnApplyLimit4FamilyClickListener. A bean can be hidden
 * through showItem while it stays in the list.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;

import me.drakeet.multitype.ItemViewBinder;

public class ApplyLimit4FamilyBinder extends ItemViewBinder<ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean, ApplyLimit4FamilyBinder.ViewHolder> implements View.OnClickListener {

    /**
     * The last selected bean seen during binding, which onClick clears when another row is chosen.
     * It is updated only in onBindViewHolder, so it stays null until a selected row has been
     * bound.
     */
    private ApplyLimit4FamilyBean selectedBean;

    @Override
    protected void onBindViewHolder(ViewHolder holder, ApplyLimit4FamilyBean item) {
        // Hidden rows are still bound and stay in the adapter; only their root collapses to GONE.
        if (item.isShowItem()) {
            holder.rootLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rootLayout.setVisibility(View.GONE);
        }
        // Fires on every bind of a selected row, not only on taps: the first display, scrolling
        // the row back into view and the refresh after onClick each report it again. Listeners
        // must tolerate repeated calls with the same bean.
        if (item.isSelected()) {
            selectedBean = item;
            if (clickListener != null) {
                clickListener.onApplyLimit4FamilyClick(item);
            }
        }
        // The bean is stored on the root so the shared onClick handler can tell which row was
        // tapped.
        holder.rootLayout.setTag(item);
        holder.checkView.setImageResource(item.isSelected() ? R.drawable.ms_round_xz : R.drawable.ms_round_wx);
        holder.titleView.setText(StringUtils2.nullToEmpty(item.getTitle()));
        holder.moreView.setVisibility(item.isMore() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zq.ms.R.id.ll_root) {
            ApplyLimit4FamilyBean bean = (ApplyLimit4FamilyBean) v.getTag();
            // Tapping the row that is already selected does nothing, so a choice can be changed
            // but not cleared.
            if (bean != selectedBean) {
                if (selectedBean != null) {
                    selectedBean.setSelected(false);
                }
                // The tapped bean is not selectedBean, so this normally turns it on.
                // notifyDataSetChanged then redraws both check icons, and the rebind updates
                // selectedBean and notifies the listener.
                bean.setSelected(!bean.isSelected());
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_applylimit4family, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner class so that every row can register the one enclosing binder as its click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;
        private TextView titleView;
        private ImageView checkView;
        private ImageView moreView;
        ViewHolder(View view) {
            super(view);
            rootLayout = (ConstraintLayout) view.findViewById(com.zq.ms.R.id.ll_root);
            rootLayout.setOnClickListener(ApplyLimit4FamilyBinder.this);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            checkView = (ImageView) view.findViewById(R.id.iv_check);
            moreView = (ImageView) view.findViewById(R.id.iv_more);
        }
    }

    public static class ApplyLimit4FamilyBean extends BaseBean {
        /**
         * Same value that wealthValue and charmValue hold before a level is set.
         */
        public static final int UNSET = -1;
        public static final String ALLOW_JOIN = "允许任何人申请加入";
        public static final String FORBIDDEN_ALL = "允许全部游客发言";
        public static final String FORBIDDEN_NONE = "禁止全部游客发言";
        public static final String CUSTOM = "自定义";

        private boolean selected;
        private boolean more;
        private String title;
        /**
         * Defaults kept by the no-argument constructor: status "0" and an empty no_check.
         */
        private String status = "0";
        private String no_check = "";
        private int wealthValue = -1;//财富等级
        private int charmValue = -1;//魅力等级
        private boolean showItem = true;//是否显示

        public ApplyLimit4FamilyBean() {
        }

        public ApplyLimit4FamilyBean(boolean selected, boolean more, String title, String status) {
            this.selected = selected;
            this.more = more;
            this.title = title;
            this.status = status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getWealthValue() {
            return wealthValue;
        }

        public void setWealthValue(int wealthValue) {
            this.wealthValue = wealthValue;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }

        public String getNo_check() {
            return no_check;
        }

        public void setNo_check(String no_check) {
            this.no_check = no_check;
        }

        public boolean isShowItem() {
            return showItem;
        }

        public void setShowItem(boolean showItem) {
            this.showItem = showItem;
        }
    }

    private OnApplyLimit4FamilyClickListener clickListener;

    public void setOnApplyLimit4FamilyClickListener(OnApplyLimit4FamilyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnApplyLimit4FamilyClickListener {
        void onApplyLimit4FamilyClick(ApplyLimit4FamilyBean bean);
    }


}
