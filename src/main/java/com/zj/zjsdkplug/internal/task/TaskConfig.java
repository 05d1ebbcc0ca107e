package com.zj.zjsdkplug.internal.task;

public class TaskConfig {


    public boolean style;


    public static class TaskConfigBuilder {
            public Object style;
            public Object target;
            public Object validDuration;
    }

    public TaskConfig(com.zj.zjsdkplug.internal.task.TaskConfig.TaskConfigBuilder p0) {
    }

}
