/*
 * Shows a paged list of users for one room, loaded by a LiveDataFetchTask2 with request code 101
 * and the room id from the fragment arguments. Results come back through onSuccess3. On the first
 * page (offset 0) the top entry, with the response's expired and title values, goes out in a
 * "user_order_first" broadcast, and the remaining entries replace the adapter contents. Later
 * pages are appended, and offset grows by 20 for each non-empty page. Pulling down resets offset
 * to 0 before loading, and pulling up loads with the current offset. A static instance field
 * points to this fragment from onCreate or onResume until onDestroyView.
 */
package com.obdario.chatroom.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.adapter.LiveUserListAdapter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.BaseUserOrderListFragment;
import com.obdario.live.asynctask.LiveDataFetchTask2;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.callback.ResultListener2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户排行榜
 */
public class UserHaoqiListFragment extends BaseUserOrderListFragment implements ResultListener2 {

    /**
     * Set in onCreate and onResume and cleared in onDestroyView, so it is null after the view is
     * destroyed and readers must null-check it.
     */
    public static UserHaoqiListFragment instance = null;

    /**
     * Filled from the "roomid" argument in onCreate; it is the only parameter passed to the fetch
     * task.
     */
    private String roomId = "";
    private TextView tipView;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> base) {
        // Loads with offset unchanged; onSuccess3 already advanced it by 20 after the last
        // non-empty page.
        loadUsers();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> base) {
        // Resetting to 0 makes onSuccess3 treat the next result as a first page, so it broadcasts
        // the top user and replaces the list instead of appending to it.
        this.offset = 0;
        loadUsers();
    }

    @Override
    public void onCheckLoad(boolean force) {
        // Without force nothing happens. With force the pull mode is reapplied, and a load starts
        // only when getListView returns a view, so a call before the view exists does nothing.
        if (force) {
            PullToRefreshListView listView = getListView();
            if (listView != null) {
                // In BOTH mode the pull-to-refresh view gets onRefreshComplete() before the mode is set again.
                if (pullMode == Mode.BOTH) {
                    listView.onRefreshComplete();
                }
                listView.setMode(pullMode);
            }
            if (listView != null) {
                loadUsers();
            }
        }
    }

    public void loadUsers() {
        // Request code 101 is the state onSuccess3 switches on; results carrying any other code
        // are not handled there.
        LiveDataFetchTask2 liveTask = new LiveDataFetchTask2(this, 101);
        liveTask.execute(new String[]{roomId});
    }

    /** 新一期开始时重新加载列表 */
    public void refreshList() {
        // Does not reset offset, so the reload uses whatever offset the previous pages left.
        onCheckLoad(true);
    }

    @Override
    public void onSuccess3(int state, Map<String, Object> responses) {
        switch (state) {
            case 101:
                // A null or empty body skips all parsing and leaves the list unchanged, but the
                // refresh indicator is still stopped below.
                String result = (String) responses.get("resultStr");
                if (StringUtils2.isNotEmptyValue(result)) {
                    JSONObject object = JsonUtils.parseJsonObject(result, false);
                    if (object != null) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // The data array is non-empty at this point, so on a first page
                            // temp.get(0) has an element to take.
                            List<LiveUsersEntity> temp = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<LiveUsersEntity>>() {
                            }.getType());
                            if (temp != null) {
                                // On a first page, element 0 is split off for the broadcast and
                                // the adapter gets elements 1 to n-1 only. For example, 20 users
                                // received gives one broadcast user plus 19 rows.
                                if (this.offset == 0) {
                                    Intent intent = new Intent("user_order_first");
                                    LiveUsersEntity first = temp.get(0);
                                    intent.putExtra("UsersEntity", (Serializable) first);
                                    intent.putExtra("expired", object.optString("expired"));
                                    intent.putExtra("title", object.optString("title"));
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    adapter.replaceUsers(temp.subList(1, temp.size()));
                                } else {
                                    if (temp.size() > 0) {
                                        adapter.addUsers(temp);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Advanced only when the response held a non-empty data array, so an
                            // empty page leaves offset where it was; after two full pages offset
                            // is 40.
                            offset += 20;
                        } else {
                            // An empty first page still sends the broadcast, but without extras,
                            // so receivers see no UsersEntity, expired or title.
                            if (this.offset == 0) {
                                Intent intent = new Intent("user_order_first");
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                    } else {
                        if (this.offset == 0) {
                            Intent intent = new Intent("user_order_first");
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                }
                // The refresh indicator is stopped through onRefreshComplete() one second later, posted on a new
                // Handler on the calling thread.
                final PullToRefreshListView listView = getListView();
                if (listView != null) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                }
                // Fires only if offset is still 0, meaning no non-empty page has arrived since the
                // reset, because a first page with data has already moved offset to 20. It sends a
                // further broadcast with no extras.
                if (this.offset == 0)
                {
                    Intent intent = new Intent("user_order_first");
                    ApplicationBase.instance.sendBroadcast(intent);
                }
                break;
        }
    }

    @Override
    public void onStart2(int state, Map<String, Object> params) {
    }

    @Override
    public void onError3(int state, Map<String, Object> responses) {
    }

    @Override
    public void onProgress(int state, Map<String, Object> responses) {
    }

    /**
     * Built in onCreate over the users list and attached to the list view in onCreateView.
     */
    private LiveUserListAdapter adapter;
    private int offset;

    /**
     * Backing list handed to the adapter at construction; the fragment itself never reads it.
     */
    private LinkedList<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();

    /**
     * Applied in onCreateView and again on every forced onCheckLoad; by default only pulls from
     * the start of the list are enabled.
     */
    private Mode pullMode = Mode.PULL_FROM_START;

    /**
     * Adapter callbacks: tag 4 opens CarStoreActivity when the fragment has an activity, and tag
     * 100 opens the tapped user's profile. Other tags do nothing.
     */
    private EventCallback itemListener = new EventCallback() {

        @Override
        public void onEvent(int tag, Object object) {
            switch (tag) {
                case 4: {
                    LiveUsersEntity entity = (LiveUsersEntity) object;
                    if (entity != null && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
                break;
            }
        }

        @Override
        public void onEventWithArgs(int tag, Object object, Object param1, Object param2) {
            switch (tag) {
                case 100:
                    LiveUsersEntity entity = (LiveUsersEntity) object;
                    if (entity != null) {
                        // Started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK; it does not depend on the fragment being
                        // attached.
                        UserProfileNavigator.openUserProfile(ApplicationBase.instance, entity.getUserid(), "", "", -1,  Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LiveUserListAdapter(getActivity(), users, itemListener,1, "");
        // getArguments() must be non-null or this line throws, and a missing "roomid" key yields
        // null.
        roomId = this.getArguments().getString("roomid");
        instance =this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter, pull mode and item click listener are all bound to the list view after
        // super.onCreateView has returned the layout.
        getListView().setAdapter(adapter);
        initListeners();
        getListView().setMode(pullMode);
        getListView().setOnItemClickListener(this);
        return view;
    }

    private void initListeners() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogs.logWarningWithTag("devlog", "UserHaoqiListFragment onDestroyView()");
        // Clears the static pointer once the view is gone; onResume sets it again if the fragment
        // comes back.
        instance =null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter listViewAdapter = parent.getAdapter();
        Object object = listViewAdapter.getItem(position);
        if (object != null && object instanceof LiveUsersEntity) {
            LiveUsersEntity entity = (LiveUsersEntity) object;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        instance =this;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
