/*
 * Mixes non-user entries into a nearby-user list by wrapping banners and notices in UserBaseInfo
 * objects with generated user IDs. Banners are inserted at positions carried by each banner, while
 * notices are appended at the end.
 */
package com.obdario.e0.display;

import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.Random;

public class NearbyListInjector {

    /**
     * 向当前列表插入运营Banner
     */
    public static void insertBanners(ArrayList<NearbyBannerBean> oldData, ArrayList<UserBaseInfo> datalist) {
        if (EmptyUtils.isNotEmpty(oldData)) {
            for (NearbyBannerBean item : oldData) {
                // Position is 1-based text. After subtracting 1, only indexes 1 to size-1 are
                // used, so anything parsing to 1 or less, or to a position at or past the list
                // end, is skipped.
                int pos = StringUtils2.parseInt(item.getPosition()) - 1;
                if (pos > 0 && pos < datalist.size()) {
                    UserBaseInfo userBaseInfo = buildBannerUser(item);
                    if (userBaseInfo != null) {
                        // Inserts happen in banner order and shift later items, so each later
                        // position is counted in a list that already includes the earlier banners.
                        datalist.add(pos, userBaseInfo);
                    }
                }
            }
        }
    }

    public static void addNotice(NoticeInfoBean noticeInfoBean, ArrayList<UserBaseInfo> datalist) {
        if (noticeInfoBean != null) {
            UserBaseInfo userBaseInfo = buildNoticeUser(noticeInfoBean);
            if (userBaseInfo != null) {
                datalist.add(userBaseInfo);
            }
        }
    }

    private static UserBaseInfo buildBannerUser(NearbyBannerBean item) {
        if (item == null) {
            return null;
        }
        UserBaseInfo temp = new UserBaseInfo();
        temp.setUserid(generateUserId(2));
        temp.setNearbyBannerBean(item);
        return temp;
    }

    private static UserBaseInfo buildNoticeUser(NoticeInfoBean item) {
        if (item == null) {
            return null;
        }
        UserBaseInfo temp = new UserBaseInfo();
        temp.setUserid(generateUserId(3));
        temp.setNoticeInfoBean(item);
        return temp;
    }

    private static String generateUserId(int type) {
        // The ID joins the current millis, the type digit (2 for banners, 3 for notices) and a
        // random suffix from 1000 to 9999, e.g. the millis followed by "2" and "4821".
        return System.currentTimeMillis() + "" + type + (new Random().nextInt(9000) + 1000);
    }
}
