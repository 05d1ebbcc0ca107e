/*
 * Renders the top medal strip of a user-info list: a title, a horizontal list of lit medals
 * followed by unlit ones, a lit-medal count and a divider. onCreateViewHolder computes columnCount
 * from the screen width, and onBindViewHolder uses it to cap how many lit medals are kept. The
 * field is shared by all holders of this binder. The section hides itself when the strip ends up
 * empty. Clicking the container opens one of two medal list screens for the user shown in the
 * hosting UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.model.bean.userinfo.UserinfoMedalTopBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class UserinfoMedalTopBinder extends ItemViewBinder<UserinfoMedalTopBean, UserinfoMedalTopBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Stays 0 until the first onCreateViewHolder. RecyclerView creates a holder before binding it,
     * so binds see the computed value.
     */
    private int columnCount = 0;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder vh, @NonNull UserinfoMedalTopBean item) {
        // Only page style "5" applies the bean's top margin as padding. Other styles do not touch
        // the padding here.
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            vh.medalContainer.setPadding(0, item.getMarginTop(), 0, 0);
        }
        vh.titleView.setData(item.getTitle());
        // The listener and tag are set on every bind. onClick checks the tag's type before acting.
        vh.medalContainer.setOnClickListener(this);
        vh.medalContainer.setTag(item);
        vh.items.clear();
        List<MedalEntity> medalEntityList = item.getMedalEntityList();
        // With a null lit list, nothing is added even when unlit medals exist, so the section
        // below is hidden.
        if (null != medalEntityList) {
            int noMedalListCount = 0;
            if (ObjectChecks.isNotEmpty(item.getNolightupList())) {
                noMedalListCount = item.getNolightupList().size();
            }
            // Lit medals fill whatever slots the unlit list leaves, and the unlit list is always
            // added whole. If there are more unlit medals than columns, columnCount -
            // noMedalListCount is negative, and no lit medals are kept.
            if (medalEntityList.size() < (columnCount - noMedalListCount)) {
                // With columnCount 7, 2 unlit and 3 lit medals, 3 < 5 holds. All 3 lit medals and
                // both unlit medals go in, 5 items in total.
                vh.items.addAll(medalEntityList);
                if (ObjectChecks.isNotEmpty(item.getNolightupList())) {
                    vh.items.addAll(item.getNolightupList());
                }
            } else {
                // With columnCount 7, 2 unlit and 9 lit medals, the first 5 lit medals plus both
                // unlit medals are kept, 7 items. Exactly 5 lit medals also take this branch and
                // are kept whole.
                List<MedalEntity> tempList = medalEntityList.subList(0, Math.max(0, columnCount - noMedalListCount));
                vh.items.addAll(tempList);
                if (ObjectChecks.isNotEmpty(item.getNolightupList())) {
                    vh.items.addAll(item.getNolightupList());
                }
            }
        }
        vh.adapter.notifyDataSetChanged();
        // An empty strip hides the whole container, title and count included.
        if (vh.items.size() == 0) {
            vh.medalContainer.setVisibility(View.GONE);
        } else {
            // The lit count shows only when there are lit medals. A strip of unlit medals alone
            // gets a blank count.
            if (ObjectChecks.isNotEmpty(item.getMedalEntityList()) && item.getMedalEntityList().size() > 0) {
                vh.medalCountView.setText(StringUtils2.nullToEmpty(item.getLightup_num()));
            } else {
                vh.medalCountView.setText("");
            }
            vh.medalContainer.setVisibility(View.VISIBLE);
        }
        int visibility = View.VISIBLE;
        if (!item.isShowBottomLine()) {
            visibility = View.GONE;
        }
        vh.dividerView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the view carries a bean of this type, which is set only during
        // bind.
        if (v.getTag() instanceof UserinfoMedalTopBean) {
            if (v.getId() == R.id.ll_medal) {
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                    // A missing user or a blank user id aborts the click, since the id is the key
                    // extra for the list screen.
                    if (null == activity.userInfo || StringUtils2.isBlank(activity.userInfo.getUserid())) {
                        return;
                    }
                    // Style "2" selects the newer list screen, and a null config bean or any other
                    // value selects GetMedalListActivity. Both get the same three extras.
                    if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                        Intent intent = new Intent(v.getContext(), GetMedalListNewActivity.class);
                        intent.putExtra("userid", activity.userInfo.getUserid());
                        intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                        intent.putExtra("KEY_SHOWHEADER", activity.userInfo.getAvatar());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(v.getContext(), GetMedalListActivity.class);
                        intent.putExtra("userid", activity.userInfo.getUserid());
                        intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                        intent.putExtra("KEY_SHOWHEADER", activity.userInfo.getAvatar());
                        v.getContext().startActivity(intent);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_medal_top, parent, false);
        // On a 1080px screen at 3x density, (1080 - 189 - 126) / 105 = 765 / 105, which truncates
        // to 7 columns of 35dp each.
        columnCount = (ApplicationBase.screenWidth - DensityUtils.dpToPx(view.getContext(), 63) - DensityUtils.dpToPx(view.getContext(), 42)) / DensityUtils.dpToPx(view.getContext(), 35);
        return new ViewHolder(view);
    }

    /**
     * Static, so it cannot reach the binder. The click listener is therefore set in
     * onBindViewHolder instead of here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private NestedBaseRecyclerView medalRecyclerView;
        private ViewGroup medalContainer;
        private RelativeLayout enterLayout;
        private TextView medalCountView;
        private UserinfoItemTitleView3 titleView;
        private View dividerView;

        private LinearLayoutManager layoutManager;

        private Items items;
        private MultiTypeAdapter adapter;

        private MedalBinder medalBinder;

        ViewHolder(View itemView) {
            super(itemView);
            medalRecyclerView = (NestedBaseRecyclerView) itemView.findViewById(R.id.nrv_medal);
            medalContainer = (ViewGroup) itemView.findViewById(R.id.ll_medal);
            enterLayout = (RelativeLayout) itemView.findViewById(R.id.rel_enter);
            medalCountView = (TextView) itemView.findViewById(R.id.tv_medal_count);
            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            items = new Items();
            adapter = new MultiTypeAdapter(items);
            // Each holder gets its own MedalBinder instance, registered for every MedalEntity in
            // this strip.
            medalBinder = new MedalBinder("5");
            adapter.register(MedalEntity.class, medalBinder);
            medalRecyclerView.setAdapter(adapter);
            // The list runs horizontally in normal, not reversed, order.
            layoutManager = new LinearLayoutManager(medalRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            medalRecyclerView.setLayoutManager(layoutManager);
            medalRecyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 7f)));
            // The strip does not pass its scrolling up as nested scroll to the enclosing scrolling
            // parent.
            medalRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}
