/*
 * Sets up a liveness check over the network. requestConfig builds an encrypted request with
 * buildConfigParams, which makes a fresh aesKey each time, and posts it with device headers. It
 * decrypts the reply with that same key and hands the token, action list and upload settings to
 * the callback. When a request fails it tries the next entry of AliveConfig.hosts, and after the
 * last one it makes a random local token so the flow can go on. buildCheckParams and
 * uploadActionImage read the token, aesKey, nosConfig and openUpDevice fields that requestConfig
 * sets, while checkCount and reduceCount are static in AliveConfig.
 */
package com.netease.nis.alivedetected;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.cloud.nos.yidun.core.WanNOSObject;
import com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.yidun.exception.InvalidParameterException;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.alivedetected.util.AliveConfig;
import com.netease.nis.alivedetected.util.AliveReporter;
import com.netease.nis.alivedetected.util.AliveUploader;
import com.netease.nis.basesdk.EncryptUtil;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AliveDetectedHelper {
    public final String businessKey;
    public String token; // 服务端token, 标识本次活体检测
    public final Gson gson = new GsonBuilder().create();
    /**
     * Replaced on every buildConfigParams call and used as both AES key and IV; the config reply
     * is decrypted with whatever value this field holds when it arrives.
     */
    public String aesKey;
    public GetConfigResponse.NosConfig nosConfig;
    public String checkUrl;
    public String configUrl; // 获取配置文件的地址
    public int openUpDevice = 0; // 是否打开可疑设备
    /**
     * Counts the backup hosts still untried; it starts at hosts.length - 1 because index 0 is used
     * first.
     */
    public int hostRetries; // 失败重试次数
    /**
     * Index into AliveConfig.hosts of the host in use; onSuccess rebuilds checkUrl from it, so the
     * check goes to the host that answered the config request.
     */
    public int hostIndex; // 当前域名索引
    public final String sessionId;

    public AliveDetectedHelper(String businessKey, String sessionId) {
        // With no configured hosts both URLs use the built-in default host, and hostRetries
        // becomes 0, so a failure goes straight to the fallback token.
        configUrl = AliveConfig.hosts != null && AliveConfig.hosts.length > 0 ? "https://" + AliveConfig.hosts[0] + "/v1/liveperson/getConf" : "https://verify.dun.163.com/v1/liveperson/getConf";
        checkUrl = AliveConfig.hosts != null && AliveConfig.hosts.length > 0 ? "https://" + AliveConfig.hosts[0] + "/v1/liveperson/check" : "https://verify.dun.163.com/v1/liveperson/check"; // 默认
        hostRetries = AliveConfig.hosts != null && AliveConfig.hosts.length > 0 ? AliveConfig.hosts.length - 1 : 0;
        hostIndex = 0;

        this.businessKey = businessKey;
        this.sessionId = sessionId;
    }

    /**
     * 获取配置文件, 成功则获取动作配置、自定义的一些字段等信息
     */
    public void requestConfig(AliveDetectedCallback aliveDetectedCallback) {
        Map<String, String> params;
        try {
            // Parameter building rethrows JSON failures unchecked; catching them here turns them
            // into callback error 1 instead of a crash.
            params = buildConfigParams(businessKey);
        } catch (Exception e) {
            AliveReporter.getInstance().reportError("1", token, "", e.getMessage() + "", "");
            Logger.e("AliveDetectedHelper", e.getMessage()+"");
            aliveDetectedCallback.onError(1, e.getMessage());
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("terminal", "1");
        headers.put("version", "3.2.6");
        headers.put("model", android.os.Build.MODEL);
        headers.put("osVersion", android.os.Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(sessionId)) {
            headers.put("sessionId", sessionId);
        }
        HttpUtil.doPostRequestByForm(configUrl, params, headers, new HttpUtil.ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                String configResult = "";
                checkUrl = AliveConfig.hosts != null && AliveConfig.hosts.length > 0 ? "https://" + AliveConfig.hosts[hostIndex] + "/v1/liveperson/check" : "https://verify.dun.163.com/v1/liveperson/check";
                //解析返回结果
                GetConfigResponse getCaptchaResponse = null;
                try {
                    // A malformed body leaves getCaptchaResponse null, so after onError(2) the
                    // null check below skips all further handling.
                    getCaptchaResponse = gson.fromJson(response, GetConfigResponse.class);
                } catch (Exception e) {
                    AliveReporter.getInstance().reportError("1", token, "", response + "", "");
                    Logger.e("AliveDetectedHelper", response + "");
                    aliveDetectedCallback.onError(2, response + "");
                }

                if (getCaptchaResponse != null) {
                    if (getCaptchaResponse.code == 200) {
                        //获取配置成功
                        configResult = getCaptchaResponse.result;
                        try {
                            // The result field is encrypted with the key sent in this request, so
                            // it is decrypted with the same value as both key and IV.
                            configResult = EncryptUtil.AESDecrypt(configResult, aesKey, aesKey); //AES解密
                        } catch (Exception e) {
                            AliveReporter.getInstance().reportError("1", token, "", configResult + e.getMessage(), "");
                            Logger.e("AliveDetectedHelper", configResult + e.getMessage());
                            aliveDetectedCallback.onError(2, configResult + e.getMessage());
                            return;
                        }

                        Logger.d("AliveDetectedHelper", "获取配置文件成功:" + configResult);
                        // 解析配置文件
                        try {
                            GetConfigResponse.Result config = gson.fromJson(configResult, GetConfigResponse.Result.class);
                            AliveUploader.needSample = config.needSample; // 是否需要上传图片
                            AliveReporter.needSample = config.needSample;
                            if(config.needSample) {
                                // sampleTime is a decimal number of seconds, for example "1.5"
                                // becomes 1500 milliseconds; sampleConfig is only read when
                                // needSample is true.
                                AliveUploader.sampleTimeMillis = (long) (Float.parseFloat(config.sampleConfig.sampleTime) * 1000);
                            }
                            String actions = config.actions; // 动作列表
                            boolean asyncUploadImage = config.asyncUploadImage; // 是否异步上传动作图片
                            boolean needCloudCheck = config.needCloudCheck; // 是否需要云端二次比对
                            boolean needHdImage = config.needHdImage; // 是否获取高清图
                            String hdActions = config.hdActions; // 需要获取高清图的动作编号
                            String goodParam = null;
                            openUpDevice = config.openUpDevice; // 是否打开可疑设备

                            // goodParam stays null when high-definition images are not wanted and
                            // becomes an empty string when they are wanted but hdActions is
                            // missing, so these two cases reach the callback as different values.
                            if (needHdImage) { goodParam = hdActions == null ? "" : "" + hdActions; }
                            nosConfig = config.nosConfig; // 上传图片的配置
                            token = config.token; // 活体检测的 token
                            // The two int flags become booleans by comparing with 1, so 0 or any
                            // other value means off.
                            aliveDetectedCallback.onGetConfigSuccess(token, actions, asyncUploadImage, needCloudCheck, goodParam, nosConfig, config.openEnhance == 1, config.openUpDevice == 1);
                            // reduceCount is only replaced when the server asks for reduced
                            // checks; checkCount then rises by one per successful config until it
                            // equals reduceCount, e.g. with reduceCount 3 and checkCount 0, the
                            // third config brings checkCount to 3 and the next buildConfigParams
                            // sends reduceType 1.
                            if (config.needReduceCheck) { AliveConfig.reduceCount = config.reduceCount; }
                            if(config.needReduceCheck && (AliveConfig.checkCount < config.reduceCount)) AliveConfig.checkCount++;
                        } catch (Exception e) {
                            AliveReporter.getInstance().reportError("1", token, "", configResult + e.getMessage() + "", "");
                            Logger.e("AliveDetectedHelper", configResult + e.getMessage() + "");
                            aliveDetectedCallback.onError(2, configResult + e.getMessage() + "");
                        }

                    } else {
                        // A non-200 code is reported with the server's code and message, and the
                        // raw response goes to the caller as error 2.
                        AliveReporter.getInstance().reportError("3", token, String.valueOf(getCaptchaResponse.code), getCaptchaResponse.msg, "");
                        aliveDetectedCallback.onError(2, response);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Resends to the next configured host through requestConfig, which rebuilds the
                // parameters and so also creates a new aesKey; hostRetries limits how many backup
                // hosts are tried.
                if(hostRetries > 0) {
                    hostIndex++;
                    configUrl = "https://" + AliveConfig.hosts[hostIndex] + "/v1/liveperson/getConf";
                    requestConfig(aliveDetectedCallback); // 换域名重发一次
                    hostRetries--;
                } else {
                    AliveReporter.getInstance().reportError("3", token, String.valueOf(errorCode), errorMessage, "");
                    Logger.e("AliveDetectedHelper", String.format(Locale.getDefault(), "", errorCode, errorMessage));
                    // 配置获取失败使用fallback token
                    try {
                        String tokenSuffix = "";
                        // The fallback token is 24 random characters plus one digit: 0 once
                        // checkCount has reached 3, otherwise a random digit from 1 to 4, e.g.
                        // Math.random() of 0.6 gives (int) 3.4 = 3. tokenSuffix goes to the
                        // callback where the action list goes on success, and it stays empty in
                        // the 0 case.
                        if (AliveConfig.checkCount == 3) {
                            token = EncryptUtil.getRandomString(24) + "0";
                        } else {
                            tokenSuffix = String.valueOf((int) (Math.random() * 4 + 1)); // 随机 1~4
                            token = EncryptUtil.getRandomString(24) + tokenSuffix;
                        }
                        Logger.d("AliveDetectedHelper", token + "");
                        // Clearing imageFlag keeps buildCheckParams from adding avatar and
                        // checkImages, and nulling nosConfig makes uploadActionImage skip every
                        // upload.
                        AliveConfig.imageFlag = ""; // 图片字段默认为空
                        nosConfig = null;
                        aliveDetectedCallback.onGetConfigSuccess(token, tokenSuffix, true, true, null, nosConfig, true, true);
                        // checkCount stops at 3 on this path, the value that selects the 0 suffix.
                        if (AliveConfig.checkCount < 3) AliveConfig.checkCount++;
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 构建获取配置的入参
     */
    public final Map<String, String> buildConfigParams(String businessKey) {
        // 组装请求参数
        String params = "";
        String fparams = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("businessKey", businessKey);
            jsonObject.put("nonce", EncryptUtil.getRandomString(32)); // 随机字符串
            jsonObject.put("timestamp", System.currentTimeMillis()); // 当前时间戳，unix时间
            jsonObject.put("version", "3.2.6"); // 版本号
            jsonObject.put("sdkType", 1); // SDK类型
            // reduceType is 1 only when checkCount has caught up with reduceCount, which
            // requestConfig advances after each successful config.
            jsonObject.put("reduceType", AliveConfig.checkCount == AliveConfig.reduceCount ? 1 : 0);

            //AES密钥
            aesKey = EncryptUtil.getRandomString(16);

            //AES加密
            try {
                // The new 16-character key encrypts the JSON body, and the key itself is sent
                // RSA-encrypted next to the ciphertext.
                params = EncryptUtil.AESEncrypt(jsonObject.toString(), aesKey, aesKey);

                //RSA加密AESkey
                fparams = EncryptUtil.RSAEncrypt(aesKey, "");
            } catch (Exception e) {
                // An encryption failure is only reported and logged, so the map is still returned
                // with the values that had been set before the failure.
                AliveReporter.getInstance().reportError("1", token, "", (aesKey == null) + "", "");
                Logger.e(e.getMessage());
            }
        }
        catch (Throwable throwable) {
            // JSONObject.put declares a checked JSONException; sneakyThrow rethrows it unchanged
            // without declaring it, and requestConfig catches it as Exception.
            throw sneakyThrow(throwable);
        }

        //构造请求
        Map<String, String> treeMap = new HashMap<String, String>();
        treeMap.put("", params);
        treeMap.put("", fparams);
        treeMap.put("version", "3.2.6");
        return treeMap;
    }

    /**
     * 上传异常动作图片，avatarIndex 为 0 时上传头像
     */
    public void uploadActionImage(String imagePath, int avatarIndex, String action, Context context) {
        final File imageFile = new File(imagePath);
        // Nothing is uploaded when the file is missing or no storage config arrived, and after the
        // fallback token path nosConfig is always null.
        if (imageFile.exists() && nosConfig != null) {
            WanNOSObject wanNOSObject = new WanNOSObject();
            wanNOSObject.setNosBucketName(nosConfig.bucketName);
            String xNosToken;
            // avatarIndex 0 selects the avatar slot; any other index n uses errorImageDatas[n -
            // 1], so index 1 maps to the first error image and the array needs at least n entries.
            if (avatarIndex == 0) {
                xNosToken = nosConfig.avatarErrorData.xNosToken;
                wanNOSObject.setNosObjectName(nosConfig.avatarErrorData.objectName);
            } else {
                xNosToken = nosConfig.errorImageDatas[avatarIndex - 1].xNosToken;
                wanNOSObject.setNosObjectName(nosConfig.errorImageDatas[avatarIndex - 1].objectName);
            }
            try {
                AliveUploader.upload(context, wanNOSObject, xNosToken, imagePath, new HttpUtil.ResponseCallBack() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logger.e("AliveDetectedHelper", "异常动作图片上传失败:" + errorMessage);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.d("AliveDetectedHelper", "异常动作图片上传成功" + imagePath);
                        // The local image is deleted only after a successful upload; on failure it
                        // stays on disk.
                        imageFile.delete();
                        // 上传成功埋点
                        AliveReporter.getInstance().addRecord(String.valueOf(System.currentTimeMillis()), "8", token, "", "", action, wanNOSObject.getNosObjectName());
                        AliveReporter.getInstance().flush();
                    }
                });
            } catch (InvalidParameterException | InvalidChunkSizeException e) {
                Logger.e("AliveDetectedHelper", e.getMessage() + "");
            }
        }
    }

    /**
     * Builds the check request in the same encrypted form as buildConfigParams, but it reuses the
     * aesKey from the last config request instead of making a new one, and it sends the token
     * received from the config step.
     */
    public final Map<String, String> buildCheckParams(String businessKey) {
        // 组装请求参数
        String params = "";
        String fparams = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("businessKey", businessKey); // 业务接入标识
            jsonObject.put("timestamp", System.currentTimeMillis()); // 当前时间戳，unix时间
            jsonObject.put("nonce", EncryptUtil.getRandomString(32)); // 随机字符串
            jsonObject.put("version", "3.2.6"); // 版本号
            jsonObject.put("", AliveConfig.imageFlag);
            jsonObject.put("sdkFlag", 3);
            // With imageFlag "2" the first imageList entry becomes avatar and the rest go into
            // checkImages; three images give one avatar and a two-element array, and an empty list
            // gives no avatar and an empty array.
            if(AliveConfig.imageFlag.equals("2")) {
                // 上传 avatar 字段和checkImages字段
                JSONArray checkImages = new JSONArray();
                for(int i = 0; i < AliveConfig.imageList.size(); i++) {
                    if(i == 0) {
                        jsonObject.put("avatar", AliveConfig.imageList.get(i)); // 头像
                    } else {
                        checkImages.put(AliveConfig.imageList.get(i));
                    }
                }
                jsonObject.put("checkImages", checkImages); // 比对图片
            }
            jsonObject.put("token", token);
            jsonObject.put("sdkType", 1);
            jsonObject.put("terminal", "1");
            jsonObject.put("model", android.os.Build.MODEL);
            jsonObject.put("systemVersion", android.os.Build.VERSION.RELEASE);
            if (!TextUtils.isEmpty(sessionId)) {
                jsonObject.put("sessionId", sessionId);
            }
            // Device risk flags are sent only when the config turned openUpDevice on, and they are
            // nested as a JSON string rather than an object.
            if(openUpDevice == 1) {
                JSONObject suspiciousObject = new JSONObject();
                suspiciousObject.put("isRoot", AliveConfig.isRoot); // 是否root
                suspiciousObject.put("isHook", AliveConfig.isHook); // 是否hook
                suspiciousObject.put("isCloudPhone", AliveConfig.isCloudPhone); // 是否云手机
                suspiciousObject.put("", AliveConfig.extraRiskFlag);
                jsonObject.put("suspiciousInfo", suspiciousObject.toString());
            }

            //AES加密
            try {
                params = EncryptUtil.AESEncrypt(jsonObject.toString(), aesKey, aesKey);

                //RSA加密AESkey
                fparams = EncryptUtil.RSAEncrypt(aesKey, "");
            } catch (Exception e) {
                AliveReporter.getInstance().reportError("1", token, "", (aesKey == null) + "", "");
                Logger.e(e.getMessage());
            }
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

        Map<String, String> treeMap = new HashMap<>();
        treeMap.put("", params);
        treeMap.put("", fparams);
        treeMap.put("version", "3.2.6");
        return treeMap;
    }

    // 不声明受检异常而原样抛出 JSON 构造中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked at runtime, so the original throwable goes out
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
