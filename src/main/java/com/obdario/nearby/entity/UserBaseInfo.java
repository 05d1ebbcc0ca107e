/*
 * Holds one user's profile data and, through getItemType, tells a BaseRecyclerViewAdapterHelper
 * multi-type adapter which row layout to use. Plain fields with getters and setters carry the
 * profile. The banner, notice and recommendation fields also act as markers: when one of them is
 * filled, the object stands for a banner, notice or horizontal list row instead of a normal user
 * card. equals compares objects by userid. The raw firstLetter value is cut to one character by
 * getRealFirstLetter, while contactPinyinFistLetter is a separate public field. Two nested
 * serializable beans hold a string triple for baseinfo and a pair of string lists.
 */
package com.obdario.nearby.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.common.util.StringUtils2;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.gift.NearListConfigManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能用途：用户基础信息
 */
public class UserBaseInfo implements java.io.Serializable, MultiItemEntity {
    /**
     * An explicit id keeps Java serialization from computing one from the class shape, so adding
     * fields does not by itself stop older serialized objects from being read; getSerialversionuid
     * returns this same 1.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Most string fields start as "" rather than null, so their getters return an empty string
     * until a setter stores something else; username, location and the other fields without an
     * initializer start as null.
     */
    private String     nickname            = "";
    private String     avatar              = "";
    private String     signtext            = "";
    private String     remark              = "";
    private String     age                 = "";
    private String     isfollowed          = "";
    private String     gender              = "";
    private String     signsound           = "";
    private String     signsoundtime       = "";
    private String     distance            = "";
    private String     userid              = "";
    private String     username;
    private String     dateline            = "";
    private String     location;                                      //地点
    /**
     * Starts as "0", as do nobility_level and show_grey, so these three read as the string "0"
     * until set.
     */
    private String     avatar_verify       = "0";                     //头像认证状态
    /**
     * Created empty so that getPhotos returns a list rather than null on a new object; setPhotos
     * replaces the reference, and photo_list below is a separate list that starts null.
     */
    private ArrayList<String> photos = new ArrayList<>();             //相册
    private String     isliveing           = "";
    /**
     * Label entries of type TabBean; null until setBaseinfo is called.
     */
    private ArrayList<TabBean> baseinfo;
    private String     nobility_level      = "0";
    private String     isnew               = "";                      //是否新用户
    private String     show_grey           = "0";                      //是否显示蒙层
    private String     avatar_frame_image;                            //头像框url
    private String     avatar_frame_image_anim;                       //头像框动画url
    private List<String> photo_list;                                   //相册
    private String registertime;                                    //注册时间
    private List<String> info_desc;                                    //最近动态
    private String leftbottom_icon;                                    //左下角的图标
    private String signsound_show;                                     //语音签名显示/隐藏
    /**
     * Boolean flags start false, except showHeart below, which starts true; none of them appear in
     * toString.
     */
    private boolean              isPlaying;                                         //是否正在播放
    private String     lastlogin       ;                                      //最后登录
    private String     is_red_name_list;
    private boolean showHeart = true;                               //是否显示心
    private String     remark_nearby ;                                       //用户备注
    private String crown;
    private String car_icon;
    /**
     * First marker checked by getItemType: a banner position with a value makes the whole object a
     * banner row, ahead of the notice and recommendation checks.
     */
    private NearbyBannerBean nearbyBannerBean;
    /**
     * Nested users of this same type; a non-empty list makes getItemType return the horizontal
     * list type when neither the banner check nor the notice check matches.
     */
    private List<UserBaseInfo> recommendation_list;                     //推荐列表
    private boolean        isAccosted       = false;                   //是否搭讪过
    private String card_tips_model = "";                              //tips数据
    private boolean        isAutoTips       = false;                 //是否自动发送tips
    private String truenameverify;
    private String boom_light_tag   = "";                                 //爆光标签
    private List<Privacy> invisible_conf;   //隐身配置信息
    private UserGuardInfo    watchangle;
    private String            list_ring_icon;

    private String super_num_level;
    /**
     * Second marker checked by getItemType, through its message.
     */
    private NoticeInfoBean noticeInfoBean;
    private String shake_animation;

    public String getShake_animation() {
        return shake_animation;
    }

    public void setShake_animation(String shake_animation) {
        this.shake_animation = shake_animation;
    }

    public NoticeInfoBean getNoticeInfoBean() {
        return noticeInfoBean;
    }

    public void setNoticeInfoBean(NoticeInfoBean noticeInfoBean) {
        this.noticeInfoBean = noticeInfoBean;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getList_ring_icon() {
        return list_ring_icon;
    }

    public void setList_ring_icon(String list_ring_icon) {
        this.list_ring_icon = list_ring_icon;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public UserGuardInfo getWatchangle() {
        return watchangle;
    }

    public void setWatchangle(UserGuardInfo watchangle) {
        this.watchangle = watchangle;
    }

    public List<Privacy> getInvisible_conf() {
        return invisible_conf;
    }

    public void setInvisible_conf(List<Privacy> invisible_conf) {
        this.invisible_conf = invisible_conf;
    }

    public String getBoom_light_tag() {
        return boom_light_tag;
    }

    public void setBoom_light_tag(String boom_light_tag) {
        this.boom_light_tag = boom_light_tag;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    /**
     * Compares by userid whenever this object's userid is non-null and the other object is a
     * UserBaseInfo. Two objects with the same userid are equal even if every other field differs,
     * and a null userid on the other side gives false. When this object's userid is null, it falls
     * back to Object identity. For example, two instances that both hold userid "42" are equal
     * even though their nicknames differ.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof UserBaseInfo && null != userid) {
            return userid.equals(((UserBaseInfo) object).userid);
        }
        return super.equals(object);
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getLeftbottom_icon() {
        return leftbottom_icon;
    }

    public void setLeftbottom_icon( String leftbottom_icon ) {
        this.leftbottom_icon = leftbottom_icon;
    }

    /**
     * Static accessor returning the constant 1 from serialVersionUID.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public List<String> getInfo_desc() {
        return info_desc;
    }

    public void setInfo_desc( List<String> info_desc ) {
        this.info_desc = info_desc;
    }

    public boolean isAutoTips() {
        return isAutoTips;
    }

    public void setAutoTips( boolean autoTips ) {
        isAutoTips = autoTips;
    }

    public String getCard_tips_model() {
        return card_tips_model;
    }

    public void setCard_tips_model( String card_tips_model ) {
        this.card_tips_model = card_tips_model;
    }

    public boolean isAccosted() {
        return isAccosted;
    }

    public void setAccosted( boolean accosted ) {
        isAccosted = accosted;
    }

    public List<UserBaseInfo> getRecommendation_list() {
        return recommendation_list;
    }

    /**
     * Stores the caller's list itself, not a copy, so items the caller adds later also change what
     * getItemType sees.
     */
    public void setRecommendation_list( List<UserBaseInfo> recommendation_list ) {
        this.recommendation_list = recommendation_list;
    }

    public NearbyBannerBean getNearbyBannerBean() {
        return nearbyBannerBean;
    }

    public void setNearbyBannerBean( NearbyBannerBean nearbyBannerBean ) {
        this.nearbyBannerBean = nearbyBannerBean;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    /**
     * Leaves every field at its declared default.
     */
    public UserBaseInfo() {}

    /**
     * Assigns nickname through dateline from the arguments of the same names. A null argument
     * replaces that field's "" default with null, and fields outside the argument list, such as
     * photos and avatar_verify, keep their defaults.
     */
    public UserBaseInfo( String nickname, String avatar, String signtext,
                         String remark, String age, String isfollowed,
                         String gender, String signsound, String signsoundtime,
                         String distance, String location, String userid,
                         String dateline ) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.signtext = signtext;
        this.remark = remark;
        this.age = age;
        this.isfollowed = isfollowed;
        this.gender = gender;
        this.signsound = signsound;
        this.signsoundtime = signsoundtime;
        this.distance = distance;
        this.userid = userid;
        this.dateline = dateline;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public ArrayList<TabBean> getBaseinfo() {
        return baseinfo;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Returns the stored value unchanged, which may be null or longer than one character;
     * getRealFirstLetter cuts it to one character.
     */
    public String getFirstLetter() {
        return firstLetter;
    }

    public String getGender() {
        return gender;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    /**
     * Returns the live list, so a caller that adds or removes photos changes this object.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    public String getRemark() {
        return remark;
    }

    public String getShow_grey() {
        return show_grey;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setAge( String age ) {
        this.age = age;
    }

    public void setAvatar( String avatar ) {
        this.avatar = avatar;
    }

    public void setAvatar_verify( String avatar_verify ) {
        this.avatar_verify = avatar_verify;
    }

    public void setBaseinfo( ArrayList<TabBean> baseinfo ) {
        this.baseinfo = baseinfo;
    }

    public void setDateline( String dateline ) {
        this.dateline = dateline;
    }

    public void setDistance( String distance ) {
        this.distance = distance;
    }

    public void setFirstLetter( String firstLetter ) {
        this.firstLetter = firstLetter;
    }

    public void setGender( String gender ) {
        this.gender = gender;
    }

    public void setIsfollowed( String isfollowed ) {
        this.isfollowed = isfollowed;
    }

    public void setIsliveing( String isliveing ) {
        this.isliveing = isliveing;
    }

    public void setIsnew( String isnew ) {
        this.isnew = isnew;
    }

    public void setLastlogin( String lastlogin ) {
        this.lastlogin = lastlogin;
    }

    public void setLocation( String location ) {
        this.location = location;
    }

    public void setNickname( String nickname ) {
        this.nickname = nickname;
    }

    public void setNobility_level( String nobility_level ) {
        this.nobility_level = nobility_level;
    }

    public void setPhotos( ArrayList<String> photos ) {
        this.photos = photos;
    }

    public void setRemark( String remark ) {
        this.remark = remark;
    }

    public void setShow_grey( String show_grey ) {
        this.show_grey = show_grey;
    }

    public void setSignsound( String signsound ) {
        this.signsound = signsound;
    }

    public void setSignsoundtime( String signsoundtime ) {
        this.signsoundtime = signsoundtime;
    }

    public void setSigntext( String sigintext ) {
        this.signtext = sigintext;
    }

    /**
     * Changing userid changes which objects equals treats as equal to this one.
     */
    public void setUserid( String userid ) {
        this.userid = userid;
    }

    public void setUsername( String username ) {
        this.username = username;
    }

    /**
     * Serializable entry of baseinfo holding three strings (color, border and text), all null
     * until set.
     */
    public static class TabBean implements Serializable {
        private String color;
        private String border;
        private String text;

        public String getBorder() {
            return border;
        }

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public void setBorder( String border ) {
            this.border = border;
        }

        public void setColor( String color ) {
            this.color = color;
        }

        public void setText( String text ) {
            this.text = text;
        }
    }

    /**
     * Serializable pair of string lists, left and right, both null until set; no field of the
     * outer class holds one.
     */
    public static class SubtitleIconEntity implements Serializable {

        private List<String> left;
        private List<String> right;

        public List<String> getLeft() {
            return left;
        }

        public void setLeft( List<String> left ) {
            this.left = left;
        }

        public List<String> getRight() {
            return right;
        }

        public void setRight( List<String> right ) {
            this.right = right;
        }
    }

    public String getLive_tag() {
        return live_tag;
    }

    public void setLive_tag( String live_tag ) {
        this.live_tag = live_tag;
    }

    private String live_tag; // 直播角标

    public List<String> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list( List<String> photo_list ) {
        this.photo_list = photo_list;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime( String registertime ) {
        this.registertime = registertime;
    }

    public String getSignsound_show() {
        return signsound_show;
    }

    public void setSignsound_show( String signsound_show ) {
        this.signsound_show = signsound_show;
    }

    public void setPlaying( boolean playing ) {
        isPlaying = playing;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setShowHeart( boolean showHeart ) {
        this.showHeart = showHeart;
    }

    public boolean isShowHeart() {
        return showHeart;
    }

    /**
     * Picks a row type by fixed precedence: banner, then notice, then horizontal recommendation
     * list, then a normal card whose size follows the list type from NearListConfigManager. Only
     * the first match counts, so an item with a banner position and a non-empty
     * recommendation_list returns TYPE_BANNER, which is 2. For a plain user with none of those
     * markers, list type "1" gives TYPE_NORMAL_BIG (5), and any other value, null included, gives
     * TYPE_NORMAL (1).
     */
    @Override
    public int getItemType() {
        // Banner and notice values are tested through StringUtils2.isNotEmptyValue rather than a
        // plain null check, so a position that helper does not accept as a value falls through to
        // the next case.
        if(nearbyBannerBean != null &&  StringUtils2.isNotEmptyValue(nearbyBannerBean.getPosition())) {
            return TYPE_BANNER;
        }else if(noticeInfoBean != null && StringUtils2.isNotEmptyValue(noticeInfoBean.getMessage())){
            return TYPE_NOTICE_INFO;
        }else if(recommendation_list != null && recommendation_list.size() > 0){
            return TYPE_HORIZONTAL_LIST_INFO;
        }else {
            // Read on every call rather than stored here, so the result follows whatever list type
            // the manager reports at that moment.
            if ("1".equals(NearListConfigManager.getInstance().getListType())) {
                return  TYPE_NORMAL_BIG;
            }
            return TYPE_NORMAL;
        }
    }
    /**
     * Values returned by getItemType; they must stay distinct from one another for the adapter to
     * tell the row kinds apart.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_NOTICE_INFO = 3;
    public static final int TYPE_HORIZONTAL_LIST_INFO = 4;
    public static final int TYPE_NORMAL_BIG = 5;
    /**
     * Raw value behind getFirstLetter and setFirstLetter, which getRealFirstLetter also reads.
     */
    private String firstLetter;//首字母

    /**
     * Public and separate from firstLetter: neither accessor pair touches the other field, and
     * this one starts as "".
     */
    public String contactPinyinFistLetter = ""; //首字母

    public String getContactPinyinFistLetter() {
        return contactPinyinFistLetter;
    }

    public void setContactPinyinFistLetter(String contactPinyinFistLetter) {
        this.contactPinyinFistLetter = contactPinyinFistLetter;
    }

    /**
     * Returns "" when firstLetter is null or empty, and otherwise only its first char as a string,
     * so "Zhang" gives "Z". Because charAt takes a single UTF-16 unit, a letter outside the Basic
     * Multilingual Plane yields only half of its surrogate pair.
     */
    public String getRealFirstLetter(){
        if(firstLetter==null || firstLetter.length()==0){
            return "";
        }
        return String.valueOf(firstLetter.charAt(0));
    }

    /**
     * Lists sixteen of the fields; photos, baseinfo, username, the boolean flags and the nested
     * beans are left out.
     */
    @Override
    public String toString() {
        return "UserBaseInfo{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", signtext='" + signtext + '\'' +
                ", remark='" + remark + '\'' +
                ", age='" + age + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", gender='" + gender + '\'' +
                ", signsound='" + signsound + '\'' +
                ", signsoundtime='" + signsoundtime + '\'' +
                ", distance='" + distance + '\'' +
                ", userid='" + userid + '\'' +
                ", dateline='" + dateline + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", isliveing='" + isliveing + '\'' +
                ", isnew='" + isnew + '\'' +
                ", location='" + location + '\'' +
                 '}';
    }
}
