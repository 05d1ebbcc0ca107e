/*
 * Publishes or checks a proposal on a background task. It first uploads local pictures to object
 * storage and swaps each local path for the storage key, then posts the form and parses the reply
 * into a SubmitActionBean. Action "check" skips uploads, sends an empty picture list and leaves
 * the submitting flag and the drafts alone. For other actions it clears DartCacheManager's
 * submitting flag once the work ends. For a new publish, marked by a blank draftId, it moves the
 * pending submit snapshot into the saved draft on failure and clears it on success, and success
 * also records a publish flag in preferences and sends EVENT_CODE_0144.
 */
package com.obdario.marriage.task;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.marriage.bean.DartBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.SubmitActionBean;
import com.obdario.marriage.constant.DartCacheManager;
import com.obdario.marriage.constant.MarriagePrefKeys;
import com.obdario.marriage.constant.MarriageSearchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SubmitMarriageTask extends BaseAsyncTask<String, Integer, SubmitActionBean> {
    private String userId;
    /**
     * The literal "check" switches the task into a validation pass; every other value is treated
     * as a real publish.
     */
    private String action;
    private HashMap<String, String> params;
    private String title;
    private String draftId;//如果是编辑需要传id
    /**
     * Entries are changed in place, since the constructor keeps the caller's list reference. A
     * blank url takes the large value, and a local path is replaced by the uploaded storage key,
     * so the caller's objects see these edits.
     */
    private List<MarriagePicBean> picList;
    private String extraInfo;
    private List<DartConditionBean> conditionList;
    private boolean clearDraft;//是否需要清除缓存的草稿

    /**
     *
     * @param callback
     * @param params 所有参数
     * @param picList 所有图片url.
     * @param draftId 如果是编辑需要传id
     * @param action
     * @param title
     * @param extraInfo
     * @param userId
     */
    public SubmitMarriageTask(AsyncTaskCallback<SubmitActionBean> callback, HashMap<String, String> params, List<MarriagePicBean> picList, String action, String draftId, String title, String extraInfo, String userId, List<DartConditionBean> conditionList, boolean clearDraft) {
        super(callback);
        this.userId = userId;
        this.action = action;
        this.params = params;
        this.title = title;
        this.draftId = draftId;
        this.picList = picList;
        this.extraInfo = extraInfo;
        this.conditionList = conditionList;
        this.clearDraft = clearDraft;
    }

    @Override
    protected SubmitActionBean runInBackground(String... args) throws JSONException {
        //提交的时候去判断是否有未上传完的图片，有图片的话先上传。
        if (!"check".equals(action) && picList != null) {
            // A blank url falls back to large, then to an empty string, so startsWith below has a
            // string to test. An entry with neither value gets "" and goes to upload, where
            // uploadPicture returns null for a blank path and the whole task fails.
            for (MarriagePicBean marriagePicBean : picList) {
                if (StringUtils2.isBlank(marriagePicBean.getUrl())) {
                    marriagePicBean.setUrl(marriagePicBean.getLarge());
                }
                if (StringUtils2.isBlank(marriagePicBean.getUrl())) {
                    marriagePicBean.setUrl("");
                }
                // A url starting with "http" is taken as already on the server and sent unchanged;
                // encrypted entries are also sent without an upload.
                if (!marriagePicBean.getUrl().startsWith("http")) {//不是服务器上的图片,
                    if (!marriagePicBean.isEncryption()) {
                        String key = uploadPicture(marriagePicBean.getUrl());
                        // One failed upload stops the task with null before any request is sent;
                        // pictures uploaded earlier in the loop keep their new keys.
                        if (StringUtils2.isBlank(key)) {
                            //如果是发布
                            if (StringUtils2.isBlank(draftId)) {
                                //把未发布完成的信息放到草稿
                                DartBean dartBean = MarriageSearchUtil.getSubmitDart();
                                if (dartBean != null) {
                                    MarriageSearchUtil.saveDraftDart(dartBean.getHashMap(), dartBean.getList(), dartBean.getConditionBeans());
                                }
                                //清除发布缓存
                                MarriageSearchUtil.clearSubmitDart();
                            }
                            // The flag must be reset on this early return too, because the reset
                            // after the request is never reached from here.
                            DartCacheManager.getInstance().setSubmitting(false);
                            return null;
                        }
                        marriagePicBean.setUrl(key);//如果上传图片成功 取key放到服务器验证处
                    }
                }
            }
            Logger2.info(TAG, "图片上传成功");
        }

        HttpClient.ApiResponse apiResponse = null;
        // A check sends a fresh empty list, so no picture data goes with it.
        if ("check".equals(action)) {
            apiResponse = ApiRequests.publishMarriage(params, new ArrayList<MarriagePicBean>(), action, draftId, title, extraInfo, userId);
        } else {
            apiResponse = ApiRequests.publishMarriage(params, picList, action, draftId, title, extraInfo, userId);
        }
        String resultJson = null;
        // Only a successful response with code 200 yields a body; anything else leaves resultJson
        // null and is handled as a failure below.
        if (apiResponse != null && apiResponse.success) {
            if (apiResponse.code == 200) {
                resultJson = apiResponse.body;
            }
        }
        // Reset for every non-check request once it has finished, whether or not it succeeded; a
        // check never changes the flag.
        if (!"check".equals(action)) {
            DartCacheManager.getInstance().setSubmitting(false);
        }
        // On failure, a new publish keeps the input as a draft and sends EVENT_CODE_0144, then the
        // task returns null; a check only returns null.
        if (StringUtils2.isNullOrEmpty(resultJson)) {
            //如果是发布
            if (!"check".equals(action)) {
                if (StringUtils2.isBlank(draftId)) {
                    //把未发布完成的信息放到草稿
                    DartBean dartBean = MarriageSearchUtil.getSubmitDart();
                    if (dartBean != null) {
                        MarriageSearchUtil.saveDraftDart(dartBean.getHashMap(), dartBean.getList(), dartBean.getConditionBeans());
                    }
                    MarriageSearchUtil.clearSubmitDart();
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0144", null));
                }
            }
            return null;
        }
        SubmitActionBean submitActionBean = new GsonParser().fromJson(resultJson, SubmitActionBean.class);
        ResultDispatcher.dispatch(submitActionBean);
        // A reply with a non-zero errno and non-empty content shows that content as a toast, for
        // checks too. Posting to the main looper is needed because this code runs on a worker
        // thread.
        if (submitActionBean != null && StringUtils2.isNotEmpty(submitActionBean.getContent()) && submitActionBean.errno != 0) {
            try {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show(submitActionBean.getContent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!"check".equals(action)) {
            if (submitActionBean != null && submitActionBean.errno == 0) {
                //记录自己发布信息的状态
                PreferenceStore.getInstance().putString(MarriagePrefKeys.KEY_IS_PUBLISH_MARRIAGE_PREFIX + UserSession.getInstance().getUserId(), "1");
                try {
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show(submitActionBean.getContent()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //如果是发布
                if (StringUtils2.isBlank(draftId)) {
                    // The saved draft is removed only when the caller asked for it through
                    // clearDraft; the submit cache is cleared either way.
                    if (clearDraft) {
                        MarriageSearchUtil.clearDraftDart();
                    }
                    MarriageSearchUtil.clearSubmitDart();
                }
                //刷新页面
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0144", null));
            } else {
                //如果是发布
                if (StringUtils2.isBlank(draftId)) {
                    //把未发布完成的信息放到草稿
                    DartBean dartBean = MarriageSearchUtil.getSubmitDart();
                    // The same draft rescue as on the other failure paths, reached when the reply
                    // parsed to null or carries a non-zero errno.
                    if (dartBean != null) {
                        MarriageSearchUtil.saveDraftDart(dartBean.getHashMap(), dartBean.getList(), dartBean.getConditionBeans());
                    }
                    MarriageSearchUtil.clearSubmitDart();
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0144", null));
                }
            }
        }
        // A non-null return can still carry a non-zero errno, so a non-null result alone does not
        // mean the publish succeeded.
        return submitActionBean;
    }

    /**
     * Returns the object key that buildObjectKey makes from "marriage" and the local path. It
     * returns null when the path is blank or the upload gives back a blank result.
     */
    private String uploadPicture(String url) {
        String key = null;
        if (StringUtils2.isBlank(url)) return key;
        //取得存储key后上传，上传结果为空时视为失败
        key = AliOssHelper.getInstance().buildObjectKey("marriage", url);
        if (StringUtils2.isBlank(AliOssHelper.getInstance().upload("type_marriage", key, url))) return null;
        return key;
    }

}
