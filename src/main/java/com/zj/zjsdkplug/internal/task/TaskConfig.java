package com.zj.zjsdkplug.internal.task;

/** the content ad's watch task: style (0 none), target seconds to watch, seconds a video must play to count */
public class TaskConfig {

    public int style;

    public int target;

    public int validDuration;

    public static class TaskConfigBuilder {
        public int style;
        public int target;
        public int validDuration;
    }

    /**
     * Copies the builder's values, so later changes to the builder leave this config alone.
     */
    public TaskConfig(TaskConfigBuilder builder) {
        style = builder.style;
        target = builder.target;
        validDuration = builder.validDuration;
    }
}
