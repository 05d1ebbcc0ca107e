/*
 * Publishes a post in one network call, then settles its local task and draft records. The
 * constructors fill text, size, sound and tagging fields. When a BlogEntity and upload tasks are
 * given, doInBackground instead gathers picture URLs, sound data, size and text from them. A
 * successful 200 response is logged and passed to handlePublishResult for draft cleanup and
 * analytics on the worker thread. onPostExecute then either forwards the raw result to the
 * listener, or reads errno itself, shows a toast, removes the records keyed by localId and, on
 * success, posts an event.
 */
package com.obdario.dynamic.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rensavio.android.data.db.cache.DynamicDraftRepository;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.cache.TaskBlogDb;
import com.obdario.dynamic.cache.TaskUploadDb;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.model.receiver.IICallReceiver;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BlogPublishTask extends AsyncTask<Object, Integer, String> {

    private ResultListener2 listener = null;
    private String content = "";
    private String description = "";
    private String extra = "";
    private String text = "";
    private BlogEntity blog = null;
    private List<TaskEntity> taskEntities = null;
    /**
     * Width and height stay "0" unless the first constructor sets them or a blog with exactly one
     * picture supplies its picture size.
     */
    private String width = "0";
    private String height = "0";
    private int listenerId = 0;
    private int blogType = 0;
    private String atUsers = "";
    private String location = "";
    private String extraData = "";
    /**
     * Key of the local task and blog records that are removed after publishing. Only the first and
     * second constructors set it, so instances built by the others pass null to those deletes.
     */
    private String localId;
    String soundTime = "";
    String soundPath = "";
    private String topicType = "0";

    private TaskBlogDb       taskBlogDb;
    private TaskUploadDb     taskUploadDb;

    private DynamicPositionEntity position; //动态位置信息

    /**
     * Opens both local stores for the user id saved in preferences. Each constructor calls this
     * first, so onPostExecute can use the stores.
     */
    public void initDraftStores() {
        taskUploadDb = TaskUploadDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        taskBlogDb = TaskBlogDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    public BlogPublishTask(ResultListener2 listener, int listenerId, String width, String height, String description, String extra, String text, int blogType, String location, String atUsers, String extraData, String localId) {
        initDraftStores();
        this.listener = listener;
        this.listenerId = listenerId;
        this.description = description;
        this.extra = extra;
        this.text = text;
        this.width = width;
        this.height = height;
        this.blogType = blogType;
        this.location = location;
        this.atUsers = atUsers;
        this.extraData = extraData;
        this.localId = localId;
    }

    /**
     * Requires a non-null blog, because its local id is read immediately. This is the only
     * constructor that sets taskEntities, so only it enables the upload-derived path in
     * doInBackground.
     */
    public BlogPublishTask(ResultListener2 listener, String topicType, int listenerId, BlogEntity blog, List<TaskEntity> taskEntities, DynamicPositionEntity position) {
        initDraftStores();
        this.listener = listener;
        this.listenerId = listenerId;
        this.blog = blog;
        this.taskEntities = taskEntities;
        this.localId = blog.getLocalid();
        this.topicType = topicType;
        this.position = position;
    }

    public BlogPublishTask(ResultListener2 listener, int listenerId, String atUsers, String extraData) {
        initDraftStores();
        this.listener = listener;
        this.listenerId = listenerId;
        this.atUsers = atUsers;
        this.extraData = extraData;
    }

    public BlogPublishTask(ResultListener2 listener, int listenerId, String content, String soundPath, String soundTime) {
        initDraftStores();
        this.listener = listener;
        this.listenerId = listenerId;
        this.text = content;
        this.soundPath = soundPath;
        this.soundTime = soundTime;
    }

    @Override
    protected String doInBackground(Object... params) {
        // Stays null when no upload tasks were given, and is then passed to the request as null.
        LinkedList<String> pictures = null;
        if (taskEntities != null) {

            pictures = new LinkedList<>();
            int taskCount = taskEntities.size();
            for (int i = 0; i < taskCount; i++) {
                TaskEntity taskEntity = taskEntities.get(i);
                if (taskEntity != null) {
                    // File type 0 entries with a non-empty network path become pictures, in list
                    // order. Type 1 entries set the sound, so the last sound entry wins. For tasks
                    // [picture a, sound s, picture b], pictures becomes [a, b] and soundPath comes
                    // from s.
                    if (taskEntity.getFiletype() == 0) {
                        String netPath = taskEntity.getNetPath();
                        if (StringUtils2.isNotEmptyValue(netPath)) {
                            taskEntity.getIsFirstBlog();
                            pictures.add(netPath);
                        }
                    }else if (taskEntity.getFiletype() == 1) {
                        soundPath = taskEntity.getNetPath();
                        soundTime = taskEntity.getSoundTime();
                    }
                }
            }

            // Runs after the loop, so the blog's sound time and description replace anything the
            // tasks or constructor supplied. Size is copied only when the blog has exactly one
            // picture.
            if (blog != null) {
                if (blog.getPic_nums() == 1) {
                    width = blog.getPicture_size().getWidth();
                    height = blog.getPicture_size().getHeight();
                }
                soundTime = blog.getSoundtime();
                text = blog.getDescription();
            }
        }
        String resultStr;
        // The literal "0" is passed in the position after topicType on every call.
        HttpClient.ApiResponse response = ApiRequests.publishBlog(width, height, soundPath, soundTime, description, extra, text, pictures, blogType, location, atUsers, extraData, topicType, "0", position);
        // Draft cleanup and analytics run only for a successful 200 response. Any other outcome
        // reaches onPostExecute as an empty string.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
            AppLogs.logError("====发布结果====" + resultStr);
            handlePublishResult(resultStr);
        } else {
            resultStr = "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        // The map carries the raw result plus the blog and task list, so a forwarding listener
        // receives the whole publish context.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", resultStr);
        map.put("blog", blog);
        map.put("task", taskEntities);
        // Only these three listener types with a non-negative id get the raw result, and this
        // branch neither deletes records nor shows messages. Every other case is handled below.
        if (listener != null && listenerId > -1 && (listener instanceof LiveScreenShareFragment || listener instanceof IICallReceiver || listener instanceof Dynamic_PublicActivity)) {
            listener.onSuccess3(listenerId, map);
        } else {
            String resultStr1 = (String) map.get("resultStr");
            if (StringUtils2.isNotEmptyValue(resultStr1)) {
                JSONObject json = JsonUtils.parseJsonObject(resultStr1, false);
                // If the body does not parse as a JSON object, nothing happens and the local
                // records are kept.
                if (json != null) {
                    // optString yields "" for a missing errno, so the equals check below cannot
                    // throw and a missing code counts as failure.
                    final String errno = json.optString("errno");
                    final String content = json.optString("content");
                    if (json.has("topic_type")) {
                        json.optString("topic_type");
                    }
                    // Both outcomes remove the local records for localId; only errno "0" also
                    // posts the event.
                    if (errno.equals("0")) {
                        taskBlogDb.deleteByLocalId(localId);
                        taskUploadDb.deleteTask(localId);

                        ToastUtil.show(content);
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0023", true));
                    } else {
                        AppLogs.logWarningWithTag("devuser", "发布视频失败返回码:" + errno);
                        Toast.makeText(ApplicationBase.instance, content, Toast.LENGTH_SHORT).show();
                        taskBlogDb.deleteByLocalId(localId);
                        taskUploadDb.deleteTask(localId);
                    }
                }
            } else {
                // An empty result means the request failed or returned no body. The records for
                // localId are still deleted after the message.
                ToastUtil.show("发布失败，动态已存至草稿");
                taskBlogDb.deleteByLocalId(localId);
                taskUploadDb.deleteTask(localId);
            }
        }
    }

    /**
     * Called from doInBackground, so its work runs on the worker thread, and any exception is
     * swallowed so the publish result is still returned. On errno "0" it deletes the current draft
     * from DynamicDraftRepository, if one exists, and tracks a success. Otherwise the failure
     * label carries the code; for example, errno "105" gives "失败105".
     */
    private void handlePublishResult(String resultStr) {
        if (StringUtils2.isNotEmptyValue(resultStr)) {
            try {
                JSONObject json = JsonUtils.parseJsonObject(resultStr, false);
                if (json != null) {
                    String errno = json.optString("errno");
                    if ("0".equals(errno)) {
                        //发布成功
                        DynamicDraftEntity draft = DynamicDraftRepository.getInstance().getDraft();
                        if (draft != null) {
                            DynamicDraftRepository.getInstance().delete(draft);
                        }
                        Logger2.log("删除草稿==PublishDynamicAsynctask");

                        //发布成功，发送统计
                        AnalyticsTracker.getInstance().trackEvent("blog_publish_result", "成功");
                    } else {
                        //返回错误码，发送统计
                        AnalyticsTracker.getInstance().trackEvent("blog_publish_result", "失败" + errno);
                    }
                }
            } catch (Exception e) {
                // 结果处理出错时忽略
            }
        }
    }

}
