/*
 * Loads a user's profile in one of two modes chosen by the constructor. With a BaseTaskCallback,
 * it fetches base info for params[0] and gives the parsed UserInfo to doAfterAscTask. With a
 * listener, it sends params through updateUserLocation, parses the returned user and saves it to
 * the friend cache and avatar frame store. It then reports userInfo, errno and content to the
 * listener under those keys, and replaces ApplicationBase.userInfo when the user is the signed-in
 * one.
 */
package com.obdario.nearby.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.cache2.FriendNewDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.task.callback.BaseTaskCallback;
import com.obdario.user.model.UserInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UserInfoTask extends com.obdario.common.asynctask.AsyncTask {

    /**
     * Makes the avatar event fire for the signed-in user, the same as code 2.
     */
    public static final int SPECIAL_REQUEST_CODE = 883;

    FriendDataManager userInfoDao = new FriendDataManager();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int requestCode = 0;
    /**
     * errno and content are written in the background and read in onPostExecute; they stay 0 and
     * "" unless a code 2 parse found values for them.
     */
    private int errno = 0;
    private String content = "";
    private GsonParser jsonParser = new GsonParser();
    /**
     * Null in callback mode, so deliverResult sends nothing to a listener there.
     */
    private WeakReference<ResultListener2> listenerRef;

    public UserInfoTask(ResultListener2 listener, int requestCode) {
        listenerRef = new WeakReference<ResultListener2>(listener);
        this.requestCode = requestCode;
    }

    private BaseTaskCallback callback;

    /**
     * Loads the user whose id is params[0] (no location, as UserInfoTask2) and hands it to the
     * callback's doAfterAscTask (null when the request fails).
     */
    public UserInfoTask(BaseTaskCallback callback) {
        this.callback = callback;
    }


    /**
     * When a friend's nickname changes, the saved friend name is rewritten to the remark if set,
     * otherwise the new nickname.
     */
    private void updateRemarkIfNicknameChanged(UserInfo userInfo){
            // Looks the user up in the signed-in user's friend store; no record, or an empty new
            // nickname, leaves the saved name alone.
            UserBaseInfo info = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).queryUserInfo(userInfo.getUserid());
            if (info != null && !TextUtils.isEmpty(userInfo.getNickname())){
                if (!userInfo.getNickname().equals(info.getNickname())){
                    CommonUtils.saveFriendNew(info.getUserid(), TextUtils.isEmpty(info.getRemark()) ? userInfo.getNickname() : info.getRemark());
                }
            }
    }
    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        // A non-null callback picks the by-id path; otherwise every param must be a String, or the
        // copy into String[] throws ArrayStoreException.
        if (callback != null) return fetchUserInfoById((String) objects[0]);
        return fetchUserInfo(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs in both modes: the listener report is skipped when listenerRef is null, and the
        // callback is called only in callback mode.
        deliverResult((UserInfo) o);
        if (callback != null) callback.doAfterAscTask((UserInfo) o);
    }

    private UserInfo fetchUserInfoById(String userId) {
        ApiResponse apiResponse = ApiRequests.getUserInfoBase(userId);
        // Null is returned unless the request succeeded, code is 200 and the body is non-empty.
        if (apiResponse.success && apiResponse.code == 200 && !com.obdario.common.util.StringUtils2.isEmptyValue(apiResponse.body)) {
            return jsonParser.fromJson(apiResponse.body, UserInfo.class);
        }
        return null;
    }
    protected UserInfo fetchUserInfo(String... params) {
        // params[1] and params[2] must parse as doubles; params[3] is optional and sent as "" when
        // absent.
        ApiResponse apiResponse =ApiRequests. updateUserLocation(params[0], Double.parseDouble(params[1]), Double.parseDouble(params[2]), params.length > 3 ? params[3] : "");
        UserInfo userInfo = null;
        if (apiResponse.success && apiResponse.statusCode == 200) {
            ServerInfoParser parser = new ServerInfoParser();
            userInfo = parser.parseUserInfo(apiResponse.body);
            try {
                // Reset so that a success without a code 2 parse reports errno 0.
                errno = 0;

                // Only code 2 reads errno and content, by parsing the same body again as a
                // BaseBean; a parse failure is printed and leaves errno at 0.
                if (requestCode == 2) {
                    BaseBean result = jsonParser.fromJson(apiResponse.body, UserInfo.class);
                    if (null != result) {
                        errno = result.getErrno();
                        content = result.getContent();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Nothing is cached for a null user or one without a user id, though the parsed object
            // is still returned.
            if (null != userInfo && com.obdario.common.util.StringUtils2.isNotBlankOrNull(userInfo.getUserid())) {
                AvatarFrameManager.getInstance().saveTopAvatarFrame(userInfo);
                saveUserInfo(userInfo);
                // Records the follow state ("" when null) with the current time, formatted by
                // dateFormat's pattern.
                userInfoDao.tryUpdateUserRecord(userInfo.getUserid(), com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getIsfollowed()), dateFormat.format(new Date()));
                if(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getUserid()).equals(UserSession.getInstance().getUserId())){
                    ApplicationBase.userInfo = userInfo;
                    if (requestCode == 2 || requestCode == SPECIAL_REQUEST_CODE){
                        // Posted to the main looper so the event is sent on the main thread,
                        // carrying the avatar of the freshly stored user.
                        new Handler(Looper.getMainLooper()).post(() -> EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0159", ApplicationBase.getUserInfo().getAvatar())));
                    }
                }
            }
        }


        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        // A null user is ignored; otherwise the friend name is synced before the user is saved
        // through userInfoDao.
        if (userInfo != null) {

            updateRemarkIfNicknameChanged(userInfo);

            userInfoDao.saveUser(userInfo);
        }
    }


    protected void deliverResult(UserInfo userInfo) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userInfo", userInfo);
        data.put("errno", errno);
        data.put("content", content);
        if (listenerRef != null) {
            ResultListener2 listener = listenerRef.get();
            if (listener != null) {
                listener.onSuccess3(this.requestCode, data);
            }
        }
    }


}
