/*
 * Describes one entry of a live-room list: room, host profile, stream and display fields, plus an
 * optional list of ads. It implements MultiItemEntity from the BaseRecyclerViewAdapterHelper
 * library, whose multi-type adapters call getItemType to choose a layout for each row. A non-empty
 * ad_list makes the entry report TYPE_BANNER whatever list_type says; otherwise list_type is
 * reported as stored. All other members only store and return values, and a few fields carry
 * non-null defaults that survive either constructor unless a setter overwrites them.
 */
package com.obdario.find.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.AdInfo;

import java.io.Serializable;
import java.util.List;

public class LiveListEntity implements Serializable, MultiItemEntity {
    private String roomid;
    private String roomname;
    private String pic;
    private String userid;
    private String praise;
    private String usernum;
    private String status;
    private String nickname;
    private String age;
    private String sex;
    private String avatar;
    private String address;
    private String playurl;
    private XingguanEntity xingguang;
    private String bgpic;
    private String fettle;
    private List<LiveZhouxing> zhouxing;
    private String username;
    /**
     * The three row kinds getItemType can return come from these constants; list_type is expected
     * to hold one of the first two, since TYPE_BANNER is returned based on ad_list.
     */
    public  static final int TYPE_NORMAL = 0;
    public  static final int TYPE_NORMAL_3 = 1;
    public  static final int TYPE_BANNER = 2;
    /**
     * Defaults to 0, which equals TYPE_NORMAL, so an entry whose type is never set is treated as a
     * normal row.
     */
    private int list_type;
    /**
     * Only its size matters to getItemType: null or empty means no banner, one or more items means
     * TYPE_BANNER.
     */
    private List<AdInfo> ad_list;

    private String tag;
    /**
     * Starts as an empty string rather than null, but the 17-argument constructor overwrites it
     * with whatever is passed, null included.
     */
    private  String activitypic = "";
    private String watermark;
    private String is_follow;
    /**
     * Defaults to the text "0" and recommend_level to an empty string; neither constructor assigns
     * them, so both keep these values until their setters run.
     */
    private String is_recommend = "0";
    private String recommend_level = "";
    private int pull_method;
    /**
     * Held as an int here and read by getLive_model without any range check.
     */
    private int live_model;
    private FamilyInfo family;

    /**
     * Leaves every field at its declared default: list_type 0, pull_method 0, live_model 0,
     * activitypic and recommend_level empty, is_recommend "0", everything else null.
     */
    public LiveListEntity() {
    }

    public String getActivitypic() {
        return activitypic;
    }

    public List<AdInfo> getAd_list() {
        return ad_list;
    }

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgpic() {
        return bgpic;
    }

    public FamilyInfo getFamily() {
        return family;
    }

    public String getFettle() {
        return fettle;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    /**
     * Picks the row type by checking ad_list first; for example list_type 1 with an ad_list of two
     * items yields 2 (TYPE_BANNER), while list_type 1 with a null or empty ad_list yields 1
     * (TYPE_NORMAL_3).
     */
    @Override
    public int getItemType() {
        // The null check comes before size(), so a missing ad_list never throws here and simply
        // falls through to list_type.
        if (ad_list != null && ad_list.size() > 0){
            return TYPE_BANNER;
        }
        // Returned unvalidated, so any int stored through setList_type is passed on to the adapter
        // as the row type.
        return list_type;
    }

    /**
     * Unlike getItemType this returns the stored value even when ad_list would force TYPE_BANNER,
     * so the two can disagree for banner entries.
     */
    public int getList_type() {
        return list_type;
    }

    public int getLive_model() {
        return live_model;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getPraise() {
        return praise;
    }

    public int getPull_method() {
        return pull_method;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernum() {
        return usernum;
    }

    public String getWatermark() {
        return watermark;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    public void setActivitypic(String activitypic) {
        this.activitypic = activitypic;
    }

    /**
     * Setting a non-empty list switches getItemType to TYPE_BANNER immediately; setting null or an
     * empty list switches it back to list_type.
     */
    public void setAd_list(List<AdInfo> ad_list) {
        this.ad_list = ad_list;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public void setFamily(FamilyInfo family) {
        this.family = family;
    }

    public void setFettle(String fettle) {
        this.fettle = fettle;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Does not affect getItemType while ad_list holds items, since the banner check wins.
     */
    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public void setLive_model(int live_model) {
        this.live_model = live_model;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setPull_method(int pull_method) {
        this.pull_method = pull_method;
    }

    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

    /**
     * Prints the room, profile, stream and family fields but leaves out list_type, ad_list, tag,
     * watermark, is_follow, is_recommend, recommend_level, pull_method and live_model; null fields
     * print as the word null.
     */
    @Override
    public String toString() {
        return "LiveListEntity{" +
                "roomid='" + roomid + '\'' +
                ", roomname='" + roomname + '\'' +
                ", pic='" + pic + '\'' +
                ", userid='" + userid + '\'' +
                ", praise='" + praise + '\'' +
                ", usernum='" + usernum + '\'' +
                ", status='" + status + '\'' +
                ", nickname='" + nickname + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", address='" + address + '\'' +
                ", playurl='" + playurl + '\'' +
                ", xingguang=" + xingguang +
                ", bgpic='" + bgpic + '\'' +
                ", fettle='" + fettle + '\'' +
                ", zhouxing=" + zhouxing +
                ", username='" + username + '\'' +
                ", activitypic='" + activitypic + '\'' +
                ", family=" + family +
                '}';
    }

    /**
     * Fills seventeen fields in one call; age, sex, tag, watermark, is_follow, family, ad_list,
     * list_type, pull_method and live_model stay at their defaults, so getItemType returns
     * TYPE_NORMAL for entries built only this way.
     */
    public LiveListEntity(String roomid, String roomname, String pic, String userid, String praise, String usernum, String status, String nickname, String avatar, String address, String playurl, XingguanEntity xingguang, String bgpic, String fettle, List<LiveZhouxing> zhouxing, String username, String activitypic) {
        this.roomid = roomid;
        this.roomname = roomname;
        this.pic = pic;
        this.userid = userid;
        this.praise = praise;
        this.usernum = usernum;
        this.status = status;
        this.nickname = nickname;
        this.avatar = avatar;
        this.address = address;
        this.playurl = playurl;
        this.xingguang = xingguang;
        this.bgpic = bgpic;
        this.fettle = fettle;
        this.zhouxing = zhouxing;
        this.username = username;
        // Runs after the field initializer, so the passed value replaces the empty-string default
        // even when it is null.
        this.activitypic = activitypic;
    }
}
