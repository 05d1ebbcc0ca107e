package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;
import java.util.ArrayList;

public class UserPhotos extends ParserBase implements Serializable {

    /**
     * Starts as an empty list, but setAlbumInfos can replace it with null.
     */
    private ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    /**
     * Stores the caller's list reference without copying, so later changes by the caller show
     * through.
     */
    public void setAlbumInfos(ArrayList<DragUserAlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }
}
