/*
 * Shows the signed-in user's fans in a pull-to-refresh list, plays each fan's sign sound, and lets
 * the user delete a fan. onCreate builds the title and list, fills them from the local cache, then
 * calls requestFans, which sends offset and backTime to UserListWithTimeTask. The task's result
 * comes back through onSuccess3 as REQUEST_FANS; the page is merged on an io thread, saved to the
 * cache, and put into fansList on the main thread. A sign sound tap goes from adapter event 100
 * through onSignSoundClick, an optional server check (code 8601), applySignSound and
 * playOrDownloadSound, and ends at handler message 2023. Playback events from VoiceMessageManager
 * come back as handler messages 25 and 26.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.FileDownloader;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.JsonUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.SoundManager;
import com.obdario.more.adapter.FansListAdapter;
import com.obdario.more.asynctask.UserListWithTimeTask;
import com.obdario.nearby.asynctask.WeakCallbackAsyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.view.BaseActivity;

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

import org.json.JSONException;
import org.json.JSONObject;

public class FansListActivity extends BaseActivity implements ResultListener2, View.OnClickListener {

    private RelativeLayout          rootBox;
    private PullToRefreshListView   pullToRefreshListView;
    private ListView                listView;
    private FansListAdapter         adapter;
    private CommonTitleView         titleView;
    /**
     * The adapter is built on this list in initView, so the code only changes it in place with
     * clear and addAll and never reassigns it.
     */
    private LinkedList<UserBaseInfo> fansList = new LinkedList();
    /**
     * initView reads this before the cache is loaded, so at that point it is still the empty list
     * and the title shows a count of 0.
     */
    private List<UserBaseInfo>         cachedFans      = new ArrayList<>();
    /**
     * Paging cursor. It is reset to 0 by pull-down and grows by pageSize after each non-empty
     * page, so after two pages it is 40.
     */
    private int                     offset    = 0;
    private int                     pageSize  = 20;
    /**
     * Sent with every fans request and replaced by the server's "backtime" on each REQUEST_FANS
     * result; it becomes null if the map has no such key.
     */
    private String                  backTime  = "";
    private SimpleDateFormat        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static final int REQUEST_FANS = 1;
    FriendDataManager fansDataManager = new FriendDataManager();
    /**
     * currentUser is only set from the first cached fan. selectedUser is set by adapter events 100
     * and 101 and read when message 2023 arrives.
     */
    UserBaseInfo currentUser = null;
    UserBaseInfo selectedUser = null;
    /**
     * The URL and row of the last sign sound tap are kept here so that a later 8601 reply with
     * errno 0 can play them.
     */
    private String signSoundUrl;
    private int pendingPosition;

    /**
     * Fills the list from the local cache of group "3" before the network answers. The first
     * cached user becomes currentUser.
     */
    private void playNextGiftAnimation() {
        // A null or empty cache leaves the list and title unchanged.
        cachedFans = fansDataManager.getUserBaseInfoList("3");
        if (cachedFans != null && cachedFans.size() > 0) {
            currentUser = cachedFans.get(0);
            fansList.clear();
            fansList.addAll(cachedFans);
            adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())) {
                // Same count as after a server page. It is skipped when followers is
                // empty.
                titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase
                        .getUserInfo().getFollowers()))+")");
            }
        }
    }

    /**
     * For each user, the record keyed by user id is updated with the follow flag and dateline, and
     * then the full info is stored. It runs on the io thread from onSuccess3 and only receives
     * non-empty lists.
     */
    private void saveFans(List<UserBaseInfo> users) {
        for (int i = 0; i < users.size(); i++) {
            UserBaseInfo tempUser = users.get(i);
            fansDataManager.syncUserRecord(tempUser.getUserid(), tempUser.getIsfollowed(), tempUser.getDateline());
            fansDataManager.saveUserBaseInfo(tempUser);
        }
    }

    /**
     * This activity is the task's listener, so the page arrives in onSuccess3 under REQUEST_FANS.
     * Pull-up calls this without touching offset and gets the page at the current cursor.
     */
    private void requestFans() {
        UserListWithTimeTask task = new UserListWithTimeTask(FansListActivity.this, REQUEST_FANS);
        task.execute(new String[]{String.valueOf(offset), backTime});
    }

    /**
     * Plays sign sound files. Its listener is set to playerListener in onCreate, which turns its
     * events into handler messages.
     */
    private VoiceMessageManager mediaRecorder    = new VoiceMessageManager();

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("粉丝");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);

        // The back arrow calls finish, which also stops any sound.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Must run after initTitle because it writes to titleView, and before playNextGiftAnimation
     * because that method uses adapter.
     */
    private void initView() {
        rootBox =  findViewById(R.id.root_box);
        titleView.getTv_title().setText("粉丝(" + cachedFans.size()+")");
        pullToRefreshListView =  findViewById(R.id.plv_nearby_user_list);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setShowIndicator(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFans();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With offset 0, onSuccess3 replaces the whole list instead of appending.
                offset = 0;
                requestFans();
            }
        });
        // BOTH turns on pull-down refresh and pull-up loading of the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // Row actions reach adapterListener as event codes 100 to 103.
        adapter = new FansListAdapter(FansListActivity.this, fansList, adapterListener);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(0);
        listView.setDivider(null);
    }


    /**
     * Puts the current time, formatted by dateFormat as month-day hour:minute, into the list's
     * last-updated label.
     */
    private void updateRefreshTime() {
        String lastUpdateTime = formatTime(System.currentTimeMillis());
        pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateTime);
    }

    /**
     * Message 25 goes through the handler, which clears the playing flag, redraws the rows and
     * stops all sound.
     */
    private void sendStopRefresh() {
        Message msg = new Message();
        msg.what = 25;
        handler.sendMessage(msg);
    }

    /**
     * Leaving the screen stops both players and unregisters the headset receiver.
     */
    @Override
    public void finish() {
        super.finish();
        removeAddedGiftViews();
    }

    /**
     * Stops both sound players, turns the speaker off and unregisters the headset receiver. It is
     * reached from finish, message 25 and event 101.
     */
    public void removeAddedGiftViews() {
        mediaRecorder.stopPlaying();
        mediaRecorder.setSpeakerOn(false);
        AudioPlayerManager.getInstance().stop();
        unregisterHeadsetReceiver();
    }

    @Override
    public void onClick(View v) {
        // Any click while a sign sound plays stops that sound first.
        if (adapter.signsoundPlaying) {
            sendStopRefresh();
            adapter.signsoundPlaying = false;
        }
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fouse_fans);
        initTitle();
        mediaRecorder.listener = playerListener;
        fansList.clear();
        // initView comes first so that the cached list has an adapter to notify. The cache is
        // shown at once and is then replaced by the server page that requestFans brings.
        initView();
        playNextGiftAnimation();
        requestFans();//向服务器请求粉丝数据

        // onNear switches to the earpiece. onFar switches to the speaker unless a wired headset is
        // plugged in.
        AudioPlayerManager.getInstance().setPlaybackListener(new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onNear() {
                setSpeakerMode(false);
            }

            @Override
            public void onFar() {
                if (!SoundManager.getInstance().isWiredHeadsetOn()) {
                    setSpeakerMode(true); //关闭耳机，退到扬声器模式
                } else {
                    setSpeakerMode(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        AudioPlayerManager.getInstance().stop();
        // The player is shared, so its listener is cleared here to stop it calling into this
        // destroyed activity.
        AudioPlayerManager.getInstance().setPlaybackListener(null);
        unregisterHeadsetReceiver();
        super.onDestroy();
    }

    /**
     * arg1 carries the row's UserBaseInfo and arg2 its position as an Integer. 100 plays the sign
     * sound, 101 selects the row and stops sound, 102 opens the profile, and 103 opens the delete
     * dialog.
     */
    EventCallback adapterListener = new EventCallback() {

        @Override
        public void onEventWithArgs(int what, Object arg1, Object arg2, Object arg3) {
            if (what == 100) {
                selectedUser = (UserBaseInfo) arg1;
                if (selectedUser != null) {
                    // The unboxing cast needs arg2 to be a non-null Integer.
                    int position = (Integer) arg2;
                    onSignSoundClick(selectedUser.getSignsound(), position, selectedUser.getUserid());
                }
            } else if (what == 101) {
                selectedUser = (UserBaseInfo) arg1;
                int position = (Integer) arg2;
                // The row stays selected but is drawn as not playing, and all sound is stopped.
                adapter.selectedPosition = position;
                adapter.signsoundPlaying = false;
                adapter.notifyDataSetChanged();
                removeAddedGiftViews();
            } else if (what == 102) {
                // Any playing sound is stopped before the profile page opens.
                sendStopRefresh();
                UserBaseInfo userInfo = (UserBaseInfo) arg1;
                //进入个人详情页
                if (UserProfileNavigator.openUserProfile(FansListActivity.this, userInfo.getUserid())) {
                    // The slide animation runs only when openUserProfile returns true.
                    overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                }
            } else if (what == 103) {
                final UserBaseInfo user = (UserBaseInfo) arg1;
                final int position = (Integer) arg2;
                showDeleteDialog(user, position);
            }
        }

        @Override
        public void onEvent(int what, Object args) {
        }
    };

    private String formatTime(long time) {
        // A time of 0 gives an empty label instead of a formatted date.
        if (0 == time) {
            return "";
        }
        return dateFormat.format(new Date(time));
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        // Fans page result. Each non-empty page goes through the merge below, and an empty page
        // only ends the refresh.
        if (requestCode == REQUEST_FANS) {
            final ArrayList<UserBaseInfo> items = (ArrayList<UserBaseInfo>) map.get("list");
            //保存服务器返回的backtime，下次请求时带上
            backTime = (String)map.get("backtime");

            if (items != null && items.size() > 0) {
                Observable.create(new ObservableOnSubscribe<LinkedList<UserBaseInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<LinkedList<UserBaseInfo>> e) throws Exception {
                        // The merge is done on a copy, so fansList, which the adapter reads, is
                        // changed only in the main-thread consumer.
                        LinkedList temp = new LinkedList<UserBaseInfo>(fansList);
                        // offset 0 means a pull-down or first load: the copy is replaced by the
                        // new page. Any other offset appends the page to the end.
                        if (offset == 0) {
                            if (items != null && items.size() > 0) {
                                temp.clear();
                                temp.addAll(items);
                            }
                        } else {
                            if (null != items) {
                                for (UserBaseInfo user:items) {
                                    temp.addLast(user);
                                }
                            }
                        }
                        // The cursor moves by pageSize, not by the number of items received, so a
                        // page of 7 at offset 20 still moves it to 40.
                        offset += pageSize;
                        // The cache is written on the io thread before the merged list is emitted.
                        saveFans(items);
                        e.onNext(temp);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<LinkedList<UserBaseInfo>>() {
                            @Override
                            public void accept(LinkedList<UserBaseInfo> userBaseInfos) throws Exception {
                                // fansList is replaced in place on the main thread, so the adapter
                                // keeps the same list object.
                                fansList.clear();
                                fansList.addAll(userBaseInfos);
                                adapter.notifyDataSetChanged();
                                // The value is set before onRefreshComplete() is called, and the empty-page branch
                                // sets a different value, so onRefreshComplete() can tell a filled page from an
                                // empty one.
                                PullToRefreshListView.dataState = 2;
                                pullToRefreshListView.onRefreshComplete();
                                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())) {
                                    // The title shows the followers count.
                                    // Integer.parseInt throws if followers is not numeric.
                                    titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase
                                            .getUserInfo().getFollowers()))+")");
                                }
                            }
                        });
            } else {
                // On an empty page offset stays as it is, so the next pull-up asks for the same
                // offset again.
                PullToRefreshListView.dataState = 1;
                pullToRefreshListView.onRefreshComplete();
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())) {
                    titleView.getTv_title().setText("粉丝(" + (Integer.parseInt(ApplicationBase
                            .getUserInfo().getFollowers()))+")");
                }
            }
        } else if (requestCode == 8601) {
            // Reply to checkSignSoundPermission. With errno 0 the stored URL and row are played.
            // Otherwise the "dialog" field is parsed as a DialogButton and handed to DialogHelper.
            // Any exception ends the method with nothing shown.
            String result = (String) map.get("result");
            try {
                if (!StringUtils2.isEmptyValue(result)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            applySignSound(signSoundUrl, pendingPosition);
                        } else {
                            String dialog = jsonObject.optString("dialog");
                            Gson gson = new Gson();
                            DialogButton dialogButton = gson.fromJson(dialog, DialogButton.class);
                            if (dialogButton != null) {
                                new DialogHelper().handleButtonClick(this, 0, "", dialogButton);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Playback starts on the speaker. The onNear and onFar callbacks set in onCreate may switch
     * the route later.
     */
    public void onSignSoundReady(String soundUrl) {
        mediaRecorder.setSpeakerOn(true);
        mediaRecorder.playFile(soundUrl);
        AudioPlayerManager.getInstance().play();
        registerHeadsetReceiver();
        showEarpieceTipOnce();
    }

    VoiceMessageManager.VoiceEventListener playerListener = new VoiceMessageManager.VoiceEventListener() {

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread sender,
                                         boolean newRecord) {

        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread sender,
                                        int eventCode) {
            // eventCode 1 sends 26 (playing), -1 or 2 sends 25 (stop) with the code in arg1, and
            // any other code is ignored.
            if (eventCode == 1) {
                Message msg = new Message();
                msg.what = 26;
                handler.sendMessage(msg);
            } else if (eventCode == -1 || eventCode == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = eventCode;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread sender, long ms,
                                      float db) {

        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread sender, long ms,
                                     float db) {

        }
    };

    /**
     * Created in a field initializer during construction, so this handler runs on the main thread
     * and may touch views. 2023 means a sound file is ready, and 2024 shows a network error toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:
                    adapter.signsoundPlaying = false;
                    adapter.notifyDataSetChanged();
                    removeAddedGiftViews();
                    break;
                case 26:
                    adapter.signsoundPlaying = true;
                    adapter.notifyDataSetChanged();
                    break;
                case 2023://语音文件就绪，播放语音
                    // selectedUser is the row last sent with event 100 or 101. Its signsound is
                    // replaced by the local file path, so a later click plays the file without
                    // downloading it again. This is set before the empty check below. A file for
                    // another row, still downloading from an earlier tap, is ignored.
                    if (!MediaManager.getFileName((String) msg.obj).equals(MediaManager.getFileName(selectedUser.getSignsound()))) {
                        return;
                    }
                    selectedUser.setSignsound((String) msg.obj);
                    if (StringUtils2.isEmptyValue((String) msg.obj)) {
                        return;
                    }
                    // The file plays and the row is drawn as playing.
                    onSignSoundReady((String) msg.obj);
                    adapter.signsoundPlaying = true;
                    adapter.notifyDataSetChanged();
                    break;
                // The handler is also given to FileDownloader, so download results can arrive here
                // as well.
                case 2024:
                    DialogToast.makeToast(FansListActivity.this, "网络异常，请检查网络", 1);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void playOrDownloadSound(String url, Handler handler) {
        // The local path is always FileManager.audioDir plus the URL's file name, whether or not
        // the URL is downloaded.
        String fileName = MediaManager.getFileName(url);
        String filePath = FileManager.audioDir + "/" + fileName;

        // A URL not starting with "http", such as a path stored back by message 2023, is not
        // downloaded, and the handler gets 2023 with the path under audioDir. An http URL is
        // downloaded to that path, and the handler is passed to the downloader.
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            handler.sendMessage(msg);
        } else {
            FileDownloader downFile = new FileDownloader(url, handler);
            downFile.setUrl(url);
            downFile.setFilePath(filePath);
            downFile.startDownload();
        }
    }

    /**
     * 删除粉丝对话框
     */
    public void showDeleteDialog(final UserBaseInfo user, int position) {
        // One menu entry with id 0, which is the only id the click listener acts on.
        List<ListDialogBinder.ListDialogBean> items = new ArrayList<>(1);
        items.add(new ListDialogBinder.ListDialogBean(0, "删除粉丝"));
        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(
                this);
        String name = StringUtils2.isNotEmptyValue(user.getNickname()) ? user.getNickname() : "请选择";
        dialog.setTitle(name);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(items);
        // The user and position are stored as dialog tags and read back in the click listener.
        dialog.setFirstTag(user);
        dialog.setSecondTag(position);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                int position = (int)dialog.getSecondTag();
                UserBaseInfo user = (UserBaseInfo)dialog.getFirstTag();
                if (item.getMenuId() == 0) {
                    DeleteFanTask task = new DeleteFanTask();
                    task.setCallback(new CallbackAsyncTask3.TaskCallback<Void, JSONObject>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        protected void onSuccess(JSONObject json) {
                            super.onSuccess(json);
                            // When the delete request ends, any progress dialog still showing is
                            // dismissed.
                            CustomizecProgress progressDialog = getProgressDialog();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (json!=null && JsonUtils.getInt(json, "errno", -1)==0) {
                                // The row is removed only on errno 0. The followers count is
                                // decreased by one, and the title shows it as the server pages do.
                                adapter.getUsers().remove(user);
                                adapter.notifyDataSetChanged();
                                ApplicationBase.getUserInfo()
                                        .setFollowers(""+(StringUtils2.parseInt(ApplicationBase.getUserInfo().getFollowers())-1));
                                titleView.getTv_title().setText("粉丝("
                                        +(StringUtils2.parseInt(ApplicationBase
                                        .getUserInfo().getFollowers()))+")");
                            } else {
                                showToast("删除粉丝失败");
                            }
                        }
                    });
                    task.execute(new String[]{user.getUserid()});
                }
            }
        });
        dialog.show();
    }

    /**
     * An empty URL does nothing. When the stored flag "check_signsound" is "1", the server check
     * runs first and playback waits for its 8601 reply. Otherwise, including when the flag is
     * missing (default "0"), the sound plays at once.
     */
    public void onSignSoundClick(String voiceUrl, int position, String toUserId) {
        if (StringUtils2.isEmptyValue(voiceUrl))
            return;
        signSoundUrl = voiceUrl;
        pendingPosition = position;

        String checkFlag = PrefsStore.getString("check_signsound","0");
        if (StringUtils2.isNotEmptyValue(checkFlag) && checkFlag.equals("1")) {
            checkSignSoundPermission(toUserId);
        } else {
            applySignSound(voiceUrl, position);
        }
    }

    private void applySignSound(String url, int position) {
        // The tapped row is marked as selected before the sound is fetched, so the row changes
        // before playback starts.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (StringUtils2.isNotEmptyValue(url)) {
            playOrDownloadSound(url, this.handler);
        }
        // The earpiece tip is shown even for an empty URL.
        showEarpieceTipOnce();
    }

    @Override
    public void onStart2(int reqCode, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int progressBar, Map<String, Object> progress) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> errMsg) {
    }

    /**
     * Returns the parsed response body only when the request succeeded with status 200. It returns
     * null on any other status or on JSON that won't parse, and onSuccess then shows the failure
     * toast.
     */
    private class DeleteFanTask extends CallbackAsyncTask3<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                HttpClient.ApiResponse response = ApiRequests.deleteFans(params[0]);
                if (response.success && response.statusCode == 200) {
                    return new JSONObject(response.body);
                } else {
                    return null;
                }
            } catch (JSONException e) {
                return null;
            }
        }

    }

    private void checkSignSoundPermission(String toUserid) {
        // The reply comes back through onSuccess3 under request code 8601.
        WeakCallbackAsyncTask task = new WeakCallbackAsyncTask(this, 8601);
        task.execute(new String[]{toUserid});
    }

}
