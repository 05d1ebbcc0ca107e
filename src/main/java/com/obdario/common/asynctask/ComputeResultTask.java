package com.obdario.common.asynctask;

/**
 * 计算结果任务
 */
public abstract class ComputeResultTask<T> extends SafeAsyncTask<Object, Object, T> {

    /**
     * Final so subclasses supply only computeResult(); the params passed to execute are ignored.
     */
    @Override
    protected final T executeInBackground(Object... params) throws Exception {
        return computeResult();
    }

    /**
     * 该方法在{@link #executeInBackground(Object[])}调用，用于计算结果
     *
     * @return computed result
     * @throws Exception If computation fails
     */
    protected abstract T computeResult() throws Exception;
}
