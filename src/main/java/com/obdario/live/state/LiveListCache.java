/*
 * Process-wide holder for the current live list; getLiveList never returns null and creates an
 * empty list on demand.
 */
package com.obdario.live.state;

import com.obdario.find.entity.LiveListEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveListCache {

    private static volatile LiveListCache instance;

    private List<LiveListEntity> liveList;

    private LiveListCache() {
    }

    public static LiveListCache getInstance() {
        if (instance == null) {
            synchronized (LiveListCache.class) {
                if (instance == null) {
                    instance = new LiveListCache();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the caller's reference, so later edits on either side are shared and clearLiveList
     * empties the caller's list too; passing null makes the next getLiveList start a fresh empty
     * list.
     */
    public void setLiveList(List<LiveListEntity> liveList) {
        this.liveList = liveList;
    }

    public List<LiveListEntity> getLiveList() {
        if (this.liveList == null) {
            this.liveList = new ArrayList<>();
        }
        return liveList;
    }

    public void clearLiveList() {
        if (this.liveList != null) {
            this.liveList.clear();
        }
    }
}
