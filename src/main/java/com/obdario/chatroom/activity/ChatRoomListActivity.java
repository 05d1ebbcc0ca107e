/*
 * Shows chat rooms in a RecyclerView backed by a MultiTypeAdapter. On creation it shows the cached
 * room list, starts a three-minute refresh timer, requests a fresh list through RoomListTask
 * (whose answer arrives in onSuccess3), registers a receiver that marks the current room, and asks
 * the presenter for an ad. Room data always flows from roomEntities into items and then to the
 * adapter through refreshRoomAdapter. Resume and pause start and stop the timer, and send matching
 * join and quit messages for the official chat room. The isLoading flags keep requests from
 * overlapping; a load asked for while one is running only releases the refresh layout.
 */
package com.obdario.chatroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.ResizableImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.binder.FamilyListForRoomListBinder;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.chatroom.entity.binder.RoomListBinder;
import com.obdario.chatroom.entity.binder.RoomListTtitleBinder;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.contract.Contract;
import com.obdario.contract.ContractPresenter;
import com.obdario.chatroom.request.RoomListTask;
import com.obdario.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.dorrerel.tools.SharePreferenceHelp;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChatRoomListActivity extends BaseActivity implements Contract.AdView, ResultListener2, AscTaskCallback, com.scwang.smartrefresh.layout.c.d_2 {
    private static final String TAG = "ChatRoomListActivity";

    /**
     * Timer delay and period in milliseconds: 3 * 60 * 1000 = 180000, three minutes.
     */
    private static final long REFRESH_INTERVAL = 3 * 60 * 1000;
    public static final String ROOM_CHAT_TYPE = "13";
    /**
     * Request id sent as the third RoomListTask argument and checked in onSuccess3, which ignores
     * every other id.
     */
    public static final int REFRESH_TYPE = 1;

    private SmartRefreshLayout refreshLayout;
    private CommonTitleView titleView;
    /**
     * While one of these flags is set, a further load of that list skips the request and only
     * calls finishRefresh.
     */
    private boolean isLoadingRoomList = false;
    private boolean isLoadingFamilyList = false;
    /**
     * Paging values passed to FamilyDataTask; the timer and b both reset offset to 0. RoomListTask
     * always gets the fixed values "0" and "20".
     */
    private int offset = 0;
    private int pageSize = 20;
    protected String userId = "";
    private Items items = new Items();

    public boolean fromMainTab = false;

    /**
     * Current room list; refreshRoomAdapter copies it into items, which the adapter displays.
     */
    private List<ChatRoomEntity> roomEntities = new ArrayList<>();
    private List<FamilyInfo> familyInfos = new ArrayList<>();
    ArrayList<FamilyListFrameLayout> familyFrameLayouts = new ArrayList<>();

    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    private RoomListBinder roomListBinder;
    private FamilyListForRoomListBinder familyListBinder;
    private Timer refreshTimer;
    /**
     * Set by checkChatRoomMenu when the saved bottom tabs contain "chat_room"; when it is set, the
     * title is not set again after a room list is parsed.
     */
    private boolean isChatRoomTab;
    /**
     * Created while the activity is built on the main thread, so the no-argument Handler is bound
     * to that thread's looper and ticks sent from the Timer thread are handled where views may be
     * touched.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each timer tick starts again from the first page and reloads both lists.
            offset = 0;
            loadRoomList();
            loadFamilyList();
        }
    };
    private ShareEntity shareEntity;
    private List<RankingListType> rankingListTypes;
    /**
     * Only assigned through setPresenter; onCreate calls loadAd and onDestroy calls release on it,
     * so it must be set by then, after ContractPresenter is built with this view.
     */
    private Contract.Presenter presenter;
    private AdInfo adInfo;
    private ResizableImageView adImageView;
    private FrameLayout adFrameLayout;

    private void readIntentExtras() {
        // fromMainTab hides the back arrow in onCreate; "body" carries the ShareEntity that
        // removeAddedGiftViews returns.
        fromMainTab = getIntent().getBooleanExtra("fromMainTab", false);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
    }

    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomListActivity.this.finish();
            }
        });
    }

    private void initView() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        adFrameLayout = findViewById(com.obdario.R.id.frameLayoutAd);
        adImageView = findViewById(com.obdario.R.id.imageViewAd);
        refreshLayout.o(false);
        refreshLayout.a(this);
        recyclerView = findViewById(com.obdario.R.id.recyclerView_roomlist);
        // The adapter reads items directly, so every change to items must be followed by a notify
        // call.
        adapter = new MultiTypeAdapter(items);
        roomListBinder = new RoomListBinder();
        familyListBinder = new FamilyListForRoomListBinder();
        adapter.register(RoomListTtitleBinder.TitleItem.class,new RoomListTtitleBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        // roomListBinder is kept in a field so roomReceiver and onSuccess3 can switch its current
        // room and list type later.
        adapter.register(ChatRoomEntity.class, roomListBinder);
        adapter.register(FamilyInfo.class, familyListBinder);

        recyclerView.setAdapter(adapter);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adInfo stored by showAd; the image is visible only after a successful
                // download there.
                NavigationHelper.handleUrl(adInfo.getUrl(), ChatRoomListActivity.this);
            }
        });

    }

    /**
     * 加载家族数据
     */
    private void loadFamilyList() {
        // The family result returns through doAfterAscTask. The arguments are offset, page size,
        // an empty value and the "roomlist" tag, for example {"0", "20", "", "roomlist"} after a
        // refresh.
        if (!isLoadingFamilyList) {
            isLoadingFamilyList = true;
            FamilyDataTask familyDataTask = new FamilyDataTask(this);
            familyDataTask.executeTask(new String[]{offset + "", pageSize + "", "", "roomlist"});
        } else {
            finishRefresh();
        }
    }

    /**
     * Called when a load finishes or is skipped, so the refresh layout is released even when no
     * request runs.
     */
    private void finishRefresh() {
        refreshLayout.f();
        refreshLayout.c();
    }

    private void loadChatRoomCache() {
        // Starts from an empty list; the cached rooms are appended to roomEntities, which is still
        // empty when onCreate calls this.
        items.clear();
        String chatRoomListStr = AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getRoomList();
        AppLogs.log(TAG, "chatRoomListStr:" + chatRoomListStr);
        if (!StringUtils2.isEmptyValue(chatRoomListStr)) {
            RoomListBean result = new ServerInfoParser().parseRoomList(chatRoomListStr);
            if (result != null && result.getData() != null && result.getData().size() > 0) {
                if (!isChatRoomTab) {
                    titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
                }
                for (int i = 0; i < result.getData().size(); i++) {
                    ChatRoomEntity roomEntity = result.getData().get(i);
                    // When the config's roomchat_list_show is "0", the first "myfamily" entry is
                    // removed and the loop stops at once, so the shifted indices are never read.
                    if ("myfamily".equals(roomEntity.getType())) {
                        if (result.getConfig().getShow_myfamily() != null&&"0".equals(result.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                            result.getData().remove(roomEntity);
                            break;
                        }
                    }

                }
                roomEntities.addAll(result.getData());
                refreshRoomAdapter();
            }
        }
    }

    private void checkChatRoomMenu() {
        // The "button_tabs" preference holds a JSON array of MainMenuInfo2; an empty value leaves
        // isChatRoomTab false.
        String menuStr = PrefsStore.getString("button_tabs", "");
        if (!StringUtils2.isEmptyValue(menuStr)) {
            Gson gson = new Gson();
            List<MainMenuInfo2> menuInfoList = gson.fromJson(menuStr, new TypeToken<ArrayList<MainMenuInfo2>>() {
            }.getType());
            if (menuInfoList != null && menuInfoList.size() > 0) {
                for (MainMenuInfo2 mainMenuInfo2 : menuInfoList) {
                    if (mainMenuInfo2.getName().equals("chat_room")) {
                        isChatRoomTab = true;
                        titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
                        break;
                    }
                }
            }
        }
    }

    private void loadRoomList() {
        // isLoadingRoomList is cleared in onSuccess3 for REFRESH_TYPE; RoomListTask reports a
        // failed request there too, with an empty resultStr.
        if (!isLoadingRoomList) {
            isLoadingRoomList = true;
            new RoomListTask(this).executeTask(new String[]{"0", "20", REFRESH_TYPE + ""});
        } else {
            finishRefresh();
        }
    }

    private void loadFamilyCache() {
        // A family list cached under the "roomlist" key is applied with isCache true; malformed
        // JSON is ignored and the list stays as it was.
        String familyCache = AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getValue("KEY_FAMILYLIST_TAB_CACHE_roomlist");
        if (!TextUtils.isEmpty(familyCache)) {
            try {
                FamilyListBean familyListBean = new Gson().fromJson(familyCache, FamilyListBean.class);
                update(familyListBean, true);
            } catch (JsonSyntaxException e) {
                // 缓存格式错误时忽略
            }

        }
    }

    /**
     * 注册聊天室列表刷新的广播接收器
     */
    private void registerRoomReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.roomListNotice);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(roomReceiver, intentFilter);
    }

    /**
     * 刷新聊天室列表ui
     */
    private void refreshRoomAdapter() {
        // Replaces the whole list and redraws every row; in this class items is only filled with
        // room entities.
        items.clear();
        items.addAll(roomEntities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean o) {
        // Only a FamilyListBean with errno 0 is applied, marked as not coming from the cache;
        // every other result is dropped.
        if (o instanceof FamilyListBean) {
            if (o != null && o.getErrno() == 0) {
                update((FamilyListBean) o, false);
            }
        }
    }

    public void update(FamilyListBean familyListBean, boolean isCache) {
    }

    /**
     * 收到房间变更广播时标记当前房间
     */
    private BroadcastReceiver roomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks on the class object, so it also excludes any other code that synchronizes on
            // ChatRoomListActivity.class. A broadcast without room_id changes nothing; otherwise
            // the binder marks that room and switches to list type 1, which onSuccess3 sets back
            // to 0 on the next loaded list.
            synchronized (ChatRoomListActivity.class) {
                String currentRoomId = intent.getStringExtra("room_id");
                if (!TextUtils.isEmpty(currentRoomId)) {
                    roomListBinder.setCurrentRoomId(currentRoomId);
                    roomListBinder.setListType(1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Returns the ShareEntity read from the launching intent's "body" extra, or null if none was
     * given.
     */
    public ShareEntity removeAddedGiftViews() {
        return shareEntity;
    }

    /**
     * 启动定时刷新，每3分钟刷新一次列表
     */
    public void playNextGiftAnimation() {
        // Skipped while a timer exists, so the calls from onCreate and onResume create only one
        // timer; onPause cancels it and clears the field, so the next resume builds a new one. The
        // first tick comes one full interval later, not at once.
        if (refreshTimer == null) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; handing off to refreshHandler moves the reload to
                    // the main thread.
                    refreshHandler.sendEmptyMessage(0);
                }
            };
            refreshTimer = new Timer();
            refreshTimer.schedule(task, REFRESH_INTERVAL, REFRESH_INTERVAL);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Only the navigation bar's left button is handled, and it closes the screen.
        if (id == com.obdario.R.id.navbar_leftButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_chatroom_list);
        new ContractPresenter(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        readIntentExtras();
        initTitle();
        initView();
        checkChatRoomMenu();
        // Cached rooms are shown before the network request below, so the list has content while
        // the request runs.
        loadChatRoomCache();
        playNextGiftAnimation();
        // Runs after initTitle, which had made the back arrow visible.
        if (fromMainTab) {
            titleView.getIv_left().setVisibility(View.INVISIBLE);
        }
        loadRoomList();
        registerRoomReceiver();
        presenter.loadAd(ROOM_CHAT_TYPE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; onPause has already stopped the timer.
        unregisterReceiver(roomReceiver);
        presenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Leaving the screen sends a quit message (type 14) and exits the official chat room;
        // onResume sends the matching join (type 13).
        sendRoomMessage("", 14, "", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playNextGiftAnimation();
        sendRoomMessage("", 13, "", 0);
    }

    @Override
    public void b(@NonNull j refreshLayout) {
        // Resets paging and reloads the rooms; the family list is reloaded only while
        // rankingListTypes is empty.
        offset = 0;
        loadRoomList();
        if (ObjectUtils.isEmpty(rankingListTypes)) {
            loadFamilyList();
        }
    }

    @Override
    public void onStart2(int id, Map<String, Object> map) {

    }

    @Override
    public void onSuccess3(int id, Map<String, Object> map) {
        if (id == REFRESH_TYPE) {
            final String resultStr = (String) map.get("resultStr");
            // An empty resultStr counts as failure and sets dataState 1 with a network error
            // toast. Any non-empty response, even one that fails to parse, sets dataState 2.
            if (!StringUtils2.isEmptyValue(resultStr)) {
                RoomListBean result = new ServerInfoParser().parseRoomList(resultStr);
                if (result != null) {
                    List<ChatRoomEntity> currentRoomEntities = result.getData();
                    if (!isChatRoomTab) {
                        titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
                    }
                    if (ObjectUtils.isNotEmpty(currentRoomEntities)) {
                        // The raw response is saved per user only when it holds at least one room,
                        // so an empty answer never replaces an earlier saved list.
                        PrefsStore.commitString("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), resultStr);
                    }
                    if (currentRoomEntities != null && currentRoomEntities.size() > 0) {
                        for (int i = 0; i < currentRoomEntities.size(); i++) {
                            ChatRoomEntity roomEntity = currentRoomEntities.get(i);
                            if ("myfamily".equals(roomEntity.getType())) {
                                if (result.getConfig().getShow_myfamily() != null&&"0".equals(result.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                                    currentRoomEntities.remove(roomEntity);
                                    break;
                                }
                            }

                        }
                        // Done after the "myfamily" removal so the entry that ends up last loses
                        // its bottom line; the removal may have emptied the list.
                        if (!currentRoomEntities.isEmpty()) {
                            currentRoomEntities.get(currentRoomEntities.size() - 1).setShowBottomLine(false);
                        }
                        // A fresh list clears the current-room mode set by roomReceiver. An empty
                        // room list skips this block and leaves the displayed rooms unchanged.
                        roomListBinder.setListType(0);
                        roomEntities.clear();
                        roomEntities.addAll(currentRoomEntities);
                        refreshRoomAdapter();
                    }

                }
                PullToRefreshListView.dataState = 2;
            } else {
                PullToRefreshListView.dataState = 1;
                ToastUtil.showToast("网络异常，请检查网络");
            }
            // Runs on success and failure alike, so the refresh layout and the loading flag are
            // always released for the next loadRoomList call.
            finishRefresh();
            isLoadingRoomList = false;
        }
    }

    @Override
    public void onProgress(int id, Map<String, Object> map) {

    }

    @Override
    public void onError3(int id, Map<String, Object> map) {

    }

    /**
     * 发送进入或退出聊天室的消息
     *
     * @param content
     */
    private void sendRoomMessage(String content, int messageType, String roomId, long toUid) {
        // Without a stored official chat id for the session user, nothing is sent and no chat room
        // is entered or left.
        String officialId = PreferenceStore.getInstance().getString4("chat_KEY_MESSAGE_OFFICIAL_ID_" + UserSession.getInstance().getUserId());
        if (StringUtil.isBlank(officialId)) {
            return;
        }
        String name = "";
        if (ApplicationBase.getUserInfo() != null) {
            name = ApplicationBase.getUserInfo().getNickname();
        }
        // Nothing is sent while userId is empty. msgID joins userId and the current time in
        // milliseconds; for example, user "42" at 5000 ms gives "425000".
        if (!StringUtils2.isEmptyValue(userId)) {
            String msgID = userId + String.valueOf(System.currentTimeMillis());
            // Both messages go to the conversation "roomchat_" plus the official id; any other
            // message type does nothing.
            if (messageType == 13) {
                //发送进入房间的消息
                ChatMessageManager.sendMessageByType("join_room",
                        ChatMessageManager.buildJoinRoomMsg(ChatMessageManager.createMessage(userId, officialId, name, msgID, content, messageType, roomId, toUid, 0, "send"), "0", "", "", "", "", null),
                        "roomchat_" + officialId);
                IMManager.getInstance().enterChatRoom(officialId);
            } else if (messageType == 14) {
                //发送退出房间的消息
                ChatMessageManager.sendMessageByType("quit_room",
                        ChatMessageManager.buildQuitRoomMsg(ChatMessageManager.createMessage(userId, officialId, name, msgID, content, messageType, roomId, toUid, 0, "send")),
                        "roomchat_" + officialId);
                IMManager.getInstance().exitChatRoom(officialId);
            }
        }

    }

    @Override
    public void showAd(AdInfo adInfo) {
        this.adInfo = adInfo;
        // A null ad, or one without a picture, keeps the ad area hidden. With a picture, the area
        // appears only after the bitmap loads, and a failed load hides it.
        if (this.adInfo != null && StringUtil.isNotEmpty(adInfo.getAdpic())) {
            ImageLoadHelper.getInstance().downloadBitmap(adInfo.getAdpic(), new ImageDownloadListener<Bitmap>() {

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    adFrameLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                    adImageView.setImageBitmap(loadedImage);
                    adFrameLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            adFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGuardError(ApiError error) {
        handleErrorAction(error);
    }

}
