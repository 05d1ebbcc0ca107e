/*
 * A serializable holder that extends UserinfoBase and carries avatar, nickname, distance, gender,
 * remark, album and photo lists, honors, guard info, a zhouxing list and a nested SignSoundBean.
 * Several fields start as "" or as empty lists, so their getters return non-null values until a
 * setter replaces them. The others stay null until set. setZhouxing differs from the other
 * setters: it never replaces the list field but refills the list the bean already owns. All other
 * setters store the reference or value as passed. The isFromCache and destroy flags default to
 * false and are only stored and returned here.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.user.model.UserGuardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserinfoHeaderBean extends UserinfoBase implements Serializable {
    private String avatar;
    /**
     * avatar_large, distance and gender default to "", so readers get an empty string rather than
     * null until set. avatar, nickname, remark and userid have no default and start as null.
     */
    private String avatar_large = "";
    private String distance = "";
    private String gender = "";
    private boolean isFromCache;
    private String nickname;
    /**
     * photos and userAlbumInfos are separate fields with separate setters; neither is derived from
     * the other. The list types also differ: userAlbumInfos is declared as ArrayList.
     */
    private List<UserAlbumInfo> photos;
    private String remark;
    private SignSoundBean signSoundBean;
    private ArrayList<UserAlbumInfo> userAlbumInfos;
    /**
     * Starts as an empty list, but setUserHonors swaps in whatever reference it is given, so after
     * a call this can be any list the caller passed.
     */
    private List<UserHonor> userHonors = new ArrayList();
    private String userid;
    private UserGuardInfo watch_angle;
    /**
     * This list object is created once and no setter replaces it. setZhouxing clears and refills
     * it in place, so a reference taken from getZhouxing sees later updates.
     */
    private List<LiveZhouxing> zhouxing = new ArrayList();
    /**
     * Flag only stored and read here, default false; nothing in this class acts on it.
     */
    private boolean destroy = false;
    /**
     * Defaults to "" like the other string fields that have initializers.
     */
    private String watch_none_tag = "";

    /**
     * Nested static so it can be built and serialized apart from the outer bean. soundsignpraise
     * defaults to "0", the other string fields to "", and userid to null.
     */
    public static class SignSoundBean implements Serializable {
        private String signsound = "";
        private String signsoundstatus = "";
        private String signsoundtime = "";
        private String soundsignpraise = "0";
        private String soundsign_praised = "";
        private String userid;

        public String getSignsound() {
            return this.signsound;
        }

        public String getSignsoundstatus() {
            return this.signsoundstatus;
        }

        public String getSignsoundtime() {
            return this.signsoundtime;
        }

        public String getSoundsign_praised() {
            return this.soundsign_praised;
        }

        public String getSoundsignpraise() {
            return this.soundsignpraise;
        }

        public String getUserid() {
            return this.userid;
        }

        public void setSignsound(String signsound) {
            this.signsound = signsound;
        }

        public void setSignsoundstatus(String signsoundstatus) {
            this.signsoundstatus = signsoundstatus;
        }

        public void setSignsoundtime(String signsoundtime) {
            this.signsoundtime = signsoundtime;
        }

        public void setSoundsign_praised(String soundsign_praised) {
            this.soundsign_praised = soundsign_praised;
        }

        public void setSoundsignpraise(String soundsignpraise) {
            this.soundsignpraise = soundsignpraise;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatar_large() {
        return this.avatar_large;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getGender() {
        return this.gender;
    }

    public String getNickname() {
        return this.nickname;
    }

    public List<UserAlbumInfo> getPhotos() {
        return this.photos;
    }

    public String getRemark() {
        return this.remark;
    }

    public SignSoundBean getSignSoundBean() {
        return this.signSoundBean;
    }

    public ArrayList<UserAlbumInfo> getUserAlbumInfos() {
        return this.userAlbumInfos;
    }

    public List<UserHonor> getUserHonors() {
        return this.userHonors;
    }

    public String getUserid() {
        return this.userid;
    }

    public UserGuardInfo getWatch_angle() {
        return this.watch_angle;
    }

    public String getWatch_none_tag() {
        return this.watch_none_tag;
    }

    public List<LiveZhouxing> getZhouxing() {
        return this.zhouxing;
    }

    public boolean isDestroy() {
        return this.destroy;
    }

    public boolean isFromCache() {
        return this.isFromCache;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The setter name drops the "is" prefix while the field keeps it; isFromCache() is the
     * matching getter.
     */
    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotos(List<UserAlbumInfo> photos) {
        this.photos = photos;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignSoundBean(SignSoundBean signSoundBean) {
        this.signSoundBean = signSoundBean;
    }

    public void setUserAlbumInfos(ArrayList<UserAlbumInfo> arrayList) {
        this.userAlbumInfos = arrayList;
    }

    public void setUserHonors(List<UserHonor> userHonors) {
        this.userHonors = userHonors;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWatch_angle(UserGuardInfo userGuardInfo) {
        this.watch_angle = userGuardInfo;
    }

    public void setWatch_none_tag(String watch_none_tag) {
        this.watch_none_tag = watch_none_tag;
    }

    /**
     * Copies the given elements into the owned list instead of storing the caller's reference. For
     * example, a call with a 3-element list leaves zhouxing with those 3 entries. A later call
     * with an empty list leaves it empty, because clear runs first.
     */
    public void setZhouxing(List<LiveZhouxing> list) {
        // Clearing first keeps entries from earlier calls from piling up.
        this.zhouxing.clear();
        // Only copies when ObjectUtils.isNotEmpty accepts the argument; otherwise the list stays
        // empty after the clear above.
        if (ObjectUtils.isNotEmpty(list)) {
            this.zhouxing.addAll(list);
        }
    }
}
