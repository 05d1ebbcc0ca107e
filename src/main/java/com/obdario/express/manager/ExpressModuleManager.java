/*
 * Keeps one process-wide in-memory list of custom expression images and coordinates loading,
 * adding and deleting them. The list is filled from ExpressionDao, or replaced by a server fetch
 * when needsRequest() says a refresh is due. Server replacements and successful additions post the
 * same list object on the event bus under EVENT_CODE_0044, and removals do so when the cache was
 * non-empty. An add passes through checkDuplicate (limit and URL check, loading the DB when the
 * cache is empty) and an optional full refetch. It then either downloads the image, flattens it
 * onto white, uploads both files to OSS and registers the result with the server, or registers an
 * existing file directly. Limits and per-screen switches come from the application's expression
 * config.
 */
package com.obdario.express.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.data.db.cache.ExpressionDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.express.presenter.ExpressPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情模块管理类
 */
public class ExpressModuleManager {
    private static final String TAG = "ExpressModuleManager";
    /**
     * 每次获取最大表情数
     */
    private static final int MAX_EXPRESS_NUM = 300;
    /**
     * In-memory cache shared by every method here. The field is never reassigned, so event
     * listeners and getExpressions() callers all hold this same list. New items are inserted at
     * index 0, so the newest comes first.
     */
    private List<ExpressionImageInfo> expressions = new ArrayList<>();
    /**
     * 表情服务端总量最大值
     */
    private int maxNum = 300;
    /**
     * 表情长度最大值
     */
    private int maxSize = 5;
    private ExpressPresenter expressionRepository = new ExpressPresenter();
    /**
     * volatile so that the double-checked locking in getInstance() never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile ExpressModuleManager instance;
    /**
     * Starts true, so needsRequest() returns true whatever the stored flag is, until
     * setForceRequest(false) is called.
     */
    private boolean forceRequest = true;

    public static ExpressModuleManager getInstance() {
        // The outer null test skips the lock once the instance exists; the inner test stops two
        // threads that both saw null from each building a manager.
        if (null == instance) {
            synchronized (ExpressModuleManager.class) {
                if (null == instance) {
                    instance = new ExpressModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 强制请求新的表情列表
     */
    public void setForceRequest(boolean force) {
        forceRequest = force;
    }

    private boolean isForceRequest() {
        return forceRequest;
    }

    public boolean needsRequest() {
        // The persisted flag defaults to true when it was never written, so a fresh install asks
        // the server for the list.
        boolean requestList = PreferenceStore.getInstance().getBoolean4(ExpressSpKeys.SP_KEY_REQUEST_LIST, true);
        return requestList || isForceRequest();
    }

    public boolean isFull() {
        // getMaxNum() reparses the config on every call; for example, with max_num "300", a cache
        // holding 300 items counts as full.
        return expressions.size() >= getMaxNum();
    }

    /**
     * 聊天界面是否启用自定义表情
     */
    public boolean isChatEnabled() {
        // Each enable switch is on only for the exact string "1"; a missing config, a null value
        // or any other string means off.
        if (ApplicationBase.getAfterBean().getExpression_conf()== null) {
            return false;
        }
        String isEnabled = ApplicationBase.getAfterBean().getExpression_conf().getChat_enable();
        return "1".equals(isEnabled);
    }

    /**
     * 房间界面是否启用自定义表情
     */
    public boolean isRoomEnabled() {
        // Same rule as the chat switch: only "1" enables it.
        if (ApplicationBase.getAfterBean().getExpression_conf()== null) {
            return false;
        }
        String isEnabled = ApplicationBase.getAfterBean().getExpression_conf().getRoom_enable();
        return "1".equals(isEnabled);
    }

    /**
     * 家族界面是否启用自定义表情
     */
    public boolean isFamilyEnabled() {
        if (ApplicationBase.getAfterBean().getExpression_conf()== null) {
            return false;
        }
        String isEnabled = ApplicationBase.getAfterBean().getExpression_conf().getFamily_enable();
        return "1".equals(isEnabled);
    }

    /**
     * 刷新表情长度最大值
     */
    public void refreshMaxSize() {
        // Without a config, the previous value (initially 5) is kept but still written to
        // preferences. A non-numeric max_size makes Integer.parseInt throw NumberFormatException.
        if (ApplicationBase.getAfterBean().getExpression_conf() != null) {
            String maxSize = ApplicationBase.getAfterBean().getExpression_conf().getMax_size();
            this.maxSize = Integer.parseInt(maxSize);
        }
        PreferenceStore.getInstance().putInt("common_key_max_express_size",
                this.maxSize);
    }

    public void clear() {
        expressions.clear();
    }

    /**
     * 获取表情服务端总量最大值
     */
    public int getMaxNum() {
        // Falls back to the last parsed value, or to 300 before any config was seen, because each
        // successful parse is stored in the field below.
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return maxNum;
        }
        String maxNum = ApplicationBase.getAfterBean().getExpression_conf().getMax_num();
        // A null or non-numeric max_num throws NumberFormatException here, and that exception also
        // reaches isFull() and checkDuplicate().
        this.maxNum = Integer.parseInt(maxNum);
        return this.maxNum;
    }

    /**
     * 设置请求标识
     *
     * @param enabled true 请求表情列表，false 不请求
     */
    public void setRequestListEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean(ExpressSpKeys.SP_KEY_REQUEST_LIST, enabled);
    }

    /**
     * 删除表情
     *
     * @param faceId 表情对应的id
     */
    public void removeExpression(String faceId) {
        // A blank id returns before any server call is made.
        if (StringUtils2.isBlank(faceId)) {
            return;
        }
        // The delete request carries a one-item list whose only filled field is faceId.
        List<ExpressionImageInfo> expressionImageInfos = new ArrayList<>();
        ExpressionImageInfo expressionImageInfo = new ExpressionImageInfo();
        expressionImageInfo.faceId = faceId;
        expressionImageInfos.add(expressionImageInfo);
        expressionRepository.deleteExpressionsCallback(expressionImageInfos, new DataCallback<List<ExpressionImageInfo>>() {
            @Override
            public void onSuccess(List<ExpressionImageInfo> result) {
                // The cache is pruned only by the items the server returns, through removeAll and
                // the element type's equality. With an empty cache, nothing is removed and no
                // event is posted.
                if (ObjectChecks.isNotEmpty(getInstance().getExpressions())) {
                    getInstance().getExpressions().removeAll(result);
                    EventBusManager.getInstance().sendEvent(
                            new KeyedValue<>("EVENT_CODE_0044", getInstance().getExpressions()));
                }
            }

            // Failures are swallowed: the cache keeps the item and no caller is told.
            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * 添加表情：下载图片后上传
     *
     * @param faceUrl  表情图片地址
     * @param callback 添加结果回调
     */
    public void addExpression(final String faceUrl, final DataCallback<ExpressionImageInfo> callback) {
        try {
            // An empty URL returns silently, and the callback is never invoked.
            if (TextUtils.isEmpty(faceUrl)) {
                return;
            }
            // true covers both a URL already in the cache and a full cache. In the full case,
            // checkDuplicate has already sent error 104 to the callback.
            boolean isDuplicate = checkDuplicate(faceUrl, callback);
            if (isDuplicate) {
                return;
            }
            // When a refresh is due, the whole list (offset 0, up to MAX_EXPRESS_NUM items)
            // replaces the cache before the download starts, so the new item lands on top of
            // server state. A failed fetch drops the add without calling back.
            if (needsRequest()) {
                expressionRepository.fetchExpressionsCallback(2, 0, MAX_EXPRESS_NUM, new DataCallback<List<ExpressionImageInfo>>() {
                    @Override
                    public void onSuccess(List<ExpressionImageInfo> imageInfoList) {
                        replaceExpressions(imageInfoList);
                        downloadExpressionImage(faceUrl, callback);
                    }

                    @Override
                    public void onError(ApiError error) {

                    }
                });
            } else {
                downloadExpressionImage(faceUrl, callback);
            }
        } catch (Exception e) {
            // Exceptions thrown synchronously in this method, such as NumberFormatException from
            // getMaxNum(), are reported here instead of propagating. The callback is not told.
            BuglyHelper.reportHint("闪萌收藏", "添加闪萌异常：" + e.getLocalizedMessage());
        }

    }

    /**
     * The limit is checked only when the cache is not empty. When it is empty, the cache is loaded
     * from the database first and the checks then run on what was loaded.
     */
    private boolean checkDuplicate(String faceUrl, DataCallback<ExpressionImageInfo> callback) {
        boolean isDuplicate = false;
        // The limit and duplicate checks run only on a non-empty cache. For example, maxNum 300
        // with 300 cached items sends ApiError 104 and returns true without scanning any URLs.
        if (ObjectChecks.isNotEmpty(expressions)) {
            if (isFull()) {
                if (callback != null) {
                    callback.onError(new ApiError(ExpressKeys.ErrorCodes.ERROR_LIMIT_REACHED, ""));
                }
                return true;
            }
            for (ExpressionImageInfo info : expressions) {
                // Exact string match on faceUrl, so the same image under a different URL passes
                // this check; containsFileMd5 compares by hash instead.
                if (info.faceUrl.equals(faceUrl)) {
                    isDuplicate = true;
                    break;
                }
            }
        } else {
            // Empty cache: the type 2 rows are loaded from the DB and the check recurses. The
            // recursion stops after one step because the cache is now non-empty. If the DB is
            // empty too, the method returns false without any limit check.
            List<ExpressionEntity> list = ExpressionDao.getInstance().loadByType(2);
            if (ObjectChecks.isNotEmpty(list)) {
                expressions.clear();
                for (ExpressionEntity expression : list) {
                    expressions.add(ExpressPresenter.toImageInfo(expression));
                }
                return checkDuplicate(faceUrl, callback);
            }
        }
        // 是否已添加过此表情
        if (isDuplicate) {
            // The toast is shown only for a real duplicate, because the full case returned
            // earlier.
            ToastUtil.show("已添加过该表情");
        }
        return isDuplicate;
    }

    /**
     * Registers an already available file with the server through the presenter. On success, it
     * puts the returned item first in the cache, posts the list and forwards the result.
     */
    private void saveExpression(String faceUrl, String thumbPath, String fileMd5, DataCallback<ExpressionImageInfo> callback) {
        expressionRepository.uploadExpressionFile(faceUrl, thumbPath, fileMd5, new DataCallback<ExpressionImageInfo>() {
            @Override
            public void onSuccess(ExpressionImageInfo result) {
                expressions.add(0, result);
                EventBusManager.getInstance().sendEvent(
                        new KeyedValue<>("EVENT_CODE_0044", expressions));
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                // An error reaches the callback only when it is non-null and has a non-empty
                // message; otherwise the caller never hears back.
                if (error != null && StringUtils2.isNotEmpty(error.getMsg())) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    private void downloadExpressionImage(String expressionUrl, DataCallback<ExpressionImageInfo> callback) {
        // Downloads to a local file, hashes that file, decodes it as a bitmap, flattens it onto
        // white, saves a JPEG and then uploads. A failed download, a missing file or a failed
        // decode ends the chain with no callback.
        ImageLoadHelper.getInstance().downloadToFile(expressionUrl, new ImageDownloadListener<File>() {
            @Override
            public void onLoadingComplete(String imageUri, File thumbPath, View view) {
                if (null != thumbPath && thumbPath.exists()) {
                    Logger2.debug(TAG, "filePath==" + thumbPath.getAbsolutePath());
                    //文件对应的md5值
                    String md5 = FileStorageUtils.getFileMd5(new File(thumbPath.getAbsolutePath()));
                    ImageLoadHelper.getInstance().downloadBitmap(thumbPath.getAbsolutePath(), new ImageDownloadListener<Bitmap>() {
                        @Override
                        public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                            Logger2.debug(TAG, "downloadOnlyImageToBitmap 下载完成_imageUri==" + imageUri);
                            // The file name is the current millisecond inside
                            // FileManager.imagesDir, so each add writes a new file.
                            String targetPath = FileManager.imagesDir + "/" + System.currentTimeMillis() + ".jpg";
                            File file = new File(targetPath);
                            if (null != loadedImage) {
                                // JPEG has no alpha channel, so the image is drawn over a white
                                // ARGB_8888 canvas of the same size, and transparent areas come
                                // out white.
                                Bitmap newBitmap = Bitmap.createBitmap(loadedImage.getWidth(), loadedImage.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(newBitmap);
                                canvas.drawColor(Color.WHITE);
                                canvas.drawBitmap(loadedImage, 0, 0, null);
                                PictureFileUtils.saveBitmapFile(newBitmap, file);
                            }
                            if (file.exists()) {
                                // Argument order matters: the white-flattened JPEG becomes
                                // uploadExpression's thumbPath, and the downloaded file becomes
                                // its filePath.
                                uploadExpression(file.getAbsolutePath(), thumbPath.getAbsolutePath(), md5, callback);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {

                        }
                    });
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }
        });
    }

    /**
     * 添加表情：使用已有的文件信息，不再下载图片
     */
    public void addExpression(String faceUrl, String thumbPath, String fileMd5, DataCallback<ExpressionImageInfo> callback) {
        // Same flow as the URL overload, but there is no empty-URL guard and no try/catch. The
        // given thumbPath and fileMd5 go straight to saveExpression, skipping the download and the
        // OSS upload.
        boolean isDuplicate = checkDuplicate(faceUrl, callback);
        if (isDuplicate) {
            return;
        }
        if (needsRequest()) {
            expressionRepository.fetchExpressionsCallback(2, 0, MAX_EXPRESS_NUM, new DataCallback<List<ExpressionImageInfo>>() {
                @Override
                public void onSuccess(List<ExpressionImageInfo> result) {
                    replaceExpressions(result);
                    saveExpression(faceUrl, thumbPath, fileMd5, callback);
                }

                @Override
                public void onError(ApiError error) {

                }
            });
        } else {
            saveExpression(faceUrl, thumbPath, fileMd5, callback);
        }
    }

    /**
     * 上传表情：先把原图和缩略图上传到阿里云OSS，再把表情信息提交到服务端
     */
    private void uploadExpression(final String thumbPath, final String filePath, final String fileMd5, final DataCallback<ExpressionImageInfo> callback) {
        //生成OSS上的存储路径
        String imageUrl = AliOssHelper.getInstance().buildObjectKey("expression", filePath);
        //直接上传到阿里云
        AliOssHelper.getInstance().upload("type_expression", imageUrl, filePath, new AliOssHelper.UploadCallback() {
            // The object key is built from filePath, the downloaded original. The thumbnail is
            // uploaded under that key plus ".thumb.jpg", and only after the original upload
            // succeeds.
            @Override
            public void onSuccess(String url, String localPath, String objectKey) {
                // Only fileName (the original's object key) and fileMd5 are filled in before the
                // info is submitted.
                final ExpressionImageInfo info = new ExpressionImageInfo();
                info.fileName = objectKey;
                //文件原md5值
                info.fileMd5 = fileMd5;
                //缩略图在阿里云上的存储路径
                String thumbUrl = imageUrl + ".thumb.jpg";
                //上传缩略图到阿里云
                AliOssHelper.getInstance().upload("type_expression", thumbUrl, thumbPath, new AliOssHelper.UploadCallback() {
                    // The url and objectKey parameters here shadow the outer ones; info already
                    // holds the original's key.
                    @Override
                    public void onSuccess(String url, String localPath, String objectKey) {
                        // The server registration runs only after both uploads succeed. The result
                        // is inserted first in the cache, the list is posted, and the callback is
                        // notified.
                        expressionRepository.uploadExpressionInfo("1", info, new DataCallback<ExpressionImageInfo>() {
                            @Override
                            public void onSuccess(ExpressionImageInfo result) {
                                ExpressModuleManager.getInstance().getExpressions().add(0,result);
                                EventBusManager.getInstance().sendEvent(
                                        new KeyedValue<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onError(ApiError error) {
                                if (error != null && StringUtils2.isNotEmpty(error.getMsg())) {
                                    if (callback != null) {
                                        callback.onError(error);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String localPath, String error) {
                        // A failed thumbnail upload shows a network toast, but the callback is not
                        // called.
                        ToastUtil.show("表情添加失败，请检查网络");
                    }
                });
            }

            // A failed upload of the original is silent, and the thumbnail is never attempted.
            @Override
            public void onFailure(String localPath, String error) {

            }
        });
    }


    /**
     * Returns the live cache list, not a copy. The upload and removal paths mutate the cache
     * through it, and any caller that changes it changes the shared state.
     */
    public List<ExpressionImageInfo> getExpressions() {
        if (ObjectChecks.isEmpty(expressions)) {
            for (ExpressionImageInfo info : expressions) {
                Logger2.debug(TAG,"id:"+ info._id + "," + info.faceUrl);
            }
        }
        return expressions;
    }

    /**
     * 加载表情数据：先从本地数据库读取，需要时再请求服务端
     */
    public void refreshExpressions() {
        // 如果已加载，则不需要重新加载
        if (ObjectChecks.isNotEmpty(expressions)) {
            // An already loaded cache is not reloaded; it stays as it is until clear() or
            // replaceExpressions() is called.
            return;
        }

        if (needsRequest()) {
            // The DB rows are loaded first so the cache has content right away, and the server
            // list replaces them on success. Only that replacement posts an event; a failed fetch
            // leaves the DB copy in place.
            List<ExpressionEntity> list = ExpressionDao.getInstance().loadByType(2);
            if (ObjectChecks.isNotEmpty(list)) {
                expressions.clear();
                for (ExpressionEntity expression : list) {
                    expressions.add(ExpressPresenter.toImageInfo(expression));
                }
            }
            expressionRepository.fetchExpressionsCallback(2, 0, MAX_EXPRESS_NUM, new DataCallback<List<ExpressionImageInfo>>() {
                @Override
                public void onSuccess(List<ExpressionImageInfo> result) {
                    replaceExpressions(result);
                }

                @Override
                public void onError(ApiError error) {

                }
            });
        } else {
            // No refresh is due, so the DB is the only source, and no event is posted.
            List<ExpressionEntity> list = ExpressionDao.getInstance().loadByType(2);
            if (ObjectChecks.isNotEmpty(list)) {
                expressions.clear();

                for (ExpressionEntity expression : list) {
                    expressions.add(ExpressPresenter.toImageInfo(expression));
                    Logger2.debug(TAG,"EX:"+ expression.getExpressId() + "," + expression.get_id());
                }
            }
        }
    }

    public void replaceExpressions(List<ExpressionImageInfo> infoList) {
        // The cache is cleared even for a null or empty list, and the event always fires, so
        // listeners may receive an empty list.
        expressions.clear();

        if (ObjectChecks.isNotEmpty(infoList)) {
            expressions.addAll(infoList);
        }
        EventBusManager.getInstance().sendEvent(
                new KeyedValue<>("EVENT_CODE_0044", expressions));
    }

    //根据图片的md5值，判断图片是否存在
    public boolean containsFileMd5(String sourceFileMd5) {
        // An empty hash or an empty cache gives false; otherwise a linear scan compares fileMd5
        // for exact equality.
        if (StringUtils2.isNotEmpty(sourceFileMd5) && ObjectChecks.isNotEmpty(getInstance().getExpressions())) {
            for (ExpressionImageInfo temp : getInstance().getExpressions()) {
                if (sourceFileMd5.equals(temp.fileMd5)) {
                    return true;
                }
            }

        }
        return false;
    }


}
