/*
 * Renders a "ranks" discover entry as an icon beside a flipper of rank rows, one row per item of a
 * rank list that callers push in through setRankList. Each bind rebuilds the flipper's children
 * from that list. createItemView builds each child: it fills the title, red point, sub view and
 * divider, and attaches one shared click listener. On click, the listener reads the rank and the
 * entry back from view tags, records analytics, clears the entry's red point in PrefsStore and
 * navigates to the entry's url. The context field is captured at bind time and is used both to
 * inflate rows and to navigate.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.view.CustomViewFlipper;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.view.view.DiscoverSubView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 单条排行信息
 */
public class DiscoverRanklistDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverRanklistDataBeanBinder.ViewHolder>{
    /**
     * True gives rows a transparent background; false gives them the selector drawable.
     */
    private boolean transparentBackground = true;
    private Context context;
    /**
     * Rank rows shared by every entry this binder binds. Callers set the list through setRankList,
     * and each bind reads it.
     */
    private List<RanklistTop3Bean.RankDataBean> rankList;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_discover_ranklist, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean data) {
        context = holder.itemView.getContext();
        // A null or empty list skips this block, so the flipper keeps whatever rows it held.
        // Otherwise the old rows are removed first so they don't pile up across binds.
        if (null != rankList && rankList.size() > 0) {
            holder.viewFlipper.removeAllViews();
            // For example, three rank beans give three flipper children. All three are built
            // against the same entry, so they share its type, flag and last-item state.
            for (int i = 0; i < rankList.size(); i++) {
                RanklistTop3Bean.RankDataBean rankDataBean = rankList.get(i);
                holder.viewFlipper.addView(createItemView(rankDataBean, data));
            }
        }

        // A non-empty icon URL is loaded through the image helper; otherwise loadDefaultIcon picks
        // a built-in drawable from the entry type.
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoadHelper.getInstance().display(holder.icon.getContext(), (Object) data.getIcon(), holder.icon);
        } else {
            loadDefaultIcon(holder.icon, data);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView  icon;
        CustomViewFlipper viewFlipper;
        RelativeLayout rankLayout;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(com.zq.ms.R.id.iv_icon);
            viewFlipper = (CustomViewFlipper) itemView.findViewById(R.id.viewFlipper);
            rankLayout = (RelativeLayout) itemView.findViewById(R.id.ll_discover_ranklist);
        }
    }

    private View createItemView(RanklistTop3Bean.RankDataBean bean, @NonNull DiscoverBean.DiscoverDataBean item) {
        // Inflates with no parent, through the context captured in onBindViewHolder, so this must
        // run after that assignment.
        View view = View.inflate(context, R.layout.item_discover_ranklist_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_red_point);
        TextView text = (TextView) view.findViewById(com.zq.ms.R.id.tv_text);
        DiscoverSubView discoverSubView = (DiscoverSubView) view.findViewById(R.id.discoverSubView);
        View divider = view.findViewById(R.id.view_divider);
        LinearLayout rankItemlayout = (LinearLayout) view.findViewById(R.id.ll_discover);

        TextView newCount = (TextView) view.findViewById(R.id.tv_new_count);

        // A null or empty title shows as empty text.
        text.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());

        // The red point shows only while the entry is flagged "new" and the stored counter under
        // "red_point_" plus its type is at most 0. A click stores 1 there, which hides the point
        // on the next build of every row of that type. For example, type "ranks" reads the key
        // "red_point_ranks".
        if ("new".equals(item.getFlag()) && PrefsStore.getInt("red_point_" + item.getType(), 0) <= 0) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // The new-count badge is always hidden for these rows.
        newCount.setVisibility(View.GONE);

        // All sub views are reset before one is filled, so "ranks" entries show only the rank list
        // and other types show none.
        discoverSubView.hideAllViews();

        String discoverType = item.getType();
        switch (discoverType) {
            case "ranks":
                discoverSubView.setRankList(bean.getData());
                break;
            default:
                break;
        }

        // No divider is drawn under the entry marked as the last item.
        divider.setVisibility(item.isLastItem() ? View.GONE : View.VISIBLE);
        // The rank bean goes in the default tag and the entry goes under the ll_discover key; the
        // click listener reads both back from these two slots.
        rankItemlayout.setOnClickListener(itemClickListener);
        rankItemlayout.setTag(bean);
        rankItemlayout.setTag(R.id.ll_discover, item);

        if (transparentBackground) {
            view.setBackgroundResource(R.drawable.transparent);
        } else {
            view.setBackgroundResource(R.drawable.more_item_selector);
        }
        return view;
    }


    /**
     * One listener instance serves every row, and it reacts only to views whose id is ll_discover.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_discover:
                    DiscoverBean.DiscoverDataBean item = (DiscoverBean.DiscoverDataBean) v.getTag(R.id.ll_discover);
                    RanklistTop3Bean.RankDataBean rank = (RanklistTop3Bean.RankDataBean) v.getTag();

                    // Returns without tracking or navigating if either tag is missing.
                    if(null == rank || null == item) {
                        return;
                    }
                    AnalyticsHelper.onEventWithValue(AnalyticsHelper.discoverItemClick, "排行榜");
                    // 统计
                    AnalyticsTracker.getInstance().trackEvent("discover_item_click", "排行榜");
                    // 消除红点
                    PrefsStore.commitIntValue("red_point_" + item.getType(), 1);
                    // 跳转

                    String url = item.getTag();
                    if ("obdario://ranks".equals(url)) {
                        url =  "obdario://ranks?curShowName=" + rank.getName();
                    }

                    // Navigates with the context from the most recent bind, not with the clicked
                    // view's own context.
                    NavigationHelper.handleUrl(url, context);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * An empty type, or a type not listed below, leaves the image untouched, so a recycled view
     * can keep its earlier icon.
     */
    private void loadDefaultIcon(ImageView img, @NonNull DiscoverBean.DiscoverDataBean bean) {
        String type = bean.getType();

        if(TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "task":
                img.setImageResource(R.drawable.my_list_task_icon);
                break;
            case "nobility":
                img.setImageResource(R.drawable.my_list_vip_icon);
                break;
            case "settings":
                img.setImageResource(R.drawable.my_list_set_icon);
                break;
            case "feedback":
                img.setImageResource(R.drawable.my_list_feedback_icon);
                break;
            case "share":
                img.setImageResource(R.drawable.my_list_invitation_icon);
                break;
            case "visit":
                img.setImageResource(R.drawable.my_list_records_icon);
                break;
            case "car":
                img.setImageResource(R.drawable.my_list_car_icon);
                break;
        }
    }

    /**
     * Stores the list as given. Rows show it only on the next bind of each entry.
     */
    public void setRankList(List<RanklistTop3Bean.RankDataBean> rankList) {
        this.rankList = rankList;
    }
}
