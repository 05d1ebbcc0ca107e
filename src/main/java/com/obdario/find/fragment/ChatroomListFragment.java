/*
 * Shows the chat room list with paging and periodic refresh. On first inflation, onVisibleChanged
 * loads the cached list JSON for the current user and then builds the list, adapter, footer and
 * click handling. Each time the page becomes visible, it refetches if the last non-empty response
 * is older than 60 s, starts a 3-minute timer, and sends a join_room message; when hidden or
 * paused, it stops the timer and sends quit_room. RoomListTask reports back through onSuccess3
 * with flag 1, which replaces roomList at offset 0 and appends otherwise. A roomListNotice
 * broadcast marks one room in the adapter.
 */
package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.adapter.ChatRoomListAdapter;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.chatroom.request.RoomListTask;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天室 列表界面
 */
public class ChatroomListFragment extends BaseFindListFragment implements ResultListener2 {
    /* 调试log */
    public static final String TAG2 = "ChatroomListFragment";
    /**
     * Holds the 71dp row height in pixels, set in setupListView. It is static, so every instance
     * shares the last value written.
     */
    public static int footerHeight = 0;
    /**
     * The interval is 180000 ms, the timer period. A third of it, 60000 ms, is the staleness limit
     * used in onVisibleChanged.
     */
    private static final long REFRESH_INTERVAL = 180000L; // 3分钟刷新一次

    private ChatRoomListAdapter adapter = null;
    /**
     * The adapter is built on this exact list object. loadCachedRooms may replace the reference
     * before the adapter exists; after that, updates must mutate it in place (clear/addAll) for
     * the adapter to see them.
     */
    private List<ChatRoomEntity> roomList = new ArrayList<ChatRoomEntity>();

    private ListView listView = null;

    /**
     * The offset is 0 for the first page. onPullUpToRefresh adds 20 per page, the same as
     * pageSize.
     */
    private int pageOffset = 0;
    private int pageSize = 20;

    /**
     * This flag is set by the timer, by pull-up and by the visibility refresh, and is cleared in
     * onSuccess3. Pull-down neither checks nor sets it.
     */
    private boolean requesting = false;

    private Timer refreshTimer;

    /**
     * The time starts at 0, so the first visible call always fetches. It is updated only when a
     * response body is non-empty.
     */
    private long lastRefreshTime = 0L;

    private AbsListView.LayoutParams footerParams;

    private LinearLayout footerView;

    protected String userId = "";

    /**
     * The receiver is registered in onCreate, before setupListView creates the adapter, hence the
     * null check. It marks the broadcast room id and switches the adapter to list mode 1;
     * onSuccess3 returns it to mode 0.
     */
    private BroadcastReceiver roomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter == null) {
                return;
            }
            synchronized (adapter) {
                String roomId = intent.getStringExtra("room_id");
                adapter.setRoomId(roomId);
                adapter.setListMode(1);
                adapter.notifyDataSetChanged();
                AppLogs.log(TAG2, "mBroadcastReceiver ");
            }
        }
    };
    /**
     * The Handler binds to the looper of the thread creating the fragment, normally the main
     * thread. Timer ticks from the background Timer thread are therefore handled where requesting
     * and the adapter are used.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            AppLogs.log(TAG2, "EXECUTE");
            if (!requesting) {
                requesting = true;

                pageOffset = 0;
                requestRoomList();
            }
        }
    };

    /**
     * 从本地缓存加载房间列表
     */
    private void loadCachedRooms() {
        // The cache is looked up by the current user's id. An empty or missing cached string
        // leaves roomList as it was.
        String roomListStr = AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getRoomList();
        AppLogs.log(TAG2, "chatRoomListStr:" + roomListStr);
        if (!StringUtils2.isEmptyValue(roomListStr)) {
            // This runs before setupListView on first inflation, so the new list object becomes
            // the adapter's data.
            roomList = new ServerInfoParser().parseChatRoomList(roomListStr);
        }
    }

    /**
     * 调用接口获取房间列表
     */
    private void requestRoomList() {
        AppLogs.log(TAG2, "getServerInfo()");
        // Clearing the marked room means the reloaded list is shown without the broadcast
        // highlight.
        adapter.setRoomId("");
        // Offset and page size go as strings, for example {"0", "20", "1"} for the first page. The
        // result returns to this fragment through the ResultListener2 callbacks.
        new RoomListTask(this).execute(new String[] { "" + pageOffset, "" + pageSize, "1" });
    }

    private void setupListView() {

        // An empty userId makes sendRoomEvent send nothing.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // 在列表底部添加一个footerView
        if (footerParams == null) {
            // The footer is an empty LinearLayout whose height onPullUpToRefresh sets from the
            // list height minus the rows' height.
            footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        }
        if (footerView == null) {
            footerView = new LinearLayout(getActivity());
            footerView.setLayoutParams(footerParams);
        }

        footerHeight = DeviceInfoUtils.dpToPx(getActivity(), 71.0F);
        // listView初始化
        listView = getListView().getRefreshableView();
        // The footer is added with null data and isSelectable false, so clicking it yields a null
        // item.
        listView.addFooterView(footerView, null, false);

        getListView().setShowIndicator(false);
        getListView().setRefreshing(false);
        // Mode BOTH enables both pull-down (first page) and pull-up (next page).
        getListView().setMode(PullToRefreshBase.Mode.BOTH);
        // When the adapter already exists, it is reused and only refreshed instead of being
        // rebuilt.
        if (adapter == null) {
            adapter = new ChatRoomListAdapter(getActivity(), roomList,dataCallback);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Clicks are handled by this listener on the inner ListView; the fragment's own
        // onItemClick is empty.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, final View v, int index, long arg3) {

                // Clicking the footer returns null and is ignored, as is any room whose users data
                // is null.
                ChatRoomEntity entity = (ChatRoomEntity) av.getItemAtPosition(index);
                if (entity == null) {
                    return;
                }
                if (entity.getUsers() != null) {
                    // Role, count and max are parsed with Integer.parseInt, which throws on
                    // non-numeric text. A positive role skips the capacity check. Otherwise count
                    // "50" with max "50" opens the full-room dialog, and "49" enters.
                    if (!StringUtils2.isEmptyValue(entity.getRole()) && Integer.parseInt(entity.getRole()) > 0) {
                        openRoomChat(entity);
                    } else if (Integer.parseInt(entity.getUsers().getCount()) >= Integer.parseInt(entity.getUsers().getMax())) {

                        Intent intent = new Intent(getActivity(), AlertDialogActivity.class);
                        intent.putExtra("from", "ChatRoomList");
                        intent.putExtra("title", "温馨提示");
                        intent.putExtra("content", "聊天室人满了，请稍后再试。");
                        intent.putExtra("ok_text", "我知道了");
                        startActivity(intent);
                    } else {
                        openRoomChat(entity);
                    }
                }

            }
        });
        // A cache color hint of 0 is transparent, and a null divider removes the row separators.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
    }

    /**
     * getTips() and getUsers() must be non-null here. The extras are read by ChatRoomChatActivity
     * under these keys.
     */
    private void openRoomChat(ChatRoomEntity entity) {
        Intent intent = null;
        intent = new Intent(getActivity(), ChatRoomChatActivity.class);
        intent.putExtra("pic_background", entity.getBackgroud()); // 聊天室背景图片
        intent.putExtra("chatroom_name", entity.getName()); // 聊天室名称
        intent.putExtra("tips_time", entity.getTips().getTime()); // 聊天室提示信息，时间
        intent.putExtra("tips_title", entity.getTips().getTitle()); // 聊天室提示信息，标题
        intent.putExtra("tips_description", entity.getTips().getDescription()); // 聊天室提示信息，正文
        intent.putExtra("room_id", entity.getRoom_id()); // 聊天室ID
        intent.putExtra("key", entity.getGroup_key()); // 聊天室key
        intent.putExtra("role", entity.getRole()); // 用户角色
        intent.putExtra("count", entity.getUsers().getCount()); // 房间当前人数
        intent.putExtra("inputmode", entity.getInputmode()); // 输入模式
        intent.putExtra("male_min_honor", entity.getMale_min_honor());
        intent.putExtra("female_min_honor", entity.getFemale_min_honor());

        startActivity(intent);
    }

    /**
     * This callback is handed to the adapter, and both of its handlers do nothing.
     */
    private EventCallback dataCallback = new EventCallback() {

        @Override
        public void onEvent(int eventId, Object eventObject) {
        }

        @Override
        public void onEventWithArgs(int eventId, Object key, Object result, Object eventObject) {

        }

    };

    /**
     * The receiver is registered on the host activity in onCreate and unregistered in onDestroy,
     * so the two calls pair up.
     */
    private void registerRoomReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.roomListNotice);
        getActivity().registerReceiver(roomReceiver, filter);
    }

    /**
     * A timer is created only when none exists. The first tick comes after 180000 ms and then
     * every 180000 ms; the tick just posts message 0 so the work runs on the Handler's thread.
     */
    public void startRefreshTimer() {
        if (refreshTimer == null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timerHandler.sendEmptyMessage(0);
                }
            };
            refreshTimer = new Timer();
            refreshTimer.schedule(timerTask, REFRESH_INTERVAL, REFRESH_INTERVAL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogs.log(TAG2, "onCreate:");
        registerRoomReceiver();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() must still be non-null here to undo the registration from onCreate.
        getActivity().unregisterReceiver(roomReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A cancelled Timer cannot schedule again, so the field is cleared so that
        // startRefreshTimer builds a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        sendRoomEvent("", 14, "", 0L);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads from offset 0, even while another request is marked in
        // progress.
        pageOffset = 0;
        requestRoomList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with a 1200 px list and 3 rooms at 213 px each (71dp at density 3), the
        // footer becomes 1200 − 639 = 561 px. With many rooms the value goes negative.
        footerParams.height = listView.getHeight() - footerHeight * roomList.size();

        AppLogs.log(TAG2, "mListView.getHeight():" + listView.getHeight() + "lp.height:" + footerParams.height);

        if (!requesting) {
            requesting = true;
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
            getListView().setRefreshing(true);
            // The next page starts 20 rows further on. A later timer or visibility refresh resets
            // the offset to 0.
            pageOffset += 20;
            requestRoomList();
        }

    }

    @Override
    public void onStart2(int flag, Map<String, Object> reqParams) {
    }

    @Override
    public void onSuccess3(int flag, Map<String, Object> req) {

        switch (flag) {
        case 1:
            // Flag 1 is the only case handled; the response body arrives under "resultStr".
            String resultStr = (String) req.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                lastRefreshTime = System.currentTimeMillis();
                List<ChatRoomEntity> listAll = new ServerInfoParser().parseChatRoomList(resultStr);
                if (listAll != null && listAll.size() > 0) {

                    // At offset 0 the list is replaced; otherwise rows are appended, so a second
                    // page of 20 after 20 rooms gives 40. An empty or unparsable page leaves the
                    // list unchanged.
                    if (pageOffset == 0) {
                        roomList.clear();
                    }
                    roomList.addAll(listAll);
                }
                adapter.setListMode(0);
                adapter.notifyDataSetChanged();

                // 2: 请求成功
                PullToRefreshListView.refreshResult = 2;
            } else {

                // 1: 请求失败
                PullToRefreshListView.refreshResult = 1;
            }

            // The refresh indicator is closed 1000 ms after the response is handled, through a
            // Handler on the current thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().onRefreshComplete();
                }
            }, 1000);

            getListView().setMode(PullToRefreshBase.Mode.BOTH);

            requesting = false;
            break;

        }
    }

    @Override
    public void onError3(int flag, Map<String, Object> req) {

    }

    @Override
    public void onProgress(int flag, Map<String, Object> reqParams) {
    }

    /**
     * This stays empty because clicks go to the listener set on the inner ListView in
     * setupListView.
     */
    @Override
    public void onItemClick(AdapterView<?> av, final View v, int index, long arg3) {
    }
    /**
     * isInflate marks the first visibility after inflation, when the cache is loaded and the list
     * is built. When the page is visible, a last refresh 45 s ago (45000 < 60000) skips the fetch,
     * while 90 s ago triggers one.
     */
    @Override
    public void onVisibleChanged(boolean isInflate, boolean isVisibleToUser) {
        AppLogs.log(TAG2, "onCreate:" + isInflate + " visible:" + isVisibleToUser);
        if (isInflate) {
            loadCachedRooms();
            setupListView();
        }
        if (isVisibleToUser) {
            if (System.currentTimeMillis() - lastRefreshTime > (REFRESH_INTERVAL / 3)) {
                pageOffset = 0;
                requesting = true;
                requestRoomList();
            }
            startRefreshTimer();
            sendRoomEvent("", 13, "", 0L);
        } else {
            // On hiding, the timer is stopped and a quit message (code 14) is sent, mirroring the
            // join (13) on showing.
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            sendRoomEvent("", 14, "", 0L);
        }
    }

    /**
     * Nothing is sent without a userId. The message id is userId followed by the current
     * milliseconds, for example "42" and 1000 give "421000". Codes other than 13 and 14 are
     * ignored, and both go on the "roomchat_1" channel.
     */
    private void sendRoomEvent(String msgBody, int msgCode, String packetId, long replyMsgId) {
        String nickname = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        }

        if (!StringUtils2.isEmptyValue(userId)) {
            String messageId = userId + String.valueOf(System.currentTimeMillis());

            // 13: 加入房间, 14: 退出房间
            if (msgCode == 13) {
                ChatMessageManager.sendMessageByType("join_room",
                        ChatMessageManager.buildJoinRoomMsg(
                                ChatMessageManager.createMessage(userId, "1", nickname, messageId, msgBody, msgCode, packetId, replyMsgId, 0, "send"),
                                "0", "", "", "", "", null),
                        "roomchat_1");

            } else if (msgCode == 14) {
                ChatMessageManager.sendMessageByType("quit_room",
                        ChatMessageManager.buildQuitRoomMsg(
                                ChatMessageManager.createMessage(userId, "1", nickname, messageId, msgBody, msgCode, packetId, replyMsgId, 0, "send")),
                        "roomchat_1");
            }
        }
    }
}
