package com.zj.zjsdkplug.internal.executor;

public class TaskExecutor {


    public static class Pool {
    }
}
