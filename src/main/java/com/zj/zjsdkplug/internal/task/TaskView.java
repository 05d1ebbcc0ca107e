package com.zj.zjsdkplug.internal.task;

public class TaskView {
    public TaskView(android.app.Activity p0, com.zj.zjsdkplug.internal.task.TaskConfig p1, com.zj.zjsdkplug.internal.task.TaskStyle p2) {
    }



    public void setVisibility(int p0) {}

    public void start() {}

    public void destroy() {}



    public com.zj.zjsdkplug.internal.task.TaskView.TaskTimer getCtdTask() { return null; }


    public static class TaskTimer {
            public void pause() {}
            public void resume() {}
            public void complete() {}
    }


    public static class TaskListener {
    
        public void onFinish() { }
    }

    public void setTaskListener(com.zj.zjsdkplug.internal.task.TaskView.TaskListener p0) {}

}
