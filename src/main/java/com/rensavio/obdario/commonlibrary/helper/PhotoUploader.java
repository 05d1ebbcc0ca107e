/*
 * Uploads a batch of photos in parallel on a fixed thread pool and reports each result, then a
 * summary, to one UploadListener. uploadAll resets the tallies, sizes the pool, stamps each photo
 * with its list index and submits one UploadTask per photo. A task uploads through the
 * ARouter-resolved module service, fakes a two-second upload when simulate is set, or reports
 * cancellation. Every outcome is posted as a Message to the handler, which updates the result
 * lists and pendingCount on its own thread and, when the count reaches zero, sorts, calls
 * onEndUpload and clears the lists. As a lazily created singleton, all these fields are shared by
 * every caller.
 */
package com.rensavio.obdario.commonlibrary.helper;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoUploader {

    public static final String TAG = "c";
    /**
     * Message codes for the handler; WHAT_START is the only one that leaves pendingCount
     * unchanged.
     */
    public static final int WHAT_START = 0;
    public static final int WHAT_SUCCESS = 1;
    public static final int WHAT_FAILED = 2;
    public static final int WHAT_CANCELLED = 3;
    public static final int RETRY_LIMIT = 5;
    public static final int BATCH_SIZE = 6;

    private static volatile PhotoUploader instance;
    /**
     * Example: with 8 available processors this is 8 × 3 + 2 = 26 threads; uploadAll caps the pool
     * at this value.
     */
    private static final int DEFAULT_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 3 + 2;//CPU颗数的3倍+2
    public static boolean simulate = false;
    private ExecutorService executor;
    private UploadListener listener;
    /**
     * Photos of the current batch not yet reported as succeeded, failed or cancelled; set by
     * uploadAll and decremented on the handler's thread.
     */
    private int pendingCount = 0;
    private List<PhotoBean> successList = new ArrayList<>();//成功
    private List<PhotoBean> failedList = new ArrayList<>();//失败
    private List<PhotoBean> skippedList = new ArrayList<>();//跳过
    private List<PhotoBean> allPhotos = new ArrayList<>();//全部
    private int poolSize = DEFAULT_POOL_SIZE;


    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first creates the singleton, and all messages below are processed there one at a time.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_START:
                    // Each branch does its bookkeeping only while a listener is set, so a message
                    // arriving after the listener is cleared neither records the photo nor changes
                    // pendingCount.
                    if (listener != null) {
                        int flag = msg.arg1;
                        PhotoBean obj = (PhotoBean) msg.obj;
                        skippedList.add(obj);
                        listener.onUploadSkipped(flag, obj);
                    }
                    break;
                case WHAT_SUCCESS:
                    if (listener != null) {
                        int flag = msg.arg1;
                        PhotoBean obj = (PhotoBean) msg.obj;
                        successList.add(obj);
                        pendingCount--;
                        listener.onUploadCompleted(flag, obj);
                    }
                    break;
                case WHAT_FAILED:
                    if (listener != null) {
                        int flag = msg.arg1;
                        PhotoBean obj = (PhotoBean) msg.obj;
                        failedList.add(obj);
                        pendingCount--;
                        listener.onUploadFailed(flag, obj);
                    }
                    break;
                case WHAT_CANCELLED:
                    if (listener != null) {
                        int flag = msg.arg1;
                        PhotoBean obj = (PhotoBean) msg.obj;
                        failedList.add(obj);
                        pendingCount--;
                        listener.onUploadCancelled(flag, obj);
                    }
                    break;
                default:
                    break;
            }

            //所有的照片都结束
            if (pendingCount == 0) {
                if (listener != null) {
                    sortByFlag(skippedList);//跳过
                    sortByFlag(successList);//成功
                    cancelled = true;
                    // The listener receives the live lists, which are cleared right after it
                    // returns, so it must copy any it keeps; failedList stays in completion order,
                    // and allPhotos is kept until the next uploadAll.
                    listener.onEndUpload(allPhotos, successList, failedList);
                    successList.clear();
                    skippedList.clear();
                    failedList.clear();
                    // With false the pool and listener stay in place; only stopExecutor(true)
                    // shuts the pool down.
                    stopExecutor(false);

                }
            }
        }
    };

    /**
     * Sorts in place by upload_flag ascending with an exchange sort of O(n²) comparisons; e.g.
     * flags 2,0,1 become 0,2,1 then 0,1,2, restoring input order.
     */
    private void sortByFlag(List<PhotoBean> skippedList2) {
        int n = skippedList2.size();
        for (int j = 0; j < n - 1; j++) {
            for (int k = j + 1; k < n; k++) {
                if (skippedList2.get(j).upload_flag > skippedList2.get(k).upload_flag) {//大的放后面 小的放前面
                    PhotoBean ex = skippedList2.get(j);
                    skippedList2.set(j, skippedList2.get(k));
                    skippedList2.set(k, ex);
                }
            }
        }
    }

    private boolean cancelled = false;
    private IObdarioModuleSeivice moduleService = (IObdarioModuleSeivice) ARouter.getInstance()
            .build("/app/ObdarioModuleServiceImple")
            .navigation();


    protected PhotoUploader() {
    }

    public static PhotoUploader getInstance() {
        if (instance == null) {
            synchronized (PhotoUploader.class) {
                if (instance == null) {
                    instance = new PhotoUploader();
                }
            }
        }
        return instance;
    }


    /**
     * An existing pool is reused, so a new poolSize only takes effect after stopExecutor(true) has
     * discarded the old pool; cancelled is cleared either way.
     */
    private void createExecutor() {
        if (null == executor) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
        cancelled = false;
    }

    /**
     * Also drops the listener, so the handler skips all bookkeeping until uploadAll sets a new
     * one.
     */
    private void shutdownExecutor() {
        if (null != executor) {
            executor.shutdown();
        }
        executor = null;
        listener = null;
    }

    private void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }


    public UploadListener getListener() {
        return listener;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void stopExecutor(boolean flag) {
        if (flag) {
            shutdownExecutor();
        }
    }

    private void uploadOnline(final String url, final int flag, final PhotoBean photo) {
        Logger2.debug(TAG, "UploadApi ---- thread" + ActivityUtils.isMainThread());
        // A missing local file fails at once without calling the service; success reports the bean
        // the service returns, failure reports the original photo.
        String path = photo.getLocalPath();
        if (!FileStorageUtils.fileExists(path)) {
            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, flag, flag, photo));
            return;
        }
        moduleService.uploadPhoto(url, path, new DataCallback<PhotoBean>() {
            @Override
            public void onSuccess(PhotoBean newPhoto) {
                handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, flag, flag, newPhoto));
            }

            @Override
            public void onError(ApiError error) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, flag, flag, photo));
            }
        });
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void uploadAll(String url, List<PhotoBean> photoList, UploadListener imageUploadingListener) {
        // reset runs before the null check, so a null listener still wipes any batch in progress
        // before the exception; an empty list then returns without any callback.
        reset();
        if (imageUploadingListener == null) {
            throw new IllegalArgumentException("You must to implement imageUploadingListener!");
        }
        if (ObjectChecks.isEmpty(photoList)) return;
        listener = imageUploadingListener;
        // 设置线程池的数量
        Log.e(TAG, "初始化 poolcount=" + DEFAULT_POOL_SIZE);
        // The pool size is the smaller of the batch size and DEFAULT_POOL_SIZE, e.g. 4 photos on
        // an 8-processor device give 4 threads, 40 photos give 26.
        if (photoList.size() < DEFAULT_POOL_SIZE) {
            poolSize = photoList.size();
        } else {
            poolSize = DEFAULT_POOL_SIZE;
        }
        createExecutor();
        // Set before any task is submitted, so no completion message sees a count smaller than the
        // batch.
        pendingCount = photoList.size();
        allPhotos.clear();
        allPhotos.addAll(photoList);
        Log.e(TAG, "最终 poolcount=" + poolSize + "总共需要上传" + pendingCount + "张图片,cancelTask:" + cancelled);
        listener.onStartUpload(photoList);
        for (int i = 0; i < photoList.size(); i++) {
            Logger2.info(TAG, "进来没有");
            Runnable task = new UploadTask(url, i, photoList.get(i));
            if (executor != null) {
                executor.execute(task);
                // Sleeps 100 ms on the calling thread after each submission, so 10 photos block
                // the caller for about a second.
                SystemClock.sleep(100);
            } else {
                Logger2.info(TAG, "executorService为空啊");
            }
        }
    }

    /**
     * 单张上传，也走上面那个方法
     */
    public void uploadSingle(String url, PhotoBean photoBean, UploadListener uploadListener) {
        List<PhotoBean> photoList = new ArrayList<>();
        photoList.add(photoBean);
        uploadAll(url, photoList, uploadListener);
    }

    public void setPoolSize(int count) {
        if (count <= count) {
            this.poolSize = count;
        }
    }

    /**
     * 单张图片上传
     */
    private void uploadPhoto(String url, final int flag, final PhotoBean photo) {

        // Posts WHAT_START, then WHAT_SUCCESS after sleeping two seconds on the pool thread; the
        // start message files the photo under skipped, and only the success message counts down.
        if (simulate) {// 测试数据
            Message message = handler.obtainMessage();
            message.arg1 = flag;//下标
            message.obj = photo;
            message.what = WHAT_START;
            handler.sendMessage(message);
            Logger2.info(TAG, flag + "--开始上传中...");
            SystemClock.sleep(2000);
            Logger2.info(TAG, flag + "--上传完成...");
            Message message2 = handler.obtainMessage();
            message2.arg1 = flag;//下标
            message2.obj = photo;
            message2.what = WHAT_SUCCESS;
            handler.sendMessage(message2);
        } else {
            uploadOnline(url, flag, photo);
        }
    }

    /**
     * Inner class, so cancelled and handler are the enclosing singleton's fields.
     */
    public class UploadTask implements Runnable {
        String photoPath;
        int index = 0;
        PhotoBean photo;

        public UploadTask(String photoPath, int index, PhotoBean photo) {
            this.photoPath = photoPath;
            this.index = index;
            this.photo = photo;
            // Writes the list index into the photo itself, which sortByFlag later orders by; the
            // messages' flag arguments carry the same index.
            photo.upload_flag = index;
        }

        /**
         * 已过期，请直接调用 {@link PhotoUploader#setCancelled(boolean)}
         */
        @Deprecated
        public void cancel(boolean cancelled) {
            setCancelled(cancelled);
            Logger2.info(TAG, "取消任务");
        }

        @Override
        public void run() {
            Logger2.info(TAG, "UploadRunnable run:" + cancelled);
            // A task cancelled before it runs sends a cancel message, so pendingCount still
            // counts down for it.
            if (!cancelled) {
                Logger2.info(TAG,
                        "单个图片 位置：flag=" + index + "   确认图片sd_path=" + photo.getPath());
                uploadPhoto(photoPath, index, photo);
            } else {
                handler.sendMessage(handler.obtainMessage(WHAT_CANCELLED, index, index, photo));
            }
        }
    }

    /**
     * When set true, tasks that have not started yet post WHAT_CANCELLED instead of uploading,
     * while uploads already under way still finish.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void reset() {
        pendingCount = 0;
        successList.clear();
        skippedList.clear();
        failedList.clear();
    }

    /**
     * All callbacks run on the handler's thread; photos passed to onUploadCancelled also appear in
     * the failed list given to onEndUpload.
     */
    public interface UploadListener {

        //开始
        void onStartUpload(List<PhotoBean> photoList);

        //总结束
        void onEndUpload(List<PhotoBean> list, List<PhotoBean> successList, List<PhotoBean> failedList);

        //失败结束
        void onUploadFailed(int flag, PhotoBean obj);

        //部分结束
        void onUploadCancelled(int flag, PhotoBean obj);

        //成功结束
        void onUploadCompleted(int flag, PhotoBean obj);

        //跳过
        void onUploadSkipped(int flag, PhotoBean obj);
    }
}
