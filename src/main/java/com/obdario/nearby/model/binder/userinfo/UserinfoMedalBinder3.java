/*
 * Renders the medal section of a user-info list: a title with an optional medal count, a
 * horizontal strip of at most four medals, and an optional bottom divider. Each ViewHolder owns
 * its own Items list and MultiTypeAdapter, and onBindViewHolder empties and refills that list on
 * every bind. The binder instance is the click listener for every holder's medal layout. onClick
 * takes the user from the hosting UserInfoDetailActivity and opens one of two medal list screens,
 * chosen by the medal page style from ApplicationBase.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户信息页-勋章
 */
public class UserinfoMedalBinder3 extends ItemViewBinder<UserinfoMedalBinder3.UserinfoMedalBean, UserinfoMedalBinder3.ViewHolder> implements View.OnClickListener {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserinfoMedalBean item) {
        // The bound bean is stored as the layout's tag, but onClick here tells views apart by id
        // and reads the user from the activity, not from this tag.
        viewHolder.medalLayout.setTag(item);
        String tmpTitle = StringUtil.nullToEmpty(item.getTitle());
        //有勋章数量
        if (StringUtils2.isNotEmpty(item.getCount()) && StringUtil.toInt(item.getCount()) > 0) {
            // A count of "12" on title "Medals" gives "Medals(12)". A count of "0", a negative
            // count or an empty count leaves the title bare.
            tmpTitle = tmpTitle + "(" + item.getCount() + ")";
        }
        viewHolder.titleView.setData(tmpTitle);
        // Holders are recycled across beans, so the strip must be emptied first or medals from the
        // previous bind would stay.
        viewHolder.items.clear();
        List<MedalEntity> medalEntities = null;
        if (ObjectUtils.isNotEmpty(item.getMedalEntities())) {
            if (item.getMedalEntities().size() > 4) {
                // With seven medals, only indices 0 to 3 are shown. subList is a view of the
                // bean's list, and addAll below copies its elements into the holder's own list.
                medalEntities = item.getMedalEntities().subList(0, 4);
            } else {
                medalEntities = item.getMedalEntities();
            }
            viewHolder.items.addAll(medalEntities);
        }
        // The whole list was replaced, so a full refresh is used instead of item-level
        // notifications.
        viewHolder.adapter.notifyDataSetChanged();
        int lineVisibility = View.VISIBLE;
        if (!item.isShowBottomLine()) {
            lineVisibility = View.GONE;
        }
        viewHolder.dividerView.setVisibility(lineVisibility);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the medal layout count, and only when the view lives in
        // UserInfoDetailActivity. In any other host the click does nothing.
        if (v.getId() == R.id.rel_medal && v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            // The user id is the key extra for the list screen, so the click is dropped when there
            // is no user or the id is empty.
            if (activity.userInfo == null || StringUtil.isEmpty(activity.userInfo.getUserid())) {
                return;
            }
            // Style "2" opens the newer list screen. A null config bean or any other value falls
            // back to GetMedalListActivity. Both screens get the same three extras.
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
                activity.startActivity(intent);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.item_userinfoheader_medal3, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Non-static so that it can pass the enclosing binder as the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //标题栏
        UserinfoItemTitleView3 titleView;
        RelativeLayout medalLayout;

        NestedBaseRecyclerView medalRecyclerView;

        /**
         * Each holder owns this list, and the adapter below reads from it, so binds change only
         * this holder's strip.
         */
        private Items items = new Items();
        private MultiTypeAdapter adapter;

        //底部横线
        View dividerView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);

            medalLayout = itemView.findViewById(R.id.rel_medal);
            // One listener, the binder, is shared by all holders. It identifies the clicked view
            // by its id.
            medalLayout.setOnClickListener(UserinfoMedalBinder3.this);

            medalRecyclerView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            // The inner strip does not pass its scrolling up as nested scroll to the enclosing
            // scrolling parent.
            medalRecyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            medalRecyclerView.setLayoutManager(layoutManager);
            medalRecyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, 1));

            adapter = new MultiTypeAdapter(items);
            // Each medal is drawn by UserinfoMedalListBinder3, which also sizes the gap after each
            // medal.
            adapter.register(MedalEntity.class, new UserinfoMedalListBinder3());
            medalRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Bean for this section. The medal list is created up front and only ever cleared and
     * refilled, so getMedalEntities never returns null.
     */
    public static class UserinfoMedalBean extends UserinfoBase {

        private ArrayList<MedalEntity> medalEntities = new ArrayList<>();

        public String getCount() {
            return count;
        }

        public ArrayList<MedalEntity> getMedalEntities() {
            return medalEntities;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Copies the given elements into the bean's own list, so later changes to the caller's
         * list do not reach the bean.
         */
        public void setMedalEntities(ArrayList<MedalEntity> migetMedalEntitiesdalEntities) {
            this.medalEntities.clear();
            this.medalEntities.addAll(migetMedalEntitiesdalEntities);
        }

        /**
         * Kept as text; onBindViewHolder parses it to decide whether to show it.
         */
        private String count;
    }

}
