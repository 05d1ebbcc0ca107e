/*
 * Renders the medal section of a profile: a title with a count and a four-column grid of medal
 * items, and opens a medal list screen when tapped. The ViewHolder builds the grid and its
 * MultiTypeAdapter once. onBindViewHolder refreshes the title and copies the item's medals into
 * the holder's Items. onClick reads the user id, nickname and avatar from the hosting
 * UserInfoDetailActivity and picks one of two medal list activities by the app-wide medal page
 * style.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoMedalBinder extends ItemViewBinder<UserinfoMedalBinder.UserinfoMedalBean,UserinfoMedalBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Row data; count is a display string, and the medal list is owned here and replaced only by
     * copying into it.
     */
    public static class UserinfoMedalBean extends UserinfoBase {
        private String count;
        private ArrayList<MedalEntity> medalEntities = new ArrayList<>();

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public ArrayList<MedalEntity> getMedalEntities() {
            return medalEntities;
        }

        /**
         * Clears and refills the owned list; a null argument throws NullPointerException from
         * addAll.
         */
        public void setMedalEntities(ArrayList<MedalEntity> medalEntities) {
            this.medalEntities.clear();
            this.medalEntities.addAll(medalEntities);
        }

    }

    @Override
    protected void onBindViewHolder(@NonNull UserinfoMedalBinder.ViewHolder holder, @NonNull UserinfoMedalBinder.UserinfoMedalBean item) {
        holder.relMedal.setTag(item);
        // A count of "0" or null shows no value, so only a non-zero count appears: "3" shows 3,
        // while "0" and null both show an empty string.
        holder.titleView.setTitleAndValue(StringUtils2.nullToEmpty(item.getTitle()), "0".equals(StringUtils2.nullToEmpty(item.getCount())) ? "" : StringUtils2.nullToEmpty(item.getCount()));

        // The enter icon is shown on every bind, whatever the count.
        holder.titleView.setEnterIconVisible(true);
        // Cleared unconditionally, so a recycled holder bound to an item without medals shows an
        // empty grid instead of the previous medals.
        holder.items.clear();
        if (ObjectUtils.isNotEmpty(item.getMedalEntities())) {
            holder.items.addAll(item.getMedalEntities());
        }

        // Notified even when the list stays empty, so a cleared grid is redrawn.
        holder.adapter.notifyDataSetChanged();
        int visibility = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_medal && v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            // Nothing happens until a profile with a non-empty user id is loaded; beyond that, the
            // medal list opens for any profile, not only the current user's.
            if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getUserid())) {
                return;
            }
            // Style "2" in the app-wide bean selects GetMedalListNewActivity; a null bean or any
            // other value falls back to GetMedalListActivity. Both get the same three extras.
            if (ApplicationBase.getAfterBean() != null&&"2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                Intent newMedalIntent = new Intent(v.getContext(), GetMedalListNewActivity.class);
                newMedalIntent.putExtra("userid", activity.userInfo.getUserid());
                newMedalIntent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                newMedalIntent.putExtra("KEY_SHOWHEADER", activity.userInfo.getAvatar());
                activity.startActivity(newMedalIntent);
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
    protected UserinfoMedalBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfoheader_medal, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        View                  dividerView;
        RelativeLayout relMedal;

        NestedBaseRecyclerView nestedRecyclerView;
        private Items items = new Items();
        private MultiTypeAdapter adapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView2);
            dividerView = itemView.findViewById(R.id.view_divider);
            relMedal = itemView.findViewById(R.id.rel_medal);
            // A single listener instance, the binder itself, serves every holder.
            relMedal.setOnClickListener(UserinfoMedalBinder.this);

            nestedRecyclerView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            nestedRecyclerView.setNestedScrollingEnabled(false);
            // Four columns filled row by row, scrolling vertically; scrolling is left to the
            // enclosing list because nested scrolling is off.
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 4);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            nestedRecyclerView.setLayoutManager(manager);
            adapter = new MultiTypeAdapter(items);
            adapter.register(MedalEntity.class, new UserinfoMedalListBinder());
            nestedRecyclerView.setAdapter(adapter);
        }
    }
}
