package com.obdario.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.TabRedPointHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.share.NewFlagStore;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.asynctask.JoinFamilyTask;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.manager.VideoAudioMatchManager;
import com.obdario.match.task.AudioMatchQuitTask;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.callback.AscTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.GuardDetailActivity;
import com.obdario.view.activity.MainTabActivity;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjH5Ad;
import com.zj.zjsdk.ad.ZjH5AdListener;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers that route links and results to screens, dialogs and refresh events. All navigation uses
 * the caller's context, so callers must pass a live one.
 */
public class NavigationHelper {

    /*****************************************************************
     * 跳转后界面刷新工具
     *****************************************************************/
    private void refreshDynamicList() {
        // When the main tab isn't shown the list can't receive the event, so the Me red point is
        // refreshed instead.
        if (!DynamicListActivity.sMainTabShown) {
            TabRedPointHelper.refreshMeRedPoint();
        } else {
            RxBus2.getInstance().post(DynamicListActivity.class.getName(), new EventMsg(1000, null));
        }
    }

    /**
     * 开始视频表白匹配向导，如果当前匹配中，则退出匹配后进入视频引导
     *
     * @param context
     */
    private static void startVideoTalkSearching(final Context context) {
        if (BoyVideoTalkSearchingActivity.isMatching) {
            new VideoMatchQuitTask(new AscTaskCallback() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void doAfterAscTask(BaseBean result) {
                    if (result.getErrno() == 0) {
                        BoyVideoTalkSearchingActivity.isMatching = false;
                        Intent intent = new Intent(context, VideoAudioMatchManager.getAudioMatchActivityClass());
                        context.startActivity(intent);
                    } else {
                        ToastUtil2.showToast(result.getContent());
                    }
                }
            }).executeTask(new String[0]);
        } else {
            Intent intent = new Intent(context, VideoAudioMatchManager.getAudioMatchActivityClass());
            context.startActivity(intent);
        }
    }

    /**
     * 跳转多链接页
     *
     * @param context
     * @param url
     * @return
     */
    private static boolean openMixActivityIfTagged(Context context, String url, String itemType) {

        List<String> mix_tag_list = ApplicationBase.getAfterBean().getMix_tag_list();

        if (EmptyUtils.isNotEmpty(mix_tag_list)) {
            for (String tag :
                    mix_tag_list) {
                if (url.startsWith(tag)) {
                    Intent intent = new Intent(context, MixActivity.class);
                    intent.putExtra("KEY_DATA", url);
                    intent.putExtra("KEY_TYPE", itemType);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取参数
     */
    public static String getQueryParam(String url, String paramName) {
        String paraStr = "";
        try {
            if (!StringUtils2.isNotEmptyValue(url) || !url.contains("?")) return paraStr;

            String param = url.substring(url.indexOf("?") + 1, url.length());

            String[] params = param.split("&");
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    String p = params[i];
                    // The whole "name=" text is removed from the pair, so "a?title=Hi&x=1" with
                    // "title" gives "Hi".
                    if (p.contains(paramName + "=")) {
                        paraStr = p.replace(paramName + "=", "");
                        break;
                    }
                }
            }

            // Only "title" is URL-decoded. Other values come back still encoded, and a failed
            // decode keeps the raw value.
            if ("title".equals(paramName)) {
                try {

                    paraStr = URLDecoder.decode(paraStr, "UTF-8");
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }

        return paraStr;
    }

    /**
     * 解析任务中心返回结果
     *
     * @param string 任务中心返回结果
     */
    public void handleTaskResult(String string) {
        if (!StringUtils2.isEmptyValue(string)) {
            try {
                JSONObject obj = new JSONObject(string);
                if (obj.has("errno") && obj.getInt("errno") == 0 && obj.has("data")) {
                    JSONObject data = obj.getJSONObject("data");

                    String type = "";
                    String taskId = "";
                    String description = "";

                    if (data.has("type")) {
                        type = data.getString("type");
                    }
                    if (data.has("taskid")) {
                        taskId = data.getString("taskid");
                    }
                    if (data.has("description")) {
                        description = data.getString("description");
                    }
                    //日任务
                    if ("daily".equals(type)) {
                        NewFlagStore newFlagStore = new NewFlagStore();
                        newFlagStore.setDailyTaskNew(true);
                        BroadcastSender.notifyTaskChanged();
                    }
                    //新人任务
                    if ("newbie".equals(type)) {
                        NewFlagStore newFlagStore = new NewFlagStore();
                        newFlagStore.setNewbieTaskNew(true);
                        BroadcastSender.notifyTaskChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示Cp弹层
     *
     * @param context
     * @param userid
     * @param handle_type
     * @param userInfo
     */
    private static void showGuardDialog(final Context context, String userid, String handle_type, final UserInfo userInfo) {


        if (userInfo == null) return;
        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
            new GuardianInfoTask(new AsyncTaskCallback<GuardianInfoResult>() {
                @Override
                public void doAfterAscTaskSuccess(GuardianInfoResult result) {

                    if (result != null) {
                        result.getData();
                    }

                    // The info request is asynchronous, so the caller may have gone away before it
                    // returns. In that case no screen is started.
                    if (ContextUtils.isContextDestroyed(context)) {
                        return;
                    }

                    Intent intent = new Intent(context, ShowGuardDialogActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("getInfo", "1");
                    // NEW_TASK lets this start from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userinfo", userInfo);
                    intent.putExtra("guardianInfoResult", result);
                    // The cp flag is true only when handle_type is exactly "cp".
                    intent.putExtra("isCp", "cp".equals(handle_type));

                    // Source page names are attached only when launched from an Activity.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        intent.putExtra("activity_name",activity.getClass().getSimpleName());
                        intent.putExtra("agoPageName",activity.getClass().getSimpleName());
                    }

                    context.startActivity(intent);
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    if (error != null) {
                        ToastUtil.showErrorToast(error.getMessage());
                    }
                }

                @Override
                public void dobeforeAscTask() {

                }
            }, userid, handle_type).executeTask(new String[0]);
        } else {
            Intent intent = new Intent(context, GuardDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userinfo", userInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 开始视频匹配向导，如果当前匹配中，则退出匹配后进入视频引导
     *
     * @param context
     */
    private static void startBoySearching(final Context context) {
        if (BoySearchingActivity.pendingSearch) {
            new AudioMatchQuitTask(new AscTaskCallback() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void doAfterAscTask(BaseBean result) {
                    if (result.getErrno() == 0) {
                        BoySearchingActivity.pendingSearch = false;
                        Intent intent = new Intent(context, VideoAudioMatchManager.getVideoMatchActivityClass());
                        context.startActivity(intent);
                    } else {
                        ToastUtil2.showToast(result.getContent());
                    }
                }
            }).executeTask(new String[0]);
        } else {
            Intent intent = new Intent(context, VideoAudioMatchManager.getVideoMatchActivityClass());
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing for a destroyed or non-Activity context. The user id is encrypted before being
     * handed to the ad SDK, and any exception while building the ad is swallowed.
     */
    public static void showH5Ad(Context context, String adId) {
        if (ContextUtils.isContextDestroyed(context)) {
            return;
        }
        if (context instanceof Activity) {
            try {
                ZjUser zjUser = new ZjUser(DeviceInfoUtils.encryptString(UserSession.getInstance().getUserId()), ApplicationBase.getUserInfo().getNickname(), ApplicationBase.getUserInfo().getAvatar());
                new ZjH5Ad((Activity) context, adId, zjUser, new ZjH5AdListener() {
                    @Override
                    public void onZjAdClose() {

                    }

                    @Override
                    public void onZjAdReward(String reward) {

                    }

                    @Override
                    public void onZjAdError(ZjAdError error) {

                    }

                    @Override
                    public void onZjAdLoad() {

                    }

                    @Override
                    public void onZjAdEvent(String action, String param, Map<String, Object> extend) {

                    }
                });
            } catch (Exception e) {
            }

        }
    }
    /**
     * 开启守护详情
     *
     * @param context
     * @param userId
     * @param userInfo
     */
    private static void startGuardDetail(Context context, String userId, UserInfo userInfo) {
        Intent gdIntent = new Intent(context, GuardDetailActivity.class);
        gdIntent.putExtra("userid", userId);
        gdIntent.putExtra("avatar", userInfo.getAvatar());
        gdIntent.putExtra("userinfo", userInfo);
        gdIntent.putExtra("common_key_tag", "1");
        context.startActivity(gdIntent);
    }

    /**
     * 获取参数对应的值
     *
     * @param params    链接(xxxxxx?cupid=12324)
     * @param paramName 参数名(cupid=)
     * @return 参数值(12324)
     */
    public static String getParamValue(String params, String paramName) {
        String value = "";
        if (StringUtil.isNotEmpty(params) && StringUtil.isNotEmpty(paramName)) {
            String[] arrs = params.split("&");
            for (String arr : arrs) {
                // startsWith, not equality, so the first pair beginning with paramName is taken.
                if (arr.startsWith(paramName)) {
                    value = arr.substring(paramName.length());
                    break;
                }
            }
        }
        return value;
    }

    /**
     * 新增加关心数加1
     */
    private void notifyNewConcernedCount() {
        // 加1
        new ConcernedDPInfoBean().addNewCount();

        refreshMeFragment();
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
    }

    /**
     * 刷新我的界面
     */
    public static void refreshMeFragment() {
        // Without a live MeActivity no one receives the event, so only the tab red point is
        // refreshed.
        if (MeActivity.instance == null) {
            TabRedPointHelper.refreshMeRedPoint();
        } else {
            RxBus2.getInstance().post(MeFragment.class.getName(), new EventMsg(1000, null));
        }
    }
    /**
     * 如果有推荐家族，显示
     * @param entity
     * @param context
     */
    private static void showFamilyRecommend(JoinFamilyEntity entity, Context context) {
        if (ContextUtils.isContextDestroyed(context)) {
            return;
        }
        if (entity != null) {
            if (entity.getPopo_info() != null) {
                CommonFamilyRecommendBean familyRecommendBean = entity.getPopo_info();
                if(familyRecommendBean !=null){
                    CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(context);
                    dialog.setData(familyRecommendBean);
                    dialog.show();
                }
            } else if (StringUtils2.isNotEmptyValue(entity.getContent())) {
                ToastUtil.showToast(entity.getContent());
            }
            if (StringUtils2.isNotEmptyValue(entity.getTag())) {
                CommonUtils.openLink(context, entity.getTag());
            }
        }
    }

    /**
     * 减去新增异地关心数
     * @param totalNum
     */
    private void removeNewConcernedCount(int totalNum) {
        if (totalNum > 0) {
            // 减去
            new ConcernedDPInfoBean().subtractNewCount(totalNum);
            refreshMeFragment();
            RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
        }
    }

    /**
     * 加入家族
     *
     * @param context
     * @param value
     */
    private static void joinFamily(Context context, String value, String familyIdStr) {
        new JoinFamilyTask(familyIdStr, StringUtils2.nullToEmpty(value),
                new AsyncTaskCallback<JoinFamilyEntity>() {
                    @Override
                    public void dobeforeAscTask() {
                    }

                    @Override
                    public void doAfterAscTaskSuccess(JoinFamilyEntity result) {
                        showFamilyRecommend(result, context);
                    }

                    @Override
                    public void doAfterAscTaskError(ApiError error) {
                        // A failed join may still carry an entity in the error data. It is shown
                        // the same way as a success so the server's message or popup reaches the
                        // user.
                        if (error.getData() instanceof JoinFamilyEntity) {
                            showFamilyRecommend((JoinFamilyEntity) error.getData(), context);
                        }
                    }
                }
        ).executeTask(new String[0]);
    }

    /**
     * 如果开启匹配，则通过弹层模式进入匹配
     *
     * @param context
     */
    private static void handleEnterMatchClick(Context context, int matchType) {
        // The preference defaults to "1", so the popup-style entry is used until it is set
        // otherwise.
        String common_KEY_ENTER_MATCH_POPUP = PreferenceStore.getInstance().getStringValue("common_KEY_ENTER_MATCH_POPUP", "1");
        if ("1".equals(common_KEY_ENTER_MATCH_POPUP)) {

            // matchType 0 starts video talk searching and 1 starts boy searching. Any other value
            // is ignored in this mode.
            switch (matchType) {
                case 0:
                    startVideoTalkSearching(context);
                    break;
                case 1:
                    startBoySearching(context);
                    break;
                default:
                    break;
            }
        } else {
            handleOnClick(context, matchType);
        }
    }
}
