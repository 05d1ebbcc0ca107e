/*
 * Routes tag strings from web pages, chat messages and server replies to screens, dialogs,
 * broadcasts, bus events or network tasks. parseTag tests the string against one long chain of
 * prefix and equality checks in order, so the first match wins. Longer prefixes such as
 * live_list_new must therefore stay above shorter ones such as live_list and live. Many branches
 * start a task whose callback later builds the Intent or dialog with the captured context, or
 * feeds a server-sent tag back into parseTag. Static flags on task classes block repeat taps.
 * doMarriageAction sends the confirmed request from the tag_marriage_button_tag dialog.
 */
package com.obdario.common.parse;

import com.obdario.chat.activity.IntimacyChatActivity;
import com.obdario.chat.activity.SettingPatActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.rensavio.ad.AdInitCallback;
import com.rensavio.ad.AdManager;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.net.NetErrorInfo;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskListener;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.control.tools.AppLogs;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ContextUtil;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.adsdk.AdSdk;
import com.obdario.adsdk.VideoAd;
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.avatarframe.activity.AvatarFrameMallActivity;
import com.obdario.avatarframe.activity.AvatarFramePayActivity;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.avatarframe.task.AvatarFrameInfoTask;
import com.obdario.avatarframe.task.AvatarFramePayTask;
import com.obdario.call.voice.VoiceCallHelper;
import com.obdario.chat.activity.BoomLightShowActivity;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.view.BaseActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.ServiceChatSettingActivity;
import com.obdario.chat.asynctask.BoomLightCheckTask;
import com.obdario.chat.asynctask.BoomLightTask;
import com.obdario.chat.asynctask.CallInviteTask;
import com.obdario.chat.asynctask.ChatCardInfoTask;
import com.obdario.common.asynctask.GiftDetailTask;
import com.obdario.chat.asynctask.SummonCheckTask;
import com.obdario.chat.asynctask.SummonTask;
import com.obdario.chat.asynctask.VideoCallCheckTask;
import com.obdario.chat.data.bean.ChatCardInfoResult;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.CallInviteServerBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.model.bean.BoomLightBean;
import com.obdario.chat.model.bean.BoomLightCheckBean;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.chat.msg.ChatMessageHelper;
import com.obdario.chat.tips.MsgTipsRuleHelper;
import com.obdario.chat.view.dialog.BoomLightCheckDialog;
import com.obdario.chat.view.dialog.ChatCardInfoDialog;
import com.obdario.chat.view.dialog.SummonDialog;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.bean.RandomChatRoomBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.AppRouteNavigator;
import com.obdario.common.activity.CheckNetworkActivity;
import com.obdario.common.activity.CommonVideoPlayActivity;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.activity.SystemRedPacketShowActivityNew;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AdClickReportTask;
import com.obdario.common.asynctask.InviteAvatarVerifyTask;
import com.obdario.common.asynctask.LabelConfigTask;
import com.obdario.common.asynctask.NewerbagTask;
import com.obdario.common.asynctask.RechargePopTask;
import com.obdario.common.asynctask.SignInInfoAsyncTask;
import com.obdario.common.asynctask.CheckUpgradeTask;
import com.obdario.common.asynctask.UserExtConfTask;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.common.dialog.NewerGiftPackDialog;
import com.obdario.common.entity.NewerbagBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.media.AppDownloadManager;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonHelper;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.common.view.LoadingView;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.constants.net.UrlConfig;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHelper;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.cp.activity.CPInviteActivity;
import com.obdario.cp.activity.CpAchieveActivity;
import com.obdario.cp.activity.CpAddMemorialDayActivity;
import com.obdario.cp.activity.CpAlbumActivity;
import com.obdario.cp.activity.CpAnswersActivity;
import com.obdario.cp.activity.CpBeInviteActivity;
import com.obdario.cp.activity.CpClockInActivity;
import com.obdario.cp.activity.CpDailyActivity;
import com.obdario.cp.activity.CpDailyEditActivity;
import com.obdario.cp.activity.CpDissolveRelationshipActivity;
import com.obdario.cp.activity.CpGiftListActivity;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.activity.CpLevelActivity;
import com.obdario.cp.activity.CpLockActivity;
import com.obdario.cp.activity.CpLoveConfessionActivity;
import com.obdario.cp.activity.CpMemorialDayActivity;
import com.obdario.cp.activity.CpQuestionAnswersActivity;
import com.obdario.cp.activity.CpQuestionAnswersHistoryActivity;
import com.obdario.cp.activity.CpRankActivity;
import com.obdario.cp.activity.CpRingBoxActivity;
import com.obdario.cp.activity.CpSelectUserActivity;
import com.obdario.cp.activity.CpSettingActivity;
import com.obdario.cp.activity.CpSettingRankActivity;
import com.obdario.cp.activity.CpSettingTitleActivity;
import com.obdario.cp.activity.CpUnfoldScreenDetailsActivity;
import com.obdario.cp.activity.CpUnfoldScreenEditActivity;
import com.obdario.cp.activity.CpUnfoldScreenIntroduceActivity;
import com.obdario.cp.activity.CpValueDetailActivity;
import com.obdario.cp.bean.CpAlbumConfigBean;
import com.obdario.cp.bean.CpMemorialDayBean;
import com.obdario.cp.bean.CpRemindResult;
import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.cp.bean.result.CpEntranceResult;
import com.obdario.cp.bean.result.CpUserListResult;
import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.obdario.cp.bean.result.CpLevelDescResult;
import com.obdario.cp.bean.result.CpLevelUpgradeResult;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.cp.bean.result.CpRefuseResult;
import com.obdario.cp.dialog.CpLevelDescDialog;
import com.obdario.cp.dialog.CpLevelUpgradeDialog;
import com.obdario.cp.utils.CpMessageHelper;
import com.obdario.cpapi.task.CpAcceptTask;
import com.obdario.cp.task.CpCancelTask;
import com.obdario.cp.task.CpDailyConfigTask;
import com.obdario.cpapi.task.CpEntranceTask;
import com.obdario.cpapi.task.CpInviteInfoTask;
import com.obdario.cp.task.CpLevelDescTask;
import com.obdario.cpapi.task.CpReceiveRewardTask;
import com.obdario.cp.task.CpRefuseTask;
import com.obdario.cp.task.CpRemindTask;
import com.obdario.cpapi.task.CpUpgradeMethodTask;
import com.obdario.cp.task.CpUserListTask;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.dynamic.notice.NoticeManager;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.DynamicNoticeListActivity;
import com.obdario.dynamic.view.FriendsCircleListActivity;
import com.obdario.dynamic.view.UserBlogListActivity;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.asynctask.CheckJoinFamilyTask;
import com.obdario.family.asynctask.MemberCheckinTask;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.friend.activity.FriendApplyActivity;
import com.obdario.friend.bean.result.AddFriendPopupResult;
import com.obdario.friendapi.cache.FriendApplyCache;
import com.obdario.friendapi.task.AcceptFriendTask;
import com.obdario.friend.task.AddFriendPopupTask;
import com.obdario.game.activity.GameQuickMatingListActivity;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.asynctask.CheckLiveStatusTask;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.live.view.HalfAdDialog;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.liveroom.floatwindow.FloatWindowManager;
import com.obdario.live.state.LiveActivityRouter;
import dynamic.publish.LoveHistoryDetailTask;
import dynamic.publish.LoveHistoryInitTask;
import com.obdario.marriage.activity.MarriageDetailsActivity;
import com.obdario.marriage.activity.MarriageProposalActivity;
import com.obdario.marriage.activity.MarriageProposalSubmitActivity;
import com.obdario.marriage.activity.MarriageRecordListActivity;
import com.obdario.marriage.activity.MarriageRecordSubmitActivity;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.DialogDayBean;
import com.obdario.marriage.bean.MarriageCheckBean;
import com.obdario.marriage.bean.MarriageInitBean;
import com.obdario.marriage.dialog.MarriageDialog;
import com.obdario.marriageapi.task.MarriageActionTask;
import com.obdario.marriage.task.MarriageCheckTask;
import com.obdario.marriage.task.MarriageInitTask;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.me.asynctask.AboutMeTask;
import com.obdario.me.asynctask.CarInfoTask;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.asynctask.CommonTagTask;
import com.obdario.me.asynctask.FitDegreeCheckTask;
import com.obdario.me.asynctask.FitDegreeMeasureTask;
import com.obdario.me.asynctask.FitDegreeQuickTask;
import com.obdario.me.asynctask.InviteImproveUserInfoTask;
import com.obdario.me.asynctask.MarriageVerifyTask;
import com.obdario.me.asynctask.SameDayInitTask;
import com.obdario.me.asynctask.ShowToastPushTask;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.FitDegreeCheckBean;
import com.obdario.me.model.bean.MarriageVerifyBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.result.CarInfoResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.InviteImproveUserInfoResult;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.activity.AuthCountryActivity;
import com.obdario.me.view.activity.AuthenticationResultActivity;
import com.obdario.me.view.activity.BoomLightActivity;
import com.obdario.me.view.activity.FitDegreeActivity;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.activity.GoldListActivity;
import com.obdario.me.view.activity.GoldStoreActivity;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.activity.PointListActivity;
import com.obdario.me.view.activity.RealNameCenterActivity;
import com.obdario.me.view.activity.SameDayActivity;
import com.obdario.me.view.activity.SuperNumCommonSubzoneActivity;
import com.obdario.me.view.activity.SuperNumMeActivity;
import com.obdario.me.view.activity.SuperNumSearchResultActivity;
import com.obdario.me.view.activity.SuperNumberMallActivity;
import com.obdario.me.view.activity.SuperNumberPayActivity;
import com.obdario.me.view.activity.TaskListActivity;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.me.view.dialog.ShowTaskAnimationDialog;
import com.obdario.me.view.floatwindow.FloatPermissionHelper;
import com.obdario.more.asynctask.ChangePhoneCheckAsyncTask;
import com.obdario.more.asynctask.ShowAnimationTask;
import com.obdario.more.asynctask.ShowTaskAnimationTask;
import com.obdario.more.asynctask.TaskRewardTask;
import com.obdario.more.entity.ChangePhoneCheckBean;
import com.obdario.more.entity.RedPacketBean;
import com.obdario.more.entity.ShowAnimationBean;
import com.obdario.more.entity.ShowTaskAnimationBean;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.AudioSettingActivity;
import com.obdario.more.view.ChargeSettingActivity;
import com.obdario.more.view.CoinActivity;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RenewSettingActivity;
import com.obdario.more.view.SettingMenuActivity;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.more.view.dialog.ShowAnimationDialog;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.asynctask.InviteVerifyTask;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.nearby.view.NearSearchActivity;
import com.obdario.pushlib.RomDetector;
import com.obdario.ranking.activity.LoveHomeActivity;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.RingStoreActivity;
import com.obdario.room.manager.RoomManager;
import com.obdario.room.task.RandomRoomTask;
import com.obdario.share.channel.ShareHelper;
import com.obdario.share.poster.PosterShare;
import com.obdario.share.ShareUtils;
import com.obdario.daily.constant.SignInfoManager;
import com.obdario.starwish.model.StarWishDetailBean;
import com.obdario.starwish.view.StarWishHomeActivity;
import com.obdario.starwish.view.StarWishMyListActivity;
import com.obdario.starwish.view.StarWishNoticeActivity;
import com.obdario.starwish.view.StarWishPublishActivity;
import com.obdario.starwish.task.StarWishDetailTask;
import com.obdario.task.callback.BaseTaskCallback;
import com.obdario.task.callback.TaskResultCallback;
import com.obdario.threestone.view.ThreeStoneHomeActivity;
import com.obdario.threestone.view.ThreeStoneSubmitActivity;
import com.obdario.threestoneapi.task.ThreeStoneCheckTask;
import com.obdario.user.dao.UserDao;
import com.obdario.user.model.UserInfo;
import com.obdario.verify.submit.VerifySubmitHelper;
import com.obdario.view.IntentFactory;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.BindMobileActivityNew;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.ImproveInformationActivity;
import com.obdario.view.activity.ImproveSignActivity;
import com.obdario.view.activity.InviteFriendCatActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.MyPropsActivity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.PointsDrawActivity;
import com.obdario.view.activity.PropsStoreActivity;
import com.obdario.view.activity.RealTimeInfoListActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetChangePhoneActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.TVWallListActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.view.asynctask.ChangeNumberTask;
import com.obdario.view.asynctask.InvitePosterTask;
import com.obdario.view.custom.dialog.InvitePosterDialog;
import com.obdario.view.custom.dialog.PointsDrawAddressDialog;
import com.obdario.view.dialog.CarInfoDialog;
import com.obdario.view.model.bean.InvitePosterBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. The key lookups used throughout (getParam, getParamValue,
 * getQueryString, getTagQuery, removeParam) and the navigation helpers (switchMainTab,
 * openUserInfo, startRandomChat, handleExternalScheme, handleCommonTag, handleTagError, showAdH5,
 * showGuardDialog, showGuardInfo, joinFamily) reach this class through the NavigationHelper
 * parent. Their parsing rules therefore govern every key read below, including what an absent key
 * returns.
 */
public class ParseJsonData extends NavigationHelper {
    public static final int MAX_COUNT = 16;

    /**
     * Returns true for most handled tags. It returns false when no branch matches, when signsound
     * finds no network, or when a matched branch ends without its own return: signin_share,
     * blog_detail, blog_publish, addfollow, invite_for_red_paper, invite_avatar_verify, my_guild,
     * room, verifycenter, family_welcome and parts of set_mobile. The context selects
     * Activity-only paths through instanceof checks. It is also captured by task callbacks, so it
     * can be used after the screen that passed it has closed.
     */
    public static Boolean parseTag(String content, Context context) {
        BaseActivity activity;
        // parse is never reassigned, so every return parse hands back true. A caller can only see
        // false from the explicit return false paths.
        Boolean parse = true;
        AppLogs.debug("Dev", "url==" + content);
        // A null or empty tag counts as handled. Nothing runs beyond the log line and true comes
        // back, so callers need not check before calling.
        if (StringUtil.isEmpty(content)) {
            return true;
        }
        AppLogs.debug("parse", "parse:" + content);

        if (content.startsWith("ui://close")) {
            activity = WebAdDialogActivity.instance;
            if (activity != null) {
                activity.finish();
            }
            return parse;
        }
        // openlive opens no screen here. It sends ACTION_OPEN_LIVE on the application context and
        // leaves the rest to whatever receiver listens for it.
        if (content.startsWith("obdario://openlive")) {
            ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_OPEN_LIVE));
            return parse;
        }

        if (content.indexOf("noticeid=") > -1) {
            String params = content.substring(content.indexOf("noticeid=") + "noticeid=".length());
            if (StringUtil.isNotEmpty(params)) {
                int index = params.indexOf("&");
                // With no & after the value, the whole remainder is the id. With an &, only the
                // text before it is used, and an empty id such as noticeid=&a=1 sends nothing.
                if (index == -1) {
                    Intent intent = new Intent(BroadcastActions.ACTION_NOTICE);
                    intent.putExtra("event_tag", 101);
                    intent.putExtra("noticeid", params);
                    ApplicationBase.appContext.sendBroadcast(intent);
                } else {
                    String noticeid = params.substring(0, index);
                    if (StringUtil.isNotEmpty(noticeid)) {
                        Intent intent = new Intent(BroadcastActions.ACTION_NOTICE);
                        intent.putExtra("event_tag", 101);
                        intent.putExtra("noticeid", noticeid);
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
            }
        }
        // TFOUND tags are accepted as handled and nothing else happens.
        if (content.startsWith("obdario://TFOUND") || content.startsWith("obdario://TFOUND5")) {
            return parse;
        } else if (content.startsWith("obdario://giftshop")) {
            // giftshop_mini opens the compact gift panel only while a chat screen is current, that
            // is while NewChatBaseActivity.currentChat is set. With no chat open, control falls
            // through to the full GiftShopActivity below, so the mini tag still shows a shop.
            if (content.startsWith("obdario://giftshop_mini")) {//送礼小窗
                if (NewChatBaseActivity.currentChat != null) {
                    NewChatBaseActivity.currentChat.showMiniGiftPanel();
                    return parse;
                }
            }
            String title = "", userId = "";
            try {
                if (content.contains("?")) {
                    String temp = content.substring(content.indexOf("?") + "?".length(), content.length());
                    String[] splitParams = temp.split("&");
                    if (splitParams != null && splitParams.length > 0) {
                        for (int i2 = 0; i2 < splitParams.length; i2++) {
                            String idString = splitParams[i2];
                            if (idString != null) {
                                if (idString.contains("title=")) {
                                    title = idString.replace("title=", "");
                                    title = URLDecoder.decode(title, "UTF-8");
                                } else if (idString.contains("userid=")) {
                                    userId = idString.replace("userid=", "");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
            Intent giftshopIntent = new Intent(context, GiftShopActivity.class);
            giftshopIntent.putExtra("userId", userId);
            giftshopIntent.putExtra("title", title);
            context.startActivity(giftshopIntent);
            return parse;
        } else if (content.startsWith("obdario://signin_share")) {
            Intent intent = new Intent(context, BlogShareView.class);
            intent.putExtra("fromView", "signin");
            context.startActivity(intent);
        } else if (content.startsWith("obdario://poster_share")) {//调用海报分享
            AppLogs.debug("Dev", "url==" + content);
            // 获取Tips的内容
            String tips = content.split("&")[0].replace("obdario://poster_share?tips=", "");
            try {
                // If decoding fails, the tips keep their encoded form and the share still goes
                // ahead.
                tips = URLDecoder.decode(tips, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            // 分享渠道
            String[] posterParams = content.split("&");
            String method = posterParams.length > 1 ? posterParams[1].replace("method=", "") : "";
            String shareUrl = posterParams.length > 2 ? posterParams[2].replace("url=", "") : "";

            PosterShare shareEntity = new PosterShare();
            shareEntity.setTips(tips);
            if (context instanceof Activity) {
                shareEntity.setActivity((Activity) context);
            }
            // 渠道分享
            if ("weixin_timeline".equals(method)) {
                shareEntity.setChannel(4);
            } else if ("weixin_friend".equals(method)) {
                shareEntity.setChannel(1);
            } else if ("qq".equals(method)) {
                shareEntity.setChannel(2);
            } else if ("qzone".equals(method)) {
                shareEntity.setChannel(5);
            } else if ("weibo".equals(method)) {
                shareEntity.setChannel(3);
            }

            // The source is fixed as web for every poster share from a tag. The share URL is set
            // even when empty.
            shareEntity.setSource("web");
            shareEntity.setShareUrl(shareUrl);

            String qrcode_url = "";
            String invite_code = "";
            String share_type = "";
            if (content.split("&").length > 3) { // 解析其余参数
                String[] extern_datas = content.split("&");
                JSONObject obj = new JSONObject();
                for (int i = 0; i < extern_datas.length; i++) {
                    String[] extern_data_arr = extern_datas[i].split("=");
                    try {
                        // 放在json中
                        if (extern_data_arr.length > 1) {
                            obj.put(extern_data_arr[0], extern_data_arr[1]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                qrcode_url = obj.optString("qrcode_url", "");
                invite_code = obj.optString("invite_code", "");
                share_type = obj.optString("share_type", "");

                shareEntity.setQrcodeUrl(qrcode_url);
                shareEntity.setInviteCode(invite_code);
                shareEntity.setShareType(share_type);

                // The stored WeChat share key is read from PrefsStore only on this extended path.
                shareEntity.setWxKey(PrefsStore.getString("wx_share_key", ""));
            }
            // start is called with 1 whatever channel was chosen, and the branch then reports the
            // tag handled.
            shareEntity.start(1);
            return parse;
        } else if (content.startsWith("obdario://story_list")) {//故事列表
            // go_star_wish=1 sends the story list tag to the star wish home with its notification
            // flag set to 1. Any other value opens the love history list by ARouter path.
            if ("1".equals(getParamValue(content, "go_star_wish"))) {
                Intent intent = new Intent(context, StarWishHomeActivity.class);
                intent.putExtra("go_notification", "1");
                context.startActivity(intent);
            } else {
                ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
            }
            return parse;
        } else if (content.startsWith("obdario://story_detail")) {//故事详情
            // The id is whatever remains after removing the fixed story_id prefix. An empty result
            // skips navigation but still returns true. Parameters written after story_id stay
            // inside the id.
            String id = content.replace("obdario://story_detail?story_id=", "");
            if (!TextUtils.isEmpty(id)) {
                ARouter.getInstance().build("/love/LoveHistoryDetailActivity")
                        .withString("KEY_ID", id).navigation();
            }
            return parse;
        } else if (content.startsWith("obdario://story_publish")) {//发布故事
            // comefrom and userid are read before the request and captured by the callback.
            // comefrom=search opens the step-two sharing screen and forwards comefrom; any other
            // value opens the first sharing screen. Nothing opens when the init reply or its data
            // is null.
            String comefrom = getParamValue(content, "comefrom");
            String userid = getParamValue(content, "userid");
            new LoveHistoryInitTask(new AsyncTaskListener<LoveHistoryInitResult>() {
                @Override
                public void doAfterAscTaskSuccess(LoveHistoryInitResult bean) {
                    if (bean != null && bean.data != null) {
                        if ("search".equals(comefrom)) {
                            ARouter.getInstance().build("/love/ShareHappinessStep2Activity")
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", bean.data)
                                    .withSerializable("comefrom", comefrom)
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/love/ShareHappinessActivity")
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", bean.data)
                                    .navigation();
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        // Errors show a tip toast that ErrorMapper builds from the numeric code
                        // and message. A null error shows nothing.
                        ToastHelper.showTipToast(ErrorMapper.getErrorMessage(ApplicationBase.appContext, String.valueOf(e.getCode()), e.getMessage(), true));
                    }
                }

                @Override
                public void dobeforeAscTask() {

                }
            }, comefrom, userid).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://topiclist")) {//跳转到对应的话题列表
            // topic_type is the rest of the tag after the fixed prefix. It is passed to the list
            // even when empty.
            String topic_type = content.replace("obdario://topiclist?topic_type=", "");
            ARouter.getInstance().build("/love/LoveHistoryListActivity")
                    .withString("topic_type", topic_type)
                    .navigation();
            return parse;
        } else if (content.startsWith("obdario://blog_detail")) {//动态详情
            // blog_detail navigates by ARouter path with the stripped blog id. It has no return,
            // so the call ends at the final return false.
            String blog_id = content.replace("obdario://blog_detail?blog_id=", "");
            ARouter.getInstance().build("/app/Dynamic_Details_Activity")
                    .withString("blogid", blog_id)
                    .navigation();
        } else if (content.startsWith("obdario://blog_notice")) {//动态消息列表入口
            // Unread notice counts are cleared before the list screen starts, so they are gone
            // even if the screen then fails to open.
            NoticeManager.getInstance().clearUnread();
            context.startActivity(new Intent(context, DynamicNoticeListActivity.class));
            return parse;
        } else if (content.startsWith("obdario://blog_publish")) {//发布动态
            // blog_publish passes the remainder of the tag as topic_type. It lacks a return, so it
            // ends at the final return false.
            String topic_type = content.replace("obdario://blog_publish?topic_type=", "");
            ARouter.getInstance().build("/app/DynamicPosterActivity")
                    .withString("topic_type", topic_type)
                    .navigation();
        } else if(content.startsWith("obdario://sendgift")){//送礼面板
            // sendgift acts only while a chat screen is current. Otherwise nothing happens, and
            // true is still returned.
            if (NewChatBaseActivity.currentChat != null) {
                NewChatBaseActivity.currentChat.showGiftPanel();
            }
            return parse;
        } else if (content.startsWith("obdario://withdrawbind")) {
            if(context instanceof Activity) {
                String appid = "";
                String secret = "";
                String[] params = content.split("&");
                if (params.length > 1) {
                    appid = params[0].replace("obdario://withdrawbind?a=", "");
                    secret = params[1].replace("s=", "");
                    if (!TextUtils.isEmpty(secret)) {
                        secret = CommonUtil.decodeSecret(secret);
                    }
                }
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(secret))
                {
                    Activity baseActivity = (Activity) context;

                    HandleTagActivity.HandleTagBean handleTagBean = new HandleTagActivity.HandleTagBean();
                    handleTagBean.setType(1);
                    handleTagBean.setWx_appid(appid);
                    handleTagBean.setWx_secret(secret);
                    Intent intent = new Intent(context, HandleTagActivity.class);
                    intent.putExtra("HandleTagBean", handleTagBean);
                    baseActivity.startActivity(intent);
                }
            }
            return parse;
        } else if (content.startsWith("obdario://set_mobile")) {
            // set_mobile needs an Activity context; with any other context nothing happens and the
            // call ends at the final return false. For index=3 with a mobile already bound, it
            // only toasts. For index=3 otherwise it sets KEY_BIND_VOIP_TYPE 0, and index=1 sets 1.
            // Other non-empty values open the screen with no extra. With no index the bind screen
            // opens with INDEXFROM 1, the calling activity finishes and the call falls through to
            // false.
            if (context instanceof Activity) {
                Activity activity2 = (Activity) context;
                Intent intent = new Intent(context, BindMobileActivity.class);
                String index = getParam(content, "index");
                if (StringUtil.isNotEmpty(index)) {
                    if (StringUtil.toInt(index) == 3 && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getMobile())) {
                        ToastHelper.showToast("您已绑定手机号");
                        return true;
                    } else {
                        if (StringUtil.toInt(index) == 3) {
                            intent.putExtra("KEY_BIND_VOIP_TYPE", 0);
                        } else if (StringUtil.toInt(index) == 1) {
                            intent.putExtra("KEY_BIND_VOIP_TYPE", 1);
                        }
                        activity2.startActivity(intent);
                        return parse;
                    }
                } else {
                    intent.putExtra("INDEXFROM", 1);
                    activity2.startActivity(intent);
                    activity2.finish();
                }

            }
        } else if (content.startsWith("obdario://live_list_new")) {
            // live_list_new must stay above live_list and live, because both shorter prefixes also
            // match it. go_follow=1 adds KEY_GO_FOLLOW. A non-Activity context opens nothing but
            // still returns true.
            boolean go_follow = "1".equals(getParam(content, "go_follow"));
            if (context instanceof Activity) {
                Intent intent = new Intent(context, FindActivityNew.class);
                intent.putExtra("KEY_ISFIRSTPAGE", 1);
                if (go_follow) {
                    intent.putExtra("KEY_GO_FOLLOW", true);
                }
                context.startActivity(intent);
            }
            return parse;
        } else if (content.startsWith("obdario://live_list")) {
            // live_list switches the main tab in two ways: RxBus2 event 1003 addressed to
            // MainTabActivity, and switchMainTab with the canonical tag. The other main-tab
            // branches use the same pair with their own codes: nearlist 1000, my 1002, messagelist
            // 1004, tasklist 1005, bloglist 1010, discover_home 1011 and friend_home 1013.
            // ranklist posts 1001 only.
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1003, null));
            switchMainTab(context, "obdario://live_list");
            return parse;
        } else if (content.startsWith("obdario://addfollow")) {// 加关注
            // addfollow hands the user id to ACTION_ADD_FOLLOW receivers. The id is the remainder
            // after the fixed prefix, so any extra parameters stay attached to it. There is no
            // return, so the call ends at the final return false.
            String userid = content.replace("obdario://addfollow?userid=", "");
            Intent intent = new Intent(BroadcastActions.ACTION_ADD_FOLLOW);
            intent.putExtra("userid", userid);
            ApplicationBase.appContext.sendBroadcast(intent);
        } else if (content.startsWith("obdario://live")) {
            String[] params = content.split("&");
            String roomid = "";
            String userid = "";
            for (String param : params) {
                if (param.contains("userid=")) {
                    userid = param.replace("obdario://live?userid=", "");
                } else if (param.contains("roomid=")) {
                    roomid = param.replace("roomid=", "");
                }
            }
            String is_from_info = getParamValue(content, "is_from_info");
            // Entering a room is refused without notice in teenager mode, from any streaming or
            // anchor screen, and from a play screen that is linking or in PK. The session in
            // progress is left running, and each refusal still returns true.
            if (CommonHelper.isTeenagerMode()) {
                return parse;
            } else if (context instanceof CapStreamingActivity) {
                return parse;
            } else if (context instanceof CapStreamingPKActivity) {
                return parse;
            } else if (context instanceof LiveAnchorActivity) {
                return parse;
            } else if (context instanceof LivePlayActivity) {
                LivePlayActivity playActivity = (LivePlayActivity) context;
                if (playActivity.isLinking || playActivity.isPking)
                    return parse;
            }
            // Effectively final copies are needed because the anonymous listener captures them.
            String finalRoomid = roomid;
            String finalUserid = userid;
            new CheckLiveStatusTask(new AsyncTaskListener<CheckLiveStatusBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CheckLiveStatusBean result) {
                    // A non-null check reply first closes any floating live window, then builds
                    // the play screen class chosen by LiveActivityRouter. The screen gets the room
                    // and anchor ids, fixed extCapture and orientation flags, and fettle and
                    // background picture from the reply when present.
                    if (result != null) {
                        if (FloatWindowManager.getInstance() != null) {
                            FloatWindowManager.getInstance().close();
                        }
                        Intent intent = new Intent(context, LiveActivityRouter.getInstance().getPlayActivity());
                        intent.putExtra("liveRoomId", finalRoomid);
                        intent.putExtra("liveAnchorId", finalUserid);
                        intent.putExtra("extCapture", false);
                        intent.putExtra("orientation", false);
                        if (StringUtil.isNotEmpty(result.getFettle())) {
                            intent.putExtra("fettle", result.getFettle());
                        }
                        if (StringUtil.isNotEmpty(result.getBgpic())) {
                            intent.putExtra("liveBgPic", result.getBgpic());
                        }
                        // When the tag comes from a playback or live screen, that screen is
                        // finished and its playback or room exited before the new one starts. The
                        // same context object still starts the new screen afterwards. Only when
                        // the caller is not a live play screen does is_from_info=1 post
                        // EVENT_CODE_0188.
                        if (context instanceof PlaybackActivity) {
                            ((PlaybackActivity) context).finish();
                            ((PlaybackActivity) context).exitPlayback();
                        }
                        if (context instanceof LivePlayActivity) {
                            ((LivePlayActivity) context).finish();
                            ((LivePlayActivity) context).exitRoom();
                        }else if("1".equals(is_from_info)){
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0188"));
                        }
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    // A null error falls back to the fixed network message.
                    ToastHelper.showToast(e != null ? e.getMessage() : "网络异常，请检查网络");
                }
            }, finalRoomid).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://invite_for_red_paper")) {//红包邀请入口
            context.startActivity(new Intent(context, InviteForRedPaperActivity.class));
        } else if (content.startsWith("obdario://invite_avatar_verify")) {
            if (content.contains("userid")) {
                String uid = content.replace("obdario://invite_avatar_verify?userid=", "");
                if (!StringUtil.isEmpty(uid)) {
                    new InviteAvatarVerifyTask(new AsyncTaskListener<InviteAvatarVerifyBean>() {
                        @Override
                        public void dobeforeAscTask() {

                        }

                        @Override
                        public void doAfterAscTaskSuccess(InviteAvatarVerifyBean bean) {
                            if (bean != null) {
                                if (bean.getCard_info() != null && !StringUtil.isEmpty(uid)) {//发名片
                                    ChatMessageHelper.getInstance().sendCardInfo(uid, bean.getCard_info());
                                }
                                ToastHelper.showTipToast(bean.getContent());
                            }
                        }

                        @Override
                        public void doAfterAscTaskError(NetErrorInfo e) {

                        }
                    }).executeTask(new String[]{uid});
                }
            }
        } else if (content.startsWith("obdario://room_list")) {//聊天大厅
            // room_list and chat_room open the same screens. When
            // RoomManager.isSquareEnabled(false) is true, ChatSquareActivity opens with the type
            // parameter; otherwise ChatRoomListActivity opens. room_list must stay above room,
            // which it also matches.
            if (RoomManager.getInstance().isSquareEnabled(false)) {
                String type = getParam(content, "type");
                Intent intent = new Intent(context, ChatSquareActivity.class);
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(context, ChatRoomListActivity.class));
            }
            return parse;
        } else if (content.startsWith("obdario://my_guild")) {
            // my_guild opens the help page with helpName guild and FLAG_ACTIVITY_NEW_TASK. It has
            // no return, so it ends at the final return false.
            Intent helpintent = new Intent(context, SetHelpActivity.class);
            helpintent.putExtra("helpName", "guild");
            helpintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(helpintent);
        } else if (content.startsWith("obdario://room")) {//打开房间
            // room acts only when the tag contains roomid. LoadingView in CHATROOM mode receives
            // the remainder after the fixed room?roomid= prefix and treats dialog=1 as its
            // show-dialog flag. There is no return, so the call ends at the final return false.
            String showDialog = getParam(content, "dialog");
            if (content.contains("roomid")) {
                String roomid = content.replace("obdario://room?roomid=", "");
                LoadingView loadingView = new LoadingView(context);
                loadingView.setIndex("CHATROOM");
                loadingView.setRoomid(roomid);
                loadingView.setShowDialog("1".equals(showDialog));
                loadingView.start();
            }
        } else if (content.startsWith("obdario://noble_buy")) {//开通爵位
            // noble_buy starts from the application context rather than the caller. That is why
            // FLAG_ACTIVITY_NEW_TASK is added: Android refuses to start an activity from a
            // non-Activity context without it. Only non-empty level, username, userid and type
            // values are forwarded as extras.
            Intent intent = new Intent(ApplicationBase.appContext, PrivilegeActivity.class);
            String toLevel = getParam(content, "level");
            if (!StringUtil.isEmpty(toLevel)) {
                intent.putExtra("toLevel", toLevel);
            }
            String username = getParam(content, "username");
            if (!StringUtil.isEmpty(username)) {
                intent.putExtra("KEY_USERNAME", username);
            }
            String userid = getParam(content, "userid");
            if (!StringUtil.isEmpty(userid)) {
                intent.putExtra("KEY_USERID", userid);
            }
            String type = getParam(content, "type");
            if (!StringUtil.isEmpty(type)) {
                intent.putExtra("KEY_TYPE", type);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.appContext.startActivity(intent);
            return parse;
        }else if(content.startsWith("obdario://sign_daily")){
            // sign_daily fetches sign-in info first and stores it in SignInfoManager before
            // routing. The daily sign screen therefore finds the data already in place. comefrom
            // goes both to the task and to the screen.
            String comefrom = getParam(content, "comefrom");
            new SignInInfoAsyncTask(comefrom, new AsyncTaskListener<SignInfoResultBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(SignInfoResultBean data) {
                    if(data!=null) {
                        SignInfoManager.getInstance().setSignInfo(data);
                        ARouter.getInstance().build("/app/DailySignLocalActivity")
                                .withString("key_come_from", comefrom)
                                .navigation();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    ToastHelper.showToast(e.getMessage());
                }
            }).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://viewmedal")) {
            // viewmedal broadcasts the medal id, the remainder after the fixed id= prefix, to
            // ACTION_VIEW_MEDAL receivers. No screen opens here.
            String medalid = content.replace("obdario://viewmedal?id=", "");
            Intent intent = new Intent(BroadcastActions.ACTION_VIEW_MEDAL);
            intent.putExtra("id", medalid);
            ApplicationBase.appContext.sendBroadcast(intent);
            return parse;
        } else if (content.startsWith("obdario://savepic")) {
            // savepic takes the image URL from segment 0 by removing the fixed url= prefix; the
            // URL is not decoded before loading. Every key=value segment also goes into a
            // JSONObject so the optional QR code and invite code can be read when the bitmap
            // arrives.
            final String[] barameArr = content.split("&");
            final String url = barameArr[0].replace("obdario://savepic?url=", "");
            final JSONObject obj = new JSONObject();
            for (int i2 = 0; i2 < barameArr.length; i2++) {
                String extern_data = barameArr[i2];
                String[] extern_data_arr = extern_data.split("=");
                try {
                    // 放在json中
                    if (extern_data_arr.length > 1) {
                        obj.put(extern_data_arr[0], extern_data_arr[1]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Without write storage permission, the tag opens the permission screen and returns.
            // The image is not loaded, so the user has to follow the tag again after granting.
            if (!PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation();
                return parse;
            }

            // RGB_565 uses two bytes per pixel instead of four and has no alpha. The square
            // default header shows during loading and on failure. Memory and disk caching let a
            // repeated save reuse the downloaded image.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.ms_common_def_header_square)
                    .showImageOnFail(R.drawable.ms_common_def_header_square)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Failure and cancellation show the same toast on the application context, and
                    // nothing is saved.
                    Toast.makeText(ApplicationBase.appContext, "保存失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // With extra parameters, a non-empty qrcode_url is decoded and drawn as a 246
                    // px square QR code. It is centred horizontally, with its bottom edge 120 px
                    // above the poster's bottom edge. Example: on a 1080x1920 poster it lands at x
                    // = (1080-246)/2 = 417 and y = 1920-246-120 = 1554.
                    if (barameArr.length > 1) {
                        String qrcode_url = obj.optString("qrcode_url", "");
                        String invite_code = obj.optString("invite_code", "");

                        Bitmap qrcodeBitmap;
                        if (StringUtil.isNotEmpty(qrcode_url)) {// 将二维码合并到海报中
                            qrcodeBitmap = BitmapUtil.mergeBitmap(bitmap,
                                    QrCodeUtil.createQrCode(URLDecoder.decode(qrcode_url), 246, 246),
                                    (bitmap.getWidth() - 246) / 2, bitmap.getHeight() - 246 - 120);
                        } else {
                            qrcodeBitmap = null;
                        }
                        // A non-empty invite_code is decoded and drawn at text size 60. It goes on
                        // the merged image, or on the plain bitmap when no QR code was drawn.
                        if (StringUtil.isNotEmpty(invite_code)) {
                            if (qrcodeBitmap == null) {
                                qrcodeBitmap = bitmap;
                            }
                            qrcodeBitmap = BitmapUtil.drawText(qrcodeBitmap, URLDecoder.decode(invite_code), 60.0F);
                        }

                        // Each saved file name ends with the current time in milliseconds, so
                        // repeated saves get distinct names. When neither extra applied, the plain
                        // bitmap is saved.
                        CommonHelper.saveBitmap(ApplicationBase.appContext, qrcodeBitmap == null ? bitmap : qrcodeBitmap, "obdario_h5save_" + System.currentTimeMillis());
                    } else {
                        CommonHelper.saveBitmap(ApplicationBase.appContext, bitmap, "obdario_h5save_" + System.currentTimeMillis());
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Toast.makeText(ApplicationBase.appContext, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            return parse;
        } else if (content.startsWith("obdario://share")) {
            ShareEntity shareEntity = new ShareEntity();
            if ("obdario://share".equals(content)) {
                Intent helpintent = new Intent(context, SetHelpActivity.class);
                helpintent.putExtra("url", PrefsStore.getString("share_url", "").replace("webview://", ""));
                helpintent.putExtra("title", "分享陌生");
                context.startActivity(helpintent);
            } else if (content.contains("&")) {
                String type = "";
                String copyString = "";
                try {
                    String[] params = content.split("&");
                    for (int i2 = 0; i2 < params.length; i2++) {
                        String idString = params[i2];
                        if (idString != null) {
                            if (idString.contains("copy_data=")) {
                                String titleString = idString.replace("copy_data=", "");
                                copyString = URLDecoder.decode(titleString, "UTF-8");
                            } else if (idString.contains("title=")) {
                                shareEntity.setTitle(URLDecoder.decode(idString.replace("title=", ""), "UTF-8"));
                            } else if (idString.contains("body=")) {
                                shareEntity.setBody(URLDecoder.decode(idString.replace("body=", ""), "UTF-8"));
                            } else if (idString.contains("appid=")) {
                                shareEntity.setAppid(idString.replace("appid=", ""));
                            } else if (idString.contains("img=")) {
                                shareEntity.setImgurl(URLDecoder.decode(idString.replace("img=", ""), "UTF-8"));
                            } else if (idString.contains("url=")) {
                                shareEntity.setUrl(URLDecoder.decode(idString.replace("url=", ""), "UTF-8"));
                            } else if (idString.contains("method=")) {
                                type = URLDecoder.decode(idString.replace("obdario://share?method=", ""), "UTF-8");
                                shareEntity.setType(type);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    return parse;
                }
                // Without a method nothing is shared or copied.
                if (StringUtil.isEmpty(type)) return parse;
                // 有复制内容时，复制后直接打开对应应用
                if (StringUtil.isNotEmpty(copyString)) {
                    CommonUtil.copyText(context, copyString);
                    switch (type) {
                        case "weixin_timeline":
                        case "weixin_friend":
                            ShareUtils.openWeChat();
                            break;
                        case "qq":
                        case "qqzone":
                            ShareUtils.openQQ();
                            break;
                        case "weibo":
                            ShareUtils.openWeibo();
                            break;
                    }
                    return parse;
                }

                // Method names map to ShareHelper calls. weibo prefers a live SetHelpActivity
                // instance and otherwise opens ShareUsActivity with the entity. sms shares only
                // the body, and an unknown method does nothing.
                if ("weixin_timeline".equals(type)) {
                    new ShareHelper().shareWeixinTimeline(shareEntity, context);
                } else if ("weixin_friend".equals(type)) {
                    new ShareHelper().shareWeixinFriend(shareEntity);
                } else if ("weibo".equals(type)) {
                    if (SetHelpActivity.instance != null) {
                        SetHelpActivity.instance.shareWeibo(shareEntity);
                    } else {
                        Intent intent = new Intent(context, ShareUsActivity.class);
                        AppLogs.debug("Dev", "weibo");
                        intent.putExtra("shareEntity", shareEntity);
                        context.startActivity(intent);
                    }
                } else if ("qq".equals(type)) {
                    new ShareHelper().shareQQ(shareEntity, context);
                } else if ("qqzone".equals(type)) {
                    new ShareHelper().shareQzone(shareEntity, context);
                } else if ("sms".equals(type)) {
                    new ShareHelper().shareSms(shareEntity.getBody(), context);
                }
            } else {
                // In the method-only form, each preset entity whose type matches the method is
                // shared: weixin_timeline to weixin_moments, weixin_friend to weixin, weibo to
                // sina_weibo, qq to qq, qqzone to qzone, sms to sms. Two matching entries would
                // share twice. An empty method shares nothing.
                List<ShareEntity> list = ShareUtils.getShareEntities();
                String method = content.replace("obdario://share?method=", "");
                // 渠道分享
                for (int i = 0; i < list.size(); i++) {
                    ShareEntity s = list.get(i);
                    if (!StringUtil.isEmpty(method)) {
                        if (method.equals("weixin_timeline")) {
                            if (s.getType().equals("weixin_moments")) {
                                new ShareHelper().shareWeixinTimeline(s, context);
                            }
                        } else if (method.equals("weixin_friend")) {
                            if (s.getType().equals("weixin")) {
                                new ShareHelper().shareWeixinFriend(s);
                            }
                        } else if (method.equals("weibo")) {
                            if (s.getType().equals("sina_weibo")) {
                                Intent intent = new Intent(context, ShareUsActivity.class);
                                AppLogs.debug("Dev", "sina_weibo");
                                intent.putExtra("shareEntity", s);
                                context.startActivity(intent);
                            }
                        } else if (method.equals("qq")) {
                            if (s.getType().equals("qq")) {
                                new ShareHelper().shareQQ(s, context);
                            }
                        } else if (method.equals("qqzone")) {
                            if (s.getType().equals("qzone")) {
                                new ShareHelper().shareQzone(s, context);
                            }

                        } else if (method.equals("sms")) {
                            if (s.getType().equals("sms")) {
                                new ShareHelper().shareSms(s.getBody(), context);
                            }
                        }
                    }
                }
            }
            return parse;
        } else if (content.startsWith("obdario://userinfo")) {
            // userinfo with open_dialog=1 for another user, while the chat room screen is alive
            // and in front, posts EVENT_CODE_0095. The event carries a UserInfo holding only the
            // id and nickname. In every other case openUserInfo receives the id as read.
            String userId = getParam(content, "userid");
            String open_dialog = getParam(content, "open_dialog");
            if (StringUtil.isNotEmpty(userId) && "1".equals(open_dialog) && !userId.equals(UserSession.getInstance().getUserId())) {
                if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.isForeground) {
                    String nickname = getParam(content, "nickname");
                    MsUserInfoBean userInfoBean = new UserInfo();
                    userInfoBean.setUserid(userId);
                    userInfoBean.setNickname(nickname);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0095", userInfoBean));
                    return parse;
                }
            }
            openUserInfo(context, userId);
            return parse;
        } else if (content.startsWith("obdario://family_detail")) {//打开家族详情
            // family_detail forwards id and joinfamily exactly as read to the detail screen.
            String id = getParam(content, "id");
            String joinfamily = getParam(content, "joinfamily");
            Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
            intent.putExtra("familyId", id);
            intent.putExtra("joinfamily", joinfamily);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://car_renewalfee")) {
            // car_renewalfee picks its screen by the key present. userid opens that user's garage,
            // with nickname when given. Otherwise id opens that car's detail. With neither, the
            // garage opens with no user.
            String userid = getParam(content, "userid");
            if (StringUtil.isNotEmpty(userid)) {
                String toNickname = getParam(content, "nickname");
                Intent carIntent = new Intent(context, CarBarnActivity.class);
                carIntent.putExtra("userid", userid);
                if (StringUtil.isNotEmpty(toNickname)) {
                    carIntent.putExtra("nickname", toNickname);
                }
                context.startActivity(carIntent);
            } else {
                String id = getParam(content, "id");
                if (StringUtil.isNotEmpty(id)) {
                    Intent intent = new Intent(context, CarDetailActivity.class);
                    intent.putExtra("carid", id);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, CarBarnActivity.class));
                }
            }

            return parse;
        } else if (content.startsWith("obdario://verifycenter")) {
            // verifycenter opens the real-name centre for the given userid. It has no return, so
            // the call ends at the final return false.
            Intent intent = new Intent(context, RealNameCenterActivity.class);
            String userid = getParamValue(content, "userid");
            intent.putExtra("me_KEY_USER_ID", userid);
            context.startActivity(intent);
        } else if (content.startsWith("obdario://car_list")) {
            // s_p_m=1 marks the store as entered from the user's own props. The same flag is read
            // by ring_mall, my_prop_list, super_num_index and avatar_frame_mall.
            String toUsername = getParam(content, "to_username");
            String is_self = getParamValue(content, "s_p_m");
            Intent intent = new Intent(context, CarStoreActivity.class);
            if ("1".equals(is_self)) {
                intent.putExtra("KEY_MY_PROPS_COME_FROM", true);
            }
            intent.putExtra("KEY_USERNAME", toUsername);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://close")) {
            // close finishes the friendly-dialog page if one is open. Otherwise a searching or
            // audio-match caller stops its search or match, and any other activity is left alone.
            if (QinmiduPopDetailActivity.instance != null) {
                QinmiduPopDetailActivity.instance.finish();
            } else {
                if (context instanceof BoySearchingActivity) {
                    ((BoySearchingActivity) context).stopSearch();
                } else if (context instanceof AudioMatchActivity) {
                    ((AudioMatchActivity) context).stopMatch();
                } else if (context instanceof Activity) {
                }
            }
            return parse;
        } else if (content.startsWith("obdario://dail")) {
            // When CommonHelper.checkBalance("2") returns true, the call stops before any call is
            // placed. A missing userid also stops it.
            if (CommonHelper.checkBalance("2")) {
                return parse;
            }
            try {
                String type = getParam(content, "type");
                String userid = getParam(content, "userid");
                if (StringUtil.isNullOrEmpty(userid)) {
                    return parse;
                }
                // type=1 starts a voice call through VoiceCallHelper with a UserInfo holding only
                // the id. type=2 first runs VideoCallCheckTask with the current user id, the
                // target and "video"; other types do nothing.
                if ("1".equals(type)) {
                    // 发起语音
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserid(userid);
                    VoiceCallHelper.startCall(userInfo);

                } else if ("2".equals(type)) {
                    // 发起视频
                    new VideoCallCheckTask(new TaskResultCallback() {
                        @Override
                        public void onBefore(int what, Map<String, Object> result) {

                        }

                        @Override
                        public void onUpdate(int what, Map<String, Object> result) {
                        }

                        @Override
                        public void onCancelled(int what, Map<String, Object> result) {
                        }

                        @Override
                        public void onResult(int what, Map<String, Object> result) {
                            // The check reports through a result map whose errno picks the path.
                            // -1 shows a fixed toast, 0 requests the camera and microphone
                            // permissions, and any other value shows the reply's DialogButton on
                            // the top activity when there is one. errno is unboxed directly, so
                            // the map must contain it.
                            int errno = (Integer) result.get("errno");
                            if (errno == -1) {
                                ToastUtil.show("\u547c\u53eb\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                            } else if (errno == 0) {
                                // The permission request needs an Activity for RxPermissions. From
                                // any other context errno 0 does nothing.
                                if (context instanceof Activity) {
                                    new RxPermissions((Activity) context).request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            // With both permissions granted, the video screen
                                            // opens as the caller with role 2. If AuthStateManager
                                            // has a pending download, UpLoadingActivity opens
                                            // instead with index 2 and the same callee.
                                            if (aBoolean) {
                                                if (!AuthStateManager.getInstance().hasPendingDownload()) {
                                                    Intent intent = new Intent(context, ChatCallVideoManager.getVideoActivityClass());
                                                    intent.putExtra("role", 2);
                                                    intent.putExtra("called_userid", userid);
                                                    intent.putExtra("call_out", true);
                                                    context.startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(context, UpLoadingActivity.class);
                                                    intent.putExtra("called_userid", userid);
                                                    intent.putExtra("call_out", true);
                                                    intent.putExtra("index", 2);
                                                    context.startActivity(intent);
                                                }
                                            } else {
                                                // If the request is refused, a non-zero CAMERA check
                                                // from PermissionHelper selects the first message;
                                                // otherwise the second message is shown.
                                                if (PermissionHelper.checkPermission(context, "android.permission.CAMERA") != 0) {
                                                    PermissionHelper.showPermissionDialog(context, 1,
                                                            "\u964c\u751f\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                                            new String[]{"android.permission.RECORD_AUDIO"});
                                                } else {
                                                    PermissionHelper.showPermissionDialog(context, 1,
                                                            "\u964c\u751f\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                                            new String[]{"android.permission.RECORD_AUDIO"});
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                                }

                            } else if (ActivityStack.getInstance().getTopActivity() != null) {
                                Object o = result.get("dialogButton");
                                if (o instanceof DialogButton) {
                                    String avatar = "";
                                    // errno 502 shows the call dialog with the callee's avatar
                                    // when the local user table has it, and an empty avatar
                                    // otherwise. Other codes show the button dialog through
                                    // DialogButtonHelper.
                                    if (errno == 502) {
                                        if (StringUtil.isNotEmpty(userid)) {
                                            MsUserInfoBean userInfos = new UserDao().getUser(userid);
                                            if (userInfos != null) {
                                                avatar = userInfos.getAvatar();
                                            }
                                        }
                                        CommonHelper.showCallDialog((Context) ActivityStack.getInstance().getTopActivity(), (DialogButton) o, avatar);
                                    } else {
                                        DialogButton button = (DialogButton) o;
                                        new DialogButtonHelper().show((Context) ActivityStack.getInstance().getTopActivity(), 0, "", button);
                                    }
                                }
                            }
                        }
                    }).execute(new String[]{ApplicationBase.getUserInfo().getUserid(), userid, "video"});
                }
            } catch (Exception e) {
                // Exceptions thrown while starting the call are printed and swallowed. The check
                // callbacks run later, outside this try.
                e.printStackTrace();
            }
            return parse;
        } else if (content.startsWith("obdario://xiaomishu_offline")) {
            // xiaomishu_offline and user_help both open the help page with no extras.
            Intent helpintent = new Intent(context, SetHelpActivity.class);
            context.startActivity(helpintent);
            return parse;
        } else if (content.startsWith("obdario://user_help")) {
            Intent helpintent = new Intent(context, SetHelpActivity.class);
            context.startActivity(helpintent);
            return parse;
        } else if (content.startsWith("obdario://sendmsg")) {
            String userId = getParam(content, "userid");
            String is_open_gift = getParam(content, "is_open_gift");
            String is_more = getParamValue(content, "is_open_more");
            String is_keyboard = getParamValue(content, "is_open_keyboard");
            Intent intend = null;
            // sendmsg opens nothing without a userid. CommonHelper.useNewChat decides per user
            // between the old and the new chat screen. Gift panel, more panel and keyboard flags
            // are forwarded only when non-empty.
            if (StringUtil.isNotEmpty(userId)) {
                if (!CommonHelper.useNewChat(userId)) {
                    intend = new Intent(context, ChatActivity.class);
                } else {
                    intend = new Intent(context, NewChatActivity.class);
                }
                intend.putExtra("userid", userId);
                if (StringUtil.isNotEmpty(is_open_gift)) {
                    intend.putExtra("is_open_gift", is_open_gift);
                }
                if (StringUtil.isNotEmpty(is_more)) {
                    intend.putExtra("is_open_more", is_more);
                }
                if (StringUtil.isNotEmpty(is_keyboard)) {
                    intend.putExtra("is_open_keyboard", is_keyboard);
                }
                context.startActivity(intend);
            }
            return parse;
        } else if (content.startsWith("obdario://messagelist")) {
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1004, null));
            switchMainTab(context, "obdario://messagelist");
            return parse;
        } else if (content.startsWith("obdario://nearlist")) {
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1000, null));
            switchMainTab(context, "obdario://nearlist");
            return parse;
        } else if (content.startsWith("obdario://myalbum")) {
            // myalbum opens the photo view of the logged-in user through ViewEventDispatcher, with
            // the current nickname.
            ViewEventDispatcher.open(ViewEventTag.View_UserPhoto, context, IntentFactory.createUserIntent(ApplicationBase.getLoginUser().getUserid(), true, ApplicationBase.getUserInfo().getNickname()));
            return parse;
        } else if (content.startsWith("obdario://mycredit")) {
            Intent intent = new Intent(context, CoinActivity.class);
            context.startActivity(intent);
            return parse;
        } else if ("obdario://my".equals(content)) {
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1002, null));
            switchMainTab(context, "obdario://my");
            return parse;
        } else if (content.startsWith("obdario://ranks")) {
            String curShowName = getParam(content, "curShowName");
            String subCurShowName = getParam(content, "subCurShowName");
            // ranks opens the ranking tab with both the parent and the child tab name passed on.
            AppRouteNavigator.showRankingTabWithChild(context, curShowName, subCurShowName);
            return parse;
        } else if (content.startsWith("obdario://ranklist")) {
            // ranklist only posts event 1001; unlike its siblings it does not call switchMainTab.
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1001, null));
            return parse;
        } else if (content.startsWith("obdario://chat_room")) {
            if (RoomManager.getInstance().isSquareEnabled(false)) {
                String type = getParam(content, "type");
                Intent intent = new Intent(context, ChatSquareActivity.class);
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(context, ChatRoomListActivity.class));
            }
            return parse;
        } else if (content.startsWith("obdario://friend_blog")) {
            "1".equals(getParam(content, "go_follow"));
            // friend_blog opens the friends' moments list, going straight to its notice view when
            // go_notice=1.
            String go_notice = getParam(content, "go_notice");
            Intent intent = new Intent(context, FriendsCircleListActivity.class);
            if ("1".equals(go_notice)) {
                intent.putExtra("goNotice", true);
            }
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://bloglist")) {
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1010, null));
            switchMainTab(context, "obdario://bloglist");
            return parse;
        } else if (content.startsWith("obdario://blog")) {
            // The nickname is looked up under the key nickname= exactly as written. An empty
            // userid opens the moments list with userid, nickname and an optional report_time; a
            // non-empty one opens that user's blog list.
            String userId = getParamValue(content, "userid");
            String _userName = getParamValue(content, "nickname=");
            String reportTime = getParamValue(content, "report_time");
            if (StringUtil.isNullOrEmpty(userId)) {
                Intent intent = new Intent(context, FriendsCircleListActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("userName", _userName);
                if (StringUtil.isNotEmpty(reportTime)) {
                    intent.putExtra("reportTime", reportTime);
                }
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, UserBlogListActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("userName", _userName);
                context.startActivity(intent);
            }
            return parse;
        } else if (content.startsWith("obdario://follow")) {
            context.startActivity(new Intent(context, FocusListActivity.class));
            return parse;
        } else if (content.startsWith("obdario://funs")) {
            context.startActivity(new Intent(context, FansListActivity.class));
            return parse;
        } else if (content.startsWith("obdario://settings")) {
            context.startActivity(new Intent(context, SettingMenuActivity.class));
            return parse;
        } else if (content.startsWith("obdario://feedback")) {
            Intent intent = new Intent(context, SetFanngkActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://noalarm")) {
            Intent intent = new Intent(context, SetNotDisturbActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://setinfo")) {
            // setinfo passes the current user and forwards isclose, type and anchorIndex. A
            // non-numeric type is dropped rather than failing the tag.
            Intent intent = new Intent(context, UserBaseInfoActivity.class);
            intent.putExtra("UserInfo", ApplicationBase.getUserInfo());
            intent.putExtra("formTag", true);
            String isClose = getParam(content, "isclose");
            if (StringUtil.isNotEmpty(isClose)) {
                intent.putExtra("isclose", isClose);
            }
            String type = getParam(content, "type");
            if (StringUtil.isNotEmpty(type)) {
                try {
                    intent.putExtra("KEY_TYPE", Integer.parseInt(type));
                } catch (Exception e) {

                }
            }
            String anchorIndex = getParam(content, "anchorIndex");
            if (!StringUtil.isEmpty(anchorIndex)) {
                intent.putExtra("anchorIndex", anchorIndex);
            }
            context.startActivity(intent);
            return parse;

        } else if (content.startsWith("obdario://setjob")) {
            // setjob and text_signature open their editors with formTag true and KEY_FROM 1.
            Intent intent = new Intent(context, OccupationActivity.class);
            intent.putExtra("formTag", true);
            intent.putExtra("KEY_FROM", 1);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://text_signature")) {
            Intent i = new Intent(context, setInternalActivity.class);
            i.putExtra("formTag", true);
            i.putExtra("KEY_FROM", 1);
            context.startActivity(i);
            return parse;
        } else if (content.startsWith("obdario://signsound")) {
            // signsound is the one branch that reports failure on purpose: with no network it
            // toasts and returns false. Teenager mode then blocks the recorder, but that case
            // returns true.
            if (!NetworkUtils.isConnected()) {
                ToastUtil.show("网络异常，请检查网络");
                return false;
            }
            if (CommonHelper.isTeenagerMode()) return parse;
            Intent intent = new Intent(context, UserSignatureAudioActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://tasklist")) {
            // tasklist switches to the main task tab only when MainTabActivity is alive and has a
            // tab named task. In every other case it opens the task web page from UrlConfig in the
            // help screen.
            if (MainTabActivity.instance != null && MainTabActivity.instance.tabs != null) {
                for (int i = 0; i < MainTabActivity.instance.tabs.size(); i++) {
                    if ("task".equals(MainTabActivity.instance.tabs.get(i).getName())) {
                        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1005, null));
                        switchMainTab(context, "obdario://tasklist");
                        return parse;
                    }
                }
                Intent helpIntent = new Intent(context, SetHelpActivity.class);
                helpIntent.putExtra("url", UrlConfig.getTaskUrl());
                context.startActivity(helpIntent);
            } else {
                Intent helpIntent = new Intent(context, SetHelpActivity.class);
                helpIntent.putExtra("url", UrlConfig.getTaskUrl());
                context.startActivity(helpIntent);
            }
            return parse;
        } else if (content.startsWith("obdario://shopping")) {            //积点商城
            // shopping opens the help screen with helpName PointsMall.
            Intent helpIntent = new Intent(context, SetHelpActivity.class);
            helpIntent.putExtra("helpName", "PointsMall");
            context.startActivity(helpIntent);
            return parse;
        } else if (content.startsWith("obdario://randomchat")) {
            // randomchat and the two random video spellings differ only in the mode passed to
            // startRandomChat: 0 here, 1 for video. The video tags need exact equality.
            startRandomChat(context, 0);

            return parse;
        } else if (content.startsWith("obdario://check_upgrade")) {
            Intent intent = new Intent(context, SetAboutActivity.class);
            intent.putExtra("check_upgrade", true);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://viplist")) {
            String title = getParam(content, "title");
            Intent intent = new Intent(context, VipActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://buy_privilege")) {
            String title = getParam(content, "title");
            Intent intent = new Intent(context, PrivilegeActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://avatar_verify")) {
            // avatar_verify branches on the cached verify status. Status 1 and status 3 each show
            // a fixed tip toast. Status 0 or any other value opens the photo screen, unless
            // teenager mode returns first.
            if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                ToastHelper.showTipToast("你已通过真人认证");
            } else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                if (CommonHelper.isTeenagerMode()) return parse;
                context.startActivity(new Intent(context, SetYourPhotoActivity.class));
            } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                ToastHelper.showTipToast("\u4f60\u5df2\u63d0\u4ea4\u8ba4\u8bc1\uff0c\u8bf7\u7b49\u5f85\u7cfb\u7edf\u5ba1\u6838");
            } else {
                if (CommonHelper.isTeenagerMode()) return parse;
                context.startActivity(new Intent(context, SetYourPhotoActivity.class));
            }
            // After the status handling, a streaming or anchor caller is finished. A play screen
            // is finished only while linking or in PK.
            if (context instanceof CapStreamingActivity) {
                ((CapStreamingActivity) context).finish();
            } else if (context instanceof CapStreamingPKActivity) {
                ((CapStreamingPKActivity) context).finish();
            } else if (context instanceof LiveAnchorActivity) {
                ((LiveAnchorActivity) context).finish();
            } else if (context instanceof LivePlayActivity) {
                if (((LivePlayActivity) context).isLinking || ((LivePlayActivity) context).isPking) {
                    ((LivePlayActivity) context).finish();
                }
            }
            return parse;
        } else if (content.startsWith("obdario://userverify")) {
            // userverify is blocked in teenager mode. from defaults to tag. FLAG_ACTIVITY_NEW_TASK
            // lets the identification screen start from any context, and returnNow is set to true.
            if (CommonHelper.isTeenagerMode()) return parse;
            String from = getParam(content, "from");
            if (StringUtil.isEmpty(from)) {
                from = "tag";
            }
            Intent intent = new Intent(context, IdentificationActivity.class);
            intent.putExtra("KEY_AUTH_FROM", StringUtil.nonNull(from));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("returnNow", true);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://modellist")) {
            // modellist looks the user up in the local table to add the name and avatar. The
            // avatar goes along only when a nickname was found. A medal page style of 2 in the
            // common config selects the new medal screen. The medal id is forwarded exactly as
            // read.
            String userId = getParam(content, "userid");
            String medal_id = getParam(content, "medalid");
            String nickName = "", header = "";
            MsUserInfoBean info = null;
            if (StringUtil.isNotEmpty(userId)) {
                UserDao userDao = new UserDao();
                info = userDao.getUser(userId);
                if (info != null) {
                    nickName = info.getNickname();
                    header = info.getAvatar();
                }
            }
            Intent intent;
            //勋章新版
            if (ApplicationBase.getCommonConfig() != null && "2".equals(ApplicationBase.getCommonConfig().getMedal_page_style())) {
                intent = new Intent(context, GetMedalListNewActivity.class);
            } else {
                intent = new Intent(context, GetMedalListActivity.class);
            }
            if (StringUtil.isNotEmpty(userId)) {
                intent.putExtra("userid", userId);
                if (StringUtil.isNotEmpty(nickName)) {
                    intent.putExtra("KEY_SHOWNAME", nickName);
                    intent.putExtra("KEY_SHOWHEADER", header);
                }
                intent.putExtra("KEY_FROM_TAG", true);
            }
            intent.putExtra("KEY_MEDAL_ID_TAG", medal_id);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://payment")) {
            // payment hands the whole query string to CommonHelper.showPayment.
            String params = getQueryString(content);
            CommonHelper.showPayment(context, params);
            return parse;
        } else if (content.equals("obdario://randomVideoChat") || content.equals("obdario://random_video_chat")) {
            startRandomChat(context, 1);
            return parse;
        } else if (content.startsWith("obdario://copy?body=")) {
            // copy decodes the body as UTF-8, keeps the raw text if decoding fails, and copies it
            // with a toast.
            String strContent = content.replace("obdario://copy?body=", "");
            try {
                strContent = URLDecoder.decode(strContent, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            CommonUtil.copyWithToast(context, strContent);
            return parse;
        } else if (content.startsWith("webview://")) {
            // webview is first offered to handleExternalScheme under spouse_index. If that handles
            // it, no web page opens.
            if (handleExternalScheme(context, content, "spouse_index"))
                return parse;
            String url = content.substring(content.indexOf("webview://") + "webview://".length(), content.length());
            if (url.contains("http//")) {
                url = url.replace("http//", "http://");
            }
            String[] splitParams;
            String key = "";
            String value = "";
            if (content.indexOf("?") != -1) {
                String temp = content.substring(content.indexOf("?") + "?".length(), content.length());
                splitParams = temp.split("&");
                if (splitParams != null && splitParams.length > 0) {
                    String _idString = splitParams[0];
                    String idSplitParams[] = _idString.split("=");
                    if (idSplitParams != null && idSplitParams.length > 0) {
                        key = idSplitParams[0];
                        if (idSplitParams.length > 1) {
                            value = idSplitParams[1];
                        }
                    }
                }
            }

            Intent helpAboutIntent = new Intent(context, SetHelpActivity.class);
            if ("title".equals(key)) {
                helpAboutIntent.putExtra("title", value);
            }
            helpAboutIntent.putExtra("url", url);
            // The display flags are substring checks over the whole tag, so they match wherever
            // they appear: screentype=full, show_web_error=0, keep_text_size=1, go_back_url=1, and
            // disable_x5=1, which sets web type 0.
            if (content.contains("screentype=full")) {
                helpAboutIntent.putExtra("common_key_full_screen_web", true);
            }
            if (content.contains("show_web_error=0")) {
                helpAboutIntent.putExtra("common_key_show_error_web", false);
            }
            if (content.contains("keep_text_size=1")) {
                helpAboutIntent.putExtra("common_key_keep_size_web", true);
            }
            if (content.contains("go_back_url=1")) {
                helpAboutIntent.putExtra("common_key_web_goback", true);
            }
            if (content.contains("disable_x5=1")) {
                helpAboutIntent.putExtra("common_key_web_type", 0);
            }
            context.startActivity(helpAboutIntent);
            return parse;
        } else if (content.startsWith("dialog_webview://")) {
            // dialog_webview loads the remainder as a URL in a half-screen dialog. It does so only
            // from an Activity context and only when the URL is non-empty.
            String url = content.substring(content.indexOf("dialog_webview://") + "dialog_webview://".length());
            if (context instanceof Activity) {
                if (!StringUtil.isEmpty(url)) {
                    HalfAdDialog dialog = new HalfAdDialog(context);
                    dialog.loadUrl(url);
                    dialog.show();
                }
            }
            return parse;
        } else if (content.startsWith("goto://")) {
            // goto hands the URL to any app that claims it through ACTION_VIEW, after repairing
            // http//. When nothing can handle it, the exception is logged and the tag still counts
            // as handled.
            String url = content.substring(content.indexOf("goto://") + "goto://".length(), content.length());
            if (url.contains("http//")) {
                url = url.replace("http//", "http://");
            }
            try {
                Intent intentUrl = new Intent();
                intentUrl.setAction("android.intent.action.VIEW");
                intentUrl.setData(Uri.parse(url));
                context.startActivity(intentUrl);
            } catch (Exception e) {
                AppLogs.debugMessage("====打开浏览器==goto:=e==" + e.getMessage());
            }
            return parse;
        } else if (content.startsWith("obdario://income")) {
            context.startActivity(new Intent(context, MoreMyIncomeActivity.class));
            return parse;
        } else if (content.startsWith("obdario://batch_accost")) {//批量搭讪
            if (context != null) {
                // batch_accost shows the accost dialog; a null context skips it.
                new AccostDialog(context).show();
            }
            return parse;
        } else if (content.startsWith("obdario://family_welcome")) {//发送迎新
            // family_welcome posts an @ message in the open chat room only when nickname, userid
            // and msg are all present. The markup wraps @nickname in a tag pointing at userinfo
            // with open_dialog=1, so tapping the mention comes back to the userinfo branch. With
            // no return, the call ends at the final return false.
            if (ChatRoomChatActivity.instance != null) {
                String nickname = getParam(content, "nickname");
                String userid = getParam(content, "userid");
                String msg = getParam(content, "msg");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(msg)) {
                    ChatRoomChatActivity.instance.sendAtMessage(userid, "@" + nickname, "<tag url=\"obdario://userinfo?userid=" + StringUtil.nonNull(userid) + "&nickname=" + StringUtil.nonNull(nickname) + "&open_dialog=1\">@" + StringUtil.nonNull(nickname) + "</tag>" + "   " + StringUtil.nonNull(msg));
                }
            }
        } else if(content.startsWith("obdario://family")){//家族
            // family must stay below family_detail and family_welcome, because it matches both as
            // a prefix.
            context.startActivity(new Intent(context, FamilyActivity.class));
            return parse;
        }else if (content.equals("obdario://open_notice")) {//打开通知开关
            CommonUtil.openNotificationSetting(context);
            return parse;
        } else if (content.startsWith("obdario://recharge_pop")) {//充值弹窗
            // recharge_pop runs only from a FragmentActivity, which RechargePopTask takes as its
            // host.
            if (context instanceof FragmentActivity) {
                new RechargePopTask((FragmentActivity) context).executeTask(new String[0]);
            }
            return parse;
        } else if (content.startsWith("obdario://upgrade")) {//升级
            // upgrade and download_app share the Upgrade.isDownloading guard. While an APK is
            // downloading, a second request only toasts. scene goes to CheckUpgradeTask.
            if (Upgrade.isDownloading) {
                ToastHelper.showTipToast(context.getString(R.string.apk_is_downloading));
                return parse;
            }
            String scene = getParam(content, "scene");
            new CheckUpgradeTask(scene).executeTask(new String[0]);

            return parse;
        } else if (content.startsWith("obdario://video_ad")) {//视频广告
            // video_ad needs an Activity. comefrom and show_dialog go to VideoAd as read. The
            // query with comefrom= passed through removeParam is also passed. VideoAd.isShowing
            // stops a second ad while one is showing.
            if (context instanceof Activity) {
                String comefrom = getParamValue(content, "comefrom");
                String show_dialog = getParamValue(content, "show_dialog");
                String param_string = getQueryString(content);
                String wmcomefrom = "";
                if (StringUtil.isNotEmpty(param_string)) {
                    wmcomefrom = removeParam(param_string, "comefrom=");
                }
                if (!VideoAd.isShowing) {
                    new VideoAd((Activity) context, comefrom, show_dialog, wmcomefrom);
                }
            }
            return parse;
        } else if (content.startsWith("obdario://setuniversity")) {//设置大学
            if (context instanceof Activity) {
                Intent intent = new Intent(context, UniversitySelectActivity.class);
                intent.putExtra("formTag", true);
                intent.putExtra("KEY_UNIVERSITY_SCENE", "3");
                context.startActivity(intent);
            }
            return parse;
        } else if (content.startsWith("obdario://common_setting")) {//通用设置
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, CommonSettingActivity.class));
            }
            return parse;
        } else if (content.startsWith("obdario://near_search")) {//附近搜索用户
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, NearSearchActivity.class));
            }
            return parse;
        } else if (content.startsWith("obdario://recommend")) {
            if (context instanceof Activity) {
                String comefrom = getParam(content, "comefrom");
                // recommend needs an Activity and passes comefrom to CommonHelper.showRecommend.
                CommonHelper.showRecommend((Activity) context, comefrom);
            }
            return parse;
        } else if (content.startsWith("obdario://mobile_verify")) {//手机号认证
            // mobile_verify is blocked in teenager mode and otherwise needs an Activity context.
            if (CommonHelper.isTeenagerMode()) {
                return parse;
            }
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, BindMobileActivityNew.class));
            }
            return parse;
        } else if (content.startsWith("obdario://aboutme")) {
            if (context instanceof Activity) {
                // aboutme does nothing while AboutMeTask reports a request in flight, then asks
                // the server whether editing is allowed. Success opens the editor. An error
                // carrying a DialogButton with content shows that dialog, which cannot be closed
                // by an outside touch, and posts nearby_EVENT_CODE_010. Other errors show a
                // centred ErrorMapper message, and a failure there is only logged.
                if (AboutMeTask.isRequesting()) {
                    return parse;
                }
                new CheckSetAboutMeAsyncTask(new AsyncTaskListener<CheckSetAboutMeAsyncTask.CheckSetAboutMeBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(CheckSetAboutMeAsyncTask.CheckSetAboutMeBean bean) {
                        if (context == null) {
                            return;
                        }
                        Intent intent = new Intent(context, AboutMeEditActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        if (context == null) {
                            return;
                        }
                        if (e.getData() instanceof DialogButton && !StringUtil.isEmpty(((DialogButton) e.getData()).getContent())) {
                            DialogButtonHelper dialog = new DialogButtonHelper();
                            dialog.show(context, 0, "", (DialogButton) e.getData());
                            if (dialog.dialog != null) {
                                dialog.dialog.setCanceledOnTouchOutside(false);
                            }
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_010"));
                        } else {
                            try {
                                ToastHelper.showCenterToast(ErrorMapper.getErrorMessage(ApplicationBase.appContext, String.valueOf(e.getCode()), e.getMessage(), true));
                            } catch (Exception e2) {
                                AppLogs.logError("错误消息解析异常:" + e2.toString());
                            }
                        }
                    }
                }).executeTask(new String[0]);
            }
            return parse;
        } else if (content.startsWith("obdario://verify_result")) {//认证结果页面
            if (context instanceof Activity) {
                // verify_result opens the result page only from an Activity and only with a
                // non-empty type.
                String type = getParam(content, "type");
                if (StringUtil.isNotEmpty(type)) {
                    Intent intent = new Intent(context, AuthenticationResultActivity.class);
                    intent.putExtra("me_KEY_AUTHENTICATION_TYPE", type);
                    context.startActivity(intent);
                }
            }
            return parse;
        } else if (content.startsWith("obdario://verify_submit")) {//认证提交
            String authtype = getParam(content, "type");
            // verify_submit hands the type, as read, to VerifySubmitHelper.
            VerifySubmitHelper.submit(context, authtype);
            return parse;
        } else if (content.startsWith("obdario://open_gift_panel")) {//打开礼物面板
            String comefrom = getParamValue(content, "comefrom");

            // open_gift_panel posts a bus event instead of opening anything. cp, or intimacy from
            // an Activity, sends EVENT_CODE_0178 with the activity's simple class name; intimacy
            // with love_crystal=1 sends EVENT_CODE_0205 instead. Any other comefrom sends
            // chat_EVENT_CODE_017. A cp or intimacy tag from a non-Activity context sends nothing.
            if ("cp".equals(comefrom) || "intimacy".equals(comefrom)) {
                if (context instanceof Activity) {
                    if ("intimacy".equals(comefrom)) {

                        if ("1".equals(getParamValue(content, "love_crystal"))) {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0205"));
                        } else {
                            String activityName = ((Activity) context).getClass().getSimpleName();
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0178", activityName));
                        }
                    } else {
                        String activityName = ((Activity) context).getClass().getSimpleName();
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0178", activityName));
                    }
                }
            } else {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_017"));
            }
            return parse;
        } else if (content.startsWith("obdario://report")) {//举报
            String userid = getParam(content, "userid");
            String comefrom = getParam(content, "comefrom");
            String mid = getParam(content, "mid");
            String room_id = getParam(content, "room_id");
            String family_id = getParam(content, "family_id");
            String blog_id = getParam(content, "blog_id");
            String content_id = getParam(content, "comment_id");
            String photo_id = getParam(content, "photo_id");
            Intent intent = new Intent(context, ReportPhotosDescAcivity.class);
            intent.putExtra("KEY_REPORT_SCENE", StringUtil.nonNull(comefrom));
            intent.putExtra("userid", StringUtil.nullToEmpty(userid));
            intent.putExtra("KEY_REPORT_DYNAMIC_ID", StringUtil.emptyIfNull(blog_id));
            intent.putExtra("KEY_REPORT_COMMENT_ID", StringUtil.nullToEmpty(content_id));
            intent.putExtra("KEY_REPORT_IMAGE_ID", StringUtil.emptyIfNull(photo_id));
            intent.putExtra("KEY_REPORT_MID", StringUtil.nullToEmpty(mid));
            intent.putExtra("KEY_PHOTOS_ROOMID", StringUtil.nullToEmpty(room_id));
            intent.putExtra("KEY_PHOTOS_FAMILYID", StringUtil.nullToEmpty(family_id));

            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://game_invite")) {
            // game_invite posts chat_EVENT_CODE_019 with the type, only when the type is
            // non-empty.
            String type = getParam(content, "type");
            if (StringUtil.isNotEmpty(type)) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_019", type));
            }
            return parse;
        } else if (content.startsWith("obdario://airdrop_detail")) {//空投详情
            // airdrop_detail routes to the detail screen only with a non-empty airdrop_id.
            String airdrop_id = getParam(content, "airdrop_id");
            if (StringUtil.isNotEmpty(airdrop_id)) {
                ARouter.getInstance().build("/app/AirDropDetailActivity")
                        .withString("KEY_ID", airdrop_id)
                        .navigation();
            }
            return parse;
        } else if (content.startsWith("obdario://member_checkin")) {//家族打卡
            // member_checkin runs only with an id. Success toasts the reply content when present,
            // and errors toast their message when present.
            String id = getParam(content, "id");
            if (!StringUtil.isEmpty(id)) {
                new MemberCheckinTask(new AsyncTaskListener<CommonTagBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean bean) {
                        if (bean == null || StringUtil.isEmpty(bean.getContent())) {
                            return;
                        }
                        ToastHelper.showToast(bean.getContent());
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        if (!StringUtil.isEmpty(e.getMessage())) {
                            ToastHelper.showToast(e.getMessage());
                        }
                    }
                }, id).executeTask(new String[0]);
            }
            return parse;
        } else if (content.startsWith("obdario://friendly_dialog")) {
            // friendly_dialog needs a url. FLAG_ACTIVITY_NEW_TASK lets it start from a
            // non-Activity context, and the close branch above finishes the same page.
            String url = getParam(content, "url");
            if (StringUtil.isNotEmpty(url)) {
                Intent intent = new Intent(context, QinmiduPopDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
            return parse;
        } else if (content.startsWith("obdario://newpacket")) {//新人礼包
            // newpacket shows the newcomer gift dialog on the captured context with the reply bean
            // as received.
            new NewerbagTask(new AsyncTaskListener<NewerbagBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(NewerbagBean bean) {
                    NewerGiftPackDialog newerGiftPackDialog = new NewerGiftPackDialog(context);
                    newerGiftPackDialog.setData(bean);
                    newerGiftPackDialog.show();
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (!StringUtil.isEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://open_kits")) {
            // open_kits posts chat_EVENT_CODE_025 with the differ value, even when it is empty.
            String differ = getParam(content, "differ");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_025", differ));
            return parse;
        } else if (content.startsWith("obdario://game_match")) {
            context.startActivity(new Intent(context, GameQuickMatingListActivity.class));
            return parse;
        } else if (content.startsWith("obdario://get_randomroom")) {
            // get_randomroom enters the room the server picks. A returned type of "0" is passed to
            // enterRoom as 1, any other type as 0. A null reply does nothing.
            String type = getParam(content, "type");
            new RandomRoomTask(new AsyncTaskListener<RandomChatRoomBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(RandomChatRoomBean data) {
                    if (data == null) return;
                    RoomManager.getInstance().enterRoom(context, data.getRoom_id(), "", "", "", "0".equals(data.getType()) ? 1 : 0);
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }

                }
            }, type).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://myroom_welcome")) {//房间迎新
            // myroom_welcome builds the same @ message as family_welcome but returns true.
            if (ChatRoomChatActivity.instance != null) {
                String nickname = getParam(content, "nickname");
                String userid = getParam(content, "userid");
                String msg = getParam(content, "msg");
                if (StringUtil.isNotEmpty(nickname) && StringUtil.isNotEmpty(userid) && StringUtil.isNotEmpty(msg)) {
                    ChatRoomChatActivity.instance.sendAtMessage(userid, "@" + nickname, "<tag url=\"obdario://userinfo?userid=" + StringUtil.nonNull(userid) + "&nickname=" + StringUtil.nonNull(nickname) + "&open_dialog=1\">@" + StringUtil.nonNull(nickname) + "</tag>" + "   " + StringUtil.nonNull(msg));
                }
            }
            return parse;
        } else if (content.startsWith("obdario://exit_room")) {//离开房间
            // exit_room posts EVENT_CODE_0085 with the room id for whichever room screen listens.
            String roomid = getParam(content, "roomid");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0085", roomid));
            return parse;
        } else if (content.startsWith("obdario://apply_list")) {//打开申请列表
            // apply_list opens the applications only for the user's own family, where the id
            // equals the cached family id. Only role 15 or 10 may open them. Other roles get a
            // no-permission toast; a different or missing family gets a not-in-family toast.
            String id = getParam(content, "id");
            if (StringUtil.isNotEmpty(id) && ApplicationBase.getUserInfo().getFamily() != null && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && id.equals(ApplicationBase.getUserInfo().getFamily().getId())) {
                if (ApplicationBase.getUserInfo().getFamily().getRole() != null && ("15".equals(ApplicationBase.getUserInfo().getFamily().getRole()) || "10".equals(ApplicationBase.getUserInfo().getFamily().getRole()))) {
                    context.startActivity(new Intent(context, ApplyListActivity.class));
                } else {
                    ToastHelper.showToast(context.getString(R.string.you_not_permiss));
                }
            } else {
                ToastHelper.showToast(context.getString(R.string.you_not_add_family));
            }
            return parse;
        } else if(content.startsWith("obdario://ring_mall")){
            // ring_mall sends to_userid as the ring owner and adds the own-props flag for s_p_m=1.
            // myring sends only to_userid.
            String toUserId = getParam(content, "to_userid");
            String isSelf = getParamValue(content, "s_p_m");
            Intent intent = new Intent(context,RingStoreActivity.class);
            intent.putExtra("KEY_USERID_RING", toUserId);
            if ("1".equals(isSelf)) {
                intent.putExtra("KEY_MY_PROPS_COME_FROM", true);
            }
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://myring")){
            String toUserId = getParam(content, "to_userid");
            Intent intent = new Intent(context,MyRingActivity.class);
            intent.putExtra("KEY_USERID_RING", toUserId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://recharge_dialog")){
            // recharge_dialog and popup_payment both show the recharge dialog on the caller.
            CommonHelper.showRechargeDialog(context);
            return parse;
        } else if(content.startsWith("obdario://task_center")){//任务中心
            // task_center opens the task list with its title.
            String title = getParam(content, "title");
            Intent intent = new Intent(context,TaskListActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://tag_access_location")){//定位授权
            // tag_access_location asks for coarse location through the permission screen, started
            // for a result with request code 9911. The calling activity receives the outcome under
            // that code.
            if(context instanceof Activity){
                ARouter.getInstance()
                        .build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                        .withInt("KEY_PERMISSION_KEY", 1)
                        .navigation((Activity) context, 9911);
            }
            return parse;
        } else if (content.startsWith("obdario://luckydraw_page")){
            return parse;
        }else if (content.startsWith("obdario://luckydraw_open_invite")){
            return parse;
        } else if(content.startsWith("obdario://open_invite_dialog")){
            // 邀请海报弹窗
            String comefrom = getParam(content, "comefrom");
            String result = CacheManager.getInstance().getValue("KEY_INVITE_POSTER_DATA_" + comefrom);
            if (result != null) {
                InvitePosterBean bean = new GsonParser().fromJson(result, InvitePosterBean.class);
                if(bean != null) {
                    InvitePosterDialog dialog = new InvitePosterDialog(context);
                    dialog.setData(bean);
                    dialog.show();
                    // 先展示缓存，再刷新数据
                    new InvitePosterTask(new AsyncTaskListener<InvitePosterBean>() {
                        @Override
                        public void dobeforeAscTask() {

                        }

                        @Override
                        public void doAfterAscTaskSuccess(InvitePosterBean invitePosterBean) {
                            dialog.refreshData(invitePosterBean);
                        }

                        @Override
                        public void doAfterAscTaskError(NetErrorInfo e) {

                        }
                    }, comefrom).executeTask(new Void[0]);
                    return parse;
                }
            }
            new InvitePosterTask(new AsyncTaskListener<InvitePosterBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(InvitePosterBean bean) {
                    InvitePosterDialog dialog1 = new InvitePosterDialog(context);
                    dialog1.setData(bean);
                    dialog1.show();
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }

            }, comefrom).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://open_market")){//跳转到应用市场
            // open_market acts only from an Activity and only for the four ROM types RomDetector
            // can report that are listed here. Other devices get nothing.
            if (context instanceof Activity) {
                String flavorName = RomDetector.getRomType();
                if ("sys_oppo".equals(flavorName)
                        || "sys_miui".equals(flavorName)
                        || "sys_emui".equals(flavorName)
                        || "sys_vivo".equals(flavorName)) {
                    CommonHelper.openMarket((Activity) context, context.getPackageName());
                }
            }
            return parse;
        } else if(content.startsWith("obdario://send_invite_callmsg")){//发送邀约卡片
            // send_invite_callmsg decodes content as UTF-8 and sends the invite card with type as
            // its mode. Any failure is swallowed, including a missing content, which makes the
            // decoder throw.
            String userid = getParam(content, "userid");
            String type_msg = getParam(content, "content");
            String oto_invite_mode = getParam(content, "type");
            try {
                String msg = URLDecoder.decode(type_msg, "utf-8");
                ChatMessageHelper.getInstance().sendInviteCallMsg(userid, msg, oto_invite_mode);
            } catch (Exception e) {

            }
            return parse;
        } else if(content.startsWith("obdario://invate_friend_native")){
            String title = getParam(content, "title");
            getParam(content, "type");
            Intent intent = new Intent(context,InviteFriendCatActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://invite_friend_share_dialog")) {
            // invite_friend_share_dialog passes the whole tag to EVENT_CODE_0115 listeners, which
            // parse it themselves.
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0115", content));
            return parse;
        } else if(content.startsWith("obdario://to_douyin_home")) {//抖音首页
            // A fixed external app scheme is opened with FLAG_ACTIVITY_BROUGHT_TO_FRONT. If no app
            // handles it, the exception is printed and the tag still returns true.
            try {
                Uri uri = Uri.parse("snssdk1128://home");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parse;
        } else if(content.startsWith("obdario://to_love_home")) {
            // to_love_home forwards receiver, love user, channel type and title as read.
            String receiverUserId = getParam(content, "receiver_userid");
            String loveUserId = getParam(content, "love_userid");
            String love_channel_type = getParam(content, "type");
            String title = getParam(content, "title");
            Intent intent = new Intent(context,LoveHomeActivity.class);
            intent.putExtra("receiverUserId", receiverUserId);
            intent.putExtra("loveUserId", loveUserId);
            intent.putExtra("type", love_channel_type);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://mall_list")){
            // mall_list opens the coin screen with KEY_COINS_TYPE 1; mycredit opens the same
            // screen with no type.
            Intent intent = new Intent(context,CoinActivity.class);
            intent.putExtra("KEY_COINS_TYPE", 1);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://native_point_list")){
            String title = getParam(content, "title");
            // The default parameter becomes the default_tab extra of the point list.
            String child_tab_default = getParam(content, "default");
            Intent intent = new Intent(context,PointListActivity.class);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("default_tab", child_tab_default);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://native_gold_list")){
            String title = getParam(content, "title");
            // In native_gold_list the type parameter becomes KEY_TYPE and page_type becomes
            // KEY_PAGE_TYPE.
            String child_tab_default = getParam(content, "type");
            String page_type = getParam(content, "page_type");
            Intent intent = new Intent(context,GoldListActivity.class);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("KEY_TYPE", child_tab_default);
            intent.putExtra("KEY_PAGE_TYPE", page_type);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://native_intimacy")){
            String userid = getParam(content, "userid");
            String title = getParam(content, "title");
            String comefrom = getParam(content, "comefrom");
            Intent intent = new Intent(context,IntimacyChatActivity.class);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("userid", userid);
            intent.putExtra("comefrom", comefrom);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://show_toast")){
            String toast = getParamValue(content,"toast");
            String push = getParamValue(content,"push");
            String center = getParamValue(content,"center");
            if (StringUtil.isNotEmpty(toast)) {
                if ("1".equals(center)) {
                    ToastHelper.showCenterToast(toast);
                } else {
                    ToastHelper.showToast(toast);
                }
            }
            if (StringUtil.isNotEmpty(push) && "1".equals(push)) {
                String pushUrl = content.replace("obdario://show_toast", "");
                new ShowToastPushTask(null, pushUrl).executeTask(new Void[0]);
            }
            return parse;
        } else if(content.startsWith("obdario://send_call_invite_me")){
            String userid = getParam(content, "userid");
            String type = getParam(content, "type");
            String tagid = getParam(content, "tagid");
            String count = getParam(content, "count");
            String clickCount = "";
            // send_call_invite_me can be capped per tagid by count. The number of sends so far
            // lives in CacheManager under KEY_CALL_INVITE_CLICK_COUNT_ plus tagid. Example with
            // count=2: a stored 2 toasts and stops, while a stored 1 sends and, on success, stores
            // 2. Without both tagid and count there is no cap.
            if (StringUtil.isNotEmpty(tagid) && StringUtil.isNotEmpty(count)) {
                // 带次数限制
                clickCount = CacheManager.getInstance().getValue("KEY_CALL_INVITE_CLICK_COUNT_" + tagid);
                if (StringUtil.isNotEmpty(clickCount) && StringUtil.toInt(clickCount) >= StringUtil.toInt(count)) {
                    ToastHelper.showToast("您已发送过邀请哦，快去聊聊天吧");
                    return parse;
                }
            }
            if (StringUtil.isNotEmpty(userid) && StringUtil.isNotEmpty(type)) {
                // CallInviteTask.running blocks overlapping sends. It is raised before the task
                // starts and cleared in both callbacks. Nothing is sent unless userid and type are
                // both present.
                if (CallInviteTask.running) {
                    return parse;
                }
                CallInviteTask.running = true;
                final String click_count = clickCount;
                new CallInviteTask(new AsyncTaskListener<CallInviteServerBean>() {
                    @Override
                    public void dobeforeAscTask() {
                    }

                    @Override
                    public void doAfterAscTaskSuccess(CallInviteServerBean data) {
                        // On success, the invite message is inserted into the chat with the target
                        // user when the reply carries data.
                        if (data.getData() != null) {
                            ChatMessageHelper.getInstance().insertCallInvite(data.getData(),userid);
                        }
                        // 记录点击次数
                        if (StringUtil.isNotEmpty(tagid) && StringUtil.isNotEmpty(count)) {
                            // The new count is the value read at tap time plus one, so it builds
                            // on the count the guard checked.
                            CacheManager.getInstance().putValue("KEY_CALL_INVITE_CLICK_COUNT_" + tagid, "" + (StringUtil.toInt(click_count) + 1));
                        }
                        CallInviteTask.running = false;
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        if (e != null) {
                            ToastHelper.showToast(e.getMessage());
                        }
                        CallInviteTask.running = false;
                    }
                }, userid, type).executeTask(new Void[0]);
            }
            return parse;
        } else if (content.startsWith("obdario://fit_degree")) {//契合度测量
            String userid = getParamValue(content, "userid");
            String type = getParamValue(content, "type");
            String close_last = getParamValue(content, "close_last");
            String do_count = getParamValue(content, "do_count");

            String quick_mode = getParamValue(content, "quick_mode");

            // fit_degree with type quick_do picks one of three requests by quick_mode. 1 runs
            // FitDegreeCheckTask and forwards its dialog data as JSON. 2 runs FitDegreeQuickTask.
            // Any other value needs a userid and runs FitDegreeMeasureTask.
            if ("quick_do".equals(type)) {
                if ("1".equals(quick_mode)) {
                    new FitDegreeCheckTask(new AsyncTaskListener<FitDegreeCheckBean>() {
                        @Override
                        public void dobeforeAscTask() {

                        }

                        @Override
                        public void doAfterAscTaskSuccess(FitDegreeCheckBean bean) {
                            Intent intent = new Intent(context, FitDegreeActivity.class);
                            intent.putExtra("KEY_CHAT_USER_ID", userid);
                            intent.putExtra("key_fit_degree_type", type);
                            intent.putExtra("key_fit_degree_quick_mode", quick_mode);
                            if (bean.getData() != null) {
                                intent.putExtra("key_fit_degree_dialog_data", new GsonParser().toJson(bean.getData()));
                            }
                            context.startActivity(intent);
                        }

                        @Override
                        public void doAfterAscTaskError(NetErrorInfo e) {

                        }
                    }, userid, quick_mode).executeTask(new Void[0]);
                } else {
                    if ("2".equals(quick_mode)) {
                        // The quick request gets a hand-built query. Example: userid=5,
                        // type=quick_do and quick_mode=2 give userid=5&type=quick_do&quick_mode=2.
                        // The values are not encoded.
                        String extras = "userid=" + userid + "&type=" + type + "&quick_mode=" + quick_mode;
                        new FitDegreeQuickTask(new AsyncTaskListener<FitDegreeMeasureResult>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void doAfterAscTaskSuccess(FitDegreeMeasureResult data) {
                                if (data != null && context != null) {

                                    Intent intent = new Intent(context, FitDegreeActivity.class);
                                    intent.putExtra("KEY_CHAT_USER_ID", userid);
                                    intent.putExtra("key_fit_degree_type", type);
                                    intent.putExtra("key_fit_degree_quick_mode", quick_mode);
                                    intent.putExtra("key_fit_degree_data", new GsonParser().toJson(data.getData()));

                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void doAfterAscTaskError(NetErrorInfo e) {
                                if (e != null) {
                                    // Error 619 opens the recharge dialog instead of a toast; the
                                    // measure request below does the same.
                                    if (e.getCode() == 619) {
                                        CommonHelper.showRechargeDialog(context);
                                    } else if (StringUtil.isNotEmpty(e.getMessage())) {
                                        ToastHelper.showToast(e.getMessage());
                                    }
                                }
                            }
                        }, extras).executeTask(new String[0]);
                    } else {
                        if (StringUtil.isNotEmpty(userid)) {
                            new FitDegreeMeasureTask(new AsyncTaskListener<FitDegreeMeasureResult>() {
                                @Override
                                public void dobeforeAscTask() {

                                }

                                @Override
                                public void doAfterAscTaskSuccess(FitDegreeMeasureResult data) {
                                    if (data != null && context != null) {

                                        Intent intent = new Intent(context, FitDegreeActivity.class);
                                        intent.putExtra("KEY_CHAT_USER_ID", userid);
                                        intent.putExtra("key_fit_degree_type", type);
                                        intent.putExtra("key_fit_degree_data", new GsonParser().toJson(data.getData()));

                                        context.startActivity(intent);
                                    }
                                }

                                @Override
                                public void doAfterAscTaskError(NetErrorInfo e) {
                                    if (e != null) {
                                        if (e.getCode() == 619) {
                                            CommonHelper.showRechargeDialog(context);
                                        } else if (StringUtil.isNotEmpty(e.getMessage())) {
                                            ToastHelper.showToast(e.getMessage());
                                        }
                                    }
                                }
                            }, userid, type).executeTask(new String[0]);
                        }
                    }
                }

                return parse;
            }
            // For other types, close_last=1 first finishes a calling FitDegreeActivity. best_index
            // is then offered to handleExternalScheme under best_match. Otherwise
            // FitDegreeActivity opens with the user, the type and do_count.
            if ("1".equals(close_last)) {
                if (context instanceof FitDegreeActivity) {
                    ((FitDegreeActivity) context).finish();
                }
            }
            if ("best_index".equals(type)) {
                if (handleExternalScheme(context, content, "best_match")) return parse;
            }
            Intent intent = new Intent(context, FitDegreeActivity.class);
            intent.putExtra("KEY_CHAT_USER_ID", userid);
            intent.putExtra("key_fit_degree_type", type);
            intent.putExtra("key_fit_degree_do_count", do_count);
            context.startActivity(intent);

            return parse;
        } else if(content.startsWith("obdario://invite_verify")){
            String userid = getParam(content, "userid");
            String classify = getParam(content, "classify");
            // invite_verify toasts the reply content and then sends the card when card_info and
            // userid are present. A reply without content sends no card, and errors are silent.
            new InviteVerifyTask(new AsyncTaskListener<InviteAvatarVerifyBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(InviteAvatarVerifyBean bean) {
                    if (bean != null && StringUtil.isNotEmpty(bean.getContent())) {
                        ToastHelper.showToast(bean.getContent());
                        if (bean.getCard_info() != null && !StringUtil.isEmpty(userid)) {//发名片
                            ChatMessageHelper.getInstance().sendCardInfo(userid, bean.getCard_info());
                        }
                    }

                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }
            }, userid, classify).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://marriage_verify")) {
            String act = getParam(content, "act");
            // marriage_verify toasts the content and posts EVENT_CODE_0130 on success.
            new MarriageVerifyTask(new AsyncTaskListener<MarriageVerifyBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(MarriageVerifyBean bean) {
                    if (bean != null && StringUtil.isNotEmpty(bean.getContent())) {
                        ToastHelper.showToast(bean.getContent());
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0130"));
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e == null) return;
                    // An error whose data is a MarriageVerifyBean with a popup shows that popup in
                    // style 5 and stops. Otherwise 619 opens recharge, and other messages are
                    // toasted.
                    if (e.getData() instanceof MarriageVerifyBean) {//弹窗
                        MarriageVerifyBean bean = (MarriageVerifyBean) e.getData();
                        if (bean.getPopup() != null) {
                            DialogButtonHelper dialog = new DialogButtonHelper();
                            dialog.show(context, 5, "", bean.getPopup());
                            return;
                        }
                    }
                    if (e.getCode() == 619) {
                        CommonHelper.showRechargeDialog(context);
                    } else if (StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }, act).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://hehun_save_poster")) {//保存海报
            // hehun_save_poster acts on the top activity, not the caller. FitDegreeActivity saves
            // directly, MixActivity gets EVENT_CODE_0202, and anything else ignores the tag.
            if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() instanceof FitDegreeActivity) {
                ((FitDegreeActivity) ActivityStack.getInstance().getTopActivity()).savePoster();
            } else if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() instanceof MixActivity) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0202"));
            }
            return parse;
        } else if (content.startsWith("obdario://certificate_of_detachment")) {
            String cert_id = getParam(content, "cert_id");
            String title = getParam(content, "title");
            // Both certificate tags route by ARouter path and pass cert_id and title under the
            // same keys.
            ARouter.getInstance().build("/app/DivorceCertificateActivity")
                    .withString("common_intradution_info_cert_id", cert_id)
                    .withString("KEY_TITLE_COMMON", title)
                    .navigation();
            return parse;
        } else if (content.startsWith("obdario://certificate_of_introduce")) {
            String cert_id = getParam(content, "cert_id");
            String title = getParam(content, "title");
            ARouter.getInstance().build("/app/IntradutionCertificateActivity")
                    .withString("common_intradution_info_cert_id", cert_id)
                    .withString("KEY_TITLE_COMMON", title)
                    .navigation();
            return parse;
        } else if (content.startsWith("obdario://love_publish_update")) {
            String use_check = getParam(content, "use_check");
            String use_check_text = getParam(content, "use_check_text");
            // love_publish_update stops, showing use_check_text when present, if use_check=1 and
            // the session is limited. Otherwise it fetches the story and opens the publish screen
            // with the entity and the init flag set.
            if ("1".equals(use_check) && UserSession.getInstance().isLimited()) {
                if (StringUtil.isNotEmpty(use_check_text)) {
                    ToastHelper.showTipToast(use_check_text);
                }
                return parse;
            }
            String story_id = getParam(content, "story_id");
            new LoveHistoryDetailTask(story_id, new AsyncTaskListener<LoveHistoryDetailResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(LoveHistoryDetailResult data) {
                    if (data != null && data.data != null) {
                        LoveHistoryPosterEntity loveHistoryPosterEntity = data.data;
                        ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                .withSerializable("LOVE_HISTORY_KEY_LOVE_LIST_DATA", loveHistoryPosterEntity)
                                .withSerializable("LOVE_HISTORY_KEY_LOVE_GET_INIT", true)
                                .navigation();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }
            }).executeTask(new String[0]);
            return parse;
        } else if(content.startsWith("obdario://common_tag")) {
            String params = getTagQuery(content);
            // common_tag sends the query from getTagQuery to CommonTagTask. handleCommonTag and
            // handleTagError then act on the reply with the same context.
            new CommonTagTask(new AsyncTaskListener<CommonTagBean>() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void doAfterAscTaskSuccess(CommonTagBean bean) {
                    handleCommonTag(bean, context);
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    handleTagError(context, e);
                }
            }, params).executeTask(new String[0]);
            return parse;
        } else if(content.startsWith("obdario://teenager_open")){//开通青少年模式
            // teenager_open does nothing if teenager mode is already on.
            if (CommonHelper.isTeenagerMode()) return parse;
            if (context != null) {
                context.startActivity(new Intent(context, OpenTeenagersActivity.class));
            }
            return parse;
        } else if (content.startsWith("obdario://wx_mini_program")) { //拉起小程序
            String program_id = getParam(content, "program_id");
            String path = getParam(content, "path");
            // wx_mini_program launches a mini program through the WeChat SDK with the app id from
            // AppConstants. program_id is required. path is URL-decoded and set only when present.
            if (StringUtil.isNotEmpty(program_id)) {
                IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = program_id; // 小程序原始id
                if (StringUtil.isNotEmpty(path)) {
                    req.path = URLDecoder.decode(path);
                }
                req.miniprogramType = 0;
                api.sendReq(req);
            }
            return parse;
        } else if(content.startsWith("obdario://boom_light")) {
            String userid = getParam(content, "userid");
            String scene = getParam(content, "scene");
            String is_check = getParam(content, "is_check");
            String select_unpopup = getParam(content, "select_unpopup");
            String comefrom = getParam(content, "extend");
            String new_style = getParamValue(content, "new_style");
            // boom_light needs a userid. The extend parameter is read as comefrom and later used
            // as the message recipient. is_check=1 asks the server first; otherwise the light is
            // sent directly.
            if (!StringUtil.isNotEmpty(userid)) {
                return parse;
            }
            if ("1".equals(is_check)) {
                new BoomLightCheckTask(new AsyncTaskListener<BoomLightCheckBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(BoomLightCheckBean bean) {
                        if (bean != null && bean.getData() != null) {
                            // When the server allows skipping the popup and the user chose not to
                            // see it again, the server's tag is parsed again with select_unpopup=1
                            // appended, so it comes back here on the direct path without a dialog.
                            // The new style stores that choice per user and never skips for scene
                            // info_be_light. The old style stores it per user and scene; for user
                            // u1 and scene chat the key is KEY_BOOM_LIGHT_POPUPu1chat.
                            if ("1".equals(bean.getData().getShow_unpopup())) {
                                if ("1".equals(bean.getData().getUser_new_style())) {//新样式
                                    if (!"info_be_light".equals(scene) && "1".equals(PreferenceStore.getInstance().getString("KEY_BOOM_LIGHT_POPUP_NEW_" + UserSession.getInstance().getUserId(), ""))) {
                                        parseTag(bean.getData().getTag() + "&select_unpopup=1&new_style=1", context);
                                        return;
                                    }
                                } else {
                                    if ("1".equals(PreferenceStore.getInstance().getString("KEY_BOOM_LIGHT_POPUP" + UserSession.getInstance().getUserId() + scene, ""))) {
                                        parseTag(bean.getData().getTag() + "&select_unpopup=1", context);
                                        return;
                                    }
                                }
                            }
                            // Otherwise the check dialog shows the reply data for the scene.
                            if (context != null) {
                                BoomLightCheckDialog dialog = new BoomLightCheckDialog(context);
                                dialog.showData(bean.getData(), scene);
                            }
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        handleTagError(context, e);
                    }
                }, userid, scene, content).executeTask(new String[0]);
            } else {
                new BoomLightTask(new AsyncTaskListener<BoomLightBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(BoomLightBean data) {
                        if(data != null) {
                            // 先刷新本地的爆灯状态
                            UserCacheExtEntity cacheExtEntity = CacheManager.getInstance().getUserCacheExt(userid);
                            if (cacheExtEntity == null) {
                                cacheExtEntity = new UserCacheExtEntity();
                            }
                            cacheExtEntity.setShowBoomLight("1");
                            CacheManager.getInstance().saveUserCacheExt(userid, cacheExtEntity);
                            boolean showAnim = true;
                            if (data.getData() != null) {
                                if(StringUtil.isNotEmpty(data.getData().getFrom_msg())) {
                                    // The inserted light message goes to extend when given, and to
                                    // the target user otherwise.
                                    String toUserid = userid;
                                    if(StringUtil.isNotEmpty(comefrom)) {
                                        toUserid = comefrom;
                                    }
                                    ChatMessageHelper.getInstance().insertBoomLightMsg(userid, toUserid, data.getData());
                                }
                                if(StringUtil.isNotEmpty(data.getData().getTag())) {
                                    if(context != null) {
                                        parseTag(data.getData().getTag(), context);
                                    }
                                }
                                // show_animation=1 opens the full-screen light animation and skips
                                // EVENT_CODE_0134. Otherwise that event is posted with the user
                                // id.
                                if ("1".equals(data.getData().getShow_animation())) {
                                    showAnim = false;
                                    if (context != null) {
                                        Intent intent = new Intent(context, BoomLightShowActivity.class);
                                        intent.putExtra("KEY_USERID", userid);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                            if(showAnim) {
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0134", userid));
                            }
                            // A non-empty select_unpopup is saved under the key for its style.
                            // These are the same keys the check path reads, which is how the skip
                            // works next time.
                            if(StringUtil.isNotEmpty(select_unpopup)) {
                                // 记录不再弹窗
                                if("1".equals(new_style)){//新样式
                                    PreferenceStore.getInstance().putString("KEY_BOOM_LIGHT_POPUP_NEW_" + UserSession.getInstance().getUserId(), select_unpopup);
                                }else{
                                    PreferenceStore.getInstance().putString("KEY_BOOM_LIGHT_POPUP" + UserSession.getInstance().getUserId() + scene, select_unpopup);
                                }
                            }

                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0136"));
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        // Error 619 also posts EVENT_CODE_0136, the event success posts, before
                        // the shared error handling.
                        if(e != null && e.getCode() == 619) {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0136"));
                        }
                        handleTagError(context, e);
                    }
                }, userid, scene, select_unpopup, content).executeTask(new String[0]);
            }
            return parse;
        } else if(content.startsWith("obdario://msg_tips_rule")) {
            String msg_type = getParam(content, "msg_type");
            String msg_id = getParam(content, "msg_id");
            String msg_tips = getParam(content, "msg_tips");
            // msg_tips_rule hands type, id and tip text to MsgTipsRuleHelper.
            MsgTipsRuleHelper.getInstance().show(context, msg_type, msg_id, msg_tips);
            return parse;
        } else if(content.startsWith("obdario://summon_online")) {
            String userid = getParam(content, "userid");
            String scene = getParam(content, "scene");
            String is_check = getParam(content, "is_check");
            String select_unpopup = getParam(content, "select_unpopup");
            // summon_online follows boom_light: a userid is required, is_check=1 asks first, and
            // otherwise the summon is sent.
            if (!StringUtil.isNotEmpty(userid)) {
                return parse;
            }
            if ("1".equals(is_check)) {
                new SummonCheckTask(new AsyncTaskListener<SummonCheckBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(SummonCheckBean bean) {
                        // The dialog is skipped when show_unpopup is 1 and the user's skip choice
                        // is stored for this scene, or when show_unpopup is 2. In both cases
                        // hasMoney 0 opens recharge, and hasMoney 1 with a payload inserts the
                        // summon message at once. Under 1, the remaining case parses the server
                        // tag again with select_unpopup=1 appended. Everything else falls through
                        // to SummonDialog.
                        if ("1".equals(bean.getData().getShow_unpopup())) {
                            // 已选择不再弹窗
                            if ("1".equals(PreferenceStore.getInstance().getString("KEY_SUMMON_POPUP" + UserSession.getInstance().getUserId() + scene, ""))) {
                                if ("0".equals(bean.getData().getHasMoney())) {//余额不足
                                    CommonHelper.showRechargeDialog(context);
                                    return;
                                }
                                if ("1".equals(bean.getData().getHasMoney())) {
                                    if (bean.getData() != null && bean.getData().getSummonBean() != null) {
                                        SummonBean.DataBean data = bean.getData().getSummonBean();
                                        ChatMessageHelper.getInstance().insertSummonMsg(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());
                                        return;
                                    }
                                }
                                if (bean.getData() != null) {
                                    parseTag(bean.getData().getTag() + "&select_unpopup=1", context);
                                    return;
                                }
                            }
                        } else if ("2".equals(bean.getData().getShow_unpopup())) {
                            if ("0".equals(bean.getData().getHasMoney())) {//余额不足
                                CommonHelper.showRechargeDialog(context);
                                return;
                            }
                            if ("1".equals(bean.getData().getHasMoney())) {
                                if (bean.getData() != null && bean.getData().getSummonBean() != null) {
                                    SummonBean.DataBean data = bean.getData().getSummonBean();
                                    ChatMessageHelper.getInstance().insertSummonMsg(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());
                                    return;
                                }
                            }
                        }

                        if (context != null) {
                            SummonDialog dialog = new SummonDialog(context);
                            dialog.setData(bean);
                            dialog.setScene(scene);
                            dialog.setUserId(userid);
                            dialog.show();
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        handleTagError(context, e);
                    }
                }, userid, scene).executeTask(new String[0]);
            } else {
                new SummonTask(new AsyncTaskListener<SummonBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(SummonBean bean) {
                        // The direct send inserts the summon message and saves select_unpopup
                        // under KEY_SUMMON_POPUP plus user and scene when given. It then posts
                        // EVENT_CODE_0139; error 619 posts the same event.
                        if(bean != null && bean.getData() != null) {
                            SummonBean.DataBean data = bean.getData();

                            ChatMessageHelper.getInstance().insertSummonMsg(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());

                            if(StringUtil.isNotEmpty(select_unpopup)) {
                                PreferenceStore.getInstance().saveString("KEY_SUMMON_POPUP" + UserSession.getInstance().getUserId() + scene, select_unpopup);
                            }

                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0139"));
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        if(e != null && e.getCode() == 619) {
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0139"));
                        }
                        handleTagError(context, e);
                    }
                }, userid, scene, select_unpopup).executeTask(new String[0]);
            }
            return parse;
        } else if(content.startsWith("obdario://hehun_best_lock")) {
            String bestExtendId = getParam(content, "best_extend_id");
            // hehun_best_lock needs best_extend_id and, like hehun_save_poster, acts on the top
            // activity. FitDegreeActivity locks directly, and MixActivity gets EVENT_CODE_0203.
            if(StringUtil.isNotEmpty(bestExtendId)) {
                if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() instanceof FitDegreeActivity) {
                    ((FitDegreeActivity) ActivityStack.getInstance().getTopActivity()).lockBest(bestExtendId);
                } else if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() instanceof MixActivity) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0203", bestExtendId));
                }
            }
            return parse;
        } else if (content.startsWith("obdario://points_draw")) {
            String scene = getParam(content, "scene");
            // points_draw opens the draw screen with the scene.
            Intent intent = new Intent(context, PointsDrawActivity.class);
            intent.putExtra("scene", scene);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://points_sure_number")) {//确认更换靓号
            String username = getParam(content, "username");
            String id = getParam(content, "id");
            // points_sure_number asks for confirmation before changing the number. OK runs
            // ChangeNumberTask with the id and closes the dialog at once, without waiting for the
            // reply. Cancel is left to the dialog's own handling.
            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);
            dialogs.setTitle("更换靓号");
            dialogs.setMessage("确认更换靓号后，您的陌生号将"
                    + "\n" + "变为" + username);

            dialogs.setCancelable(true);
            dialogs.setButtonText("确定",
                    "取消", null);

            dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick result,
                                           CustomObdarioDialogs dlg, Object data1, Object data2) {
                    if (DialogEnum.DialogPick.ok.equals(result)) {
                        new ChangeNumberTask(new AsyncTaskListener<BaseBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void doAfterAscTaskSuccess(BaseBean bean) {
                                if (bean != null && StringUtil.isNotEmpty(bean.getContent())) {
                                    ToastHelper.showToast(bean.getContent());
                                }
                            }

                            @Override
                            public void doAfterAscTaskError(NetErrorInfo e) {
                                if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                                    ToastHelper.showToast(e.getMessage());
                                }
                            }
                        }, id).executeTask(new Void[0]);
                        dialogs.dismiss();

                    }
                }
            });
            dialogs.show();
            return parse;
        } else if (content.startsWith("obdario://points_sure_address")) {
            String id = getParam(content, "id");
            // points_sure_address shows the address dialog for the given id.
            PointsDrawAddressDialog pointsDrawAddressDialog = new PointsDrawAddressDialog(context);
            pointsDrawAddressDialog.setAddressId(id);
            pointsDrawAddressDialog.show();
            return parse;
        } else if (content.startsWith("obdario://marriage_proposal_home")) {
            String index = getParam(content, "index");
            String scene = getParam(content, "scene");
            // marriage_proposal_home forwards scene and index.
            Intent intent = new Intent(context, MarriageProposalActivity.class);
            intent.putExtra("scene", scene);
            intent.putExtra("index", index);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://marriage_proposal_submit")) {
            // A tap is dropped when ClickUtils.isFastClick(200) reports it too close to the
            // previous one.
            if (ClickUtils.isFastClick(200)) return parse;
            GsonParser gson = new GsonParser();
            String title = getParam(content, "title");
            String scene = getParam(content, "scene");
            String status = getParam(content, "status");
            String use_draft = getParam(content, "use_draft");
            String marriage_id = getParam(content, "marriage_id");
            String wait = getParam(content, "wait");
            // Every successful init reply is cached as JSON under marriage_KEY_MARRIAGE_INIT. With
            // wait=1 the submit page opens from the reply, carrying scene, marriage_id, status,
            // and title and use_draft when non-empty.
            AsyncTaskListener<MarriageInitBean> requestListener = new AsyncTaskListener<MarriageInitBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(MarriageInitBean data) {
                    if (data != null && data.getData() != null) {
                        CacheManager.getInstance().putValue("marriage_KEY_MARRIAGE_INIT", gson.toJson(data));
                        if ("1".equals(wait) && data != null && data.getData() != null) {
                            Intent intent = new Intent(context, MarriageProposalSubmitActivity.class);
                            intent.putExtra("scene", scene);
                            if (StringUtil.isNotEmpty(title)) {
                                intent.putExtra("title", title);
                            }
                            intent.putExtra("marriage_id", marriage_id);
                            intent.putExtra("status", status);
                            if (StringUtil.isNotEmpty(use_draft)) {
                                intent.putExtra("use_draft", use_draft);
                            }
                            intent.putExtra("bean", data);
                            context.startActivity(intent);
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        if (e.getCode() == 619) {
                            CommonHelper.showRechargeDialog(context);
                        } else if (StringUtil.isNotEmpty(e.getMessage())) {
                            ToastHelper.showCenterToast(e.getMessage());
                        }
                    }
                }
            };
            new MarriageInitTask(requestListener, scene, marriage_id, wait).executeTask(new String[0]);

            // Without wait=1 the page does not wait for the reply. 150 ms later, on the main
            // thread, it opens from the cached reply. That reply can be from an earlier call if
            // this one has not returned yet. When the cache is empty, the built-in default config
            // is used.
            if (!"1".equals(wait)) {
                // 不等待接口返回，延迟后用缓存（无缓存时用默认配置）打开页面
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    String cacheString = CacheManager.getInstance().getValue("marriage_KEY_MARRIAGE_INIT");
                    if (StringUtil.isNullOrEmpty(cacheString)) {
                        // The default config is parsed into MarriageInitBean with the same
                        // GsonParser as a cached reply, and the page opens with the same extras.
                        String defaultJson = "{\"errno\":0,\"content\":\"success\",\"im_type\":\"1\",\"data\":{\"title\":{\"desc\":\"\u5f81\u5a5a\u6807\u9898\",\"default_desc\":\"\u586b\u5199\u6807\u9898\uff0c\u52a0\u901f\u8131\u5355~\",\"required\":\"1\",\"required_tips\":\"\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a\",\"max\":\"10\",\"min\":\"2\"},\"days\":{\"desc\":\"\u6709\u6548\u65f6\u95f4\",\"required\":\"1\",\"required_tips\":\"\u8bf7\u9009\u62e9\u6709\u6548\u65f6\u95f4\",\"list\":[{\"is_default\":\"0\",\"day\":\"1\u5929\",\"day_value\":\"1\",\"cost\":\"52\u91d1\u5e01\"},{\"is_default\":\"1\",\"day\":\"7\u5929\",\"day_value\":\"7\",\"cost\":\"99\u91d1\u5e01\"},{\"is_default\":\"0\",\"day\":\"30\u5929\",\"day_value\":\"30\",\"cost\":\"199\u91d1\u5e01\"}]},\"marriage_conditions\":{\"desc\":\"\u5f81\u5a5a\u8981\u6c42\",\"required\":\"0\",\"list\":[{\"key\":\"age\",\"type\":\"2\",\"style\":\"2\",\"title\":\"\u5e74\u9f84\",\"required\":\"1\",\"required_tips\":\"\u5e74\u9f84\u4e0d\u80fd\u4e3a\u7a7a\",\"options\":[],\"section\":\"18|80|\u5c81\",\"default_desc\":\"\u4e0d\u9650\",\"default_value\":\"\",\"color\":\"#9E61F3\"},{\"key\":\"height\",\"type\":\"2\",\"style\":\"2\",\"title\":\"\u8eab\u9ad8\",\"required\":\"0\",\"options\":[],\"section\":\"150|200|cm\",\"default_desc\":\"\u4e0d\u9650\",\"default_value\":\"\u4e0d\u9650|\u4e0d\u9650\",\"color\":\"#629DE4\"},{\"key\":\"location\",\"type\":\"4\",\"style\":\"2\",\"title\":\"\u6240\u5728\u5730\",\"required\":\"0\",\"options\":[],\"default_desc\":\"\u4e0d\u9650\",\"default_value\":\"\u4e0d\u9650|\u4e0d\u9650\",\"color\":\"#EB9358\"},{\"key\":\"education\",\"type\":\"1\",\"style\":\"2\",\"title\":\"\u5b66\u5386\",\"required\":\"0\",\"options\":[{\"name\":\"\u4e0d\u9650\",\"value\":\"0\"},{\"name\":\"\u521d\u4e2d\u53ca\u4ee5\u4e0a\",\"value\":\"1\"},{\"name\":\"\u4e2d\u4e13\u53ca\u4ee5\u4e0a\",\"value\":\"2\"},{\"name\":\"\u9ad8\u4e2d\u53ca\u4ee5\u4e0a\",\"value\":\"3\"},{\"name\":\"\u5927\u4e13\u53ca\u4ee5\u4e0a\",\"value\":\"4\"},{\"name\":\"\u672c\u79d1\u53ca\u4ee5\u4e0a\",\"value\":\"5\"},{\"name\":\"\u53cc\u5b66\u58eb\u53ca\u4ee5\u4e0a\",\"value\":\"6\"},{\"name\":\"\u7855\u58eb\u53ca\u4ee5\u4e0a\",\"value\":\"7\"},{\"name\":\"\u535a\u58eb\",\"value\":\"8\"}],\"default_desc\":\"\u4e0d\u9650\",\"default_value\":\"0\",\"color\":\"#A0C95C\"}]},\"content\":{\"desc\":\"\u5f81\u5a5a\u7b80\u4ecb\",\"default_desc\":\"\u53ef\u4ee5\u63cf\u8ff0\u60a8\u7684\u7406\u60f3\u578b\u3001\u5f81\u5a5a\u8981\u6c42\u3001\u81ea\u6211\u4ecb\u7ecd......\",\"required\":\"0\",\"max\":\"200\",\"min\":\"0\"},\"pic\":{\"desc\":\"\u9753\u7167\",\"desc_sub\":\"(\u6700\u591a\u53ef\u4ee5\u4e0a\u4f204\u5f20)\",\"required\":\"0\",\"max\":\"4\",\"min\":\"0\"},\"quit_pop\":{\"status\":\"502\",\"content\":\"\u4fdd\u7559\u6b64\u6b21\u7f16\u8f91\uff1f\",\"button\":[{\"status\":\"0\",\"content\":\"\",\"text\":\"\u4e0d\u4fdd\u7559\",\"tag\":\"\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"\u4fdd\u7559\",\"tag\":\"\",\"button\":[]}],\"text\":\"\",\"tag\":\"\"}}}";
                        MarriageInitBean marriageInitBean = gson.fromJson(defaultJson, MarriageInitBean.class);
                        if (marriageInitBean != null && marriageInitBean.getData() != null) {
                            Intent intent = new Intent(context, MarriageProposalSubmitActivity.class);
                            intent.putExtra("scene", scene);
                            if (StringUtil.isNotEmpty(title)) {
                                intent.putExtra("title", title);
                            }
                            intent.putExtra("marriage_id", marriage_id);
                            intent.putExtra("status", status);
                            if (StringUtil.isNotEmpty(use_draft)) {
                                intent.putExtra("use_draft", use_draft);
                            }
                            intent.putExtra("bean", marriageInitBean);
                            context.startActivity(intent);
                        }
                    } else {
                        MarriageInitBean marriageInitBean = gson.fromJson(cacheString, MarriageInitBean.class);
                        if (marriageInitBean != null && marriageInitBean.getData() != null) {
                            Intent intent = new Intent(context, MarriageProposalSubmitActivity.class);
                            intent.putExtra("scene", scene);
                            if (StringUtil.isNotEmpty(title)) {
                                intent.putExtra("title", title);
                            }
                            intent.putExtra("marriage_id", marriage_id);
                            intent.putExtra("status", status);
                            if (StringUtil.isNotEmpty(use_draft)) {
                                intent.putExtra("use_draft", use_draft);
                            }
                            intent.putExtra("bean", marriageInitBean);
                            context.startActivity(intent);
                        }
                    }
                }, 150L);
            }
            return parse;
        } else if (content.startsWith("obdario://tag_marriage_check")) {
            String scene = getParam(content, "scene");
            String marriage_id = getParam(content, "marriage_id");
            // tag_marriage_check opens the record submit screen with the reply data.
            new MarriageCheckTask(new AsyncTaskListener<MarriageCheckBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(MarriageCheckBean bean) {
                    if (bean != null && bean.getData() != null) {
                        Intent intent = new Intent(context, MarriageRecordSubmitActivity.class);
                        intent.putExtra("scene", scene);
                        intent.putExtra("marriage_id", marriage_id);
                        intent.putExtra("bean", bean.getData());
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        // On error, 619 opens recharge and other messages are toasted centred. A
                        // MarriageCheckBean payload with a popup also shows a two-button dialog on
                        // the top activity.
                        if (e.getCode() == 619) {
                            CommonHelper.showRechargeDialog(context);
                        } else if (StringUtil.isNotEmpty(e.getMessage())) {
                            ToastHelper.showCenterToast(e.getMessage());
                        }
                        if (e.getData() != null && e.getData() instanceof MarriageCheckBean) {
                            MarriageCheckBean bean = (MarriageCheckBean) e.getData();
                            if (bean != null && bean.getData() != null && bean.getData().getPopup() != null) {
                                DialogButton button = bean.getData().getPopup();
                                if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() != null) {
                                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs((Context) ActivityStack.getInstance().getTopActivity());
                                    dialogs.setTitle("温馨提示");
                                    dialogs.setMessage(button.getContent());

                                    dialogs.setCancelable(true);
                                    String cancelTag = "";
                                    String okTag = "";
                                    String cancelButton = null;
                                    String okButton = null;
                                    // Button 0 fills the cancel side and button 1 the OK side; any
                                    // others are ignored. Example: buttons Later with tag a and Go
                                    // with tag b show OK as Go, running b, and cancel as Later,
                                    // running a. With fewer than two buttons, the missing text
                                    // stays null and its tag empty.
                                    for (int i = 0; i < button.getButton().size(); i++) {
                                        DialogButton buttonDel = button.getButton().get(i);
                                        if (i == 0) {
                                            cancelButton = buttonDel.getText();
                                            cancelTag = buttonDel.getTag();
                                        } else if (i == 1) {
                                            okButton = buttonDel.getText();
                                            okTag = buttonDel.getTag();
                                        }
                                    }
                                    dialogs.setButtonText(okButton,
                                            cancelButton, null);

                                    String finalOkTag = okTag;
                                    String finalCancelTag = cancelTag;
                                    dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogListener() {
                                        @Override
                                        public void EventActivated(DialogEnum.DialogPick result,
                                                                   CustomObdarioDialogs dlg, Object data1, Object data2) {
                                            if (DialogEnum.DialogPick.ok.equals(result)) {
                                                parseTag(finalOkTag, context);
                                                dialogs.dismiss();
                                            } else if (DialogEnum.DialogPick.cancel.equals(result)) {
                                                parseTag(finalCancelTag, context);
                                                dialogs.dismiss();
                                            }
                                        }
                                    });
                                    dialogs.show();
                                }
                            }
                        }
                    }
                }
            }, marriage_id, scene).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://light_list")) {
            Intent intent = new Intent(context, BoomLightActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://tag_marriage_record_list")) {
            String title = getParam(content, "title");
            String scene = getParam(content, "scene");
            Intent intent = new Intent(context, MarriageRecordListActivity.class);
            intent.putExtra("scene", scene);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://marriage_proposal_detail")) {
            String title = getParam(content, "title");
            String scene = getParam(content, "scene");
            String marriage_id = getParam(content, "marriage_id");
            Intent intent = new Intent(context, MarriageDetailsActivity.class);
            intent.putExtra("scene", scene);
            intent.putExtra("title", title);
            intent.putExtra("marriage_id", marriage_id);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://tag_marriage_button_tag")) {
            String type = getParam(content, "type");
            String status = getParam(content, "status");
            String marriage_id = getParam(content, "marriage_id");
            String scene = getParam(content, "scene");
            // tag_marriage_button_tag first checks the action with the server.
            new MarriageActionTask(new AsyncTaskListener<CheckActionBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CheckActionBean bean) {
                    if (bean != null && bean.getData() != null) {
                        // A reply tag is parsed first, and the content is toasted only alongside a
                        // tag. A MarriageDialog on the top activity then shows the data.
                        if (StringUtil.isNotEmpty(bean.getTag())) {
                            parseTag(bean.getTag(), context);
                            if (StringUtil.isNotEmpty(bean.getContent())) {
                                ToastHelper.showCenterToast(bean.getContent());
                            }
                        }
                        if (bean.getData() == null) return;
                        if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() != null) {
                            MarriageDialog dialog = new MarriageDialog((Context) ActivityStack.getInstance().getTopActivity());
                            dialog.setData(bean.getData());
                            dialog.setOnActionListener((i2, o3) -> {
                                // Action 200 takes the default day from the dialog and calls
                                // doMarriageAction for the confirmed request. If several days are
                                // marked default, the last one wins; with none, day stays empty.
                                if (i2 == 200) {
                                    // 取默认选中的天数
                                    String day = "";
                                    for (DialogDayBean dialogDayBean : dialog.getDayList()) {
                                        if ("1".equals(dialogDayBean.getIs_default())) {
                                            day = dialogDayBean.getValue();
                                        }
                                    }
                                    doMarriageAction(marriage_id, type, day, status, scene);
                                }
                            });
                            dialog.show();
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        if (e.getCode() == 619) {
                            CommonHelper.showRechargeDialog(context);
                        } else if (StringUtil.isNotEmpty(e.getMessage())) {
                            ToastHelper.showCenterToast(e.getMessage());
                        }
                    }
                }
            }, marriage_id, type, status, scene).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://discover_home")) {
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1011, null));
            switchMainTab(context, "obdario://discover_home");
            return parse;
        } else if(content.startsWith("obdario://star_wish_home")) {//星愿首页
            Intent intent = new Intent(context, StarWishHomeActivity.class);
            // go_notification is forwarded exactly as read.
            intent.putExtra("go_notification", getParamValue(content, "go_notification"));
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://star_wish_publish")) {//星愿发布或编辑
            String action = getParam(content, "action");
            String id = getParam(content, "id");
            // Editing fetches the wish first and opens the publish screen with its content, type
            // and id. Any other action opens the screen blank.
            if ("edit".equals(action)) {
                new StarWishDetailTask(new AsyncTaskListener<StarWishDetailBean>() {

                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(StarWishDetailBean starWishDetailBean) {
                        if(starWishDetailBean != null && starWishDetailBean.getData() != null && context != null) {
                            // This local content hides the tag string of the same name inside the
                            // callback.
                            String content = starWishDetailBean.getData().getContent();
                            String type = starWishDetailBean.getData().getType();
                            Intent intent = new Intent(context, StarWishPublishActivity.class);
                            intent.putExtra("content", content);
                            intent.putExtra("type", type);
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        if(e != null && StringUtil.isNotEmpty(e.getMessage())) {
                            ToastHelper.showToast(e.getMessage());
                        }
                    }
                }, id).executeTask(new Void[0]);
            } else {
                context.startActivity(new Intent(context, StarWishPublishActivity.class));
            }
            return parse;
        } else if(content.startsWith("obdario://star_wish_my")) {
            String title = getParam(content, "title");
            String scene = getParam(content, "scene");
            String isFromHome = getParam(content, "isFromHome");
            Intent intent = new Intent(context, StarWishMyListActivity.class);
            // star_wish_my and star_wish_notice forward title and scene only when non-empty, and
            // isFromHome as true only for 1.
            if (StringUtil.isNotEmpty(title)) {
                intent.putExtra("title", title);
            }
            if (StringUtil.isNotEmpty(scene)) {
                intent.putExtra("scene", scene);
            }
            if (StringUtil.isNotEmpty(isFromHome) && "1".equals(isFromHome)) {
                intent.putExtra("isFromHome", true);
            }
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://star_wish_notice")) {
            String title = getParam(content, "title");
            String scene = getParam(content, "scene");
            String isFromHome = getParam(content, "isFromHome");
            Intent intent = new Intent(context, StarWishNoticeActivity.class);
            if (StringUtil.isNotEmpty(title)) {
                intent.putExtra("title", title);
            }
            if (StringUtil.isNotEmpty(scene)) {
                intent.putExtra("scene", scene);
            }
            if (StringUtil.isNotEmpty(isFromHome) && "1".equals(isFromHome)) {
                intent.putExtra("isFromHome", true);
            }
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://tag_media")) {//播放视频
            try {
                // tag_media decodes both URLs as UTF-8 and opens the player with autoplay and full
                // screen. Any exception is printed and the tag still returns true.
                String thumb = getParam(content, "thumb");
                String video_url = getParam(content, "video_url");
                if (StringUtil.isNotEmpty(thumb)) {
                    thumb = URLDecoder.decode(thumb, "UTF-8");
                }
                if (StringUtil.isNotEmpty(video_url)) {
                    video_url = URLDecoder.decode(video_url, "UTF-8");
                }
                Intent intent = new Intent(context, CommonVideoPlayActivity.class);
                intent.putExtra("videoUrl", video_url);
                intent.putExtra("videoCoverUrl", thumb);
                intent.putExtra("autoPlay", true);
                intent.putExtra("fullScreen", true);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parse;
        } else if (content.startsWith("obdario://tag_three_stone_home")) {
            String from_userid = getParam(content, "from_userid");
            String scene = getParam(content, "scene");
            String to_userid = getParam(content, "to_userid");
            String to_user_name = getParam(content, "to_user_name");
            // tag_three_stone_home forwards sender, scene, target and target name.
            Intent intent = new Intent(context, ThreeStoneHomeActivity.class);
            intent.putExtra("from_userid", from_userid);
            intent.putExtra("scene", scene);
            intent.putExtra("to_userid", to_userid);
            intent.putExtra("to_user_name", to_user_name);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://three_stone_publish")) {
            if (ClickUtils.isFastClick(200)) return parse;
            String from_userid = getParam(content, "from_userid");
            String scene = getParam(content, "scene");
            String to_userid = getParam(content, "to_userid");
            String to_user_name = getParam(content, "to_user_name");
            String stone_id = getParam(content, "stone_id");
            String check = getParam(content, "is_check");
            // three_stone_publish with is_check=1 asks ThreeStoneCheckTask before opening the
            // submit page and stays silent on error. Otherwise the page opens at once with the
            // same extras.
            if ("1".equals(check)) {
                new ThreeStoneCheckTask(new AsyncTaskListener<CommonTagBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean bean) {
                        if (context != null) {
                            Intent intent = new Intent(context, ThreeStoneSubmitActivity.class);
                            intent.putExtra("from_userid", from_userid);
                            intent.putExtra("scene", scene);
                            intent.putExtra("to_user_name", to_user_name);
                            intent.putExtra("to_userid", to_userid);
                            intent.putExtra("stone_id", stone_id);

                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {

                    }
                }, to_userid, scene, stone_id).executeTask(new Void[0]);
            } else {
                Intent intent = new Intent(context, ThreeStoneSubmitActivity.class);
                intent.putExtra("from_userid", from_userid);
                intent.putExtra("scene", scene);
                intent.putExtra("to_user_name", to_user_name);
                intent.putExtra("to_userid", to_userid);
                intent.putExtra("stone_id", stone_id);
                context.startActivity(intent);
            }


            return parse;
        } else if (content.startsWith("obdario://same_day")) {//同生缘
            // same_day is first offered to handleExternalScheme. SameDayInitTask.isInitLoading
            // then refuses overlapping matches with a toast and a log line.
            if (handleExternalScheme(context, content, "same_day")) return parse;
            if (SameDayInitTask.isInitLoading) {
                ToastHelper.showToast("正在匹配中，请稍候...");
                AppLogs.logWithTag("同生缘", "同生缘重复点击");
                return parse;
            }
            String scene = getParam(content, "scene");
            AsyncTaskListener<SameDayInitBean> listener = new AsyncTaskListener<SameDayInitBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(SameDayInitBean bean) {
                    // A reply arriving after the context is destroyed is dropped. A reply with
                    // data opens a new SameDayActivity and then, if the caller was one, finishes
                    // the caller, so only the new result stays.
                    if (ContextUtil.isDestroyed(context)) return;
                    if (bean.getData() != null) {
                        Intent intent = new Intent(context, SameDayActivity.class);
                        intent.putExtra("me_SAME_DAY_DATA", bean.getData());
                        intent.putExtra("scene", scene);
                        context.startActivity(intent);
                        if (context instanceof SameDayActivity) {
                            ((SameDayActivity) context).finish();
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            };
            new SameDayInitTask(listener, scene).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://real_time_info_list")) {
            String title = getParam(content, "title");
            String scene = getParam(content, "scene");
            String type = getParam(content, "type");
            Intent intent = new Intent(context, RealTimeInfoListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("scene", scene);
            intent.putExtra("type", type);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://open_location")) {
            CommonUtil.openLocationSetting(context);
            return parse;
        } else if (content.startsWith("obdario://open_float")) {
            FloatPermissionHelper.getInstance().request(context);
            return parse;
        } else if(content.startsWith("obdario://new_setinfo")) {//资料完善
            // new_setinfo refuses repeat taps while UserExtConfTask.isLoading is set. comefrom
            // defaults to new.
            if (UserExtConfTask.isLoading) {
                ToastHelper.showToast("请勿重复点击哦~");
                return parse;
            }
            String scene = getParam(content, "scene");
            String type = getParam(content, "type");
            String comefrom = getParam(content, "comefrom");
            if (StringUtil.isNullOrEmpty(comefrom)) {
                comefrom = "new";
            }
            String model = getParamValue(content, "model");
            // model=1 opens the profile editor in completion mode at once and returns before the
            // loading flag is raised.
            if ("1".equals(model)) {
                Intent intent = new Intent(context, UserBaseInfoActivity.class);
                intent.putExtra("UserInfo", ApplicationBase.getUserInfo());
                intent.putExtra("formTag", true);
                intent.putExtra("me_KEY_USERINFO_COMPLETE_MODEL", true);
                String isClose = getParam(content, "isclose");
                if (StringUtil.isNotEmpty(isClose)) {
                    intent.putExtra("isclose", isClose);
                }
                context.startActivity(intent);
                return parse;
            }

            UserExtConfTask.isLoading = true;
            AsyncTaskListener<UserExtConfBean> listener = new AsyncTaskListener<UserExtConfBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(UserExtConfBean bean) {
                    if (ContextUtil.isDestroyed(context)) return;
                    if (bean != null && bean.getData() != null) {
                        Intent intent = new Intent();
                        // type 1 with show_style 3 opens ImproveSignActivity; every other
                        // combination opens ImproveInformationActivity. The original tag, type,
                        // reply bean and scene go along.
                        if ("1".equals(type)) {
                            if ("3".equals(bean.getData().getShow_style())) {
                                intent.setClass(context, ImproveSignActivity.class);
                            } else {
                                intent.setClass(context, ImproveInformationActivity.class);
                            }
                        } else {
                            intent.setClass(context, ImproveInformationActivity.class);
                        }

                        intent.putExtra("tag", content);
                        intent.putExtra("type", type);
                        intent.putExtra("bean", bean);
                        intent.putExtra("scene", scene);
                        context.startActivity(intent);

                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            };

            new UserExtConfTask(listener, scene, type, comefrom).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://show_anim_dialog")) {
            String scene = getParam(content, "scene");
            // show_anim_dialog shows the animation dialog on the top activity, not the caller,
            // once the reply has data. Errors are silent.
            new ShowAnimationTask(new AsyncTaskListener<ShowAnimationBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(ShowAnimationBean showAnimationBean) {
                    if (ContextUtil.isDestroyed(context)) return;
                    if (showAnimationBean != null && showAnimationBean.getData() != null && ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() != null) {
                        ShowAnimationDialog showAnimationDialog = new ShowAnimationDialog((Context) ActivityStack.getInstance().getTopActivity());
                        showAnimationDialog.setData(showAnimationBean.getData());
                        showAnimationDialog.show();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }
            }, scene).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://audio_video_setting")) {//音视频通话设置
            Intent intent = new Intent(context, AudioSettingActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://popup_payment")) {
            CommonHelper.showRechargeDialog(context);
            return parse;
        } else if (content.startsWith("obdario://label_setting")) {
            // label_setting refuses repeat taps while LabelConfigTask.isRunning is set.
            if (LabelConfigTask.isRunning) {
                ToastHelper.showToast("请勿重复点击哦~");
                return parse;
            }
            LabelConfigTask.isRunning = true;
            new LabelConfigTask(new BaseTaskCallback() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTask(BaseBean result) {
                    if (ContextUtil.isDestroyed(context)) return;
                    // A UserExtConfBean reply stores label_reward_info as JSON per user in
                    // PreferenceStore. It then opens LabelActivity with the config and a self
                    // label set of type 0 built from user_tag, which is empty when absent.
                    if (result instanceof UserExtConfBean) {
                        UserExtConfBean bean = (UserExtConfBean) result;
                        if (bean.getData() != null) {
                            PreferenceStore.getInstance().putString("me_LABEL_REWARD_INFO_" + UserSession.getInstance().getUserId(), new GsonParser().toJson(bean.getData().getLabel_reward_info()));
                            BaseInfoLabelBean selectedLabelBean = new BaseInfoLabelBean();
                            selectedLabelBean.setType(0);
                            selectedLabelBean.setSelf(true);
                            List list = bean.getData().getUser_tag();
                            Items finalListData = new Items();
                            if (list != null) {
                                finalListData.addAll(list);
                            }
                            selectedLabelBean.setLabels(finalListData);

                            Intent intent = new Intent(context, LabelActivity.class);
                            intent.putExtra("label", bean.getData());
                            intent.putExtra("selectedLabel", selectedLabelBean);
                            intent.putExtra("type", 0);
                            intent.putExtra("KEY_FROM", 1);
                            context.startActivity(intent);
                        }
                    }
                }
            }).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://join_family")) {
            String familyId = getParam(content, "id");
            // join_family checks the family first. On success it asks for a password on the top
            // activity and joins with any string result.
            new CheckJoinFamilyTask(new AsyncTaskListener<CheckJoinFamilyBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CheckJoinFamilyBean bean) {
                    if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() != null) {
                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        CommonHelper.showPasswordDialog(activity, new ResultCallback() {
                            @Override
                            public void onResult(int position, Object result) {
                                if (result instanceof String) {
                                    String password = (String) result;
                                    joinFamily(activity, password, familyId);
                                }
                            }

                            @Override
                            public void onResultExtra(int type, Object obj1, Object obj2, Object obj3) {

                            }
                        });
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (!StringUtil.isEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }, familyId).executeTask(new String[0]);
            return parse;
        } else if(content.startsWith("obdario://task_popup_guide")) {
            // task_popup_guide refuses repeat taps while ShowTaskAnimationTask.running is set. The
            // dialog goes on the top activity.
            if (ShowTaskAnimationTask.running) {
                ToastHelper.showToast("请勿重复点击哦~");
                return parse;
            }
            ShowTaskAnimationTask.running = true;
            String params = getQueryString(content);
            new ShowTaskAnimationTask(new AsyncTaskListener<ShowTaskAnimationBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(ShowTaskAnimationBean showTaskAnimationBean) {
                    if (ContextUtil.isDestroyed(context)) return;
                    if (showTaskAnimationBean != null && showTaskAnimationBean.getData() != null && ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity() != null) {
                        ShowTaskAnimationDialog showTaskAnimationDialog = new ShowTaskAnimationDialog((Context) ActivityStack.getInstance().getTopActivity());
                        showTaskAnimationDialog.setData(showTaskAnimationBean.getData());
                        showTaskAnimationDialog.show();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }, params).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://get_task_reward")) {
            String params = getQueryString(content);
            new TaskRewardTask(new AsyncTaskListener<RedPacketBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(RedPacketBean bean) {
                    if (ContextUtil.isDestroyed(context)) return;
                    if (bean != null && bean.getData() != null) {
                        // red_packet_new 1 selects the new red packet screen and anything else the
                        // older one. Both receive the data and the original query as tag_info.
                        if ("1".equals(bean.getData().getRed_packet_new())) {
                            Intent intent = new Intent(context, SystemRedPacketShowActivityNew.class);
                            intent.putExtra("redPacket", bean.getData());
                            intent.putExtra("tag_info", params);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, SystemRedPacketShowActyivity.class);
                            intent.putExtra("redPacket", bean.getData());
                            intent.putExtra("tag_info", params);
                            context.startActivity(intent);
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }, params).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://tvwall_list")) {//电视墙列表
            String title = getParam(content,"title");
            String index = getParam(content,"index");
            Intent intent = new Intent(context, TVWallListActivity.class);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("index",index);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://best_luck")) {//手气最佳
            String packetsid = getParam(content, "packetsid");
            // best_luck needs a packetsid and an open chat room screen.
            if (StringUtil.isNullOrEmpty(packetsid)) return parse;
            if (ChatRoomChatActivity.instance != null) {
                ChatRoomChatActivity.instance.showBestLuck(packetsid);
            }
            return parse;
        } else if(content.startsWith("obdario://call_msg_setting")) {
            Intent intent = new Intent(context, ChargeSettingActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://chat_bg_setting")) { //聊天背景
            // chat_bg_setting posts EVENT_CODE_0171 only with a userid.
            String userid = getParam(content, "userid");
            if (StringUtil.isNotEmpty(userid)) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0171", userid));
            }
            return parse;
        } else if (content.startsWith("obdario://pat_setting")) { //设置戳一戳
            Intent intent = new Intent(context, SettingPatActivity.class);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://super_num_index")) {
            String give_userid = getParamValue(content,"give_userid");
            String is_my = getParamValue(content,"s_p_m");
            String params = getQueryString(content);
            // super_num_index forwards give_userid when present, the own-props flag for s_p_m=1,
            // and the full query as KEY_DATA.
            Intent intent = new Intent(context, SuperNumberMallActivity.class);
            if (StringUtil.isNotEmpty(give_userid)) {
                intent.putExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID", give_userid);
            }
            if ("1".equals(is_my)) {
                intent.putExtra("KEY_MY_PROPS_COME_FROM", true);
            }
            intent.putExtra("KEY_DATA", params);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://super_num_pay")) {
            String number_id = getParamValue(content,"id");
            String give_userid = getParamValue(content,"give_userid");
            String scene = getParamValue(content,"scene");
            Intent intent = new Intent(context, SuperNumberPayActivity.class);
            // super_num_pay passes the raw query after the ? as KEY_DATA only when the tag has
            // that form. give_userid and scene are passed only when non-empty.
            if (content.startsWith("obdario://super_num_pay?")) {
                intent.putExtra("KEY_DATA",content.replace("obdario://super_num_pay?",""));
            }
            if (StringUtil.isNotEmpty(give_userid)) {
                intent.putExtra("KEY_TAG_SUPER_NUMBER_GIVE_USERID", give_userid);
            }
            if (StringUtil.isNotEmpty(scene)) {
                intent.putExtra("KEY_INTENT_SCENE", scene);
            }
            intent.putExtra("KEY_ID",number_id);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://gold_store")) {
            Intent intent = new Intent(context, GoldStoreActivity.class);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://super_num_list")) {
            String type = getParam(content,"type");
            String give_userid = getParamValue(content,"give_userid");
            String params = getQueryString(content);
            // super_num_list forwards the type, give_userid when present and the full query.
            Intent intent = new Intent(context, SuperNumCommonSubzoneActivity.class);
            if (StringUtil.isNotEmpty(give_userid)) {
                intent.putExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID", give_userid);
            }
            intent.putExtra("me_SUPER_NUM_SUBZONE_TYPE", type);
            intent.putExtra("KEY_DATA", params);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://super_num_myself")) {
            String is_prop = getParam(content,"is_prop");
            String title = getParam(content,"title");
            // super_num_myself with is_prop=1 opens the props screen on the super_num tab;
            // otherwise it opens the user's own number screen.
            if ("1".equals(is_prop)) {
                String params = getQueryString(content);
                Intent intent = new Intent(context, MyPropsActivity.class);
                intent.putExtra("KEY_DATA", params);
                intent.putExtra("KEY_TITLE_COMMON", title);
                intent.putExtra("KEY_TAB_NAME", "super_num");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SuperNumMeActivity.class);
                context.startActivity(intent);
            }
            return parse;
        } else if (content.startsWith("obdario://renew_setting")) {//自动续费设置
            Intent intent = new Intent(context, RenewSettingActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://super_num_search")) {
            String search_num = getParam(content,"search_num");
            Intent intent = new Intent(context, SuperNumSearchResultActivity.class);
            intent.putExtra("me_SUPER_NUM_SEARCH_CONTENT", search_num);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_from_invite")) {
            String params = getQueryString(content);
            // cp_from_invite, cp_to_invite, cp_inviting, cp_unfold_screen_edit and cp_ring_box
            // pass the raw query on as screen config.
            Intent intent = new Intent(context, CPInviteActivity.class);
            intent.putExtra("KEY_INTENT_CFG", params);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_to_invite")) {
            String params = getQueryString(content);
            Intent intent = new Intent(context, CpBeInviteActivity.class);
            intent.putExtra("KEY_INTENT_CFG", params);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_entrance")) {
            // cp_entrance refuses overlap while CpEntranceTask.isRunning is set. The reply tag is
            // parsed again with the same context and a toast shown when present, so the server
            // decides where the entrance leads.
            if (CpEntranceTask.isRunning) {
                return parse;
            }
            CpEntranceTask.isRunning = true;
            String params = getQueryString(content);
            AsyncTaskListener<CpEntranceResult> listener = new AsyncTaskListener<CpEntranceResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpEntranceResult bean) {
                    if (ContextUtil.isDestroyed(context)) return;
                    if (bean != null && bean.getData() != null) {
                        CpEntranceResult.DataBean data = bean.getData();
                        if (StringUtil.isNotEmpty(data.getTag())) {
                            parseTag(data.getTag(), context);
                        }
                        if (StringUtil.isNotEmpty(data.getToast())) {
                            ToastHelper.showToast(data.getToast());
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            };
            new CpEntranceTask(listener, params).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://cp_invite_userlist")) { //cp邀请列表
            // cp_invite_userlist refuses overlap while CpUserListTask.running is set, and opens
            // the selection screen with the reply data.
            if (CpUserListTask.running) {
                return parse;
            }
            CpUserListTask.running = true;
            AsyncTaskListener<CpUserListResult> listener = new AsyncTaskListener<CpUserListResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpUserListResult result) {
                    if (result != null && result.getData() != null) {
                        if (ContextUtil.isDestroyed(context)) return;
                        Intent intent = new Intent(context, CpSelectUserActivity.class);
                        intent.putExtra("KEY_DATA", result.getData());
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            };
            new CpUserListTask(listener).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://cp_invite_tips")) {
            String params = getQueryString(content);
            // cp_invite_tips runs CpRemindTask with no listener, so its result is not observed.
            new CpRemindTask(null, params).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_invite_info")) {
            String params = getQueryString(content);
            // cp_invite_info refuses overlap while CpInviteInfoTask.isRunning is set, and passes
            // the whole result to the confession screen.
            if (CpInviteInfoTask.isRunning) return parse;
            CpInviteInfoTask.isRunning = true;
            AsyncTaskListener<CpLoveConfessionResult> listener = new AsyncTaskListener<CpLoveConfessionResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpLoveConfessionResult result) {
                    if (result != null && result.getData() != null) {
                        if (ContextUtil.isDestroyed(context)) return;
                        Intent intent = new Intent(context, CpLoveConfessionActivity.class);
                        intent.putExtra("KEY_LOVE_CONFESSION_DATA", result);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    ToastHelper.showToast(e.getMessage());
                }
            };
            new CpInviteInfoTask(listener, params).executeTask(new String[0]);
            return parse;
        } else if(content.startsWith("obdario://cp_invite_send")) { //发送cp邀请
            String to_userid = getParamValue(content, "to_userid");
            String gift_id = getParamValue(content, "gift_id");
            String gift_num = getParamValue(content, "gift_num");
            // cp_invite_send hands gift, count and target to CpMessageHelper to send the invite
            // message.
            CpMessageHelper.getInstance().sendInvite(gift_id, gift_num, to_userid);
            return parse;
        } else if (content.startsWith("obdario://cp_setting_page")) {
            String cp_id = getParamValue(content, "cp_id");
            // cp_setting_page, cp_set_name, cp_set_ranklist and cp_relieve_page each open their
            // screen with only cp_id.
            Intent intent = new Intent(context, CpSettingActivity.class);
            intent.putExtra("cp_id", cp_id);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_set_name")) {
            String cp_id = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpSettingTitleActivity.class);
            intent.putExtra("cp_id", cp_id);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_set_ranklist")) {
            String cp_id = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpSettingRankActivity.class);
            intent.putExtra("cp_id", cp_id);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_relieve_page")) {
            String cp_id = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpDissolveRelationshipActivity.class);
            intent.putExtra("cp_id", cp_id);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_inviting")) {
            String params = getQueryString(content);
            Intent intent = new Intent(context, CpInviteSucceedActivity.class);
            intent.putExtra("KEY_INTENT_CFG", params);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_home")) {
            String cp_id = getParamValue(content, "cp_id");
            String location_key = getParamValue(content, "location_key");
            // cp_home also forwards location_key.
            Intent intent = new Intent(context, CpHomePageActivity.class);
            intent.putExtra("cp_id", cp_id);
            intent.putExtra("KEY_CP_HOME_LOCATION_KEY", location_key);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_refuse")) {
            // cp_refuse, cp_accept and cp_cancel update the matching CP message status when the
            // reply names cp_msg_id: refuse writes 2, accept writes 1 with the new cp_id, cancel
            // writes 3. Refuse and accept block overlap with static flags and post
            // cp_EVENT_CODE_001 or 002 even when the reply is empty.
            String params = getQueryString(content);
            if (CpRefuseTask.running) return parse;
            CpRefuseTask.running = true;
            AsyncTaskListener<CpRefuseResult> listener = new AsyncTaskListener<CpRefuseResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpRefuseResult result) {
                    if (result != null && result.getData() != null) {
                        String cp_msg_id = result.getData().getCp_msg_id();
                        if (StringUtil.isNotEmpty(cp_msg_id)) {
                            CpMessageHelper.getInstance().updateStatus(cp_msg_id, "2", "");
                        }
                    }
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_001", result));
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    ToastHelper.showToast(e.getMessage());
                }
            };
            new CpRefuseTask(listener, params).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_accept")) {//同意cp
            String params = getQueryString(content);
            if (CpAcceptTask.isRunning) {
                return parse;
            }
            CpAcceptTask.isRunning = true;
            AsyncTaskListener<CpActionResult> listener = new AsyncTaskListener<CpActionResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpActionResult bean) {
                    if (bean != null && bean.getData() != null) {
                        String cp_msg_id = bean.getData().getCp_msg_id();
                        if (StringUtil.isNotEmpty(cp_msg_id)) {
                            CpMessageHelper.getInstance().updateStatus(cp_msg_id, "1", bean.getData().getCp_id());
                        }
                        // Accept also shows the reply's dialog through CpMessageHelper.
                        CpMessageHelper.getInstance().showDialog(bean.getData().getDialog());
                    }
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_002", bean));
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    ToastHelper.showToast(e.getMessage());
                    // Error 400 on accept still posts cp_EVENT_CODE_002, carrying the error data
                    // instead of a reply.
                    if (e.getCode() == 400) {
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_002", e.getData()));
                    }
                }
            };
            new CpAcceptTask(listener, params).executeTask(new String[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_cancel")) {
            String inviteId = getParamValue(content, "invite_id");
            AsyncTaskListener<CpActionResult> listener = new AsyncTaskListener<CpActionResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpActionResult bean) {
                    if (bean != null && bean.getData() != null) {
                        String cp_msg_id = bean.getData().getCp_msg_id();
                        if (StringUtil.isNotEmpty(cp_msg_id)) {
                            CpMessageHelper.getInstance().updateStatus(cp_msg_id, "3", "");
                        }
                    }
                    // After a cancel, the pending history in mode 1 opens through parseTag before
                    // the calling activity finishes, so the user lands on that list.
                    if (context != null) {
                        String tag = "obdario://cp_history_list?mode=1";
                        parseTag(tag, context);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    ToastHelper.showToast(e.getMessage());
                    // Error 400 on cancel closes the caller only when it is
                    // CpInviteSucceedActivity.
                    if (e.getCode() == 400) {
                        if (context instanceof CpInviteSucceedActivity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            };
            new CpCancelTask(listener, inviteId).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_history_list")) {
            String mode = getParamValue(content, "mode");
            String comefrom = getParamValue(content, "comefrom");
            String userid = getParamValue(content, "userid");
            // cp_history_list forwards mode, comefrom and userid as read.
            Intent intent = new Intent(context, CpHistoryListActivity.class);
            intent.putExtra("KEY_CP_HISTORY_TYPE", mode);
            intent.putExtra("KEY_CP_HISTORY_COME_FROM", comefrom);
            intent.putExtra("KEY_CP_HISTORY_USERID", userid);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_level_home")) {
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpLevelActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_level_desc")) {
            String params = getQueryString(content);
            // cp_level_desc and cp_upgrade_method show a new dialog with the reply data after
            // checking that the context is alive. Errors are silent.
            new CpLevelDescTask(new AsyncTaskListener<CpLevelDescResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpLevelDescResult result) {
                    if (result != null && result.getData() != null) {
                        if (ContextUtil.isDestroyed(context)) return;
                        CpLevelDescDialog dialog = new CpLevelDescDialog(context);
                        dialog.setData(result.getData());
                        dialog.showDialog();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }
            }, params).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_upgrade_method")) {
            String params = getQueryString(content);
            new CpUpgradeMethodTask(new AsyncTaskListener<CpLevelUpgradeResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpLevelUpgradeResult result) {
                    if (result != null && result.getData() != null) {
                        if (ContextUtil.isDestroyed(context)) return;
                        CpLevelUpgradeDialog dialog = new CpLevelUpgradeDialog(context);
                        dialog.setData(result.getData());
                        dialog.showDialog();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }
            }, params).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_value_detail")) {
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpValueDetailActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_rank_list")) {//cp排行榜
            String daytime = getParamValue(content, "daytime");
            String childTab = getParamValue(content, "child_tab");
            Intent intent = new Intent(context, CpRankActivity.class);
            // cp_rank_list sends the child tab only together with a non-empty daytime.
            if (StringUtil.isNotEmpty(daytime)) {
                intent.putExtra("KEY_RANK_DATE", daytime);
                intent.putExtra("KEY_RANK_TAB_NAME_OF_CHILD", childTab);
            }
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_do_remind")) {
            String params = getQueryString(content);
            new CpRemindTask(new AsyncTaskListener<CpRemindResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpRemindResult result) {
                    // cp_do_remind inserts the reply's message into the chat, posts
                    // cp_EVENT_CODE_013 and toasts the content when present.
                    ChatMessageHelper.getInstance().insertMessage(result.getMessage_info());
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_013"));
                    if (StringUtil.isNotEmpty(result.content)) {
                        ToastHelper.showToast(result.content);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }, params).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://cp_receive_reward")) {
            String params = getQueryString(content);
            new CpReceiveRewardTask(new AsyncTaskListener<BaseBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(BaseBean bean) {
                    // A received reward posts both cp_EVENT_CODE_014 and cp_EVENT_CODE_015, then
                    // toasts the content when present.
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_014"));
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_015"));
                    if (StringUtil.isNotEmpty(bean.content)) {
                        ToastHelper.showToast(bean.content);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }, params).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_gift")) {//cp礼物
            String cpId = getParamValue(content, "cp_id");
            // cp_gift, cp_clock_in, cp_photo_album, cp_achievements, cp_questions_answers,
            // cp_history_questions_answers, cp_diary, cp_lock, cp_level_home, cp_value_detail and
            // cp_unfold_screen_introduce each open their screen with only cp_id.
            Intent intent = new Intent(context, CpGiftListActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_clock_in")) {//cp打卡
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpClockInActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_memorial_day")) {//cp纪念日
            String cpId = getParamValue(content, "cp_id");
            String type = getParamValue(content, "type");
            Intent intent = new Intent(context, CpMemorialDayActivity.class);
            intent.putExtra("cp_id", cpId);
            intent.putExtra("KEY_PAGE_TYPE", type);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_photo_album")) {//cp相册
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpAlbumActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_commemoration_day_edit")) { //编辑纪念日
            String cpId = getParamValue(content, "cp_id");
            String title = getParamValue(content, "title");
            String id = getParamValue(content, "id");
            String day = getParamValue(content, "day");
            String notice_status = getParamValue(content, "notice_status");
            // cp_commemoration_day_edit rebuilds the memorial day bean from the tag fields, so the
            // edit screen opens without a request.
            CpMemorialDayBean bean = new CpMemorialDayBean();
            bean.setTitle(title);
            bean.setId(id);
            bean.setDay(day);
            bean.setNotice_status(notice_status);
            Intent intent = new Intent(context, CpAddMemorialDayActivity.class);
            intent.putExtra("cp_id", cpId);
            intent.putExtra("KEY_CP_MEMORIAL_BEAN", bean);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_achievements")) {
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpAchieveActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://guard_show_dialog")) {
            String userid = getParamValue(content, "userid");
            String comefrom = getParamValue(content, "comefrom");
            // guard_show_dialog needs a userid. A user found in the local table is shown at once.
            // Otherwise UserInfoTask fetches the user, and the dialog shows only if the context is
            // alive and the result is a UserInfo. guard_show_info works the same way.
            if (StringUtil.isNullOrEmpty(userid)) return parse;
            UserInfo user = new UserDao().getUser(userid);
            if (user != null) {
                showGuardDialog(context, userid, comefrom, user);
            } else {
                new UserInfoTask(new BaseTaskCallback() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTask(BaseBean result) {
                        if (ContextUtil.isDestroyed(context)) return;
                        if ((result instanceof UserInfo)) {
                            UserInfo info1 = (UserInfo) result;
                            showGuardDialog(context, userid, comefrom, info1);
                        }
                    }
                }).executeTask(userid);
            }
            return parse;
        } else if(content.startsWith("obdario://guard_show_info")) {
            String userid = getParamValue(content, "userid");
            if (StringUtil.isNullOrEmpty(userid)) return parse;
            UserInfo user = new UserDao().getUser(userid);
            if (user != null) {
                showGuardInfo(context, userid, user);
            } else {
                new UserInfoTask(new BaseTaskCallback() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTask(BaseBean result) {
                        if (ContextUtil.isDestroyed(context)) return;
                        if ((result instanceof UserInfo)) {
                            UserInfo info1 = (UserInfo) result;
                            showGuardInfo(context, userid, info1);
                        }
                    }
                }).executeTask(userid);
            }
            return parse;
        } else if(content.startsWith("obdario://guard_show_me")) {
            String position = getParamValue(content, "position");
            Intent intent = new Intent(context, WatchNewActivity.class);
            if (StringUtil.isNotEmpty(position)) {
                // position is forwarded only when it parses to a value above 0.
                int position1 = StringUtil.toInt(position);
                if (position1 > 0) {
                    intent.putExtra("position", position1);
                }
            }
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_questions_answers")) {
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpQuestionAnswersActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_sweet_answer_info")) {
            String cpId = getParamValue(content, "cp_id");
            String answerId = getParamValue(content, "answer_id");
            Intent intent = new Intent(context, CpQuestionAnswersActivity.class);
            intent.putExtra("cp_id", cpId);
            intent.putExtra("KEY_CP_ANSWER_ID", answerId);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_history_questions_answers")) {
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpQuestionAnswersHistoryActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_sweet_answer")) {
            String params = getQueryString(content);
            String question = getParamValue(content, "question");
            // 去掉question参数
            int index = params.indexOf("&question=");
            String cp_id = (index != -1) ? params.substring(0, index) : params;
            Intent intent = new Intent(context, CpAnswersActivity.class);
            intent.putExtra("KEY_INTENT_CFG", cp_id);
            intent.putExtra("KEY_CP_QUESTION", question);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_diary")) {
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpDailyActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://cp_edit_diary")) {//写日记
            String cpId = getParamValue(content, "cp_id");
            new CpDailyConfigTask(new AsyncTaskListener<CpDailyConfigResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpDailyConfigResult result) {
                    // cp_edit_diary copies the word limit and default word into a
                    // CpAlbumConfigBean and passes it as JSON.
                    if (result != null && result.getData() != null) {
                        CpAlbumConfigBean data = new CpAlbumConfigBean();
                        data.setWord_limit(result.getData().getWord_limit());
                        data.setDefault_word(result.getData().getDefault_word());
                        Intent intent = new Intent(context, CpDailyEditActivity.class);
                        intent.putExtra("KEY_CP_ALBUM_DATA", new GsonParser().toJson(data));
                        intent.putExtra("cp_id", cpId);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }
            }, cpId).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_lock")) {
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpLockActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://prop_shop")) {//道具商店
            String params = getQueryString(content);
            String title = getParamValue(content, "title");
            // prop_shop passes the full query and the title.
            Intent intent = new Intent(context, PropsStoreActivity.class);
            intent.putExtra("KEY_DATA", params);
            intent.putExtra("KEY_TITLE_COMMON", title);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://my_prop_list")) { //我的道具
            String params = getQueryString(content);
            String tab = getParamValue(content, "tab");
            String title = getParamValue(content, "title");
            String giveUserId = getParamValue(content, "give_userid");
            String is_self = getParamValue(content, "s_p_m");
            Intent intent = new Intent(context, MyPropsActivity.class);
            // For s_p_m=1, my_prop_list sets the own-props flag and removes s_p_m= from the query
            // it forwards.
            if ("1".equals(is_self)) {
                intent.putExtra("KEY_MY_PROPS_COME_FROM", true);
                params = removeParam(params, "s_p_m=");
            }
            intent.putExtra("KEY_DATA", params);
            intent.putExtra("KEY_TAB_NAME", tab);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("key_give_user_id", giveUserId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_unfold_screen_introduce")) {
            String cpId = getParamValue(content, "cp_id");
            Intent intent = new Intent(context, CpUnfoldScreenIntroduceActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://cp_unfold_screen_edit")) {
            String params = getQueryString(content);
            Intent intent = new Intent(context, CpUnfoldScreenEditActivity.class);
            intent.putExtra("KEY_INTENT_CFG", params);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://ad_zj_h5"))//h5广告
        {
            // ad_zj_h5 shows the ad at once when AdSdk is ready. Otherwise it starts
            // initialisation and shows the ad 300 ms later whatever the outcome, releasing
            // AdManager on failure.
            String adId = getParamValue(content, "ad_id");
            if (AdSdk.isInited) {
                showAdH5(context, adId);
            } else {
                AdSdk.init(ApplicationBase.appContext, new AdInitCallback() {
                    @Override
                    public void onSuccess() {
                        Logger2.debugWithCategory("ParseJsonData", "ParseJsonData", "广告初始化成功 h5");
                    }

                    @Override
                    public void onFail(int e, String msg) {
                        Logger2.debugWithCategory("ParseJsonData", "ParseJsonData", "广告初始化失败 h5：" + e + " : " + msg);
                        AdManager.getInstance().release();
                    }
                });
                // new Handler() binds to the calling thread's Looper, so this path must run on a
                // thread that has one.
                new Handler().postDelayed(() -> showAdH5(context, adId), 300L);
            }

            // 上报广告点击
            new AdClickReportTask(null, getQueryString(content)).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://cp_unfold_screen_details")) {
            String type = getParamValue(content, "type");
            String toast = getParamValue(content, "toast");
            String cpId = getParamValue(content, "cp_id");
            if (StringUtil.isNotEmpty(toast)) {
                ToastHelper.showToast(toast);
            }
            Intent intent = new Intent(context, CpUnfoldScreenDetailsActivity.class);
            intent.putExtra("KEY_PAGE_TYPE", type);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://avatar_frame_mall")) {//头像框商城
            String params = getQueryString(content);
            String is_self = getParamValue(content, "s_p_m");
            Intent intent = new Intent(context, AvatarFrameMallActivity.class);
            // For s_p_m=1, avatar_frame_mall sets the own-props flag and removes s_p_m= from
            // key_params.
            if ("1".equals(is_self)) {
                intent.putExtra("KEY_MY_PROPS_COME_FROM", true);
                params = removeParam(params, "s_p_m=");
            }
            intent.putExtra("key_params", params);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://avatar_frame_pay")) {//头像框购买
            String params = getQueryString(content);
            // avatar_frame_pay refuses overlap while payLoading is set. The task gets
            // removeParam(params, "title="), while the pay screen gets the unchanged query and the
            // reply.
            if (AvatarFramePayTask.payLoading) {
                return parse;
            }
            AvatarFramePayTask.payLoading = true;
            String title = removeParam(params, "title=");
            new AvatarFramePayTask(new AsyncTaskListener<AvatarFramePayResult>() {


                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(AvatarFramePayResult bean) {
                    if (bean != null && bean.getData() != null) {
                        if (ContextUtil.isDestroyed(context)) return;
                        Intent intent = new Intent(context, AvatarFramePayActivity.class);
                        intent.putExtra("key_params", params);
                        intent.putExtra("key_avatar_frame_pay_page_data", bean);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }
            }, title).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://avatar_frame_info")) {//头像框详情
            String params = getQueryString(content);
            // avatar_frame_info refuses overlap while infoLoading is set. It passes the bean, its
            // id and the query, with refresh off.
            if (AvatarFrameInfoTask.infoLoading) {
                return parse;
            }
            AvatarFrameInfoTask.infoLoading = true;
            AsyncTaskListener<AvatarFrameInfoResult> lis = new AsyncTaskListener<AvatarFrameInfoResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(AvatarFrameInfoResult bean) {
                    if (bean != null && bean.getData() != null) {
                        if (ContextUtil.isDestroyed(context)) return;
                        Intent intent = new Intent(context, AvatarFrameInfoActivity.class);
                        intent.putExtra("me_avatar_frame_bean", bean.getData());
                        intent.putExtra("avatar_frame_id", bean.getData().getId());
                        intent.putExtra("key_params", params);
                        intent.putExtra("avatar_frame_info_refresh", false);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {

                }
            };
            new AvatarFrameInfoTask(lis, params).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://official_service_chat_setting")) {
            Intent intent = new Intent(context, ServiceChatSettingActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://invite_improve_userinfo")) {
            String params = getQueryString(content);
            String userid = getParamValue(content, "userid");
            // invite_improve_userinfo refuses overlap while InviteImproveUserInfoTask.isRunning is
            // set. It toasts the content and inserts the invite message into the chat with userid.
            if (InviteImproveUserInfoTask.isRunning) {
                return parse;
            }
            InviteImproveUserInfoTask.isRunning = true;
            new InviteImproveUserInfoTask(params, new AsyncTaskListener<InviteImproveUserInfoResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(InviteImproveUserInfoResult invitePosterBean) {
                    if (invitePosterBean != null && StringUtil.isNotEmpty(invitePosterBean.getContent())) {
                        ToastHelper.showToast(invitePosterBean.getContent());
                    }
                    if (invitePosterBean != null && invitePosterBean.getData() != null) {
                        InviteImproveUserInfoResult.DataBean data = invitePosterBean.getData();
                        ChatMessageHelper.getInstance().insertInviteImprove(userid, data.getType(), data.getContent(), data.getMsgid(), data.getInviteTask());
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://download_app")) { //下载app
            if (Upgrade.isDownloading) {
                ToastHelper.showTipToast(context.getString(R.string.apk_is_downloading));
                return parse;
            }
            // download_app needs a url and passes the md5 as read to AppDownloadManager.
            final String url = getParamValue(content, "url");
            final String md5 = getParamValue(content, "md5");
            if (StringUtil.isNotEmpty(url)) {
                AppDownloadManager.getInstance().download(url, md5, null);
            }
            return parse;
        } else if(content.startsWith("obdario://cp_ring_box")) {
            String params = getQueryString(content);
            Intent intent = new Intent(context, CpRingBoxActivity.class);
            intent.putExtra("key_params", params);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://intimacy_list")) {
            String type = getParamValue(content, "type");
            Intent intent = new Intent(context, FriendsActivity.class);
            // intimacy_list passes its type as the friends screen's name extra.
            intent.putExtra("name", type);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://heart_beat")) {
            Intent intent = new Intent(context, HeartListActivity.class);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://car_info")) {
            String params = getQueryString(content);
            // car_info refuses overlap while CarInfoTask.isLoading is set, and shows the car
            // dialog on the caller.
            if (CarInfoTask.isLoading) {
                return parse;
            }
            CarInfoTask.isLoading = true;
            new CarInfoTask(params, new AsyncTaskListener<CarInfoResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CarInfoResult bean) {
                    if (bean != null && bean.getData() != null) {
                        if (ContextUtil.isDestroyed(context)) return;
                        CarInfoDialog dialog = new CarInfoDialog(context);
                        dialog.setData(bean.getData());
                        dialog.show();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }).executeTask(new Void[0]);
            return parse;
        } else if (content.startsWith("obdario://check_network")) { //网络检测
            Intent intent = new Intent(context, CheckNetworkActivity.class);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://gift_detail")) {
            // gift_detail needs an id and refuses overlap while GiftDetailTask.isRunning is set.
            // The gift gets comefrom and opens with detail type 7 and sendMe false. num becomes
            // gift_total through toInt.
            String id = getParamValue(content, "id");
            String comefrom = getParamValue(content, "comefrom");
            String gift_number = getParamValue(content, "num");
            if (StringUtil.isNotEmpty(id)) {
                if (GiftDetailTask.isRunning) {
                    return parse;
                }
                GiftDetailTask.isRunning = true;
                new GiftDetailTask(id, "", comefrom, new AsyncTaskListener<GiftResult>() {
                    @Override
                    public void dobeforeAscTask() {
                    }

                    @Override
                    public void doAfterAscTaskSuccess(GiftResult data) {
                        if (data != null && data.data != null) {
                            if (ContextUtil.isDestroyed(context)) return;
                            Gift gift = data.data;
                            gift.setComefrom(comefrom);
                            Intent intent = new Intent(context, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 7);
                            intent.putExtra("sendMe", false);
                            intent.putExtra("gift_total", StringUtil.toInt(gift_number));
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetErrorInfo e) {
                        if (e != null) {
                            ToastHelper.showToast(e.getMessage());
                        }
                    }
                }).executeTask(new String[0]);
            }
            return parse;
        } else if (content.startsWith("obdario://h5_dialog"))//半窗H5网页
        {
            // h5_dialog needs a FragmentActivity so that the half-screen fragment dialog can be
            // committed to its fragment manager.
            if (context instanceof FragmentActivity) {
                String h5Url = getParamValue(content, "url");
                FragmentActivity fragmentActivity = (FragmentActivity) context;

                LiveAdFragmentDialog fragmentDialog = new LiveAdFragmentDialog();
                fragmentDialog.setUrl(h5Url);
                fragmentDialog.show(fragmentActivity.getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
            }
            return parse;
        } else if (content.startsWith("obdario://auth_country")) {
            Intent intent = new Intent(context, AuthCountryActivity.class);
            context.startActivity(intent);
            return parse;
        } else if (content.startsWith("obdario://change_mobile")) {//更换手机号
            // change_mobile refuses overlap while ChangePhoneCheckAsyncTask.loading is set. After
            // the change screen opens, an IdentificationActivity caller is finished.
            if (ChangePhoneCheckAsyncTask.loading) {
                return parse;
            }
            ChangePhoneCheckAsyncTask.loading = true;
            new ChangePhoneCheckAsyncTask(new AsyncTaskListener<ChangePhoneCheckBean>() {

                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(ChangePhoneCheckBean bean) {
                    if (bean == null) return;
                    if (ContextUtil.isDestroyed(context)) return;
                    Intent intent = new Intent(context, SetChangePhoneActivity.class);
                    intent.putExtra("KEY_DATA", bean);
                    context.startActivity(intent);
                    if (context instanceof IdentificationActivity) {
                        ((IdentificationActivity) context).finish();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            }).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://friend_home")){
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1013, null));
            switchMainTab(context, "obdario://friend_home");
            return parse;
        } else if(content.startsWith("obdario://friend_apply_list")){ //申请列表
            Intent intent = new Intent(context, FriendApplyActivity.class);
            context.startActivity(intent);
            return parse;
        } else if(content.startsWith("obdario://accept_friends_apply")){//同意申请
            String params = getQueryString(content);
            String userId = getParamValue(content, "userid");
            // accept_friends_apply refuses overlap while AcceptFriendTask.isRunning is set. On
            // success it marks the cached user as friend_status 1, removes the user from
            // FriendApplyCache and posts friend_EVENT_CODE_002 with the id.
            if (AcceptFriendTask.isRunning) {
                return parse;
            }
            AcceptFriendTask.isRunning = true;
            AsyncTaskListener<CommonTagBean> listener = new AsyncTaskListener<CommonTagBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CommonTagBean bean) {
                    if (bean != null) {
                        ToastHelper.showToast(bean.getContent());
                    }
                    UserDao userDao = new UserDao();
                    UserInfo info = userDao.getUser(userId);
                    if (info != null) {
                        info.setFriend_status("1");
                        userDao.updateUser(info);
                    }
                    FriendApplyCache.remove(userId);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("friend_EVENT_CODE_002", userId));
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    if (e != null) {
                        ToastHelper.showToast(e.getMessage());
                    }
                }
            };
            new AcceptFriendTask(params, listener).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://add_friend_popup")) {//添加好友弹窗
            String params = getQueryString(content);
            // add_friend_popup refuses overlap while AddFriendPopupTask.requesting is set, and
            // shows the popup only while the context is alive.
            if (AddFriendPopupTask.requesting) {
                return parse;
            }
            AddFriendPopupTask.requesting = true;
            AsyncTaskListener<AddFriendPopupResult> listener = new AsyncTaskListener<AddFriendPopupResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(AddFriendPopupResult bean) {
                    if (ContextUtil.isDestroyed(context)) {
                        return;
                    }
                    CommonHelper.showAddFriendPopup(context, bean.getData());
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    ToastHelper.showToast(e.getMessage());
                }
            };
            new AddFriendPopupTask(listener, params).executeTask(new Void[0]);
            return parse;
        } else if(content.startsWith("obdario://get_chat_card_info")) {//用户卡片
            String params = getQueryString(content);
            // get_chat_card_info refuses overlap while ChatCardInfoTask.sending is set, and shows
            // the card dialog only while the context is alive.
            if (ChatCardInfoTask.sending) {
                return parse;
            }
            ChatCardInfoTask.sending = true;
            new ChatCardInfoTask(new AsyncTaskListener<ChatCardInfoResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(ChatCardInfoResult result) {
                    if (ContextUtil.isDestroyed(context)) return;
                    ChatCardInfoDialog dialog = new ChatCardInfoDialog(context);
                    dialog.setData(result.getData());
                    dialog.show();
                }

                @Override
                public void doAfterAscTaskError(NetErrorInfo e) {
                    ToastHelper.showToast(e.getMessage());
                }
            }, params).executeTask(new Void[0]);
            return parse;
        }
        // Reached when no branch matched, or when a matched branch has no return of its own.
        // Either way the caller sees false.
        return false;
    }

    /**
     * 求婚/结婚操作，带弹框里选的天数（obdario://tag_marriage_button_tag 的确认按钮）：结果的 tag 交给
     * parseTag，content 提示。
     */
    private static void doMarriageAction(String marriageId, String type, String day, String status, String scene) {
        // Same task as the first tag_marriage_button_tag request, now with the day chosen in the
        // dialog added to the arguments.
        new MarriageActionTask(new AsyncTaskListener<CheckActionBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CheckActionBean bean) {
                // The top activity stands in for the original context, which may be gone by the
                // time this second reply arrives. A null reply or no activity ends without any
                // message. The reply tag is parsed even when empty; an empty tag returns at the
                // top of parseTag.
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (bean == null || activity == null) return;
                parseTag(bean.getTag(), activity);
                if (StringUtil.isNotEmpty(bean.getContent())) {
                    ToastHelper.showCenterToast(bean.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(NetErrorInfo e) {
                if (e != null && StringUtil.isNotEmpty(e.getMessage())) {
                    ToastHelper.showCenterToast(e.getMessage());
                }
            }
        }, marriageId, type, day, status, scene).executeTask(new String[0]);
    }
}
