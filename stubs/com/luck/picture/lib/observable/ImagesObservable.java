/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served with these names: holds the
 * list of media that the preview screen pages through.
 */
package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImagesObservable {
    private static final ImagesObservable instance = new ImagesObservable();
    private List<LocalMedia> medias = new ArrayList<>();

    public static ImagesObservable getInstance() {
        return instance;
    }

    public synchronized void saveLocalMedia(List<LocalMedia> list) {
        medias = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
