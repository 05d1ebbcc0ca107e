/*
 * Renders the guard section inflated from item_userinfoheader_guard3: a title that includes the
 * guard count when it is positive, a nested list of guards and an optional divider. The ViewHolder
 * sets up its list once, with a spacing decoration and a MultiTypeAdapter that draws each
 * UserGuardInfo with UserinfoGuardListBinder3. onBindViewHolder refills that list from the bean's
 * GuardBean. A tap on the rel_guard layout opens GuardListActivity for the user held by the
 * hosting UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.activity.GuardListActivity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 个人资料——守护
 */
public class UserinfoGuardBinder3 extends ItemViewBinder<UserinfoGuardBinder3.UserinfoGuardBean, UserinfoGuardBinder3.ViewHolder> implements View.OnClickListener {

	@Override
	protected void onBindViewHolder(@NonNull UserinfoGuardBinder3.ViewHolder holder, @NonNull UserinfoGuardBinder3.UserinfoGuardBean item) {
		// Without a GuardBean the bind changes nothing, so a recycled holder keeps its earlier
		// title, list and divider.
		if (item.getGuardBean() != null) {
			String title = StringUtils2.nullToEmpty(item.getTitle());
			// The count is appended only when data_num is non-empty and parses to more than zero:
			// a title "Guard" with data_num "12" becomes "Guard(12)", while "0" leaves the title
			// bare.
			if (TextUtil.isNotEmpty(item.getGuardBean().getData_num()) && StringUtils2.parseInt(item.getGuardBean().getData_num()) > 0) {
				title = title + "(" + item.getGuardBean().getData_num() + ")";
			}
			holder.titleView.setData(title);

			// Clearing first stops guards from a previously bound bean from staying in the reused
			// list.
			holder.items.clear();
			if (ObjectUtils.isNotEmpty(item.getGuardBean().getData())) {
				holder.items.addAll(item.getGuardBean().getData());
			}
			holder.adapter.notifyDataSetChanged();

			// The divider is shown or removed according to isShowBottomLine; GONE also frees its
			// space.
			int visibility = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
			holder.divider.setVisibility(visibility);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private Items items = new Items();
		private MultiTypeAdapter adapter;

		UserinfoItemTitleView3 titleView;
		RecyclerView recyclerView;
		View divider;
		RelativeLayout guardLayout;

		ViewHolder(View itemView) {
			super(itemView);

			titleView = itemView.findViewById(R.id.userinfoItemTitleView);
			recyclerView = itemView.findViewById(com.zq.ms.R.id.recyclerView);
			divider = itemView.findViewById(R.id.view_divider);

			guardLayout = itemView.findViewById(R.id.rel_guard);
			guardLayout.setOnClickListener(UserinfoGuardBinder3.this);

			// The decoration is added here, once per holder; adding it in onBindViewHolder would
			// stack another decoration on every rebind. It is built from 0 and a 15dp size
			// converted to pixels with the application instance.
			this.recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance,
					0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15.0F)));
			// 创建Adapter，并指定数据集
			adapter = new MultiTypeAdapter(items);
			// 注册Binder
			adapter.register(UserGuardInfo.class, new UserinfoGuardListBinder3());
			recyclerView.setAdapter(adapter);
			recyclerView.setNestedScrollingEnabled(false);
		}
	}

	@NonNull
	@Override
	protected UserinfoGuardBinder3.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_userinfoheader_guard3, parent, false);
		return new UserinfoGuardBinder3.ViewHolder(view);
	}

	public static class UserinfoGuardBean extends UserinfoBase {

		public static final String GUARD = "守护者";

		private GuardBean guardBean;

		public GuardBean getGuardBean() {
			return guardBean;
		}

		public void setGuardBean(GuardBean guardBean) {
			this.guardBean = guardBean;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rel_guard) {
			if (v.getContext() instanceof UserInfoDetailActivity) {
				UserInfoDetailActivity instance = (UserInfoDetailActivity) v.getContext();
				MsUserInfoBean userInfo = instance.userInfo;
				// The tap is ignored unless the activity holds a user with a non-empty id; that
				// user object is passed under "UserInfo".
				if (userInfo != null && !StringUtils2.isEmptyValue(userInfo.getUserid())) {
					Intent intent = new Intent(v.getContext(), GuardListActivity.class);
					intent.putExtra("UserInfo", instance.userInfo);
					instance.startActivity(intent);
				}
			}
		}
	}
}
