/*
 * A fixed snapshot of the badge's look, filled once from a TaskStyleBuilder whose public fields
 * the caller sets first. TaskView reads width, height, textColor and backgroundColor from it.
 */
package com.zj.zjsdkplug.internal.task;

import java.util.Map;

/** how the watch task's badge looks: size (dp), template, colours and its images by progress */
public class TaskStyle {

    public int width;
    public int height;
    public int template;
    public int textColor;
    public int foregroundColor;
    public int backgroundColor;
    /**
     * The map is shared with the builder rather than copied, so later changes to the builder's map
     * show up here.
     */
    public Map<Float, String> imageUrlMap;

    public static class TaskStyleBuilder {
        public int width;
        public int height;
        public int template;
        public int textColor;
        public int foregroundColor;
        public int backgroundColor;
        public Map<Float, String> imageUrlMap;
    }

    public TaskStyle(TaskStyleBuilder b) {
        width = b.width;
        height = b.height;
        template = b.template;
        textColor = b.textColor;
        foregroundColor = b.foregroundColor;
        backgroundColor = b.backgroundColor;
        imageUrlMap = b.imageUrlMap;
    }
}
