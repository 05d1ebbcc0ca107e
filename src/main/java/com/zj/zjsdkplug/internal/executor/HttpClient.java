/*
 * Sends the SDK's network tasks to one of two thread pools: a cached pool for configuration,
 * verification, trade and ad requests, and a bounded log pool that wraps report maps in LogRequest
 * tasks. Each configuration and speaker-configuration request first checks a flag in
 * ReportConfigStore. When requests are disabled, the request fails through its own onFailure
 * instead of being queued. The static accessors on Holder, Companion, InstanceHolder and
 * HttpClient all return the same Holder.INSTANCE.
 */
package com.zj.zjsdkplug.internal.executor;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.request2.ConfigVersionRequest;
import com.zj.zjsdkplug.internal.request2.IncentiveVerifyRequest;
import com.zj.zjsdkplug.internal.request2.LogRequest;
import com.zj.zjsdkplug.internal.request2.SdkConfigRequest;
import com.zj.zjsdkplug.internal.request2.SpeakerConfigRequest;
import com.zj.zjsdkplug.internal.request2.ThreadHelper;
import com.zj.zjsdkplug.internal.request2.TradeRequest;
import com.zj.zjsdkplug.internal.util.NamedThreadFactory;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求执行类, 用于SDK配置以及日志上报等请求的线程调度
 */
public class HttpClient {
    /**
     * 普通类型任务, 使用缓存线程池
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("common"));
    /**
     * 日志线程池, 核心线程5, 最大线程30, 队列容量30, 队列已满时丢弃任务
     */
    public final Executor logExecutor;


    public HttpClient() {
        // The queue is bounded at 30 so that the pool grows past its 5 core threads. An unbounded
        // queue would never fill, and the pool would stay at 5 threads.
        LinkedBlockingDeque<Runnable> workQueue2 = new LinkedBlockingDeque<>(30);
        // Traced with these numbers, the first 5 tasks get core threads and the next 30 wait in
        // the queue. Tasks 36 to 60 start extra threads up to 30. While all of those are busy,
        // task 61 is silently dropped. Idle threads above the core 5 end after 10 seconds.
        logExecutor = new ThreadPoolExecutor(5, 30, 10, TimeUnit.SECONDS,
                workQueue2,
                new NamedThreadFactory("log"),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Each typed overload, like the Runnable one, passes the task to the cached pool. That pool
     * starts it on an idle thread or creates a new one, so these tasks are not limited the way log
     * tasks are.
     */
    public void execute(ThreadHelper threadHelper){
        executor.execute(threadHelper);
    }

    public void execute(IncentiveVerifyRequest verifyRequest){
        executor.execute(verifyRequest);
    }

    public void execute(TradeRequest verifyRequest){
        executor.execute(verifyRequest);
    }

    public void execute(Runnable verifyRequest){
        executor.execute(verifyRequest);
    }

    /**
     * 日志请求放入日志线程池执行, 队列已满时丢弃
     * @param map
     */
    public void logAsync(HashMap<String, Object> map){
        logExecutor.execute(new LogRequest(map));
    }

    /** an ad event report: sent on the log pool like the other logs */
    public void report(HashMap<String, Object> map){
        // Ad event reports go through logAsync, so they share the log pool's limit and can be
        // dropped under the same load.
        logAsync(map);
    }

    /** a placement's configuration request */
    public void request(com.zj.zjsdkplug.internal.request.AdRequest adRequest){
        // Ad configuration requests run on the common pool, not the log pool, so a full log queue
        // never drops them.
        executor.execute(adRequest);
    }


    public void executeIfAvailable(SdkConfigRequest sdkConfigRequest){
        // The failure callback runs at once on the caller's thread, with code 990004 and a null
        // throwable. The request is then never executed.
        if (ConfigRepository.HttpClientHolder.ReportConfigStore.getInstance().isRequestDisabled()) {
            // 不可请求时直接回调错误
            sdkConfigRequest.onFailure(990004, "", null);
            return;
        }
        executor.execute(sdkConfigRequest);
    }

    public void executeIfAvailable(ConfigVersionRequest configVersionRequest){
        if (ConfigRepository.HttpClientHolder.ReportConfigStore.getInstance().isRequestDisabled()) {
            // 不可请求时直接回调错误
            configVersionRequest.onFailure(990004, "", null);
            return;
        }
        executor.execute(configVersionRequest);
    }


    public void executeIfReady(SpeakerConfigRequest sdkConfigRequest){
        // This checks a separate speaker flag, so speaker configuration can be blocked while SDK
        // configuration still runs, and the reverse.
        if (ConfigRepository.HttpClientHolder.ReportConfigStore.getInstance().isSpeakerRequestDisabled()) {
            // 不可请求时直接回调错误
            sdkConfigRequest.onFailure(990004, "", null);
            return;
        }
        executor.execute(sdkConfigRequest);
    }
    /**
     * 请求结果回调
     * @param <T>
     */
    public interface ResponseCallback<T> {
        /**
         * 请求成功回调
         * @param obj
         */
        void onSuccess(T obj);

        /**
         * 请求失败回调
         * @param code                  错误码
         * @param msg                   错误描述文案
         * @param throwable             异常, 可能为空
         */
        void onFailure(int code, String msg, @Nullable Throwable throwable);
    }

    public static class Holder {
        /**
         * The JVM creates INSTANCE when Holder is first used, which makes creation lazy and runs
         * it once.
         */
        public static final HttpClient INSTANCE = new HttpClient();

        public static HttpClient getInstance() {
            return INSTANCE;
        }

        public static HttpClient get() {
            return INSTANCE;
        }
    }

    /**
     * Companion and InstanceHolder delegate here, so every static path returns the same object.
     */
    public static HttpClient getInstance() {
        return Holder.getInstance();
    }

    /** 单例的另一种取法 ({@code HttpClient.Companion.getInstance()}) */
    public static final class Companion {
        public static HttpClient getInstance() {
            return HttpClient.getInstance();
        }
    }

    /** 单例的另一种取法 ({@code HttpClient.InstanceHolder.getInstance()}) */
    public static final class InstanceHolder {
        public static HttpClient getInstance() {
            return HttpClient.getInstance();
        }
    }
}
