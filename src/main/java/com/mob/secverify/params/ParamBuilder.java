/*
 * Builds the request parameters for the init, token, log and cache calls from app, SDK, SIM and
 * device data. The map builders fill a HashMap one key at a time. Any Throwable is logged and
 * whatever was filled so far is returned. getOriginToken is different: it joins two ordered value
 * lists through buildToken, the first giving the origin token and the second wrapping that token.
 * It returns the second token with a digest, or null on any failure. PureConfig's excluded fields
 * decide whether imsi, deviceId and simserial are read or left out.
 */
package com.mob.secverify.params;

import android.os.Build;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.SecPure;
import com.mob.secverify.log.LogEntry;
import com.mob.secverify.logging.SecLogger;
import com.mob.secverify.pure.config.PureConfig;
import com.mob.secverify.pure.core.ope.BaseOperatorVerifier;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.DeviceIdUtil;
import com.mob.secverify.util.DigestUtil;
import com.mob.secverify.util.SecUtils;
import com.mob.tools.utils.DH;

import java.util.HashMap;
import java.util.List;

public class ParamBuilder {

    private ParamBuilder() {
    }

    /**
     * Lazy holder idiom: InstanceHolder is initialised by the JVM on first access, so the single
     * instance is created once and without explicit locking.
     */
    public static ParamBuilder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ParamBuilder instance = new ParamBuilder();
    }

    /**
     * 构建init 接口的请求参数
     *
     * @return 请求参数
     */
    public HashMap<String, Object> buildInitParams() {
        // Keys put before a failure stay in the map, so callers can receive a partial map rather
        // than an exception.
        HashMap<String, Object> result = new HashMap<>();
        try {
            String pkName = DH.SyncMtd.getPackageName();
            result.put("appkey", MobSDK.getAppkey());
            result.put("appVersion", DH.SyncMtd.getAppVersionName());
            result.put("plat", "1");
            result.put("sdkVersion", SecPure.SDK_VERSION_CODE);
            result.put("appPackage", pkName);
            result.put("old", false);
            result.put("duid", 0);
            result.put("", DHelper.getIdentifier());
        } catch (Throwable t) {
            SecLogger.getInstance().logError(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "buildInitParams", t.getMessage());
        }
        return result;
    }

    /**
     * 获取原始token
     *
     * @param verifier  运营商校验器
     * @param authcode  拼入原始token的参数，可为空
     * @param appId     计算atu时拼在原始token之前
     * @param timestamp 计算atu时拼在原始token之后
     * @return 原始token与atu，出错时为null
     */
    public String[] getOriginToken(BaseOperatorVerifier verifier, String authcode, String appId, String timestamp) {
        // region 获取参数
        try {
            String did = DeviceIdUtil.getDuid();
            String pkg = DH.SyncMtd.getPackageName();
            String appKey = MobSDK.getAppkey();
            String simSerial = DHelper.getIdentifier();
            String versionName = DH.SyncMtd.getAppVersionName();
            // A '#' in the version name becomes '_', so "1.0#beta" is sent as "1.0_beta".
            if (versionName.contains("#")) {
                versionName = versionName.replace("#", "_");
            }

            // An excluded field is sent as an empty string rather than dropped, which keeps later
            // values at the same position in the joined token.
            String imsi = PureConfig.getInstance().getExcludedFields().contains("imsi") ? "" : DHelper.getImsi();
            imsi = TextUtils.isEmpty(imsi) ? "" : imsi;

            String oaid = DHelper.getOaid();
            String deviceId = PureConfig.getInstance().getExcludedFields().contains("deviceId") ? "" : DHelper.getDeviceId();
            deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;

            long time = System.currentTimeMillis();
            int sdkVersionCode = SecPure.SDK_VERSION_CODE;
            String serialId = SecUtils.getSerialId();
            String cuucCopy = String.valueOf(verifier.userInfoView);
            String adConfig = verifier.adConfig;
            String testMode = String.valueOf(PureConfig.getInstance().getTestMode());
            String timeOut = String.valueOf(PureConfig.getInstance().getTimeout());
            String delayTimeWithSwitchOn = String.valueOf(PureConfig.getInstance().getDelayTimeWithSwitchOn());
            String subId = String.valueOf(SecUtils.getSubId());
            // If there is no unusual info this is an empty string, so buildToken still receives a
            // value in this slot.
            String unusualData = (verifier == null || verifier.getUnusualInfo() == null) ? "" : verifier.getUnusualInfo().getContent();
            // A null or empty authcode becomes an empty string, so callers may omit it.
            String oAuthId = TextUtils.isEmpty(authcode) ? "" : authcode;
            // endregion 获取参数

            // region 构造原始token
            String originToken = buildToken(
                    1,
                    appKey,
                    did,
                    "",
                    pkg,
                    versionName,
                    sdkVersionCode,
                    "",
                    simSerial,
                    deviceId,
                    time,
                    imsi,
                    oaid,
                    "",
                    "",
                    serialId,
                    cuucCopy,
                    adConfig,
                    testMode,
                    timeOut,
                    delayTimeWithSwitchOn,
                    subId,
                    unusualData,
                    oAuthId);
            // endregion 构造原始token

            // region 构造atu
            String atu = DigestUtil.digest(appId + originToken + timestamp);
            // endregion 构造atu

            int appIdPos = verifier.getAppIdPos();
            // Boxed Integer, so a null length reaches buildToken and is written as an empty
            // string.
            Integer appIdLen = verifier.getAppIdLen();
            String paddingData = verifier.getPaddingData();
            // The sub-ids are joined with '.', so slots [3, 5] give "3.5". A null or empty list
            // gives an empty string.
            int startType = SecUtils.getSlotCount(false);
            List<Integer> slots = SecUtils.getSubIds(false);
            StringBuilder sb = new StringBuilder();
            if (slots != null && !slots.isEmpty()) {
                for (Integer subId1 : slots) {
                    if (sb.length() > 0) {
                        sb.append(".");
                    }
                    sb.append(subId1);
                }
            }

            String systemVersion = DH.SyncMtd.getOSVersionName();
            String systemFactory = DH.SyncMtd.getManufacturer();
            String brand = DH.SyncMtd.getBrand();
            String deviceModel = DH.SyncMtd.getModel();
            int deviceApi = DH.SyncMtd.getOSVersionInt();
            String androidId = SecUtils.getAndroidId();
            String bootDeviceId = SecUtils.getBootDeviceId();
            long bootCount = SecUtils.toLong(SecUtils.readCounter(""));
            long networkOpenCount = SecUtils.toLong(SecUtils.readCounter(""));
            long networkCloseCount = SecUtils.toLong(SecUtils.readCounter(""));
            long wifiOpenCount = SecUtils.toLong(SecUtils.readCounter(""));
            long wifiCloseCount = SecUtils.toLong(SecUtils.readCounter(""));
            long bluetoothOpenCount = SecUtils.toLong(SecUtils.readCounter(""));
            long bluetoothCloseCount = SecUtils.toLong(SecUtils.readCounter(""));
            // The second token's order below is fixed: it starts with originToken and atu, then
            // the slot and device fields. The receiver depends on this position, so inserting or
            // reordering values changes what is sent.
            String finger = Build.FINGERPRINT;

            // region 构造body参数
            String bodyToken = buildToken(
                    23,
                    originToken,
                    atu,
                    "",
                    appIdPos,
                    appIdLen,
                    paddingData,
                    startType,
                    sb.toString(),
                    systemVersion,
                    systemFactory,
                    brand,
                    deviceModel,
                    deviceApi,
                    androidId,
                    bootDeviceId,
                    bootCount,
                    networkOpenCount,
                    networkCloseCount,
                    wifiOpenCount,
                    wifiCloseCount,
                    bluetoothOpenCount,
                    bluetoothCloseCount,
                    finger);
            // endregion 构造body参数

            return new String[]{bodyToken + "", atu};
        } catch (Throwable t) {
            // Any failure, including one in a helper or verifier call above, ends here and yields
            // null instead of a partial token.
            SecLogger.getInstance().logError(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "getOriginToken", t.getMessage());
            return null;
        }
    }

    /**
     * 按顺序拼接参数，null 记为空串，并输出带序号的日志
     *
     * @param modifier 日志序号的起始值
     */
    private String buildToken(int modifier, Object... params) {
        // Joins params in order into one string, with null written as an empty string. It builds a
        // second, numbered string only for the log. Example: buildToken(1, "a", null) returns "a"
        // and logs "[1]a[2]".
        StringBuilder token = new StringBuilder();
        StringBuilder tokenLog = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            if (token.length() > 0) {
                token.append("");
            }
            String value = param == null ? "" : String.valueOf(param);
            token.append(value);
            // Because && binds tighter than ||, modifier 1 logs every value, numbered from 1. A
            // modifier above 1 skips index 0 and numbers the rest from i + modifier. With 23,
            // originToken is not logged again and atu appears as [24]. A modifier of 0 or below
            // logs no values.
            if (modifier == 1 || modifier > 1 && i > 0) {
                tokenLog.append("[");
                tokenLog.append(i + modifier);
                tokenLog.append("]");
                tokenLog.append(value);
            }
        }
        String res = token.toString();
        // The full log line, with every logged value, goes to SecLogger on each call.
        SecLogger.getInstance().log("token " + tokenLog);
        return res;
    }

    public HashMap<String, Object> buildLogParams(LogEntry logEntry) {
        // Builds the event-report map for one LogEntry. It also writes the current operator back
        // into the entry when the entry had none.
        HashMap<String, Object> result = new HashMap<>();
        try {
            String serialId = logEntry.getSerialId();
            String unusualData = null;
            // A null type throws here; the catch below then returns an empty map.
            if (logEntry.getType().equals("preVerify")) {
                unusualData = PureConfig.getInstance().getPreVerifySerialId();
            } else if (logEntry.getType().equals("verify")) {
                unusualData = PureConfig.getInstance().getVerifySerialId();
            }
            // For preVerify and verify entries, the serial id stored in PureConfig is appended
            // when it differs. Entry "s1" with config "s2" gives "s1,s2". A matching or null
            // config value leaves the entry id unchanged.
            if (unusualData != null && !unusualData.equals(serialId)) {
                serialId += "," + unusualData;
            }

            result.put("serialId", serialId);
            result.put("", logEntry.getEntryId());
            result.put("type", logEntry.getType());
            result.put("method", logEntry.getMethod());
            result.put("appkey", MobSDK.getAppkey());
            result.put("plat", "1");
            result.put("model", DH.SyncMtd.getModel());
            result.put("deviceName", DH.SyncMtd.getBrand());
            result.put("", String.valueOf(DH.SyncMtd.getOSVersionInt()));
            result.put("duid", DeviceIdUtil.getDuid());
            // Fills the operator lazily, so the entry keeps it for later uses of the same
            // LogEntry.
            if (TextUtils.isEmpty(logEntry.getOperator())) {
                logEntry.setOperator(SecUtils.getOperator());
            }
            result.put("operator", logEntry.getOperator());
            result.put("sdkver", SecPure.getVersion());
            result.put("pkg", DH.SyncMtd.getPackageName());
            result.put("", DHelper.getIdentifier());
            result.put("time", logEntry.getTime());
            result.put("sdkMode", "");
            result.put("romVersion", DHelper.getRomVersion());
            result.put("costTime", logEntry.getCostTime());
            result.put("stepTime", logEntry.getStepTime());
            result.put("removeTelcom", logEntry.getRemoveTelcom());
            result.put("isCache", logEntry.getIsCache());
            result.put("appId", logEntry.getAppId());
            result.put("", logEntry.getTag());
            result.put("isError", logEntry.getIsError());
            result.put("resCode", logEntry.getResCode());
            result.put("innerCode", logEntry.getInnerCode());
            // innerDesc, resDesc and auto are only put when non-null, so the receiver sees the key
            // missing rather than a null value.
            if (logEntry.getInnerDesc() != null) {
                result.put("innerDesc", logEntry.getInnerDesc());
            }
            if (logEntry.getResDesc() != null) {
                result.put("resDesc", logEntry.getResDesc());
            }

            // deviceId is omitted entirely when excluded, unlike getOriginToken, which sends an
            // empty string in its place.
            if (!PureConfig.getInstance().getExcludedFields().contains("deviceId")) {
                result.put("deviceId", DHelper.getDeviceId());
            }

            result.put("oaid", DHelper.getOaid());

            result.put("slots", SecUtils.getSlotCount(false));
            result.put("subids", SecUtils.getSubIds(false));
            result.put("factory", DH.SyncMtd.getManufacturer());
            result.put("brand", DH.SyncMtd.getBrand());
            if (logEntry.getAuto() != null) {
                result.put("auto", logEntry.getAuto());
            }
            SecLogger.getInstance().log("append: type = " + logEntry.getType() + ", method = " + logEntry.getMethod() +
                    ", isError = " + logEntry.getIsError() +
                    ", auto = " + logEntry.getAuto() +
                    ", operator = " + logEntry.getOperator() +
                    ", appid = " + logEntry.getAppId() +
                    ", resCode = " + logEntry.getResCode() +
                    " resDesc = " + logEntry.getResDesc() +
                    ", innerCode = " + logEntry.getInnerCode() +
                    ", innerDesc = " + logEntry.getInnerDesc() +
                    ", serialId = " + serialId);
        } catch (Throwable t) {
            // This path uses logFormat, not logError, so only the message text is recorded. The
            // map is still returned with whatever was put before the failure.
            SecLogger.getInstance().logFormat("[SecPure] ==>%s", "buildLogParams" + t.getMessage());
        }

        return result;
    }

    /**
     * 构建缓存的请求参数
     *
     * @param operator    运营商类型
     * @param phoneNumber 手机号码
     * @param serialId    为空时不传
     * @return 请求参数
     */
    public HashMap<String, Object> buildCacheParams(String operator, String phoneNumber, String serialId) {
        // Unlike buildLogParams, this map carries appSecret along with the app identity and the
        // device and SIM fields.
        HashMap<String, Object> result = new HashMap<>();
        try {
            result.put("appkey", MobSDK.getAppkey());
            result.put("appSecret", MobSDK.getAppSecret());
            result.put("appVersion", DH.SyncMtd.getAppVersionName());
            result.put("duid", DeviceIdUtil.getDuid());
            result.put("plat", "1");
            result.put("sdkVersion", SecPure.SDK_VERSION_CODE);
            result.put("appPackage", DH.SyncMtd.getPackageName());
            result.put("operator", operator);
            result.put("phone", phoneNumber);

            // Excluded fields are left out of the map rather than sent empty.
            if (!PureConfig.getInstance().getExcludedFields().contains("simserial")) {
                result.put("simserial", DHelper.getSimSerial());
            }
            if (!PureConfig.getInstance().getExcludedFields().contains("imsi")) {
                result.put("imsi", DHelper.getImsi());
            }
            if (!PureConfig.getInstance().getExcludedFields().contains("")) {
                result.put("", SecUtils.getSerialId());
            }
            result.put("subid", SecUtils.getSubId());
            result.put("oaid", DHelper.getOaid());
            result.put("", SecUtils.getAndroidId());
            result.put("", SecUtils.getBootDeviceId());
            result.put("", String.valueOf(SecUtils.toLong(SecUtils.readCounter(""))));
            result.put("", String.valueOf(SecUtils.toLong(SecUtils.readCounter(""))));
            result.put("", String.valueOf(SecUtils.toLong(SecUtils.readCounter(""))));
            result.put("", String.valueOf(SecUtils.toLong(SecUtils.readCounter(""))));
            result.put("", String.valueOf(SecUtils.toLong(SecUtils.readCounter(""))));
            result.put("", String.valueOf(SecUtils.toLong(SecUtils.readCounter(""))));
            result.put("", String.valueOf(SecUtils.toLong(SecUtils.readCounter(""))));
            result.put("finp", Build.FINGERPRINT);
            result.put("model", DH.SyncMtd.getModel());
            result.put("factory", DH.SyncMtd.getManufacturer());
            result.put("sysverint", String.valueOf(DH.SyncMtd.getOSVersionInt()));

            // A null or empty serialId is left out, so the key appears only when there is a value.
            if (!TextUtils.isEmpty(serialId)) {
                result.put("serialId", serialId);
            }
            // appSecret 不写入日志
            HashMap<String, Object> logged = new HashMap<>(result);
            logged.remove("appSecret");
            SecLogger.getInstance().log(logged.toString());
        } catch (Throwable t) {
            SecLogger.getInstance().logError(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "buildCacheParams", t.getMessage());
        }
        return result;
    }

}
