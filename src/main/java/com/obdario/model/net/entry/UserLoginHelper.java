/*
 * Helpers that run blocking account and avatar requests through ApiRequests and turn each HTTP
 * response into a result the caller can use: a UserLoginInfo, a TaskMessage, or a fixed-order
 * String array. A response counts as usable only when isSuccess is set and the status is 200. The
 * two login methods also store the session in several preference stores and send broadcasts.
 * uploadPhoto chains bitmap loading, local saving, requestImproveData and popup or toast display.
 * getUserInfo writes a successful result into the avatar-frame and friend caches before returning
 * it.
 */
package com.obdario.model.net.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.json.JsonUtils;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.BitmapSaver;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.login.LoginModuleManager;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.ShowYourPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.view.photo.ImageCompressor;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Only stateless static helpers, apart from isLoggedIn, which is an instance method that reads
 * shared preferences.
 */
public class UserLoginHelper {
    public static final String TAG = "UserLoginHelper";

    /**
     * Returns null when a 200 response has an empty body, so callers must check for null before
     * reading errno. Any other failure comes back as a UserLoginInfo whose errno and content hold
     * the server values or the HTTP status and body.
     */
    public static UserLoginInfo login(String area, String userid, String password, boolean remember_pwd,String product) {
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        HttpClient.ApiResponse rsp = ApiRequests.login(area,userid,password,product,remember_pwd);
        // Non-200 or failed requests skip all parsing and fall through to the else branch, which
        // copies the HTTP code into errno.
        if(rsp.isSuccess && rsp.code == HttpURLConnection.HTTP_OK) {
            try{
                userLoginInfo = new UserLoginInfo();
                String json = rsp.body;
                AppLogs.logError("=====用户登录===result==="+(json == null ? 0 : json.length()));
                if (StringUtils2.isEmpty(json)) {
                    BuglyHelper.reportHint("网络调用", "登录接口返回数据为空");
                    return null;
                }

                JSONObject content = JsonUtils.parseJson(json, false);
                // A missing errno key yields -1, which matches none of the 0, 612 or 613 branches,
                // so only errno and content are filled.
                int errno = JsonUtils.getInt(content, "errno", -1);
                String content2 = JsonUtils.getString(content, "content");
                userLoginInfo.errno = errno;
                userLoginInfo.content = content2;
                Intent intent;
                if(errno==0){
                    String user_id = JsonUtils.getString(content, "userid");
                    String token = JsonUtils.getString(content, "token");
                    String isblank = JsonUtils.getString(content, "isblank");
                    AppLogs.logWarningWithTag("devtest", "系统返回的isblank:"+isblank);


                    String gender = JsonUtils.getString(content, "gender");
                    String avatar = JsonUtils.getString(content, "avatar");
                    // Session data is stored only when both userid and token are non-empty.
                    // Otherwise errno 0 is returned with no stored user and no broadcast.
                    if(!StringUtils2.isEmpty(user_id) && !StringUtils2.isEmpty(token)){
                        userLoginInfo.setUserCountry(area);
                        userLoginInfo.setLoginUserName(userid);
                        userLoginInfo.setUserPassword(password);
                        userLoginInfo.setUserid(user_id);
                        userLoginInfo.setToken(token);
                        userLoginInfo.setGender(gender);
                        userLoginInfo.setAvatar(avatar);
                        userLoginInfo.setIsblank(isblank);
                        // isGirl is the inverse of gender 1: gender "1" stores false, "2" stores
                        // true. A non-numeric gender or isblank throws NumberFormatException, and
                        // the outer catch logs it and returns the partly filled info.
                        PrefsStore.commitBoolean("isGirl", (Integer.parseInt(gender) == 1 ? false : true));
                        ApplicationBase.defaultPreferences.edit().putInt("isblank", Integer.parseInt(isblank)).commit();
                        // Stores the area, the login name and the plain password passed in by the
                        // caller in SharePreferenceHelp, in key/value pairs.
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setArea", area, "setUserName", userid, "setPassword", password);
                        CommonUtils.saveAvatarVerifyStatus(user_id,JsonUtils.getString(content,"default_avatar_verify"));
                        // last_login_type is set to false only when remember_pwd is false. When it
                        // is true, the stored flag is left as it was.
                        if(!remember_pwd){
                            PrefsStore.commitBoolean("last_login_type", false);
                        }
                        // Tags crash reports with the server user id. The scene tag 7 is set only
                        // when the device needs notification permission, and any exception from
                        // that call is ignored.
                        CrashReport.setUserId(ApplicationBase.instance,user_id);
                        if(DeviceInfoUtils.needNotificationPermission(ApplicationBase.instance)) {
                            try {
                                CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                            }catch (Exception e){

                            }
                        }
                        //是否完善资料
                        if(isblank.equals("1")){
                            // Blocks the calling thread for three seconds before broadcasting
                            // perfectInformation, so this method must not run on the main thread
                            // when isblank is "1".
                            Thread.sleep(3000);
                            intent  = new Intent(BroadcastActions.perfectInformation);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }

                }else if(errno==612){
                    // Errno 612 carries a to_url. The code broadcasts settingClearData, then sends
                    // an error broadcast with that URL and index 1.
                    String to_url = JsonUtils.getString(content, "to_url");
                    userLoginInfo.setTo_url(to_url);
                    intent  = new Intent(BroadcastActions.settingClearData);
                    ApplicationBase.instance.sendBroadcast(intent);
                    BroadcastSender.sendErrorBroadcastWithUrl(content2, 1, errno, to_url);
                }else if(errno == 613){
                    // Errno 613 also clears data, but its error broadcast uses index 5 and carries
                    // no URL.
                    intent  = new Intent(BroadcastActions.settingClearData);
                    ApplicationBase.instance.sendBroadcast(intent);
                    BroadcastSender.sendErrorBroadcastWithIndex(content2, 5, errno);
                }
            }catch (Exception e){
                AppLogs.logException(e);
            }


        }else{
            // The HTTP status code stands in for errno here, for example 500, so callers cannot
            // tell it apart from a server errno by type alone.
            userLoginInfo.errno = rsp.code;
            userLoginInfo.content = rsp.body;
        }

        return userLoginInfo;
    }

    /**
     * Sends signText through ApiRequests.setSignText. On success, arg1 is true and arg2 holds the
     * parsed content field. On failure, arg1 stays false and arg2 holds the raw response body.
     */
    public static TaskMessage fetchConfig(String signText) {
        TaskMessage taskMessage = new TaskMessage(false);
        HttpClient.ApiResponse apiResponse = ApiRequests.setSignText(signText);
        if(apiResponse.isSuccess && apiResponse.code == HttpURLConnection.HTTP_OK){
            // ParsedBody.parse is called with 0 as its second argument, and only its content is
            // kept; its errno is not checked.
            HttpClient.ParsedBody parsedBody = HttpClient.ParsedBody.parse(apiResponse.body,0);
            taskMessage.setArg2(parsedBody.content);
            taskMessage.setArg1(true);
        }else{
            taskMessage.setArg2(apiResponse.body);
        }
        return taskMessage;
    }

    /**
     * Uploads a media file. arg1 tells whether the HTTP call succeeded, and arg2 holds either the
     * raw JSON body or the localized network-error string.
     */
    public static TaskMessage sendRequest(String imgPath, String photoType) {
        TaskMessage taskMessage = new TaskMessage();
        HttpClient.ApiResponse rsp = ApiRequests.requestUploadMedia(imgPath,photoType);
        if (rsp.isSuccess && rsp.code == HttpURLConnection.HTTP_OK) {
            String json = rsp.body;
            taskMessage.setArg1(true);
            taskMessage.setArg2(json);
        } else {
            taskMessage.setArg1(false);
            // On failure the server body is dropped in favour of a generic network message.
            taskMessage.setArg2(AndroidUtils.getString5(R.string.http_network_response));
        }
        return taskMessage;
    }

    //返回：错误码、大头像、头像、提示内容、原始数据
    public static String[] requestImproveData(String imgPath, String photoType) {
        // Result slots are [0] errno, [1] avatar_large, [2] avatar, [3] content and [4] raw JSON.
        // errno starts at 1, so a failed request or an empty body reports "1". A body without
        // errno reports "-1".
        int errno = 1;
        String avatarLarge = "";
        String avatar = "";
        String content = "";
        String json = "";
        HttpClient.ApiResponse rsp = ApiRequests.uploadAvatar(imgPath,photoType);
        if (rsp.isSuccess && rsp.code == HttpURLConnection.HTTP_OK) {
            json = rsp.body;
            try {
                if (!StringUtils2.isEmpty(json)){
                    JSONObject jsonObject = JsonUtils.parseJson(json, false);
                    errno = JsonUtils.getInt(jsonObject,"errno",-1);
                    content = JsonUtils.getString(jsonObject,"content");
                    avatar = JsonUtils.getString(jsonObject,"avatar");
                    avatarLarge = JsonUtils.getString(jsonObject,"avatar_large");

                    // improve_data is saved asynchronously under a key suffixed with the current
                    // session user id, and only when it is non-empty.
                    String improveData = JsonUtils.getString(jsonObject,"improve_data");
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(improveData)) {
                        PreferenceStore.getInstance().putStringAsync("common_key_improve_data_" + UserSession.getInstance().getUserId(), improveData);
                    }
                }
            }catch (Exception e){
                AppLogs.logException(e);
            }
        } else {
            // On HTTP failure only the content slot changes. The json slot stays an empty string
            // and errno stays "1".
            content = AndroidUtils.getString5(R.string.http_network_response);
        }
        return new String[]{String.valueOf(errno),avatarLarge,avatar,content,json};
    }

    //返回：错误码、头像、提示内容
    public static String[] fetchAvatarInfo() {
        // Returns [0] errno, [1] avatar, [2] content. Failures return early with errno "1": a bad
        // response gives the network message as content, and an empty body gives empty content.
        int errno = 1;
        String content = "";
        String avatar = "";
        HttpClient.ApiResponse rsp = ApiRequests.getVerifyAvatar();
        if (!rsp.isSuccess || rsp.code != HttpURLConnection.HTTP_OK) {
            content = AndroidUtils.getString5(R.string.http_network_response);
            return new String[]{String.valueOf(errno),avatar,content};
        }

        String json = rsp.body;
        if (StringUtils2.isEmpty(json)){
            return new String[]{String.valueOf(errno),avatar,content};
        }

        try {
            JSONObject jsonObject = JsonUtils.parseJson(json, false);
            errno = JsonUtils.getInt(jsonObject, "errno", -1);
            content = JsonUtils.getString(jsonObject, "content");
            avatar = JsonUtils.getString(jsonObject,"avatar");
        }catch (Exception e){
            AppLogs.logException(e);
        }
        return new String[]{String.valueOf(errno),avatar,content};
    }

    /**
     * Third-party login. It follows the same pattern as login, returning null for an empty 200
     * body and the HTTP code as errno otherwise. On success it stores a decrypted server password
     * instead of the caller's credentials.
     */
    public static UserLoginInfo loginByPassword(String area, String ucid, String securityToken, String secret) {
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        HttpClient.ApiResponse apiResponse = ApiRequests.requestThirdPartyConnect(area,ucid,securityToken,secret);
        if(apiResponse.isSuccess && apiResponse.code == HttpURLConnection.HTTP_OK) {
                try{
                    userLoginInfo = new UserLoginInfo();
                    String json = apiResponse.body;
                    if (StringUtils2.isEmpty(json))
                        return null;

                    JSONObject content = JsonUtils.parseJson(json, false);
                    int errno = JsonUtils.getInt(content, "errno", -1);
                    String content2 = JsonUtils.getString(content, "content");

                    userLoginInfo.errno = errno;
                    userLoginInfo.content = content2;

                    Intent intent;
                    if(errno==0){
                        String user_id = JsonUtils.getString(content, "userid");
                        String token = JsonUtils.getString(content, "token");
                        String isblank = JsonUtils.getString(content, "isblank");
                        String gender = JsonUtils.getString(content, "gender");
                        String avatar = JsonUtils.getString(content, "avatar");
                        // The password field from the response is decrypted with a fixed key
                        // before it is stored on the info and in SharePreferenceHelp.
                        String decryPassword = MyCrpty.serverCrptyDecryp(JsonUtils.getString(content, "password"),"YOUR_DECRYPT_KEY");
                        if(!StringUtils2.isEmpty(user_id) && !StringUtils2.isEmpty(token)){
                            userLoginInfo.setUserid(user_id);
                            userLoginInfo.setToken(token);
                            userLoginInfo.setUserPassword(decryPassword);
                            userLoginInfo.setIsblank(isblank);
                            userLoginInfo.setGender(gender);
                            userLoginInfo.setAvatar(avatar);
                            // Same rule as in login: gender 1 stores isGirl false, anything else
                            // numeric stores true.
                            PrefsStore.commitBoolean("isGirl", !(Integer.parseInt(gender) == 1));
                            ApplicationBase.defaultPreferences.edit().putInt("isblank", Integer.parseInt(isblank)).commit();
                            CommonUtils.saveAvatarVerifyStatus(user_id,JsonUtils.getString(content,"default_avatar_verify"));
                            // Unlike login, this path always marks last_login_type true. It also
                            // blanks the stored area and user name and keeps only the decrypted
                            // password.
                            PrefsStore.commitBoolean("last_login_type", true);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setPassword", decryPassword, "setArea", "","setUserName", "");

                            // One-key login is turned off after a successful third-party login.
                            LoginModuleManager.getInstance().setOneKeyLoginEnabled(false);

                            //是否完善资料
                            if("1".equals(isblank)){
                                // Broadcasts perfectInformation without the delay used in login.
                                intent  = new Intent(BroadcastActions.perfectInformation);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                    }else if(errno == 612){
                        // Errno 612 here only records to_url. Unlike login, it sends no clear-data
                        // or error broadcast, and 613 is not handled.
                        userLoginInfo.setTo_url(JsonUtils.getString(content, "to_url"));
                    }

                }catch (Exception e){
                    AppLogs.logException(e);
                }
        }else{
            userLoginInfo.errno = apiResponse.code;
            userLoginInfo.content = apiResponse.body;
        }

        return userLoginInfo;
    }

    /**
     * Sends the full UserInfo. The result packing matches fetchConfig: parsed content with true on
     * success, raw body with false otherwise.
     */
    public static TaskMessage uploadUserInfo(UserInfo userInfo) {
        TaskMessage taskMessage = new TaskMessage(false);
        HttpClient.ApiResponse apiResponse = ApiRequests.updateFullInfo(userInfo);
        if(apiResponse.isSuccess && apiResponse.code == HttpURLConnection.HTTP_OK){
            HttpClient.ParsedBody parsedBody = HttpClient.ParsedBody.parse(apiResponse.body,0);
            taskMessage.setArg2(parsedBody.content);
            taskMessage.setArg1(true);
        }else{
            taskMessage.setArg2(apiResponse.body);
        }
        return taskMessage;
    }

    /**
     * Logged in means a non-empty userid string is present in the default preferences. The server
     * is not contacted.
     */
    public boolean isLoggedIn() {
        return !StringUtils2.isEmpty(ApplicationBase.defaultPreferences.getString("userid", ""));
    }


    /**
     * The bitmap is loaded from imgPath and saved locally under the logged-in user id first. If
     * that save yields no path, no upload happens and arg2 carries a file-save message. Note that
     * the upload sends showName as the image path.
     */
    public static TaskMessage uploadPhoto(String showName, String imgPath, boolean isNeedBitmap, String photoType) {
        TaskMessage taskMessage = new TaskMessage(false);
        Bitmap bitmap = ImageUtils.loadBitmap(imgPath);
        String picPath = BitmapSaver.saveBitmap(bitmap, ApplicationBase.getUserLoginInfo().getUserid());

        if (picPath != null) {
            String[] rst = requestImproveData(showName,photoType);
            CommonTagBean tagBean = null;
            // requestImproveData always returns five elements, so the raw JSON in slot 4 is always
            // parsed into a CommonTagBean here.
            if(rst.length>4) {
                String result = rst[4];
                tagBean = new GsonParser().fromJson(result, CommonTagBean.class);
            }
            // Success requires errno "0", a non-null large-avatar slot and a non-empty avatar
            // slot. For example {"0", "big.jpg", "a.jpg", ...} passes, while an empty avatar slot
            // falls to the later branches.
            if ("0".equals(rst[0]) && rst[1] != null && !"".equals(rst[2])) {
                // Flags the user's card for refresh under a key prefixed by the user id.
                PrefsStore.commitBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_card_refresh", true);//返回码为0，刷新名片
                String filename = MediaManager.getAvatarFileName(rst[2]);
                //如果真的保存成功，则保存到原图目录
                if (ImageCompressor.saveCompressed(bitmap, filename, false)) {
                    // After the compressed copy is written, the source file is moved to the
                    // original-image path, and the returned bitmap is decoded from the other image
                    // path for the same filename.
                    new File(imgPath).renameTo(new File(MediaManager.getImagePath(filename, true)));
                    Bitmap newBitmap = BitmapFactory.decodeFile(MediaManager.getImagePath(filename, false));
                    taskMessage.setArg1(true);
                    taskMessage.setArg2(rst);
                    if(isNeedBitmap){
                        taskMessage.setArg3(newBitmap);
                    }
                } else {
                    // A failed compressed save reports failure, even though the server already
                    // accepted the avatar.
                    taskMessage.setArg1(false);
                    taskMessage.setArg2("图片保存失败，请重试!");
                    ImageUtils.recycleBitmap(null);
                }
            } else if ("313".equals(rst[0]) && (tagBean == null || tagBean.getPopup() == null)) {
                // Errno 313 without a popup is reported as failure. arg2 holds the server content,
                // or a pending-review text when the content is empty.
                taskMessage.setArg1(false);
                try{
                    if (!TextUtils.isEmpty(rst[3])) {
                        taskMessage.setArg2(rst[3]);
                    }else{
                        taskMessage.setArg2("上传成功，等待后台审核");
                    }
                }catch (Exception e){
                    taskMessage.setArg2("上传成功，等待后台审核");
                }
            } else if((1001 == Integer.parseInt(rst[0]) || 1002 == Integer.parseInt(rst[0]) || 1003 == Integer.parseInt(rst[0])) && (tagBean == null || tagBean.getPopup() == null)){
                taskMessage.setArg1(false);
                ApiError error = new ApiError(Integer.parseInt(rst[0]), rst[3]);
                taskMessage.setArg3(picPath);
                taskMessage.setArg2(error);
            } else if(tagBean != null && tagBean.getPopup() != null && ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                Activity currentAct = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                // Only the two profile activities can show the popup; any other activity gets a
                // toast when the popup content is non-empty.
                if (currentAct instanceof UserBaseInfoActivity) {
                    (( UserBaseInfoActivity)currentAct).showPopup(tagBean);
                } else if (currentAct instanceof ShowYourPhotoActivity) {
                    ((ShowYourPhotoActivity)currentAct).showPopup(tagBean);
                } else if (!TextUtils.isEmpty(tagBean.content)) {
                    ToastHelper.show(tagBean.content);
                }
            } else {
                // Any other errno reports failure with the server content, or a generic
                // save-failure text.
                try {
                    taskMessage.setArg1(false);
                    if (!TextUtils.isEmpty(rst[3])) {
                        taskMessage.setArg2(rst[3]);
                    } else {
                        taskMessage.setArg2("图片保存失败，请重试!");
                    }
                } catch (Exception e) {
                    taskMessage.setArg2("图片保存失败，请重试!");
                }
            }
            // Runs after every branch once a local path exists: the source file at imgPath is
            // deleted and the loaded bitmap is recycled.
            FileUtils.deleteFile(imgPath);
            ImageUtils.recycleBitmap(bitmap);
        } else {
            taskMessage.setArg2("头像文件保存失败，请重试");
            ImageUtils.recycleBitmap(bitmap);
        }
        return taskMessage;
    }



    /** 同 requestVerifyAvatar：返回错误码、头像、提示内容 */
    public static String[] fetchContentAndAvatar(String imgPath, String photoType) {
        // Delegates directly, so both names return the same three-slot array.
        return requestVerifyAvatar(imgPath, photoType);
    }

    //返回：错误码、头像、提示内容
    public static String[] requestVerifyAvatar(String imgPath,String photoType) {
        // Returns [0] errno, [1] avatar, [2] content. errno stays "1" on HTTP failure or an empty
        // body, and becomes "-1" when the key is missing.
        int errno = 1;
        String content = "";
        String avatar = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.verifyAvatar(imgPath,photoType);
        if (apiResponse.isSuccess && apiResponse.code == HttpURLConnection.HTTP_OK) {
            try {
                String json = apiResponse.body;
                if (!StringUtils2.isEmpty(json)) {
                    JSONObject content1 = JsonUtils.parseJson(json, false);

                    errno = JsonUtils.getInt(content1, "errno", -1);
                    content = JsonUtils.getString(content1, "content");
                    avatar = JsonUtils.getString(content1,"avatar");
                }
            }catch (Exception e){
                AppLogs.logException(e);
            }
        } else {
            content = AndroidUtils.getString5(R.string.http_network_response);
        }
        return new String[]{String.valueOf(errno),avatar,content};
    }

    /** 同 getUserInfo */
    public static TaskMessage loadUserInfo(String userid) {
        // Delegates to getUserInfo with the same userid.
        return getUserInfo(userid);
    }

    /**
     * Logs whether it runs on the main thread, but does not enforce it.
     */
    public static TaskMessage getUserInfo(String userid) {
        TaskMessage msg = new TaskMessage();
        Logger2.debug(TAG,"getUserInfo:"+userid);
        Logger2.debug(TAG,"主线程:"+ActivityUtils.isMainThread());

        HttpClient.ApiResponse rst = ApiRequests.getUserInfo(userid);
        if(rst.isSuccess && rst.code== HttpURLConnection.HTTP_OK){
            String json = rst.body;
            // A null result from the parser is treated as a network error. An errno other than 0
            // returns the server's content text with arg1 false.
            UserInfo uinfo = new ServerInfoParser().parseUserInfo(json);
            if (uinfo != null){
                if (uinfo.getErrno() == 0){
                    //存储当前头像框信息
                    AvatarFrameManager.getInstance().saveTopAvatarFrame(uinfo);
                    //存缓存
                    new FriendDataManager().saveUser(uinfo);
                    msg.setArg1(true);
                    msg.setArg2(uinfo);
                }else{
                    msg.setArg1(false);
                    msg.setArg2(uinfo.getContent());
                }
            } else {
                msg.setArg1(false);
                msg.setArg2(AndroidUtils.getString5(R.string.http_network_response));
            }
        } else {
            msg.setArg1(false);
            msg.setArg2(AndroidUtils.getString5(R.string.http_network_response));
        }
        return msg;
    }

}
