/*
 * Shows a profile card for one user inside a live room and offers actions on that user that depend
 * on the viewer's role. onCreate reads the role, user, host and room ids from the arguments and
 * builds the image options and helpers. onCreateView binds the views, picks which action buttons
 * show, renders any cached profile JSON at once, then starts a network load. Results come back
 * through onSuccess3, keyed by a mark number: profile data is cached and parsed into the views,
 * and follow or unfollow results update followState, the local follow record and a broadcast.
 * Button taps open other screens, send broadcasts, or forward numbered events to the EventCallback
 * given to setListener.
 */
package com.obdario.live.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.AppGlobals;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.asynctask.DynamicRequestTask;
import com.obdario.live.asynctask.LiveFollowAsyncTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FocusTask;
import com.obdario.searchcache.FriendDataManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ResultListener2 so the request tasks it creates can call back into onSuccess3 with
 * their mark. Of these callbacks only onSuccess3 has a body; onError3, onProgress, onStart2,
 * onStateChanged and onFinish are empty, as is onItemClick.
 */
public class LiveUserInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener2 {
    public static boolean isShowing;
    private TextView forbiddenView;
    private ImageView headerImage;
    private ImageView watchImage;
    private ImageView carImage;
    private FrameLayout infoLayout;
    private TextView reportView;
    private ImageView closeView;
    private LinearLayout buttonLayout;
    private FrameLayout totalLayout;
    private RelativeLayout sexLayout;
    private TextView nameView;

    private TextView ageView;
    private TextView idView;
    private TextView signView;
    /**
     * Holds the last profile parsed by parseUserInfo. It stays null until cached or network data
     * has been parsed, so the click handlers check it before reading the avatar, nickname, watch
     * user or control flag.
     */
    private LiveUsersEntity userEntity = null;
    private TextView infoView;//个人简介
    private TextView atView;
    private TextView warnView;
    private TextView followView;
    private TextView outView;
    private ImageView outImage;
    private ImageView managerImage;
    private ImageView infoImage;
    private ImageView atImage;
    private ImageView warnImage;
    private ImageView forbiddenImage;
    private ImageView giftImage;
    private TextView managerView;
    private TextView giftView;
    private TextView fansView, tuhaoView, charmView, xingguangView;
    private ImageView levelImage, tuhaoImage, goldImage;//等级图标
    private ImageView xingguangImage;

    private ImageView nobleImage;

    /**
     * The fields below start out empty but are overwritten from the arguments in onCreate, where
     * they can become null if a key is absent. Null-safe checks like StringUtil.isNotEmpty guard
     * the later uses.
     */
    private String userId = "";
    private String playerId = "";//直播间真实房主id
    private String roomId = "";
    /**
     * onCreateView compares this role string with "10", "0", "1" and "20" to choose the buttons.
     * Any other value, including null, leaves every button at its layout default.
     */
    private String role = "";

    /**
     * Built once in onCreate and reused for every avatar load, both the user's and the watch
     * user's.
     */
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions iconOptions = null;
    /**
     * Local follow store. It is written after each successful follow or unfollow, and when a
     * parsed profile reports isfollow "1", always with a timestamp from dateFormat.
     */
    private FriendDataManager followDao = null;
    private SimpleDateFormat dateFormat = null;
    /**
     * Follow flag of the shown user as last reported. The follow button unfollows when this holds
     * any value other than empty or "0", and follows otherwise.
     */
    private String followState = "";

    private int retryCount = 0;

    /**
     * Keyed by VIP level string. parseUserInfo looks up the user's viewlevel here and checks
     * whether that entry has an image list.
     */
    private Map<String, VipImage> vipImageMap = null;

    /**
     * Turns a tuhao honor value into an icon URL in parseUserInfo.
     */
    private WealthGrade wealthGrade;

    /**
     * Loaded from ServerInfoParser in onCreate. parseUserInfo only checks whether it is null.
     */
    private Map<String, Map<String, VipImage>> goldMap = null;

    /**
     * Receives numbered events (110, 111, 112, 113, 116 and 203) from the action buttons and the
     * forbid dialogs. Every call site checks it for null, so without setListener those buttons do
     * nothing, except the at button, which shows a toast instead.
     */
    private EventCallback listener;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        role = args.getString("Role");
        userId = args.getString("liveUserId");
        playerId = args.getString("livePlayerid");
        roomId = args.getString("liveRoomid");
        // The VIP and gold image maps are read once per creation and then reused for every later
        // parse, whether it comes from the cache or the network.
        ServerInfoParser serverDataJson = new ServerInfoParser();
        vipImageMap = serverDataJson.getVipImages();
        wealthGrade = new WealthGrade();
        goldMap = serverDataJson.getGoldImageMap();
        if (avatarOptions == null) {
            // Avatars are decoded as RGB_565, scaled exactly and drawn round by
            // CircleBitmapDisplayer, with both memory and disk caching on.
            avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (iconOptions == null) {
            // Used for the car and star-light icons: the default bitmap config and no circle crop,
            // with the same caching.
            iconOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (followDao == null) {
            followDao = new FriendDataManager();
        }
        if (dateFormat == null) {
            // Timestamp pattern for follow records written through followDao. It uses the device's
            // default locale and time zone.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_userinfo, container, false);
        totalLayout = rootView.findViewById(R.id.layout_live_info_total);
        infoLayout = rootView.findViewById(R.id.layout_live_info);
        reportView = rootView.findViewById(R.id.tv_info_report);
        closeView = rootView.findViewById(R.id.tv_info_close);
        buttonLayout = rootView.findViewById(R.id.layout_btn_total);
        // The sex and age views are looked up through the com.zq.ms R class rather than the app's
        // own R.
        sexLayout = rootView.findViewById(com.zq.ms.R.id.ll_user_sex);
        nameView = rootView.findViewById(R.id.tv_name);
        // The name and id start INVISIBLE, so they still take layout space. They become visible
        // only when parseUserInfo has a nickname or a username to show.
        nameView.setVisibility(View.INVISIBLE);
        ageView = rootView.findViewById(com.zq.ms.R.id.tv_user_age);
        idView = rootView.findViewById(R.id.tv_id);
        idView.setVisibility(View.INVISIBLE);
        signView = rootView.findViewById(R.id.tv_info_sign);
        managerView = rootView.findViewById(R.id.tv_info_manager);
        infoView = rootView.findViewById(R.id.tv_info_info);
        atView = rootView.findViewById(R.id.tv_info_at);
        warnView = rootView.findViewById(R.id.tv_info_warn);
        followView = rootView.findViewById(R.id.tv_info_follow);
        outView = rootView.findViewById(R.id.tv_info_out);
        giftView = rootView.findViewById(R.id.tv_info_gift);
        forbiddenView = rootView.findViewById(R.id.tv_info_forbidden);
        managerImage = rootView.findViewById(R.id.img_info_manager);
        infoImage = rootView.findViewById(R.id.img_info_info);
        atImage = rootView.findViewById(R.id.img_info_at);
        headerImage = rootView.findViewById(R.id.live_info_header);
        watchImage = rootView.findViewById(R.id.live_info_header_watch);
        carImage = rootView.findViewById(R.id.live_info_header_car);
        levelImage = rootView.findViewById(R.id.img_level);
        tuhaoImage = rootView.findViewById(R.id.img_tuhao);
        goldImage = rootView.findViewById(R.id.img_glod);
        xingguangImage = rootView.findViewById(R.id.img_xinguang_level);
        warnImage = rootView.findViewById(R.id.img_info_warn);
        forbiddenImage = rootView.findViewById(R.id.img_info_forbidden);
        outImage = rootView.findViewById(R.id.img_info_out);
        giftImage = rootView.findViewById(R.id.img_info_gift);
        nobleImage = rootView.findViewById(R.id.live_info_noble);
        fansView = rootView.findViewById(R.id.tv_fensi);
        tuhaoView = rootView.findViewById(R.id.tv_tuhao);
        charmView = rootView.findViewById(R.id.tv_meili);
        xingguangView = rootView.findViewById(R.id.tv_xingguang);
        // Every clickable view shares clickListener, which dispatches on the view id.
        headerImage.setOnClickListener(clickListener);
        watchImage.setOnClickListener(clickListener);
        carImage.setOnClickListener(clickListener);
        // infoLayout's id has no case in the switch, so its listener only returns. A tap on
        // totalLayout sends the close broadcast.
        infoLayout.setOnClickListener(clickListener);
        totalLayout.setOnClickListener(clickListener);
        atView.setOnClickListener(clickListener);
        reportView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        infoView.setOnClickListener(clickListener);
        warnView.setOnClickListener(clickListener);
        followView.setOnClickListener(clickListener);
        outView.setOnClickListener(clickListener);
        forbiddenView.setOnClickListener(clickListener);
        managerView.setOnClickListener(clickListener);
        giftView.setOnClickListener(clickListener);
        // Hides the report option when the card shows the viewer's own profile.
        if (StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
            reportView.setVisibility(View.INVISIBLE);
        }
        // For roles "10", "1" and "20", viewing your own card hides the whole button row. For role
        // "0" your own card keeps only the info button. Other role values skip this block
        // entirely.
        if (StringUtil.isNotEmpty(role)) {
            if ("10".equals(role)) {
                if (StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    buttonLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Role "10" on someone else's card shows follow, manager and at, and hides
                    // info, warn, out and forbidden.
                    infoView.setVisibility(View.GONE);
                    warnView.setVisibility(View.GONE);
                    followView.setVisibility(View.VISIBLE);
                    outView.setVisibility(View.GONE);
                    outImage.setVisibility(View.GONE);
                    managerView.setVisibility(View.VISIBLE);
                    managerImage.setVisibility(View.VISIBLE);
                    forbiddenView.setVisibility(View.GONE);
                    atView.setVisibility(View.VISIBLE);
                    atImage.setVisibility(View.VISIBLE);
                }
            } else if ("0".equals(role)) {
                if (StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    // Role "0" on your own card shows info and hides warn, follow, out, forbidden
                    // and at.
                    infoView.setVisibility(View.VISIBLE);
                    warnView.setVisibility(View.GONE);
                    followView.setVisibility(View.GONE);
                    outView.setVisibility(View.GONE);
                    outImage.setVisibility(View.GONE);
                    forbiddenView.setVisibility(View.GONE);
                    atView.setVisibility(View.GONE);
                    atImage.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.VISIBLE);
                    warnView.setVisibility(View.GONE);
                    followView.setVisibility(View.VISIBLE);
                    outView.setVisibility(View.GONE);
                    outImage.setVisibility(View.GONE);
                    forbiddenView.setVisibility(View.GONE);
                    // When the shown user is the room's player (playerId equals userId), gift
                    // replaces at; otherwise at shows and gift hides. For example, playerId "500"
                    // with userId "500" shows gift, while userId "501" shows at.
                    if (StringUtil.isNotEmpty(userId) && StringUtil.isNotEmpty(playerId) && playerId.equals(userId)) {
                        giftImage.setVisibility(View.VISIBLE);
                        giftView.setVisibility(View.VISIBLE);
                        atView.setVisibility(View.GONE);
                        atImage.setVisibility(View.GONE);
                    } else {
                        atView.setVisibility(View.VISIBLE);
                        atImage.setVisibility(View.VISIBLE);
                        giftImage.setVisibility(View.GONE);
                        giftView.setVisibility(View.GONE);
                    }
                }
            } else if ("1".equals(role)) {
                if (StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    buttonLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Role "1" on someone else's card hides info and shows warn and follow. It
                    // then shows forbidden when the shown user is the player and out for anyone
                    // else.
                    infoView.setVisibility(View.GONE);
                    infoImage.setVisibility(View.GONE);
                    warnView.setVisibility(View.VISIBLE);
                    warnImage.setVisibility(View.VISIBLE);
                    followView.setVisibility(View.VISIBLE);
                    if (StringUtil.isNotEmpty(userId) && StringUtil.isNotEmpty(playerId) && playerId.equals(userId)) {
                        forbiddenView.setVisibility(View.VISIBLE);
                        forbiddenImage.setVisibility(View.VISIBLE);
                        outView.setVisibility(View.GONE);
                        outImage.setVisibility(View.GONE);
                    } else {
                        forbiddenView.setVisibility(View.GONE);
                        forbiddenImage.setVisibility(View.GONE);
                        outView.setVisibility(View.VISIBLE);
                        outImage.setVisibility(View.VISIBLE);
                    }
                }
            } else if ("20".equals(role)) {
                if (StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    buttonLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Role "20" on someone else's card shows info, out and at, and hides warn,
                    // follow and forbidden.
                    infoView.setVisibility(View.VISIBLE);
                    infoImage.setVisibility(View.VISIBLE);
                    warnView.setVisibility(View.GONE);
                    warnImage.setVisibility(View.GONE);
                    followView.setVisibility(View.GONE);
                    outView.setVisibility(View.VISIBLE);
                    forbiddenView.setVisibility(View.GONE);
                    forbiddenImage.setVisibility(View.GONE);
                    atView.setVisibility(View.VISIBLE);
                }
            }
        }
        // onSuccess3 stores the profile JSON under "LIVE_USERINFO" plus the user id, so user "42"
        // is cached under "LIVE_USERINFO42". Rendering the cache here fills the card before the
        // network answers.
        if (StringUtil.isNotEmpty(userId)) {
            String cache = PrefsStore.getString("LIVE_USERINFO" + userId, "");
            if (StringUtil.isNotEmpty(cache)) {
                parseUserInfo(cache);
            }
        }
        // The request is sent even after a cache hit. Its reply, with mark 100, overwrites both
        // the cache and the views in onSuccess3.
        loadUserInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Whether the given id belongs to the logged-in user
    private boolean isSelf(String userId) {
        // Returns false when no user is logged in, when the logged-in id is empty, or when the
        // argument is empty; otherwise it compares the ids exactly. The click handlers pass
        // playerId, so their profile, car and watch taps are skipped when the viewer's id equals
        // playerId.
        return ApplicationBase.getUserInfo() != null && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid()) && StringUtil.isNotEmpty(userId)
                && userId.equals(ApplicationBase.getUserInfo().getUserid());
    }

    @Override
    public void onSuccess3(int mark, Map<String, Object> map) {
        if (mark == 100) {
            String resultStr = (String) map.get("resultStr");
            if (StringUtil.isNotEmpty(resultStr)) {
                // Any non-empty reply is cached, even one whose errno is not 0; parseUserInfo then
                // shows that error as a toast. An empty reply leaves both the cache and the views
                // as they were.
                if (StringUtil.isNotEmpty(userId)) {
                    PrefsStore.putString("LIVE_USERINFO" + userId, resultStr);
                }
                parseUserInfo(resultStr);
            }
        } else if (mark == 101) {
            String errno = (String) map.get("errno");
            // errno must be exactly "0". The isfollowed value is then kept as followState, saved
            // to followDao with the current time, shown as the followed label in black, and
            // announced with focus true.
            if (StringUtil.isNotEmpty(errno) && "0".equals(errno)) {
                String isFollowed = (String) map.get("isfollowed");
                if (StringUtil.isNotEmpty(isFollowed)) {
                    followState = isFollowed;
                    if (followDao != null) {
                        followDao.saveFollow(userId, isFollowed, dateFormat.format(new Date()));
                    }
                    if (followView != null) {
                        followView.setText("已关注");
                        followView.setTextColor(Color.parseColor("#ff000000"));
                    }
                    broadcastFollowState(true);
                }
            }
        } else if (mark == 102) {
            // The map must hold a Boolean under "suc", because a missing value throws when
            // unboxed. On success the follow record is cancelled with state "0", the button goes
            // back to its follow label and skin color, and a focus false broadcast goes out. The
            // server message is shown as a toast either way.
            boolean isFollowed2 = ((Boolean) map.get("suc")).booleanValue();
            String resultStr2 = (String) map.get("result");
            if (isFollowed2) {
                if (followDao != null) {
                    followDao.cancelFollow(userId, "0", dateFormat.format(new Date()));
                }
                if (followView != null) {
                    followView.setText("关注");
                }
                followView.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
                followState = "0";
                broadcastFollowState(false);
            }
            CommonUtils.showJsonToast(resultStr2);
        } else if (mark == 103) {
            try {
                String r = (String) map.get("resultStr");
                // errno defaults to -1 when absent, so only an explicit 0 counts. getString throws
                // if isfollowed is missing; any JSON error lands in the catch, which prints it and
                // skips the toast.
                JSONObject json = new JSONObject(r);
                if ((json.has("errno") ? json.getInt("errno") : -1) == 0) {
                    String isFollowed = json.getString("isfollowed");
                    if (StringUtil.isNotEmpty(isFollowed)) {
                        followState = isFollowed;
                        if (followDao != null) {
                            followDao.saveFollow(userId, isFollowed, dateFormat.format(new Date()));
                        }
                        if (followView != null) {
                            followView.setText("已关注");
                            followView.setTextColor(Color.parseColor("#ff000000"));
                        }
                        broadcastFollowState(true);
                    }
                }
                CommonUtils.showJsonToast(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host must call this before the event-forwarding buttons and dialogs can act, because the
     * fragment never sets the listener itself.
     */
    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    /**
     * Sends the liveFocusCancelFocus broadcast through the application instance, with the extra
     * focus true after a follow and false after an unfollow.
     */
    private void broadcastFollowState(boolean focus){
        Intent intent = new Intent(BroadcastActions.liveFocusCancelFocus);
        intent.putExtra("focus", focus);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Expects a server envelope with errno, content and data. Unparseable input does nothing. A
     * missing errno, or one other than "0", shows content as a toast, or a fixed network-error
     * text when content is empty. Otherwise data is mapped to LiveUsersEntity with the shared Gson
     * and each part of the card is filled.
     */
    private void parseUserInfo(String resultStr) {
        JSONObject jsonObject;
        if (StringUtil.isNotEmpty(resultStr) && (jsonObject = JsonUtils.parseJsonObject(resultStr, false)) != null) {
            String errno = jsonObject.optString("errno");
            String content = jsonObject.optString("content");
            if (StringUtil.isEmpty(errno) || !"0".equals(errno)) {
                DialogToast.makeToast(getActivity(), StringUtil.isEmpty(content) ? "网络错误" : content, 3);
            } else {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    // The data object is turned back into a string and read by Gson, so
                    // LiveUsersEntity's field mapping decides which keys are used.
                    userEntity = (LiveUsersEntity) ImageLoaderConfig.gson.fromJson(dataObject.toString(), new TypeToken<LiveUsersEntity>() {
                    }.getType());
                    if (userEntity != null) {
                        if (StringUtil.isNotEmpty(userEntity.getAvatar())) {
                            ImageLoader.getInstance().displayImage(userEntity.getAvatar(), headerImage, avatarOptions);
                        }
                        // The watch avatar and car picture are hidden when absent, so a later
                        // parse clears what an earlier one showed.
                        if (StringUtil.isNotEmpty(userEntity.getWatchavatar())) {
                            ImageLoader.getInstance().displayImage(userEntity.getWatchavatar(), watchImage, avatarOptions);
                            watchImage.setVisibility(View.VISIBLE);
                        } else {
                            watchImage.setVisibility(View.GONE);
                        }
                        if (userEntity.getCar() != null && StringUtil.isNotEmpty(userEntity.getCar().getPic())) {
                            ImageLoader.getInstance().displayImage(userEntity.getCar().getPic(), carImage, iconOptions);
                            carImage.setVisibility(View.VISIBLE);
                        } else {
                            carImage.setVisibility(View.GONE);
                        }
                        if (StringUtil.isNotEmpty(userEntity.getNickname())) {
                            nameView.setTextColor(ApplicationUtils.getColorDefault(R.color.black));
                            nameView.setText(userEntity.getNickname());
                            nameView.setVisibility(View.VISIBLE);
                        }
                        // The sex block shows only when an age is present, so a gender without an
                        // age is never shown. Gender "1" and "2" pick the two small sex
                        // backgrounds, and any other value clears the background.
                        if (StringUtil.isNotEmpty(userEntity.getAge())) {
                            ageView.setText(userEntity.getAge());
                            ageView.setVisibility(View.VISIBLE);
                            if (StringUtil.isNotEmpty(userEntity.getAge())) {
                                if ("1".equals(userEntity.getGender())) {
                                    sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                                } else if ("2".equals(userEntity.getGender())) {
                                    sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                                } else {
                                    sexLayout.setBackgroundDrawable(null);
                                }
                            }
                            sexLayout.setVisibility(View.VISIBLE);
                        } else {
                            sexLayout.setVisibility(View.GONE);
                        }
                        // The star-light icon is shown only for a level that is neither empty nor
                        // "0". The image is loaded only when an icon URL exists, but the view is
                        // made visible either way.
                        if (userEntity.getXingguang() != null && StringUtil.isNotEmpty(userEntity.getXingguang().getLevel()) && !"0".equals(userEntity.getXingguang().getLevel())) {
                            if (StringUtil.isNotEmpty(userEntity.getXingguang().getIcon())) {
                                ImageLoader.getInstance().displayImage(userEntity.getXingguang().getIcon(), xingguangImage, iconOptions);
                            }
                            xingguangImage.setVisibility(View.VISIBLE);
                        }
                        if (StringUtil.isEmpty(userEntity.getViplevel()) || userEntity.getViplevel().equals("0") || vipImageMap == null || vipImageMap.get(userEntity.getViplevel()) == null || StringUtil.isEmpty(vipImageMap.get(userEntity.getViplevel()).getImg_list())) {
                            levelImage.setImageBitmap(null);
                            levelImage.setVisibility(View.GONE);
                        } else {
                            levelImage.setVisibility(View.GONE);
                        }
                        // An empty or "0" tuhao honor clears and hides the icon. Otherwise
                        // WealthGrade maps the honor to a URL, and the icon shows, loaded with
                        // AppConstants.RGB565_OPTIONS, only when that URL is non-empty.
                        if (StringUtil.isEmpty(userEntity.getTuhao_honor()) || userEntity.getTuhao_honor().equals("0")) {
                            tuhaoImage.setImageBitmap(null);
                            tuhaoImage.setVisibility(View.GONE);
                        } else {
                            wealthGrade.getWealthUrl(userEntity.getTuhao_honor());
                            if (StringUtil.isNotEmpty(wealthGrade.getWealthUrl(userEntity.getTuhao_honor()))) {
                                tuhaoImage.setVisibility(View.VISIBLE);
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(userEntity.getTuhao_honor()), tuhaoImage, AppConstants.RGB565_OPTIONS);
                            } else {
                                tuhaoImage.setVisibility(View.GONE);
                            }
                        }
                        if (StringUtil.isEmpty(userEntity.getGoldlevel()) || userEntity.getGoldlevel().equals("0") || goldMap == null) {
                            goldImage.setImageBitmap(null);
                            goldImage.setVisibility(View.GONE);
                        } else {
                            goldImage.setVisibility(View.GONE);
                        }
                        // How the noble icon is drawn, including the case of an empty or null
                        // level, is left to CommonUtils.showNobleIcon.
                        CommonUtils.showNobleIcon(getActivity(), nobleImage, userEntity.getNobility_level());
                        if (StringUtil.isNotEmpty(userEntity.getUsername())) {
                            // The id line joins the helper's label, a colon and the username. For
                            // example, label "ID" and username "12345" give "ID: 12345".
                            idView.setText(AppGlobals.getHelper().getIdLabel() + ": " + userEntity.getUsername());
                            idView.setTextColor(ApplicationUtils.getColorDefault(R.color.black_background_50));
                            idView.setVisibility(View.VISIBLE);
                        }
                        if (StringUtil.isNotEmpty(userEntity.getSigntext())) {
                            signView.setTextColor(ApplicationUtils.getColorDefault(R.color.black_background_50));
                            signView.setText(userEntity.getSigntext());
                            signView.setVisibility(View.VISIBLE);
                        } else {
                            signView.setVisibility(View.GONE);
                        }
                        // isfollow "1" counts as followed: it is recorded in followDao and shows
                        // the followed label in black. Any other non-empty value shows the follow
                        // label in skin color. followState takes the raw value in both cases, and
                        // the follow tap treats any value other than empty or "0" as followed.
                        if (StringUtil.isNotEmpty(userEntity.getIsfollow())) {
                            followState = userEntity.getIsfollow();
                            if ("1".equals(followState)) {
                                if (followDao != null) {
                                    followDao.saveFollow(userId, followState, dateFormat.format(new Date()));
                                }
                                if (followView != null) {
                                    followView.setText("已关注");
                                    followView.setTextColor(Color.parseColor("#ff000000"));
                                }
                            } else if (followView != null) {
                                followView.setText("关注");
                                followView.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
                            }
                        }
                        // When present, the control flag is broadcast as liveSetControlStr with
                        // the extra control. The manager button also passes it to the listener.
                        if (StringUtil.isNotEmpty(userEntity.getIscontrol())) {
                            Intent intent = new Intent(BroadcastActions.liveSetControlStr);
                            intent.putExtra("control", userEntity.getIscontrol());
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                        // Empty counters show "0". The star-light value keeps its earlier text
                        // when the entity has no xingguang object.
                        tuhaoView.setText(StringUtil.isEmpty(userEntity.getTuhao_value()) ? "0" : userEntity.getTuhao_value());
                        fansView.setText(StringUtil.isEmpty(userEntity.getFriend_num()) ? "0" : userEntity.getFriend_num());
                        charmView.setText(StringUtil.isEmpty(userEntity.getCharm_value()) ? "0" : userEntity.getCharm_value());
                        if (userEntity.getXingguang() != null) {
                            xingguangView.setText(!StringUtil.isEmpty(userEntity.getXingguang().getValue()) ? userEntity.getXingguang().getValue() : "0");
                        }
                    }
                }
            }
        }
    }

    private void loadUserInfo() {
        // Mark 100 sends the reply to the profile branch of onSuccess3. The user and room ids are
        // the task's arguments.
        new DynamicRequestTask(this, 100).executeTask(userId, roomId);
    }

    private void followUser() {
        // Passes the user and room ids. This task is built without a mark, unlike the profile and
        // unfollow requests.
        new LiveFollowAsyncTask(this).executeTask(userId, roomId);
    }

    private void unfollowUser() {
        // Mark 102 sends the reply to the unfollow branch. String.valueOf turns a null userId into
        // the text "null" rather than passing null.
        new FocusTask(this, 102).executeTask(String.valueOf(userId));
    }

    /**
     * Asks for confirmation and, on OK, forwards event 112 with userId to the listener. The
     * forbidden button sends that same event directly.
     */
    private void showForbidConfirmDialog() {
        CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(getActivity());
        customDialogs.setTitle("温馨提示");
        customDialogs.setMessageText("是否确定对该直播进行禁播操作？");
        customDialogs.setCancelable(true);
        customDialogs.setButtonTexts("退出", "取消", null);
        customDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pickType, CustomObdarioDialogs dialog, Object target, Object source) {
                // Only the OK pick forwards the event; cancel or dismiss does nothing.
                if (DialogEnum.DialogPick.ok.equals(pickType) && LiveUserInfoFragment.this.listener != null) {
                    LiveUserInfoFragment.this.listener.onEventWithArgs(112, userId, 0, 0);
                }
            }
        });
        customDialogs.show();
    }

    /**
     * Gives the same confirmation as showForbidConfirmDialog, but as a LiveTipsFragmentDialog.
     * Cancel does nothing. getActivity() must be non-null when this is called, because its
     * fragment manager shows the dialog.
     */
    private void showForbidTipsDialog() {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setSwitchText("是否确定对该直播进行禁播操作？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String str) {
                if (LiveUserInfoFragment.this.listener != null) {
                    LiveUserInfoFragment.this.listener.onEventWithArgs(112, userId, 0, 0);
                }
            }

            @Override
            public void cancel() {
            }
        });
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    public void onError3(int i, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int i, Map<String, Object> map) {
    }

    @Override
    public void onStart2(int i, Map<String, Object> map) {
    }

    @Override
    public void onStateChanged(boolean z) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Single handler for every tappable view, dispatching on the view id. Every case returns, so
     * none falls through, and ids without a case do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_info_header:
                    // Opens the shown user's profile with source "live" and code 11, unless the
                    // viewer's id equals playerId. The parsed avatar is passed when there is one,
                    // or an empty string otherwise.
                    if (!isSelf(playerId)) {
                        UserProfileNavigator.openUserInfoWithSource((Context) getActivity(), userId, "live", userEntity != null ? userEntity.getAvatar() : "", 11);
                        return;
                    }
                    return;
                case R.id.live_info_header_car:
                    if (!isSelf(playerId)) {
                        // Opens the car store screen. No user or car data is put on the intent.
                        Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                        startActivity(intent);
                        return;
                    }
                    return;
                case R.id.live_info_header_watch:
                    if (!isSelf(playerId)) {
                        // Opens the profile of the watch user named in the entity. It does nothing
                        // before data loads or when no watch user id is present.
                        if (userEntity != null && StringUtil.isNotEmpty(userEntity.getWatchuserid())) {
                            UserProfileNavigator.openUserInfo(getActivity(), userEntity.getWatchuserid(), "live", userEntity != null ? userEntity.getAvatar() : "");
                            return;
                        }
                        return;
                    }
                    return;
                case R.id.layout_live_info_total: {
                    // Sends closeNotice with index 12, the same broadcast the close button sends.
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 12);
                    ApplicationBase.instance.sendBroadcast(intent);
                    return;
                }
                case R.id.tv_info_manager:
                    if (listener != null) {
                        // Event 116 carries userId and the control flag, or an empty string before
                        // data loads or when the flag is empty.
                        listener.onEventWithArgs(116, userId, userEntity != null && StringUtil.isNotEmpty(userEntity.getIscontrol()) ? userEntity.getIscontrol() : "", 0);
                        return;
                    }
                    return;
                case R.id.tv_info_info:
                    if (!isSelf(playerId)) {
                        UserProfileNavigator.openUserInfoWithSource((Context) getActivity(), userId, "live", userEntity != null ? userEntity.getAvatar() : "", 11);
                        return;
                    }
                    return;
                case R.id.tv_info_at:
                    if (listener != null && userEntity != null) {
                        // Event 113 passes the whole entity. Before any profile has been parsed,
                        // or without a listener, a toast shows instead.
                        listener.onEventWithArgs(113, userEntity, 0, 0);
                        return;
                    } else {
                        DialogToast.makeToast(getActivity(), "对象为空", 3);
                        return;
                    }
                case R.id.tv_info_warn:
                    if (listener != null) {
                        listener.onEventWithArgs(110, userId, 0, 0);
                        return;
                    }
                    return;
                case R.id.tv_info_forbidden:
                    if (listener != null) {
                        listener.onEventWithArgs(112, userId, 0, 0);
                        return;
                    }
                    return;
                case R.id.tv_info_close: {
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 12);
                    ApplicationBase.instance.sendBroadcast(intent);
                    return;
                }
                case R.id.tv_info_follow:
                    // Tapping follow on your own card sends closeNotice without the index extra.
                    // Otherwise followState decides: any value other than empty or "0" unfollows,
                    // and those two follow.
                    if (StringUtil.isNotEmpty(userId) && ApplicationBase.getUserInfo() != null && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid()) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeNotice));
                        return;
                    } else if (StringUtil.isNotEmpty(followState) && !"0".equals(followState)) {
                        unfollowUser();
                        return;
                    } else {
                        followUser();
                        return;
                    }
                case R.id.tv_info_out:
                    if (listener != null) {
                        // Event 111 carries userId and the nickname, which is empty before data
                        // loads.
                        listener.onEventWithArgs(111, userId, userEntity != null ? userEntity.getNickname() : "", 0);
                        return;
                    }
                    return;
                case R.id.tv_info_gift:
                    if (listener != null) {
                        // Event 203 carries userId and null as its second argument.
                        listener.onEventWithArgs(203, userId, null, 0);
                        return;
                    }
                    return;
                case R.id.tv_info_report:
                    reportUser();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Does nothing while the fragment is detached from an activity. A null user or room id reaches
     * the report dialog as an empty string, with the scene set to "live".
     */
    public void reportUser() {
        if (getActivity()!=null){
            ReportParamsBean reportParamsBean = new ReportParamsBean(getActivity());
            reportParamsBean.setReportScene("live");
            reportParamsBean.setUserid(StringUtil.nullToEmpty(userId));
            reportParamsBean.setRoomId(StringUtil.nullToEmpty(roomId));
            CommonUtils.openReportDialog(reportParamsBean);
        }
    }
}
