/*
 * Funnels the app's non-fatal errors and hints to the Tencent Bugly crash-report SDK. A caller
 * passes one of the string constants as a module label, plus a message. reportHint wraps them as
 * "[label]:message" in a BuglyHintException and posts it as a caught exception. When
 * GlobalConfig.debugEnabled is false it first drops three labels, and when it is true it also logs
 * a local copy. The alias methods all route through reportHint, while reportThrowable and
 * reportMessage post directly, skipping both the filter and the local log; everything is static
 * and no state is kept.
 */
package com.rensavio.obdario.commonlibrary.helper;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.tencent.bugly.crashreport.BuglyHintException;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * buglyHelper
 * <p>
 * 使用腾讯Bugly上报异常及错误日志
 *
 */
public class BuglyHelper {

    /**
     * Holds the fully qualified class name of the platform's RemoteServiceException as a plain
     * string.
     */
    public interface RemoteServiceConstants {
        /**
         * remote service exception
         */
        String REMOTE_SERVICE_EXCEPTION = "android.app.RemoteServiceException";
    }

    /**
     * Module labels for the model argument of the report methods; the one passed ends up inside
     * the square brackets at the start of the posted text.
     */
    public static final String NIM_ACCOUNT_ERROR = "云信账号异常";
    public static final String MESSAGE_CALLBACK_408 = "消息回调408";

    public static final String A_API = "A接口";
    public static final String FILE_TYPE = "文件类型";
    public static final String ALIPAY_AUTH = "支付宝认证";
    public static final String UNREAD_MESSAGE_FLOAT = "未读消息悬浮框";
    public static final String CALL_ID_EMPTY_TRACE = "CallID为空跟踪记录";
    public static final String USER_INFO_BASE_RETRY = "UserInfoBase重试";
    public static final String MESSAGE_LIST = "消息列表";
    public static final String HOUSE_AUTH = "房产认证";
    public static final String ITEM_LIST_ERROR = "mItemList异常";

    public static final String CAROUSEL_ERROR = "轮播异常";
    public static final String VOICE_PLAY_ERROR = "语音播放异常";
    public static final String NIM_LOGIN = "云信登录";
    public static final String FACE_EMOJI = "黄脸表情";
    public static final String IM_SWITCH_STATE = "IM切换状态";
    public static final String SVGA_LOAD = "SVGA加载";
    public static final String AIR_DROP = "空投";

    public static final String DIALOG = "对话框";
    public static final String LOTTERY_STRING = "抽奖字符串";
    public static final String LOCAL_FILE_LOG = "本地文件日志";
    public static final String AV_CALL = "音视频通话";
    public static final String PANGLE_AD = "穿山甲广告";
    public static final String ZHONGJIAN_AD = "众简广告";
    public static final String AD_SWITCH = "广告切换";
    public static final String YOULIANG_AD = "优量汇广告";

    /**
     * Logcat tag for the debug copy that reportHint writes, not a module label.
     */
    public static final String TAG = "BuglyHelper";
    /**
     * 语音下载异常
     */
    public static final String VOICE_DOWNLOAD_ERROR = "语音下载异常";
    public static final String DATABASE = "数据库";

    /**
     * 返回桌面
     */
    public static final String BACK_TO_DESKTOP = "返回桌面";

    /**
     * Like IM and BAIDU_LOCATION, this label is dropped by reportHint when debugging is off, so
     * release builds post nothing for it.
     */
    public static final String DB_DAO_TAG = "DBDAO";

    /**
     * 支付宝支付
     */
    public static final String ALIPAY_PAY = "支付宝支付";

    /**
     * 动态
     */
    public static final String DYNAMIC = "动态";

    /**
     * 网络调用
     */
    public static final String NETWORK_CALL = "网络调用";

    /**
     * 权限
     */
    public static final String PERMISSION = "权限";

    /**
     * 视频不可用
     */
    public static final String VIDEO_UNAVAILABLE = "视频不可用";

    /**
     * 录音
     */
    public static final String RECORD = "录音";

    /**
     * 视频码率
     */
    public static final String VIDEO_BITRATE = "视频码率";

    /**
     * 百度定位
     */
    public static final String BAIDU_LOCATION = "百度定位";

    /**
     * 美颜设置
     */
    public static final String BEAUTY_SETTING = "美颜设置";

    /**
     * IM
     */
    public static final String IM = "IM";

    /**
     * 悬浮消息
     */
    public static final String FLOAT_MESSAGE = "悬浮消息";

    /**
     * 注册
     */
    public static final String REGISTER = "注册";
    public static final String MISSED_CALL_SCENE = "漏接场景";

    /**
     * UI兼容
     */
    public static final String UI_COMPAT = "UI兼容";
    public static final String WIDTH_MISMATCH = "宽度不一致";

    /**
     * 数美
     */
    public static final String SHUMEI = "数美";

    /**
     * 同生缘
     */
    public static final String TONGSHENG_YUAN = "同生缘";

    /**
     * 视频
     */
    public static final String VIDEO = "视频";

    /**
     * 极验登录
     */
    public static final String GEETEST_LOGIN = "极验登录";


    /**
     * 闪萌收藏
     */
    public static final String FLASH_FAVORITE = "闪萌收藏";

    /**
     * 秒验登录
     */
    public static final String SECOND_VERIFY_LOGIN = "秒验登录";


    /**
     * 脱单故事
     */
    public static final String BLIND_DATE_STORY = "脱单故事";

    /**
     * 极验预取号
     */
    public static final String GEETEST_PREFETCH = "极验预取号";

    /**
     * 阿里云
     */
    public static final String ALIYUN = "阿里云";

    /**
     * 秒验预取号
     */
    public static final String SECOND_VERIFY_PREFETCH = "秒验预取号";


    /**
     * ABC
     */
    public static final String ABC = "ABC";
    /**
     * SP 异常
     */
    public static final String SP_ERROR = "SP异常";

    /**
     * bitmap处理
     */
    public static final String BITMAP_PROCESS = "Bitmap处理";

    /**
     * 离线
     */
    public static final String OFFLINE = "离线";

    /**
     * 接口请求异常
     */
    public static final String API_REQUEST_ERROR = "接口请求异常";

    /**
     * 真人认证
     */
    public static final String REAL_PERSON_AUTH = "真人认证";

    /**
     * 拍照
     */
    public static final String PHOTO = "拍照";

    /**
     * ZEGO直播
     */
    public static final String ZEGO_LIVE = "ZEGO直播";

    /**
     * 域名切换
     */
    public static final String DOMAIN_SWITCH = "域名切换";

    /**
     * 清除缓存
     */
    public static final String CLEAR_CACHE = "清除缓存";

    /**
     * 安全接口扫描
     */
    public static final String SECURITY_API_SCAN = "安全接口扫描";

    /**
     * 采集异常
     */
    public static final String COLLECT_ERROR = "采集异常";

    /**
     * 证书异常
     */
    public static final String CERT_ERROR = "证书异常";

    /**
     * 查看大图
     */
    public static final String VIEW_LARGE_IMAGE = "查看大图";

    /**
     * gson解析异常
     */
    public static final String GSON_PARSE_ERROR = "Gson解析异常";

    /**
     * 后台服务
     */
    public static final String BACKGROUND_SERVICE = "后台服务";

    /**
     * 云信IM
     */
    public static final String NIM_IM = "云信IM";

    /**
     * 打印error日志
     */
    public static void logError(String model, String pointText) {
        // Writes one error-level line through BuglyLog with the module label as tag; no exception
        // is posted and the release filter in reportHint does not apply.
        BuglyLog.e(model, pointText);
    }


    /*************处理异常*************/

    /**
     * 处理异常及错误提示
     * <p>
     * 使用腾讯Bugly
     */
    public static void reportHint(String model, String hint) {
        // Release filter: with debugging off, a model equal to DB_DAO_TAG, IM or BAIDU_LOCATION
        // returns before anything is posted; equals is called on the constant, so a null model
        // passes through.
        if (!GlobalConfig.debugEnabled) {
            // 非调试模式下，以下模块不上报
            if (DB_DAO_TAG.equals(model) || IM.equals(model) || BAIDU_LOCATION.equals(model)) {
                return;
            }
        }

        // Debug builds also write the same text to the local log; release builds skip only this
        // log, not the report.
        if (GlobalConfig.debugEnabled) {
            Logger2.debug(TAG, "===================>[" + model + "]:" + hint);
        }

        // The posted message is the bracketed label plus the hint, e.g. model "IM" and hint
        // "timeout" in a debug build give "[IM]:timeout"; a null model or hint prints as "null".
        CrashReport.postCatchedException(new BuglyHintException("[" + model + "]:" + hint));
    }

    /**
     * 处理异常
     * <p>
     * 使用腾讯Bugly
     */
    public static void reportThrowable(Throwable throwable) {
        // Posts the throwable unchanged, with no label, no filter and no local log.
        CrashReport.postCatchedException(throwable);
    }


    /**
     * 处理错误提示
     * <p>
     * 使用腾讯Bugly
     */
    public static void reportMessage(String message) {
        // Wraps the bare message with no module prefix; unlike reportHint it is never filtered.
        CrashReport.postCatchedException(new BuglyHintException(message));
    }


    /**
     * 通用异常捕获
     */
    public static void reportCommonException(String tips) {
        // The fixed label already carries its own brackets, so the posted text starts with two
        // nested bracket pairs; it is not one of the filtered labels.
        reportHint("[通用异常捕获]", tips);
    }

    /**
     * Same as {@link #reportHint(String, String)}.
     */
    public static void reportError(String model, String hint) {
        // Only delegates, so it shares reportHint's release filter and text format; the name does
        // not change how the report is posted.
        reportHint(model, hint);
    }

    public static void reportInfo(String model, String hint) {
        reportHint(model, hint);
    }

    /**
     * Another plain alias of reportHint, as is report below, with identical filtering and text.
     */
    public static void reportEvent(String model, String hint) {
        reportHint(model, hint);
    }

    public static void report(String model, String hint) {
        reportHint(model, hint);
    }

    /**
     * Same as {@link #reportMessage(String)}.
     */
    public static void reportError(String message) {
        // Goes through reportMessage, so unlike the two-argument overload it has no label and no
        // release filter.
        reportMessage(message);
    }
}
