/*
 * Holds a shared list of DragUserAlbumInfo entries for album grids and leaves getView to
 * subclasses. Positions are list indexes, and getItem returns null for any index outside the list.
 * clearFlags, swapItems and setItemFlag change entries in place and then call notifyDataSetChanged
 * so the grid redraws. addAlbum does not redraw. A swap is refused while sortLocked is set or when
 * either entry is an add placeholder (m_IsAdd). A swap that goes through reports the lower of the
 * two positions to listener.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdario.control.task.ProgressListener;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @Description: 用户相册基础adapter
 */
public abstract class AlbumGridBaseAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<DragUserAlbumInfo> albumList;
    /**
     * 锁定顺序
     */
    boolean sortLocked = false;
    /**
     * Optional. When set, notifyListenerPosition passes it onProgress(1, position) after each swap
     * that takes place.
     */
    public ProgressListener listener;

    public AlbumGridBaseAdapter(Context context, ArrayList<DragUserAlbumInfo> albumList, boolean sortLocked) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show in this adapter.
        this.albumList = albumList;
        this.sortLocked = sortLocked;
    }

    public ArrayList<DragUserAlbumInfo> getAlbumList() {
        return albumList;
    }

    /**
     * 清除所有 item flag 标记
     */
    public final void clearFlags() {
        Iterator<DragUserAlbumInfo> it = albumList.iterator();
        DragUserAlbumInfo album;
        while (it.hasNext()) {
            album = it.next();
            album.flag = 0;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(albumList !=null){
            return albumList.size();
        }
        return 0;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must redraw after adding.
     */
    public void addAlbum(DragUserAlbumInfo photoAlbumInfo) {
        albumList.add(photoAlbumInfo);
    }

    @Override
    public DragUserAlbumInfo getItem(int position) {
        if (albumList == null || position < 0 || position >= albumList.size()) {
            return null;
        } else {
            return albumList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an entry's id changes when swapItems moves it.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void notifyListenerPosition(int position) {
        if(listener!=null) {
            listener.onProgress(1, position);
        }
    }

    /**
     * 交换对调 Items
     */
    public final void swapItems(int startPosition, int desPosition) {
        DragUserAlbumInfo startItem = getItem(startPosition);
        DragUserAlbumInfo desItem = getItem(desPosition);
        if ((startItem != null && startItem.m_IsAdd) || (desItem != null && desItem.m_IsAdd)) {
            return;
        }
        if (sortLocked) {
            return;
        }
        // Trace swapping 1 and 3 in [A,B,C,D]: remove(1) gives [A,C,D], add(1,D) gives [A,D,C,D],
        // remove(3) gives [A,D,C], add(3,B) gives [A,D,C,B].
        albumList.remove(startPosition);
        albumList.add(startPosition, desItem);
        albumList.remove(desPosition);
        albumList.add(desPosition, startItem);
        // Reports the smaller index, for example 1 when swapping 3 and 1.
        notifyListenerPosition(startPosition > desPosition ? desPosition : startPosition);
        notifyDataSetChanged();
    }

    /**
     * 设置 item 标记
     */
    public final void setItemFlag(int position, int flag) {
        // The position must be inside the list, because getItem returns null otherwise.
        DragUserAlbumInfo info = getItem(position);
        info.flag = flag;
        notifyDataSetChanged();
    }
}
