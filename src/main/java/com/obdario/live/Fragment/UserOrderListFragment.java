/*
 * Shows a paged ranking list of users for one live user and order type, loaded twenty entries at a
 * time by a request task whose result arrives in onSuccess3. Pull-down and becoming visible reset
 * offset to zero. Pull-up reuses the offset left by the last success, and each non-empty page
 * moves it forward by 20. The first entry of the first page is not listed but broadcast as
 * "user_order_first", and the raw first page is cached in preferences so loadCachedOrders can fill
 * the list before the network answers. Row taps and adapter callbacks become broadcasts or an
 * activity start.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.callback.ResultListener2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.adapter.UserListAdapter;
import com.obdario.live.asynctask.LiveRequestTask2;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderListFragment extends BaseUserOrderListFragment implements ResultListener2 {
    private static final String TAG = "UserOrderListFragment";
    private UserListAdapter adapter;
    /**
     * Start index of the next page request; when it is 0 the next result replaces the list instead
     * of being appended.
     */
    private int offset;
    private String liveUserId = "";
    private PullToRefreshBase.Mode pullMode;
    private LinkedList<LiveUsersEntity> orderList = new LinkedList<>();
    /**
     * Callback given to the adapter. Code 4 opens the car store when an entry is supplied and the
     * fragment is attached; code 100 asks for a user's info card.
     */
    private EventCallback listener = new EventCallback() {
        @Override
        public void onEvent(int ret, Object data) {
            switch (ret) {
                case 4:
                    LiveUsersEntity leveluser = (LiveUsersEntity) data;
                    if (leveluser != null) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onEventWithArgs(int ret, Object data, Object target, Object args) {
            switch (ret) {
                case 100:
                    LiveUsersEntity usersItem = (LiveUsersEntity) data;
                    if (usersItem != null) {
                        // Users whose ranking_invisible is "1" get no info card.
                        if ("1".equals(usersItem.getRanking_invisible())) {
                            return;
                        }
                        Intent intent = new Intent("Show_live_userinfo");
                        intent.putExtra("liveLookUserid", usersItem.getUserid());
                        intent.putExtra("liveNickname", usersItem.getNickname());
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                    break;
            }
        }
    };

    public UserOrderListFragment() {
        pullMode = PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page at the current offset, which onSuccess3 has already moved past the
        // rows shown.
        requestOrders();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        offset = 0;
        requestOrders();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        // Each time the fragment becomes visible it reloads from the first page, so showing it
        // again after paging refreshes the list rather than appending the next page.
        if (isVisibleToUser) {
            PullToRefreshListView refreshView = getListView();
            if (refreshView != null) {
                if (pullMode == PullToRefreshBase.Mode.BOTH) {
                    refreshView.onRefreshComplete();
                }
                refreshView.setMode(pullMode);
            }
            if (refreshView != null) {
                offset = 0;
                requestOrders();
            }
        }
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> dataMap) {
        // Only results of the list request are handled here; requestOrders sends code 101.
        if (requestCode != 101) return;
        String result = (String) dataMap.get("resultStr");
        if (StringUtils2.isNotEmptyValue(result)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
            if (jsonObject != null) {
                JSONArray array = jsonObject.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    List<LiveUsersEntity> dataList = new Gson().fromJson(array.toString(),
                            new TypeToken<ArrayList<LiveUsersEntity>>() {
                            }.getType());
                    if (dataList != null) {
                        if (offset == 0) {
                            Intent intent = new Intent("user_order_first");
                            // LiveUsersEntity must be Serializable for this extra, or the cast
                            // throws.
                            intent.putExtra("UsersEntity", (Serializable) dataList.get(0));
                            ApplicationBase.appContext.sendBroadcast(intent);
                            // The first entry goes only to the broadcast, so a first page of 20
                            // entries shows 19 rows.
                            adapter.replaceItems(dataList.subList(1, dataList.size()));
                            // The whole page, first entry included, is cached under a key built
                            // from the live user and order type. loadCachedOrders drops the first
                            // entry in the same way.
                            PrefsStore.commitString("UserOrderList1118" + liveUserId + orderTypeName, array.toString());
                        } else {
                            if (dataList.size() > 0) {
                                adapter.addItems(dataList);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Advances only after a non-empty page, so after an empty page the next
                    // pull-up asks for the same offset. For example, two full pages leave offset
                    // at 40.
                    offset += 20;
                } else {
                    // An empty or unparsable first page still sends "user_order_first", but
                    // without the entity extra.
                    if (offset == 0) {
                        Intent intent = new Intent("user_order_first");
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
            } else {
                if (offset == 0) {
                    Intent intent = new Intent("user_order_first");
                    ApplicationBase.appContext.sendBroadcast(intent);
                }
            }
        }
        // Runs for every code-101 result, even an empty one. The refresh indicator closes after a
        // one second delay, and both pull directions are enabled again.
        final PullToRefreshListView refreshView = getListView();
        if (refreshView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                }
            }, 1000);
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        pullMode = PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> dataMap) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> dataMap) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new UserListAdapter(getActivity(), orderList, listener, 1, "");
        // The fragment's arguments must carry "liveUserId", which is part of both the request and
        // the cache key.
        liveUserId = getArguments().getString("liveUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is attached before the cache is read so that cached rows appear at once.
        // getListView depends on the view that super.onCreateView built.
        getListView().setAdapter(adapter);
        loadCachedOrders();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> dataMap) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Items that are not LiveUsersEntity are ignored, and the broadcast carries only the user
        // id.
        Object itemObj = adapterView.getAdapter().getItem(position);
        if (itemObj != null && itemObj instanceof LiveUsersEntity) {
            LiveUsersEntity usersItem = (LiveUsersEntity) itemObj;
            if (usersItem != null) {
                Intent intent = new Intent("Show_live_userinfo");
                intent.putExtra("liveLookUserid", usersItem.getUserid());
                ApplicationBase.appContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * 请求数据
     */
    private void requestOrders() {
        // Request code 101 routes the result to onSuccess3. The offset and a page size of 20, the
        // same step onSuccess3 uses, are sent as strings.
        LiveRequestTask2 task2 = new LiveRequestTask2(UserOrderListFragment.this, 101);
        task2.startTask(liveUserId, orderTypeName, "" + offset, "" + 20);
    }

    /**
     * 读取缓存
     */
    private void loadCachedOrders() {
        List<LiveUsersEntity> cachedList = null;
        boolean hasCached = false;

        // The empty default means nothing is cached yet for this live user and order type.
        String cachedOrders = PrefsStore.getString("UserOrderList1118" + liveUserId + orderTypeName, "");
        if (!"".equals(cachedOrders)) {
            cachedList = ImageLoaderConfig.gson.fromJson(cachedOrders,
                    new TypeToken<List<LiveUsersEntity>>() {
                    }.getType());
            if (cachedList != null && !cachedList.isEmpty()) {
                hasCached = true;
            }
        }
        if (hasCached && cachedList.size() > 0) {
            // Skips the first cached entry, matching onSuccess3, where that entry is broadcast
            // instead of listed. A cache holding one entry shows an empty list.
            adapter.replaceItems(cachedList.subList(1, cachedList.size()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
