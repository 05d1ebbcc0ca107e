package com.zj.zjsdkplug.internal.task;

public class TaskStyle {



    public static class TaskStyleBuilder {
    }

    public TaskStyle(com.zj.zjsdkplug.internal.task.TaskStyle.TaskStyleBuilder p0) {
    }

}
