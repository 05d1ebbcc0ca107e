/*
 * Keeps a per-peer unlock record in the account's MsgConfigDao. getUnlockState returns the stored
 * map, or on first use draws a count between the "msg_m" and "msg_n" preferences, then saves and
 * returns it; saveUnlockStatus updates the record later.
 */
package com.obdario.searchcache;

import com.obdario.cache2.MsgConfigDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class UnlockCache {

    public Map<String, String> getUnlockState(String userId){
        MsgConfigDao msgConfigDao = MsgConfigDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        Map<String, String> myMap = msgConfigDao.queryConfig(userId);
        // A stored record is returned untouched. queryConfig must give a non-null, writable map,
        // because the empty case fills it in place.
        if (myMap.size() > 0) {
            return myMap;
        } else {
            int num = randomUnlockNum();
            myMap.put("userid", userId);
            // A count of 0 stores the peer as locked ("true"); e.g. 3 stores unlockNum "3", islock
            // "false".
            if (num != 0) {
                myMap.put("unlockNum", num + "");
                myMap.put("islock", "false");
                msgConfigDao.saveConfig(userId, "false", num + "");
            } else {
                myMap.put("unlockNum", num + "");
                myMap.put("islock", "true");
                msgConfigDao.saveConfig(userId, "true", num + "");
            }
            return myMap;
        }
    }

    public void saveUnlockStatus(String userId,String nickName){
        MsgConfigDao msgConfigDao = MsgConfigDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid"));
        msgConfigDao.updateValue(nickName, userId);
    }


    /**
     * 解锁人数
     */
    public int randomUnlockNum() {
        String vipm = PrefsStore.getString("msg_m", "0");
        String vipn = PrefsStore.getString("msg_n", "0");
        int min_num = Integer.parseInt(vipm);
        int max_num = Integer.parseInt(vipn);
        if (min_num == 0 && max_num == 0)
            return 0;
        // Picks a whole number from min to max inclusive: with 3 and 5, Math.random() * 3
        // truncates to 0, 1 or 2, giving 3 to 5. A range starting at 0 can return 0, which means
        // locked.
        return min_num + (int) (Math.random() * (max_num - min_num + 1));
    }


}
