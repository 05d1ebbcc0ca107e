/*
 * Runs a completion listener in one of three ways: directly, on a fresh background thread, or on
 * the thread that owns an Android Handler. It keeps two LIFO stacks of TaskMessage: tasks for the
 * main listener and recycled messages for the default listener. executeEvent is the hub; in
 * callback mode it calls the listener inline, while running it posts to the Handler, and otherwise
 * it starts a worker thread that pops a task and calls the listener there. startWorker starts a
 * thread that pops a recycled message and hands it to the default listener, whose built-in form
 * enqueues it and routes it back through executeEvent to the Handler. The running and stopped
 * flags decide which path the next call takes.
 */
package com.obdario.control.task;

import android.os.Handler;
import android.os.Message;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;

import java.util.Stack;

/**
 * 循环事件通信中心
 * <p>
 * 在一个循环控制或多循环控制中使用
 * <p>
 * taskStack 任务栈 recycleStack 用过的栈,回收
 */
public class TaskRunner {
    /**
     * The background thread for processing messages.
     */
    Thread       worker        = null;
    /**
     * Passed to Thread.setPriority for each worker, so it must lie between 1 and 10 or starting a
     * worker throws IllegalArgumentException.
     */
    int          priority      = 9;
    /**
     * Handler for the worker
     */
    Handler      handler       = null;
    /**
     * 回调监听器
     */
    protected CompletionListener listener      = null;
    /**
     * startWorker中使用的默认回调监听
     */
    private CompletionListener   defaultListener    = null;
    /**
     * 消息处理栈：任务栈
     */
    protected Stack<TaskMessage>          taskStack     = null;
    /**
     * 消息回收栈,队列
     */
    protected Stack<TaskMessage>          recycleStack  = null;
    /**
     * 循环处理Message类型
     */
    protected int                what          = 0;
    private String threadName = null;
    /**
     * 直接回调一次后即返回，不启动线程
     */
    boolean callbackMode = false;
    /**
     * 结束属性：控制任务停止
     */
    boolean stopped      = false;

    /**
     * 从回收栈取一个消息
     */
    private TaskMessage popRecycled () {
        if (recycleStack != null && !recycleStack.isEmpty()) {
            return recycleStack.pop();
        }
        return null;
    }

    private TaskMessage popTask () {
        if (taskStack != null && !taskStack.isEmpty()) {
            return taskStack.pop();
        }
        return null;
    }

    /**
     * Create a handler object to transfer the messages from the worker thread
     * to the UI thread.
     */
    private void initHandler () {
        try {
            // The no-argument Handler binds to the Looper of the calling thread, so the first
            // ensureHandler call must come from a thread that has one, normally the UI thread;
            // otherwise construction throws, the error is logged and handler stays null.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Messages with another type code are ignored, and with no listener set the
                    // post is dropped.
                    if (msg.what == what && listener != null) {
                        // On this path an empty task stack still reaches the listener as a blank
                        // message.
                        TaskMessage message = popTask();
                        if (message == null) {
                            message = new TaskMessage();
                        }
                        message.fromHandler = true;
                        message.setPayload(TaskRunner.this);
                        listener.onComplete(message);
                    }
                }

            };
        } catch (Exception e) {
            AppLogs.logException(e);
        }
    }

    /**
     * 停止此循环
     */
    public void stop () {
        try {
            // This only suppresses the next postToHandler call; a worker already started keeps
            // running, since no interrupt is sent.
            stopped = true;
            worker = null;
        } catch (Exception e) {
        }
    }

    /**
     * 执行事件：回调模式下直接回调；执行中时交由Handler处理；否则启动工作线程
     */
    public void executeEvent () {
        // In callback mode the listener runs on the caller's thread and receives null when the
        // task stack is empty, unlike the thread and Handler paths.
        if (callbackMode) {
            if (listener != null) {
                listener.onComplete(popTask());
            }
            running = false;
            return;
        }

        // 已经执行中
        if (running) {
            // running is set by the default listener, which turns this call into a Handler post
            // rather than another thread.
            postToHandler();
            return;
        }
        ensureHandler();
        if (worker != null && worker.getState() == Thread.State.RUNNABLE) {
            worker = null;
        }
        // 重置一下定义，新启动的都从头开始
        worker = new Thread() {
            @Override
            public void run() {
                if (listener != null) {
                    TaskMessage message = popTask();
                    // An empty task stack yields a blank message.
                    if (message == null) {
                        message = new TaskMessage();
                    }
                    message.fromHandler = false;
                    message.setPayload(TaskRunner.this);
                    listener.onComplete(message);
                }
            }
        };
        if(!StringUtils2.isEmpty(threadName)){
            worker.setName(threadName);
        }
        worker.setPriority(priority);
        worker.start();
    }

    public TaskRunner() {
        this(false);
    }

    /**
     * @param callbackMode 是否直接回调
     */
    public TaskRunner(Boolean callbackMode) {
        this.callbackMode = callbackMode;
        // The instance hash code becomes the Handler message type, giving each runner its own type
        // for removeMessages; in callback mode it stays 0.
        if (!callbackMode) {
            // 用作Handler消息类型
            what = this.hashCode();
        }
    }

    /**
     * @param threadName 工作线程名
     */
    public TaskRunner(String threadName) {
        this(false);
        this.threadName = threadName;
    }

    public void setCallbackMode (boolean callbackMode) {
        this.callbackMode = callbackMode;
    }

    /**
     * @param taskMessage 回收消息
     * @param clear 先清空回收栈
     */
    public void pushRecycled (TaskMessage taskMessage,boolean clear) {
        if(clear &&  recycleStack != null)
            recycleStack.clear();
        if (taskMessage==null) {
            return;
        }
        recycleStack = recycleStack == null ? (new Stack<TaskMessage>()):recycleStack;
        if(!clear && recycleStack.contains(taskMessage)){
            recycleStack.remove(taskMessage);
        }
        recycleStack.push(taskMessage);
    }
    public void recycle(TaskMessage taskMessage){
        pushRecycled(taskMessage, false);
    }

    /**
     * 设置回调监听器
     */
    public void setListener (CompletionListener listener) {
        setListenerAndEnqueue(listener, null);
    }
    
    public void setThreadName (String threadName) {
        this.threadName = threadName;
    }
    /**
     * startWorker使用的默认回调
     */
    public void setDefaultListener (CompletionListener callback) {
        setDefaultListenerAndTask(callback,(TaskMessage)null);
    }
    /**
     * 同时设置回调监听器和默认回调
     */
    public void setListeners(CompletionListener listener, CompletionListener callback) {
        setListenerAndEnqueue(listener, null);
        setDefaultListenerAndTask(callback,(TaskMessage)null);
    }

    /**
     * 在线程中启动内嵌循环，从回收栈取消息交给默认回调
     */
    public void startWorker () {
        stopped = false;
        ensureHandler();
        // Without an explicit default listener, loadAdMessage makes recycled messages flow into
        // the task stack and on to the Handler.
        if(defaultListener==null){
            defaultListener = loadAdMessage;
        }
        if (worker != null && worker.getState() == Thread.State.RUNNABLE) {
            worker = null;
        }
        // 重置一下定义，新启动的都从头开始
        worker = new Thread() {
            @Override
            public void run() {
                if (defaultListener != null) {
                    // Recycled messages are taken newest first; an empty stack yields a blank
                    // message.
                    TaskMessage message = popRecycled();
                    if (message == null) {
                        message = new TaskMessage();
                    }
                    message.fromHandler = false;
                    message.setPayload(TaskRunner.this);
                    defaultListener.onComplete(message);
                }
            }
        };
        if(!StringUtils2.isEmpty(threadName)){
            worker.setName(threadName);
        }
        worker.setPriority(priority);
        worker.start();
    }

    // ================== Task Stack OP Method======================

    /**
     * 设置监听器,可同时对消息处理队列进行处理
     */
    public void setListenerAndEnqueue(CompletionListener listener,
            TaskMessage taskMessage) {
        this.listener = listener;
        enqueue(taskMessage);
    }

    /**
     * 将消息压入任务栈
     * 
     * @param clear 先清空任务栈
     */
    public void pushTask (TaskMessage taskMessage,boolean clear) {
        // With clear set, the stack is emptied even when the new message is null.
        if(clear &&  taskStack != null)
            taskStack.clear();
        if (taskMessage==null) {
            return;
        }
        taskStack = taskStack == null ? (new Stack<TaskMessage>()):taskStack;
        // A message already queued is moved to the top instead of stored twice; for example,
        // enqueue A, B, A leaves the stack as B then A, so A is popped first. Equality is object
        // identity, since TaskMessage does not override equals.
        if(!clear && taskStack.contains(taskMessage)){
            taskStack.remove(taskMessage);
        }
        taskStack.push(taskMessage);
    }
    /**
     * 进入队列
     */
    public void enqueue(TaskMessage taskMessage) {
        pushTask(taskMessage, false);
    }

    /**
     * 从队列中移除指定消息
     */
    public boolean removeTask (TaskMessage taskMessage) {
        if (taskStack != null) {
            return taskStack.remove(taskMessage);
        } else {
            return false;
        }
    }

    /**
     * 通过handler回调
     */
    public void postToHandler () {
        if(!stopped){
            ensureHandler();
            if (handler != null) {
                // Dropping pending posts of this type first means calls made before the Handler
                // runs collapse into a single listener callback.
                handler.removeMessages(what);
                Message msg = new Message();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }
        // Both flags are reset whether or not a post was sent, so a stop affects only this one
        // post and the next executeEvent starts a thread again.
        stopped = false;
        running = false;
    }

    /**
     * 执行状态，也不等同与线程的状态
     */
    public boolean running  = false;
    /**
     * 初始化回调监听器和消息池
     */
    public void setDefaultListenerAndTask (CompletionListener callback,TaskMessage initTask) {
        defaultListener = callback;
        recycle(initTask);
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public void ensureHandler () {
        if (handler == null) {
            initHandler();
        }
    }
    /**
     * 初始化消息
     */
    CompletionListener loadAdMessage = new CompletionListener() {
        public void onComplete(TaskMessage msg) {
            // Setting running first makes the executeEvent below post to the Handler, so the
            // recycled message normally reaches the main listener on the Handler thread with
            // fromHandler true.
            TaskRunner.this.running = true;
            enqueue(msg);
            executeEvent();
        }
    };

    // ================== Names the callers use ======================

    /** 放入待处理的消息（工作线程取出） */
    public void setMessage(TaskMessage taskMessage) {
        enqueue(taskMessage);
    }

    public void addMessage(TaskMessage taskMessage) {
        enqueue(taskMessage);
    }

    /** 工作线程交回结果消息，complete() 后在 Handler 线程回调 */
    public void deliver(TaskMessage taskMessage) {
        // The done flag marks a result; the message is then queued and waits until complete posts
        // it to the Handler.
        if (taskMessage != null) {
            taskMessage.done = true;
        }
        enqueue(taskMessage);
    }

    public void complete() {
        postToHandler();
    }

    public void setCompletionListener(CompletionListener listener) {
        setListener(listener);
    }

    public void execute() {
        executeEvent();
    }

    public void start() {
        executeEvent();
    }

    public void restart() {
        // Clears a pending stop before running, unlike start and execute.
        stopped = false;
        executeEvent();
    }
}
