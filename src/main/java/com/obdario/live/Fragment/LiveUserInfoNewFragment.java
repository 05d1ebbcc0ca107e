/*
 * Builds and runs the profile card shown when a user is tapped inside a live room, for the
 * viewer's role in that room. The fragment arguments give the role, the viewed user, the host and
 * the PK opponent. onCreateView sets which action buttons show, then draws any cached profile JSON
 * at once and starts a fresh profile request. onSuccess3 caches each fresh reply and redraws the
 * card through parseUserInfo, and it applies follow and unfollow results. Button taps either open
 * screens directly or pass numbered events to the EventCallback set by setCallback. The follow
 * state is shared by followState, the local friend cache, broadcasts and event-bus messages.
 */
package com.obdario.live.Fragment;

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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.message.OfficialServiceHelper;
import com.obdario.common.AppGlobals;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.asynctask.DynamicRequestTask;
import com.obdario.live.asynctask.LiveFollowAsyncTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.state.LivePkState;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FocusTask;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播间(新)个人信息
 */
@EventRegister
public class LiveUserInfoNewFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener2 {

    /**
     * Last profile parsed by parseUserInfo. It stays null until cached or fresh JSON parses with
     * errno "0", so click handlers that need it return early or send empty strings.
     */
    private              LiveUsersEntity         userEntity         = null;
    /**
     * Role codes compared with the "Role" argument in onCreateView and updateToRoomVisibility; any
     * other value leaves the layout's default button set untouched.
     */
    public static final  String                  ROLE_AUDIENCE      = "0";
    public static final  String                  ROLE_MANAGER       = "1";
    public static final  String                  ROLE_HOST_VIEW     = "10";
    public static final  String                  ROLE_ADMIN_VIEW    = "20";
    public static        boolean                 sLiveRoomFlag      = false;
    /**
     * Filled from the fragment arguments in onCreate. userId is the profile being viewed, playerId
     * the room's host, otherUserId the PK opponent host. Comparing userId with these picks the
     * button layout.
     */
    private              String                  userId             = "", playerId = "", roomId = "", otherUserId = "", role = "";
    private              ImageView               carView, sexIcon, levelIcon, goldIcon, xingguangIcon, tuhaoBadge, followNormalIcon, followNormalImage, addressIcon;
    private              ImageView               tuhaoIcon, charmIcon, managerIcon, infoIcon, atIcon, nobleIcon, nobleView, forbidIcon;
    private              ImageView               warnIcon, outIcon, ringIcon, sendGiftIcon, giftIcon;
    private              TextView                idView, nameView, ageView, fansView, forbidView, giftView, sendGiftView;
    private              TextView                reportView, warnView, outView, followView, followNormalView, infoView, managerView, atView;
    private              TextView                signView, tuhaoView, charmView, xingguangView, addressView;
    private              LinearLayout            fansLayout, charmLayout, sexLayout, tuhaoLayout, contentLayout, buttonLayout;
    private              LinearLayout            followLayout, followNormalLayout;
    private              FrameLayout             totalLayout, infoLayout;
    private              ImageView               closeView, followIcon;
    private              CircleBorderImageView   watchView;
    private              AvatarFrameLoadView     headerView;//带头像框的用户头像
    private              View                    rootView, toRoomView;
    /**
     * Turns a tuhao_honor value into a badge URL in parseUserInfo.
     */
    private WealthGrade    wealthGrade        = null;
    /**
     * Receiver for all numbered action events; every send checks it for null, so without
     * setCallback those taps do nothing.
     */
    private EventCallback  callback;
    /**
     * Image options built once in onCreate: circular, RGB_565 display for the avatar, plain cached
     * display for the car and star-light icons.
     */
    private DisplayImageOptions avatarOptions      = null, giftImageOptions = null;
    /**
     * Local follow-record store that gets the new state and a timestamp whenever the follow state
     * is confirmed.
     */
    private FriendDataManager followCache         = null;
    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss" for the timestamps stored with follow
     * records.
     */
    private SimpleDateFormat  dateFormat          = null;
    /**
     * Follow state of the viewed user. "" means not yet known, "0" means not followed, and any
     * other non-empty value is treated as followed. The follow button follows on "" or "0" and
     * unfollows otherwise.
     */
    private String            followState         = "";
    private int               pendingCount        = 0;
    /**
     * VIP and privilege image tables read from server config in onCreate and looked up by level in
     * parseUserInfo.
     */
    private Map<String, VipImage>          vipImageMap    = null;
    private Map<String, Map<String, VipImage>> vipImageGroups = null;
    private LinearLayout    toRoomLayout;//跳转到标签对应的房间
    /**
     * From the "liveOtherPlay" argument (default false). When true, onCreateView hides the manager
     * option for the host and the kick option for admins.
     */
    private boolean         otherPlaying       = false;


    /**
     * Reads the arguments and prepares the image options, follow cache and date format before
     * onCreateView needs them. getArguments must carry the keys read here, because nothing checks
     * for missing ones. The null checks keep existing helpers if onCreate runs again on the same
     * instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        role = mBundle.getString("Role");
        userId = mBundle.getString("liveUserId");
        playerId = mBundle.getString("livePlayerid");
        roomId = mBundle.getString("liveRoomid");
        otherUserId = mBundle.getString("otherUserid");
        otherPlaying = mBundle.getBoolean("liveOtherPlay", false);
        ServerInfoParser infoParser = new ServerInfoParser();
        vipImageMap = infoParser.getVipImages();
        wealthGrade = new WealthGrade();
        vipImageGroups = infoParser.getPrivImages();

        // Avatar images are decoded as RGB_565 and drawn as circles, which is enough for small
        // opaque avatars.
        if (null == avatarOptions) {
            avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).displayer(new CircleBitmapDisplayer())// 圆形
                    .imageScaleType(ImageScaleType.EXACTLY).build();

        }

        if (null == giftImageOptions) {
            giftImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }

        if (null == followCache) {
            followCache = new FriendDataManager();
        }

        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

    }

    /**
     * Inflates the card, binds every view, routes taps to clickListener and applies the role
     * rules. After that it draws cached data and requests fresh data. Visibility changes made here
     * can later be overridden by updateToRoomVisibility once a profile parses.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_new_userinfo, container, false);
        totalLayout = (FrameLayout) rootView.findViewById(R.id.layout_live_info_total);
        infoLayout = (FrameLayout) rootView.findViewById(R.id.layout_live_info);
        reportView = (TextView) rootView.findViewById(R.id.tv_info_report);
        closeView = (ImageView) rootView.findViewById(R.id.tv_info_close);
        buttonLayout = (LinearLayout)rootView.findViewById(R.id.layout_btn_total);
        sexLayout = (LinearLayout) rootView.findViewById(com.zq.ms.R.id.ll_user_sex);
        sexIcon = (ImageView) rootView.findViewById(com.zq.ms.R.id.sex_iv);

        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        // Name and id start INVISIBLE, so their space is kept in the layout until parseUserInfo
        // finds a nickname or username and shows them.
        nameView.setVisibility(View.INVISIBLE);
        ageView = (TextView) rootView.findViewById(com.zq.ms.R.id.tv_user_age);

        idView = (TextView) rootView.findViewById(R.id.tv_id);
        idView.setVisibility(View.INVISIBLE);
        signView = (TextView) rootView.findViewById(R.id.tv_info_sign);
        managerView = (TextView) rootView.findViewById(R.id.tv_info_manager);
        infoView = (TextView) rootView.findViewById(R.id.tv_info_info);
        atView = (TextView) rootView.findViewById(R.id.tv_info_at);
        warnView = (TextView) rootView.findViewById(R.id.tv_info_warn);
        followView = (TextView) rootView.findViewById(R.id.tv_info_follow);
        followIcon = (ImageView) rootView.findViewById(R.id.iv_info_icon);
        followLayout = (LinearLayout) rootView.findViewById(R.id.follow_ll);
        followNormalLayout = (LinearLayout) rootView.findViewById(R.id.follow_normal_ll);
        followNormalIcon = (ImageView) rootView.findViewById(R.id.iv_info_normal_icon);
        followNormalImage = (ImageView) rootView.findViewById(R.id.img_follow_normal);
        nobleIcon = (ImageView) rootView.findViewById(R.id.noble_iv);

        tuhaoIcon = (ImageView) rootView.findViewById(R.id.iv_tuhao);
        charmIcon = (ImageView) rootView.findViewById(R.id.iv_meili);
        addressIcon = (ImageView) rootView.findViewById(R.id.address_icons);
        ringIcon = (ImageView) rootView.findViewById(R.id.live_info_header_ring);
        addressView = (TextView) rootView.findViewById(R.id.address_tv);
        followNormalView = (TextView) rootView.findViewById(R.id.tv_info_normal_follow);
        outView = (TextView) rootView.findViewById(R.id.tv_info_out);
        giftView = (TextView) rootView.findViewById(R.id.tv_info_gift);
        sendGiftView = (TextView) rootView.findViewById(R.id.tv_info_sendgift);
        sendGiftIcon = (ImageView) rootView.findViewById(R.id.img_info_sendgift);
        forbidView = (TextView) rootView.findViewById(R.id.tv_info_forbidden);
        managerIcon = (ImageView) rootView.findViewById(R.id.img_info_manager);
        infoIcon = (ImageView) rootView.findViewById(R.id.img_info_info);
        atIcon = (ImageView) rootView.findViewById(R.id.img_info_at);
        headerView = (AvatarFrameLoadView) rootView.findViewById(R.id.live_info_header);
        watchView = (CircleBorderImageView) rootView.findViewById(R.id.live_info_header_watch);
        carView = (ImageView) rootView.findViewById(R.id.live_info_header_car);
        levelIcon = (ImageView) rootView.findViewById(R.id.img_level);
        tuhaoBadge = (ImageView) rootView.findViewById(R.id.img_tuhao);
        goldIcon = (ImageView) rootView.findViewById(R.id.img_glod);
        xingguangIcon = (ImageView) rootView.findViewById(R.id.img_xinguang_level);
        warnIcon = (ImageView) rootView.findViewById(R.id.img_info_warn);
        forbidIcon = (ImageView) rootView.findViewById(R.id.img_info_forbidden);
        outIcon = (ImageView) rootView.findViewById(R.id.img_info_out);
        giftIcon = (ImageView) rootView.findViewById(R.id.img_info_gift);
        nobleView = (ImageView) rootView.findViewById(R.id.live_info_noble);


        fansView = (TextView) rootView.findViewById(R.id.tv_fensi);
        tuhaoView = (TextView) rootView.findViewById(R.id.tv_tuhao);
        charmView = (TextView) rootView.findViewById(R.id.tv_meili);
        xingguangView = (TextView) rootView.findViewById(R.id.tv_xingguang);

        tuhaoLayout = (LinearLayout) rootView.findViewById(R.id.tuhao_ll);
        charmLayout = (LinearLayout) rootView.findViewById(R.id.meili_ll);
        fansLayout = (LinearLayout) rootView.findViewById(R.id.fans_ll);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_ll);

        toRoomView = rootView.findViewById(R.id.to_room_view);
        toRoomLayout = (LinearLayout) rootView.findViewById(R.id.to_room_ll);
        // One shared listener handles all of these views and tells them apart by view id.
        headerView.setOnClickListener(clickListener);
        watchView.setOnClickListener(clickListener);
        carView.setOnClickListener(clickListener);
        infoLayout.setOnClickListener(clickListener);
        totalLayout.setOnClickListener(clickListener);
        atView.setOnClickListener(clickListener);
        reportView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        infoView.setOnClickListener(clickListener);
        warnView.setOnClickListener(clickListener);
        followView.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
        followNormalLayout.setOnClickListener(clickListener);
        outView.setOnClickListener(clickListener);
        forbidView.setOnClickListener(clickListener);
        managerView.setOnClickListener(clickListener);
        giftView.setOnClickListener(clickListener);
        sendGiftView.setOnClickListener(clickListener);
        ringIcon.setOnClickListener(clickListener);

        toRoomLayout.setOnClickListener(clickListener);

        // Viewing your own card hides the report entry; INVISIBLE keeps the header row's spacing.
        if (StringUtils2.isNotEmptyValue(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
            reportView.setVisibility(View.INVISIBLE);//隐藏举报控件
        }

        // The role rules only run for a non-empty role. Each role hides the whole button row when
        // the viewed user is the logged-in user. Otherwise it chooses buttons, then applies
        // PK-specific overrides, so later blocks win over earlier ones.
        if (StringUtils2.isNotEmptyValue(role)) {
            // Host viewing someone else: follow, set-manager and @ are offered, while info, mute,
            // kick and ban are hidden.
            if (ROLE_HOST_VIEW.equals(role)) {
                if (StringUtils2.isNotEmptyValue(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    buttonLayout.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.GONE);
                    warnView.setVisibility(View.GONE);
                    followView.setVisibility(View.VISIBLE);
                    followLayout.setVisibility(View.VISIBLE);
                    followNormalLayout.setVisibility(View.GONE);
                    followNormalImage.setVisibility(View.GONE);
                    outView.setVisibility(View.GONE);
                    outIcon.setVisibility(View.GONE);
                    managerView.setVisibility(View.VISIBLE);
                    managerIcon.setVisibility(View.VISIBLE);
                    forbidView.setVisibility(View.GONE);
                    atView.setVisibility(View.VISIBLE);
                    atIcon.setVisibility(View.VISIBLE);
                }
                // In the new PK flow, the opposing host belongs to another room, so @ and
                // set-manager are removed for them.
                if (LivePkState.getInstance().isNewPkLogic()) {
                    if (StringUtils2.isNotEmptyValue(userId) && userId.equals(otherUserId)) {
                        atView.setVisibility(View.GONE);
                        atIcon.setVisibility(View.GONE);
                        managerView.setVisibility(View.GONE);
                        managerIcon.setVisibility(View.GONE);
                    }
                }

                //对方pk中隐藏管家选项
                if (otherPlaying) {
                    managerView.setVisibility(View.GONE);
                    managerIcon.setVisibility(View.GONE);
                }

            } else if (ROLE_AUDIENCE.equals(role)) {
                if (StringUtils2.isNotEmptyValue(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    infoView.setVisibility(View.VISIBLE);
                    warnView.setVisibility(View.GONE);
                    followLayout.setVisibility(View.GONE);
                    followNormalLayout.setVisibility(View.GONE);
                    followNormalImage.setVisibility(View.GONE);
                    outView.setVisibility(View.GONE);
                    outIcon.setVisibility(View.GONE);
                    forbidView.setVisibility(View.GONE);
                    atView.setVisibility(View.GONE);
                    atIcon.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.GONE);
                    warnView.setVisibility(View.GONE);
                    outView.setVisibility(View.GONE);
                    outIcon.setVisibility(View.GONE);
                    forbidView.setVisibility(View.GONE);
                    atView.setVisibility(View.VISIBLE);
                    atIcon.setVisibility(View.VISIBLE);
                    if (StringUtils2.isNotEmptyValue(userId) && StringUtils2.isNotEmptyValue(playerId) && playerId.equals(userId)) {
                        giftIcon.setVisibility(View.VISIBLE);
                        giftView.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                        followNormalLayout.setVisibility(View.GONE);
                        followNormalImage.setVisibility(View.GONE);
                    } else {
                        giftIcon.setVisibility(View.VISIBLE);
                        giftView.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                        followNormalLayout.setVisibility(View.GONE);
                        followNormalImage.setVisibility(View.GONE);
                    }

                    // Under the new PK flow the audience cannot @ the opposing host.
                    if (LivePkState.getInstance().isNewPkLogic()) {
                        if (StringUtils2.isNotEmptyValue(userId) && userId.equals(otherUserId)) {
                            atView.setVisibility(View.GONE);
                            atIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (ROLE_MANAGER.equals(role)) {
                if (StringUtils2.isNotEmptyValue(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    buttonLayout.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.GONE);
                    infoIcon.setVisibility(View.GONE);
                    warnView.setVisibility(View.VISIBLE);
                    warnIcon.setVisibility(View.VISIBLE);
                    followView.setVisibility(View.VISIBLE);
                    if (StringUtils2.isNotEmptyValue(userId) && StringUtils2.isNotEmptyValue(playerId) && playerId.equals(userId)) {
                        forbidView.setVisibility(View.VISIBLE);
                        forbidIcon.setVisibility(View.VISIBLE);
                        outView.setVisibility(View.GONE);
                        outIcon.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                        followNormalLayout.setVisibility(View.GONE);
                        followNormalImage.setVisibility(View.GONE);
                    } else {
                        forbidView.setVisibility(View.GONE);
                        forbidIcon.setVisibility(View.GONE);
                        outView.setVisibility(View.VISIBLE);
                        outIcon.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                        followNormalLayout.setVisibility(View.GONE);
                        followNormalImage.setVisibility(View.GONE);
                    }

                    // Under the new PK flow the opposing host gets the same treatment as the own
                    // host: ban shown, kick hidden, follow shown.
                    if (LivePkState.getInstance().isNewPkLogic()) {
                        if (StringUtils2.isNotEmptyValue(userId) && StringUtils2.isNotEmptyValue(otherUserId) && otherUserId.equals(userId)) {
                            forbidView.setVisibility(View.VISIBLE);
                            forbidIcon.setVisibility(View.VISIBLE);
                            outView.setVisibility(View.GONE);
                            outIcon.setVisibility(View.GONE);
                            followLayout.setVisibility(View.VISIBLE);
                            followNormalLayout.setVisibility(View.GONE);
                            followNormalImage.setVisibility(View.GONE);
                        }
                    }

                }
            } else if (ROLE_ADMIN_VIEW.equals(role)) {
                if (StringUtils2.isNotEmptyValue(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    buttonLayout.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.VISIBLE);
                    infoIcon.setVisibility(View.VISIBLE);
                    warnView.setVisibility(View.GONE);
                    warnIcon.setVisibility(View.GONE);
                    followView.setVisibility(View.GONE);
                    followLayout.setVisibility(View.GONE);
                    followNormalLayout.setVisibility(View.GONE);
                    followNormalImage.setVisibility(View.GONE);
                    outView.setVisibility(View.VISIBLE);
                    forbidView.setVisibility(View.GONE);
                    forbidIcon.setVisibility(View.GONE);
                    atView.setVisibility(View.VISIBLE);
                    atIcon.setVisibility(View.VISIBLE);
                }

                // This PK block is outside the self-check, so it also runs on an admin's own card.
                // For the opposing host it hides @, kick and the gift list and shows follow. For
                // the room's host it hides kick and shows follow.
                if (LivePkState.getInstance().isNewPkLogic()) {
                    if (StringUtils2.isNotEmptyValue(userId) && userId.equals(otherUserId)) {
                        atView.setVisibility(View.GONE);
                        atIcon.setVisibility(View.GONE);
                        outView.setVisibility(View.GONE);
                        giftIcon.setVisibility(View.GONE);
                        giftView.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                        followView.setVisibility(View.VISIBLE);
                        followNormalLayout.setVisibility(View.GONE);
                        followNormalImage.setVisibility(View.GONE);
                    } else if (StringUtils2.isNotEmptyValue(userId) && userId.equals(playerId)) {
                        outView.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                        followView.setVisibility(View.VISIBLE);
                    }
                }

                //对方pk中隐藏踢出按钮
                if (otherPlaying) {
                    if (StringUtils2.isNotEmptyValue(userId) && userId.equals(otherUserId)) {
                        atView.setVisibility(View.GONE);
                        atIcon.setVisibility(View.GONE);
                        followView.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                    } else {
                        atView.setVisibility(View.VISIBLE);
                        atIcon.setVisibility(View.VISIBLE);
                        followView.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                    }
                    outView.setVisibility(View.GONE);
                }
            }
        }
        // Cached JSON is drawn first so the card fills in without waiting on the network. The
        // request below then redraws it with fresh data and overwrites the cache in onSuccess3.
        if (StringUtils2.isNotEmptyValue(userId)) {
            String content = PrefsStore.getString("LIVE_USERINFO" + userId, "");
            if (StringUtils2.isNotEmptyValue(content)) {
                parseUserInfo(content);
            }
        }

        //这个loadUserInfo 请求是用户信息的，里面包含用户标签及房间的关联数据
        loadUserInfo();

        return rootView;
    }

    /**
     * Starts a follow request for userId in roomId with this fragment as listener; a follow result
     * is applied in onSuccess3.
     */
    private void followUser() {
        new LiveFollowAsyncTask(this).execute(new String[]{this.userId, this.roomId});
    }

    /**
     * Starts an unfollow request tagged with task id 102, so its result comes back through the 102
     * branch of onSuccess3.
     */
    private void cancelFollow() {
        new FocusTask(this, 102).execute(new String[]{String.valueOf(this.userId)});
    }


    //这个loadUserInfo 请求是用户信息的，里面包含用户标签及房间的关联数据
    private void loadUserInfo() {
        // Tagged 100 so onSuccess3 caches the reply under "LIVE_USERINFO" + userId and passes it
        // to parseUserInfo.
        new DynamicRequestTask(this, 100).execute(userId, roomId);
    }

    /**
     * Chooses whether to show the jump-to-room entry, which opens the room linked to the user's
     * live_tag. userEntity must be non-null here; it is only called from parseUserInfo after that
     * check. Example: with the new PK flow, role "0", userId equal to otherUserId and a non-empty
     * live_tag, the entry is shown. The same case as role "1" also hides followLayout.
     */
    private void updateToRoomVisibility() {
        if (LivePkState.getInstance().isNewPkLogic()) {
            // The room's own host never gets a jump entry, since the viewer is already in that
            // room.
            if (StringUtils2.isNotEmptyValue(userId) && userId.equals(playerId)) {
                toRoomView.setVisibility(View.GONE);
                toRoomLayout.setVisibility(View.GONE);
            } else {
                //有标签的情况
                if (StringUtil.isNotEmpty(userEntity.getLive_tag())) {
                    if (ROLE_AUDIENCE.equals(role) || ROLE_ADMIN_VIEW.equals(role)) {
                        if (StringUtils2.isNotEmptyValue(userId) && userId.equals(otherUserId)) {
                            //如果是观众或管理看对方播主
                            toRoomView.setVisibility(View.VISIBLE);
                            toRoomLayout.setVisibility(View.VISIBLE);
                        } else {
                            toRoomView.setVisibility(View.GONE);
                            toRoomLayout.setVisibility(View.GONE);
                        }
                    } else if (ROLE_MANAGER.equals(role)) {
                        if (StringUtils2.isNotEmptyValue(userId) && userId.equals(otherUserId)) {
                            toRoomView.setVisibility(View.VISIBLE);
                            toRoomLayout.setVisibility(View.VISIBLE);
                            followLayout.setVisibility(View.GONE);
                        } else {
                            toRoomView.setVisibility(View.GONE);
                            toRoomLayout.setVisibility(View.GONE);
                            followLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        toRoomView.setVisibility(View.GONE);
                        toRoomLayout.setVisibility(View.GONE);
                    }
                } else {
                    toRoomView.setVisibility(View.GONE);
                    toRoomLayout.setVisibility(View.GONE);
                }
            }
        } else {
            toRoomView.setVisibility(View.GONE);
            toRoomLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Asks for confirmation in an ok/cancel dialog; only the ok choice sends event 112 with
     * userId, the same event the ban button sends directly.
     */
    private void showForbidDialog() {
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setContentText("是否确定对该直播进行禁播操作？");
        dialog.setCancelable(true);
        dialog.setButtonText("退出", "取消", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs mDialog,
                                       Object param1, Object param2) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    if (callback != null) {
                        callback.onEventWithArgs(112, userId, Integer.valueOf(0), Integer.valueOf(0));
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Fragment-dialog version of the ban confirmation. Confirming sends event 112 with userId and
     * ignores the password argument; cancelling does nothing. getActivity must be non-null when it
     * is shown.
     */
    private void showTipsDialog() {

        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setSwitchText("是否确定对该直播进行禁播操作？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String password) {
                if (callback != null) {
                    callback.onEventWithArgs(112, userId, Integer.valueOf(0), Integer.valueOf(0));
                }
            }

            @Override
            public void cancel() {

            }
        });
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager()
                .beginTransaction(), "LiveTipsFragmentDialog");

    }

    /**
     * Opens the report screen for this user in the "live" scene; a null userId or roomId is sent
     * as "". It does nothing once the fragment is detached.
     */
    public void reportUser() {
        if (getActivity() != null) {
            ReportParamsBean paramsBean = new ReportParamsBean(getActivity());
            paramsBean.setReportScene("live");
            paramsBean.setUserid(StringUtils2.nullToEmpty(userId));
            paramsBean.setRoomId(StringUtils2.nullToEmpty(roomId));
            CommonUtils.openReport(paramsBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles every tap on the card by view id. Follow and navigation actions run here. Room
     * moderation actions are sent to callback as event codes with userId or userEntity as the
     * first argument and 0 as the last.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            // A tap on your own follow button just closes the card. Otherwise followState picks
            // the request: "" or "0" follows, anything else unfollows.
            if (id == R.id.follow_ll || id == R.id.follow_normal_ll || id == R.id.tv_info_follow) {
                if (StringUtils2.isNotEmptyValue(userId) && ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getUserid()) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeNotice));
                } else {
                    if (StringUtils2.isNotEmptyValue(followState)) {
                        if ("0".equals(followState)) {
                            followUser();
                        } else {
                            cancelFollow();
                        }
                    } else {
                        followUser();
                    }
                }

            } else if (id == R.id.layout_live_info_total || id == R.id.tv_info_close) {
                Intent jumpIntent = new Intent(BroadcastActions.closeNotice);
                jumpIntent.putExtra("index", 12);
                ApplicationBase.instance.sendBroadcast(jumpIntent);

            } else if (id == R.id.live_info_header) {
                // isSelfUser is passed playerId, so these navigations are skipped when the
                // logged-in user is the room host. The viewed user's id does not matter for this
                // check.
                if (!isSelfUser(playerId)) {
                    if (OfficialServiceHelper.canJumpByType(userId)) {
                        UserProfileNavigator.openProfileWithSource(getActivity(), userId, "live",
                                userEntity != null ? userEntity.getAvatar() : "", 11);
                    }

                }
            } else if (id == R.id.live_info_header_car) {
                // The car store does not depend on the viewed user, but it opens only after a
                // profile has loaded.
                if (userEntity == null)
                    return;
                if (!isSelfUser(playerId)){
                    Intent jumpIntent = new Intent(getActivity(), CarStoreActivity.class);
                    startActivity(jumpIntent);
                }
            } else if (id == R.id.live_info_header_ring) {
                if (userEntity != null && userEntity.getRing_info() != null) {
                    if (!isSelfUser(playerId)){
                        String targetUserId = StringUtil.nullToEmpty(userEntity.getUserid());
                        String targetUserNickName = StringUtil.nullToEmpty(userEntity.getNickname());
                        String targetUserGender = StringUtil.nullToEmpty(userEntity.getGender());

                        // userInfo 防空
                        MsUserInfoBean userInfo = ApplicationBase.userInfo;
                        // If the logged-in user is unknown or differs from the ring owner, the
                        // ring page gets the owner's nickname and gender. When it is the same
                        // user, it gets an empty nickname and gender "0".
                        if (userInfo == null || StringUtil.isBlank(userInfo.getUserid()) || !ApplicationBase.userInfo.getUserid().equals(targetUserId)) {
                            RingBuilderBean builderBean = new RingBuilderBean("1", userEntity.getRing_info().getRid(), userEntity.getRing_info().getOid(), "", "", true, "12", targetUserNickName, targetUserId, targetUserGender);
                            RingInfoActivity.startFromBuilder(v.getContext(), builderBean);
                        } else {
                            RingBuilderBean builderBean = new RingBuilderBean("1", userEntity.getRing_info().getRid(), userEntity.getRing_info().getOid(), "", "", true, "12", "", targetUserId, "0");
                            RingInfoActivity.startFromBuilder(v.getContext(), builderBean);
                        }

                    }
                }
            } else if (id == R.id.live_info_header_watch) {
                //自己进入直播间不能查看自己的信息
                if (!isSelfUser(playerId)) {
                    // Opens the profile of the user shown in the watch avatar, which needs a
                    // non-empty watchuserid from the loaded profile.
                    if (userEntity != null && StringUtils2.isNotEmptyValue(userEntity.getWatchuserid())) {
                        UserProfileNavigator.openProfile(getActivity(), userEntity.getWatchuserid(), "live",
                                userEntity != null ? userEntity.getAvatar() : "");
                    }
                }
            } else if (id == R.id.tv_info_at) {//at他
                // Event 113 carries the whole userEntity rather than an id. If either callback or
                // userEntity is missing, the user sees a toast instead.
                if (callback != null && userEntity != null) {
                    callback.onEventWithArgs(113, userEntity, Integer.valueOf(0), Integer.valueOf(0));
                } else {
                    DialogToast.makeToast(getActivity(), "对象为空", 3);
                }
            } else if (id == R.id.tv_info_forbidden) {//禁播
                if (callback != null) {
                    callback.onEventWithArgs(112, userId, Integer.valueOf(0), Integer.valueOf(0));
                }
            } else if (id == R.id.tv_info_gift) {//他的礼物
                if (userEntity == null) {
                    return;
                }
                if (callback != null) {
                    callback.onEventWithArgs(212, userEntity.getUserid(), null, Integer.valueOf(0));
                }
            } else if (id == R.id.tv_info_info) {//个人资料
                if (!isSelfUser(playerId)) {
                    UserProfileNavigator.openProfileWithSource(getActivity(), userId, "live",
                            userEntity != null ? userEntity.getAvatar() : "", 11);
                }
            } else if (id == R.id.tv_info_manager) {//设为管家
                if (callback != null) {
                    // Event 116 passes the current iscontrol value from the profile, or "" when it
                    // is unknown, alongside userId.
                    callback.onEventWithArgs(116, userId, userEntity != null && StringUtils2.isNotEmptyValue(userEntity.getIscontrol()) ? userEntity.getIscontrol() : "", Integer.valueOf(0));
                }
            } else if (id == R.id.tv_info_out) {//踢Ta
                if (callback != null) {
                    // Event 111 carries the nickname, or "" when no profile is loaded yet.
                    callback.onEventWithArgs(111, userId, userEntity != null ? userEntity.getNickname() : "", Integer.valueOf(0));
                }
            } else if (id == R.id.tv_info_report) {//举报
                reportUser();
            } else if (id == R.id.tv_info_sendgift) {//送他礼物
                if (callback != null) {
                    callback.onEventWithArgs(211, userId, null, Integer.valueOf(0));
                }
            } else if (id == R.id.tv_info_warn) {//禁言
                if (callback != null) {
                    callback.onEventWithArgs(110, userId, Integer.valueOf(0), Integer.valueOf(0));
                }
            } else if (id == R.id.to_room_ll) {
                if (userEntity == null)
                    return;
                NavigationHelper.handleUrl(userEntity.getLive_tag(), getActivity());
            }
        }
    };


    /**
     * Maps a nobility level string to the header background drawable. Blank input and any level
     * other than "1", "2" or "5" get anchor_bg_wu. Example: "5" gives anchor_bg_gong, "3" gives
     * anchor_bg_wu.
     */
    public static int nobilityBackground(String nobilityLevel) {
        if (StringUtil.isBlank(nobilityLevel))
            return R.drawable.anchor_bg_wu;

        int res;
        switch (nobilityLevel) {
            case "1":
                res = R.drawable.anchor_bg_knight;
                break;
            case "2":
                res = R.drawable.anchor_bg_zi;
                break;
            case "3":
            case "4":
                res = R.drawable.anchor_bg_wu;
                break;
            case "5":
                res = R.drawable.anchor_bg_gong;
                break;
            case "6":
            default:
                res = R.drawable.anchor_bg_wu;
                break;
        }
        return res;
    }


    @Override
    public void onSuccess3(int taskId, Map<String, Object> map) {
        if (taskId == 100) {
            // Only a non-empty reply is cached and parsed. It is cached even if its errno reports
            // failure, so the next card opens with that reply.
            String json = (String) map.get("resultStr");
            if (StringUtils2.isNotEmptyValue(json)) {
                if (StringUtils2.isNotEmptyValue(userId)) {
                    PrefsStore.commitString("LIVE_USERINFO" + userId, json);
                }
                parseUserInfo(json);
            }
        } else if (taskId == 101) {
            // errno arrives here as a string in the map. Only "0" with a non-empty isfollowed
            // updates the state. Any such isfollowed value is stored and drawn as followed, and
            // event 222 reports "1".
            String errno = (String) map.get("errno");
            if (StringUtils2.isNotEmptyValue(errno) && "0".equals(errno)) {
                String isfollowed = (String) map.get("isfollowed");
                if (StringUtils2.isNotEmptyValue(isfollowed)) {
                    followState = isfollowed;
                    if (null != followCache) {
                        // Records the new state with the current time in the local friend cache
                        // before the view is updated.
                        followCache.syncUserRecord(userId, isfollowed, dateFormat.format(new Date()));//同步本地记录
                    }
                    if (null != followView) {
                        followView.setText("已关注");
                        followView.setTextColor(Color.parseColor("#ff000000"));
                    }
                    if (null != followNormalView) {
                        followNormalView.setText("已关注");
                        followNormalView.setTextColor(Color.parseColor("#ff000000"));
                    }
                    if (null != followIcon) {
                        followIcon.setImageResource(R.drawable.selector_data_focus_3_no);
                    }
                    if (null != followNormalIcon) {
                        followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_no);
                    }
                    // Tells the room when the followed user is its host, so the room's own follow
                    // button can match.
                    sendFocusBroadcast(true);

                    if (callback != null) {
                        callback.onEventWithArgs(222, userId, "1", Integer.valueOf(0));
                    }
                }
            }
        } else if (taskId == 102) {
            // The map's "suc" flag decides success. On success, the cache, both follow buttons and
            // followState go back to "0", and event 222 reports "0". The server's result text is
            // toasted either way.
            boolean bSucceed = (Boolean) map.get("suc");
            String result = (String) map.get("result");
            if (bSucceed) {
                if (null != followCache) {
                    followCache.tryUpdateUserRecord(userId, "0", dateFormat.format(new Date()));//同步本地记录
                }
                if (null != followView) {
                    followView.setText("关注");
                    followView.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
                }
                if (null != followNormalView) {
                    followNormalView.setText("关注");
                    followNormalView.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
                }
                if (null != followIcon) {
                    followIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
                }
                if (null != followNormalIcon) {
                    followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
                }
                followState = "0";
                sendFocusBroadcast(false);

                if (callback != null) {
                    callback.onEventWithArgs(222, userId, "0", Integer.valueOf(0));
                }
            }
            CommonUtils.showJsonToast(result);
        } else if (taskId == 103) {
            // Here the raw JSON is parsed in this method. A missing errno counts as -1, so only an
            // explicit 0 applies the followed state. A reply without isfollowed throws inside the
            // try and only logs the error. The reply's message is toasted after any successful
            // parse.
            try {
                String json = (String) map.get("resultStr");
                JSONObject jsonObject = new JSONObject(json);
                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                }
                if (errno == 0) {
                    String isfollowed = jsonObject.getString("isfollowed");
                    if (StringUtils2.isNotEmptyValue(isfollowed)) {
                        followState = isfollowed;
                        if (null != followCache) {
                            followCache.syncUserRecord(userId, isfollowed, dateFormat.format(new Date()));//同步本地记录
                        }
                        if (null != followView) {
                            followView.setText("已关注");
                            followView.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (null != followNormalView) {
                            followNormalView.setText("已关注");
                            followNormalView.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (null != followIcon) {
                            followIcon.setImageResource(R.drawable.selector_data_focus_3_no);
                        }
                        if (null != followNormalIcon) {
                            followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_no);
                        }
                        sendFocusBroadcast(true);

                        if (callback != null) {
                            callback.onEventWithArgs(222, userId, "1", Integer.valueOf(0));
                        }
                    }
                }
                CommonUtils.showJsonToast(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onStart2(int taskId, Map<String, Object> map) {

    }

    @Override
    public void onError3(int taskId, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> map) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // Reacts to follow changes made elsewhere in the room. Only EVENT_CODE_0016 carrying
        // FocusStatusData is handled.
        switch (event.getKey()) {
            case "EVENT_CODE_0016"://关注直播间内用户
                if (event.getValue() instanceof FocusStatusData) {
                    FocusStatusData data = (FocusStatusData) event.getValue();
                    // Applies when the event's user matches this card, or when userId is null. A
                    // profile must be loaded. Example: data.isFollowed() true sets isfollow and
                    // followState to "1", redraws the buttons and sends event 222 with "1".
                    // updateFollowView(false) skips the cache write.
                    if ((this.userId == null || this.userId.equals(data.getUserId())) && this.userEntity != null) {
                        this.userEntity.setIsfollow(data.isFollowed() ? "1" : "0");
                        followState = this.userEntity.getIsfollow();
                        updateFollowView(false);

                        sendFocusBroadcast(data.isFollowed());

                        if (callback != null) {
                            callback.onEventWithArgs(222, this.userId, followState, Integer.valueOf(0));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Broadcasts the follow change only when the viewed user is the room host. Nulls count as "",
     * so a null playerId and an empty userId also match.
     */
    private void sendFocusBroadcast(boolean isFollow) {
        if (StringUtil.nullToEmpty(playerId).equals(StringUtil.nullToEmpty(userId))) {//查看的用户是主播本人
            Intent intent = new Intent(BroadcastActions.liveFocusCancelFocus);
            intent.putExtra("focus", isFollow);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    /**
     * Must be called by the host screen for moderation, gift and follow-sync events to reach it;
     * it can be replaced at any time.
     */
    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTaskReset() {

    }

    @Override
    public void onLoadingChanged(boolean flag) {

    }

    /**
     * 关注状态显示
     */
    private void updateFollowView(boolean isUpdateRecord) {
        if ("1".equals(followState)) {
            if (null != followCache && isUpdateRecord) {
                followCache.syncUserRecord(userId, followState, dateFormat.format(new Date()));//同步本地记录
            }
            if (null != followView) {
                followView.setText("已关注");
                followView.setTextColor(Color.parseColor("#ff000000"));
            }
            if (null != followNormalView) {
                followNormalView.setText("已关注");
                followNormalView.setTextColor(Color.parseColor("#ff000000"));
            }
            if (null != followIcon) {
                followIcon.setImageResource(R.drawable.selector_data_focus_3_no);
            }
            if (null != followNormalIcon) {
                followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_no);
            }

        } else {
            if (null != followView) {
                followView.setText("关注");
                followView.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
                if (null != followNormalView) {
                    followNormalView.setText("关注");
                    followNormalView.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_Color));
                }
                if (null != followIcon) {
                    followIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
                }
                if (null != followNormalIcon) {
                    followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * True only when the logged-in user is known, both ids are non-empty and they are equal.
     * Callers pass playerId, so it tells whether the current user hosts this room.
     */
    private boolean isSelfUser(String userId) {
        return ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmptyValue(
                ApplicationBase.getUserInfo().getUserid()) && StringUtils2.isNotEmptyValue(userId) && userId.equals(
                ApplicationBase.getUserInfo().getUserid());
    }

    /**
     * Parses a profile reply of the form {errno, content, data}. If errno is "0" and data is
     * present, it fills userEntity from data and redraws every profile view. If errno is anything
     * else, including missing, it toasts content, or "网络错误" when content is empty. Example:
     * {"errno":"3","content":"x"} toasts "x" and leaves the card unchanged.
     */
    private void parseUserInfo(String textrsult){
        JSONObject resultObj = null;
        if (StringUtils2.isNotEmptyValue(textrsult)) {
            resultObj = JsonUtils.parseJsonObject(textrsult, false);
            if (resultObj != null) {
                String errno = resultObj.optString("errno");
                String content = resultObj.optString("content");
                boolean requestFlag = false;
                if (!StringUtils2.isEmptyValue(errno)) {
                    if ("0".equals(errno)) {
                        requestFlag = true;
                        // On success resultObj is replaced by the data object. If data is absent
                        // it becomes null and the method ends silently, with no toast.
                        resultObj = resultObj.optJSONObject("data");
                    } else {
                        requestFlag = false;
                    }
                }
                if (requestFlag) {
                    if (resultObj != null) {
                        userEntity = new com.rensavio.obdario.commonlibrary.bean.json.GsonParser().fromJson(resultObj.toString(),
                                new com.google.gson.reflect.TypeToken<LiveUsersEntity>() {}.getType());
                        if (userEntity != null) {
                            if (StringUtils2.isNotEmptyValue(userEntity.getAvatar())) {
                                // The avatar goes into the frame view's inner image. The frame
                                // itself is drawn separately below from the frame image and
                                // animation fields.
                                ImageLoader.getInstance().displayImage(userEntity.getAvatar(), headerView.getAvatarView(), avatarOptions);
                            }

                            //显示头像框
                            AvatarFrameManager.getInstance().showAvatarFrame(userEntity.getAvatar_frame_image(), userEntity.getAvatar_frame_image_anim(), headerView, "user_info_card");
                            // The watch avatar shows only when the profile has one, and it gets a
                            // 2dp white border once the fragment is attached.
                            if (StringUtils2.isNotEmptyValue(userEntity.getWatchavatar())) {
                                ImageLoadHelper.getInstance()
                                        .display(watchView.getContext(), userEntity.getWatchavatar(), watchView);
                                watchView.setVisibility(View.VISIBLE);

                                if (getActivity() != null) {
                                    watchView.setBorderWidth(DeviceInfoUtils.dpToPx(getActivity(), 2.0F));
                                    watchView.setBorderColor(Color.WHITE);
                                }
                            } else {
                                watchView.setVisibility(View.GONE);
                            }
                            // The car image needs both a car object and a non-empty picture URL;
                            // otherwise it is hidden.
                            if (userEntity.getCar() != null && StringUtils2.isNotEmptyValue(userEntity.getCar().getPic())) {
                                ImageLoader.getInstance().displayImage(userEntity.getCar().getPic(), carView, giftImageOptions);
                                carView.setVisibility(View.VISIBLE);
                            } else {
                                carView.setVisibility(View.GONE);
                            }

                            if (StringUtils2.isNotEmptyValue(userEntity.getNickname())) {
                                nameView.setTextColor(ApplicationUtils.getColorDefault(R.color.black));
                                nameView.setText(userEntity.getNickname());
                                nameView.setVisibility(View.VISIBLE);
                            }
                            // The age badge shows only with a non-empty age. Gender "1" and "2"
                            // pick the male or female background and icon.
                            if (StringUtils2.isNotEmptyValue(userEntity.getAge())) {
                                ageView.setText(userEntity.getAge());
                                ageView.setVisibility(View.VISIBLE);

                                // This check repeats the age test and doesn't look at gender, so a
                                // null gender falls through to the blank background below.
                                if (StringUtils2.isNotEmptyValue(userEntity.getAge())) {
                                    if ("1".equals(userEntity.getGender())) {
                                        sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                                        sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
                                    } else if ("2".equals(userEntity.getGender())) {
                                        sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                                        sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
                                    } else {
                                        sexLayout.setBackgroundDrawable(null);
                                        sexIcon.setBackgroundDrawable(null);
                                    }
                                }
                                sexLayout.setVisibility(View.VISIBLE);
                            } else {
                                sexLayout.setVisibility(View.GONE);
                            }
                            // The star-light icon needs a non-empty level other than "0". An icon
                            // URL is optional; the view is made visible even without one.
                            if (userEntity.getXingguang() != null && StringUtils2.isNotEmptyValue(userEntity.getXingguang().getLevel()) && !"0".equals(userEntity.getXingguang().getLevel())) {
                                if (StringUtils2.isNotEmptyValue(userEntity.getXingguang().getIcon())) {
                                    ImageLoader.getInstance().displayImage(userEntity.getXingguang().getIcon(), xingguangIcon, giftImageOptions);
                                }
                                xingguangIcon.setVisibility(View.VISIBLE);
                            }
                            if (!StringUtils2.isEmptyValue(userEntity.getViplevel()) && !userEntity.getViplevel().equals("0") && vipImageMap != null && vipImageMap.get(userEntity.getViplevel()) != null
                                    && !StringUtils2.isEmptyValue(vipImageMap.get(userEntity.getViplevel()).getImg_list())) {
                                levelIcon.setVisibility(View.GONE);
                            } else {
                                levelIcon.setImageBitmap(null);
                                levelIcon.setVisibility(View.GONE);
                            }
                            if (!StringUtils2.isEmptyValue(userEntity.getTuhao_honor()) && !userEntity.getTuhao_honor().equals("0")) {
                                wealthGrade.getWealthUrl(userEntity.getTuhao_honor());
                                if (StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(userEntity.getTuhao_honor()))) {
                                    tuhaoBadge.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(userEntity.getTuhao_honor()), tuhaoBadge, AppConstants.RGB565_OPTIONS);
                                } else {
                                    tuhaoBadge.setVisibility(View.GONE);
                                }
                            } else {
                                tuhaoBadge.setImageBitmap(null);
                                tuhaoBadge.setVisibility(View.GONE);
                            }
                            if (!StringUtils2.isEmptyValue(userEntity.getGoldlevel()) && !userEntity.getGoldlevel().equals("0") && vipImageGroups != null) {
                                goldIcon.setVisibility(View.GONE);
                            } else {
                                goldIcon.setImageBitmap(null);
                                goldIcon.setVisibility(View.GONE);
                            }

                            // Nobility level drives both the loaded noble image and the header
                            // background from nobilityBackground.
                            CommonUtils.loadImageFromUrl(getActivity(), nobleView, userEntity.getNobility_level());
                            nobleIcon.setBackgroundResource(nobilityBackground(userEntity.getNobility_level()));

                            if (StringUtils2.isNotEmptyValue(userEntity.getUsername())) {
                                // Shows the id with the app's id label, and reveals the shared id
                                // row that the location below can also reveal.
                                idView.setText(AppGlobals.getHelper().getIdLabel() + ": " + userEntity.getUsername());
                                idView.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.tv_id_ll).setVisibility(View.VISIBLE);
                            }

                            // The tuhao and charm rows each show only when their object has a
                            // non-blank icon URL. -1 is passed as the placeholder to the image
                            // helper.
                            if (userEntity.getTuhao() != null) {
                                if (!StringUtil.isBlank(userEntity.getTuhao().getIcon())) {
                                    tuhaoLayout.setVisibility(View.VISIBLE);
                                    ImageLoadHelper.getInstance()
                                            .displayWithPlaceholder(tuhaoIcon.getContext(), userEntity.getTuhao()
                                                    .getIcon(), tuhaoIcon, -1);
                                } else {
                                    tuhaoLayout.setVisibility(View.GONE);
                                }
                            } else {
                                tuhaoLayout.setVisibility(View.GONE);
                            }
                            if (userEntity.getCharm() != null) {
                                if (!StringUtil.isBlank(userEntity.getCharm().getIcon())) {
                                    charmLayout.setVisibility(View.VISIBLE);
                                    ImageLoadHelper.getInstance()
                                            .displayWithPlaceholder(charmIcon.getContext(), userEntity.getCharm()
                                                    .getIcon(), charmIcon, -1);
                                } else {
                                    charmLayout.setVisibility(View.GONE);
                                }
                            } else {
                                charmLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isBlank(userEntity.getLocation())) {
                                addressView.setText(userEntity.getLocation());
                                addressView.setVisibility(View.VISIBLE);
                                addressIcon.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.tv_id_ll).setVisibility(View.VISIBLE);
                            }

                            // The ring icon shows only for a ring with an image; its tap handler
                            // also needs ring_info.
                            if(userEntity.getRing_info() != null && !StringUtil.isBlank(userEntity.getRing_info().getImage())){
                                ringIcon.setVisibility(View.VISIBLE);
                                ImageLoadHelper.getInstance().displayWithPlaceholder(ringIcon.getContext(), userEntity.getRing_info().getImage(), ringIcon, -1);
                            }

                            if (StringUtils2.isNotEmptyValue(userEntity.getSigntext())) {
                                signView.setText(userEntity.getSigntext());
                                signView.setVisibility(View.VISIBLE);
                            } else {
                                signView.setVisibility(View.GONE);
                            }

                            // A non-empty isfollow becomes followState. updateFollowView(true)
                            // also saves it to the local cache when it is "1".
                            if (StringUtils2.isNotEmptyValue(userEntity.getIsfollow())) {
                                followState = userEntity.getIsfollow();
                                updateFollowView(true);
                            }

                            //发送全局广播
                            if (StringUtils2.isNotEmptyValue(userEntity.getIscontrol())) {
                                Intent intent = new Intent(BroadcastActions.liveSetControlStr);
                                intent.putExtra("control", userEntity.getIscontrol());
                                ApplicationBase.instance.sendBroadcast(intent);
                            }

                            // Missing counts show as "0"; the fans row is hidden instead when
                            // friend_num is blank.
                            tuhaoView.setText(StringUtils2.isEmptyValue(userEntity.getTuhao_value()) ? "0" : userEntity.getTuhao_value());

                            if (StringUtil.isBlank(userEntity.getFriend_num())) {
                                fansLayout.setVisibility(View.GONE);
                            } else {
                                fansLayout.setVisibility(View.VISIBLE);
                                fansView.setText(StringUtils2.isEmptyValue(userEntity.getFriend_num()) ? "0" : userEntity.getFriend_num());
                            }


                            charmView.setText(StringUtils2.isEmptyValue(userEntity.getCharm_value()) ? "0" : userEntity.getCharm_value());
                            if (userEntity.getXingguang() != null) {
                                xingguangView.setText(!StringUtils2.isEmptyValue(userEntity.getXingguang().getValue()) ? userEntity.getXingguang().getValue() : "0");
                            }

                            // After the rows above are set, the stats block stays visible only if
                            // fans, tuhao or charm is visible. Example: blank friend_num, no tuhao
                            // and no charm icon hide it.
                            contentLayout.setVisibility(View.VISIBLE);
                            if (fansLayout.getVisibility() == View.VISIBLE || tuhaoLayout.getVisibility() == View.VISIBLE || charmLayout.getVisibility() == View.VISIBLE) {
                                contentLayout.setVisibility(View.VISIBLE);
                            } else {
                                contentLayout.setVisibility(View.GONE);
                            }

                            // Runs last because it needs the fresh userEntity. It may also
                            // override the followLayout visibility set in onCreateView for
                            // managers.
                            updateToRoomVisibility();
                        }
                    }
                } else {
                    //显示错误信息
                    DialogToast.makeToast(getActivity(), StringUtils2.isEmptyValue(content) ? "网络错误" : content, 3);
                }
            }
        }
    }

}
