/*
 * Shows two tabs of watch relations for the current user: entries the user watches (tab 0) and
 * entries that watch the user (tab 1). onCreate binds the views, selects tab 0 and fills both tabs
 * from JSON cached in SharePreferenceHelp under keys suffixed with the user id. onResume then
 * starts a WatchListTask for each request id, and the lists handed to onSuccess3 replace the
 * cached ones. Each raw list is split by its is_angel value "0", "1" or "2" into soon, angel and
 * ever buckets. These buckets are cleared and refilled in place, the adapters are notified, and
 * each ListView is resized to the full height of its rows. Tabs change through title clicks,
 * flings on the lists, or touch swipes.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.more.view.widget.HSlidableListView;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 守护列表
 */
@Deprecated
public class WatchActivity extends BaseActivity implements ResultListener2, View.OnClickListener,
		HSlidableListView.OnFlingListener {
	/**
	 * Created during construction with this activity as context; holds the cached lists, the
	 * "watchTitle" map and the per-user counts written by the classify methods.
	 */
	SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(this);
	/**
	 * Raw list of entries watching the user, from the cache or from request 0; it is reassigned on
	 * each load, then split by classifyWatchMeList.
	 */
	List<WatchEntity> watchMeList = new ArrayList<WatchEntity>();
	// 谁关注我模块布局
	private RelativeLayout watchMeTabLayout; // 谁关注我标签布局
	private RelativeLayout watchMeTitleLayout; // 谁关注我标题布局
	private TextView watchMeTitle; // 谁关注我标题
	private TextView watchMeTitleDown; // 谁关注我标题下的标识
	RelativeLayout myWatchHeaderLayout; // 我是天使栏布局
	TextView neverWatchTip;
	TextView watchMeSoonTitle; // 临时守护标题
	TextView watchMeEverTitle; // 永久守护标题
	RelativeLayout watchMeSoonLayout; // 临时守护布局（包括标题+列表）
	RelativeLayout watchMeEverLayout; // 永久守护布局（包括标题+列表）
	RelativeLayout watchMeOfLayout;
	CustomScrollView contentScroll;
	HSlidableListView watchMeSoonList; // 临时守护列表
	HSlidableListView watchMeEverList; // 永久守护列表
	RelativeLayout watchAngelBg;
	FrameLayout watchAngelLayout; // 天使头像布局
	ImageView watchAngelHead; // 天使头像
	TextView watchDesc; // 描述

	StrokeTextView watchLevel; // 守护等级
	TextView experienceNum; // 经验值
	SpringProgressView experienceProgress; // 到达下一级百分比显示
	TextView watchName; // 天使名称
	private WatchListAdapter watchMeSoonAdapter; // 谁关注我的适配器
	private WatchListAdapter watchMeEverAdapter; // 谁关注我的适配器
	private WatchListAdapter myEverAdapter; // 我关注的人的适配器
	private WatchListAdapter mySoonAdapter; // 我关注的人的适配器
	/**
	 * Cleared and refilled in place by classifyWatchMeList rather than reassigned, then
	 * watchMeSoonAdapter is notified; the same holds for the other bucket lists below.
	 */
	List<WatchEntity> watchMeSoonEntries = new ArrayList<WatchEntity>(); // 短期关注我的人列表
	List<WatchEntity> watchMeEverEntries = new ArrayList<WatchEntity>();

	/**
	 * Circle-cropped heads, cached in memory and on disc, with the same drawable shown while
	 * loading and on failure.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_details_angel_bj)
			.showImageOnFail(R.drawable.ms_details_angel_bj).cacheInMemory(true).cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * The is_angel "1" entry of watchMeList, or null; drives the angel header, neverWatchTip and
	 * the "watchmeNum" flag.
	 */
	WatchEntity watchMeAngel;
	/**
	 * Set only when myAngelWatchers is non-empty and not cleared in this class, so it keeps the
	 * last bound entry; used by the head and gift click handlers.
	 */
	WatchEntity myWatchAngel;
	// 我的守护模块布局
	private RelativeLayout myWatchTabLayout; // 我的守护标签布局
	private RelativeLayout myWatchTitleLayout; // 我的守护标题布局
	private TextView myWatchTitle; // 我的守护标题
	private TextView myWatchTitleDown; // 我的守护标题下的标识
	private int currentTab = 0; // 当前Tab(0:我的守护 1:谁关注我)
	private RelativeLayout rootLayout2;
	List<WatchEntity> myWatchList = new ArrayList<WatchEntity>();
	RelativeLayout angelBgLayout;
	ImageView myWatchAngelHead; // 我是天使头像
	ImageView sendGiftImage; // 赠送礼物
	FrameLayout myWatchAngelLayout;
	TextView myWatchDesc; // 描述
	TextView myWatchLevel; // 守护等级
	TextView myWatchExperience; // 经验值
	TextView myWatchNeverTip;
	TextView mySoonTitle; // 临时守护 我关注的人
	TextView myEverTitle; // 永久守护 我关注的人
	TextView myWatchOfTitle; // 天使守护 我守护的人
	SpringProgressView myWatchProgress; // 到达下一级百分比显示
	RelativeLayout mySoonLayout; // 临时守护 我关注的人 布局 （包括标题+列表）
	RelativeLayout myEverLayout; // 永久守护 我关注的人 布局（包括标题+列表）
	RelativeLayout myWatchOfLayout; // 天使守护 我守护的人 布局（包括标题+列表）
	HSlidableListView mySoonList; // 临时守护 我关注的人
	HSlidableListView myEverList; // 永久守护 我关注的人
	HSlidableListView myWatchOfList; // 天使守护 我守护的人
	List<WatchEntity> mySoonWatchers = new ArrayList<WatchEntity>(); // 临时守护 我关注的人
	List<WatchEntity> myEverWatchers = new ArrayList<WatchEntity>(); // 永久守护 我关注的人
	List<WatchEntity> myAngelWatchers = new ArrayList<WatchEntity>(); // 我守护的人
	private WatchListAdapter myWatchOfAdapter; // 我守护的人的适配器
	/**
	 * Coordinates of the last ACTION_DOWN and ACTION_UP seen by onTouchEvent; the down values stay
	 * until the next press.
	 */
	float touchDownX = 0;
	float touchUpX = 0;
	float touchDownY = 0;
	float touchUpY = 0;

	/**
	 * 方法描述：动态设置ListView的高度
	 */
	private void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// No adapter means nothing to measure, so the current layout height is kept.
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh without a convertView and measured with spec 0, which is
			// UNSPECIFIED mode with size 0, so each row reports its natural height.
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider per gap between rows: 3 rows of 60 px with a 2 px divider give 180 + 2 * 2 =
		// 184. With no rows the count - 1 term is -1, so the height becomes minus one divider
		// height.
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Fills the watch-me angel header only when an angel exists; with none, the header keeps its
	 * old text and updateWatchMeVisibility shows the tip instead. The lists are refreshed either
	 * way, because classifyWatchMeList has just refilled them.
	 */
	private void bindWatchMeAngel() {
		if (watchMeAngel != null) {
			watchDesc.setText(watchMeAngel.getDescription()); // 描述
			watchLevel.setText(watchMeAngel.getWatch_honor()); // 守护等级
			experienceNum.setText(watchMeAngel.getFriendly());
			watchName.setText(watchMeAngel.getWatch_name());
			int[] colors = { Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"),
					Color.parseColor("#ff3b63") };
			experienceProgress.setColors(colors, Color.parseColor("#cccbcb"));
			// The percent arrives as a string and goes through StringUtils2.parseFloat before it
			// reaches the progress view.
			experienceProgress.setCurrentCount(StringUtils2.parseFloat(watchMeAngel.getPercent()));// 到达下一级百分比显示
			ImageLoader.getInstance().displayImage(watchMeAngel.getAvatar(), watchAngelHead,
					imageOptions);// 头像
			// watch_type "2" and "3" each pick a background; any other value leaves the previous
			// one. A null watch_type would throw on equals.
			if (watchMeAngel.getWatch_type().equals("2")) {
				watchAngelBg.setBackgroundResource(R.drawable.ms_guard_my_heads_purple);
			} else if (watchMeAngel.getWatch_type().equals("3")) {
				watchAngelBg.setBackgroundResource(R.drawable.ms_guard_my_heads_orange);
			}
		}
		watchMeSoonAdapter.notifyDataSetChanged();
		watchMeEverAdapter.notifyDataSetChanged();
		// Heights are set after the notify so the measured rows match the refilled buckets.
		setListViewHeight(watchMeSoonList);
		setListViewHeight(watchMeEverList);
		contentScroll.smoothScrollTo(0, 20);
	}

	/**
	 * Treats the head of myAngelWatchers as the user's own angel entry. With watch_type "1" the
	 * header shows it and the entry leaves the list, so for [A, B, C] the header shows A and the
	 * rows show B and C. Otherwise the header is hidden, the tip is shown, and A stays as a row.
	 */
	private void bindMyWatchAngel() {
		if (myAngelWatchers != null && myAngelWatchers.size() > 0) {
			myWatchAngel = myAngelWatchers.get(0);
			myWatchDesc.setText(myWatchAngel.getDescription()); // 描述
			myWatchLevel.setText(myWatchAngel.getWatch_honor()); // 守护等级
			myWatchExperience.setText(myWatchAngel.getFriendly());
			if (myWatchAngel.getWatch_type().equals("1")) { // 显示我是天使栏
				myWatchNeverTip.setVisibility(View.GONE);
				myWatchHeaderLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(myWatchAngel.getAvatar(), myWatchAngelHead,
						imageOptions);
				// Removed before the notify below, so the adapter never draws the header entry as
				// a row.
				myAngelWatchers.remove(0);
				int[] colors = { Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"),
						Color.parseColor("#ff3b63") };
				myWatchProgress.setColors(colors, Color.parseColor("#cccbcb"));
				myWatchProgress.setCurrentCount(StringUtils2.parseFloat(myWatchAngel.getPercent()));// 到达下一级百分比显示
			} else { // 显示我没当天使栏
				myWatchNeverTip.setVisibility(View.VISIBLE);
				myWatchHeaderLayout.setVisibility(View.GONE);
			}
		}
		// Runs even for an empty angel list, since the soon and ever buckets may still have
		// changed.
		myWatchOfAdapter.notifyDataSetChanged();
		mySoonAdapter.notifyDataSetChanged();
		myEverAdapter.notifyDataSetChanged();
		setListViewHeight(mySoonList);
		setListViewHeight(myEverList);
		setListViewHeight(myWatchOfList);
		contentScroll.smoothScrollTo(0, 20);
	}

	private void loadMyWatchList() {
		String watchMeResult = prefHelper.getStringValue("MyWatchList"
				+ ApplicationBase.getUserInfo().getUserid());
		String watchTitle = prefHelper.getStringValue("watchTitle");
		Gson gson = new Gson();
		if (!StringUtils2.isEmpty(watchTitle)) {
			GsonObject gsonObject = gson.fromJson(watchTitle, GsonObject.class);
			// The map is keyed by the is_angel strings "0", "1" and "2", which is how the classify
			// methods look up the titles.
			UserConstants.userWatchName = (Map) gsonObject.getObject();
		}
		if (!StringUtils2.isEmpty(watchMeResult)) {
			Type listType = new TypeToken<ArrayList<WatchEntity>>() {
			}.getType();
			// The TypeToken makes Gson build WatchEntity elements instead of generic maps.
			myWatchList = gson.fromJson(watchMeResult, listType);
			classifyMyWatchList();
		}
	}

	private void classifyMyWatchList() {
		// A null or empty list leaves the earlier buckets and views as they are; only the
		// visibility pass below runs.
		if (myWatchList != null && myWatchList.size() > 0) {
			mySoonWatchers.clear();
			myEverWatchers.clear();
			myAngelWatchers.clear();
			for (int i = 0; i < myWatchList.size(); i++) {
				// Each matching entry also overwrites its section title, so a title changes only
				// when its bucket gets at least one entry. Any is_angel other than "0", "1" or "2"
				// is dropped, and a null is_angel throws.
				if (myWatchList.get(i).getIs_angel().equals("0")) {
					mySoonTitle.setText(UserConstants.userWatchName
							.get(myWatchList.get(i).getIs_angel()));
					mySoonWatchers.add(myWatchList.get(i));
				} else if (myWatchList.get(i).getIs_angel().equals("1")) {
					myWatchOfTitle.setText(UserConstants.userWatchName.get(myWatchList.get(i)
							.getIs_angel()));
					myAngelWatchers.add(myWatchList.get(i));
				} else if (myWatchList.get(i).getIs_angel().equals("2")) {
					myEverTitle.setText(UserConstants.userWatchName.get(myWatchList.get(i)
							.getIs_angel()));
					myEverWatchers.add(myWatchList.get(i));
				}
			}
			if (null != myAngelWatchers) {
				// Stored before bindMyWatchAngel removes the header entry, so the count includes
				// it: [A type "1", B] stores 2 while one row is shown.
				prefHelper.setIntValue("MywatchNum" + ApplicationBase.getUserInfo().getUserid(),
						myAngelWatchers.size());
			} else {
				prefHelper.setIntValue("MywatchNum" + ApplicationBase.getUserInfo().getUserid(), 0);
			}

			bindMyWatchAngel();
		}
		// Comes after the bind so it sees the list after removal: a lone type "1" angel leaves
		// myAngelWatchers empty, and its section is hidden.
		updateMyWatchVisibility();
	}

	/**
	 * Same flow as loadMyWatchList, but for the watch-me list cached under "WatchMeList" plus the
	 * user id.
	 */
	private void loadWatchMeList() {
		String watchMeResult = prefHelper.getStringValue("WatchMeList"
				+ ApplicationBase.getUserInfo().getUserid());
		String watchTitle = prefHelper.getStringValue("watchTitle");
		Gson gson = new Gson();
		if (!StringUtils2.isEmpty(watchTitle)) {
			GsonObject gsonObject = gson.fromJson(watchTitle, GsonObject.class);
			UserConstants.userWatchName = (Map) gsonObject.getObject();
		}
		if (!StringUtils2.isEmpty(watchMeResult)) {
			Type listType = new TypeToken<ArrayList<WatchEntity>>() {
			}.getType();
			watchMeList = gson.fromJson(watchMeResult, listType);
			classifyWatchMeList();
		}
	}

	private void classifyWatchMeList() {
		if (null != watchMeList && watchMeList.size() > 0) {
			watchMeEverEntries.clear();
			watchMeSoonEntries.clear();
			watchMeAngel = null;
			for (int i = 0; i < watchMeList.size(); i++) {
				if (watchMeList.get(i).getIs_angel().equals("0")) {
					watchMeSoonTitle.setText(UserConstants.userWatchName.get(watchMeList.get(i)
							.getIs_angel()));
					watchMeSoonEntries.add(watchMeList.get(i));
				} else if (watchMeList.get(i).getIs_angel().equals("1")) {
					// Only one angel is kept. If several entries have is_angel "1", the last one
					// wins. The field is cleared before the loop, so a new list with no angel
					// leaves none.
					watchMeAngel = watchMeList.get(i);
				} else if (watchMeList.get(i).getIs_angel().equals("2")) {
					watchMeEverTitle.setText(UserConstants.userWatchName.get(watchMeList.get(i)
							.getIs_angel()));
					watchMeEverEntries.add(watchMeList.get(i));
				}
			}
			// Stores a 0 or 1 flag, unlike "MywatchNum", which stores a count.
			if (null != watchMeAngel) {
				prefHelper.setIntValue("watchmeNum" + ApplicationBase.getUserInfo().getUserid(), 1);
			} else {
				prefHelper.setIntValue("watchmeNum" + ApplicationBase.getUserInfo().getUserid(), 0);
			}

			bindWatchMeAngel();
		}
		// Runs even for an empty list, so the tip and sections match the current buckets.
		updateWatchMeVisibility();
	}

	/**
	 * Must run after setContentView and before any load, because classification writes to these
	 * views and notifies these adapters. The watch-me adapters get false as their third argument;
	 * the ones in initMyWatchViews get true.
	 */
	private void initWatchMeViews() {

		rootLayout2 = (RelativeLayout) findViewById(R.id.root_box);
		myWatchTabLayout = (RelativeLayout) findViewById(R.id.layout_mywatch_tab); // 我的守护模块标签布局
		watchMeTabLayout = (RelativeLayout) findViewById(R.id.layout_watchme_tab); // 谁关注我模块标签布局
		myWatchTitleLayout = (RelativeLayout) findViewById(R.id.layout_title_mywatch);
		watchMeTitleLayout = (RelativeLayout) findViewById(R.id.layout_title_watchme);
		myWatchTitle = (TextView) findViewById(R.id.title_mywatch);
		myWatchTitleDown = (TextView) findViewById(R.id.title_mywatch_down);
		watchMeTitle = (TextView) findViewById(R.id.title_watchme);
		watchMeTitleDown = (TextView) findViewById(R.id.title_watchme_down);

		myWatchTitleLayout.setOnClickListener(this);
		watchMeTitleLayout.setOnClickListener(this);
		contentScroll = (CustomScrollView) findViewById(R.id.sl_content);
		watchAngelBg = (RelativeLayout) findViewById(R.id.layout_watch_angle_bg);
		watchAngelLayout = (FrameLayout) findViewById(R.id.layout_watch_angel);
		watchAngelHead = (ImageView) findViewById(R.id.watch_angel_head_img);
		watchDesc = (TextView) findViewById(R.id.tv_watch_desc);

		watchLevel = (StrokeTextView) findViewById(R.id.tv_watch_leve);
		// The alpha of 00 makes the stroke fully transparent, so only the red text color shows.
		watchLevel.setStrokColor(Color.parseColor("#00000000"));
		watchLevel.setTextColor(Color.parseColor("#E01941"));
		experienceNum = (TextView) findViewById(R.id.experience_num);
		neverWatchTip = (TextView) findViewById(R.id.tv_never_watch);
		watchName = (TextView) findViewById(R.id.tv_watch_name);
		watchMeSoonTitle = (TextView) findViewById(R.id.tv_watch_soon_title); // 临时守护
		watchMeEverTitle = (TextView) findViewById(R.id.tv_watch_ever_title); // 永久守护
		experienceProgress = (SpringProgressView) findViewById(R.id.experience_progressBar);

		watchMeSoonLayout = (RelativeLayout) findViewById(R.id.layout_watch_soon); // 临时守护
																					// 布局
																					// （包括标题+列表）
		watchMeEverLayout = (RelativeLayout) findViewById(R.id.layout_watch_ever); // 永久守护
																					// 布局
																					// （包括标题+列表）
		watchMeSoonList = (HSlidableListView) findViewById(R.id.lv_watch_soon);
		watchMeEverList = (HSlidableListView) findViewById(R.id.lv_watch_ever);
		watchMeSoonList.setOnFlingListener(this);
		watchMeEverList.setOnFlingListener(this);
		watchMeSoonAdapter = new WatchListAdapter(this, watchMeSoonEntries, false); // 短期关注我的人列表
		watchMeSoonList.setAdapter(watchMeSoonAdapter);
		watchMeEverAdapter = new WatchListAdapter(this, watchMeEverEntries, false); // 长期关注我的人列表
		watchMeEverList.setAdapter(watchMeEverAdapter);
	}

	private void switchTab(int tab) {
		currentTab = tab;
		// Tab 0 highlights the "my watch" title, shows its marker and layout, and hides the
		// watch-me ones; the else branch does the reverse.
		if (currentTab == 0) {
			rootLayout2.setBackgroundColor(ApplicationUtils
					.getColor(R.color.bg_watch_me));
			myWatchTitle.setTextColor(ApplicationUtils.getColor(R.color.skin_Default_Color));
			myWatchTitleDown.setVisibility(View.VISIBLE);
			watchMeTitle.setTextColor(ApplicationUtils.getColor(R.color.defaultcolor));
			watchMeTitleDown.setVisibility(View.GONE);
			myWatchTabLayout.setVisibility(View.VISIBLE);
			watchMeTabLayout.setVisibility(View.GONE);
		} else {
			rootLayout2
					.setBackgroundColor(ApplicationUtils.getColor(R.color.bg_watch_my));
			myWatchTitle.setTextColor(ApplicationUtils.getColor(R.color.defaultcolor));
			myWatchTitleDown.setVisibility(View.GONE);
			watchMeTitle.setTextColor(ApplicationUtils.getColor(R.color.skin_Default_Color));
			watchMeTitleDown.setVisibility(View.VISIBLE);
			myWatchTabLayout.setVisibility(View.GONE);
			watchMeTabLayout.setVisibility(View.VISIBLE);

		}
		// Posted so the scroll to the top runs after the visibility change is laid out, using the
		// new content height.
		contentScroll.post(new Runnable() {

			@Override
			public void run() {
				contentScroll.fullScroll(View.FOCUS_UP);
			}
		});
	}

	private void initMyWatchViews() {
		angelBgLayout = (RelativeLayout) findViewById(R.id.layout_Angel_BG);
		myWatchHeaderLayout = (RelativeLayout) findViewById(R.id.mywatch_title); // 我是天使布局
		myWatchAngelLayout = (FrameLayout) findViewById(R.id.layout_mywatch_angel);
		myWatchAngelHead = (ImageView) findViewById(R.id.mywatch_angel_head_img); // 我是天使头像
		sendGiftImage = (ImageView) findViewById(R.id.img_mywatch_send_gift);
		myWatchDesc = (TextView) findViewById(R.id.tv_mywatch_desc); // 描述
		myWatchLevel = (TextView) findViewById(R.id.tv_mywatch_leve); // 守护等级
		myWatchExperience = (TextView) findViewById(R.id.mywatch_experience_num);
		myWatchNeverTip = (TextView) findViewById(R.id.tv_never_mywatch); // 无天使时提示
		mySoonTitle = (TextView) findViewById(R.id.tv_mywatch_soon_title); // 临时守护
																			// 我关注的人
		myEverTitle = (TextView) findViewById(R.id.tv_mywatch_ever_title); // 永久守护
																			// 我关注的人
		myWatchOfTitle = (TextView) findViewById(R.id.tv_of_mywatch_title); // 天使守护
																			// 我守护的人
		myWatchProgress = (SpringProgressView) findViewById(R.id.mywatch_experience_progressBar);
		mySoonLayout = (RelativeLayout) findViewById(R.id.layout_mywatch_soon); // 临时守护
																				// 我关注的人
																				// 布局
																				// （包括标题+列表）
		myEverLayout = (RelativeLayout) findViewById(R.id.layout_mywatch_ever); // 永久守护
																				// 我关注的人布局（包括标题+列表）
		myWatchOfLayout = (RelativeLayout) findViewById(R.id.layout_watch_of_my); // 天使守护
																					// 我守护的人布局（包括标题+列表）
		mySoonList = (HSlidableListView) findViewById(R.id.lv_mywatch_soon); // 临时守护
																				// 我关注的人
		myEverList = (HSlidableListView) findViewById(R.id.lv_mywatch_ever); // 永久守护
																				// 我关注的人
		myWatchOfList = (HSlidableListView) findViewById(R.id.lv_watch_of_my); // 天使守护
																				// 我守护的人
		mySoonList.setOnFlingListener(this);
		myEverList.setOnFlingListener(this);
		myWatchOfList.setOnFlingListener(this);
		// Adapters wrap the bucket lists that classifyMyWatchList clears and refills.
		mySoonAdapter = new WatchListAdapter(this, mySoonWatchers, true); // 临时守护列表
		mySoonList.setAdapter(mySoonAdapter);
		myEverAdapter = new WatchListAdapter(this, myEverWatchers, true); // 永久守护列表
		myEverList.setAdapter(myEverAdapter);
		myWatchOfAdapter = new WatchListAdapter(this, myAngelWatchers, true); // 我守护的人列表
		myWatchOfList.setAdapter(myWatchOfAdapter);
	}

	private void updateWatchMeVisibility() {
		// The tip is shown exactly when there is no watch-me angel.
		if (null != watchMeAngel) {
			neverWatchTip.setVisibility(View.GONE);
		} else {
			neverWatchTip.setVisibility(View.VISIBLE);
		}
		// A section is hidden when its bucket is null or empty.
		if (null == watchMeSoonEntries || watchMeSoonEntries.size() <= 0) {
			watchMeSoonLayout.setVisibility(View.GONE);
		} else {
			watchMeSoonLayout.setVisibility(View.VISIBLE);
		}
		if (null == watchMeEverEntries || watchMeEverEntries.size() <= 0) {
			watchMeEverLayout.setVisibility(View.GONE);
		} else {
			watchMeEverLayout.setVisibility(View.VISIBLE);
		}
	}

	private void updateMyWatchVisibility() {
		// The angel section is checked after bindMyWatchAngel may have removed its head entry.
		if (null == myAngelWatchers || myAngelWatchers.size() <= 0) {
			myWatchOfLayout.setVisibility(View.GONE);
		} else {
			myWatchOfLayout.setVisibility(View.VISIBLE);
		}
		if (null == mySoonWatchers || mySoonWatchers.size() <= 0) {
			mySoonLayout.setVisibility(View.GONE);
		} else {
			mySoonLayout.setVisibility(View.VISIBLE);
		}
		if (null == myEverWatchers || myEverWatchers.size() <= 0) {
			myEverLayout.setVisibility(View.GONE);
		} else {
			myEverLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A left fling on any list moves from tab 0 to tab 1, and a right fling moves back.
	 */
	@Override
	public void onSwipeLeft() {
		removeAddedGiftViews();
	}

	@Override
	public void onSwipeRight() {
		playNextGiftAnimation();
	}

	@Override
	public void onSuccess3(int requestId, Map<String, Object> resultMap) {
		switch (requestId) {
		case 0:// 谁关注我
			if (resultMap != null && resultMap.size() > 0) {
				// The field is reassigned before the size check, so an empty result replaces the
				// list without reclassifying it.
				watchMeList = (List<WatchEntity>) resultMap.get("list");
				if (null != watchMeList && watchMeList.size() > 0) {
					classifyWatchMeList();
				}
			}
			break;
		case 1: // 我关注的人
			if (resultMap != null && resultMap.size() > 0) {
				myWatchList = (List<WatchEntity>) resultMap.get("list");
				if (null != myWatchList && myWatchList.size() > 0) {
					classifyMyWatchList();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart2(int requestId, Map<String, Object> resultMap) {

	}

	/**
	 * Nothing is done on error, so the lists keep whatever the cache or an earlier success showed.
	 */
	@Override
	public void onError3(int requestId, Map<String, Object> resultMap) {

	}

	@Override
	public void onProgress(int requestId, Map<String, Object> resultMap) {

	}

	/**
	 * Acts only on tab 0, so repeated left swipes stay on tab 1.
	 */
	public void removeAddedGiftViews() {
		if (currentTab == 0) {
			switchTab(1);
		}
	}

	/**
	 * Acts only on tab 1, so repeated right swipes stay on tab 0.
	 */
	public void playNextGiftAnimation() {
		if (currentTab == 1) {
			switchTab(0);
		}
	}

	/**
	 * Each call creates a new WatchListTask with this activity and the type as its single
	 * argument.
	 */
	public void requestWatchList(int type) {
		new WatchListTask(this).executeTask(new Integer[] { Integer.valueOf(type) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.mywatch_angel_head_layout:
			// Does nothing until an angel entry has been bound.
			if (null != myWatchAngel) {
				UserProfileNavigator.openProfile(WatchActivity.this, myWatchAngel.getUserid());
			}
			break;
		case R.id.img_mywatch_send_gift:
			if (myWatchAngel != null) {
				// The gift shop receives the angel's user id under the "userId" extra.
				Intent giftShop = new Intent(this, GiftShopActivity.class);
				giftShop.putExtra("userId", myWatchAngel.getUserid());
				startActivity(giftShop);
			}
			break;
		case R.id.layout_title_mywatch:
			switchTab(0);
			break;
		case R.id.layout_title_watchme:
			switchTab(1);
			break;
		// Closes the screen.
		case R.id.navbar_leftButton:
			finish();
			break;
		case R.id.watch_angel_head_layout:
			if (null != watchMeAngel) {
				UserProfileNavigator.openProfile(WatchActivity.this, watchMeAngel.getUserid());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Views are inflated and adapters built before the cached data loads, since classification
		// updates both; switchTab(0) sets the first tab's colors and visibility.
		setContentView(R.layout.activity_watch_list);
		initWatchMeViews();
		initMyWatchViews();
		switchTab(0);
		loadMyWatchList();
		loadWatchMeList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes both lists on every resume, including the first, so cached data shows first
		// and is then replaced by the results.
		requestWatchList(1);
		requestWatchList(0);
	}

	// 水平滑动超过100像素且垂直移动不超过100像素时切换Tab
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();
			touchUpY = event.getY();
			// A vertical move over 100 px in either direction hands the event on without switching
			// tabs.
			if (touchDownY - touchUpY > 100) {
				return super.onTouchEvent(event);
			} else if (touchUpY - touchDownY > 100) {
				return super.onTouchEvent(event);
			}
			// Down at (300, 500) and up at (150, 540) moves 40 px vertically and 150 px to the
			// left, which selects tab 1. A move of 100 px or less does nothing.
			if (touchDownX - touchUpX > 100) {
				removeAddedGiftViews();
			} else if (touchUpX - touchDownX > 100) {
				playNextGiftAnimation();
			}
		}
		// The event is always passed on, so touch handling in the base class still runs.
		return super.onTouchEvent(event);
	}
}
