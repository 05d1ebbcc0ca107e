/*
 * Shows a paged ranking list of users in a pull-to-refresh list: first from a cached JSON copy,
 * then from the server. Pages come from RankingUserJsonTask, driven by pageOffset and PAGE_SIZE.
 * The shared callback replaces the rows when the offset is 0, and then also caches the raw JSON.
 * Otherwise it appends the rows, then advances the offset and clears the loading flag. Pull-down,
 * pull-up, the RxBus refresh event and loadCachedList each start a fetch only when no load is in
 * flight. Tapping a row's audio sign plays it, and the adapter's playingPosition, rebound through
 * refreshVisibleItems, drives the row icons.
 */
package com.obdario.ranking.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.event.RxBus2;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DownloadCache;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.ViewHolderAdapter;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.SoundManager;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.WeakCallbackAsyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ranking.task.RankingUserJsonTask;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.view.BaseFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ResultListener2 so the sign-check task started in requestSignCheck reports back
 * through onSuccess3 with its request code.
 */
public class RankingListFragment extends BaseRankingListFragment implements ResultListener2 {

    private static final String TAG = "RankingListFragment";

    /**
     * Event type on the RxBus channel named after this class; it asks for a reload from the first
     * page, but is acted on only while the fragment is visible and no load is running.
     */
    public static final int REFRESH_EVENT_TYPE = 1000;

    private RankingListAdapter adapter;
    /**
     * Rows requested per page; pageOffset grows by this after each successful load, so offsets run
     * 0, 20, 40 and so on.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Offset of the next page to fetch; every full reload resets it to 0, which makes the callback
     * replace rows instead of appending them.
     */
    private int pageOffset;
    /**
     * Set to BOTH once a load or delayed refresh finishes; onUserVisibilityChanged calls
     * onRefreshComplete only when it holds BOTH.
     */
    private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.DISABLED;

    /**
     * Saved by playSignAudio together with playPosition, so that a successful asynchronous sign
     * check can start the same clip for the same row.
     */
    private String playUrl;
    private int playPosition;

    /**
     * True while a page request is in flight; only the request callback's finally block clears it,
     * and every fetch path checks it first.
     */
    private boolean loading = false;

    /**
     * Kept so onDestroyView can unregister this exact observable from RxBus2.
     */
    private Observable<EventMsg> rxBus;

    /**
     * Last visibility reported to onUserVisibilityChanged; bus refresh events are ignored while it
     * is false.
     */
    private boolean fragmentVisible;

    /**
     * Binds one RankingUser to each ranking_list_item row by switching on the child view id in
     * bindItemView; the ids passed to the constructor are the child views it is asked to bind.
     */
    class RankingListAdapter extends ViewHolderAdapter<RankingUser> {

        private DisplayImageOptions options = null;

        /**
         * Crown image per zero-based row position; only positions 0 to 2 are filled, so get()
         * returns 0 for other rows and the crown is hidden.
         */
        private final SparseIntArray crownResIds = new SparseIntArray();
        /**
         * Badge background for the first three rows; bindItemView falls back to the grey
         * background for rows 4 to 10.
         */
        private final SparseIntArray orderBgResIds = new SparseIntArray();

        //徽章url数组(名称和图片的对应关系)
        private Map<String, String> medalIcons = null;

        /**
         * Adapter position whose sign audio is playing, or -1 for none; the play and playing icons
         * read it while binding.
         */
        private int playingPosition;
        //VIP 相关
        Map<String, Map<String, VipImage>> vipImages = null;

        public int getPlayingPosition() {
            return playingPosition;
        }

        /**
         * Also reads the medal icon map and VIP image map once from ServerInfoParser. It builds
         * the image options (RGB_565, memory and disk cache, exact scaling) used for the blurred
         * avatar load.
         */
        public RankingListAdapter(Context context) {
            super(context, R.layout.ranking_list_item, new int[]{
                    R.id.user_noble, R.id.imageView, R.id.imageViewMask, R.id.crownImageView, R.id.orderTextView,
                    R.id.nameTextView, com.zq.ms.R.id.ll_user_sex, com.zq.ms.R.id.tv_user_age, R.id.audioSignTextView, R.id.giftPointsTextView,
                    R.id.audioSignLayout, R.id.playImageView, R.id.playingImageView, R.id.user_vip, R.id.medal_img,
                    R.id.user_gold, R.id.user_purple, R.id.user_red, R.id.yourself_photo_point, R.id.signTextView,R.id.iv_live_zhouxing,
                    com.zq.ms.R.id.sex_iv
            });

            crownResIds.append(0, R.drawable.ms_rankings_crown_one);
            crownResIds.append(1, R.drawable.ms_rankings_crown_two);
            crownResIds.append(2, R.drawable.ms_rankings_crown_three);
            orderBgResIds.append(0, R.drawable.ms_rankings_order_orange_bj);
            orderBgResIds.append(1, R.drawable.ms_rankings_order_orange_bj);
            orderBgResIds.append(2, R.drawable.ms_rankings_order_orange_bj);

            // -1 means no row shows the playing animation when the adapter is created.
            playingPosition = -1;

            ServerInfoParser parser = new ServerInfoParser();

            medalIcons = parser.getMedalIcons();
            vipImages = parser.getPrivImages();

            options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        /**
         * Called for each listed child view of a row. Rows are recycled, so each case sets both
         * visibility and content; otherwise a view could keep state from the item it showed
         * before.
         */
        @Override
        protected void bindItemView(int position, View view, RankingUser item) {
            switch (view.getId()) {
                // Hidden when the nobility level is empty or "0"; otherwise the level string goes
                // to CommonUtils.loadTextBackground to draw the badge.
                case R.id.user_noble: {
                    //贵族等级显示
                    ImageView imageView = (ImageView) view;
                    if (StringUtils2.isEmptyValue(item.getNobility_level()) || item.getNobility_level().equals("0")) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        CommonUtils.loadTextBackground(context, imageView, item.getNobility_level());
                    }
                }
                break;
                case R.id.imageView:
                    // Hidden ranking entry. The logged-in user sees their own avatar plainly;
                    // anyone else gets a blurred (radius 30), rounded (10dp) copy. The callback
                    // writes into the captured view only while that view is still bound to the
                    // same item.
                    view.setTag(R.id.imageView, null);
                    if (item.getRanking_invisible().equals("1")) {
                        // The owner test compares the stored "userid" preference with the row's
                        // userid; the same test is repeated in the name, mask and click handling.
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
                            ImageLoaderConfig.imageLoader.displayImage(item.getAvatar(), (ImageView) view);
                        } else {
                            // The item itself is the tag, and the completion callback compares it
                            // by identity rather than by equality.
                            view.setTag(R.id.imageView, item);
                            ImageLoaderConfig.imageLoader.loadImage(item.getAvatar(), options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View loadingView) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
                                    // If the row was rebound to another item while the image
                                    // loaded, the loaded bitmap is dropped here.
                                    if (view.getTag(R.id.imageView) != item) {
                                        return;
                                    }
                                    ((ImageView) view).setImageBitmap(ImageUtils.roundBitmap(ImageUtils.blurBitmap(ApplicationBase.instance, loadedImage, 30), (float) DeviceInfoUtils.dpToPx(ApplicationBase.instance, 10.0F)));
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View loadingView) {
                                }
                            });
                        }

                    } else {
                        ImageLoaderConfig.imageLoader.displayImage(item.getAvatar(), (ImageView) view);
                    }
                    break;
                case R.id.giftPointsTextView:
                    // The gift points slot shows the item's description text as it is.
                    setText3((TextView) view, item.getDescription());
                    break;

                case R.id.audioSignTextView:
                    TextView signTextView = (TextView) view;
                    // The duration string is inserted into the audio sign label through a format
                    // string resource.
                    setText3(signTextView, context.getString(R.string.format_audio_sign_text, item.getDuration()));
                    break;
                case R.id.audioSignLayout://点击播放音频
                    // An empty duration counts as "0", which hides the audio button and removes
                    // its click listener.
                    String id = item.getDuration();
                    if (StringUtils2.isEmptyValue(id)) {
                        id = "0";
                    }
                    int duration = Integer.parseInt(id);
                    boolean audioVisible = duration != 0;
                    view.setVisibility(audioVisible ? View.VISIBLE : View.GONE);
                    // The listener is set to null when the button is hidden, so a recycled row
                    // does not keep the previous item's click handler.
                    view.setOnClickListener(audioVisible ? new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onSignAudioClicked(position, view, item);
                        }
                    } : null);

                    // Width depends on the character length of the duration string. For example
                    // "9" or "45" get the normal width, while "120" gets the expanded width.
                    String duration2 = item.getDuration();
                    if (StringUtils2.isEmptyValue(duration2)) {
                        duration2 = "0";
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = context.getResources().getDimensionPixelSize(duration2.length() < 3 ?
                            R.dimen.list_view_sound_sign_layout_width :
                            R.dimen.list_view_sound_sign_layout_expand_width);
                    view.setLayoutParams(layoutParams);
                    break;
                case R.id.crownImageView:
                    ImageView imageView = (ImageView) view;
                    // Position is zero-based, so rows 0, 1 and 2 get the first, second and third
                    // crowns; any other row gets 0 and the view is hidden.
                    int resId = crownResIds.get(position);
                    imageView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
                    imageView.setImageResource(resId);
                    break;
                case R.id.orderTextView:
                    // The rank number is shown only for ranks 1 to 10. For example, position 0
                    // shows "1" on the orange background, and position 4 shows "5" on the grey
                    // default.
                    int order = position + 1;
                    if (order <= 10 && order >= 1) {
                        view.setVisibility(View.VISIBLE);
                        int resId2 = orderBgResIds.get(position, R.drawable.ms_rankings_order_grey_bj);
                        Bitmap bitmap1 = ImageUtils.drawableToBitmapSized(context.getResources().getDrawable(resId2), 0, 0);
                        // The mask bitmap is drawn at the same width and height as the background
                        // bitmap, and ImageUtils.applyMask then combines the two into the badge
                        // drawable.
                        Bitmap bitmap2 = ImageUtils.drawableToBitmapSized(context.getResources().getDrawable(R.drawable.shape_bottom_right_round_rect), bitmap1.getWidth(), bitmap1.getHeight());
                        Drawable drawble = new BitmapDrawable(context.getResources(), ImageUtils.applyMask(bitmap1, bitmap2));
                        view.setBackgroundDrawable(drawble);
                        setText3((TextView) view, "" + order);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    break;
                case R.id.nameTextView: {
                    // Counts marks shown beside the name: one for a medal when the medal map and
                    // the item's medal list are both non-empty, and one for a verified avatar. The
                    // count picks the name's max ems.
                    int luckyNum = 0;
                    if (medalIcons != null && medalIcons.size() > 0 && item.getMedal_id() != null && item.getMedal_id().size() > 0)
                        luckyNum++;

                    if (item.getAvatar_verify().equals("1"))
                        luckyNum++;

                    //默认设置10个中文最多字数
                    TextView textView = (TextView) view;
                    if (luckyNum == 4) {
                        textView.setMaxEms(8);
                    } else if (luckyNum == 5) {
                        textView.setMaxEms(7);
                    } else if (luckyNum > 5) {
                        textView.setMaxEms(6);
                    } else {
                        textView.setMaxEms(10);
                    }

                    // Hidden entries show the real nickname in black only to their owner; everyone
                    // else sees a fixed placeholder name in purple.
                    if (item.getRanking_invisible().equals("1")) {
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
                            setText3(textView, item.getNickname());
                            textView.setTextColor(0xFF000000);
                        } else {
                            setText3(textView, "神秘人");
                            textView.setTextColor(Color.parseColor("#b785ea"));
                        }
                    } else {
                        setText3(textView, item.getNickname());
                        textView.setTextColor(0xFF000000);
                    }

                    // This runs after the nickname branch, so it decides the final text colour:
                    // black when there is no nobility level, otherwise whatever CommonUtils sets
                    // for the level.
                    if (StringUtils2.isEmptyValue(item.getNobility_level()) || item.getNobility_level().equals("0")) {
                        textView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        CommonUtils.setTextColorIfNonZero("#000000", textView, item.getNobility_level());
                    }

                }
                break;

                case com.zq.ms.R.id.ll_user_sex:
                    // Gender "1" picks the male background; any other value, including null, picks
                    // the female one.
                    view.setBackgroundResource("1".equals(item.getGender()) ? R.drawable.userinfo_man_bg : R.drawable.userinfo_women_bg);
                    break;

                case com.zq.ms.R.id.tv_user_age:
                    setText3((TextView) view, item.getAge());
                    break;

                case R.id.signTextView:
                    setText3((TextView) view, item.getSigntext());
                    break;

                case R.id.playImageView:
                    // The play icon and the playing animation are complementary, so exactly one of
                    // them is visible, depending on whether this row is playingPosition.
                    view.setVisibility(playingPosition == position ? View.INVISIBLE : View.VISIBLE);
                    break;
                case R.id.playingImageView:
                    boolean b = playingPosition == position;
                    view.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                    // The background is cast to AnimationDrawable and is started or stopped to
                    // match this row's playing state, which also stops animations left on recycled
                    // rows.
                    AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
                    if (b) {
                        animationDrawable.start();
                    } else {
                        animationDrawable.stop();
                    }
                    break;
                case R.id.user_vip:
                    // Always cleared and hidden, whatever the item holds; the red, purple and gold
                    // badge cases below do the same.
                    ImageView imgViewVip = (ImageView) view;
                    imgViewVip.setImageBitmap(null);
                    imgViewVip.setVisibility(View.GONE);
                    break;
                case R.id.medal_img: {
                    ImageView medalImg = (ImageView) view;
                    boolean flag = false;
                    // The medal is shown only when the map has entries and the item has at least
                    // one medal id; the first id is the key for the icon URL.
                    if (medalIcons != null && medalIcons.size() > 0) {
                        flag = true;
                    }
                    //当前Item里API返回的徽章Id 和本地url数组的对应关系,决定是否显示本地徽章图片
                    if (flag && item.getMedal_id() != null && item.getMedal_id().size() > 0) {
                        //取出当前url
                        String tempIcon = medalIcons.get(item.getMedal_id().get(0));
                        medalImg.setVisibility(View.VISIBLE);
                        ImageLoaderConfig.imageLoader.displayImage(tempIcon, medalImg);
                    } else {
                        medalImg.setVisibility(View.GONE);
                        medalImg.setImageBitmap(null);
                    }

                }
                break;
                case R.id.user_red: {
                    ImageView imageView_red = (ImageView) view;
                    imageView_red.setImageBitmap(null);
                    imageView_red.setVisibility(View.GONE);
                }
                break;
                case R.id.user_purple: {
                    ImageView imgViewSvip = (ImageView) view;
                    imgViewSvip.setImageBitmap(null);
                    imgViewSvip.setVisibility(View.GONE);
                }
                break;
                case R.id.user_gold: {
                    ImageView imgViewGold = (ImageView) view;
                    imgViewGold.setImageBitmap(null);
                    imgViewGold.setVisibility(View.GONE);
                }
                break;
                case R.id.yourself_photo_point: {
                    ImageView yourself_photo_point = (ImageView) view;
                    // Only "1" shows the verified mark; "0" and every other value hide it.
                    if (item.getAvatar_verify().equals("0")) {
                        yourself_photo_point.setVisibility(View.GONE);
                    } else if (item.getAvatar_verify().equals("1")) {
                        yourself_photo_point.setVisibility(View.VISIBLE);
                        yourself_photo_point.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
                    } else {
                        yourself_photo_point.setVisibility(View.GONE);
                    }
                }
                break;
                case R.id.imageViewMask:
                    ImageView imgViewRec = (ImageView) view;
                    // Hidden entries get an overlay icon: the stealth icon on the viewer's own
                    // row, and the mystery icon on everyone else's.
                    if (item.getRanking_invisible().equals("1")) {
                        imgViewRec.setVisibility(View.VISIBLE);
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
                            imgViewRec.setImageResource(R.drawable.stealth_icon);
                        } else {
                            imgViewRec.setImageResource(R.drawable.noble_mysterious_icon);
                        }
                    } else {
                        imgViewRec.setVisibility(View.GONE);
                    }
                    break;
                case com.zq.ms.R.id.sex_iv:
                    view.setBackgroundResource("1".equals(item.getGender()) ? R.drawable.gender_male_icon : R.drawable.gender_female_icon);
                    break;
            }
        }

        /**
         * Changes only the field; callers rebind the affected rows themselves through
         * refreshVisibleItems.
         */
        public void setPlayingPosition(int playingPosition) {
            this.playingPosition = playingPosition;
        }
    }



    /**
     * Shared by every page request. Whether it replaces or appends rows depends on pageOffset at
     * the moment the response arrives.
     */
    private CallbackAsyncTask3.TaskCallback requestCallback = new CallbackAsyncTask3.TaskCallback<Void, JSONObject>() {
        @Override
        protected void onSuccess(JSONObject jsonObject) {
            try {
                // A null reply, or an errno other than 0 (a missing errno counts as -1), shows a
                // failure toast. The finally block still closes the refresh, and pageOffset is not
                // advanced.
                if (jsonObject == null || jsonObject.optInt("errno", -1) != 0) {
                    showToast(R.string.loading_failed);
                    return;
                }
                String data = jsonObject.optString("data");
                // The data field is parsed with the shared Gson as a list of RankingUser; a null
                // result ends handling without touching the rows.
                List list = ImageLoaderConfig.gson.fromJson(data, new TypeToken<List<RankingUser>>() {
                }.getType());
                if (list == null) {
                    return;
                }
                // This timestamp, written only after a parsed reply, feeds onResume's one-minute
                // reload check.
                PrefsStore.saveStringToFile("_time_isRankinglist",
                        System.currentTimeMillis() + "");

                // The first page replaces all rows, and its raw JSON is stored under "ranklist_"
                // plus the ranking type; loadCachedList shows that copy before the next fetch.
                if (pageOffset == 0) {
                    if (adapter != null) {
                        adapter.setItems(list);
                    }
                    PrefsStore.commitString("ranklist_" + rankingTypeName, data);
                } else if (adapter != null) {
                    adapter.addItems(list);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();

                // Advanced only after a parsed reply. For example, after the first page the offset
                // goes from 0 to 20, so the next pull-up asks for offset 20.
                pageOffset += PAGE_SIZE;
                PullToRefreshListView.dataState = 2;

            } finally {
                // Runs on every path, including the early returns. It stamps the update label,
                // closes the header, re-enables both pull directions and clears loading.
                PullToRefreshBase mListView = getListView();
                if (mListView != null) {
                    String refreshTime = formatUpdateTime(System.currentTimeMillis());
                    mListView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel(refreshTime);
                    mListView.onRefreshComplete();
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                refreshMode = PullToRefreshBase.Mode.BOTH;
                loading = false;
            }
        }
    };

    /**
     * Sends the ranking type name, offset and page size to the task as strings. Callers set
     * loading first and reset pageOffset themselves for full reloads.
     */
    private void loadPage() {
        RankingUserJsonTask task = new RankingUserJsonTask();
        task.setCallback(requestCallback);
        task.executeTask(new String[]{rankingTypeName, "" + pageOffset, "" + PAGE_SIZE});
    }

    /**
     * 先显示本地缓存的榜单，再拉取在线数据
     */
    private void loadCachedList() {
        // The cached list is shown only if it parses to a non-empty list. A fresh first page is
        // then requested, unless a load is already running or the list view does not exist yet.
        boolean hasCache = false;
        List data = null;
        String list = PrefsStore.getString("ranklist_" + rankingTypeName, "");
        if (!"".equals(list)) {
            data = ImageLoaderConfig.gson.fromJson(list,
                    new TypeToken<List<RankingUser>>() {
                    }.getType());
            hasCache = data != null && !data.isEmpty();
        }
        if (hasCache && adapter != null) {
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        }

        if (getListView() != null && !loading) {
            loading = true;
            // Resetting the offset makes the callback replace the cached rows with server data and
            // save the cache again.
            pageOffset = 0;
            loadPage();
        }
    }

    /**
     * Used when a pull arrives while a load is running. After 200 ms it closes the header and
     * re-enables both directions without touching loading, so the running request still finishes
     * normally.
     */
    private void finishRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getListView() != null) {
                    String label = formatUpdateTime(System.currentTimeMillis());
                    getListView().getLoadingLayoutProxy()
                            .setLastUpdatedLabel(label);
                    getListView().onRefreshComplete();
                    getListView().setMode(PullToRefreshBase.Mode.BOTH);
                }

                refreshMode = PullToRefreshBase.Mode.BOTH;
            }
        }, 200L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before the view exists, and is attached to the list in
        // onCreateView.
        adapter = new RankingListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView runs first because getListView() is used right after it to attach the
        // adapter.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getListView().setAdapter(adapter);
        registerRefreshReceiver();
        subscribeEvents();
        return view;
    }

    private RefreshReceiver refreshReceiver;

    /**
     * On the rankingSecondClick broadcast, puts the list into its refreshing state after 100 ms.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.rankingSecondClick)) {
                getListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getListView().setRefreshing(true);
                    }
                }, 100);
            }
        }
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.rankingSecondClick);
        refreshReceiver = new RefreshReceiver();
        // Registered on the activity, so onDestroyView must unregister it from the same activity.
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    private void subscribeEvents() {
        // The channel key is this class's name; onDestroyView unregisters with the same key and
        // observable.
        rxBus = RxBus2.getInstance().observe(RankingListFragment.class.getName());
        rxBus.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg msg) {
                if (msg.getType() == REFRESH_EVENT_TYPE) {
                    // Ignored while hidden or loading. Otherwise it limits the list to
                    // pull-from-start, shows the refresh header and reloads from offset 0.
                    if (fragmentVisible && !loading) {
                        loading = true;
                        getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        getListView().setRefreshing(true);
                        pageOffset = 0;
                        loadPage();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered and set to null, so a later call skips it.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }

        // Same teardown as stopPlayback except for the row rebind: only the adapter's playing
        // position is reset.
        AudioPlayerManager.getInstance().setListener(null);
        AudioPlayerManager.getInstance().unregister();
        ((BaseFragmentActivity) getActivity()).unregisterHeadsetReceiver();

        DownloadCache.getInstance().cancelDownloads();
        if (adapter != null) {
            adapter.setPlayingPosition(-1);
        }
        if (rxBus != null) {
            RxBus2.getInstance().unregister(RankingListFragment.class.getName(), rxBus);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Any tap on a RankingUser row stops current playback first, even when no profile opens.
        Object item = parent.getAdapter().getItem(position);
        if (item != null && item instanceof RankingUser) {
            stopPlayback();

            RankingUser user = (RankingUser) item;
            //隐身且不是自己不跳转
            if ((user.getRanking_invisible().equals("1") && SharePreferenceHelp
                    .getInstance(ApplicationBase.instance).getStringValue("userid")
                    .equals(user.getUserid())) || user.getRanking_invisible().equals("0")) {
                // Copies the row's fields into UserBaseInfo for the profile screen; the row's
                // duration becomes signsoundtime.
                UserBaseInfo userInfo = new UserBaseInfo();
                userInfo.setUserid(user.getUserid());
                userInfo.setAge(user.getAge());
                userInfo.setAvatar(user.getAvatar());
                userInfo.setGender(user.getGender());
                userInfo.setNickname(user.getNickname());
                userInfo.setSignsound(user.getSignsound());
                userInfo.setSignsoundtime(user.getDuration());
                userInfo.setSigntext(user.getSigntext());

                ActivityLauncher.openUserProfile(getActivity(), user.getUserid(), userInfo);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when more than 60000 ms have passed since the stored timestamp, which is
        // parsed with StringUtils2.parseLongOrZero.
        String lastReflashTime = PrefsStore.getStringFromFile("_time_isRankinglist");
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - StringUtils2.parseLongOrZero(lastReflashTime) > 60000) {
            loadCachedList();
            ApplicationBase.fullScreenFlag = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Uses the pattern month-day hour:minute; an input of 0 returns an empty string.
     */
    private String formatUpdateTime(long updateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String datetime = "";
        if (0l == updateTime) {
            return datetime;
        }

        return sdf.format(new Date(updateTime));
    }

    /**
     * Request code 8601 ties the reply to the check in onSuccess3; the user id is the only
     * argument.
     */
    private void requestSignCheck(String user_id) {
        WeakCallbackAsyncTask callbackAsyncTask =
                new WeakCallbackAsyncTask(
                        this, 8601);
        callbackAsyncTask.executeTask(new String[]{user_id});
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> result) {

    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> result) {
        // errno 0 plays the saved playUrl at playPosition. Otherwise, if the reply carries a
        // dialog, the playUserVoice preference is set to false and DialogHelper handles the dialog
        // button. Exceptions are printed and ignored.
        if (requestCode == 8601) {
            String jsonString = (String) result.get("result");
            try {
                if (StringUtils2.isEmptyValue(jsonString)) {
                    return;
                }
                JSONObject jsonObject = JsonUtils.parseJsonObject(jsonString, false);
                if (jsonObject != null) {
                    if (jsonObject.optInt("errno") == 0) {
                        playAudio(playUrl, playPosition);
                    } else {
                        String dialog = jsonObject.optString("dialog");
                        DialogButton dialogButton = new Gson().fromJson(dialog, DialogButton.class);
                        if (dialogButton != null) {
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.handleButtonClick(getActivity(), 0, "", dialogButton);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> result) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> result) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When idle, reloads from offset 0; when busy, only closes the header after a delay.
        if (!loading) {
            loading = true;
            pageOffset = 0;
            loadPage();
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Continues from the current pageOffset without resetting it, so the callback appends the
        // next page.
        if (!loading) {
            loading = true;
            loadPage();
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onUserVisibilityChanged(boolean needLoad, boolean visible) {
        // Becoming visible closes a leftover refresh header once a load has set refreshMode to
        // BOTH, then re-enables both directions; becoming hidden stops audio. needLoad triggers
        // the cache-then-fetch path.
        this.fragmentVisible = visible;
        if (visible) {
            PullToRefreshBase mListView = getListView();
            if (mListView != null) {
                if (refreshMode == PullToRefreshBase.Mode.BOTH) {
                    mListView.onRefreshComplete();
                }
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            stopPlayback();
        }

        if (needLoad) {
            loadCachedList();
        }
    }

    /**
     * Detaches the player listener, unregisters the player and headset receiver, and cancels
     * downloads. It then rebinds the row that was playing so it shows the play icon again.
     */
    private void stopPlayback() {

        AudioPlayerManager.getInstance().setListener(null);
        AudioPlayerManager.getInstance().unregister();
        // The null check lets this run when the fragment has no activity.
        if (getActivity() != null)
            ((BaseFragmentActivity) getActivity()).unregisterHeadsetReceiver();

        DownloadCache.getInstance().cancelDownloads();
        if (adapter != null) {
            int prevPosition = adapter.getPlayingPosition();
            adapter.setPlayingPosition(-1);
            refreshVisibleItems(new int[]{prevPosition});
        }
    }

    private void playAudio(String url, int position) {
        // Any current clip is stopped first, so at most one row plays. The listener sends audio to
        // the earpiece when near, and when far to the speaker unless a wired headset is on.
        stopPlayback();

        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onNear() {
                ((BaseFragmentActivity) getActivity()).setSpeakerOutput(false);
            }

            @Override
            public void onFar() {
                if (!SoundManager.getInstance().isWiredHeadsetOn()) {
                    ((BaseFragmentActivity) getActivity()).setSpeakerOutput(true);
                } else {
                    ((BaseFragmentActivity) getActivity()).setSpeakerOutput(false);
                }
            }
        });

        AudioPlayerManager.getInstance().register();
        ((BaseFragmentActivity) getActivity()).registerHeadsetReceiver();
        // A download error and a finished playback both end in stopPlayback, which also resets the
        // row's icon.
        DownloadCache.getInstance().requestFile(url, new DownloadCache.DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code) {
                stopPlayback();
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onFinish() {
                stopPlayback();
            }
        });

        // Both the old and new rows are rebound. For example, switching from row 2 to row 5
        // redraws both; a previous value of -1 is skipped in refreshVisibleItems.
        if (adapter != null) {
            int prevPosition = adapter.getPlayingPosition();
            adapter.setPlayingPosition(position);
            refreshVisibleItems(new int[]{prevPosition, position});
        }


    }

    /**
     * An empty URL does nothing. When the check_signsound preference is "1", playback waits for
     * the server check; otherwise it starts right away.
     */
    public void playSignAudio(String url, int position, String userId) {
        if (StringUtils2.isEmptyValue(url)) {
            return;
        }
        this.playUrl = url;
        this.playPosition = position;

        String checkSignsound = PrefsStore.getString("check_signsound", "0");
        if (StringUtils2.isNotEmptyValue(checkSignsound) && checkSignsound.equals("1")) {
            requestSignCheck(userId);
        } else {
            playAudio(url, position);
        }
    }

    /**
     * Tapping the row that is already playing stops it; tapping any other row starts that row's
     * clip.
     */
    public void onSignAudioClicked(int position, View view, RankingUser item) {
        switch (view.getId()) {
            case R.id.audioSignLayout:
                if (adapter != null && adapter.getPlayingPosition() == position) {
                    stopPlayback();
                    return;
                }
                playSignAudio(item.getSignsound(), position, item.getUserid());
                break;
        }
    }

    /**
     * Rebinds only the given adapter positions that are on screen, by calling getView with the
     * existing child view, instead of redrawing the whole list; posted to the UI thread because it
     * touches views.
     */
    private void refreshVisibleItems(final int... positions) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PullToRefreshBase mListView = getListView();
                if (mListView == null) {
                    return;
                }

                ListView listView = (ListView) mListView.getRefreshableView();
                int firstVisible = listView.getFirstVisiblePosition();
                int lastVisible = listView.getLastVisiblePosition();

                for (int i = firstVisible; i <= lastVisible; ++i) {
                    for (int j = 0; j < positions.length; ++j) {
                        int pos = positions[j];
                        // Negative positions such as the -1 "nothing playing" value are skipped.
                        if (pos < 0) {
                            continue;
                        }

                        // Header views shift list indexes. With one header, adapter position 3 is
                        // list index 4, and its child is at index 4 minus firstVisible.
                        int itemPos = pos + listView.getHeaderViewsCount();
                        if (itemPos >= 0 && itemPos == i) {
                            View convertView = listView.getChildAt(i - firstVisible);
                            if (adapter != null) {
                                adapter.getView(i - listView.getHeaderViewsCount(), convertView, listView);
                            }
                        }
                    }
                }
            }
        });
    }
}
