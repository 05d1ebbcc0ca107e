/*
 * Shows a pull-to-refresh list of users for one live room and lets the host act on each row:
 * request a PK with the user, kick them, pick them as a PK target, or open the car store.
 * Arguments read in onCreate set the room, anchor, mode and list filter, and onCreateView builds
 * the list and starts the first load. Row actions arrive through adapterCallback, and each starts
 * a background task behind its own in-flight flag. onSuccess3 routes each result by request code,
 * updating userList, the adapter and the outer listener. Mode 5 adds a title and an empty-list tip
 * for choosing a PK target.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.adapter.UserListAdapter;
import com.obdario.live.asynctask.CallbackFetchTask;
import com.obdario.live.asynctask.CallbackStringTask;
import com.obdario.live.asynctask.LiveRoomQueryTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplymicUserFragment extends BaseFragment implements ResultListener2 {

    /**
     * Request codes that onSuccess3 switches on: 101 handles the user list response, 102 the PK
     * response and 103 the kick response.
     */
    public final static int REQUEST_LOAD_LIST = 101;
    public final static int REQUEST_PK = 102;
    public final static int REQUEST_KICK = 103;

    private String roomId;

    private PullToRefreshListView listView;
    private UserListAdapter adapter;
    /**
     * Backing list shared with UserListAdapter; it is cleared and refilled in place so the adapter
     * keeps working on the same object.
     */
    private LinkedList<LiveUsersEntity> userList = new LinkedList<LiveUsersEntity>();
    /**
     * True while a list request is in flight; loadUserList starts no new request until onSuccess3
     * handles the list response and clears it.
     */
    private boolean listLoading;

    private EventCallback listener;
    private TextView tipsView;
    private LinearLayout titleLayout;
    private LinearLayout downLayout;
    private ImageView lineView;
    private TextView titleView;

    private String anchorId;// 主播ID
    /**
     * Overwritten from the "from" argument in onCreate, so the default 3 does not survive;
     * Bundle.getInt yields 0 when the key is absent.
     */
    private int fromType = 3; // 来源界面，5为选择PK对象
    /**
     * Sent as the second list-request parameter in text form, so 0 becomes "0".
     */
    private int pkType = 0; // 列表请求的jspk参数

    /**
     * Adapter row events: 1 requests a PK with the row's user, 2 kicks them, 3 forwards them to
     * the listener as event 1001, and 4 opens CarStoreActivity when the user is non-null and the
     * fragment is attached.
     */
    private EventCallback adapterCallback = new EventCallback() {
        @Override
        public void onEvent(int eventType, Object args) {
            // 请求PK
            if (1 == eventType) {
                // selectedUser is shared by the PK, kick and pick actions; each request keeps its
                // own target when it starts.
                selectedUser = (LiveUsersEntity) args;
                requestPk(selectedUser.getUserid());
            } else if (2 == eventType) {
                selectedUser = (LiveUsersEntity) args;
                // 发出踢人请求
                kickUser();
            } else if (3 == eventType) {    // 选择PK对象
                selectedUser = (LiveUsersEntity) args;
                if (listener != null) {
                    listener.onEvent(1001, selectedUser);
                }
            } else if (4 == eventType) {
                LiveUsersEntity pkUser = (LiveUsersEntity) args;
                if (pkUser != null && getActivity() != null) {
                    Intent toIntent = new Intent(getActivity(), CarStoreActivity.class);
                    getActivity().startActivity(toIntent);
                }
            }
        }

        @Override
        public void onEventWithArgs(int eventType, Object arg1, Object arg2, Object arg3) {
        }
    };
    /**
     * In-flight guards for the PK and kick requests; each is reset in onSuccess3 once its response
     * has been handled, whether the server accepted it or not.
     */
    private boolean pkRequesting = false;
    private boolean kickRequesting = false;

    LiveUsersEntity selectedUser; // 当前选中的项
    /**
     * The response handlers read these rather than selectedUser: PK success marks pkTarget with
     * status 1, and kick success removes kickTarget from the list.
     */
    private LiveUsersEntity pkTarget;
    private LiveUsersEntity kickTarget;
    private View rootView;

    /**
     * Ignores the call while a PK request is pending, so repeated taps send one request; the query
     * carries the room ID and the chosen user ID.
     */
    private void requestPk(String userId) {
        if (!pkRequesting) {
            pkRequesting = true;
            pkTarget = selectedUser;
            new LiveRoomQueryTask(this).execute(roomId, userId);
        }
    }

    /**
     * When a load is already running, the spinner is closed after 200 ms and no second request
     * starts, so a repeated pull does not leave the spinner showing.
     */
    private void loadUserList() {
        if (!listLoading) {
            listLoading = true;
            new CallbackStringTask(this).execute(roomId, pkType + "");
        } else {
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 200);
        }
    }

    /**
     * The request carries only the room ID; calls made while a kick is pending are dropped.
     */
    private void kickUser() {
        if (!kickRequesting) {
            kickRequesting = true;
            kickTarget = selectedUser;
            new CallbackFetchTask(this).execute(roomId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, and the liveRoomId, liveAnchorId, from and jspk keys
        // are read from it.
        Bundle args = getArguments();
        roomId = args.getString("liveRoomId");
        anchorId = args.getString("liveAnchorId");
        fromType = args.getInt("from");
        pkType = args.getInt("jspk");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_applymic_userlist, container, false);
        downLayout = (LinearLayout) rootView.findViewById(R.id.live_userlist_down_layout);
        lineView = (ImageView) rootView.findViewById(R.id.iv_line);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        tipsView = (TextView) rootView.findViewById(com.zq.ms.R.id.tv_tips);
        titleView = (TextView) rootView.findViewById(R.id.tv_live_applymic_userlist);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_applymic);
        // Mode 5 is the PK-target picker: it shows a title bar, a rounded background and a
        // divider, while other modes hide the title bar.
        if (fromType == 5) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText("从连麦申请人中选择pk对象");
            titleView.setTextColor(getResources().getColor(R.color.white));
            downLayout.setBackgroundResource(R.drawable.anchor_selector_raduis_bg);
            lineView.setBackgroundResource(R.color.fulltransparent_20);
            lineView.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // Only pull-down is enabled, so the pull-up handler below stays empty; each pull-down
        // reloads the whole list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadUserList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The adapter receives fromType and anchorId so rows can vary by mode; the first load
        // starts only after the views exist, because onSuccess3 touches listView, adapter and
        // tipsView.
        adapter = new UserListAdapter(getActivity(), userList, adapterCallback, fromType, anchorId);
        listView.setAdapter(adapter);
        loadUserList();
        return rootView;
    }

    /**
     * A value set before onCreate is replaced there by the liveRoomId argument; a value set
     * afterwards applies to the later list, PK and kick requests.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Receives event 1001 with the picked user in PK-target mode, and event 1007 with null after a
     * PK request succeeds.
     */
    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * @see com.obdario.callback.ResultListener2#loadIfNeeded()
     */
    @Override
    public void loadIfNeeded() {

    }

    /*
     * (non-Javadoc)
     * @see com.obdario.callback.ResultListener2#onVisibleChanged(boolean)
     */
    @Override
    public void onVisibleChanged(boolean visible) {

    }

    /*
     * (non-Javadoc)
     * @see com.obdario.callback.ResultListener2#onStart2(int, java.util.Map)
     */
    @Override
    public void onStart2(int requestType, Map<String, Object> dataMap) {

    }

    /*
     * (non-Javadoc)
     * @see com.obdario.callback.ResultListener2#onSuccess3(int, java.util.Map)
     */
    @Override
    public void onSuccess3(int requestType, Map<String, Object> dataMap) {
        // Results that arrive after the fragment has left its activity are dropped before any view
        // is touched.
        if (getActivity() == null) return;
        try {
            if (REQUEST_LOAD_LIST == requestType) {
                String responseResult = (String) dataMap.get("resultStr");
                // An empty response string keeps the current rows; the loading flag and spinner
                // are still reset below.
                if (!StringUtils2.isEmptyValue(responseResult)) {
                    ServerInfoParser parser = new ServerInfoParser();
                    LinkedList<LiveUsersEntity> tempData = parser.parseLiveUsers(responseResult);
                    AppLogs.logWarningWithTag("Taylor", "tempData--size--" + tempData.size());
                    // A non-empty result replaces all rows and is sorted by LiveUsersEntity's
                    // natural order; an empty result clears the list and shows the no-applicants
                    // tip only in mode 5.
                    if (tempData != null && tempData.size() > 0) {
                        userList.clear();
                        userList.addAll(tempData);
                        Collections.sort(userList);
                        adapter.notifyDataSetChanged();
                        tipsView.setVisibility(View.GONE);
                    } else {
                        userList.clear();
                        adapter.notifyDataSetChanged();
                        if (fromType == 5) {
                            tipsView.setVisibility(View.VISIBLE);
                            tipsView.setText("当前无人申请连麦\r\n观众申请连麦后，即可选择与其PK");
                        }
                    }
                }
                listLoading = false;
                listView.onRefreshComplete();
            } else if (REQUEST_PK == requestType) { // 执行PK请求
                String responseResult = (String) dataMap.get("resultStr");
                if (!StringUtils2.isEmptyValue(responseResult)) {
                    JSONObject result = new JSONObject(responseResult);
                    // errno defaults to -1, so a response without it counts as a failure.
                    int errorNo = -1;

                    if (result.has("errno")) {
                        errorNo = result.getInt("errno");
                    }

                    if (errorNo == 0) {
                        // Success also needs a roomtoken; stream_id is optional and, when
                        // non-empty, is decrypted before it is broadcast with the token to
                        // liveConference receivers.
                        if (result.has("roomtoken")) {
                            String roomToken = result.getString("roomtoken");
                            String streamId = "";
                            if (result.has("stream_id")) {
                                streamId = result.getString("stream_id");
                            }
                            if (com.obdario.common.util.StringUtils2.isNotEmpty(streamId)) {
                                streamId = DeviceInfoUtils.decryptString(streamId);
                            }
                            // 发送广播
                            Intent pkIntent = new Intent(BroadcastActions.liveConference);
                            pkIntent.putExtra("roomtoken", roomToken);
                            pkIntent.putExtra("stream_id", streamId);
                            ApplicationBase.instance.sendBroadcast(pkIntent);

                            //修改状态
                            pkTarget.setStatus(1);
                            adapter.notifyDataSetChanged();
                            if (listener != null) {
                                listener.onEvent(1007, null); // 执行回调
                            }
                        }
                    } else {
                        // On failure, the server's content text is shown as a toast if present,
                        // and the list stays unchanged.
                        if (result.has("content")) {
                            ToastUtil2.showToast(result.getString("content"));
                        }
                    }
                }
                pkRequesting = false;
            } else if (REQUEST_KICK == requestType) {
                String responseResult = (String) dataMap.get("resultStr");
                if (!StringUtils2.isEmptyValue(responseResult)) {
                    JSONObject result = new JSONObject(responseResult);
                    // As in the PK branch, a missing errno counts as failure, and only errno 0
                    // removes the row.
                    int errorNo = -1;

                    if (result.has("errno")) {
                        errorNo = result.getInt("errno");
                    }

                    if (errorNo == 0) {
                        // Removes the user the kick request was sent for.
                        userList.remove(kickTarget);
                        adapter.notifyDataSetChanged();
                    }
                }
                kickRequesting = false;
            }

        } catch (JSONException e) {

        }
    }

    /*
     * (non-Javadoc)
     * @see com.obdario.callback.ResultListener2#onError3(int, java.util.Map)
     */
    @Override
    public void onError3(int requestType, Map<String, Object> dataMap) {

    }

    /*
     * (non-Javadoc)
     * @see com.obdario.callback.ResultListener2#onProgress(int, java.util.Map)
     */
    @Override
    public void onProgress(int requestType, Map<String, Object> dataMap) {

    }

}
