/*
 * Shows a paged, pull-to-refresh list of blog entries for one category, with praise, share,
 * detail, image, video and voice actions on each row. Loads start in onLoadData, cached JSON or
 * loadPage, reach DynamicFetchTask, and return in resultListener, which fills the blogs list that
 * the adapter also reads. Row taps arrive as numbered events in eventCallback, and playback and
 * lock changes are passed as messages to mHandler so views change on one thread. MyReceiver keeps
 * counters and playback in step with other screens. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.obdario.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.AvatarApi;
import com.obdario.api.request.FileDownloader;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DownloadCache;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.VideoPlayerLauncher;
import com.obdario.common.view.RefreshableView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.SoundManager;
import com.obdario.dynamic.adapter.MyBlogListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.callback.ResultListener2;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.dynamic.task.DynamicFetchTask;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Relies on its base class for getListView, getRefreshableView and the onLoadData and pull-refresh
 * callbacks. Each load passes an index code: 2 for the cache path, 4 for a gender change, 5 for
 * the first visible load, 7 for pull-up, 8 for pull-down and 9 for the lock view.
 */
public class DynamicListFragment extends BaseDynamicListFragment {
    public static final String TAG = "DynamicListFragment";
    /**
     * Built on the same blogs list object, so every change to blogs must be followed by
     * notifyDataSetChanged. Its public fields soundPlaying, playingPosition, lastSoundPosition,
     * pendingCount and lastClickPosition hold the row playback state that this fragment reads and
     * writes.
     */
    private MyBlogListAdapter adapter;
    private VoiceMessageManager voiceManager = null;
    /**
     * Read from the fragment arguments in onCreate. It is the key for the cached page
     * ("dynamiclist_" + name), the last-load time ("dynamic_time_" + name), adapterMap and
     * genderMap, and it is the second argument to each fetch.
     */
    private String dynamicTypeName;
    private String extraText;
    /**
     * Shown in place of the list while the account is locked; pulling it reloads from offset 0
     * with index 9.
     */
    private RefreshableView lockRefreshView;
    /**
     * Index of the first item to request. Refreshes set it to 0, and a page with items adds
     * pageSize. Example: after the first page of 20 it is 20, so the next pull-up asks for items
     * 20 to 39.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Ends up as the "main_list_gender" preference, with an empty string as the fallback. It is
     * sent as the third fetch argument and changed by the newDynamicList broadcast.
     */
    private String gender = "";
    /**
     * firstParam and lastParam are sent as the first and last fetch arguments; nothing in this
     * class reassigns them.
     */
    private String firstParam = "";
    private String lastParam = "";
    private String extraLabel;
    private HashMap<String, MyBlogListAdapter> adapterMap = new HashMap<>();
    /**
     * Records the gender that was last used for each category name.
     */
    private HashMap<String, String> genderMap = new HashMap<>();
    private MyReceiver receiver;
    /**
     * The rows on screen. A response for offset 0 replaces the contents; later pages are appended.
     */
    private List<BlogEntity> blogs = new ArrayList<>();
    /**
     * The pull-to-refresh mode, kept so that onLoadData can restore it when the list shows again.
     * It starts as DISABLED, becomes BOTH after a page with items, PULL_FROM_START after an empty
     * first or pull-up page, and PULL_FROM_END while an automatic load at the list end runs.
     */
    private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.DISABLED;
    private PullToRefreshListView listView = null;
    /**
     * Stops onLoadData from starting a second first load; only onSuccess3 with request id 0 clears
     * it.
     */
    private boolean loading = false;
    private boolean locked = false;
    /**
     * Lock text from the last response or from preferences; showLockState renders it with links.
     */
    private String lockMsg = null;
    private ImageView iconView = null;

    private TextView limitText = null;
    /**
     * Track event ids -1 and 2 take the stop path: audio stops at once and message 25 carries the
     * id in arg1. Id 1 sends message 26. Any other id is ignored.
     */
    private VoiceMessageManager.VoiceEventListener voiceListener = new VoiceMessageManager.VoiceEventListener() {

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread track, long milltime, float rawRatio) {
        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread track, int nID) {
            switch (nID) {
                case -1:
                case 2: {
                    AudioPlayerManager.getInstance().stop();
                    // The headset unregister is wrapped so that a failing cast or call cannot stop
                    // message 25 from being sent.
                    try {
                        ((BaseFragmentActivity) DynamicListFragment.this.getActivity()).unregisterHeadsetReceiver();
                    } catch (Exception e) {
                    }

                    // The adapter is updated through mHandler, so its fields change on the
                    // handler's thread and not on the player callback thread.
                    Message message = new Message();
                    message.what = 25;
                    message.arg1 = nID;
                    if (DynamicListFragment.this.mHandler != null) {
                        DynamicListFragment.this.mHandler.sendMessage(message);
                    }
                }
                break;
                case 1:
                    Message message = new Message();
                    message.what = 26;
                    DynamicListFragment.this.mHandler.sendMessage(message);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread recorder, long recordtime,
                float rawRatio) {
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread record, boolean bStateOK) {
        }
    };
    /**
     * When the last row shows, switches the list to PULL_FROM_END and calls setRefreshing(true),
     * so the refresh runs as a pull-up and the next page loads without a manual drag. onSuccess3
     * removes this listener once a pull-up returns nothing.
     */
    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // The list view is fetched lazily, because this can fire before onLoadData has stored
            // it.
            if (DynamicListFragment.this.listView == null) {
                DynamicListFragment dynamicListFragment = DynamicListFragment.this;
                dynamicListFragment.listView = dynamicListFragment.getListView();
            }
            if (DynamicListFragment.this.listView != null) {
                DynamicListFragment.this.mode = PullToRefreshBase.Mode.PULL_FROM_END;
                DynamicListFragment.this.listView.setMode(DynamicListFragment.this.mode);
                DynamicListFragment.this.listView.setRefreshing(true);
            }
        }
    };
    /**
     * Receives row actions from the adapter. data is the BlogEntity, indexObj is the row position
     * as an Integer, and viewObj is a row view for the praise animation.
     */
    EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(int eventType, Object data) {
        }

        @Override
        public void onEventWithArgs(int eventType, Object data, Object indexObj, Object viewObj) {
            if (eventType == 100) {
                BlogEntity blogEntity = (BlogEntity) data;
                if (blogEntity != null) {
                    UserProfileNavigator.openUserProfile(getActivity(), blogEntity.getUserid());
                }
            } else if (eventType == 101) {
                BlogEntity blogEntity = (BlogEntity) data;
                if (blogEntity != null) {
                    ImageView imageView = (ImageView) viewObj;
                    if (!"1".equals(blogEntity.getIs_praise())) {
                        // indexObj must be an Integer; the unboxing cast throws otherwise.
                        int position = (Integer) indexObj;
                        praiseBlog(blogEntity, position, imageView);
                    } else {
                        //已经赞过了
                        Message message = new Message();
                        message.what = 1;
                        message.obj = imageView;
                        mHandler.sendMessage(message);

                    }
                }
            } else if (eventType == 102) {
                BlogEntity blogEntity = (BlogEntity) data;
                int position = (Integer) indexObj;
                ShareEntity shareEntity = blogEntity.getShare();
                if (shareEntity != null) {
                    shareEntity.setBlog_id(blogEntity.getId());
                }
                Intent intent = new Intent(getActivity(), BlogShareView.class);
                intent.putExtra("fromView", "blog");
                intent.putExtra("blogEntity", shareEntity);
                startActivity(intent);
            } else if (eventType == 103 || eventType == 99) {
                //点击评论、整个子条目
                int position = (Integer) indexObj;
                BlogEntity blogEntity = (BlogEntity) data;
                Intent intent = new Intent(getActivity(), Dynamic_Details_Activity.class);
                intent.putExtra("entity", blogEntity);
                intent.putExtra("position", position);
                if (eventType == 103)
                    intent.putExtra("indexOfShow", 1);
                if (adapter != null) {
                    // Example: row 3 playing and row 3 tapped gives list_playing true and the
                    // audio keeps going; with row 5 tapped it gives false and the row 3 audio
                    // stops before the screen opens.
                    boolean isListPlaying = adapter.soundPlaying && adapter.playingPosition == position;
                    intent.putExtra("list_playing", isListPlaying);
                    if (adapter.playingPosition != position) {
                        stopAudio();
                        adapter.soundPlaying = false;
                        adapter.notifyDataSetChanged();
                    }
                }
                startActivity(intent);

            } else if (eventType == 104) {
            } else if (eventType == 105) {
                BlogEntity blogEntity = (BlogEntity) data;
                int position = (Integer) indexObj;
                Intent intent = new Intent(BroadcastActions.clearChatHistory);
                intent.putExtra("event_tag", 10);
                intent.putExtra("blogTaskId", "" + blogEntity.getId());
                ApplicationBase.instance.sendBroadcast(intent);

                // The adapter is invalidated before the row is changed.
                invalidateAdapter();
                if (blogs != null) {
                    // This assumes position is within blogs. An index past the end throws here.
                    blogs.get(position).setIsUploadSuccess(1);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            } else if (eventType == 106) {
                //播放音频或视频
                BlogEntity blogEntity = (BlogEntity) data;
                if (blogEntity != null) {
                    int position = (Integer) indexObj;
                    if (position != adapter.playingPosition) {
                        adapter.playingPosition = position;
                    }
                    playBlogMedia(blogEntity, mHandler, position);
                }

            } else if (eventType == 107) {
            } else if (eventType == 108) {
                //点击图片

                BlogEntity blogEntity = (BlogEntity) data;

                // Collects large and thumbnail URLs, skips pictures with an empty large URL, and
                // passes the row position together with the blog to the image viewer.
                if (blogEntity != null) {
                    int position = (Integer) indexObj;

                    List<BlogImageEntity> blogImageEntities = blogEntity.getPictures();
                    if (blogImageEntities != null) {
                        int imageSize = blogImageEntities.size();
                        if (imageSize > 0) {
                            UserPhotos photos = new UserPhotos();
                            ArrayList list = new ArrayList<>();
                            for (int i = 0; i < imageSize; i++) {
                                String imgHTTP = blogImageEntities.get(i).getLarge();
                                String imgHTTPIco = blogImageEntities.get(i).getThumb();
                                if (StringUtils2.isNotEmptyValue(imgHTTP)) {
                                    DragUserAlbumInfo wellInfo = new DragUserAlbumInfo();
                                    wellInfo.m_imageNetWorkUrl = imgHTTP;
                                    wellInfo.m_icoNetWorkUrl = imgHTTPIco;
                                    list.add(wellInfo);
                                }
                            }
                            photos.setAlbumInfos(list);
                            PhotoLauncher.openBigImages(photos, position, 1, 0, blogEntity);
                        }
                    }
                }
            } else if (eventType == 109) {
                //点击视频
                BlogEntity blogEntity = (BlogEntity) data;
                // The video player gets a list with only this blog, starting at index 0.
                if (blogEntity != null) {
                    ArrayList<BlogEntity> list = new ArrayList<>();
                    list.add(blogEntity);
                    VideoPlayerLauncher.openVideoPlayer(getActivity(), list, 0);
                }
            }
        }
    };

    private Animation animation = null;

    /**
     * Blog id of the video download started in playMedia; message 2023 with taskType 1 stores the
     * downloaded path under this id.
     */
    private String videoBlogId = "";
    /**
     * Built with no Looper argument, so it handles messages on the thread that built the fragment.
     * Codes: 1 already praised, 2 server error text, 25 and 26 playback end and start, 27 lock
     * state, 2022 and 2023 download results.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The toast says the blog was already praised.
                case 1:
                    ImageView imageView = (ImageView) msg.obj;
                    if (imageView != null) {
                        playGiftAnimation(imageView, 1);
                    }

                    DialogToast.makeToast(getActivity(), "你已经赞过了", Toast.LENGTH_LONG);
                    break;
                // Shows the server's msg text, or the app's network-error string when that text is
                // empty.
                case 2: {
                    String iStrResult = (String) msg.obj;
                    if (StringUtils2.isNullOrEmpty(iStrResult))
                        DialogToast.makeToast(getActivity(), ApplicationUtils.getStringFromApp(R.string.http_network_response), Toast.LENGTH_LONG);
                    else {
                        DialogToast.makeToast(getActivity(), iStrResult, Toast.LENGTH_LONG);
                    }
                    break;
                }
                // Besides the reset, broadcasts soundPlayOperate with event_tag 2. This fragment's
                // own receiver acts only on event_tag 1 for that action, so it ignores this
                // broadcast.
                case 25:
                    //播放结束
                    if (adapter != null) {
                        adapter.soundPlaying = false;
                        adapter.notifyDataSetChanged();
                    }
                    stopAudio();
                    Intent intentPlayer = new Intent(BroadcastActions.soundPlayOperate);
                    intentPlayer.putExtra("event_tag", 2);
                    ApplicationBase.instance.sendBroadcast(intentPlayer);
                    break;
                case 26:
                    //播放开始
                    if (adapter != null) {
                        adapter.soundPlaying = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // arg1 1 is the video branch. There, taskType 1 also stores the path under
                // videoBlogId before opening the player, taskType 2 only opens the player, and any
                // other taskType sets pendingCount to 101. An empty path does nothing, and the
                // video branch returns without reaching the audio toggle.
                case 2023: {
                    //获取视频或者语音路径
                    String szPath = (String) msg.obj;
                    int type = msg.arg1;
                    int taskType = msg.arg2;
                    if (type == 1) {
                        if (!StringUtils2.isEmptyValue(szPath)) {
                            if (taskType == 1) {
                                if (StringUtils2.isNotEmptyValue(videoBlogId)) {
                                    PrefsStore.saveVideoPath(videoBlogId, szPath);
                                }

                                ActivityLauncher.openVideoPlayer(getActivity(), szPath, "0");
                            } else if (taskType == 2) {
                                ActivityLauncher.openVideoPlayer(getActivity(), szPath, "0");
                            } else if (adapter != null) {
                                adapter.pendingCount = 101;
                                adapter.notifyDataSetChanged();
                            }
                        }
                        return;
                    }
                    // Audio toggle. Example: the first tap on row 4 plays and records
                    // lastSoundPosition 4; a second tap on row 4 stops it; a later tap on row 6
                    // stops any audio, plays row 6 and records 6.
                    if (!StringUtils2.isEmptyValue(szPath) && adapter != null) {
                        if (adapter.soundPlaying && adapter.lastSoundPosition == adapter.playingPosition) {
                            if (adapter.lastSoundPosition == adapter.playingPosition) {
                                adapter.soundPlaying = false;
                                stopAudio();
                            }
                        } else {
                            stopAudio();
                            playTrack(szPath);
                            adapter.soundPlaying = true;
                            adapter.lastSoundPosition = adapter.playingPosition;

                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }

                // Negative counts are ignored; otherwise the count goes to the adapter's
                // pendingCount and the rows redraw.
                case 2022: {
                    int allCounts = msg.arg1;
                    if (allCounts >= 0) {
                        if (adapter != null) {
                            adapter.pendingCount = allCounts;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }

                // Posted by postHandleSignal; arg1 is -1, 0 or 1, and obj is not read.
                case 27: {
                    int type = msg.arg1;
                    handleRefreshSignal(type);
                    break;
                }
                default:
                    break;
            }
        }

    };
    /**
     * Only onSuccess3 with request id 0 does anything. A failed request calls none of this code,
     * so loading stays true and the refresh indicator is not ended here.
     */
    private ResultListener2 resultListener = new ResultListener2() {
        @Override
        public void onStart2(int nID, Map<String, Object> extParams) {
        }

        @Override
        public void onProgress(int nID, Map<String, Object> extParams) {
        }

        @Override
        public void onError3(int nID, Map<String, Object> extParams) {
        }

        @Override
        public void onSuccess3(int nID, Map<String, Object> extParams) {

            if (nID == 0) {
                List<BlogEntity> moreBlogs = null;
                String iStrResult = (String) extParams.get("resultStr");
                if (StringUtils2.isNotEmptyValue(iStrResult)) {
                    try {
                        JSONObject json = new JSONObject(iStrResult);
                        // Lock state is applied before the data is parsed, so it changes even if
                        // parsing fails.
                        applyLockInfo(json);

                        String szData = json.optString("data");
                        moreBlogs = ImageLoaderConfig.gson.fromJson(szData, new TypeToken<List<BlogEntity>>() {
                        }.getType());
                        if (moreBlogs != null && moreBlogs.size() > 0) {
                            invalidateAdapter();
                            // Offset 0 means a refresh: the list is replaced and the raw data JSON
                            // is stored for loadCachedBlogs to show on the next start.
                            if (offset == 0) {
                                blogs.clear();
                                blogs.addAll(moreBlogs);
                                PrefsStore.commitString("dynamiclist_" + dynamicTypeName, szData);

                            } else {
                                blogs.addAll(moreBlogs);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // The offset advances only when items arrive or when the first page is
                            // empty. Example: an empty page at offset 40 leaves it at 40, so the
                            // next pull-up asks for the same window again.
                            offset += pageSize;
                        } else if (offset == 0) {
                            invalidateAdapter();
                            if (blogs != null) {
                                blogs.clear();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            offset += pageSize;
                        }
                    } catch (Exception e2) {
                        AppLogs.logErrorMessage("===bloglist=====e==" + e2.getMessage());
                    }
                } else {
                    // An empty response sends lock signal -1, which only stops the lock view's
                    // refresh, and shows the load-failed text formatted with the number 1.
                    applyLockInfo(null);
                    showLoadError(ApplicationUtils.formatStringFromApp(R.string.loading_failed, new Object[]{Integer.valueOf(1)}));
                }
                PullToRefreshListView.dataState = 2;
                if (listView == null) {
                    listView = getListView();
                }
                if (listView != null) {
                    // The getIndex value is compared with "5" and "7", the index codes of the
                    // first visible load and of pull-up.
                    String str = (String) extParams.get("getIndex");
                    // 加载更多到底且没有新数据时，停止上拉加载
                    if (StringUtils2.isNotEmptyValue(str) && ("5".equals(str) || "7".equals(str))
                            && (moreBlogs == null || moreBlogs.size() == 0)) {
                        // No more items: the indicator ends at once, pull-up is turned off and
                        // automatic end loading is removed until a later page brings items.
                        listView.onRefreshComplete();
                        mode = PullToRefreshBase.Mode.PULL_FROM_START;
                        listView.setOnLastItemVisibleListener(null);
                    } else {
                        // In every other case the indicator ends after one second.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        }, 1000);
                    }
                    // Any page with items re-enables both pull directions and automatic loading at
                    // the list end.
                    if (moreBlogs != null && moreBlogs.size() > 0) {
                        mode = PullToRefreshBase.Mode.BOTH;
                        listView.setOnLastItemVisibleListener(lastItemVisibleListener);
                    }
                    listView.setMode(mode);
                }
                PrefsStore.commitLong("dynamic_time_" + dynamicTypeName, System.currentTimeMillis());
                loading = false;
            }
        }
    };

    /**
     * The arguments must be present and hold dynamicTypeName. The adapter is built here on the
     * blogs list, and the receiver is registered with the activity for five actions until
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dynamicTypeName = this.getArguments().getString("dynamicTypeName");
        if (this.adapter == null) {
            this.adapter = new MyBlogListAdapter(this.getActivity(), this.blogs, this.eventCallback, 0);
        }
        if (this.voiceManager == null) {
            this.voiceManager = new VoiceMessageManager();
        }
        voiceManager.listener = this.voiceListener;
        this.receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.dynamicNewOperate);
        filter.addAction(BroadcastActions.newDynamicList);
        filter.addAction(BroadcastActions.dynamicDetails);
        filter.addAction(BroadcastActions.soundPlayOperate);
        filter.addAction(BroadcastActions.dynamicLockedFrame);
        this.getActivity().registerReceiver(this.receiver, filter);
    }

    /**
     * The base class builds the view first, so getRefreshableView and getListView work in the
     * steps after it. Lock state is restored before the adapter is attached, and the gender is
     * then read from the stored preference.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.initRefreshView();
        this.restoreLockState();
        if (this.adapter == null) {
            this.adapter = new MyBlogListAdapter(this.getActivity(), this.blogs, this.eventCallback, 0);
        }
        this.getListView().setAdapter(this.adapter);
        this.adapterMap.put(this.dynamicTypeName, this.adapter);
        UserLoginInfo userInfo = ApplicationBase.getUserLoginInfo();
        if (userInfo != null && StringUtils2.isNotEmptyValue(userInfo.getGender()) && userInfo.getGender().equals("1")) {
            this.gender = "";
        } else {
            this.gender = "";
        }
        this.gender = SharePreferenceHelp.getInstance(this.getActivity()).getStringValue("main_list_gender", this.gender);

        return view;
    }

    /**
     * Unregisters through the activity that the receiver was registered with in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            ((BaseFragmentActivity) this.getActivity()).unregisterReceiver(this.receiver);
        }
        this.receiver = null;
    }

    /**
     * Playback is stopped and the adapter flags are reset, so a rebuilt view shows no row as
     * playing; -1 means no row.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioPlayerManager.getInstance().setListener(null);
        this.stopAudio();
        this.adapter.soundPlaying = false;
        if (this.adapter.playingPosition != -1) {
            this.adapter.playingPosition = -1;
        }

    }

    /**
     * Tapping a row that holds a BlogEntity stops all playback and cancels pending downloads.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            if (item instanceof BlogEntity) {
                this.stopPlayback();
                BlogEntity blogEntity = (BlogEntity) item;
                new UserBaseInfo();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does something only while "newfollow" is true; it clears the flag and broadcasts once, so
     * repeated calls send no further broadcasts.
     */
    private void markNewFollowSeen() {
        // 清除关注动态的new标记
        if (PrefsStore.getBoolean("newfollow", false)) {
            PrefsStore.commitBoolean("newfollow", false);
            getActivity().sendBroadcast(new Intent(BroadcastActions.dynamicMainTabNewRed));
        }
    }

    /**
     * Uses the "is_lock_user" and "is_lock_msg_dynamic" values that applyLockInfo stored, so a
     * locked account sees the lock view before any response arrives.
     */
    private void restoreLockState() {
        // 从偏好存储恢复锁定状态
        String szModel = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_user", "0");
        if (szModel != null && "1".equals(szModel)) {
            locked = true;
            lockMsg = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_msg_dynamic", lockMsg);
            showLockState(1);
        }
    }

    /**
     * Shows the stored first page at once, then requests fresh data with index 2. The offset is 0,
     * so a non-empty response replaces these rows.
     */
    private void loadCachedBlogs() {
        // 加载本地缓存的动态数据并开始拉取服务器数据
        String cached = PrefsStore.getString("dynamiclist_" + dynamicTypeName, "");
        boolean flag = false;
        List cachedBlogs = null;
        // An empty or missing cache, or one that parses to no items, skips straight to the
        // request.
        if (!"".equals(cached)) {
            cachedBlogs = (List) ImageLoaderConfig.gson.fromJson(cached, new TypeToken<List<BlogEntity>>() {}.getType());
            if (cachedBlogs != null && !cachedBlogs.isEmpty()) {
                flag = true;
            }
        }
        if (flag) {
            invalidateAdapter();

            if (blogs != null) {
                blogs.addAll(cachedBlogs);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        loadPage(2);
    }

    /**
     * The lock view's pull handler resets the offset and reloads with index 9, the same path the
     * dynamicLockedFrame broadcast uses.
     */
    private void initRefreshView() {
        lockRefreshView = getRefreshableView();
        if (lockRefreshView != null) {
            limitText = (TextView) lockRefreshView.findViewById(R.id.tv_limit);
            lockRefreshView.setRefreshListener(new RefreshableView.RefreshListener() {
                @Override
                public void onRefresh(RefreshableView view) {
                    AppLogs.logError("=====加锁下拉控件===加载刷新数据=====");
                    DynamicListFragment.this.offset = 0;
                    DynamicListFragment.this.loadPage(9);
                }
            });
        }

    }

    /**
     * Called before each structural change to blogs, so the list drops its old row data first.
     */
    private void invalidateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }

    }

    /**
     * Unlike stopAudio, also detaches the player listener and cancels downloads, and does not
     * touch voiceManager.
     */
    private void stopPlayback() {
        // 完整停止音频并注销耳机接收器
        AudioPlayerManager.getInstance().setListener(null);
        AudioPlayerManager.getInstance().stop();
        ((BaseFragmentActivity) this.getActivity()).unregisterHeadsetReceiver();
        DownloadCache.getInstance().cancelDownloads();
    }

    /**
     * Does nothing until voiceManager exists; it switches the speaker back on after stopping.
     */
    private void stopAudio() {
        if (this.voiceManager != null) {
            this.voiceManager.stopPlaying();
            this.voiceManager.setSpeakerOn(true);
            AudioPlayerManager.getInstance().stop();
            ((BaseFragmentActivity) this.getActivity()).unregisterHeadsetReceiver();
        }

    }

    /**
     * Runs on the main thread for the five actions registered in onCreate.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A new, non-empty gender is stored and reloads from offset 0 with index 4; the same
            // gender or an empty one is ignored.
            if (BroadcastActions.newDynamicList.equals(intent.getAction())) {
                String szGender = intent.getStringExtra("gender");
                if (StringUtils2.isNotEmptyValue(szGender) && !szGender.equals(gender)) {
                    gender = szGender;
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("main_list_gender", gender);
                    AppLogs.logError("====性别切换====gender=" + gender + "   mRankingTypeName==" + dynamicTypeName);
                    offset = 0;
                    loadPage(4);
                }

            } else if (BroadcastActions.dynamicLockedFrame.equals(intent.getAction())) {

                int model = intent.getIntExtra("event_tag", -1);
                AppLogs.logError("===动态frame==model====" + model);
                if (model == 2) {
                    offset = 0;
                    loadPage(9);
                }

            } else if (BroadcastActions.dynamicNewOperate.equals(intent.getAction())) {
                int eventTag = intent.getIntExtra("event_tag", -1);

                // 100: praise reported for a row position; updatePraiseSafely ignores a position
                // outside the list.
                if (eventTag == 100) {
                    int position = intent.getIntExtra("position", -1);
                    if (position > -1) {
                        BlogEntity blog = (BlogEntity) intent.getSerializableExtra("blog");
                        if (blog != null) {
                            updatePraiseSafely(blog, position, null);
                        }
                    }
                } else if (eventTag == 101) {
                    int position = intent.getIntExtra("position", -1);
                    AppLogs.logError("====列表收到点赞广播101===position===" + position);
                    if (position > -1) {
                        BlogEntity blog = (BlogEntity) intent.getSerializableExtra("blog");
                        if (blog != null) {
                            if (blogs != null) {
                                int sizeBlogs = blogs.size();
                                if (sizeBlogs > 0) {

                                    for (int i = 0; i < sizeBlogs; i++) {
                                        BlogEntity blogEntity = blogs.get(i);
                                        if (blogEntity != null && blogEntity.getId() != null && blogEntity.getId().equals(blog.getId())) {
                                            int praises = StringUtils2.parseInt(blogEntity.getPraises());
                                            praises++;
                                            blogEntity.setIs_praise("1");
                                            blogEntity.setPraises(String.valueOf(praises));
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (eventTag == 102) {
                    int position = intent.getIntExtra("position", -1);
                    if (position > -1) {
                        if (blogs != null) {
                            int size = blogs.size();
                            if (size > 0) {
                                String coms = intent.getStringExtra("coms");
                                String praises = intent.getStringExtra("praises");
                                boolean isPraised = intent.getBooleanExtra("is_praised", false);
                                BlogEntity blogEntity = null;
                                // A position outside the list leaves blogEntity null, so the
                                // broadcast is ignored.
                                try {
                                    blogEntity = blogs.get(position);
                                } catch (Exception e) {
                                }

                                if (blogEntity != null) {
                                    if (StringUtils2.isNotEmptyValue(coms)) {
                                        blogEntity.setComments(coms);
                                    }
                                    if (StringUtils2.isNotEmptyValue(praises)) {
                                        blogEntity.setPraises(praises);
                                    }
                                    if (isPraised) {
                                        blogEntity.setIs_praise("1");
                                    }
                                    try {
                                        if (blogs != null) {
                                            blogs.set(position, blogEntity);
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else if (eventTag == 103) {
                    String szShareBlogId = intent.getStringExtra("share_blog_id");
                    if (StringUtils2.isNotEmptyValue(szShareBlogId) && blogs != null) {
                        int sizeBlogs = blogs.size();
                        if (sizeBlogs > 0) {
                            for (int i = 0; i < sizeBlogs; i++) {
                                BlogEntity blogEntity = blogs.get(i);
                                if (blogEntity != null && blogEntity.getId() != null && blogEntity.getId().equals(szShareBlogId)) {
                                    blogEntity.setShares(StringUtils2.incrementString(blogEntity.getShares()));
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if (BroadcastActions.soundPlayOperate.equals(intent.getAction())) {

                // Only event_tag 1 stops audio and clears the playing row; event_tag 2, which
                // mHandler sends, falls through.
                int eventTag = intent.getIntExtra("event_tag", -1);
                if (eventTag == 1) {
                    if (adapter != null) {
                        stopAudio();
                        adapter.soundPlaying = false;
                        adapter.playingPosition = -1;
                        adapter.notifyDataSetChanged();
                    }

                }

            }

        }
    }

    /**
     * -1 only stops the lock view's refresh. 0 unlocks and 1 locks, and both also stop it. Values
     * of 2 or more change nothing.
     */
    private void handleRefreshSignal(int type) {
        if (type == -1) {
            if (lockRefreshView != null) {
                lockRefreshView.stopRefresh();
            }
        } else if (type < 2) {
            locked = type == 1;
            showLockState(locked ? 1 : 0);
            if (lockRefreshView != null) {
                lockRefreshView.stopRefresh();
            }
        }

    }

    /**
     * Mode 0 shows the list and hides the lock view. Any other value does the reverse and renders
     * lockMsg with emoji spans and clickable links.
     */
    private void showLockState(int mode) {
        if (listView == null) {
            listView = getListView();
        }
        if (mode == 0) {
            if (lockRefreshView != null) {
                lockRefreshView.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            if (lockRefreshView != null) {
                lockRefreshView.setVisibility(View.VISIBLE);
            }
            if (StringUtils2.isNotEmptyValue(lockMsg)) {
                Spanned mSpan = FaceUtil.toSpanned(lockMsg, null, true, null, new TextViewContextListener.MyAppTextTag(getActivity()));
                if (limitText != null) {
                    limitText.setText(mSpan);
                    TextViewContextListener.linkifyView(getActivity(), limitText);
                    limitText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }

    }

    /**
     * Sends the sound to the speaker unless a wired headset is connected. The listener repeats
     * that choice whenever the player asks to change route, and headset receivers are registered
     * after playback starts.
     */
    public void playTrack(String szPath) {
        if (this.voiceManager != null) {

            if (!SoundManager.getInstance().isWiredHeadsetOn()) {
                setSpeakerphone(true);
            } else {
                setSpeakerphone(false);
            }

            this.voiceManager.listener = this.voiceListener;
            this.voiceManager.playFile(szPath);
            AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.PlaybackListener() {
                @Override
                public void onSwitchToEarpiece() {
                    DynamicListFragment.this.setSpeakerphone(false);
                }

                @Override
                public void onSwitchToSpeaker() {
                    if (!SoundManager.getInstance().isWiredHeadsetOn()) {
                        DynamicListFragment.this.setSpeakerphone(true);
                    } else {
                        DynamicListFragment.this.setSpeakerphone(false);
                    }
                }
            });

            // This runs after the branch above and applies the same headset check before playback
            // starts.
            setSpeakerphone(!SoundManager.getInstance().isWiredHeadsetOn());

            AudioPlayerManager.getInstance().start();
            ((BaseFragmentActivity) this.getActivity()).registerHeadsetReceiver();

            registerHeadsetReceiver();

        }

    }

    /**
     * Increments the praise count and marks the blog as praised. Example: "12" becomes "13". The
     * position must be inside the list, because set throws otherwise.
     */
    private void updatePraise(BlogEntity blog, int position, ImageView img) {
        if (blog != null) {
            int praises = StringUtils2.parseInt(blog.getPraises());
            praises++;
            blog.setIs_praise("1");
            blog.setPraises(String.valueOf(praises));
            if (blogs != null) {
                blogs.set(position, blog);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (img != null) {
            playGiftAnimation(img, 0);
        }

    }

    /**
     * Same update as updatePraise, but a position outside the list from a broadcast is caught, so
     * no error is thrown.
     */
    private void updatePraiseSafely(BlogEntity blog, int position, ImageView img) {
        if (blog != null) {
            int praises = StringUtils2.parseInt(blog.getPraises());
            praises++;
            blog.setIs_praise("1");
            blog.setPraises(String.valueOf(praises));
            if (blogs != null) {
                try {
                    blogs.set(position, blog);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (img != null) {
            playGiftAnimation(img, 0);
        }

    }

    /**
     * When the list is visible, restores automatic end loading and the saved mode; with BOTH, any
     * refresh indicator still showing is ended first. The cache path always reloads from 0;
     * otherwise only a visible fragment with no load running starts one, with index 5.
     */
    @Override
    public void onLoadData(boolean fromCache, boolean visible) {
        if (visible) {
            this.listView = this.getListView();
            if (this.listView != null) {
                this.listView.setOnLastItemVisibleListener(this.lastItemVisibleListener);
                if (this.mode == PullToRefreshBase.Mode.BOTH) {
                    this.listView.onRefreshComplete();
                }
                this.listView.setMode(this.mode);
            }
        }

        if (fromCache) {
            if (visible) {
                if (this.dynamicTypeName != null && this.dynamicTypeName.equals("follow")) {
                    this.markNewFollowSeen();
                }
                this.genderMap.put(this.dynamicTypeName, this.gender);
            }
            this.offset = 0;
            this.loadCachedBlogs();
        } else if (visible && !this.loading) {
            this.offset = 0;
            this.loadPage(5);
            this.loading = true;
        }

    }

    private void loadPage(int index) {
        this.requestBlogs(index);
    }

    /**
     * Records the current gender for this category, re-reads the preference, and starts the task
     * with arguments in this order: firstParam, category, gender, offset, pageSize, lastParam. The
     * index goes with it as a string.
     */
    private void requestBlogs(int index) {
        if (this.genderMap != null) {
            if (StringUtils2.isNotEmptyValue(this.dynamicTypeName) && StringUtils2.isNotEmptyValue(this.gender)) {
                this.genderMap.put(this.dynamicTypeName, this.gender);
            }
        }
        this.gender = SharePreferenceHelp.getInstance(this.getActivity()).getStringValue("main_list_gender", this.gender);
        (new DynamicFetchTask(this.resultListener, String.valueOf(index))).execute(this.firstParam, this.dynamicTypeName,
                SharePreferenceHelp.getInstance(this.getActivity()).getStringValue("main_list_gender", this.gender),
                String.valueOf(this.offset),
                String.valueOf(this.pageSize),
                this.lastParam);
    }

    /**
     * Clears the follow badge for any category (onLoadData clears it only for "follow"), then
     * reloads from offset 0 with index 8.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.markNewFollowSeen();
        this.offset = 0;
        this.loadPage(8);
    }

    /**
     * Keeps the current offset, so the next page follows the last one that loaded.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.loadPage(7);
    }

    /**
     * Passes the signal through mHandler so that lock views change on the handler thread; handler
     * case 27 reads only arg1.
     */
    private void postHandleSignal(int signal, String value) {
        Message msg = new Message();
        msg.what = 27;
        msg.arg1 = signal;
        msg.obj = value;
        this.mHandler.sendMessage(msg);
    }

    /**
     * Posts blog_id with the common request parameters to the praise endpoint on the blog host
     * built from ApiRequests.getDomain(). errno 0 updates the row and plays the animation, another
     * errno shows the server msg through message 2, an empty or unparseable reply does nothing,
     * and network errors go to HttpClient.onRequestError.
     */
    private void praiseBlog(BlogEntity blog, int position, ImageView img) {
        RequestParams params = new RequestParams("https://blognew." + ApiRequests.getDomain() + "/blog_praises.php");
        HttpClient.addCommonParams(params);
        params.addBodyParameter("blog_id", blog.getId());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils2.isNotEmptyValue(result)) {
                    JSONObject json = JsonUtils.parseJsonObject(result, false);
                    if (json != null) {
                        int retCode = json.optInt("errno");
                        if (retCode == 0) {
                            updatePraise(blog, position, img);
                        } else {
                            Message msg2 = new Message();
                            msg2.what = 2;
                            msg2.obj = json.optString("msg");
                            mHandler.sendMessage(msg2);

                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpClient.onRequestError(ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The animation starts inside runOnUiThread, so it can be called from any thread while the
     * fragment is attached.
     */
    private void playGiftAnimation(final ImageView img, int bo_is_dialog) {
        if (img != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation mGiftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gift_dialog_show);
                    img.startAnimation(mGiftAnimation);
                }
            });


        }
    }

    /**
     * A blog with a non-empty video_url opens the player with the stored local path if there is
     * one, otherwise with the remote URL. Other blogs play stored audio through message 2023 (arg1
     * 0, arg2 2), which runs the audio toggle, or download it first with playMedia.
     */
    public void playBlogMedia(BlogEntity blogEntity, Handler handler, int position) {
        boolean isVideo = false;
        if (blogEntity != null && StringUtils2.isNotEmptyValue(blogEntity.getVideo_url())) {
            isVideo = true;
        }

        if (isVideo) {

            String videoPath = PrefsStore.getVideoPath(blogEntity.getId());
            List<BlogImageEntity> coverPictures = blogEntity.getPictures();
            String coverUrl = coverPictures != null && !coverPictures.isEmpty() ? coverPictures.get(0).getLarge() : "";
            if (StringUtils2.isNotEmptyValue(videoPath)) {
                // The first picture, when there is one, is used as the cover. A blog with a
                // video_url and no pictures passes an empty cover.
                ActivityLauncher.openVideoPlayerAt(getActivity(), videoPath, blogEntity.getId(), 1, coverUrl);

            } else {
                ActivityLauncher.openVideoPlayerAt(getActivity(), blogEntity.getVideo_url(), blogEntity.getId(), 1, coverUrl);
            }


        } else {
            String audioPath = PrefsStore.getAudioPath(blogEntity.getId());
            if (!StringUtils2.isEmptyValue(audioPath)) {
                Message message = Message.obtain();
                message.what = 2023;
                message.obj = audioPath;
                message.arg1 = isVideo ? 1 : 0;
                message.arg2 = 2;
                handler.sendMessage(message);
            } else {
                this.playMedia(blogEntity, isVideo ? 1 : 0, position);
            }
        }

    }

    /**
     * A clickPosition of -1 downloads the video with FileDownloader, which reports to mHandler.
     * Any other position downloads the sound with AvatarApi and, on success, stores the path for
     * the blog and posts message 2023.
     */
    private void playMedia(final BlogEntity blogEntity, final int mediaType, int clickPosition) {
        if (clickPosition == -1) {
            if (StringUtils2.isEmptyValue(blogEntity.getVideo_url())) {
                return;
            }
            if (clickPosition != adapter.lastClickPosition) {
                adapter.lastClickPosition = clickPosition;
            }
            String szFileName = MediaManager.extractFileName(blogEntity.getVideo_url());
            String localPath = FileManager.videoDir + "/" + szFileName;
            videoBlogId = blogEntity.getId();
            final FileDownloader fileDownloader = new FileDownloader(blogEntity.getVideo_url(), this.mHandler);
            fileDownloader.setUrl(blogEntity.getVideo_url());
            fileDownloader.setFilePath(localPath);
            fileDownloader.setTag(mediaType);
            fileDownloader.startDownload();
        } else {
            if (StringUtils2.isEmptyValue(blogEntity.getSound())) {
                return;
            }
            // The local file name comes from the sound URL, so the same URL always maps to the
            // same file in audioDir.
            String fileName = MediaManager.getFileName(blogEntity.getSound());
            String localPath = FileManager.audioDir + "/";

            AvatarApi.downloadFile(blogEntity.getSound(), localPath, fileName, new AvatarApi.DownloadCallback() {
                @Override
                public void onDownloadSuccess() {
                    // 下载成功
                    String audioName = MediaManager.getFileName(blogEntity.getSound());
                    String audioPath = FileManager.audioDir + "/" + audioName;

                    if (StringUtils2.isNotEmptyValue(audioName)) {
                        // A mediaType of 1 stores the path as the blog's video path, otherwise as
                        // its audio path, which playBlogMedia checks next time.
                        if (mediaType == 1) {
                            PrefsStore.saveVideoPath(blogEntity.getId(), audioPath);

                        } else {
                            PrefsStore.saveAudioPath(blogEntity.getId(), audioPath);

                        }

                        // arg2 is left at 0, so in the handler a video result sets pendingCount
                        // and an audio result runs the start or stop toggle.
                        Message message = Message.obtain();
                        message.what = 2023;
                        message.arg1 = mediaType;
                        message.obj = audioPath;
                        mHandler.sendMessage(message);

                    }


                }

                @Override
                public void onProgress(int pro) {
                }

                @Override
                public void onDownloadFailed() {
                    AppLogs.logError("====down File===onDownloadFailed===");
                }
            });
        }

    }

    /**
     * A non-empty is_lock is stored in "is_lock_user" and sends signal 1 when it is "1", else 0. A
     * present but empty is_lock clears the message and sends 0. A missing is_lock or a null json
     * sends -1, which leaves the lock view's visibility unchanged.
     */
    private void applyLockInfo(JSONObject json) {
        if (json != null && json.has("is_lock")) {
            String model = json.optString("is_lock");
            if (StringUtils2.isNotEmptyValue(model)) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("is_lock_user", model);
                lockMsg = json.optString("lock_msg");
                // An empty lock_msg leaves the earlier stored message in preferences, so
                // restoreLockState can still show it.
                if (StringUtils2.isNotEmptyValue(lockMsg)) {
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("is_lock_msg_dynamic", lockMsg);
                }

                if (model != null && "1".equals(model)) {
                    postHandleSignal(1, lockMsg);
                } else {
                    postHandleSignal(0, lockMsg);
                }
            } else {
                lockMsg = "";
                postHandleSignal(0, lockMsg);
            }
        } else {
            lockMsg = "";
            postHandleSignal(-1, null);
        }
    }




}
