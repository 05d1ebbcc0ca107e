/*
 * Shows a paged, pull-to-refresh list of a live room's users or managers; adapter callbacks let an
 * entry be opened or deleted. The "from" argument picks the mode. Mode 0 seeds the list from the
 * shared ContentFragment.liveUserList and writes fresh pages back to it. Mode 2 lists managers and
 * caches the raw response in PrefsStore, and mode 4 hides the title. requestUserList starts a list
 * task guarded by loading. onTaskResult then parses the reply, replaces or appends items by
 * offset, and resets the refresh widget; deletes go through ManageLiveUserTask.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.chatroom.adapter.LiveUserListAdapter;
import com.obdario.live.asynctask.GetLiveUserListTask;
import com.obdario.live.asynctask.ManageLiveUserTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 *  用户管理Fragment
 */
public class LiveUserFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, ResultListener2 {

	private View rootView;
	private LinearLayout userListDownLayout;
	private LinearLayout titleLayout;
	private TextView titleView;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private LiveUserListAdapter adapter;
	/**
	 * Backing list handed to the adapter. In mode 0 it is prefilled in onCreate, and a successful
	 * delete removes an entry from it.
	 */
	private LinkedList<LiveUsersEntity> users = new LinkedList<>();
	/**
	 * Start index of the next page to request; 0 means the next result replaces the list. Each
	 * errno 0 reply adds pageSize, and pull-down resets it to 0.
	 */
	private int offset = 0;
	private int pageSize = 20;
	private String roomId = "", playerId = "";
	private String selectedUserId = "";
	/**
	 * Position the adapter reported with the last delete request. -1 means none, and the delete
	 * result removes this index.
	 */
	private int selectedPosition = -1;
	/**
	 * 0  -> 请求用户列表
	 * 2  -> 请求场控（管理员）列表
	 * 4  -> 不显示标题
	 */
	private int from = 0;

	public static final int REQUEST_USER_LIST   = 11;
	public static final int REQUEST_DELETE_USER = 12;

	public LiveUserFragment() {
	}

	/**
	 * Month-day hour:minute pattern used for the pull-to-refresh last-updated label.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Set when a list task starts and cleared at the end of onTaskResult. While it is set, a new
	 * request only closes the refresh header after 200 ms.
	 */
	private boolean loading;
	/**
	 * Mode applied to the list widget when it is created or made visible. onTaskResult sets it
	 * back to BOTH.
	 */
	private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/**
	 * Handed to the adapter. Event 4 opens CarStoreActivity, and event 100 broadcasts the user id
	 * and nickname under "Show_live_userinfo". Event 101 deletes the user, with o1 as its list
	 * position.
	 */
	private EventCallback callback = new EventCallback() {
		@Override
		public void onEvent (int type, Object data) {
			if (type == 4) {
				LiveUsersEntity  entity = (LiveUsersEntity)data;
				if (entity != null) {
					if (getActivity()!=null) {

						Intent intent = new Intent(getActivity(), CarStoreActivity.class);
						getActivity().startActivity(intent);
					}

				}
			}
		}

		@Override
		public void onEventWithArgs (int type, Object object, Object o1, Object o2) {
			if (type == 100) { //点击查看用户信息
				LiveUsersEntity entity = (LiveUsersEntity)object;
				//发广播
				if (entity != null) {
					Intent intent = new Intent("Show_live_userinfo");
					intent.putExtra("liveLookUserid", entity.getUserid());
					intent.putExtra("liveNickname", entity.getNickname());
					ApplicationBase.instance.sendBroadcast(intent);
				}
			}
			else if (type == 101) {//删除用户
				LiveUsersEntity entity = (LiveUsersEntity)object;
				if (entity != null) {
					selectedUserId = entity.getUserid();
					// o1 must be a boxed Integer; the cast unboxes it.
					selectedPosition = (int)o1;
					// The position is stored even when the user id is empty, in which case no
					// request is made.
					if (StringUtils2.isNotEmptyValue(selectedUserId)) {
						deleteUser(selectedUserId);
					}
				}
			}
		}
	};

	private void deleteUser(String userid){
		new ManageLiveUserTask(this,REQUEST_DELETE_USER).executeTask("delete",userid);
	}

	/**
	 * Mode 2 only: shows the last manager response saved by onTaskResult so the list has items
	 * before the network reply arrives. Nothing changes if the cache is empty or parses to no
	 * users.
	 */
	private void loadCachedUsers(){
		if (from == 2) {
			String resultStr = PrefsStore.getString("LIVE_USER_LIST_resultStr", "");
			if (StringUtils2.isNotEmptyValue(resultStr)) {
				ServerInfoParser parser = new ServerInfoParser();
				LinkedList<LiveUsersEntity> list = parser.parseLiveUsers(resultStr);
				if(list!=null && list.size()>0){
					adapter.replaceItems(list);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * The last argument picks the list: "1" for managers in mode 2, "0" otherwise. offset and
	 * pageSize are sent as strings.
	 */
	private void requestUserList(){
		if(!loading){
			loading = true;
			if (from == 2) {
				new GetLiveUserListTask(this,REQUEST_USER_LIST).executeTask(roomId,""+offset,""+pageSize,"1");
			} else {
				new GetLiveUserListTask(this,REQUEST_USER_LIST).executeTask(roomId,""+offset,""+pageSize,"0");
			}
		}else {
			// A request is already running, but the pull gesture still needs its header closed, so
			// that happens after 200 ms without starting a second task.
			pullListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullListView.onRefreshComplete();
				}
			}, 200);
		}
	}

	private void updateRefreshTime(){
		String refreshTime = formatTime(System.currentTimeMillis());
		pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// getArguments must be non-null. Missing strings become "" below, and a missing "from"
		// reads as 0.
		roomId = arg.getString("liveRoomId");
		playerId = arg.getString("livePlayerid");
		from = arg.getInt("from");
		if(StringUtils2.isNullOrEmpty(roomId)){ roomId = "";	}
		if(StringUtils2.isNullOrEmpty(playerId)){ playerId = "";	}

		if(from == 0){
			if (ContentFragment.liveUserList != null && ContentFragment.liveUserList.size() > 0) {
				// Only entries with a non-empty user id are copied, so the shared list may hold
				// items the local list lacks.
				for (LiveUsersEntity entity : ContentFragment.liveUserList) { //移除无效数据
					if (entity != null && StringUtils2.isNotEmptyValue(entity.getUserid())) {
						users.add(entity);
					}
				}
			}
		}

		adapter = new LiveUserListAdapter(getActivity(), users,callback,from,"");
	}

	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (from == 2) {
			rootView = inflater.inflate(R.layout.fragment_live_managerlist_down, container, false); // 直播间场控
		} else {
			rootView = inflater.inflate(R.layout.fragment_live_userlist_down, container, false);
		}
		titleLayout = (LinearLayout)rootView.findViewById(R.id.ll_title);
		userListDownLayout = (LinearLayout) rootView.findViewById(R.id.live_userlist_down_layout);
		userListDownLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		titleView = (TextView) rootView.findViewById(R.id.tv_live_userlist_down);
		if (from == 2) {
			titleView.setText("直播间场控");
			loadCachedUsers();
			requestUserList();
		} else if (from == 4) {
			titleLayout.setVisibility(View.GONE);
		}
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_user_list);
		pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(this);
		if (pullListView != null) {
			if (refreshMode == PullToRefreshBase.Mode.BOTH) {
				pullListView.onRefreshComplete();
			}
			pullListView.setMode(refreshMode);
		}
		// Reaching the end of the list switches to pull-from-end and fetches the page at the
		// current offset.
		pullListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				requestUserList();
			}
		});
		listView = pullListView.getRefreshableView();
		listView.setAdapter(adapter);
		requestUserList();


		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void loadData () {
	}

	@Override
	public void onVisibleChanged (boolean visible) {
		if (visible) {
			if (pullListView != null) {
				if (refreshMode == PullToRefreshBase.Mode.BOTH) {
					pullListView.onRefreshComplete();
				}
				pullListView.setMode(refreshMode);
			}
		}
	}

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onTaskStart (int requestCode, Map<String, Object> result) {
	}

	@Override
	public void onTaskError (int requestCode, Map<String, Object> result) {
	}

	@Override
	public void onTaskResult (int requestCode, Map<String, Object> result) {
		if(getActivity()==null){
			return;
		}
		if (REQUEST_USER_LIST == requestCode) {
			String resultStr = (String)result.get("resultStr");
			// On an empty response the items are left alone, but the refresh widget is still reset
			// below.
			if (!StringUtils2.isEmptyValue(resultStr)) {
				if (from == 2) {
					PrefsStore.commitString("LIVE_USER_LIST_resultStr",resultStr );
				}
				// errno stays -1 if the body is not JSON or has no errno key. That lands in the
				// error branch, which acts only on 502.
				int errno = -1;
				try {
					if (!StringUtils2.isEmptyValue(resultStr)) {
						JSONObject object = JsonUtils.parseJsonObject(resultStr, false);
						if (object != null) {
							if (object.has("errno")) {
								errno = object.optInt("errno");
							}
						}
					}
				} catch (Exception e) {
					AppLogs.logWarningWithTag("Ryan", "jsonError--" + e.getLocalizedMessage());
				}
				if (errno == 0) {
					ServerInfoParser parser = new ServerInfoParser();
					LinkedList<LiveUsersEntity> list = parser.parseLiveUsers(resultStr);
					if (list != null && list.size() > 0) {
						// offset 0 means a refresh: the page replaces the adapter items, and the
						// shared list too in mode 0. Later pages are appended to both.
						if (offset == 0) {
							if(from ==0){
								ContentFragment.liveUserList = list;
							}
							adapter.replaceItems(list);
						} else {
							if(from ==0){
								ContentFragment.liveUserList.addAll(list);
							}
							adapter.addItems(list);
						}
						if(from == 0){//更新用户列表广播
							Intent intent = new Intent("Update_Live_UserList");
							ApplicationBase.instance.sendBroadcast(intent);
						}
					} else {
						try {
							// An empty first page clears the local list. An empty later page
							// leaves the list as it is, but offset still advances.
							if (offset == 0) {
								users.clear();
							}
						} catch (Exception e) {
						}
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// With pageSize 20, three successful loads move offset from 0 to 20, 40, then
					// 60.
					offset += pageSize;
				} else { // errno=502 时发广播弹框
					try {
						// A 502 reply carries data.content and a button array. Entries 0 and 1
						// become the cancel and OK buttons of the broadcast alert. The host is
						// then finished if it is a playback or live play activity. Any missing
						// field throws and is only logged.
						if (errno == 502) {
							if (!StringUtils2.isEmptyValue(resultStr)) {
								JSONObject object = JsonUtils.parseJsonObject(resultStr, false);
								if (object != null) {
									if (object.has("data")) {
										JSONObject data = object.getJSONObject("data");
										String content = data.getString("content");
										JSONArray jsonArray = data.getJSONArray("button");
										Gson gson = new Gson();
										DialogButton button_cancel = gson.fromJson(((JSONObject)jsonArray.get(0)).toString(),DialogButton.class);
										DialogButton button_ok = gson.fromJson(((JSONObject)jsonArray.get(1)).toString(),DialogButton.class);
										Intent intent = new Intent();
										intent.setAction("private_live_needcoin_alert_502");
										intent.putExtra("content", content);
										intent.putExtra("button_cancel",button_cancel);
										intent.putExtra("button_ok",button_ok);
										ApplicationBase.instance.sendBroadcast(intent);
										if (getActivity() instanceof PlaybackActivity) {
											((PlaybackActivity)getActivity()).finish();
										}
										if (getActivity() instanceof LivePlayActivity) {
											getActivity().finish();
										}
									}
								}
							}
						}
					} catch (Exception e) {
						AppLogs.logWarningWithTag("Ryan", "jsonError--" + e.getLocalizedMessage());
					}
				}
			}
			// Runs for every list result: it stamps the last-updated label, closes the header
			// after one second and restores mode BOTH.
			PullToRefreshListView.dataState = 2;
			updateRefreshTime();
			if(pullListView!=null){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullListView.onRefreshComplete();
					}
				}, 1000);
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			refreshMode = PullToRefreshBase.Mode.BOTH;
		}  else if (REQUEST_DELETE_USER == requestCode) {
			String resultStr = (String)result.get("resultStr");
			if(!StringUtils2.isEmptyValue(resultStr)){
				JSONObject jsonObject = JsonUtils.parseJson(resultStr, false);
				if(jsonObject!=null){
					String errno = jsonObject.optString("errno");
					String msg = jsonObject.optString("content");
					// errno is read as a string here, where the list reply reads an int. The
					// stored position is removed only on "0", and an index out of range is
					// swallowed.
					if("0".equals(errno)){
						if(selectedPosition>-1){
							try{
								users.remove(selectedPosition);
								adapter.notifyDataSetChanged();
							}catch (Exception e){
							}
						}
					}
					// The server's content message is shown as a toast whether or not the delete
					// succeeded.
					if(StringUtils2.isNotEmptyValue(msg)){
						DialogToast.makeToast(getActivity(), msg, 3);
					}
				}
			}
		}
		// Cleared for either request code, so the next list request can start.
		loading = false;
	}

	/**
	 * Returns "" for time 0, otherwise the time formatted with dateFormat.
	 */
	private String formatTime(long time) {
		String refreshTime = "";
		if (0 == time) {
			return refreshTime;
		}
		refreshTime = dateFormat.format(new Date(time));
		return refreshTime;
	}

	@Override
	public void onTaskProgress (int requestCode, Map<String, Object> result) {
	}

	@Override
	public void onPullUpToRefresh (PullToRefreshBase<ListView> refreshView) {
		requestUserList();
	}

	@Override
	public void onPullDownToRefresh (PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from the first page, while pull-up keeps the offset so the next page
		// loads.
		offset = 0;
		requestUserList();
	}
}
