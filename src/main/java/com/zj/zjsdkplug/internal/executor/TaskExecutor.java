package com.zj.zjsdkplug.internal.executor;

public class TaskExecutor {


    public static class Pool {
            public static Object getInstance() { return null; }
    }
}
