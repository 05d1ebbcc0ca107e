// Stand-in for the Aliyun video player, which cannot be had here: a player that decodes nothing
// but holds its state; the list player keeps its urls by uid and moves between them.
package com.aliyun.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AliListPlayer extends AliPlayer {
    private final Map<String, String> urls = new LinkedHashMap<>();
    private String currentUid;

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    public void removeSource(String uid) {
        urls.remove(uid);
    }

    public void clear() {
        urls.clear();
        currentUid = null;
    }

    public String getCurrentUid() {
        return currentUid;
    }

    public boolean moveTo(String uid) {
        String u = urls.get(uid);
        if (u == null) return false;
        currentUid = uid;
        stop();
        url = u;
        prepare();
        return true;
    }

    public boolean moveToNext() {
        return step(1);
    }

    public boolean moveToPrev() {
        return step(-1);
    }

    private boolean step(int delta) {
        List<String> uids = new ArrayList<>(urls.keySet());
        int i = uids.indexOf(currentUid) + delta;
        return i >= 0 && i < uids.size() && moveTo(uids.get(i));
    }
}
