package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserPhotos extends ParserBase implements Serializable {

    /**
     * Starts as an empty list, but setAlbumInfos can replace it with null.
     */
    private ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void setAlbumInfos(ArrayList<DragUserAlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }

    /**
     * Stores the caller's ArrayList reference without copying, so later changes by the caller show
     * through; another list type is copied.
     */
    @SuppressWarnings("unchecked")
    public void setAlbumInfos(List<? extends com.obdario.model.entity.UserAlbumInfo> albumInfos) {
        // Callers fill the list with DragUserAlbumInfo items, whatever the declared element type.
        this.albumInfos = albumInfos == null || albumInfos instanceof ArrayList
                ? (ArrayList<DragUserAlbumInfo>) albumInfos
                : new ArrayList<>((List<DragUserAlbumInfo>) albumInfos);
    }
}
