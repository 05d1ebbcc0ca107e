/*
 * Shows one tab of a follow/fans pager as a paged list of users, the mode being chosen by the
 * "dynamicTypeName" argument: "fans" uses a time-cursor request (type 3), any other value uses a
 * plain paged request (type 2). onCreateView first fills the list from locally stored users.
 * Pull-down, pull-up, the reload button, scrollToTop and becoming visible after more than three
 * minutes then call requestData, whose results arrive in onSuccess3 and either replace the list
 * (offset 0) or append to it. A loading flag stops overlapping requests, and finishRefresh clears
 * it. Tapping a row's sound icon locates or downloads that user's sign sound and plays it, while a
 * shared handler turns playback events into the adapter's playing state, and stopPlayback tears
 * the playback down.
 */
package com.obdario.chat.activity.fragment;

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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.SoundManager;
import com.obdario.dynamic.fragment.BaseDynamicListFragment;
import com.obdario.api.request.FileDownloader;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.more.asynctask.NearbyUserListTask;
import com.obdario.more.asynctask.UserListWithTimeTask;
import com.obdario.nearby.adapter.NearbyUserAdapter;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述： 消息关注
 *
 */
public class RecentFollowFragment extends BaseDynamicListFragment implements DataCallback, ResultListener2, View.OnClickListener {
    /**
     * Request type codes: the same values are passed as literals to the two list tasks in
     * requestData and compared in onSuccess3 to tell the results apart.
     */
    public static final int REQUEST_FOLLOW = 2;
    public static final int REQUEST_FANS = 3;

    private View headView;
    private WebView adWebView;
    private ListView listView;
    private NearbyUserAdapter adapter;
    private String adUrl;

    /**
     * Start index of the next page: reset to 0 for a full reload and advanced by pageSize after
     * each non-empty result, so successive pull-ups ask for 0, 20, 40.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Cursor for the fans request, taken from the "backtime" result value and persisted per tab
     * under "Msg_list_lasttime" plus dynamicTypeName.
     */
    private String backTime = "";

    private String userId = "";
    /**
     * True from requestData until finishRefresh; a requestData call made while it is set only ends
     * the refresh indicator.
     */
    private boolean loading = false;

    /**
     * Backing list handed to the adapter in onCreate, so rows change by mutating this list and
     * calling notifyDataSetChanged; LinkedList gives cheap add(0) and addLast.
     */
    private LinkedList<UserBaseInfo> userList = new LinkedList<UserBaseInfo>();
    private List<UserBaseInfo> followingList = new ArrayList<UserBaseInfo>();

    private FriendDataManager userHelper = new FriendDataManager();
    private RecentFollowReceiver receiver;
    private String dynamicTypeName;

    /**
     * Row whose sign sound was last tapped; the handler's case 2023 compares downloaded file names
     * against it.
     */
    private Integer selectedPosition = 1;
    private UserBaseInfo selectedUser = null;

    private VoiceMessageManager chatHelper = new VoiceMessageManager();


    private boolean visible = false;
    /**
     * Stored entry whose user id is "8000", found in loadFollowingList and put back at index 0 on
     * every first-page reload.
     */
    private UserBaseInfo adminUser = null;
    private String shareBody;
    private String familyId = "";

    /*** 邀请朋友页面跳过来 0 不跳 1跳*/
    private int intoFriend;

    /**
     * 更新最后刷新时间的label
     */
    private void updateLastUpdatedLabel() {
        // formatTime renders the current time as month-day hour:minute for the pull-to-refresh
        // label.
        String lastUpdated = formatTime(System.currentTimeMillis());
        getListView().getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdated);
    }

    private void loadFollowingList() {
        // Reads the stored users for this tab, key "3" for fans and "2" otherwise, matching the
        // request types; if nothing is stored, userList is left untouched.
        this.followingList = userHelper.getUserBaseInfoList(isFansTab() ? "3" : "2");
        if (followingList == null || followingList.size() <= 0) {
            return;
        }

        if (followingList != null && followingList.size() > 0) {
            // Stops at the first matching entry, so only one such user is kept.
            for (UserBaseInfo m : followingList) {
                if (m != null && "8000".equals(m.getUserid())) {
                    this.adminUser = m;
                    break;
                }
            }
        }

        // Clearing before adding means a recreated view does not show each stored row twice.
        userList.clear();
        userList.addAll(followingList);
        adapter.notifyDataSetChanged();

        if (ApplicationBase.getUserInfo() != null && followingList != null) {
            ApplicationBase.getUserInfo().setFollowing((followingList.size() - 1) + "");
        }
    }

    private void requestData() {
        if (loading ) {
            finishRefresh();
            return;
        }

        loading = true;

        if (isFansTab()) {
            // Fans requests resume from backTime; when it is empty it is read back from
            // preferences, so the cursor survives the fragment being recreated.
            if (StringUtils2.isEmptyValue(backTime)) {
                backTime = PrefsStore.getString("Msg_list_lasttime" +  dynamicTypeName, backTime);
            }
            // Task arguments travel as strings: the offset and, for fans, the time cursor.
            UserListWithTimeTask task = new UserListWithTimeTask(this, 3);
            task.execute(new String[]{String.valueOf(offset), backTime});
        } else {
            NearbyUserListTask task = new NearbyUserListTask(this, 2);
            task.execute(new String[]{String.valueOf(offset)});
        }
    }

    private boolean isFansTab() {
        return StringUtils2.isNotEmptyValue(dynamicTypeName) && "fans".equals(dynamicTypeName);
    }

    private void finishRefresh() {
        loading = false;
        // dataState is a static field of the list class, so this value is seen by every such list,
        // not only this tab's.
        PullToRefreshListView.dataState = 2;
        final PullToRefreshListView listView = getListView();
        if (listView != null) {
            updateLastUpdatedLabel();
            // new Handler() binds to the looper of the thread calling finishRefresh; the indicator
            // closes one second later, after the timestamp label has been updated.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1000);

            // Re-enables both pull directions once a request has ended.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerFollowReceiver() {
        IntentFilter filter = new IntentFilter();
        receiver = new RecentFollowReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onData(int crmType, final Map map) {
    }

    @Override
    public void onStart2(int crmType, Map<String, Object> map) {

    }

    @Override
    public void onSuccess3(int crmType, final Map<String, Object> map) {
        if (crmType == 2) {
            // This timestamp feeds the three-minute staleness check in onVisibilityChanged, and it
            // is written even when the page comes back empty.
            PrefsStore.commitLong("Msg_time_list" +  dynamicTypeName, System.currentTimeMillis());
            ArrayList<UserBaseInfo> listA = new ArrayList<UserBaseInfo>();

            ArrayList<UserBaseInfo> list = (ArrayList<UserBaseInfo>) map.get("list");
            if (list != null && list.size() > 0) {
                // A first page replaces the list, puts adminUser back on top and writes every row
                // to local storage; later pages are only appended, not stored.
                if (offset == 0) {
                    userList.clear();
                    userList.addAll(list);

                    if (adminUser != null) {
                        userList.add(0, adminUser);
                    }
                    saveUserList(userList);
                } else {
                    if (list != null) {
                        for (UserBaseInfo m : list) {
                            userList.addLast(m);
                        }
                    }
                }
                // offset only moves on a non-empty page, so after an empty page the next pull-up
                // asks for the same offset again.
                offset = offset + pageSize;

                if (ApplicationBase.getUserInfo() != null && userList != null) {
                    // The global following count becomes the full list size, which includes
                    // adminUser when present.
                    ApplicationBase.getUserInfo().setFollowing(userList.size() + "");
                }

                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        } else if (crmType == 3) {
            PrefsStore.commitLong("Msg_time_list" +  dynamicTypeName, System.currentTimeMillis());
            ArrayList<UserBaseInfo> listA = new ArrayList<UserBaseInfo>();

            ArrayList<UserBaseInfo> list = (ArrayList<UserBaseInfo>) map.get("list");
            // The cursor is updated and persisted before the list is checked, so it advances even
            // when no rows arrive.
            backTime = (String) map.get("backtime");
            PrefsStore.commitString("Msg_list_lasttime" +  dynamicTypeName, backTime);
            if (list != null && list.size() > 0) {

                if (offset == 0) {
                    userList.clear();
                    userList.addAll(list);

                    if (adminUser != null) {
                        userList.add(0, adminUser);
                    }
                    saveUserList(userList);
                } else {
                    if (list != null) {
                        for (UserBaseInfo m : list) {
                            userList.addLast(m);
                        }
                    }
                }
                offset = offset + pageSize;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
        // Every success callback, whatever its type, clears loading and closes the refresh
        // indicator.
        finishRefresh();
    }

    @Override
    public void onError3(int crmType, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int crmType, Map<String, Object> map) {

    }

    /**
     * start sound.
     *
     * @param fileName local sound file
     */
    public void startSignSound(String fileName) {
        // Playback is started on the voice helper, with trackListener receiving its events, while
        // the AudioPlayerManager listener switches to earpiece on start and back to loudspeaker on
        // stop unless a wired headset is plugged in.
        this.chatHelper.setSpeakerOn(true);
        this.chatHelper.listener = trackListener;
        this.chatHelper.playFile(fileName);
        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.PlaybackListener() {

            @Override
            public void onStart() {
                updateAudioMode(false);
            }

            @Override
            public void onStop() {
                if (!SoundManager.getInstance().isWiredHeadsetOn()) {
                    updateAudioMode(true);
                } else {
                    updateAudioMode(false);
                }
            }
        });
        updateAudioMode(false);
        // The headset receiver registered after this is unregistered again when the track ends
        // (case 2 or -1 below) or in stopPlayback.
        AudioPlayerManager.getInstance().play();
        ((BaseFragmentActivity) getActivity()).registerHeadsetReceiver();
        onVoicePlayStarted();
    }

    private VoiceMessageManager.VoiceEventListener trackListener = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread source, int what) {
            // Event 1 posts message 26 to mark rows playing; events 2 and -1 stop the player and
            // post message 25, carrying the event code in arg1, so adapter updates run on the
            // handler's thread.
            switch (what) {
                case 1:
                    Message msg1 = new Message();
                    msg1.what = 26;

                    handler.sendMessage(msg1);
                    break;
                case -1:
                case 2:
                    AudioPlayerManager.getInstance().stop();
                    ((BaseFragmentActivity) getActivity()).unregisterHeadsetReceiver();
                    Message msg = new Message();
                    msg.what = 25;
                    msg.arg1 = what;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread source, long control, float percent) {
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread source, boolean success) {

        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread source, long control, float percent) {
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Sent by downloadSignSound for a local path; FileDownloader is given this same
                // handler, and msg.obj holds the local file path.
                case 2023: // 获取 签名录音完
                    String fileName = (String) msg.obj;
                    if (!StringUtils2.isEmptyValue(fileName)) {
                        if (selectedUser != null) {
                            // A file for another row, still downloading from an earlier tap, is
                            // not played.
                            if (!MediaManager.getFileName(fileName).equals(MediaManager.getFileName(selectedUser.getSignsound()))) {
                                break;
                            }
                            // Storing the local path means the next tap on this row takes
                            // downloadSignSound's local branch, since the path no longer starts
                            // with "http".
                            selectedUser.setSignsound(fileName);
                        }
                        startSignSound(fileName);


                        adapter.isPlaying = true;
                        adapter.notifyDataSetChanged();

                    }

                    break;
                // End of track: the playing flag is cleared and the player, listener and headset
                // receiver are released.
                case 25:// track事件
                    if (adapter != null) {
                        adapter.isPlaying = false;
                        adapter.notifyDataSetChanged();
                    }
                    stopPlayback();
                    break;
                case 26:
                    if (adapter != null) {
                        adapter.isPlaying = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Reload is ignored while a request is running; otherwise it restarts from the first page.
        if (v.getId() == R.id.tv_reload) {
            if (!loading) {
                offset = 0;
                requestData();
                cancelLoad();
            }
        }
    }

    private class RecentFollowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BroadcastActions.nearbyMatchStatusChange.equals(action);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCallback listener = this.itemListener;
        this.adapter = new NearbyUserAdapter(getActivity(), this.userList, listener);
        this.adapter.setListType(1);
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        Bundle bundle = getArguments();
        // getArguments must not be null; a missing int reads as 0 and a missing string as null, so
        // familyId can end up null rather than "".
        intoFriend = bundle.getInt("into_friend");
        shareBody = bundle.getString("shareBody");
        familyId = bundle.getString("familyId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Read here, before loadFollowingList and any request, because isFansTab depends on it.
        dynamicTypeName = getArguments().getString("dynamicTypeName");
        initHeaderView();
        loadFollowingList();
        getListView().setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        stopPlayback();
        intoFriend = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null || getActivity() == null) {
            return;
        }
        UserBaseInfo info = (UserBaseInfo) parent.getItemAtPosition(position);
        // From the invite flow (1) a row opens a chat carrying the share body and family id;
        // otherwise the row opens a live room or the user's profile.
        if (intoFriend == 1){
            Intent bIntent = new Intent(getActivity(), NewChatActivity.class);
            bIntent.putExtra("userid",info.getUserid());
            bIntent.putExtra("shareBody",shareBody);
            bIntent.putExtra("familyId",familyId);
            getActivity().startActivity(bIntent);
        }else {
            //点击直播中的人跳到直播播放间
            if ("1".equals(info.getIsliveing())) {
                AnalyticsHelper.trackEventById(84);
                // Only the anchor's user id carries data; the other extras are empty strings or
                // false.
                Intent localIntent = new Intent(getActivity(), LiveActivityRouter.getInstance().getPlayActivity());
                localIntent.putExtra("videoPath", "");
                localIntent.putExtra("roomName", "");
                localIntent.putExtra("liveRoomId", "");
                localIntent.putExtra("liveAnchorId", info.getUserid());
                localIntent.putExtra("liveBgPic", "");
                localIntent.putExtra("extCapture", false);
                localIntent.putExtra("orientation", false);
                startActivity(localIntent);
                return;
            }
           UserProfileNavigator.openUserProfile(getActivity(), info.getUserid());
        }
    }

    /**
     * 初始化头部View及广告
     */
    public void initHeaderView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_ad_headview, null);
        headView.findViewById(R.id.iv_close_ad_tip).setVisibility(View.GONE);
        adWebView = headView.findViewById(R.id.webView_ad);
        // The inner ListView is kept for scrollToTop, which therefore needs onCreateView to have
        // run.
        listView = getListView().getRefreshableView();
        getListView().setShowIndicator(false);
    }

    /** Earpiece (false) or loudspeaker (true) for the sign sound, through the host activity. */
    private void updateAudioMode(boolean speaker) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setSpeakerOutput(speaker);
        }
    }

    /** The list shows the playing state until stopPlayback clears it. */
    private void onVoicePlayStarted() {
        if (adapter != null) {
            adapter.isPlaying = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 暂停语音播放
     */
    public void stopPlayback() {
        // Called when a track ends, when the tab is hidden, when the view is destroyed and on a
        // stop tap, so each step checks for a missing helper, activity or adapter.
        if (chatHelper != null) {
            chatHelper.stopPlaying();
            chatHelper.setSpeakerOn(true);
        }
        AudioPlayerManager.getInstance().stop();
        AudioPlayerManager.getInstance().setListener(null);
        if (getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).unregisterHeadsetReceiver();
        }
        if (adapter != null) {
            adapter.isPlaying = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 滚动到顶部并加载数据
     */
    public void scrollToTop() {
        // Restarts from the first page and jumps to the top without waiting for the result.
        offset = 0;
        requestData();
        listView.setSelectionFromTop(0, 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at offset 0, while pull-up keeps the current offset to fetch the next
        // page.
        offset = 0;
        requestData();
        cancelLoad();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData();
    }

    @Override
    public void onVisibilityChanged(boolean isRefresh, boolean isVisibleToUser) {
        visible = isVisibleToUser;
        if (isVisibleToUser) {//可见的时候
            // Clearing loading lets the staleness check below start a request even if an earlier
            // one has not reported back.
            loading = false;
            if (intoFriend == 0 ) {
                if (adWebView != null )
                    adWebView.loadUrl(!StringUtils2.isEmptyValue(adUrl) ? adUrl : "");
            }

            long lastTime = PrefsStore.getLong("Msg_time_list" +  dynamicTypeName, 0);
            long curTime = System.currentTimeMillis();
            // 180 * 1000 is 180000 ms; for example, a last fetch 200000 ms ago triggers a reload,
            // and a tab never fetched reads lastTime 0 and always reloads.
            boolean flag = (curTime - lastTime > 180 * 1000);
            if (flag) {// 时间大于3分钟--更新
                offset = 0;
                requestData();
            }
            // Opening the fans tab clears the stored new-fans flag and broadcasts
            // msgMainTabNewRedFans, which RecentFriendFragment's receiver handles.
            if (isFansTab()) {
                PrefsStore.commitBoolean("msg.new.fans", false);
                getActivity().sendBroadcast(new Intent(BroadcastActions.msgMainTabNewRedFans));
            }
        } else {//不可见时候
            if (intoFriend == 0 ) {
                if (adWebView != null) {
                    adWebView.loadUrl("");
                }
            }
            stopPlayback();
            PullToRefreshListView listView = getListView();
            if (listView != null) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                listView.onRefreshComplete();
            }
        }

        // A refresh re-attaches trackListener to the voice helper.
        if (isRefresh) {
            chatHelper.listener = trackListener;
            cancelLoad();
        }
    }


    EventCallback itemListener = new EventCallback() {
        @Override
        public void onEventWithArgs(int what, Object dataindex, Object arg, Object extData) {
            // 100 plays and 101 stops; dataindex is the row's UserBaseInfo and arg its Integer
            // position, which the adapter uses to mark the active row.
            if (what == 100) {// 点击声音播放
                selectedUser = (UserBaseInfo) dataindex;
                int position = (Integer) arg;
                adapter.playingPosition = position;

                // Passing this fragment's handler makes the ready file arrive as message 2023.
                downloadSignSound(selectedUser.getSignsound(), handler);
            } else if (what == 101) {
                selectedUser = (UserBaseInfo) dataindex;
                int position = (Integer) arg;
                adapter.playingPosition = position;
                stopPlayback();

            }
        }

        @Override
        public void onEvent(int what, Object arg) {

        }
    };

    /**
     * 拼接格式化时间
     */
    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // A zero time gives an empty label.
        if (0 == time) {
            return "";
        } else {
            return format.format(new Date(time));
        }
    }

    /**
     * download sound file.
     */
    public void downloadSignSound(String remote, Handler sHandler) {

        // remote must not be null; the local path is the audio directory plus the file name,
        // whether or not a download is needed.
        String fileName = MediaManager.getFileName(remote);
        String localURL = FileManager.audioDir + "/" + fileName;

        // A value not starting with "http" is treated as already local and reported at once; a URL
        // is downloaded into that same path.
        if (!remote.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = localURL;
            sHandler.sendMessage(msg);
        } else {
            FileDownloader fileDownloader = new FileDownloader(remote, sHandler);
            fileDownloader.setUrl(remote);
            fileDownloader.setFilePath(localURL);
            fileDownloader.startDownload();
        }
    }

    /**
     * Each entry must be non-null; its follow record is updated before the full user info is
     * saved.
     */
    private void saveUserList(List<UserBaseInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            UserBaseInfo info = list.get(i);
            userHelper.tryUpdateUserRecord(info.getUserid(), info.getIsfollowed(), info.getDateline());
            userHelper.saveUserBaseInfo(info);
        }
    }

    private void cancelLoad() {
    }

}
