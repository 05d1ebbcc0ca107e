/*
 * Shows the interaction entries on the home page and can collapse the list to its first few items.
 * While collapsed, which is the initial state, getItemCount caps what the RecyclerView sees at
 * collapsedCount. setCollapsed refreshes the whole list. Types added through addRedPointTypes
 * decide which entries show a red dot, and entries with lock text show an unlock label.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpHomeInteractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 缘分互动对应的adapter
 */
public class CpHomeInteractAdapter extends BaseQuickAdapter<CpHomeInteractBean, BaseViewHolder> {

    /**
     * Starts collapsed, so at most collapsedCount entries show until setCollapsed(false) is
     * called.
     */
    private boolean collapsed = true;
    /**
     * Interaction types whose entries get a red dot; entries are appended and never removed here.
     */
    private List<String> redPointTypes = new ArrayList<>();
    /**
     * setCollapsedCount does not refresh the list, so a new limit shows only after the next
     * refresh, for example from setCollapsed.
     */
    private int collapsedCount = 8;

    public CpHomeInteractAdapter(@LayoutRes int layoutResId, @Nullable List<CpHomeInteractBean> data) {
        super(layoutResId, data);
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made by a caller affect the red dots on the next
     * bind.
     */
    public List<String> getRedPointTypes() {
        return redPointTypes;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * While collapsed, the base count is capped: with 12 entries and a limit of 8 the list shows
     * 8, and with 5 entries it shows all 5.
     */
    @Override
    public int getItemCount() {
        if (collapsed) {
            return Math.min(super.getItemCount(), collapsedCount);
        } else {
            return super.getItemCount();
        }
    }

    public int getCollapsedCount() {
        return collapsedCount;
    }

    public void setCollapsedCount(int collapsedCount) {
        this.collapsedCount = collapsedCount;
    }

    public void addRedPointTypes(List<String> redPointTypes) {
        // A null argument adds nothing, and duplicate types are kept.
        this.redPointTypes.addAll(redPointTypes == null ? new ArrayList<String>() : redPointTypes);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeInteractBean bean) {
        ImageView interact_icon_iv = helper.getView(R.id.interact_icon_iv);
        ImageLoadHelper.getInstance().display(mContext, bean.getIcon(), interact_icon_iv);

        helper.setText(R.id.interact_name_tv, bean.getName());

        if (StringUtils2.isNotEmpty(bean.getLock_text())) {
            helper.setText(R.id.unlock_tv, bean.getLock_text());
            helper.setGone(R.id.unlock_tv, true);
        } else {
            helper.setGone(R.id.unlock_tv, false);
        }

        // The red dot shows only when this entry's type is in the red-point list.
        if (ObjectChecks.isNotEmpty(redPointTypes) && redPointTypes.contains(bean.getType())) {
            helper.setGone(R.id.red_point_iv, true);
        } else {
            helper.setGone(R.id.red_point_iv, false);
        }
    }
}
