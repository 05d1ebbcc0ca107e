/*
 * Holds one live-room user's profile, ranking, honor, room-role and PK data as plain fields with
 * getters and setters, and orders users so those with new messages come first. Most values are
 * Strings, including counts and flags such as goldnum, isfollow and optimal, so callers compare
 * text and parse before arithmetic. Some fields start with non-null defaults, which decides what a
 * getter returns before its setter runs. compareTo reads only status, and toString prints only the
 * fields from giftgold to can_pk.
 */
package com.obdario.live.entity;

import androidx.annotation.NonNull;

import com.obdario.find.entity.XingguanEntity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written whole by Java serialization, which
 * succeeds only if every non-null object it references, such as xingguang, car, ring_info, tuhao
 * and charm, is serializable too.
 */
public class LiveUsersEntity implements Serializable, Comparable<LiveUsersEntity> {
    /**
     * giftgold, goldnum and the honor values further down are stored as text; an empty or null
     * value makes Integer.parseInt throw, so check before converting.
     */
    private String giftgold;
    private String userid;
    private String username;
    private String avatar;
    private String gender;
    private String isvisitant;
    private String nickname;
    private String age;
    /**
     * An object, unlike nextxingguang and percent, which are plain strings stored beside it.
     */
    private XingguanEntity xingguang;
    private String viplevel;
    private String signtext;
    private String rolename;
    private String watchavatar;
    private String watchuserid;
    private String ranking_status;
    /**
     * isfollow through optimal start as empty strings, so their getters return "" rather than null
     * until a setter runs, and calling equals on the returned value cannot throw unless a setter
     * has stored null.
     */
    private String isfollow = "";
    private String goldlevel = "";
    private String tuhao_honor = "";
    private String iscontrol = "";
    private String goldnum = "";
    private String optimal = "";//是否VIP.1：VIP；0：不是
    private String nextxingguang;
    private String percent;
    private String tuhao_value;//土豪值
    private String charm_value;//魅力值
    private String friend_num;//好友数
    /**
     * compareTo treats any value from 1 up as having new messages, so 3 sorts the same as 1; the
     * default 0 puts a fresh instance among those without.
     */
    private int status = 0;// >=1有新消息， 取值范围[0,1]
    private LiveCar car;//坐骑
    /**
     * The default 1 means an instance whose can_pk is never set reads as PK allowed.
     */
    private int can_pk = 1;//1可PK，2禁止PK

    public String getLive_tag() {
        return live_tag;
    }

    public void setLive_tag(String live_tag) {
        this.live_tag = live_tag;
    }

    /**
     * Declared after its accessors; live_tag, ring_info, location and the fields that follow are
     * not part of toString output.
     */
    private String live_tag;

    /**
     * Starts null like car, xingguang, tuhao and charm, so check it before reading its members.
     */
    private RingInfoBean ring_info;

    public RingInfoBean getRing_info() {
        return ring_info;
    }

    public void setRing_info(RingInfoBean ring_info) {
        this.ring_info = ring_info;
    }

    public int getCan_pk() {
        return can_pk;
    }

    public void setCan_pk(int can_pk) {
        this.can_pk = can_pk;
    }

    public LiveCar getCar() {
        return car;
    }

    public void setCar(LiveCar car) {
        this.car = car;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public String getCharm_value() {
        return charm_value;
    }

    public void setCharm_value(String charm_value) {
        this.charm_value = charm_value;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getGiftgold() {
        return giftgold;
    }

    public void setGiftgold(String giftgold) {
        this.giftgold = giftgold;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIsvisitant() {
        return isvisitant;
    }

    public void setIsvisitant(String isvisitant) {
        this.isvisitant = isvisitant;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getWatchavatar() {
        return watchavatar;
    }

    public void setWatchavatar(String watchavatar) {
        this.watchavatar = watchavatar;
    }

    public String getWatchuserid() {
        return watchuserid;
    }

    public void setWatchuserid(String watchuserid) {
        this.watchuserid = watchuserid;
    }

    public String getRanking_status() {
        return ranking_status;
    }

    public void setRanking_status(String ranking_status) {
        this.ranking_status = ranking_status;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public String getGoldlevel() {
        return goldlevel;
    }

    public void setGoldlevel(String goldlevel) {
        this.goldlevel = goldlevel;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getIscontrol() {
        return iscontrol;
    }

    public void setIscontrol(String iscontrol) {
        this.iscontrol = iscontrol;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public String getOptimal() {
        return optimal;
    }

    public void setOptimal(String optimal) {
        this.optimal = optimal;
    }

    public String getNextxingguang() {
        return nextxingguang;
    }

    public void setNextxingguang(String nextxingguang) {
        this.nextxingguang = nextxingguang;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private String location;

    public String getAvatar_tag() {
        return avatar_tag;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    public String getNickname_tag() {
        return nickname_tag;
    }

    public void setNickname_tag(String nickname_tag) {
        this.nickname_tag = nickname_tag;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setXingguangRank(int xingguangRank) {
        this.xingguangRank = xingguangRank;
    }

    /**
     * Returns -1 until setXingguangRank is called.
     */
    public int getXingguangRank() {
        return xingguangRank;
    }

    private String avatar_tag;
    private String nickname_tag;
    /**
     * Starts as "0" rather than null, so an instance never given this value already reads as "0".
     */
    private String ranking_invisible = "0";

    /**
     * Starting at -1 rather than 0 lets a caller tell an instance whose rank was never set from
     * one holding a real rank.
     */
    private int xingguangRank = -1;// 该条数据在星光榜的排名

    // 房间管理员判断 0为普通用户,1房主,2管理员
    public String getRoom_role() {
        return room_role;
    }

    public void setRoom_role(String room_role) {
        this.room_role = room_role;
    }

    /**
     * Held as text, so the role codes noted above its getter must be compared as "0", "1" and "2"
     * strings; it starts null, which matches none of them.
     */
    private String room_role;


    // 当前直播间内是否禁麦 1:正常 2:禁麦
    private String room_forbidden_status;

    public String getRoom_forbidden_status() {
        return room_forbidden_status;
    }

    public void setRoom_forbidden_status(String room_forbidden_status) {
        this.room_forbidden_status = room_forbidden_status;
    }

    // 财富等级（花多少钱了，0为普通用户）
    private String nobility_level = "0";

    public UserHonor getTuhao() {
        return tuhao;
    }

    public void setTuhao(UserHonor tuhao) {
        this.tuhao = tuhao;
    }

    // 土豪荣誉，tuhao_honor为null的时候，tuhao为空，不显示土豪标签
    private UserHonor tuhao = null;

    public UserHonor getCharm() {
        return charm;
    }

    public void setCharm(UserHonor charm) {
        this.charm = charm;
    }

    // 魅力荣誉
    private UserHonor charm = null;

    /**
     * The still and animated frame images are held apart and both start null, so each must be
     * checked on its own.
     */
    private String avatar_frame_image;

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    private String avatar_frame_image_anim;

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    @Override
    public String toString() {
        // Only giftgold through can_pk appear; the room, tag, honor, frame, rank and location
        // fields are not printed, so log output will not show them.
        return "LiveUsersEntity{" +
                "giftgold='" + giftgold + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", isvisitant='" + isvisitant + '\'' +
                ", nickname='" + nickname + '\'' +
                ", age='" + age + '\'' +
                ", xingguang=" + xingguang +
                ", viplevel='" + viplevel + '\'' +
                ", signtext='" + signtext + '\'' +
                ", rolename='" + rolename + '\'' +
                ", watchavatar='" + watchavatar + '\'' +
                ", watchuserid='" + watchuserid + '\'' +
                ", ranking_status='" + ranking_status + '\'' +
                ", isfollow='" + isfollow + '\'' +
                ", goldlevel='" + goldlevel + '\'' +
                ", tuhao_honor='" + tuhao_honor + '\'' +
                ", iscontrol='" + iscontrol + '\'' +
                ", goldnum='" + goldnum + '\'' +
                ", optimal='" + optimal + '\'' +
                ", nextxingguang='" + nextxingguang + '\'' +
                ", percent='" + percent + '\'' +
                ", tuhao_value='" + tuhao_value + '\'' +
                ", charm_value='" + charm_value + '\'' +
                ", friend_num='" + friend_num + '\'' +
                ", status=" + status +
                ", car=" + car +
                ", can_pk=" + can_pk +
                '}';
    }


    /**
     * Puts users with new messages (status 1 or more) ahead of the others; two users on the same
     * side compare equal, so a stable sort keeps their existing order. This is not consistent
     * with equals, so sorted sets would drop users sharing a side.
     */
    @Override
    public int compareTo(@NonNull LiveUsersEntity liveUsersEntity) {
        // Both sides of the == are booleans for "has new messages"; when they match, as for
        // statuses 0 and 0 or 1 and 4, the pair counts as equal.
        if ((liveUsersEntity.getStatus()>=1) == (getStatus()>=1)) {
            return 0;
        } else if(liveUsersEntity.getStatus()>=1){
            // Only the other user has messages, e.g. this 0 and other 2, so this instance sorts
            // after it.
            return 1;
        } else {
            // Here this instance has status 1 or more and the other less, so it sorts first.
            return -1;
        }
    }

}
