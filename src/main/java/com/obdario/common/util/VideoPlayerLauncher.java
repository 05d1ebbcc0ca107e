/*
 * Turns one entry of a blog list into the arguments for ActivityLauncher.openVideoPlayerAt.
 */
package com.obdario.common.util;

import android.content.Context;

import com.obdario.control.init.ActivityLauncher;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.ArrayList;

/**
 * 打开动态视频的播放页
 */
public class VideoPlayerLauncher {

    /** 播放列表中position位置的视频 */
    public static void openVideoPlayer(Context context, ArrayList<BlogEntity> list, int position) {
        // An out-of-range position, e.g. 3 in a list of 3, returns without launching.
        if (context == null || list == null || position < 0 || position >= list.size()) {
            return;
        }
        BlogEntity blog = list.get(position);
        // The first picture's large URL serves as the cover; with no pictures the cover is the
        // empty string.
        String cover = blog.getPictures() != null && blog.getPictures().size() > 0
                ? blog.getPictures().get(0).getLarge() : "";
        ActivityLauncher.openVideoPlayerAt(context, blog.getVideo_url(), blog.getId(), position, cover);
    }
}
