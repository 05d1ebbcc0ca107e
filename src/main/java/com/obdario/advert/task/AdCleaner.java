/*
 * Lists the splash directory once, then for every non-empty id deletes each listed file whose name
 * begins with that id. A null id array, or a directory that is missing or cannot be listed, ends
 * the call before anything is deleted.
 */
package com.obdario.advert.task;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.common.util.FileManager;

import java.io.File;

/**
 * 删除广告的本地缓存：开屏目录里以广告 id 开头的文件
 */
public class AdCleaner {
    private final Context context;

    public AdCleaner(Context context) {
        this.context = context;
    }

    public void deleteByIds(String[] ids) {
        File dir = new File(FileManager.splashDir);
        File[] files = dir.listFiles();
        if (ids == null || files == null) {
            return;
        }
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            for (File file : files) {
                // The match is by prefix, not by whole name, so id "12" also removes a file named
                // "123.jpg".
                if (file.getName().startsWith(id)) {
                    file.delete();
                }
            }
        }
    }
}
