/*
 * A small mutable message that carries up to three untyped arguments, an int type code and a
 * payload between code on a worker thread and a completion listener. Every constructor funnels
 * into the four-argument one, so unset values default to 0 and null. The status, data, error and
 * result accessors are named views onto arg1, arg2 and arg3.
 */
package com.obdario.control.task;

/**
 * 简易数据传递消息
 * <p>
 * 默认初始化参数为(0, null,null, null)
 */
public class TaskMessage {
    private Object arg1      = null;
    private Object arg2      = null;
    private Object arg3      = null;
    private Object payload   = null;

    private int    what      = 0;
    /**
     * TaskRunner sets this true when the message reached the listener through the Handler, and
     * false when a worker thread delivered it.
     */
    public boolean fromHandler = false;
    /** 任务已完成（结果已交回） */
    public boolean done = false;

    /**
     * 消息类型
     */
    public void setWhat (int what) {
        this.what = what;
    }

    public void setArg1 (Object arg1) {
        this.arg1 = arg1;
    }

    public void setArg2 (Object arg2) {
        this.arg2 = arg2;
    }

    public void setArg3 (Object arg3) {
        this.arg3 = arg3;
    }

    public void setArgs (Object arg1, Object arg2) {
        setArg2(arg2);
        setArg1(arg1);
    }

    public void setPayload (Object payload) {
        this.payload = payload;
    }

    public int getWhat () {
        return what;
    }

    public Object getArg2 () {
        return arg2;
    }

    public Object getArg3 () {
        return arg3;
    }

    public Object getArg1 () {
        return arg1;
    }

    /**
     * The payload counts as a runner only when its class name equals TaskRunner exactly, so a
     * subclass instance yields null.
     */
    public TaskRunner getRunner () {
        if (payload == null
                || !TaskRunner.class.getName().equals(payload.getClass().getName())) {
            return null;
        }
        return (TaskRunner) payload;
    }

    /**
     * 附着一个默认频道
     */
    public void attachRunner () {
        setPayload(new TaskRunner());
    }

    public TaskMessage() {
        this(null, null);
    }
 
    public TaskMessage(Object arg1) {
        this(0, arg1, null, null);
    }

    public TaskMessage(Object arg1, Object arg2) {
        this(0, arg1, arg2, null);
    }

    public TaskMessage(Object arg1, Object arg2, Object arg3) {
        this(0, arg1, arg2, arg3);
    }

    public TaskMessage(int what, Object arg1, Object arg2) {
        this(what, arg1, arg2, null);
    }

    public TaskMessage(int what, Object arg1, Object arg2, Object arg3) {
        this.what = what;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg2 = arg2;
    }

    /** arg1: 状态 */
    public Object getStatus () {
        return arg1;
    }

    /** arg3: 回复正文（NetRequestHelper.requestForm 所存） */
    public Object getResult () {
        return arg3;
    }

    /** arg2: 数据或错误信息 */
    public Object getData () {
        return arg2;
    }

    /**
     * Same slot as getData, so data and error cannot both be held at once.
     */
    public Object getError () {
        return arg2;
    }
}
