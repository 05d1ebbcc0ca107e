/*
 * Shows a paged ranking of user pairs, each row with a from-user, a user, a favorability number
 * and a trend arrow, loaded 20 entries per request. The first time the page is shown,
 * loadCachedRanking displays the JSON last saved in preferences, then requests the page at
 * pageOffset. RankingUserJsonTask delivers its result to loadCallback. At offset 0 the callback
 * replaces the list and re-saves the cache; otherwise it appends. It then advances pageOffset.
 * Pulling down resets the offset to 0, pulling up fetches the next page, and a rankingSecondClick
 * broadcast starts a refresh. refreshMode remembers the mode for onPageShown to restore, and the
 * adapter hides the identity of entries flagged invisible unless the entry is the current user.
 */
package com.obdario.ranking.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.view.ViewHolderAdapter;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ranking.entity.LoveRankingUser;
import com.obdario.ranking.task.RankingUserJsonTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LoveRankingListFragment extends BaseRankingListFragment {

	private static final String logTag3 = "LoveRankingListFragment";
	
	/**
	 * Entries per request, and also the step pageOffset advances after each successful load.
	 */
	private static final int PAGE_SIZE = 20;
	
	private RankingItemAdapter rankingAdapter;
	/**
	 * Used only for the separate loadImage of hidden users' avatars; it has no placeholders
	 * because the bitmap is blurred before it is shown.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	
	/**
	 * Offset of the next page to request: 0 asks for the first page, and each success adds
	 * PAGE_SIZE, so after two successful loads it is 40.
	 */
	private int pageOffset;
	private RefreshReceiver refreshReceiver;
	/**
	 * Mode that onPageShown applies. It stays DISABLED until the first response is handled and
	 * becomes BOTH afterwards.
	 */
	private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.DISABLED;
	
	/**
	 * Arguments are sent as strings in the order type name, offset, page size; for the second page
	 * that is offset "20" and size "20". The result arrives later in loadCallback.
	 */
	private void requestRankingPage() {
		RankingUserJsonTask rankingUserTask = new RankingUserJsonTask();
		rankingUserTask.setCallback(loadCallback);
		rankingUserTask.execute(rankingTypeName, pageOffset+"", PAGE_SIZE+"");
	}

	private CallbackAsyncTask3.TaskCallback<Void, JSONObject> loadCallback = 
			new CallbackAsyncTask3.TaskCallback<Void, JSONObject>() {

		@Override
		protected void onSuccess(JSONObject result) {
			try {
				// A null result or any errno other than 0 shows the failure toast; a missing errno
				// counts as -1. The finally block still ends the refresh indicator.
				if (null == result 
						|| result.optInt("errno", -1) != 0) {
					showToast(R.string.loading_failed);
					return;
				}
				
				// The "data" field holds the entry array, parsed with the shared Gson instance
				// into LoveRankingUser objects.
				String rankJson = result.optString("data");
				
				List<LoveRankingUser> rankList = ImageLoaderConfig.gson.fromJson(rankJson, 
						new TypeToken<List<LoveRankingUser>>() {}.getType());
				// If parsing yields null, the list and pageOffset stay as they were, but the
				// finally block still runs.
				if (null == rankList) {
					return;
				}
				
				// Offset 0 is a fresh first page: it replaces the items, and its raw JSON becomes
				// the cache that loadCachedRanking reads under the same key.
				if (pageOffset == 0) {
					rankingAdapter.setItems(rankList);
					PrefsStore.commitString("ranklist_" + rankingTypeName, rankJson);
				} else {
					rankingAdapter.addItems(rankList);
				}
 
				rankingAdapter.notifyDataSetChanged();
				// Advanced only after the items are stored, so a failed or empty response makes
				// the next pull-up request the same offset again.
				pageOffset += PAGE_SIZE;
				PullToRefreshListView.dataState = 2;
			} finally {
				// Runs on every exit, including the early returns, so the pull animation always
				// stops and both pull directions become available.
				PullToRefreshListView listView = getListView();
				if (null != listView) {
					String lastUpdate = formatLastUpdate(System.currentTimeMillis());
					listView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdate);
					listView.onRefreshComplete();
					listView.setMode(PullToRefreshBase.Mode.BOTH);
					refreshMode = PullToRefreshBase.Mode.BOTH;
				} else {
					// Without a list view, only the mode is stored; onPageShown applies it when a
					// view exists.
					refreshMode = PullToRefreshBase.Mode.BOTH;
				}
			}
		}

	};

	/**
	 * Shows any cached ranking at once and then asks for fresh data.
	 */
	private void loadCachedRanking() {
		
		List<LoveRankingUser> rankingList = null;
		String rankingJson = PrefsStore.getString("ranklist_" + rankingTypeName, "");
		
		boolean hasRankingCache = false;
		// The empty default means nothing has been cached for this ranking type yet.
		if (!"".equals(rankingJson)) {
			rankingList = ImageLoaderConfig.gson.fromJson(rankingJson, 
					new TypeToken<List<LoveRankingUser>>() {}.getType());
			// An empty cached list is treated as no cache, so the adapter is left untouched.
			if (rankingList != null && !rankingList.isEmpty()) {
				hasRankingCache = true;
			}
		}
		
		if (hasRankingCache) {
			rankingAdapter.setItems(rankingList);
			rankingAdapter.notifyDataSetChanged();
		}
		
		// The request needs the list view for its completion handling, so nothing is sent before
		// onCreateView.
		if (null != getListView()) {
			requestRankingPage();
		}
		
	}
	
	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.rankingSecondClick);
		refreshReceiver = new RefreshReceiver();
		// Registered on every onCreateView and unregistered in onDestroyView, so each view
		// lifetime holds one registration.
		getActivity().registerReceiver(refreshReceiver, filter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, so the loaded items outlive view recreation.
		rankingAdapter = new RankingItemAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The base class returns its cached root, so this sets the same adapter on the same list
		// again.
		getListView().setAdapter(rankingAdapter);
		registerRefreshReceiver();
		return root;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != refreshReceiver) {
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	/**
	 * Returns "" for 0; any other time is formatted as month-day hour:minute in the default time
	 * zone.
	 */
	private String formatLastUpdate(long lastUpdate) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm"); 
		if (0 == lastUpdate) {
			return "";
		}
		java.util.Date date = new java.util.Date(lastUpdate);
		return formatter.format(date);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppLogs.logWarningWithTag(logTag3, rankingTypeName + ": onPullDownToRefresh");
		
		// Resetting to 0 makes loadCallback replace the list and refresh the cache instead of
		// appending.
		pageOffset = 0;
		requestRankingPage();
	}

	@Override
	public void onPageShown(boolean isFirstLoad, boolean isModeBoth) {
		// When the page asks for mode BOTH, the stored mode is restored. If loading already
		// finished, any refresh still showing is ended first.
		if (isModeBoth) {
			PullToRefreshListView listView = getListView();
			if (null != listView) {
				if (refreshMode == PullToRefreshBase.Mode.BOTH) {
					listView.onRefreshComplete();
				}
				listView.setMode(refreshMode);
			}
		}
		// Only the first display triggers the cache load and the first request; later displays
		// just restore the mode.
		if (isFirstLoad) {
			loadCachedRanking();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppLogs.logWarningWithTag(logTag3, rankingTypeName + ": onPullUpToRefresh");
		
		// Uses the current pageOffset, which already points past the loaded entries.
		requestRankingPage();
	}

	/**
	 * Row clicks do nothing; the two avatar views carry their own click listeners.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	
	/**
	 * Binds each of the nine listed child views of a row through bindItemView, which is called
	 * with that view's id. Rows 0 to 2 get their own medal, border and number colors from the
	 * sparse arrays, and later rows fall back to the extra colors.
	 */
	class RankingItemAdapter extends ViewHolderAdapter<LoveRankingUser>  {

		/**
		 * Keys are row positions 0 to 2 and values are resource ids.
		 */
		private final SparseIntArray orderDrawables = new SparseIntArray();
		private final SparseIntArray borderColors = new SparseIntArray();
		private final SparseIntArray closeNumBgColors = new SparseIntArray(); 
		private final SparseIntArray closeNumTextColors = new SparseIntArray(); 
		
		private DisplayImageOptions itemImageOptions;
		
		public RankingItemAdapter(Context context) {
			super(context, R.layout.love_ranking_list_item, new int[] {
					R.id.imageView1, R.id.mask1, R.id.orderImageView, R.id.nameTextView1, 
					R.id.imageView2, R.id.mask2, R.id.nameTextView2, R.id.closeNumTextView, 
					R.id.rankStateImageView
			});
			
			orderDrawables.append(0, R.drawable.love_parade_one);
			orderDrawables.append(1, R.drawable.love_parade_two);
			orderDrawables.append(2, R.drawable.love_parade_three);

			borderColors.append(0, R.color.head_border_color_1);
			borderColors.append(1, R.color.head_border_color_2);
			borderColors.append(2, R.color.head_border_color_3);

			closeNumBgColors.append(0, R.color.close_num_bg_color_1);
			closeNumBgColors.append(1, R.color.close_num_bg_color_2);
			closeNumBgColors.append(2, R.color.close_num_bg_color_3);

			closeNumTextColors.append(0, R.color.close_num_text_color_1);
			closeNumTextColors.append(1, R.color.close_num_text_color_2);
			closeNumTextColors.append(2, R.color.close_num_text_color_3);
			
			// The default image stands in while loading, for an empty URI and on failure.
			itemImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnLoading(R.drawable.common_def_image_default)
					.showImageForEmptyUri(R.drawable.common_def_image_default)
					.showImageOnFail(R.drawable.common_def_image_default)
					.build();
		}
		
		@Override
		protected void bindItemView(int position, final View view,
				final LoveRankingUser item) {

			switch (view.getId()) {
			case R.id.imageView1:
				// Tags the view with its item so that an image callback finishing later can tell
				// whether the recycled view still shows this item.
				view.setTag(R.id.imageView1, item);
				((CircularImageView) view).setBorderColor(
						getResources().getColor(borderColors.get(position, R.color.head_border_color_extra)));
				// A from-user flag of "1" hides that user, except from the user themself, who
				// still sees their real avatar and can open the profile.
				if (item.getFrom_ranking_invisible().equals("1")) {
					SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp
							.getInstance(ApplicationBase.instance);
					String myUserid = sharePreferenceHelp.getStringValue("userid");
					if (myUserid.equals(item.getFrom_userid())) {
						/* 不是匿名好友 */
						ImageLoaderConfig.imageLoader.displayImage(item.getFrom_avatar(), (ImageView) view, itemImageOptions);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openUserProfile(item.getFrom_userid(), item.getFrom_avatar(), item.getFrom_nickname());
							}
						});
					} else{
						/* 匿名好友 */
						view.setOnClickListener(null);
						ImageLoaderConfig.imageLoader.cancelDisplayTask((ImageView) view);
						((ImageView) view).setImageResource(R.drawable.common_def_image_default);
						ImageLoaderConfig.imageLoader.loadImage(item.getFrom_avatar(), imageOptions, new ImageLoadingListener() {
								
							@Override
							public void onLoadingStarted(String imageUri, View loadedView) {
							}
								
							@Override
							public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
							}
								
							@Override
							public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
								// If the view has since been rebound to another item, the blurred
								// bitmap is dropped.
								if (view.getTag(R.id.imageView1) == item) {
									((CircularImageView) view).setImageBitmap(ImageUtils.blurBitmap(ApplicationBase.instance, loadedImage, 30));
								}
							}
								
							@Override
							public void onLoadingCancelled(String imageUri, View loadedView) {
							}
						});
					}
				} else {
					ImageLoaderConfig.imageLoader.displayImage(item.getFrom_avatar(), (ImageView) view, itemImageOptions);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openUserProfile(item.getFrom_userid(), item.getFrom_avatar(), item.getFrom_nickname());
						}
					});
				}
				break;
			case R.id.mask1:
				ImageView maskImage1 = ((ImageView) view);
				// A hidden entry shows the stealth icon to its own user and the mysterious icon to
				// everyone else; the mask is hidden when the entry is not hidden.
				if(item.getFrom_ranking_invisible().equals("1")) {
					SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp
							.getInstance(ApplicationBase.instance);
					String myUserid = sharePreferenceHelp.getStringValue("userid");
					if (myUserid.equals(item.getFrom_userid())) {
						/* 不是匿名好友 */
						maskImage1.setVisibility(View.VISIBLE);
						maskImage1.setImageResource(R.drawable.stealth_icon);
					} else {
						/* 匿名好友 */
						maskImage1.setVisibility(View.VISIBLE);
						maskImage1.setImageResource(R.drawable.noble_mysterious_icon);
					}
					
				} else {
					maskImage1.setVisibility(View.GONE);
				}
				break;
				
			// Same handling as the first avatar, applied to the second user's fields.
			case R.id.imageView2:
				view.setTag(R.id.imageView2, item);
				((CircularImageView) view).setBorderColor(
						getResources().getColor(borderColors.get(position, R.color.head_border_color_extra)));
				if (item.getRanking_invisible().equals("1")) {
					SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp
							.getInstance(ApplicationBase.instance);
					String myUserid = sharePreferenceHelp.getStringValue("userid");
					if (myUserid.equals(item.getUserid())) {
						/* 不是匿名好友 */
						ImageLoaderConfig.imageLoader.displayImage(item.getAvatar(), (ImageView) view, itemImageOptions);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openUserProfile(item.getUserid(), item.getAvatar(), item.getNickname());
							}
						});
					} else{
						/* 匿名好友 */
						view.setOnClickListener(null);
						ImageLoaderConfig.imageLoader.cancelDisplayTask((ImageView) view);
						((ImageView) view).setImageResource(R.drawable.common_def_image_default);
						ImageLoaderConfig.imageLoader.loadImage(item.getAvatar(), imageOptions, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View loadedView) {
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
								if (view.getTag(R.id.imageView2) == item) {
									((CircularImageView) view).setImageBitmap(ImageUtils.blurBitmap(ApplicationBase.instance, loadedImage, 30));
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View loadedView) {
							}
						});
					}
				} else {
					ImageLoaderConfig.imageLoader.displayImage(item.getAvatar(), (ImageView) view, itemImageOptions);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openUserProfile(item.getUserid(), item.getAvatar(), item.getNickname());
						}
					});
				}
				break;
			case R.id.mask2:
				ImageView maskImage2 = ((ImageView) view);
				if(item.getRanking_invisible().equals("1")) {
					SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp
							.getInstance(ApplicationBase.instance);
					String myUserid = sharePreferenceHelp.getStringValue("userid");
					if (myUserid.equals(item.getUserid())) {
						/* 不是匿名好友 */
						maskImage2.setVisibility(View.VISIBLE);
						maskImage2.setImageResource(R.drawable.stealth_icon);
					} else {
						/* 匿名好友 */
						maskImage2.setVisibility(View.VISIBLE);
						maskImage2.setImageResource(R.drawable.noble_mysterious_icon);
					}
					
				} else {
					maskImage2.setVisibility(View.GONE);
				}
				break;
				
			case R.id.orderImageView:
				TextView orderImageView = ((TextView) view);
				// SparseIntArray.get returns 0 for rows past the third. Those rows lose their
				// medal background and number, while row 1 shows the second medal and the text
				// "2".
				int drawableId = orderDrawables.get(position);
				if (drawableId == 0) {
					orderImageView.setBackgroundResource(0);
					orderImageView.setText("");
				} else {
					orderImageView.setBackgroundResource(drawableId);
					orderImageView.setText(""+(position+1));
				}
				break;

			case R.id.nameTextView1:
				TextView nameTextView1= ((TextView) view);
				// Someone else's hidden entry shows a fixed placeholder name in a fixed color.
				// Otherwise a VIP level that is non-empty and not "0" turns the name red, so "3"
				// gives red while "" or "0" gives black.
				if (item.getFrom_ranking_invisible().equals("1")) {
					SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp
							.getInstance(ApplicationBase.instance);
					String myUserid = sharePreferenceHelp.getStringValue("userid");
					if (myUserid.equals(item.getFrom_userid())) {
						/* 不是匿名好友 */
						setText3(nameTextView1, item.getFrom_nickname());
						String fromVIP = item.getFrom_vip_level();
						nameTextView1.setTextColor(!TextUtils.isEmpty(fromVIP) && !"0".equals(fromVIP) ?  Color.RED : Color.BLACK);
					} else {
						/* 匿名好友 */
						setText3(nameTextView1, "神秘人");
						nameTextView1.setTextColor(Color.parseColor("#b785ea"));
					}
				} else {
					setText3(nameTextView1, item.getFrom_nickname());
					String fromVIP = item.getFrom_vip_level();
					nameTextView1.setTextColor(!TextUtils.isEmpty(fromVIP) && !"0".equals(fromVIP) ?  Color.RED : Color.BLACK);
				}
				
				break;
			case R.id.nameTextView2:
				TextView nameTextView2= ((TextView) view);
				// Same name rules as the first name, applied to the second user's fields.
				if (item.getRanking_invisible().equals("1")) {
					SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp
							.getInstance(ApplicationBase.instance);
					String myUserid = sharePreferenceHelp.getStringValue("userid");
					if (myUserid.equals(item.getUserid())) {
						/* 不是匿名好友 */
						setText3(nameTextView2, item.getNickname());
						String vip = item.getVip_level();
						nameTextView2.setTextColor(!TextUtils.isEmpty(vip) && !"0".equals(vip) ?  Color.RED : Color.BLACK);
					} else {
						/* 匿名好友 */
						setText3(nameTextView2, "神秘人");
						nameTextView2.setTextColor(Color.parseColor("#b785ea"));
					}
				} else {
					setText3(nameTextView2, item.getNickname());
					String vip = item.getVip_level();
					nameTextView2.setTextColor(!TextUtils.isEmpty(vip) && !"0".equals(vip) ?  Color.RED : Color.BLACK);
				}
				break;
				
			case R.id.closeNumTextView:
				// 此处显示的是好感值
				((GradientDrawable) view.getBackground()).setColor(
						getResources().getColor(closeNumBgColors.get(position, R.color.close_num_bg_color_extra)));
				
				TextView closeNumTextView = ((TextView) view);
				closeNumTextView.setTextColor(
						getResources().getColor(closeNumTextColors.get(position, R.color.close_num_text_color_extra)));
				// The favorability value is inserted into the format_close_number string resource.
				setText3(closeNumTextView, getString(R.string.format_close_number, item.getFriendly()));
				break;

			case R.id.rankStateImageView:
				ImageView rankStateImageView = ((ImageView) view);
				// Trend "1" shows the rise icon, "2" shows the drop icon, and any other value
				// clears the image.
				if ("1".equals(item.getTrend())) {
					rankStateImageView.setImageResource(R.drawable.love_parade_rise_icon);
				} else if ("2".equals(item.getTrend())) {
					rankStateImageView.setImageResource(R.drawable.love_parade_drop_icon);
				} else {
					rankStateImageView.setImageResource(0);
				}
				break;
			default:;
			}
			
		}
		
	}
	
	/**
	 * Passes a minimal UserBaseInfo holding only the id, avatar and nickname, so the profile
	 * screen has these before it loads anything else.
	 */
	private void openUserProfile(String userid, String avatar, String nickname) {
		UserBaseInfo userBaseInfo = new UserBaseInfo();
		userBaseInfo.setUserid(userid);
		userBaseInfo.setAvatar(avatar);
		userBaseInfo.setNickname(nickname);
		ActivityLauncher.openUserProfile(getActivity(), userid, userBaseInfo);
	}
	
	private class RefreshReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			 if(intent.getAction().equals(BroadcastActions.rankingSecondClick)) {
				 // postDelayed runs the call on the UI thread after 100 ms; the list is read again
				 // at that point, when the delayed call runs.
				 getListView().postDelayed(new Runnable() {
					@Override
					public void run() {
						getListView().setRefreshing();
					}
				 }, 100);
			}
		}

	}

}
