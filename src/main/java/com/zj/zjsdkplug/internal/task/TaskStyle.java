package com.zj.zjsdkplug.internal.task;

public class TaskStyle {



    public static class TaskStyleBuilder {
            public Object width;
            public Object height;
            public Object template;
            public Object textColor;
            public Object foregroundColor;
            public Object backgroundColor;
            public Object imageUrlMap;
    }

    public TaskStyle(com.zj.zjsdkplug.internal.task.TaskStyle.TaskStyleBuilder p0) {
    }

}
