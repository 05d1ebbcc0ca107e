/*
 * Holds two process-wide flags in one eagerly created singleton; the private constructor makes
 * getInstance the only way to reach them.
 */
package com.obdario.marriage.constant;

/**
 * 征婚发布的进行状态（进程内）：submitting 为一次发布正在上传/提交，
 * submitted 为上一次发布已交给服务端（之后不再把提交缓存转成草稿）。
 */
public class DartCacheManager {

    private static final DartCacheManager INSTANCE = new DartCacheManager();

    /**
     * volatile makes a flag set on one thread visible to reads on any other thread at once. Both
     * flags start false and change only through their setters.
     */
    private volatile boolean submitting;
    private volatile boolean submitted;

    private DartCacheManager() {
    }

    public static DartCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isSubmitting() {
        return submitting;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
