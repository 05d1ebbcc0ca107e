/*
 * Runs work on background threads and delivers progress and results on the main thread. A task
 * moves from PENDING to RUNNING in executeOnExecutor, where onPreExecute runs on the caller's
 * thread and the FutureTask wrapping worker is handed to an executor. The worker calls
 * doInBackground on a pool thread and posts the result through the shared static handler; if the
 * task was cancelled before the worker ran, the future's done hook posts null instead. The handler
 * then calls finish, which picks onPostExecute or onCancelled from the cancelled flag, notifies
 * the TaskCallback and marks the task FINISHED. Each instance executes at most once.
 */
package com.rensavio.obdario.commonlibrary.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public abstract class AsyncTask<Params, Progress, Result> {
    private static final String TAG = "AsyncTask";
    private static final int CORE_POOL_SIZE;
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static final ThreadFactory THREAD_FACTORY;
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE;
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;
    public static final Executor SERIAL_EXECUTOR;
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    /**
     * Created in the static initializer and bound to the main looper in both branches, so
     * onProgressUpdate and finish run on the main thread whichever thread loads the class.
     */
    protected static AsyncTask.InternalHandler sHandler;
    /**
     * Executor used by execute and executeRunnable; volatile so a change from setDefaultExecutor
     * is seen by later calls on any thread. It starts as THREAD_POOL_EXECUTOR.
     */
    private static volatile Executor sDefaultExecutor;
    /**
     * Set by cancel before the future is cancelled; finish reads it to choose onCancelled over
     * onPostExecute, and publishProgress stops posting once it is set.
     */
    private final AtomicBoolean cancelled;
    /**
     * Set as the worker starts, so the future's done hook does not post a second result for a task
     * whose worker already posted one.
     */
    private final AtomicBoolean taskInvoked;
    private final AsyncTask.WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;
    private volatile AsyncTask.Status status;
    private AsyncTask.TaskCallback callback;
    private static int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    protected abstract Result doInBackground(Params... params) throws JSONException;

    /**
     * Called by the worker rather than doInBackground directly, so a subclass can override it to
     * wrap doInBackground.
     */
    protected Result doInBackground2(Params... params) throws JSONException {
        return doInBackground(params);
    }

    /**
     * Runs on the pool thread: it wraps the result with this task as a one-element array, sends
     * MESSAGE_POST_RESULT to sHandler, and returns the result so it also becomes the future's
     * value.
     */
    private Result postResult(Result result) {
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTask.AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Posts only when the worker never started, which happens when the task is cancelled before
     * the executor runs it; otherwise the worker has already posted.
     */
    private void postResultIfNotInvoked(Result result) {
        boolean wasTaskInvoked = this.taskInvoked.get();
        if(!wasTaskInvoked) {
            this.postResult(result);
        }

    }

    public AsyncTask() {
        this.status = AsyncTask.Status.PENDING;
        this.cancelled = new AtomicBoolean();
        this.taskInvoked = new AtomicBoolean();
        // Runs on a pool thread; params is assigned by executeOnExecutor before the future is
        // submitted.
        this.worker = new AsyncTask.WorkerCallable<Params, Result>() {
            public Result call() throws Exception {
                AsyncTask.this.taskInvoked.set(true);
                // Priority 10 is Android's background thread priority, lower than the default of
                // 0.
                android.os.Process.setThreadPriority(10);
                return AsyncTask.this.postResult(AsyncTask.this.doInBackground2(this.params));
            }
        };
        this.future = new FutureTask<Result>(this.worker) {
            // Runs on whichever thread completes or cancels the future; get() does not block here
            // because the future is already done.
            protected void done() {
                try {
                    AsyncTask.this.postResultIfNotInvoked(this.get());
                } catch (InterruptedException interruptedException) {
                    Log.w("AsyncTask", interruptedException);
                } catch (ExecutionException executionException) {
                    // An exception thrown by doInBackground is rethrown unchecked on the thread
                    // running the future, so it never reaches finish.
                    throw new RuntimeException("An error occured while executing doInBackground()", executionException.getCause());
                } catch (CancellationException cancellationException) {
                    // A cancelled future has no value; null is posted if the worker never ran, so
                    // finish still calls onCancelled.
                    AsyncTask.this.postResultIfNotInvoked((Result)null);
                }

            }
        };
    }

    /**
     * Touching sHandler forces the static initializer to run; the returned looper is discarded.
     */
    public static void prepareHandlerLooper() {
        sHandler.getLooper();
    }

    /**
     * All the execute-style entry points end here and use the default executor current at call
     * time. Example: after setDefaultExecutor(SERIAL_EXECUTOR), start(...) runs through
     * SerialExecutor.
     */
    public final AsyncTask<Params, Progress, Result> execute2(Params... params) {
        return AsyncTask.this.executeOnExecutor(sDefaultExecutor, params);
    }

    public AsyncTask<Params, Progress, Result> execute(Params... params) {
        return execute2(params);
    }

    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return execute(params);
    }

    public final AsyncTask<Params, Progress, Result> startTask(Params... params) {
        return execute(params);
    }

    /** execute under the name some callers use (e.g. task.request(new String[]{...})). */
    public void request(Params... params) {
        execute(params);
    }

    /** execute under the name many callers use (e.g. task.start(new String[]{...})). */
    public void start(Params... params) {
        execute(params);
    }

    public final AsyncTask.Status getStatus() {
        return this.status;
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    /**
     * Runs a plain Runnable under SerialExecutor's concurrency cap, with no task lifecycle or
     * handler messages.
     */
    public static void executeSerially(Runnable runnable) {
        SERIAL_EXECUTOR.execute(runnable);
    }

    /** Runs on the thread pool, beside other running tasks. */
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        return AsyncTask.this.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnSerialExecutor(Params... params) {
        return AsyncTask.this.executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onFinished() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * The default cancelled hook runs onFinished, while onPostExecute does not, so a subclass that
     * overrides onCancelled without calling super skips onFinished.
     */
    protected void onCancelled(Result result) {
        this.onFinished();
    }

    /** Cancels the task, interrupting its work if it is running. */
    public void cancelTask() {
        cancel(true);
    }

    /**
     * The flag is set first so that finish takes the cancelled path even if doInBackground still
     * completes. Returns false when the future has already completed; with true, a running worker
     * thread is interrupted.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled.set(true);
        return this.future.cancel(mayInterruptIfRunning);
    }

    /**
     * Blocks until the future completes; after a successful cancel it throws
     * CancellationException.
     */
    public final Result get2() throws InterruptedException, ExecutionException {
        return this.future.get();
    }

    public final Result getWithTimeout(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.get(timeout, unit);
    }

    /**
     * The switch has no PENDING case: a pending task falls through, while a running or finished
     * one throws, so each instance executes once.
     */
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if(this.status != AsyncTask.Status.PENDING) {
            switch(this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        // params is assigned before exec.execute, which makes it visible to the worker thread when
        // it starts.
        this.status = AsyncTask.Status.RUNNING;
        this.onPreExecute();
        this.worker.params = params;
        exec.execute(this.future);
        return this;
    }

    /**
     * Submits a plain Runnable to the current default executor; no task state or callbacks are
     * involved.
     */
    public static void executeRunnable(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }

    /**
     * Meant to be called from doInBackground: values travel as the message's data array to
     * onProgressUpdate on the main thread. Nothing is posted once the task is cancelled.
     */
    protected final void publishProgress(Progress... values) {
        if(!this.isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTask.AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }

    }

    /**
     * Runs on the main thread when InternalHandler receives MESSAGE_POST_RESULT.
     */
    private void finish(Result result) {
        if(this.isCancelled()) {
            this.onCancelled(result);
            if(this.callback != null) {
                this.callback.onTaskCancelled();
            }
        } else {
            this.onPostExecute(result);
            if(this.callback != null) {
                this.callback.onTaskCompleted();
            }
        }

        // Set after the hooks and the callback, so getStatus still reports RUNNING inside
        // onPostExecute.
        this.status = AsyncTask.Status.FINISHED;
    }

    protected void setCallback(AsyncTask.TaskCallback asyncTaskCallback) {
        this.callback = asyncTaskCallback;
    }

    protected AsyncTask.TaskCallback getCallback() {
        return this.callback;
    }

    static {
        Log.i("AsyncTask", "CPU ： " + CPU_COUNT);
        CORE_POOL_SIZE = CPU_COUNT;
        THREAD_FACTORY = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "AsyncTask #" + this.threadCount.getAndIncrement());
            }
        };
        // A SynchronousQueue holds nothing, and the thread count has no effective maximum, so each
        // submission goes straight to an idle thread or a new one; threads beyond CORE_POOL_SIZE
        // exit after 10 idle seconds. Example: on 4 CPUs, 6 concurrent tasks run on 6 threads.
        POOL_WORK_QUEUE = new SynchronousQueue();
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 10L, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
        SERIAL_EXECUTOR = new AsyncTask.SerialExecutor();
        // Off the main thread the main looper is passed explicitly; on the main thread the
        // no-argument Handler binds to the current looper, which is the main one.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            sHandler = new AsyncTask.InternalHandler(Looper.getMainLooper());
        } else {
            sHandler = new AsyncTask.InternalHandler();
        }

        sDefaultExecutor = THREAD_POOL_EXECUTOR;
    }

    /**
     * Optional observer set through setCallback; each finish calls one of these methods after the
     * matching hook.
     */
    public interface TaskCallback {
        void onTaskCompleted();

        void onTaskCancelled();
    }

    /**
     * Caps concurrently active tasks of this executor at the CPU count. Others wait in a deque, and one starts
     * each time a task finishes.
     */
    private static class SerialExecutor implements Executor {
        /**
         * Holds the waiting wrapped tasks; execute adds at the tail, and scheduleNext takes from
         * the tail for LIFO or from the head for FIFO.
         */
        private CircularDeque<Runnable> tasks;

        /**
         * Static, so shared by all instances; setPoolSize assigns it.
         */
        private static int maxQueueSize ;
        private static int maxActiveCount;
        private AsyncTask.SerialExecutor.QueueOrder order;
        private int poolSize;
        private int activeCount;

        public SerialExecutor() {
            // Default order: the most recently queued task runs next.
            this.order = AsyncTask.SerialExecutor.QueueOrder.LIFO;

            // The deque is created with whatever maxQueueSize holds at this point and grows by
            // doubling; setPoolSize then sets the limit that execute enforces.
            this.tasks = new CircularDeque<Runnable>(maxQueueSize);
            this.poolSize = AsyncTask.CPU_COUNT;
            setPoolSize(AsyncTask.CPU_COUNT);
        }

        private void setPoolSize(int size) {
            poolSize = size;
            maxActiveCount = size;
            // Example: with 4 CPUs, 4 tasks run at once and up to (4 + 3) * 16 = 112 wait.
            maxQueueSize = (size + 3) * 16;
        }

        public synchronized void execute(final Runnable command) {
            // The wrapper calls scheduleNext in finally, so the slot is passed on even when the
            // command throws.
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        AsyncTask.SerialExecutor.this.scheduleNext();
                    }
                }
            };

            // activeCount counts occupied slots; it is read and changed only inside synchronized
            // methods.
            if (this.activeCount < maxActiveCount) {
                this.activeCount++;
                AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
            } else {
                // Queue is full: drop the oldest waiting task
                if (tasks.size() >= maxQueueSize) {
                    // Example: with 112 tasks waiting, a new arrival discards the head, the oldest
                    // waiting task, without running it, and then joins the tail.
                    tasks.pollFirst();
                }
                this.tasks.offerLast(r);
            }

        }

        /**
         * Called on the pool thread as a wrapped task ends. A queued task inherits the freed slot,
         * so activeCount stays the same; if the queue is empty, the slot is released.
         */
        public synchronized void scheduleNext() {
            Runnable next;
            switch(this.order) {
                case LIFO:
                    next = this.tasks.pollLast();
                    break;
                case FIFO:
                    next = this.tasks.pollFirst();
                    break;
                default:
                    next = this.tasks.pollLast();
            }

            if(next != null) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(next);
            } else {
                this.activeCount--;
            }

        }

        private enum QueueOrder {
            LIFO,
            FIFO;
        }
    }

    public static enum Status {
        PENDING,
        RUNNING,
        FINISHED;
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
        }

        public InternalHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the main looper; msg.obj holds the AsyncTaskResult built by postResult or
         * publishProgress.
         */
        public void handleMessage(Message msg) {
            AsyncTask.AsyncTaskResult result = (AsyncTask.AsyncTaskResult)msg.obj;
            switch(msg.what) {
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                case MESSAGE_POST_RESULT:
                    // Result messages carry a one-element array, so data[0] is the task's result,
                    // which is null after an early cancel.
                    result.task.finish(result.data[0]);
            }

        }
    }

    /**
     * Lets executeOnExecutor hand params to the callable after construction.
     */
    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Message payload that pairs the task with either its single result or its progress values.
     */
    private static class AsyncTaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

}
