/*
 * Shows the ranking home screen: a row of top-level ranking tabs over a ViewPager of ranking
 * fragments, with a blurred avatar image as the page background. onCreate builds the views and
 * creates the presenter, then shows the cached ranking types; onResume may fetch them again. The
 * presenter's result comes back through onRankingTypesFetched and showRankingTypes, which rebuild
 * the adapter and the tabs in setRankList and setupTabs. Selecting a tab restyles it and records
 * currentTabName. That name filters incoming "rank_001" events, whose top user's avatar is
 * downloaded by loadAvatars and blurred into the background.
 */
package com.obdario.ranking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ranking.constants.RankConstants;
import com.obdario.ranking.contract.RankContract;
import com.obdario.ranking.contract.RankPresenterImpl;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.fragment.BaseRankIndexFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import d.k.a.VoiceMessageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 榜单首页
 *
 */
@EventRegister
@Route(path = "/app/RankIndexActivity")
public class RankIndexActivity extends BaseRankActivity implements RankContract.RankTypeView {
	private static final String TAG = "RankIndexActivity";
	
	/**
	 * Assigned by setPresenter while RankPresenterImpl is constructed in onCreate; start, resume,
	 * reload and onDestroy all dereference it, so it must be set before any of them run.
	 */
	private RankContract.RankListPresenter presenter;
	
	private LoadingDataView loadingView;
	/** 背景图片 */
	private ImageView backgroundImage;
	private FrameLayout gradientBottomLayout;
	private FrameLayout bottomLayout;
	private FrameLayout bottomFrameLayout;
	private View statusBarTintView;
	private LinearLayout returnLayout;
	private LinearLayout helpLayout;
	private ViewPager viewPager;
	private RensaVioTabLayout tabLayout;
	private TabLayout.OnTabSelectedListener tabSelectedListener;
	private RankPagerAdapter pagerAdapter;
	
	/** 选中的文字颜色 */
	private int selectedColor = Color.parseColor("#ffffff");
	/**
	 * Semi-transparent white for unselected tab titles; selectedColor is the opaque white for the
	 * selected one.
	 */
	private int unselectedColor = Color.parseColor("#99FFFFFF");
	/**
	 * Hold the two avatars downloaded for the "love_new" tab; loadAvatars resets both to null
	 * before each new pair, and showMergedAvatar combines them only when both are set.
	 */
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;

	/**
	 * Seeded from the intent extra KEY_TAB_NAME, defaulted to the first tab in setupTabs, then
	 * overwritten by updateTabStyle on every selection; it decides which tab setupTabs selects and
	 * which events and avatar mode apply.
	 */
	private String currentTabName;
	/**
	 * Read from the intent and handed unchanged to every page fragment under
	 * KEY_TAB_NAME_OF_CHILD.
	 */
	private String childTabName;

	/**
	 * Maps each ranking type name to its sub-rank list; setRankList clears and refills it on every
	 * refresh.
	 */
	public Map<String, List<RankingListType>> subRankMap = new HashMap<>();
	private VoiceMessageManager imageCache = new VoiceMessageManager();
	
	/**
	 * Counts completed avatar downloads on the "love_new" tab; the merge runs when it reaches
	 * exactly 2.
	 */
	int avatarLoadCount = 0;
	
	public VoiceMessageManager getImageCache() {
		return imageCache;
	}
	
	@Override
	protected void initDatas() {
		super.initDatas();
	}
	
	/**
	 * Binds the layout's views and wires the return, help and reload actions, so it must run after
	 * setContentView.
	 */
	protected void initView() {
		loadingView = findViewById(R.id.loadingView);
		backgroundImage = findViewById(R.id.imageView);
		gradientBottomLayout = findViewById(R.id.frameLayoutGradient);
		bottomLayout = findViewById(R.id.frameLayoutGradientBottom);
		bottomFrameLayout = findViewById(R.id.frameLayoutBottom);
		returnLayout = findViewById(R.id.layoutReturn);
		helpLayout = findViewById(R.id.layoutHelp);
		viewPager = findViewById(com.zq.ms.R.id.viewPager);
		
		returnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		helpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RankIndexActivity.this, SetHelpActivity.class);
				intent.putExtra("url", ((RankConstants.RuleUrls) null).RULE_URL);
				startActivity(intent);
				
			}
		});
		
		// Reload puts the loading view back to status 0 and asks the presenter to fetch again; the
		// result arrives through onRankingTypesFetched.
		loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingView.showStatus(0);
				presenter.fetchRankingTypes();
			}
		});
		
		initTabLayout();
	}
	
	/**
	 * Gives the tab row a transparent background, the ranking indicator drawable in white and a
	 * transparent ripple, once per activity.
	 */
	private void initTabLayout() {
		tabLayout = findViewById(com.zq.ms.R.id.rensavioTabLayout);
		tabLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
		tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_rank));
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_white));
		CommonUtils.setTabRippleColorTransparent(tabLayout);
	}
	
	/**
	 * Expects the tabs to exist already, created by setupWithViewPager in setRankList, and expects
	 * tabList to be non-empty, because the default tab name is read from element 0.
	 */
	private void setupTabs(List<CustomTabItem> tabList) {
		// set the CustomTabItemView to TabLayout
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(GlobalConfig.appContext, 68), DensityUtils.dpToPx(GlobalConfig.appContext, 40));
		// With a single ranking type, the indicator is hidden and the width in these params
		// becomes MATCH_PARENT instead of 68dp.
		if (ObjectChecks.isNotEmpty(tabList) && tabList.size() == 1) {
			tabLayout.setSelectedTabIndicatorHeight(0);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		
		//标题内容
		int dimension = (int) getResources().getDimension(R.dimen.tab_item_tv_padding_bottom);
		List<String> nameList = new ArrayList<>();
		// Walks the tabs the layout holds; only indices that also exist in tabList get a new
		// custom view, and nameList records their names in tab order.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tabList.size() > i) {
				CustomTabItemView customTabItemView = new CustomTabItemView(this);
				customTabItemView.getTv_title().setText(tabList.get(i).getTitle());
				customTabItemView.setCustomTabItem(tabList.get(i));
				
				// Moves the title from vertical centre to the parent's bottom edge and gives the
				// invisible title the same params, so both stay aligned.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
				params.removeRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				customTabItemView.getTv_title().setLayoutParams(params);
				customTabItemView.getTv_title_invisble().setLayoutParams(params);
				customTabItemView.getTv_title().setPadding(0, 0, 0, dimension);

				tab.setCustomView(customTabItemView);
				nameList.add(tabList.get(i).getName());
			}
			// Every custom tab starts in the unselected style; the listener restyles whichever tab
			// is selected next.
			if (tab.getCustomView() instanceof CustomTabItemView) {
				CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
				updateTabStyle(customTabItemView, unselectedColor, false);
			}
		}
		
		if (StringUtils2.isBlank(currentTabName)) {
			currentTabName = tabList.get(0).getName();
		}
		
		// The listener is built once and kept, so setRankList can remove this same instance before
		// setupTabs adds it again.
		if (tabSelectedListener == null) {
			tabSelectedListener = new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
						CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
						updateTabStyle(customTabItemView, selectedColor, true);
					}
				}
				
				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
						CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
						updateTabStyle(customTabItemView, unselectedColor, false);
					}
				}
				
				@Override
				public void onTabReselected(TabLayout.Tab tab) {
					if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
						CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
						updateTabStyle(customTabItemView, selectedColor, true);
					}
				}
			};
		}
		tabLayout.addOnTabSelectedListener(tabSelectedListener);
		
		// nameList is in the same order as the tabs, so the index of the remembered name is the
		// tab to select. For example, names [charm, gift] with currentTabName "gift" select index
		// 1.
		int index = nameList.indexOf(currentTabName);
		tabLayout.selectTab(index);
	}
	
	/**
	 * 显示头像
	 */
	private void showMergedAvatar() {
		// Runs only once both avatars are held; the merged image is blurred with radius 20 and set
		// as the background.
		if (leftBitmap != null && rightBitmap != null) {
			Bitmap bitmap = mergeBitmaps(leftBitmap, rightBitmap, true);
			if (bitmap != null) {
				Bitmap blurBitmap = ImageUtils.blurBitmap(this, bitmap, 20);
				backgroundImage.setImageBitmap(blurBitmap);
			}
		}
	}
	
	/**
	 * Rebuilds the tab items, the sub-rank map and the pager from a fresh list of ranking types,
	 * keeping the tab order equal to the list order.
	 */
	private void setRankList(List<RankingListType> rankList) {
		List<CustomTabItem> tabList = new ArrayList<>();
		// Cleared first so that types missing from the new list leave no entries behind.
		subRankMap.clear();
		for (RankingListType rankingListType : rankList) {
			CustomTabItem customTabItem = new CustomTabItem(rankingListType.getTitle());
			customTabItem.setName(rankingListType.getName());
			tabList.add(customTabItem);
			subRankMap.put(rankingListType.getName(), rankingListType.getSubrank());
		}
		
		// Both branches install a new adapter. On a refresh, the old tabs are removed and the
		// shared listener is detached first, so the addOnTabSelectedListener call in setupTabs
		// registers it only once.
		if (pagerAdapter == null) {
			pagerAdapter = new RankPagerAdapter(this, rankList, childTabName);
			pagerAdapter.setTypeList(tabList);
			viewPager.setAdapter(pagerAdapter);
			tabLayout.setupWithViewPager(viewPager, false);
		} else {
			tabLayout.removeAllTabs();
			tabLayout.removeOnTabSelectedListener(tabSelectedListener);
			pagerAdapter = new RankPagerAdapter(this, rankList, childTabName);
			pagerAdapter.setTypeList(tabList);
			viewPager.setAdapter(pagerAdapter);
			tabLayout.setupWithViewPager(viewPager, false);
		}
		setupTabs(tabList);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pendingRefresh = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_activity_rank_index);
		this.initView();
		StatusBarHelper.applyTranslucentStatus(this);
		// The status bar is made translucent, so this spacer view grows by the status bar height
		// to keep the content below it.
		statusBarTintView = findViewById(com.zq.ms.R.id.statusBarTintView);
		ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
		layoutParams.height += DeviceInfoUtils.getStatusBarHeight();
		statusBarTintView.setLayoutParams(layoutParams);
		// Both tab names are optional; a null currentTabName makes setupTabs fall back to the
		// first tab.
		currentTabName = getIntent().getStringExtra("KEY_TAB_NAME");
		childTabName = getIntent().getStringExtra("KEY_TAB_NAME_OF_CHILD");
		// the presenter registers itself through setPresenter
		new RankPresenterImpl(this);
		// The loading view is shown first. Unless ApplicationBase.fullScreenFlag is set, the types
		// the presenter already holds are shown straight away.
		presenter.start();
		loadingView.showLoading();
		if (!ApplicationBase.fullScreenFlag) {
			showRankingTypes(presenter.loadRankingTypes());
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases SVGA views tied to this activity and detaches the presenter before the base
		// class tears down.
		SvgaManager.getInstance().releaseSvgaViews(this);
		presenter.detach();
		super.onDestroy();
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> keyedValue) {
		super.onMessageEvent(keyedValue);
		// Only the "rank_001" key is handled here; every other key is left to the base class call
		// above.
		switch (keyedValue.getKey()) {
			case "rank_001":
				if (keyedValue.getValue() == null) {
					return;
				}
				if (keyedValue.getValue() instanceof RankTypeMessageBean) {
					RankTypeMessageBean bean = (RankTypeMessageBean) keyedValue.getValue();
					if (bean != null) {
						Logger2.log(TAG, "刷新图片", "currentType" + currentTabName+","+bean.parentType);
						// Events for a tab other than the visible one are logged and dropped, so
						// the background only follows the current tab's user.
						if (bean.parentType.equals(currentTabName)) {
							loadAvatars(bean.rankingUser);
						} else {
							Logger2.log(TAG, "刷新图片", "过滤一次:" + bean.parentType);
							return;
						}
					}
				}
				break;
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The network fetch is skipped only when fullScreenFlag is off, debugFlag is on and the
		// cached list is non-empty; in every other case the types are fetched again.
		List<RankingListType> rankTypeList = presenter.loadRankingTypes();
		Logger2.log(TAG,"onResume ApplicationBase.isRefaulRankList:" + ApplicationBase.fullScreenFlag);
		if (!ApplicationBase.fullScreenFlag && ApplicationBase.debugFlag && rankTypeList != null && rankTypeList.size() > 0) {
		} else {
			presenter.fetchRankingTypes();
		}
		
	}
	
	@Override
	public void onRankingTypesFetched() {
		// The presenter may already be unset when the callback arrives, so the cached types are
		// shown only if it exists.
		if (presenter != null) {
			showRankingTypes(presenter.loadRankingTypes());
		}
	}
	
	@Override
	public void showRankingTypes(List<RankingListType> rankTypeList) {
		// A null or empty list shows status 3 and leaves the current tabs and pager untouched;
		// only a non-empty list reaches setRankList.
		if (ObjectChecks.isEmpty(rankTypeList)) {
			loadingView.showStatus(3);
		} else {
			loadingView.hideLoading();
			setRankList(rankTypeList);
		}
	}
	
	/**
	 * The selected style is 20dip bold and the unselected style is 15dip normal. Both drop the
	 * font padding so the bottom-aligned titles share a baseline.
	 */
	private void updateTabStyle(CustomTabItemView tabItemView, int color, boolean isSelect) {
		tabItemView.getTv_title().setTextColor(color);
		tabItemView.setSelect(isSelect);
		if (isSelect) {
			tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			tabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tabItemView.getTv_title().setIncludeFontPadding(false);
			
			// Only a selected tab changes the background gradient and bottom colours and records
			// its name as currentTabName.
			String name = tabItemView.getCustomTabItem().getName();
			int gradientDrawable = getGradientDrawable(name);
			int gradientColor = getGradientColor(name);
			gradientBottomLayout.setBackgroundResource(gradientDrawable);
			bottomLayout.setBackgroundColor(getResources().getColor(gradientColor));
			bottomFrameLayout.setBackgroundColor(getResources().getColor(gradientColor));
			currentTabName = name;
		} else {
			tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			tabItemView.getTv_title().setIncludeFontPadding(false);
			tabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}
	
	/**
	 * Builds one BaseRankIndexFragment per tab, passing the position's RankingListType along with
	 * the tab's type name.
	 */
	private static class RankPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
		private List<RankingListType> rankingList;
		private String parentTabName;
		
		public RankPagerAdapter(FragmentActivity hostActivity, List<RankingListType> rankingList, String parentTabName) {
			super(hostActivity);
			this.rankingList = rankingList;
			this.parentTabName = parentTabName;
		}
		
		@Override
		public Fragment generateFragment(int position, CustomTabItem customTabItem) {
			Bundle arg = new Bundle();
			arg.putString("KEY_TAB_NAME_OF_CHILD", parentTabName);
			arg.putString("KEY_TYPE", customTabItem.getName());
			// The position indexes the original ranking list directly, which works only because
			// setRankList builds the tab list in that same order.
			RankingListType rankingListType = rankingList.get(position);
			arg.putSerializable("KEY_DATA", rankingListType);
			Logger2.log(TAG, "ranking:" + rankingListType.getParentName() + ",TYPE:" + rankingListType.getName());
			// The last argument is true only for the first page.
			return BasePagerFragment.newInstance(hostActivity, BaseRankIndexFragment.class, arg, position == 0);
		}
		
		@Override
		public CharSequence getPageTitle(int position, CustomTabItem customTabItem) {
			return customTabItem.getTitle();
		}
	}
	
	@Override
	public void onNetEvent(ApiError error) {
	}
	
	@Override
	public void setPresenter(RankContract.RankListPresenter presenter) {
		this.presenter = presenter;
	}
	
	/**
	 * Maps a ranking type name to its background gradient; null or unrecognised names keep
	 * rank_gradient_normal. For example, "gift" gives rank_gradient_girl and "giftmale" gives
	 * rank_gradient_boy.
	 */
	private int getGradientDrawable(String name) {
		int gradient = R.drawable.rank_gradient_normal;
		if (name == null) {
			return gradient;
		}
		switch (name) {
			case "love_new":
				gradient = R.drawable.rank_gradient_love;
				break;
			case "charm":
				gradient = R.drawable.rank_gradient_charm;
				break;
			case "gift":
				gradient = R.drawable.rank_gradient_girl;
				break;
			case "giftmale":
				gradient = R.drawable.rank_gradient_boy;
				break;
			case "soundsign":
				gradient = R.drawable.rank_gradient_soundsign;
				break;
			case "family_list":
				gradient = R.drawable.rank_gradient_family;
				break;
			case "tuhao":
				gradient = R.drawable.rank_gradient_tuhao;
				break;
		}
		return gradient;
	}
	
	/**
	 * Companion to getGradientDrawable, mapping the same seven names to the end colour of the
	 * bottom layouts; a name added to one switch needs a matching case here.
	 */
	private int getGradientColor(String name) {
		int gradient = R.color.rank_normal_end;
		if (name == null) {
			return gradient;
		}
		switch (name) {
			case "love_new":
				gradient = R.color.rank_love_end;
				break;
			case "charm":
				gradient = R.color.rank_charm_end;
				break;
			case "gift":
				gradient = R.color.rank_girl_end;
				break;
			case "giftmale":
				gradient = R.color.rank_boy_end;
				break;
			case "soundsign":
				gradient = R.color.rank_sound_end;
				break;
			case "family_list":
				gradient = R.color.rank_family_end;
				break;
			case "tuhao":
				gradient = R.color.rank_tuhao_end;
				break;
		}
		return gradient;
	}
	
	/**
	 * Loads the background for the top user of the current tab: two merged avatars on "love_new",
	 * or one avatar on any other tab.
	 */
	private void loadAvatars(RankingUser rankingUser) {
		Logger2.log(TAG, "刷新图片", "rankingUser：" + rankingUser.getAvatar());
		// Resetting the counter and both bitmaps first means an earlier user's images can't be
		// merged with the new ones.
		if ("love_new".equals(currentTabName)) {
			avatarLoadCount = 0;
			leftBitmap = null;
			rightBitmap = null;
			String rightPath = rankingUser.getFrom_avatar();
			String leftPath = rankingUser.getAvatar();
			// The from_avatar image is stored as leftBitmap and the avatar image as rightBitmap,
			// and mergeBitmaps draws them in that left-to-right order.
			ImageLoadHelper.getInstance().downloadBitmap(rightPath, new ImageDownloadListener<Bitmap>() {
				@Override
				public void onLoadingFailed(String imageUri, View view) {
					avatarLoadCount--;
				}

				@Override
				public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
					leftBitmap = loadedImage;
					avatarLoadCount++;
					// Each success adds one and each failure subtracts one, so the merge only
					// happens when the count lands on 2. For example, one success and one failure
					// leave 0, and the background keeps its previous image.
					if (avatarLoadCount == 2) {
						showMergedAvatar();
					}
				}
			});
			ImageLoadHelper.getInstance().downloadBitmap(leftPath, new ImageDownloadListener<Bitmap>() {
				@Override
				public void onLoadingFailed(String imageUri, View view) {
					avatarLoadCount--;
				}

				@Override
				public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
					rightBitmap = loadedImage;
					avatarLoadCount++;
					if (avatarLoadCount == 2) {
						showMergedAvatar();
					}
				}
			});
		} else {
				// Other tabs blur the single avatar with radius 10 and replace the background
				// directly, with no counter.
				String url = rankingUser.getAvatar();
				ImageLoadHelper.getInstance().downloadBitmap(url, new ImageDownloadListener<Bitmap>() {
				@Override
				public void onLoadingFailed(String imageUri, View view) {
				}

				@Override
				public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
					Bitmap blurBitmap = ImageUtils.blurBitmap(RankIndexActivity.this, loadedImage, 10);
					backgroundImage.setImageBitmap(blurBitmap);
				}
			});
		}
	}
	
	/**
	 * Joins two bitmaps side by side at a common height. With isBaseMax that height is the taller
	 * bitmap's, otherwise the shorter one's.
	 */
	private Bitmap mergeBitmaps(Bitmap leftBitmap, Bitmap rightBitmap, boolean isBaseMax) {//合并2个图片
		// A missing or recycled input returns null, which showMergedAvatar treats as nothing to
		// show.
		if (leftBitmap == null || leftBitmap.isRecycled() || rightBitmap == null || rightBitmap.isRecycled()) {
			Logger2.log(TAG, "leftBitmap=" + leftBitmap + ";rightBitmap=" + rightBitmap);
			return null;
		} else {
			// Example with isBaseMax: a 100x200 left bitmap and a 150x300 right bitmap give
			// baseHeight 300.
			int baseHeight = isBaseMax ? Math.max(leftBitmap.getHeight(), rightBitmap.getHeight()) : Math.min(leftBitmap.getHeight(), rightBitmap.getHeight());
			// The base is one of the two heights, so at most one bitmap differs from it, and the
			// else-if scales only that one.
			if (leftBitmap.getHeight() != baseHeight) {
				// Scales the width by the same factor as the height to keep the aspect ratio. For
				// example, 100 / 200 * 300 gives 150, so the left bitmap becomes 150x300.
				int scalWidth = (int) (leftBitmap.getWidth() * 1.0f / leftBitmap.getHeight() * baseHeight);
				
				leftBitmap = Bitmap.createScaledBitmap(leftBitmap, scalWidth, baseHeight, false);
				
			} else if (rightBitmap.getHeight() != baseHeight) {
				int scalWidth = (int) (rightBitmap.getWidth() * 1.0f / rightBitmap.getHeight() * baseHeight);
				
				rightBitmap = Bitmap.createScaledBitmap(rightBitmap, scalWidth, baseHeight, false);
			}
			// The output width is the sum of both widths. In the example that is 150 + 150 = 300,
			// so the result is 300x300 in ARGB_8888.
			int width = leftBitmap.getWidth() + rightBitmap.getWidth();
			int height = baseHeight;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Rect leftSrc = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
			Rect rightSrc = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
			
			Rect leftDst = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
			// The right image starts where the left one ends, at x = 150 in the example, and fills
			// the rest of the width.
			Rect rightDst = new Rect(leftBitmap.getWidth(), 0, width, height);
			
			canvas.drawBitmap(leftBitmap, leftSrc, leftDst, null);
			canvas.drawBitmap(rightBitmap, rightSrc, rightDst, null);
			return bitmap;
		}
	}
}
