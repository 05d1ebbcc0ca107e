/*
 * Keeps the user's expression list in step between the server and the local ExpressionDao store,
 * and reports results to an attached view. Each public operation builds a request and runs one
 * async task. The task's success callback rewrites the local rows, then notifies a DataCallback,
 * the view, or both. Static helpers convert between the view-side ExpressionImageInfo and the
 * stored ExpressionEntity, and the file md5 is kept inside the entity's extension JSON. All
 * callbacks share the view field, which detachView clears, so each callback checks it for null
 * before use.
 */
package com.obdario.express.presenter;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.data.db.cache.ExpressionDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.google.gson.reflect.TypeToken;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.express.task.ExpressBatchDetailTask;
import com.obdario.express.task.ExpressBatchQueryTask;
import com.obdario.express.task.ExpressDetailTask;
import com.obdario.express.task.ExpressQueryTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的表情列表：拉取、上传、保存、删除表情
 */
public class ExpressPresenter implements ExpressContract.Presenter {

    private static final String TAG = "ExpressPresenter";

    /**
     * Type values passed to the upload task; uploadExpressionFile always sends TYPE_CUSTOM.
     */
    public static final String TYPE_DEFAULT = "1";
    public static final String TYPE_CUSTOM = "2";

    private ExpressContract.View2 view;
    /**
     * Used to deep-copy entity lists through a JSON round trip and to serialize them for
     * comparison.
     */
    private GsonParser jsonHelper = new GsonParser();

    /**
     * Leaves view null, so results reach only the DataCallback passed to the *Callback methods.
     */
    public ExpressPresenter() {

    }

    /**
     * Returns null rather than an empty list for null or empty input. Null items are skipped, so
     * the result can be shorter than the input.
     */
    public static List<ExpressionEntity> toEntityList(List<ExpressionImageInfo> list) {
        if (ObjectChecks.isEmpty(list)) {
            return null;
        }
        List<ExpressionEntity> entityList = new ArrayList<>();
        ExpressionEntity entity;
        for (ExpressionImageInfo imageInfo : list) {
            entity = toEntity(imageInfo);
            if (entity != null) {
                entityList.add(entity);
            }
        }
        return entityList;
    }

    /**
     * Also returns null for empty input, but null entities become null entries here, so the sizes
     * match.
     */
    public static List<ExpressionImageInfo> toImageInfoList(List<ExpressionEntity> list) {
        if (ObjectChecks.isEmpty(list)) {
            return null;
        }
        List<ExpressionImageInfo> imageInfos = new ArrayList<>();
        for (ExpressionEntity expressionEntity : list) {
            imageInfos.add(toImageInfo(expressionEntity));
        }
        return imageInfos;
    }

    /**
     * Saves a reordered list: the old rows are removed by their saved _id and every item is
     * inserted again. The stored order then follows the list order, and each item gets a new _id.
     */
    @Override
    public void saveExpressions(final List<ExpressionImageInfo> list) {
        LinkedList<String> faceIds = new LinkedList<>();
        final List<Long> ids = new ArrayList<>();
        for (ExpressionImageInfo imageInfo : list) {
            faceIds.add(imageInfo.faceId);
            ids.add(imageInfo._id);
            // Clearing _id makes toEntity leave it unset, so insert creates a new row instead of
            // reusing the id that is deleted below.
            imageInfo._id = null;
        }
        // 倒序后提交
        Collections.reverse(faceIds);
        // The server gets the face ids in reverse list order, while the local inserts below keep
        // the original order.
        new ExpressBatchDetailTask(faceIds, new AsyncTaskCallback<ExpressBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(ExpressBean bean) {
                // 删除旧的表情记录
                ExpressionDao.getInstance().deleteByIds(ids);
                // 重新插入表情并更新 _id
                if (ObjectChecks.isNotEmpty(list)) {
                    for (ExpressionImageInfo imageInfo : list) {
                        // insert returns the new row id. It is written back so the view holds
                        // items it can later delete by _id.
                        Long index = ExpressionDao.getInstance().insert(toEntity(imageInfo));
                        Logger2.info(TAG, ",url:" + imageInfo.faceUrl);
                        imageInfo._id = index;
                    }
                }
                if (view != null) {
                    view.onExpressionsSaved(list);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        }).executeTask();
    }

    @Override
    public void deleteExpressions(List<ExpressionImageInfo> list) {
        deleteExpressionsCallback(list, null);
    }

    @Override
    public void start() {

    }

    /**
     * Registers this presenter with the view at once, so the view passed in must be non-null.
     */
    public ExpressPresenter(ExpressContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * After this, pending task callbacks still run and update the store, but they no longer reach
     * a view.
     */
    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void fetchExpressions(int type, int page, int size) {
        fetchExpressionsCallback(type, page, size, null);
    }

    /**
     * On success the refresh flags are cleared, then the callback and the view each get the server
     * list, which may be empty or null.
     */
    public void fetchExpressionsCallback(final int type, int page, int size, final DataCallback<List<ExpressionImageInfo>> callback) {
        new ExpressDetailTask(String.valueOf(page), String.valueOf(size), new AsyncTaskCallback<ExpressBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(ExpressBean bean) {
                // Cleared before the list check, so any successful fetch counts as a refresh even
                // when nothing is stored.
                PreferenceStore.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", false);
                ExpressModuleManager.getInstance().setForceRequest(false);
                // An empty server list never wipes the stored rows. Local data is rewritten only
                // when the server sends items that differ from what is stored.
                if (ObjectChecks.isNotEmpty(bean.data) && isExpressionListChanged(bean.data)) {
                    ExpressionDao.getInstance().deleteByType(type);
                    List<ExpressionEntity> entities = toEntityList(bean.data);
                    // 倒序后保存
                    Collections.reverse(entities);
                    ExpressionDao.getInstance().saveAll(entities);
                }
                if (callback != null) {
                    callback.onSuccess(bean.data);
                }
                if (view != null) {
                    view.onExpressionsFetched(bean.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        }).executeTask();
    }

    /**
     * Compares the server list with the stored type 2 rows after removing fields that always
     * differ. Empty input or an empty store counts as changed.
     */
    private boolean isExpressionListChanged(List<ExpressionImageInfo> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        List<ExpressionEntity> dbExpressionList = ExpressionDao.getInstance().loadByType(2);
        if (dbExpressionList == null || dbExpressionList.size() == 0) {
            return true;
        }
        // 转json数据会把 为 null 的字段过滤掉
        // 经过 null 值过滤后，表情列表发生改变的地方 => 表情创建时间，更新时间，id
        // 所以重新设置上面这三个值，设置值后判断string 是否相同
        List<ExpressionEntity> oldDataList = (ArrayList<ExpressionEntity>) jsonHelper.fromJson(jsonHelper.toJson(dbExpressionList),
                new TypeToken<List<ExpressionEntity>>() {
                }.getType());
        // The JSON round trip above gives copies, so zeroing fields here does not touch the
        // entities returned by the DAO.
        for (ExpressionEntity entity : oldDataList) {
            entity.set_id(null);
            entity.setCreateTime(0L);
            entity.setUpdateTime(0L);
        }
        // toEntity stamps the current time on both time fields. Without zeroing them and _id, the
        // two JSON strings would never match.
        List<ExpressionEntity> newDataList = toEntityList(list);
        List<ExpressionEntity> newDateList = new ArrayList<>();
        if (newDataList != null) {
            newDateList = (ArrayList<ExpressionEntity>) jsonHelper.fromJson(jsonHelper.toJson(newDataList),
                    new TypeToken<List<ExpressionEntity>>() {
                    }.getType());
            for (ExpressionEntity entity : newDateList) {
                entity.set_id(null);
                entity.setCreateTime(0L);
                entity.setUpdateTime(0L);
            }
        }
        String oldJson = jsonHelper.toJson(oldDataList);
        String newJson = jsonHelper.toJson(newDateList);
        // The string comparison depends on order: the same items in a different order count as a
        // change, e.g. stored [A, B] against server [B, A].
        if (!oldJson.equals(newJson)) {
            return true;
        }
        return false;
    }

    @Override
    public void uploadExpression(String type, ExpressionImageInfo imageInfo) {
        uploadExpressionInfo(type, imageInfo, null);
    }

    /**
     * Builds a custom-type upload from a file name, face id and md5. A blank file name returns
     * without calling the callback.
     */
    public void uploadExpressionFile(String fileName, String faceId, String md5, DataCallback<ExpressionImageInfo> callback) {
        if (StringUtils2.isBlank(fileName)) {
            return;
        }
        ExpressionImageInfo imageInfo = new ExpressionImageInfo();
        // For a full URL, only the part from "expression" onward is kept; a URL without that word
        // is sent as it is.
        if (fileName.startsWith("http") && fileName.contains("expression")) {
            // E.g. a name that starts with http and has "expression" at index 20 keeps only its
            // characters from index 20 on, such as expression/a.png.
            int index = fileName.indexOf("expression");
            Logger2.debug(TAG, "index:" + index);
            Logger2.debug(TAG, "之后:" + fileName.substring(index));
            fileName = fileName.substring(index);
        }
        imageInfo.fileName = fileName;
        imageInfo.faceId = faceId;
        imageInfo.fileMd5 = md5;
        uploadExpressionInfo(TYPE_CUSTOM, imageInfo, callback);
    }

    /**
     * time becomes its string form. fileMd5 and extJson are filled only when the stored extension
     * JSON parses, and fileMd5 is read from its md5 key (an empty string if that key is absent).
     */
    public static ExpressionImageInfo toImageInfo(ExpressionEntity entity) {
        if (entity == null) {
            return null;
        }
        ExpressionImageInfo info = new ExpressionImageInfo();
        info._id = entity.get_id();
        info.faceUrl = entity.getImageUrl();
        info.faceThumbUrl = entity.getImageThumb();
        info.time = String.valueOf(entity.getTime());
        info.faceId = entity.getExpressId();
        info.expressType = entity.getExpressType();
        info.fileName = entity.getFileName();
        if (StringUtils2.isNotEmpty(entity.getExtJson())) {
            try {
                JSONObject jsonObject = new JSONObject(entity.getExtJson());
                info.fileMd5 = jsonObject.optString("md5");
                info.extJson = entity.getExtJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Always sets extJson to a JSON object string, at least {}. Both time stamps get the current
     * time, so converting the same info twice gives entities that differ.
     */
    public static ExpressionEntity toEntity(ExpressionImageInfo imageInfo) {
        if (imageInfo == null) {
            return null;
        }
        ExpressionEntity entity = new ExpressionEntity();
        if(imageInfo._id != null){
            entity.set_id(imageInfo._id);
        }
        entity.setImageUrl(imageInfo.faceUrl);
        entity.setImageThumb(imageInfo.faceThumbUrl);
        if (StringUtils2.isNotEmpty(imageInfo.time)) {
            // time must be a decimal number here, because Long.parseLong throws
            // NumberFormatException otherwise.
            entity.setTime(Long.parseLong(imageInfo.time));
        }
        entity.setExpressId(imageInfo.faceId);
        entity.setExpressType(imageInfo.expressType);
        entity.setCreateTime(System.currentTimeMillis());
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setFileName(imageInfo.fileName);
        if (StringUtils2.isNotEmpty(imageInfo.extJson)) {
            entity.setExtJson(imageInfo.extJson);
        }
        // 其他额外存储
        JSONObject jsonObject;
        if (entity.getExtJson() == null) {
            jsonObject = new JSONObject();
        } else {
            try {
                // If the stored extension text is not valid JSON, it is dropped and replaced by a
                // fresh object that holds only md5.
                jsonObject = new JSONObject(entity.getExtJson());
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = new JSONObject();
            }
        }
        try {
            if (StringUtils2.isNotEmpty(imageInfo.fileMd5)) {
                jsonObject.put("md5", imageInfo.fileMd5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.setExtJson(jsonObject.toString());
        return entity;
    }

    /**
     * Uploads one item: the file name is sent with a leading slash as src_url, together with md5
     * and face id. An item with an empty file name returns without running the task or calling
     * back. On success the returned rows are saved and the first one is read back from the store,
     * so the result carries its local _id.
     */
    public void uploadExpressionInfo(String type, ExpressionImageInfo imageInfo, final DataCallback<ExpressionImageInfo> callback) {
        LinkedList<String> faceIds = new LinkedList<>();
        // 组装表情数据，用于上传
        JSONArray array = new JSONArray();
        if (StringUtils2.isNotEmpty(imageInfo.fileName)) {
            faceIds.add("/" + imageInfo.fileName);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("src_url", "/" + imageInfo.fileName);
                jsonObject.put("file_md5", imageInfo.fileMd5);
                jsonObject.put("e_id", imageInfo.faceId);
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // faceIds only shows that an entry was built; the task is sent the JSON array, not this
        // list.
        if (ObjectChecks.isEmpty(faceIds)) {
            return;
        }
        new ExpressQueryTask(type, array.toString(), new AsyncTaskCallback<ExpressBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(ExpressBean bean) {
                if (ObjectChecks.isEmpty(bean.data)) {
                    return;
                }
                ExpressionDao.getInstance().saveAll(toEntityList(bean.data));
                // Looks up by the first returned face id. A null from the store reaches the
                // callback as onError(null) and the view as onExpressionUploaded(null).
                ExpressionEntity entity = ExpressionDao.getInstance().findByExpressId(bean.data.get(0).faceId);
                ExpressionImageInfo expressionImageInfo = toImageInfo(entity);
                // When a callback is given it takes the result and the view is not told.
                if (callback != null) {
                    if (expressionImageInfo == null) {
                        callback.onError(null);
                    } else {
                        callback.onSuccess(expressionImageInfo);
                    }
                } else if (view != null) {
                    if (expressionImageInfo == null) {
                        view.onExpressionUploaded(null);
                    } else {
                        view.onExpressionUploaded(expressionImageInfo);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // Errors follow the same rule: the callback first, the view only when no callback
                // was passed.
                if(callback != null){
                    callback.onError(error);
                } else if (view != null) {
                    view.onError(error);
                }
            }
        }).executeTask();
    }

    /**
     * Removes items on the server, then in the local store. Unlike the other operations, both the
     * view and the callback are notified, on success and on error.
     */
    public void deleteExpressionsCallback(final List<ExpressionImageInfo> list, final DataCallback<List<ExpressionImageInfo>> callback) {
        LinkedList<String> faceIds = new LinkedList<>();
        final List<Long> ids = new ArrayList<>();
        for (ExpressionImageInfo imageInfo : list) {
            faceIds.add(imageInfo.faceId);
            // Items without a saved _id add no id, and whether any id was collected decides how
            // the local delete works.
            if (imageInfo._id != null) {
                ids.add(imageInfo._id);
            }
        }
        new ExpressBatchQueryTask(faceIds, new AsyncTaskCallback<ExpressBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(ExpressBean bean) {
                // If any item had an _id, only rows with those ids are removed. Otherwise the
                // whole list is converted and deleted as entities.
                if (ObjectChecks.isNotEmpty(ids)) {
                    ExpressionDao.getInstance().deleteByIds(ids);
                } else {
                    ExpressionDao.getInstance().deleteEntities(toEntityList(list));
                }
                if (view != null) {
                    view.onExpressionsUpdated();
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if(callback != null){
                    callback.onError(error);
                }
                if (view != null) {
                    view.onError(error);
                }
            }
        }).executeTask();
    }
}
