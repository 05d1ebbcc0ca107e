/*
 * Shows the people who guard the logged-in user. The cached JSON list in shared preferences is
 * drawn first, then a WatchListTask reply to onSuccess3 replaces it. distributeWatchData splits
 * watchList by is_angel into a single current angel ("1"), a soon list ("0") and an ever list
 * ("2"), and records in preferences whether an angel exists. playNextGiftAnimation then fills the
 * header and refreshes both lists. soonList and everList are the lists given to the two adapters
 * in initViews, so the views must be built before any data is distributed.
 */
package com.obdario.more.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.callback.ResultListener2;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WatchMeActivity extends BaseActivity implements
		ResultListener2, View.OnClickListener {

	private WatchListAdapter watchSoonAdapter;
	/** 存储sp文件中的值 */
	SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(this);
	private WatchListAdapter watchEverAdapter;
	/**
	 * The entry whose is_angel is "1", or null when there is none; null hides the header and makes
	 * the avatar click do nothing.
	 */
	WatchEntity angelEntity;

	RelativeLayout watchTitleLayout;
	RelativeLayout angleBgLayout;
	ScrollView contentScrollView;
	FrameLayout angelLayout;
	ImageView angelHeadImg;
	TextView descText, experienceNumText, neverWatchText, soonTitleText, everTitleText, watchNameText;
	StrokeTextView levelText;
	SpringProgressView experienceProgressBar;
	RelativeLayout soonLayout, everLayout, watchExtraLayout;
	ListView soonListView, everListView, extraListView;
	/**
	 * Last full list loaded from the cache or the network; it is reassigned on each load, not
	 * edited in place.
	 */
	List<WatchEntity> watchList = new ArrayList<WatchEntity>();
	/**
	 * Given to watchSoonAdapter in initViews and afterwards only cleared and refilled, never
	 * reassigned; everList is handled the same way for watchEverAdapter.
	 */
	List<WatchEntity> soonList = new ArrayList<WatchEntity>();
	List<WatchEntity> everList = new ArrayList<WatchEntity>();

	/** 图片加载配置 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_details_angel_bj).showImageOnFail(R.drawable.ms_details_angel_bj).cacheInMemory(true).cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_me_list);
		// Views and adapters must exist before loadCachedData, because distributing cached data
		// writes to them.
		initViews();
		loadCachedData();
	}

	@Override
	public void onStart2(int type, Map<String, Object> result) {
	}

	@Override
	public void onSuccess3(int type, Map<String, Object> result) {
		// Only request type 0, the list request, is handled; a null or empty reply leaves the
		// cached display as it was.
		if (type == 0 && result != null && result.size() > 0) {
			watchList = (List<WatchEntity>) result.get("list");
			if (watchList != null && watchList.size() > 0) {
				distributeWatchData();
			}
		}
	}

	/**
	 * Reads two cached strings: the per-user list stored under "WatchMeList" plus the user id, and
	 * the shared "watchTitle" map of section titles.
	 */
	private void loadCachedData() {
		// 缓存
		String cachedStr = prefHelper.getStringValue("WatchMeList" + ApplicationBase.getLoginInfo().getUserid());
		String watchTitleStr = prefHelper.getStringValue("watchTitle");
		Gson gson = new Gson();
		// Titles are loaded before the list because distributeWatchData looks each section title
		// up in UserConstants.userWatchName.
		if (!StringUtil.isEmptyValue(watchTitleStr)) {
			GsonObject obj = gson.fromJson(watchTitleStr,GsonObject.class);
			UserConstants.userWatchName = (Map<String, String>) obj.getObject();
		}
		if (!StringUtil.isEmptyValue(cachedStr)) {
			// The TypeToken keeps the generic element type, so Gson builds WatchEntity objects for
			// the list.
			Type type = new TypeToken<ArrayList<WatchEntity>>(){}.getType();
			watchList = gson.fromJson(cachedStr, type);
			distributeWatchData();
		}
	}

	/**
	 * Rebuilds all three groups from scratch on each call, so entries from an earlier load are
	 * dropped.
	 */
	private void distributeWatchData() {
		if (watchList != null && watchList.size() > 0) {
			everList.clear();
			soonList.clear();
			angelEntity = null;
			// Example: is_angel values "0","1","2","1" give one soon entry and one ever entry, and
			// angelEntity ends as the fourth item because a later "1" overwrites an earlier one;
			// other values are skipped.
			for (int i = 0; i < watchList.size(); i++) {
				if (watchList.get(i).getIs_angel().equals("0")) {
					// The section title is looked up by the is_angel code itself, so the map
					// supplies one label per group.
					soonTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
					soonList.add(watchList.get(i));
				} else if (watchList.get(i).getIs_angel().equals("1")) {//谁正在守护我
					angelEntity = watchList.get(i);
				} else if (watchList.get(i).getIs_angel().equals("2")) {
					//曾经守护过我的人
					everTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
					everList.add(watchList.get(i));
				}
			}
			// Stores 1 or 0 under "watchmeNum" plus the user id, recording whether anyone
			// currently guards this user.
			if (angelEntity != null) {
				prefHelper.setIntValue("watchmeNum" + ApplicationBase.getLoginInfo().getUserid(), 1);
			} else {
				prefHelper.setIntValue("watchmeNum" + ApplicationBase.getLoginInfo().getUserid(), 0);
			}
			playNextGiftAnimation();
		}
		// Runs even when watchList is null or empty, so section visibility always follows the
		// current state of the group lists.
		updateVisibility();
	}

	//显示守护者信息并刷新列表
	private void playNextGiftAnimation() {
		
		// Header fields are filled only when an angel exists; the list refresh below runs either
		// way.
		if (angelEntity != null) {
			//守护者信息
			descText.setText(angelEntity.getDescription());
			levelText.setText(angelEntity.getWatch_honor());
			experienceNumText.setText(angelEntity.getFriendly());
			watchNameText.setText(angelEntity.getWatch_name());

			//经验进度
			experienceProgressBar.setColors(new int[]{Color.parseColor("#ff6e3b"),Color.parseColor("#ff3b63"),Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
			// The percent string is parsed to an int for the progress bar's current count.
			experienceProgressBar.setCurrentCount(StringUtil.parseInt(angelEntity.getPercent()));

			//头像
			ImageLoader.getInstance().displayImage(angelEntity.getAvatar(), angelHeadImg, avatarOptions);

			//按守护类型设置背景
			if (angelEntity.getWatch_type().equals("2")) {
				// watch_type "2" selects the purple background and "3" the orange one; any other
				// value leaves the background as it was.
				angleBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_purple);
			}else if(angelEntity.getWatch_type().equals("3")){
				angleBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_orange);
			}
			
		}
		
        //数据更新
		watchSoonAdapter.notifyDataSetChanged();
        watchEverAdapter.notifyDataSetChanged();
        
        // Heights are fitted after the adapters are notified, so the measurement counts the new
        // rows.
        fitListHeight(soonListView);
		fitListHeight(everListView);

		contentScrollView.smoothScrollTo(0, 20);
	}
	
	
	/**
	 * Creates both adapters over soonList and everList; must run before any data is distributed.
	 */
	protected void initViews() {
		contentScrollView = (ScrollView) findViewById(R.id.sl_content);
		watchTitleLayout = (RelativeLayout) findViewById(R.id.watch_title);
		angleBgLayout = (RelativeLayout) findViewById(R.id.layout_watch_angle_bg);
		angelLayout = (FrameLayout) findViewById(R.id.layout_watch_angel);
		angelHeadImg = (ImageView) findViewById(R.id.watch_angel_head_img);
		descText = (TextView) findViewById(R.id.tv_watch_desc);
		levelText = (StrokeTextView) findViewById(R.id.tv_watch_leve);
		levelText.setStrokColor(Color.parseColor("#00000000"));
		levelText.setTextColor(Color.parseColor("#E01941"));
		experienceNumText = (TextView) findViewById(R.id.experience_num);
		neverWatchText = (TextView) findViewById(R.id.tv_never_watch);
		watchNameText = (TextView) findViewById(R.id.tv_watch_name);
		soonTitleText = (TextView) findViewById(R.id.tv_watch_soon_title);
		everTitleText = (TextView) findViewById(R.id.tv_watch_ever_title);

		experienceProgressBar = (SpringProgressView) findViewById(R.id.experience_progressBar);
		
		soonLayout = (RelativeLayout) findViewById(R.id.layout_watch_soon);
		everLayout = (RelativeLayout) findViewById(R.id.layout_watch_ever);
		soonListView = (ListView) findViewById(R.id.lv_watch_soon);
		everListView = (ListView) findViewById(R.id.lv_watch_ever);
		watchSoonAdapter = new WatchListAdapter(this, soonList, false);
		soonListView.setAdapter(watchSoonAdapter);
		watchEverAdapter = new WatchListAdapter(this, everList, false);
		everListView.setAdapter(watchEverAdapter);
	}

	/**
	 * The header and the no-guard text are exclusive on angelEntity; each list section is shown
	 * only while its list has entries.
	 */
	private void updateVisibility() {
		if (angelEntity != null) {
			watchTitleLayout.setVisibility(View.VISIBLE);
			neverWatchText.setVisibility(View.GONE);
		}else{
			neverWatchText.setVisibility(View.VISIBLE);
			watchTitleLayout.setVisibility(View.GONE);
		}

		if (soonList != null && soonList.size() > 0) {
			soonLayout.setVisibility(View.VISIBLE);
		}else{
			soonLayout.setVisibility(View.GONE);
		}

		if (everList != null && everList.size() > 0) {
			everLayout.setVisibility(View.VISIBLE);
		}else{
			everLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * 列表高度处理
	 */
	public void fitListHeight(ListView listView) {  
		  ListAdapter adapter = listView.getAdapter();  
		  // Without an adapter the list is left at its current size.
		  if (adapter == null) {  
		      return;  
		  }  
		  // Sizes the list to all of its rows so it shows them all inside contentScrollView.
		  // Example: three rows of 100px with a 2px divider give 300 + 2 * (3 - 1) = 304px.
		  int totalHeight = 0;  
		  for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
		      View listItem = adapter.getView(i, null, listView);  
		      listItem.measure(0, 0); // 计算子项View 的宽高  
		      totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
		  }
		  ViewGroup.LayoutParams params = listView.getLayoutParams();  
		  params.height = totalHeight  
		            + (listView.getDividerHeight() * (adapter.getCount() - 1));  
		  listView.setLayoutParams(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, starts a fresh request. The result
		// arrives in onSuccess3 with type 0, replacing whatever the cache showed.
		removeAddedGiftViews();
	}
	
	@Override
	public void onError3(int type, Map<String, Object> result) {
	}

	@Override
	public void onProgress(int type, Map<String, Object> progress) {
	}
	
	/**
	 * 请求守护列表
	 */
	public void removeAddedGiftViews(){
		// Starts request type 0 with this activity as listener; only onSuccess3 acts on the reply,
		// while onError3 and onProgress ignore it.
		new WatchListTask(this).executeTask(0);

	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.navbar_leftButton) {
			finish();
		} else if (id == R.id.watch_angel_head_layout) {
			// The avatar click opens a profile only once a current guard is known.
			if (angelEntity != null) {
				UserProfileNavigator.openProfile(this, angelEntity.getUserid());
			}
		}
	}
}
