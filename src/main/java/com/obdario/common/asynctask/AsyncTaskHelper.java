/*
 * Static helpers built on the package's AsyncTask. They cover plain and serial Runnable execution,
 * delayed execution through the main looper, and a repeating Timer. They also provide a barrier
 * executor that runs a follow-up once every added task has finished or been cancelled, and a
 * serial executor that runs queued tasks one after another. The barrier uses a CountDownLatch
 * sized to its task list: a waiting SupplierAsyncTask blocks on the latch, each task's
 * TaskListener counts it down, and the waiter's onPostExecute starts the follow-up. Both executors
 * attach their listeners through setListener before executing any task.
 */
package com.obdario.common.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * AsyncTask 复用方法
 *
 */
public class AsyncTaskHelper {

    /**
     * 执行Runnable
     */
    public static void executeRunnable(Runnable runnbale) {
        AsyncTask.executeRunnable(runnbale);
    }

    /**
     * 执行单线程Runnable
     */
    public static void executeRunnableSerial(Runnable runnbale) {
        AsyncTask.executeRunnableSerial(runnbale);
    }

    /**
     * 栅栏个体，可等待所有添加进来的异步执行结束
     */
    public static class CyclicBarrierExecutor {

        /**
         * 所有等待执行的异步任务
         */
        ArrayList<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

        /**
         * Set on the first run and never reset, so any second runTasksThen or runRunnableThen call
         * on the same executor throws.
         */
        private transient boolean isStart = false;

        /**
         * Null tasks are skipped. Tasks must be added before running, because the latch size is
         * read from tasks.size() at start.
         */
        public CyclicBarrierExecutor addTask(AsyncTask<?, ?, ?> task) {
            if (task != null) {
                tasks.add(task);
            }
            return this;
        }

        /**
         * 所有异步任务执行结束后执行一个任务
         */
        public void runTask(AsyncTask<?, ?, ?> r) {
            // A null unit makes the waiter block with no timeout.
            runTasksThen(r, 0, null);
        }

        /**
         * 执行异步任务
         * 
         * @param task 所有异步任务执行结束后执行
         * @param timeout 等待时长
         * @param unit 等待时间单位
         */
        public void runTasksThen(AsyncTask task, long timeout, TimeUnit unit) {
            if (isStart) {
                throw new RuntimeException("CyclicBarrierExecutor only can start once.");
            }
            isStart = true;
            // With zero tasks the latch starts at 0, await returns at once and the follow-up runs
            // without waiting.
            final CountDownLatch countDownLatch = new CountDownLatch(tasks.size());
            //等待栅栏结果的task
            SupplierAsyncTask lockTask = new SupplierAsyncTask<Boolean>() {
                @Override
                protected Boolean computeResult() {
                    try {
                        if (unit == null) {
                            countDownLatch.await();
                        } else {
                            // A timed await returns after the timeout even if tasks are still
                            // running; the boolean it returns is ignored. For example, with 5
                            // SECONDS and one task that never ends, the follow-up runs after about
                            // 5 seconds.
                            countDownLatch.await(timeout, unit);
                        }
                    } catch (InterruptedException e) {
                        // An interruption is only printed, and true is still returned, so the
                        // follow-up runs anyway.
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    // The follow-up task is executed with an empty params array.
                    task.execute(new Object[0]);
                }
            };
            lockTask.execute(new Object[0]);

            startAllTasks(countDownLatch);

        }

        public void runRunnableAfterAll(Runnable runnable) {
            // Same as runRunnableThen with a null unit: it waits with no timeout.
            runRunnableThen(runnable, 0, null);
        }

        /**
         * 执行异步任务
         *
         * @param runnable 所有异步任务执行结束后执行
         * @param timeout 等待时长
         * @param unit 等待时间单位
         */
        public void runRunnableThen(Runnable runnable, long timeout, TimeUnit unit) {
            if (isStart) {
                throw new RuntimeException("CyclicBarrierExecutor only can start once.");
            }
            isStart = true;
            final CountDownLatch countDownLatch = new CountDownLatch(tasks.size());
            SupplierAsyncTask lockTask = new SupplierAsyncTask<Boolean>() {
                @Override
                protected Boolean computeResult() {
                    try {
                        if (unit == null) {
                            countDownLatch.await();
                        } else {
                            countDownLatch.await(timeout, unit);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    runnable.run();
                }
            };
            lockTask.execute(new Object[0]);

            startAllTasks(countDownLatch);
        }

        /**
         * setListener installs a listener on each task whose finish and cancel callbacks both
         * count the latch down by one.
         */
        private void startAllTasks(final CountDownLatch countDownLatch) {
            for (final AsyncTask<?, ?, ?> task : tasks) {
                task.setListener(new AsyncTask.TaskListener() {
                    @Override
                    public void onCancelled() {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFinished() {
                        countDownLatch.countDown();
                    }
                });
                task.execute(new Object[0]);
            }
        }
    }

    /**
     * 栅栏个体,按照执行顺序执行任务队列
     */
    public static class SerialExecutor {

        /**
         * Shared between addTask, the listener callbacks and runNextTask; the first two
         * synchronize on this list.
         */
        LinkedList<AsyncTask<?, ?, ?>> taskQueue = new LinkedList<AsyncTask<?, ?, ?>>();

        /**
         * Cleared by runNextTask when the queue is empty, so executeQueue can start a later batch.
         */
        private transient boolean isRunning = false;

        public SerialExecutor addTask(AsyncTask<?, ?, ?> task) {
            synchronized (taskQueue) {
                if (task != null) {
                    taskQueue.add(task);
                }
                return this;
            }
        }

        public void executeQueue() {
            if (isRunning) {
                return;
            }
            isRunning = true;
            // Listeners are attached only to tasks in the queue at this moment; the chain advances
            // through their callbacks.
            for (final AsyncTask<?, ?, ?> task : taskQueue) {
                task.setListener(new AsyncTask.TaskListener() {

                    @Override
                    public void onCancelled() {
                        synchronized (taskQueue) {
                            // A cancelled task is dropped from the queue. The next task starts
                            // only if the cancelled one was still RUNNING; cancelling a task that
                            // has not started just removes it.
                            taskQueue.remove(task);
                            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                                runNextTask();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        synchronized (taskQueue) {
                            runNextTask();
                        }
                    }
                });
            }
            // Only the head starts here; each later task starts from the previous task's
            // onFinished, so tasks run strictly one at a time in insertion order.
            runNextTask();
        }

        private void runNextTask() {
            // pollFirst removes the head as it is taken, so each task is executed at most once.
            AsyncTask<?, ?, ?> firstTask = taskQueue.pollFirst();
            if (firstTask != null) {
                firstTask.execute(new Object[0]);
            } else {
                isRunning = false;
            }
        }
    }

    /**
     * 取得一个栅栏对象
     * 
     * @return 栅栏对象
     */
    public static CyclicBarrierExecutor newBarrierExecutor() {
        return new CyclicBarrierExecutor();
    }

    /**
     * 取得一个队列对象
     * 
     * @return 队列对象
     */
    public static SerialExecutor newSerialExecutor() {
        return new SerialExecutor();
    }

    /**
     * 延迟执行
     * 
     * @param asyncTask 待执行任务
     * @param timeout 等待时间
     * @param unit 等待时间单位
     */
    public static void executeDelayed(final AsyncTask asyncTask, long timeout, TimeUnit unit) {
        // A null unit treats timeout as milliseconds. With a unit it is converted, so 2 SECONDS
        // gives 2000 ms.
        long millis = timeout;
        if (unit != null) {
            millis = unit.toMillis(timeout);
        }
        // Posted through the main looper, so execute is called from the main thread whatever
        // thread called this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                asyncTask.execute(new Object[0]);
            }
        }, millis);
    }

    /**
     * Timer 默认执行
     *
     * @param runnable 待执行任务
     * @param delay 等待时间
     * @param period 间隔时间
     */
    public static Timer scheduleRepeating(final Runnable runnable, long delay, long period) {
        // Each call creates a new Timer with its own thread, and the runnable runs on that thread
        // at a fixed rate. It keeps repeating until the caller cancels the returned Timer.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                runnable.run();
            }
        }, delay, period);
        return timer;
    }
}
