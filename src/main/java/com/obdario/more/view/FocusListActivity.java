/*
 * Shows the signed-in user's followed accounts in a pull-to-refresh list, plays each account's
 * sign sound, and lets the user unfollow. The screen first fills from the local FriendDataManager
 * cache, then asks the server through NearbyUserListTask. Server rows are merged on an io thread,
 * saved back to the cache, and handed to the adapter on the main thread. A sign-sound tap goes
 * through adapterCallback, an optional server check (task 8601), then downloadSignsound, which
 * posts message 2023 to handler to start playback. Playback events come back as messages 25 and
 * 26. The fields selectedInfo, currentSoundInfo, offset and the pending sound fields carry state
 * between these asynchronous steps.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.Gson;
import com.obdario.api.request.FileDownloader;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.callback.ResultListener2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.SoundManager;
import com.obdario.more.adapter.FollowAdapter;
import com.obdario.more.asynctask.NearbyUserListTask;
import com.obdario.nearby.asynctask.FocusTask;
import com.obdario.nearby.asynctask.WeakCallbackAsyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.view.BaseActivity;
import com.zq.ms.R;

import d.k.a.VoiceMessageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives task results through ResultListener2. Each task is told apart by the taskId it was
 * created with (TASK_FOLLOW_LIST, TASK_DELETE_FOLLOW or 8601).
 */
public class FocusListActivity extends BaseActivity implements ResultListener2, View.OnClickListener {

    private PullToRefreshListView listView;
    private ListView listView2;
    private FollowAdapter adapter;
    private CommonTitleView titleView;
    /**
     * Backing list for the adapter. It is refilled in place with clear and addAll, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private LinkedList<UserBaseInfo> followList = new LinkedList<UserBaseInfo>();
    private List<UserBaseInfo> fetchedList = new ArrayList<UserBaseInfo>();
    /**
     * Formats both the pull-to-refresh "last updated" label and the dateline written to the cache
     * by delBaseInfo.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd HH:mm");
    FriendDataManager followDao = new FriendDataManager();
    /**
     * Paging cursor sent with each list request. It is reset to 0 on pull-down and raised by 20
     * after each non-empty server page.
     */
    private int offset = 0;

    /**
     * The cached entry with userid "8000", found in playNextGiftAnimation. onSuccess3 puts it back
     * at the head of every server list, so it is never lost when the list is replaced.
     */
    UserBaseInfo officialInfo = null;

    /**
     * Row that an unfollow applies to. It is set when a profile is opened from the list or when
     * "取消关注" is chosen, and it is read by delBaseInfo and followReceiver.
     */
    private UserBaseInfo selectedInfo = null;

    /**
     * Row whose sign sound is being fetched or played. Case 2023 compares the finished file
     * against it, so it must be set before a download starts.
     */
    UserBaseInfo currentSoundInfo = null;

    private VoiceMessageManager mediaPlayer = new VoiceMessageManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.obdario.R.layout.activity_fouse_fans);
        // The listener is attached before anything can play, so the first playback already reports
        // its start and stop to handler.
        mediaPlayer.listener = playerListener;
        initTitle();
        initView();
        // Despite its name, this fills the list from the local cache, so rows appear before the
        // server answers.
        playNextGiftAnimation();
        requestFollowList();

        // Proximity routing while a sound plays: near the ear, output goes to the earpiece. Away
        // from the ear, output goes to the speaker unless a headset is plugged in.
        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onNear() {
                setSpeakerMode(false);
            }

            @Override
            public void onFar() {
                if (!SoundManager.getInstance().isHeadsetOn()) {
                    setSpeakerMode(true);
                } else {
                    setSpeakerMode(false);
                }
            }
        });

        registerFollowReceiver();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and detaches the proximity listener, so the shared AudioPlayerManager
        // singleton no longer calls into a destroyed activity.
        AudioPlayerManager.getInstance().stop();
        AudioPlayerManager.getInstance().setListener(null);
        unregisterHeadsetReceiver();
        unregisterFollowReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Stops any sign sound as the screen closes.
        removeAddedGiftViews();
    }

    @Override
    public void onClick(View v) {
        // Any click while a sound plays stops it first, through message 25.
        if (adapter.isPlaying) {
            sendRefreshMessage();
            adapter.isPlaying = false;
        }

        int id = v.getId();
        if (id == com.obdario.R.id.leftButton) {
            finish();
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("关注");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        titleView.getTv_title().setText("关注(0)");
        listView = (PullToRefreshListView) this.findViewById(com.obdario.R.id.plv_nearby_user_list);
        listView2 = listView.getRefreshableView();
        listView.setShowIndicator(false);
        // Only pull-down refresh is enabled. Pull-up and last-item callbacks do nothing, so
        // nothing in this class requests a page with offset above 0 except a retry after a
        // successful load.
        listView.setMode(com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                offset = 0;
                requestFollowList();
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        adapter = new FollowAdapter(this, followList, adapterCallback);
        listView2.setAdapter(adapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                AppLogs.logWarningWithTag("Morgan", "onItemClick");

                // Stops the current sound before leaving for the profile screen.
                sendRefreshMessage();

                UserBaseInfo info = (UserBaseInfo) arg0.getItemAtPosition(arg2);
                // selectedInfo is recorded only if the profile actually opened. An unfollow made
                // there arrives later through followReceiver and removes this row.
                if (UserProfileNavigator.openUserInfo(FocusListActivity.this, info.getUserid())) {
                    overridePendingTransition(com.obdario.R.anim.activity_right_to_left, com.obdario.R.anim.fade_out);
                    selectedInfo = info;
                }
            }
        });
        listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                sendRefreshMessage();

                UserBaseInfo userInfo = (UserBaseInfo) arg0.getItemAtPosition(arg2);
                // The official account "8000" never gets the unfollow menu.
                if (!"8000".equals(userInfo.getUserid())) {
                    showFollowMenu(userInfo, arg2);
                }
                return true;
            }
        });

        // Clears cache colour, fading edge, background and dividers so the list draws on the
        // layout's own background.
        listView2.setCacheColorHint(0);
        listView2.setFadingEdgeLength(0);
        listView2.setBackgroundColor(0);
        listView2.setDivider(null);
    }

    private void playNextGiftAnimation() {
        // Cached rows are read with key "2". A null or empty result leaves the list and the title
        // unchanged.
        fetchedList = followDao.getUserBaseInfoList("2");
        if (fetchedList != null && fetchedList.size() > 0) {
            for (UserBaseInfo userBaseInfo : fetchedList) {
                if (userBaseInfo != null && "8000".equals(userBaseInfo.getUserid())) {
                    this.officialInfo = userBaseInfo;
                    break;
                }
            }

            followList.clear();
            followList.addAll(fetchedList);
            adapter.notifyDataSetChanged();
            titleView.getTv_title().setText("关注(" + followList.size() + ")");
            // The stored following count is the cached size minus one. For example, 5 cached rows
            // give "4", whether or not a "8000" row was found.
            ApplicationBase.getUserInfo().setFollowing("" + (fetchedList.size() - 1));
        }
    }

    private void requestFollowList() {
        // The task is given this listener and TASK_FOLLOW_LIST, the id that onSuccess3 matches on.
        // The current offset goes as its only string parameter.
        new NearbyUserListTask(FocusListActivity.this, TASK_FOLLOW_LIST).execute(String.valueOf(offset));
    }

    private void registerFollowReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.followAndFansChange);
        registerReceiver(followReceiver, filter);
    }

    private void unregisterFollowReceiver() {
        if (followReceiver != null) {
            unregisterReceiver(followReceiver);
            // Clearing the field makes a second unregister call a no-op.
            followReceiver = null;
        }
    }

    private BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            String action = intent.getAction();
            if (BroadcastActions.followAndFansChange.equals(action)) {
                int type = intent.getIntExtra("type", 0);
                // With no selectedInfo there is no row to remove, so the broadcast is ignored.
                if (selectedInfo == null)
                    return;

                if (type == 1) {
                    // Type 1 passes delBaseInfo type 1. This removes the row and updates the
                    // title, but skips the cache writes made for a server-confirmed unfollow.
                    delBaseInfo(1, "");
                }
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Playback stopped or failed: the adapter drops its playing state and all audio
                // routing is torn down.
                case 25:
                    adapter.isPlaying = false;
                    adapter.notifyDataSetChanged();
                    removeAddedGiftViews();
                    break;
                case 26:
                    adapter.isPlaying = true;
                    adapter.notifyDataSetChanged();
                    break;
                // Carries a local file path for the tapped sound.
                case 2023:
                    String responseInfo = (String) msg.obj;
                    // currentSoundInfo must be set before a 2023 arrives; the adapter callback
                    // sets it before any download starts. The path is written back so the entry
                    // keeps the local file. A file for another entry, still downloading from an
                    // earlier tap, is ignored.
                    if (!MediaManager.getFileName(responseInfo).equals(MediaManager.getFileName(currentSoundInfo.getSignsound()))) {
                        break;
                    }
                    // Stores the path on the row, so a later tap on the same row finds a non-http
                    // value and skips the download.
                    currentSoundInfo.setSignsound(responseInfo);
                    if (!StringUtil.isEmptyValue(responseInfo)) {
                        playSoundFile(responseInfo);
                        adapter.isPlaying = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Shows a network-error toast.
                case 2024:
                    DialogToast.makeToast(FocusListActivity.this, "网络异常，请检查网络", 1);
                    break;
                default:
                    break;
            }
        }
    };

    EventCallback adapterCallback = new EventCallback() {
        @Override
        public void onEvent(int actionId, Object result) {
        }

        @Override
        public void onEventWithArgs(int type, Object result, Object result2, Object result3) {
            // Type 100 is a play request for a row. result is the row and result2 its list
            // position.
            if (type == 100) {
                currentSoundInfo = (UserBaseInfo) result;
                if (currentSoundInfo != null) {
                    playOrCheckSignsound(currentSoundInfo.getSignsound(), (Integer) result2
                            , currentSoundInfo.getUserid());
                }
            } else if (type == 101) {
                currentSoundInfo = (UserBaseInfo) result;
                adapter.playingPosition = (Integer) result2;
                adapter.isPlaying = false;
                adapter.notifyDataSetChanged();
                removeAddedGiftViews();
            }
        }
    };

    VoiceMessageManager.VoiceEventListener playerListener = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread o, boolean active) {
        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread o, int errcode) {
            // Error codes -1 and 2 are both treated as playback end (message 25), and code 1 as
            // playback start (message 26). Other codes are ignored. This runs on the player's
            // thread, so work is handed to handler on the main thread.
            if (errcode == -1 || errcode == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = errcode;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else if (errcode == 1) {
                Message msg = new Message();
                msg.what = 26; // 刷新Adapter
                handler.sendMessage(msg);
            }
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread o, long ms, float volumedb) {
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread o, long ms, float volumedb) {
        }
    };

    public static final int TASK_FOLLOW_LIST = 1;
    public static final int TASK_DELETE_FOLLOW = 2;

    private void updateRefreshTime() {
        String text = formatTime(System.currentTimeMillis());
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
    }

    private String formatTime(long ms) {
        // A time of 0 gives an empty label instead of a 1970 date.
        if (0 == ms) {
            return "";
        }

        return dateFormat1.format(new Date(ms));
    }

    /**
     * Despite the name, message 25 stops the current sound and clears the adapter's playing flag.
     */
    private void sendRefreshMessage() {
        Message msg = new Message();
        msg.what = 25; // 刷新Adapter
        handler.sendMessage(msg);
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> paras) {
    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> result) {
        if (taskId == TASK_FOLLOW_LIST) {
            final ArrayList<UserBaseInfo> resultList = (ArrayList<UserBaseInfo>) result.get("list");
            if (resultList != null && resultList.size() > 0) {
                // The merge and the cache writes run on an io thread. Only the final list touches
                // followList, on the main thread.
                Observable.create(new ObservableOnSubscribe<LinkedList<UserBaseInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<LinkedList<UserBaseInfo>> emitter) {
                        // Works on a copy, so the adapter's list is never changed off the main
                        // thread.
                        LinkedList<UserBaseInfo> newList = new LinkedList<>(followList);
                        // Offset 0 replaces the list, and any other offset appends. For example,
                        // at offset 0 with 20 rows returned, newList holds those 20 rows, offset
                        // becomes 20 and following becomes "20". The official row is then
                        // prepended, so the title reads "关注(21)".
                        if (offset == 0) { // 清空
                            if (resultList != null && resultList.size() > 0) {
                                newList.clear();
                                newList.addAll(resultList);
                            }
                        } else {
                            if (resultList != null) {
                                for (UserBaseInfo info : resultList) {
                                    newList.addLast(info);
                                }
                            }
                        }
                        // Always adds 20, however many rows came back. A 7-row page still moves
                        // offset from 0 to 20.
                        offset += 20;

                        saveFollowList(resultList);
                        // The count is taken before the official row is prepended, so it excludes
                        // that row.
                        ApplicationBase.getUserInfo().setFollowing("" + newList.size());
                        if (officialInfo != null) {
                            newList.add(0, officialInfo);
                        }
                        emitter.onNext(newList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LinkedList<UserBaseInfo>>() {
                    @Override
                    public void accept(LinkedList<UserBaseInfo> newList) {
                        followList.clear();
                        followList.addAll(newList);
                        adapter.notifyDataSetChanged();

                        // The static refreshState is set to 2 after rows arrive and to 1 when none
                        // do, just before the refresh indicator is closed.
                        PullToRefreshListView.refreshState = 2;
                        updateRefreshTime();
                        listView.onRefreshComplete();
                        titleView.getTv_title().setText("关注(" + followList.size() + ")");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The refresh is completed even on failure, so the pull indicator does not
                        // stay open.
                        throwable.printStackTrace();
                        listView.onRefreshComplete();
                    }
                });
            } else {
                PullToRefreshListView.refreshState = 1;
                updateRefreshTime();
                listView.onRefreshComplete();
                titleView.getTv_title().setText("关注(" + followList.size() + ")");
            }
        } else if (taskId == TASK_DELETE_FOLLOW) {
            // Result of an unfollow request: on success the row is removed locally, otherwise the
            // server's JSON message is shown.
            Boolean suc = (Boolean) result.get("suc");
            String resultJson = (String) result.get("result");
            if (suc) {
                delBaseInfo(0, resultJson);
            } else {
                CommonUtils.showJsonToast(resultJson);
            }
        } else if (taskId == 8601) {
            String resultJson = (String) result.get("result");
            try {
                if (!StringUtil.isEmptyValue(resultJson)) {
                    JSONObject jsonObject = JsonUtils.parseJson(resultJson, false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            playSignsoundAt(pendingSoundUrl, pendingPosition);
                        } else {
                            String dialogString = jsonObject.optString("dialog");
                            DialogButton dialogButton = new Gson().fromJson(dialogString, DialogButton.class);
                            if (dialogButton != null) {
                                DialogHelper helper = new DialogHelper();
                                helper.handleButtonClick(this, 0, "", dialogButton);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int taskId, Map<String, Object> result) {
    }

    @Override
    public void onError3(int taskId, Map<String, Object> result) {
    }

    /**
     * type 0 means the server confirmed the unfollow, and type 1 means it came from the
     * follow-change broadcast. Both remove selectedInfo from the list and toast the reply's
     * "content", or "成功取消关注" when it is blank.
     */
    private void delBaseInfo(int type, String resultJson) {
        AppLogs.logErrorMessage("======delBaseInfo===" + selectedInfo);

        if (selectedInfo != null) {
            if (followList != null) {
                followList.remove(selectedInfo);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (type == 0) {
                // The unbraced if guards only the nested if/else. An empty isfollowed skips the
                // state change, but addUserEntry below still runs.
                if (!StringUtil.isEmptyValue(selectedInfo.getIsfollowed()))

                    if (selectedInfo.getIsfollowed().equals("1")) {
                        selectedInfo.setIsfollowed("3");
                        if (followDao != null) {
                            followDao.tryUpdateUserRecord(selectedInfo.getUserid(), "3", dateFormat1.format(new Date()));
                        }
                    } else {
                        selectedInfo.setIsfollowed("0");
                        if (followDao != null) {
                            followDao.tryUpdateUserRecord(selectedInfo.getUserid(), "0", dateFormat1.format(new Date()));
                        }
                    }
                if (followDao != null) {
                    // Writes the signed-in user's following count, parsed to an integer from the
                    // stored string, into the cache.
                    followDao.addUserEntry(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtil.parseInt(ApplicationBase.getUserInfo().getFollowing())));
                }
            }

            titleView.getTv_title().setText("关注(" + followList.size() + ")");

            String content = CommonUtils.getJsonString(resultJson, "content");
            if (com.obdario.common.util.StringUtils2.isBlank(content)) {
                CommonUtils.showToastOnMainThread("成功取消关注");
            } else {
                CommonUtils.showToastOnMainThread(content);
            }
        } else {
            CommonUtils.showJsonToast(resultJson);
        }
    }

    private void saveFollowList(List<UserBaseInfo> list) {
        // Each server row updates its follow record and is saved in full. This runs on the io
        // thread from onSuccess3.
        for (int i = 0; i < list.size(); i++) {
            UserBaseInfo userInfo = list.get(i);
            followDao.tryUpdateUserRecord(userInfo.getUserid(), userInfo.getIsfollowed(), userInfo.getDateline());
            followDao.saveUserBaseInfo(userInfo);
        }
    }

    /**
     * Plays a local file through the speaker and turns on proximity and headset handling, which
     * can then move output to the earpiece.
     */
    public void playSoundFile(String responseInfo) {
        this.mediaPlayer.setSpeakerOn(true);
        this.mediaPlayer.playFile(responseInfo);
        AudioPlayerManager.getInstance().start();
        registerHeadsetReceiver();
        showEarpieceTipOnce();
    }

    public void removeAddedGiftViews() {
        // Reverses playSoundFile: stops the player, turns the speaker off, stops proximity
        // handling and drops the headset receiver.
        mediaPlayer.stopPlaying();
        mediaPlayer.setSpeakerOn(false);
        AudioPlayerManager.getInstance().stop();
        unregisterHeadsetReceiver();
    }

    private void requestSignsoundCheck(String userId) {
        String[] parm = new String[1];
        parm[0] = userId;
        // Task id 8601 routes the reply to the check branch of onSuccess3.
        new WeakCallbackAsyncTask(FocusListActivity.this, 8601).execute(parm);
    }

    /**
     * 下载录音
     */
    public void downloadSignsound(String url, final Handler alistener) {
        String filename = MediaManager.getFileName(url);
        String filePath = FileManager.audioDir + "/" + filename;
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            alistener.sendMessage(msg);
        } else {
            FileDownloader fileDownloader = new FileDownloader(url, alistener);
            fileDownloader.setUrl(url);
            fileDownloader.setFilePath(filePath);
            fileDownloader.startDownload();
        }
    }

    /**
     * Hold the sound request while the optional server check is in flight, so the 8601 branch can
     * replay it.
     */
    private String pendingSoundUrl;
    private int pendingPosition;

    public void playOrCheckSignsound(final String signsoundUrl, final int position, final String userId) {
        // An empty sound URL does nothing, and the pending fields keep their earlier values.
        if (!StringUtil.isEmptyValue(signsoundUrl)) {
            pendingSoundUrl = signsoundUrl;
            pendingPosition = position;
            String checkSwitch = PrefsStore.getString("check_signsound", "0");
            // Only the stored value "1" of "check_signsound" requires the server check. The
            // default "0" plays at once.
            if (StringUtil.isNotEmptyValue(checkSwitch) && checkSwitch.equals("1")) {
                requestSignsoundCheck(userId);
            } else {
                playSignsoundAt(pendingSoundUrl, pendingPosition);
            }
        }
    }

    private void playSignsoundAt(String signsoundUrl, int position) {
        // The row is marked as playing before the file arrives, so the adapter can reflect the tap
        // at once.
        adapter.playingPosition = position;
        adapter.notifyDataSetChanged();
        if (StringUtil.isNotEmptyValue(signsoundUrl)) {
            downloadSignsound(signsoundUrl, handler);
        }
        // Called here and in playSoundFile, so it runs both when loading starts and when playback
        // begins.
        showEarpieceTipOnce();
    }

    private void showFollowMenu(UserBaseInfo info, final int position) {
        if (info == null)
            return;

        ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(4);
        items.add(new ListDialogBinder.ListDialogBean(0, "取消关注"));
        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setTitle(info.getNickname());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(items);
        // The row and position travel with the dialog as tags, and the click handler reads the row
        // back from the first tag.
        dialog.setFirstTag(info);
        dialog.setSecondTag(position);
        dialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, ListDialogBinder.ListDialogBean o) {
                UserBaseInfo info = (UserBaseInfo) dialog.getFirstTag();
                if (o.getMenuId() == 0) {
                    // selectedInfo is set only when the action is chosen, so a dismissed menu
                    // leaves the previous target in place.
                    selectedInfo = info;
                    new FocusTask(FocusListActivity.this).execute(String.valueOf(info.getUserid()));
                }
            }
        });
        dialog.show();
    }
}
