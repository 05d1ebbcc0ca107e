/*
 * Shows two paged, pull-to-refresh user lists, one for people the user liked and one for mutual
 * matches, switched by tapping the title tabs or by swiping the ViewPager. Each tab loads lazily:
 * the first time it becomes current, loadPage sends a TextRequestTask, and onSuccess3 parses the
 * JSON reply, replaces or appends rows depending on that tab's offset, and toggles the empty hint.
 * A per-row menu sends unlike or unmatch requests (1003/1004) and removes the chosen user when the
 * reply succeeds. Tapping a voice signature can first run a server check (8601), then downloads or
 * reuses the audio file and plays it through the handler, whose messages keep adapter1's playing
 * flag in step with the player.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.SoundManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.api.request.FileDownloader;
import com.obdario.callback.ResultListener2;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.adapter.FansListAdapter;
import com.obdario.more.asynctask.TextRequestTask;
import com.obdario.nearby.asynctask.WeakCallbackAsyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.view.BaseActivity;

import d.k.a.VoiceMessageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 喜欢列表页
 *
 * 页面形态:
 *   - 上方双 Tab: "我喜欢的"(tab 0), "相互匹配的"(tab 1)
 *   - 下方 ViewPager: 左右切换两个 PullToRefreshListView
 */
public class LikeListActivity extends BaseActivity implements ResultListener2, View.OnClickListener {

    /**
     * Besides selecting the page, it decides which list removeSelectedUser edits and which item
     * showItemMenu offers; it keeps its default 0 until a tab is chosen.
     */
    private int currentTab; // 0=我喜欢的, 1=相互匹配的

    // Tab 视图引用
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab1Indicator;
    private TextView tab2Indicator;
    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;

    // 业务字段

    private String pendingSignsound;
    /** 待播放语音的项在列表中的位置, 由 handleSignsoundClick 写入. */
    private int pendingPosition;
    private Button leftButton;

    // 左列表 (我喜欢的)
    private PullToRefreshListView pullList1;
    private ListView listView1;
    private FansListAdapter adapter1;

    // 右列表 (相互匹配的)
    private PullToRefreshListView pullList2;
    private ListView listView2;
    private FansListAdapter adapter2;

    // 空布局
    private LinearLayout emptyLayout1;
    private LinearLayout emptyLayout2;
    private TextView emptyTitle1;
    private TextView emptySubtitle1;
    private TextView emptyTitle2;
    private TextView emptySubtitle2;

    /** 我喜欢的 数据列表 */
    private LinkedList<UserBaseInfo> list1Data = new LinkedList<UserBaseInfo>();
    /** 相互匹配的 数据列表 */
    private LinkedList<UserBaseInfo> list2Data = new LinkedList<UserBaseInfo>();

    /** 最近一次 点击操作的 用户(动作菜单目标). */
    private UserBaseInfo selectedUser = null;

    /**
     * Set when onSuccess3 handles a reply for that list, whatever the reply holds, so
     * loadFirstPageIfNeeded sends the initial request only until then; later loads come from pull
     * gestures.
     */
    private boolean loaded1 = false;
    private boolean loaded2 = false;
    /**
     * True only after a request at offset 0 returned no rows; a non-empty reply clears it.
     * refreshEmptyState reads these to choose between the list and the empty hint.
     */
    private boolean empty1 = false;
    private boolean empty2 = false;
    private List<UserBaseInfo> emptyPlaceholderList = new ArrayList<UserBaseInfo>();

    /**
     * Row offsets sent with each request. Each non-empty reply adds 20 and a pull-down resets them
     * to 0, which also tells onSuccess3 to replace rather than append. Example: after two loaded
     * pages page1Offset is 40, so the next pull-up asks from row 40.
     */
    private int page1Offset = 0;
    private int page2Offset = 0;
    /**
     * Taken from the "time" field of every parsed reply and sent back as the second request
     * argument; empty before the first reply and not cleared by a pull-down.
     */
    private String cursor1 = "";
    private String cursor2 = "";

    /**
     * Pattern for the last-updated label on the pull-to-refresh header: two-digit month and day,
     * then 24-hour hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    FriendDataManager actionHelper = new FriendDataManager();

    /** 声音播放器 */
    private VoiceMessageManager mediaPlayer = new VoiceMessageManager();

    /** 临时记录. */
    UserBaseInfo pendingUser = null;

    /** 两个列表页的 ViewPager */
    private ViewPager viewPager = null;
    /** VipViewPagerAdapter */
    private VipViewPagerAdapter pagerAdapter = null;
    /** ViewPager 页面列表 */
    private List<View> pageViews = new ArrayList<View>();

    /**
     * Created on the activity's thread, so messages posted from player events or passed through
     * downloadSignsound are handled there. Message 25 clears adapter1's playing flag and stops all
     * audio, 26 sets the flag, 2023 carries a local audio path to play, and 2024 shows a network
     * error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25: {
                    adapter1.signsoundPlaying = false;
                    adapter1.notifyDataSetChanged();
                    // Stopping here also unregisters the headset receiver and stops
                    // AudioPlayerManager, so the audio route is released once a clip ends or is
                    // cancelled.
                    removeAddedGiftViews();
                    break;
                }
                case 26: {
                    adapter1.signsoundPlaying = true;
                    adapter1.notifyDataSetChanged();
                    break;
                }
                case 2023: {
                    String audioSignFilePath = (String) msg.obj;

                    // Message 2023 carries the local file path. The path is stored back on the
                    // pending user, so a later click plays the local file instead of downloading
                    // it again. A file for another user, still downloading from an earlier tap,
                    // is not played.
                    if (!StringUtil.isEmptyValue(audioSignFilePath)) {
                        if (pendingUser != null) {
                            // Only file names are compared: a remote URL and the cached local path
                            // share the same name, so the check matches the current pendingUser
                            // whether its signsound is still the URL or already the local path.
                            if (!MediaManager.getFileName(audioSignFilePath).equals(MediaManager.getFileName(pendingUser.getSignsound()))) {
                                break;
                            }
                            pendingUser.setSignsound(audioSignFilePath);
                        }
                        startSignsound(audioSignFilePath);

                        // Set right after starting playback so the row shows its playing state at
                        // once, without waiting for a message 26 from the player.
                        adapter1.signsoundPlaying = true;
                        adapter1.notifyDataSetChanged();
                    }
                    break;

                }
                case 2024: {
                    DialogToast.makeToast(LikeListActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
                    break;
                }
            }
        }
    };

    /**
     * Called on page selection and once during setup; it requests the current tab's first page
     * only while that tab's loaded flag is still false.
     */
    private void loadFirstPageIfNeeded() {
        if (currentTab == 0 && !loaded1) {
            loadPage(1);
        } else if (currentTab == 1 && !loaded2) {
            loadPage(2);
        }
    }

    // ================== 初始化 ==================

    /**
     * 初始化数据列表
     */
    private void initData() {
        // Both pages come from the same layout; views are looked up inside each inflated root, so
        // the shared ids ll_no_data and plv_list resolve to separate widgets for each tab.
        pageViews = new ArrayList<View>();
        LayoutInflater mLi = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // [0] 我喜欢的 (使用 PullToRefreshListView)
        View view1 = mLi.inflate(R.layout.layout_like_list_view, null);
        emptyLayout1 = (LinearLayout) view1.findViewById(R.id.ll_no_data);
        emptyTitle1 = (TextView) view1.findViewById(R.id.tv_line1);
        emptySubtitle1 = (TextView) view1.findViewById(R.id.tv_line2);
        initList1(view1);
        pageViews.add(view1);

        // [1] 相互匹配的 (使用 PullToRefreshListView)
        View view2 = mLi.inflate(R.layout.layout_like_list_view, null);
        emptyLayout2 = (LinearLayout) view2.findViewById(R.id.ll_no_data);
        emptyTitle2 = (TextView) view2.findViewById(R.id.tv_line1);
        emptySubtitle2 = (TextView) view2.findViewById(R.id.tv_line2);
        initList2(view2);
        pageViews.add(view2);

        // Runs after both pages are built because the pager adapter takes pageViews as it is now,
        // and initViewPager may already send the first request whose reply updates adapter1.
        initViewPager();
    }

    /**
     * 初始化 我喜欢的 列表
     */
    private void initList1(View view) {
        pullList1 = (PullToRefreshListView) view.findViewById(R.id.plv_list);
        listView1 = pullList1.getRefreshableView();
        pullList1.setShowIndicator(false);
        pullList1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // onPullUpToRefresh() is pull-up. It keeps page1Offset, so the next 20 rows are requested after the
            // ones already loaded.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多：不重置 offset，继续从当前 offset 加载
                loadPage(1);
            }

            // onPullDownToRefresh() is pull-down. It resets the offset to 0 so the reply replaces the list instead
            // of appending to it.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新：重置 offset，完整刷新
                page1Offset = 0;
                loadPage(1);
            }
        });
        // BOTH enables both gestures, so pull-down reaches onPullDownToRefresh and pull-up reaches
        // onPullUpToRefresh.
        pullList1.setMode(PullToRefreshBase.Mode.BOTH);
        pullList1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // The adapter holds list1Data itself, so onSuccess3 and removeSelectedUser change rows by
        // mutating that list and calling notifyDataSetChanged; the field is never reassigned.
        adapter1 = new FansListAdapter(this, list1Data, dialogListener);
        listView1.setAdapter(adapter1);
        // A zero cache hint, no fading edge, a transparent background and no divider let the rows
        // draw over the page background without separators.
        listView1.setCacheColorHint(0);
        listView1.setFadingEdgeLength(0);
        listView1.setBackgroundColor(0);
        listView1.setDivider(null);
    }

    /**
     * Mirrors initList1 for the mutual-match tab, using page2Offset and request 1002; its adapter
     * gets the same dialogListener, so row events from both tabs arrive in one callback.
     */
    private void initList2(View view) {
        pullList2 = (PullToRefreshListView) view.findViewById(R.id.plv_list);
        listView2 = pullList2.getRefreshableView();
        pullList2.setShowIndicator(false);
        pullList2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多：不重置 offset，继续从当前 offset 加载
                loadPage(2);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新：重置 offset，完整刷新
                page2Offset = 0;
                loadPage(2);
            }
        });
        pullList2.setMode(PullToRefreshBase.Mode.BOTH);
        pullList2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        adapter2 = new FansListAdapter(this, list2Data, dialogListener);
        listView2.setAdapter(adapter2);
        listView2.setCacheColorHint(0);
        listView2.setFadingEdgeLength(0);
        listView2.setBackgroundColor(0);
        listView2.setDivider(null);
    }

    //初始化返回按钮
    private void initView() {
        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
    }

    /**
     * 初始化 ViewPager
     */
    private void initViewPager() {
        // Looked up in the activity layout, not in a page view, so setContentView must already
        // have run.
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new VipViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Swipes and setCurrentItem calls both arrive here, so currentTab, tab colours,
                // the lazy first load and the empty state all follow the page actually shown.
                currentTab = arg0;
                updateTabColors(arg0);
                loadFirstPageIfNeeded();

                // 手动重置当前页面空布局的显示状态
                refreshEmptyState();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // currentTab still holds 0 here, so setup selects the liked tab and starts its first
        // request; setCurrentItem to the page already current does not fire onPageSelected, hence
        // the explicit calls.
        if (currentTab >= 0) {
            viewPager.setCurrentItem(currentTab);
            updateTabColors(currentTab);
            loadFirstPageIfNeeded();
        }
    }

    // ================== Tab 控制 ==================

    /**
     * 初始化 Tab
     */
    private void initTabs() {
        // Both tab containers send their clicks to onClick, which selects the tab and moves the
        // pager.
        tab1Text = (TextView) findViewById(R.id.title_tab1);
        tab2Text = (TextView) findViewById(R.id.title_tab2);
        tab1Indicator = (TextView) findViewById(R.id.title_tab1_down);
        tab2Indicator = (TextView) findViewById(R.id.title_tab2_down);
        tab1Layout = (RelativeLayout) findViewById(R.id.layout_title_tab1);
        tab2Layout = (RelativeLayout) findViewById(R.id.layout_title_tab2);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
    }

    /**
     * 从当前显示的列表中删除已操作的用户
     */
    private void removeSelectedUser() {
        // Edits only the list of the tab current when the 1003/1004 reply arrives; the contains()
        // check means a user not in that list leaves everything unchanged.
        if (selectedUser == null) {
            return;
        }
        if (currentTab == 0 && list1Data != null && list1Data.size() > 0) {
            if (list1Data.contains(selectedUser)) {
                list1Data.remove(selectedUser);
                adapter1.notifyDataSetChanged();
            }
        } else if (currentTab == 1 && list2Data != null && list2Data.size() > 0) {
            if (list2Data.contains(selectedUser)) {
                list2Data.remove(selectedUser);
                adapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据当前 tab 和数据状态刷新空布局显示
     */
    private void refreshEmptyState() {
        // Both hints are hidden first, so at most the current tab's hint is visible afterwards.
        if (emptyLayout1 != null) {
            emptyLayout1.setVisibility(View.GONE);
        }
        if (emptyLayout2 != null) {
            emptyLayout2.setVisibility(View.GONE);
        }

        if (currentTab == 0) {
            // With data, the current tab's list is made visible and the other list hidden; with
            // none, showEmptyHint takes over.
            if (empty1) {
                showEmptyHint();
            } else {
                if (pullList1 != null) {
                    pullList1.setVisibility(View.VISIBLE);
                }
                if (pullList2 != null) {
                    pullList2.setVisibility(View.GONE);
                }
            }
        } else {
            if (empty2) {
                showEmptyHint();
            } else {
                if (pullList1 != null) {
                    pullList1.setVisibility(View.GONE);
                }
                if (pullList2 != null) {
                    pullList2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the current tab's hint with its two text lines and hides the other tab's hint; the
     * null checks let it run before initData has found the views.
     */
    private void showEmptyHint() {
        if (currentTab == 0) {  //没有喜欢
            if (emptyLayout1 != null) {
                emptyLayout1.setVisibility(View.VISIBLE);
            }
            if (emptyLayout2 != null) {
                emptyLayout2.setVisibility(View.GONE);
            }
            if (emptyTitle1 != null) {
                emptyTitle1.setText("还没有遇到喜欢的人");
            }
            if (emptySubtitle1 != null) {
                emptySubtitle1.setText("快去右滑遇到你的缘分吧~");
            }
        } else {    //没有匹配的人
            if (emptyLayout1 != null) {
                emptyLayout1.setVisibility(View.GONE);
            }
            if (emptyLayout2 != null) {
                emptyLayout2.setVisibility(View.VISIBLE);
            }
            if (emptyTitle2 != null) {
                emptyTitle2.setText("还没有人跟你心意相通");
            }
            if (emptySubtitle2 != null) {
                emptySubtitle2.setText("快去寻找你的有缘人吧~");
            }
        }
    }

    // ================== 网络请求 ==================

    /**
     * 加载指定页
     */
    private void loadPage(int pageNum) {
        // Sends the page offset and the last server cursor as the two request arguments; the id
        // 1001 or 1002 routes the reply to the matching list in onSuccess3, and any other pageNum
        // sends nothing. The offset moves only when a reply is handled, so a second pull before
        // then sends the same offset.
        if (pageNum == 1) {
            TextRequestTask task = new TextRequestTask(this, 1001);
            task.executeTask(new String[]{String.valueOf(page1Offset), cursor1});
        } else if (pageNum == 2) {
            TextRequestTask task = new TextRequestTask(this, 1002);
            task.executeTask(new String[]{String.valueOf(page2Offset), cursor2});
        }
    }

    // ================== 事件跳转 ==================

    private void sendRefreshMessage() {
        // Posts message 25 instead of stopping inline, so resetting the adapter flag and stopping
        // the audio run when the handler processes the queue.
        Message msg = new Message();
        msg.what = 25;
        handler.sendMessage(msg);
    }

    /**
     * Playback stops after super.finish(), whether the back button or the showGuardError callback
     * ends the screen.
     */
    @Override
    public void finish() {
        super.finish();
        removeAddedGiftViews();
    }

    /**
     * 停止语音播放
     */
    public void removeAddedGiftViews() {
        // Stops both the voice player and AudioPlayerManager and drops the headset receiver; it
        // runs for message 25, row event 101 and finish, so it may run when nothing is playing.
        mediaPlayer.stopPlaying();
        mediaPlayer.setSpeakerOn(false);
        AudioPlayerManager.getInstance().stop();
        unregisterHeadsetReceiver();
    }

    // ================== 点击 ==================

    @Override
    public void onClick(View v) {
        // 点击时停止正在播放的语音
        if (adapter1 != null && adapter1.signsoundPlaying) {
            // The flag is cleared at once as well, so a second click before message 25 is handled
            // does not post another stop.
            sendRefreshMessage();
            adapter1.signsoundPlaying = false;
        }
        // Tab clicks only set currentTab and move the pager; loading and the empty state are left
        // to onPageSelected, which fires when the page actually changes.
        switch (v.getId()) {
            case R.id.layout_title_tab1:
                currentTab = 0;
                updateTabColors(currentTab);
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentTab);
                }
                break;
            case R.id.layout_title_tab2:
                currentTab = 1;
                updateTabColors(currentTab);
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentTab);
                }
                break;
            case R.id.leftButton:
                finish();
                break;
        }
    }

    // ================== Activity 生命周期 ==================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        // The voice listener is attached before any playback can start, so player events reach the
        // handler.
        mediaPlayer.listener = this.eventListener;
        // Tabs are bound before initData because initViewPager calls updateTabColors, which reads
        // the tab views.
        initTabs();

        initView();
        playNextGiftAnimation();

        initData();

        // Proximity callbacks set the route: near turns speaker mode off, far turns it on unless
        // SoundManager reports a headset, in which case it stays off.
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

        // The callback passed to the base class's showGuardError closes this screen when it
        // completes.
        showGuardError(new CompletionListener() {
            @Override
            public void onComplete(final TaskMessage msg) {
                LikeListActivity.this.finish();
            }
        });
    }

    private void playNextGiftAnimation() {
    }

    @Override
    protected void onDestroy() {
        // Clearing the singleton's listener stops AudioPlayerManager from holding and calling the
        // anonymous listener, which references this activity, after it is destroyed.
        AudioPlayerManager.getInstance().stop();
        AudioPlayerManager.getInstance().setListener(null);
        unregisterHeadsetReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ================== 语音相关 ==================

    public void startSignsound(String audioSignFilePath) {
        // Playback starts on the speaker; AudioPlayerManager's proximity callbacks and the headset
        // receiver then adjust the route. Within this class it is called only from message 2023
        // with a local path.
        mediaPlayer.setSpeakerOn(true);
        mediaPlayer.playFile(audioSignFilePath);
        AudioPlayerManager.getInstance().start();
        registerHeadsetReceiver();
        showEarpieceTipOnce();
    }

    // ================== Event 总线 ==================

    /**
     * 列表项事件: 100 播放语音签名, 101 停止播放, 102 打开个人资料, 103 显示操作菜单
     */
    EventCallback dialogListener = new EventCallback() {
        @Override
        public void onEvent(int category, Object extra) {
        }

        @Override
        public void onEventWithArgs(int category, Object object, Object extra, Object extra2) {
            if (category == 100) {      // 播放语音签名
                pendingUser = (UserBaseInfo) object;

                if (pendingUser != null) {
                    // extra must be a non-null Integer row position, since the cast unboxes it.
                    int position = (Integer) extra;
                    handleSignsoundClick(pendingUser.getSignsound(), position, pendingUser.getUserid());
                }
            } else if (category == 101) { // 停止播放
                pendingUser = (UserBaseInfo) object;

                int position = (Integer) extra;
                // Event 101 marks the row as not playing and stops audio directly instead of
                // posting message 25.
                adapter1.selectedPosition = position;
                adapter1.signsoundPlaying = false;
                adapter1.notifyDataSetChanged();
                removeAddedGiftViews();
            } else if (category == 102) { // 点击Item响应个人信息
                final UserBaseInfo user = (UserBaseInfo) object;
                if (user != null) {
                    // Any playing clip is stopped before leaving for the profile screen.
                    sendRefreshMessage();

                    // The slide transition is applied only when openUserProfile reports that it
                    // opened a screen.
                    if (UserProfileNavigator.openUserProfile(LikeListActivity.this, user.getUserid())) {
                        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                    }
                }
            } else if (category == 103) { // 操作菜单
                UserBaseInfo user = (UserBaseInfo) object;
                if (user != null) {
                    // The menu item depends on currentTab: 0 offers unlike, any other value
                    // unmatch.
                    showItemMenu(user, currentTab);
                }
            }
        }
    };

    @Override
    public void onStart2(int requestId, Map<String, Object> map) {
    }

    /**
     * 语音播放事件监听
     */
    VoiceMessageManager.VoiceEventListener eventListener = new VoiceMessageManager.VoiceEventListener() {
        // Turns player track events into handler messages so the adapter is touched only on the
        // handler's thread. Codes -1 and 2 become message 25 (clear flag, stop audio), code 1
        // becomes 26 (set flag), and other codes are ignored; arg1 carries the code but the
        // handler does not read it.
        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread playbackthread1, int nEventCode) {
            if (nEventCode == -1) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = nEventCode;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else if (nEventCode == 1) {
                Message msg = new Message();
                msg.what = 26;
                handler.sendMessage(msg);
            } else if (nEventCode == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = nEventCode;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * 录音事件监听
         */
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread recordthread1, boolean isFinish) {
        }

        /**
         * 录音控制计时器回调
         */
        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread recordthread1, long currentTime, float fPosition) {
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread playbackthread1, long currentTime, float fPosition) {
        }
    };

    // ================== 播放逻辑 ==================

    private String formatTime(long milliSeconds) {
        // Zero maps to an empty label; any other value is formatted with dateFormat's month-day
        // hour:minute pattern.
        if (0 == milliSeconds) {
            return "";
        } else {
            return dateFormat.format(new Date(milliSeconds));
        }
    }

    @Override
    public void onSuccess3(int requestId, Map<String, Object> map) {
        // Dispatches on the request id set by loadPage (1001, 1002), by the menu listener (1003,
        // 1004) and by sendSignsoundRequest (8601); other ids fall through untouched.
        ArrayList<UserBaseInfo> retList = null;
        if (requestId == 1001) {    //我喜欢的列表数据回调
            // Marked loaded before parsing, so even an empty or unparseable reply stops
            // loadFirstPageIfNeeded from asking again.
            loaded1 = true;
            String text = (String) map.get("result");

            if (StringUtil.isNotEmptyValue(text)) {
                JSONObject jsonObject = JsonUtils.parseJson(text, false);
                if (jsonObject != null) {
                    // The cursor comes from every parsed reply, even one with a non-zero errno; a
                    // reply without "time" sets it to an empty string because optString defaults
                    // to "".
                    cursor1 = jsonObject.optString("time");
                    // Rows are parsed only when errno is present and 0 and "data" yields an array;
                    // otherwise retList stays null and the reply is handled like an empty page.
                    if (jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                        if (jsonObject.has("data")) {
                            JSONArray dataArray = JsonUtils.getJsonArray(jsonObject, "data");
                            Gson gson = new Gson();
                            if (dataArray != null && !StringUtil.isEmptyValue(dataArray.toString())) {
                                retList = gson.fromJson(dataArray.toString(),
                                        new TypeToken<ArrayList<UserBaseInfo>>(){}.getType());
                            }

                        }
                    }
                }

                if (retList != null && retList.size() > 0) {
                    // Only a zero offset replaces the list, which is how a pull-down refresh,
                    // after onPullDownToRefresh() has reset the offset, throws away the stale rows. Any other offset
                    // appends.
                    if (page1Offset == 0) {
                        if (retList != null && retList.size() > 0) {
                            list1Data.clear();
                            list1Data.addAll(retList);
                        }
                    } else {
                        if (retList != null) {
                            for (UserBaseInfo user : retList) {
                                list1Data.addLast(user);
                            }
                        }
                    }
                    // A non-empty page clears the empty flag and advances the offset by 20
                    // whatever the row count: a first page of 7 rows still moves page1Offset from
                    // 0 to 20.
                    empty1 = false;
                    page1Offset += 20;
                    adapter1.notifyDataSetChanged();
                    // dataState is static and shared by every PullToRefreshListView, so the last
                    // reply from either list sets it: 2 after rows arrived, 1 after none.
                    PullToRefreshListView.dataState = 2;

                    // The empty state is redrawn only if this tab is showing; otherwise
                    // onPageSelected redraws it when the user switches.
                    if (currentTab == 0) {
                        refreshEmptyState();
                    }
                } else {
                    // Only an empty first page marks the tab empty; an empty later page leaves the
                    // loaded rows, the flag and the offset unchanged.
                    if (page1Offset == 0) {
                        empty1 = true;
                    }
                    PullToRefreshListView.dataState = 1;

                    if (currentTab == 0) {
                        refreshEmptyState();
                    }
                }
            }

            // Runs for each 1001 reply handled here, even one with an empty result, so the pull
            // spinner stops once that reply arrives.
            updateRefreshTime(pullList1);
            pullList1.onRefreshComplete();
        } else if (requestId == 1002) {  //相互匹配的列表数据回调
            // Same handling as 1001, applied to the mutual-match list with cursor2, page2Offset,
            // empty2 and adapter2.
            loaded2 = true;
            String text = (String) map.get("result");
            if (StringUtil.isNotEmptyValue(text)) {
                JSONObject jsonObject = JsonUtils.parseJson(text, false);
                if (jsonObject != null) {
                    cursor2 = jsonObject.optString("time");
                    if (jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                        if (jsonObject.has("data")) {
                            JSONArray dataArray = JsonUtils.getJsonArray(jsonObject, "data");
                            Gson gson = new Gson();
                            if (dataArray != null && !StringUtil.isEmptyValue(dataArray.toString())) {
                                retList = gson.fromJson(dataArray.toString(),
                                        new TypeToken<ArrayList<UserBaseInfo>>(){}.getType());
                            }
                        }
                    }
                }

                if (retList != null && retList.size() > 0) {
                    if (page2Offset == 0) {
                        if (retList != null && retList.size() > 0) {
                            list2Data.clear();
                            list2Data.addAll(retList);
                        }
                    } else {
                        if (retList != null) {
                            for (UserBaseInfo user : retList) {
                                list2Data.addLast(user);
                            }
                        }
                    }
                    empty2 = false;
                    page2Offset += 20;
                    adapter2.notifyDataSetChanged();
                    PullToRefreshListView.dataState = 2;

                    if (currentTab == 1) {
                        refreshEmptyState();
                    }
                } else {
                    if (page2Offset == 0) {
                        empty2 = true;
                    }
                    PullToRefreshListView.dataState = 1;

                    if (currentTab == 1) {
                        refreshEmptyState();
                    }
                }
            }

            updateRefreshTime(pullList2);
            pullList2.onRefreshComplete();
        } else if (requestId == 1003 || requestId == 1004) {    //取消喜欢 / 取消匹配
            // Any server "content" text is toasted whatever the errno; the row is removed only
            // when errno is present and 0.
            String text = (String) map.get("result");
            if (StringUtil.isNotEmptyValue(text)) {
                JSONObject jsonObject = JsonUtils.parseJson(text, false);
                if (jsonObject != null) {
                    String content = jsonObject.optString("content");
                    if (StringUtil.isNotEmptyValue(content)) {
                        ToastUtil.getInstance().showToast(this, content);
                    }
                    if (jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                        removeSelectedUser();
                    }
                }
            }
        } else if (requestId == 8601) {
            // Reply to the voice check. errno 0 plays the clip saved in pendingSignsound and
            // pendingPosition by handleSignsoundClick; a missing errno also counts as 0 because
            // optInt defaults to 0. Any other errno parses "dialog" into a DialogButton and hands
            // it to DialogHelper with code 104 and dialogListener.
            String sign = (String) map.get("result");

            // Parse failures, such as a "dialog" value that is not DialogButton JSON, are caught
            // and only printed, so no dialog and no playback follow.
            try {
                if (!StringUtil.isEmptyValue(sign)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(sign, false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            startPlaybackAt(pendingSignsound, pendingPosition);
                        } else {
                            String dialog = jsonObject.optString("dialog");
                            Gson gson = new Gson();

                            DialogButton button = gson.fromJson(dialog, DialogButton.class);
                            if (button != null) {
                                DialogHelper dialogHelper = new DialogHelper();
                                dialogHelper.setListener(dialogListener);
                                dialogHelper.handleButtonClick(this, 104, "", button);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新刷新控件的最后刷新时间
     *
     * @param pullRefreshListView 刷新控件
     */
    private void updateRefreshTime(PullToRefreshListView pullRefreshListView) {
        // Labels the refresh header with the current time through formatTime; called after each
        // list reply handled in onSuccess3.
        String label = formatTime(System.currentTimeMillis());
        pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    // ================== 语音下载 ==================

    /**
     * 下载语音
     *
     * @param url 语音地址
     */
    public void downloadSignsound(final String url, final Handler handler) {
        // The local target is audioDir plus the file name taken from the value, so one clip maps
        // to one path. A value not starting with "http" is treated as already local: message 2023
        // is posted with that computed path in audioDir rather than the value itself.
        String fileName = MediaManager.getFileName(url);
        final String audioFilePath = FileManager.audioDir + "/" + fileName;
        if (!url.startsWith("http")) {
            Message msg1 = Message.obtain();
            msg1.what = 2023;
            msg1.obj = audioFilePath;
            handler.sendMessage(msg1);
            return;
        }

        // Otherwise FileDownloader is given the URL, the target path and this method's handler
        // argument.
        FileDownloader ut = new FileDownloader(url, handler);
        ut.setUrl(url);
        ut.setFilePath(audioFilePath);
        ut.startDownload();
    }

    /**
     * 签名留言播放点击
     *
     * @param signsound 签名留言地址
     * @param position  当前播放签名留言位置
     * @param userid    点击的用户Id
     */
    public void handleSignsoundClick(String signsound, int position, String userid) {
        // An empty signsound does nothing. Clip and row are saved first because, when the
        // check_signsound preference is "1", playback waits for the 8601 reply; any other value,
        // "0" by default, plays at once.
        if (!StringUtil.isEmptyValue(signsound)) {
            this.pendingSignsound = signsound;
            this.pendingPosition = position;
            String check = PrefsStore.getString("check_signsound", "0");
            if (StringUtil.isNotEmptyValue(check) && check.equals("1")) {
                sendSignsoundRequest(userid);
            } else {
                startPlaybackAt(signsound, position);
            }
        }
    }

    /**
     * 设置当前选中位置并下载/播放语音
     */
    private void startPlaybackAt(String signsound, int position) {
        // The row is marked selected before the audio is ready, so the list can show it while
        // downloadSignsound runs; playback itself starts only when message 2023 is handled.
        adapter1.selectedPosition = position;
        adapter1.notifyDataSetChanged();
        if (StringUtil.isNotEmptyValue(signsound)) {
            downloadSignsound(signsound, handler);
        }
        showEarpieceTipOnce();
    }

    // ================== 长按菜单弹窗 ==================

    private void showItemMenu(UserBaseInfo user, int type) {
        // The user is stored as the menu's caller tag and read back in the click listener, which
        // records it in selectedUser so removeSelectedUser can drop it after a successful
        // 1003/1004 reply.
        if (user == null)
            return;
        ArrayList<DialogMenuItem> items = new ArrayList<DialogMenuItem>(2);
        if (type == 0) {    //喜欢过的
            items.add(new DialogMenuItem(0, "取消喜欢"));
        } else { //相互匹配的
            items.add(new DialogMenuItem(1, "取消匹配"));
        }
        CustomizeDialogMenu menu = new CustomizeDialogMenu(this);
        menu.setTitle(user.getNickname());
        menu.setCanceledOnTouchOutside(true);
        menu.setItems(items);
        menu.setCallerTag(user);
        menu.setMenuListener(new CustomizeDialogMenu.MenuListener() {
            @Override
            public void onMenuItemClick(int which, CustomizeDialogMenu menu, Object result, Object context) {
                final UserBaseInfo user = (UserBaseInfo) menu.getCallerTag();
                if (user != null) {
                    selectedUser = user;

                    TextRequestTask task;
                    switch (which) {
                        // Item ids 0 and 1 match the single item built above; the request sends
                        // the user id and an empty second argument.
                        case 0: // 取消喜欢
                            task = new TextRequestTask(LikeListActivity.this, 1003);
                            task.executeTask(new String[]{user.getUserid(), ""});
                            break;
                        case 1: // 取消匹配
                            task = new TextRequestTask(LikeListActivity.this, 1004);
                            task.executeTask(new String[]{user.getUserid(), ""});
                            break;
                    }
                }
            }
        });
        menu.show();
    }

    /**
     * 发送语音签名检查请求
     *
     * @param userid 用户id
     */
    private void sendSignsoundRequest(String userid) {
        // Only the clicked user's id is sent; the reply reaches onSuccess3 under id 8601.
        WeakCallbackAsyncTask task = new WeakCallbackAsyncTask(this, 8601);
        task.executeTask(new String[]{userid});
    }

    // ================== 主题色 ==================

    private void updateTabColors(int index) {
        // Index 1 highlights the second tab and any other value the first, by text colour and by
        // showing only that tab's underline indicator.
        if (1 == index) {
            tab1Text.setTextColor(ApplicationUtils.getFormat(R.color.defaultcolor));
            tab2Text.setTextColor(ApplicationUtils.getFormat(R.color.skin_Default_Color));
            tab1Indicator.setVisibility(View.GONE);
            tab2Indicator.setVisibility(View.VISIBLE);
        } else {
            tab1Text.setTextColor(ApplicationUtils.getFormat(R.color.skin_Default_Color));
            tab2Text.setTextColor(ApplicationUtils.getFormat(R.color.defaultcolor));
            tab1Indicator.setVisibility(View.VISIBLE);
            tab2Indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(int requestId, Map<String, Object> map) {
    }

    @Override
    public void onError3(int requestId, Map<String, Object> map) {
    }
}
