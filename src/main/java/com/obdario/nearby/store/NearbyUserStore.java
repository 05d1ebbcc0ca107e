/*
 * Caches nearby-user results for the signed-in user. saveNearbyUsers stores list rows under an
 * action-URL tag in NearListDao only for page index 0, replacing that tag's earlier rows, and
 * writes each user's profile to UserDao on every page. loadNearbyUsers reads the rows back by the
 * same tag.
 */
package com.obdario.nearby.store;

import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.cache2.dao.UserDao;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearbycore.db.NearListDao;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserStore {
    public void saveNearbyUsers(int index, List<UserBaseInfo> userViewInfos, String actionUrl) {
        // Both DAOs are opened for the user id stored in shared preferences, so the cache is kept
        // separately for each account.
        NearListDao nearListDao = NearListDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Page 0 starts a fresh list. Old rows for this tag are deleted first, and the entities
        // gathered below are saved at the end.
        if(index == 0) {
            nearListDao.deleteByTag(actionUrl);
        }
        GsonParser gsonParser = new GsonParser();
        List<NearByUserEntity> entities = new ArrayList<>();
        if(userViewInfos != null && userViewInfos.size() > 0) {
            for (int i = 0; i < userViewInfos.size(); i++) {
                UserBaseInfo info = userViewInfos.get(i);
                // Only page 0 adds list rows. Example: page 0 with 3 users writes 3 list rows and
                // 3 profiles, while page 1 with 3 users writes only the 3 profiles.
                if(index == 0) {
                    NearByUserEntity entity = new NearByUserEntity();
                    entity.setTag(actionUrl);
                    entity.setUserid(info.getUserid());
                    entity.setSignsound_show(info.getSignsound_show());
                    // Photo and recommendation lists are stored as JSON text, or as an empty
                    // string when they are empty.
                    if(EmptyUtils.isNotEmpty(info.getPhoto_list())) {
                        entity.setPhoto_list(gsonParser.toJson(info.getPhoto_list()));
                    } else {
                        entity.setPhoto_list("");
                    }
                    if(EmptyUtils.isNotEmpty(info.getRecommendation_list())) {
                        entity.setExt_json(gsonParser.toJson(info.getRecommendation_list()));
                    } else {
                        entity.setExt_json("");
                    }
                    entities.add(entity);
                }

                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(info.getUserid());
                userInfo.setNickname(info.getNickname());
                userInfo.setAvatar(info.getAvatar());
                userInfo.setSigntext(info.getSigntext());
                // The user's own remark goes to remark_nearby, while remark is set to the fixed
                // marker [nearby].
                userInfo.setRemark_nearby(StringUtils2.nullToEmpty(info.getRemark()));
                userInfo.setRemark("[nearby]");
                userInfo.setAge(info.getAge());
                userInfo.setGender(info.getGender());
                userInfo.setSignsound(info.getSignsound());
                userInfo.setDistance(info.getDistance());
                userInfo.setSignsoundtime(info.getSignsoundtime());
                userInfo.setInvisible_list(info.getInvisible_conf());
                userInfo.setCrown(info.getCrown());
                userInfo.setRegistertime(StringUtils2.parseLongOrZero(info.getRegistertime()));
                userInfo.setLocation(info.getLocation());
                userInfo.setNobility_level(info.getNobility_level());
                userInfo.setTruenameverify(info.getTruenameverify());
                userInfo.setAvatar_verify(info.getAvatar_verify());
                userInfo.setCar_icon(info.getCar_icon());
                userInfo.setIs_red_name_list(info.getIs_red_name_list());
                userInfo.setSuper_num_level(info.getSuper_num_level());
                userInfo.setAvatar_frame_image(info.getAvatar_frame_image());
                userInfo.setAvatar_frame_image_anim(info.getAvatar_frame_image_anim());
                userDao.insertUserSafely(userInfo);
            }
        }
        // For page 0 with no users, the tag's old rows are already deleted and entities is empty.
        if(index == 0) {
            nearListDao.saveAll(entities);
        }
    }

    public List<UserBaseInfo> loadNearbyUsers(String actionUrl) {
        NearListDao nearListDao = NearListDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Returns an empty list instead of null when no DAO is available for the user.
        if (nearListDao != null) {
            return nearListDao.queryByTag(actionUrl);
        }
        return new ArrayList<>();
    }
}
