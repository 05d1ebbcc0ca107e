/*
 * Renders the gift section of a profile list: a title row over a four-column grid of gifts.
 * onCreateViewHolder inflates the section layout, and the ViewHolder builds a nested
 * MultiTypeAdapter over its own Items list, with UserinfoGiftListBinder3 drawing each MyGift.
 * onBindViewHolder copies the bean's title, gift-wall flag and gifts into that holder, and stores
 * the bean as the title view's tag. One binder instance is the click listener for every title
 * view, so onClick reads that tag to learn which bean was tapped.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 个人资料——礼物
 */
public class UserinfoGiftBinder3 extends ItemViewBinder<UserinfoGiftBinder3.UserinfoGiftBean, UserinfoGiftBinder3.ViewHolder> implements View.OnClickListener {

	@Override
	protected void onBindViewHolder(@NonNull UserinfoGiftBinder3.ViewHolder holder, @NonNull UserinfoGiftBinder3.UserinfoGiftBean item) {
		holder.titleView.setData(StringUtils2.nullToEmpty(item.getTitle()));
		holder.titleView.setTag(item);
		// The enter arrow shows only when show_giftwall is exactly "1"; null or any other value
		// hides it, which matches the check in onClick.
		if ("1".equals(item.getShow_giftwall())) {
			holder.titleView.setShowEnter(true);
		} else {
			holder.titleView.setShowEnter(false);
		}

		// Holders are recycled, so the list is cleared before refilling; otherwise gifts from a
		// previously bound bean would remain. A null or empty gift list leaves the grid empty.
		holder.items.clear();
		if (ObjectUtils.isNotEmpty(item.getMyGifts())) {
			holder.items.addAll(item.getMyGifts());
		}
		holder.adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.userinfoItemTitleView) {
			// The tag was set in onBindViewHolder, so it is the bean currently shown in this row.
			UserinfoGiftBean tag = (UserinfoGiftBean) v.getTag();
			if ("1".equals(tag.getShow_giftwall())) {
				// Taps only act when the view's context is the profile screen; in any other host
				// they do nothing.
				if (v.getContext() instanceof UserInfoDetailActivity) {
					UserInfoDetailActivity instance = (UserInfoDetailActivity) v.getContext();
					Intent intent = new Intent(v.getContext(), GiftWallActivity.class);
					// The KEY_USERID extra takes whatever the hosting activity's
					// playNextGiftAnimation() returns.
					intent.putExtra("KEY_USERID", instance.playNextGiftAnimation());
					v.getContext().startActivity(intent);
				}
			}
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private Items items = new Items();
		private MultiTypeAdapter adapter;

		UserinfoItemTitleView3 titleView;
		RecyclerView recyclerView;

		ViewHolder(View itemView) {
			super(itemView);

			titleView = itemView.findViewById(R.id.userinfoItemTitleView);
			titleView.setOnClickListener(UserinfoGiftBinder3.this);
			recyclerView = itemView.findViewById(com.zq.ms.R.id.recyclerView);
			// Nested scrolling is switched off for the inner grid, and the grid below fills four
			// cells per row from top to bottom.
			recyclerView.setNestedScrollingEnabled(false);
			GridLayoutManager linearLayoutManager = new GridLayoutManager(itemView.getContext(), 4);
			linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			// 创建Adapter，并指定数据集
			adapter = new MultiTypeAdapter(items);
			// 注册Binder
			adapter.register(MyGift.class, new UserinfoGiftListBinder3());
			recyclerView.setAdapter(adapter);
		}
	}

	@NonNull
	@Override
	protected UserinfoGiftBinder3.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_userinfo_gift3, parent, false);
		return new UserinfoGiftBinder3.ViewHolder(view);
	}

	public static class UserinfoGiftBean extends UserinfoBase {

		private String title;

		List<MyGift> myGifts = new ArrayList<>();

		public List<MyGift> getMyGifts() {
			return myGifts;
		}

		public void setMyGifts(List<MyGift> myGifts) {
			// Copies into the existing list instead of replacing it, so a list fetched earlier
			// through getMyGifts sees the new contents; a null or empty argument leaves it empty.
			this.myGifts.clear();
			if (ObjectUtils.isNotEmpty(myGifts)) {
				this.myGifts.addAll(myGifts);
			}
		}

		private String show_giftwall;

		public String getShow_giftwall() {
			return show_giftwall;
		}

		public void setShow_giftwall(String show_giftwall) {
			this.show_giftwall = show_giftwall;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public void setTitle(String title) {
			this.title = title;
		}
	}
}
