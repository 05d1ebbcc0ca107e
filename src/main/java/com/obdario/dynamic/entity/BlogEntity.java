/*
 * Holds one blog entry, extending BlogCommonEntity with its count and upload flag. Most fields are
 * strings that start empty or "0" and have plain getters and setters. The three lists start as
 * empty ArrayLists, but several object fields start null. getItemType reports the row type to a
 * multi-type adapter and defaults to TYPE_NORMAL's value. getRemarkAndNickname is the one getter
 * that chooses between fields; the playback, animation and expand fields are plain stored values
 * with no logic attached.
 */
package com.obdario.dynamic.entity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：发布动态 数据处理类
 */
public class BlogEntity extends BlogCommonEntity implements Serializable, MultiItemEntity {
    private static final long serialVersionUID = 1L;
    /**
     * These are values for itemType. itemType starts at 1, so a new entity reports TYPE_NORMAL
     * until setItemType changes it.
     */
    public static final int TYPE_ADD = 0;//发布动态
    public static final int TYPE_NORMAL = 1;//常规动态
    public static final int TYPE_MINI_PROGRAM = 2;//卡片小程序
    public static final int TYPE_INVITE = 3;//立即邀约
    /**
     * Fixed prompt strings for the class. The per-item noBlogDesc and noBlogDesc2 fields are
     * separate from them and start null.
     */
    public static final String NO_BLOG_DESC = "分享一下你的生活\r\n\n对的人会更快到来哦~"; // 无动态提示文字
    public static final String INVITE_BLOG_DESC = "邀请Ta发动态>"; // 邀请TA发动态>



    /**
     * Defaults to 0 and changes only through setTaskId or the long constructor.
     */
    private int taskId = 0;
    /**
     * id and localid are independent strings; nothing in this class fills one from the other.
     */
    private String id = "";
    private String localid = "";
    private String sound = "";
    private String userid = "";
    private String avatar = "";
    private String nickname = "";
    private String soundtime = "";
    private String soundPath = "";
    private String description = "";
    private String avatar_verify = "";
    private String car_verify = "";
    private String car_img = "";
    private String gender = "";
    private String shares = "";
    private String age = "";
    private String video_time = "";
    private String video_url = "";
    private String hot = "";
    private String gifts = "";
    /**
     * A string flag that starts at "0", like comments, praises and is_praise. Count-like values
     * are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String isfollowed = "0";
    /**
     * All three lists start empty rather than null. The setters and the long constructor replace
     * them with whatever reference they are given, including null.
     */
    private List<BlogMemberEntity> member_list = new ArrayList<>();
    private List<CommentsInfo> comment_list = new ArrayList<>();
    /**
     * A count held as a string. It is separate from comment_list, and this class never keeps the
     * two in step.
     */
    private String comments = "0";
    /**
     * dateline and format_dateline are stored independently, and neither is derived from the other
     * here.
     */
    private String dateline = "";
    private String nobility_level = "0"; // 贵族标志
    private String praises = "0";
    private String watchmans = "";
    private String sharetotal = "";
    /**
     * Stored apart from pictures. Nothing here keeps it equal to pictures.size().
     */
    private int pic_nums = 0;
    private List<BlogImageEntity> pictures = new ArrayList<>();
    /**
     * Has no default and stays null unless setShare or the long constructor provides one.
     */
    private ShareEntity share;
    private int retrytime = 0;
    /**
     * Starts as a new Pic_Size, so getPicture_size returns a non-null object until a setter passes
     * null.
     */
    private Pic_Size picture_size = new Pic_Size();
    private String is_praise = "0";
    /**
     * Unlike is_praise, this field has no default and starts null.
     */
    private String is_cancel_praise;
    private long publictime = 0;

    /**
     * Plain longs with no logic. Both are stored and returned as given, with no check that
     * cur_playing_time stays within callTimes.
     */
    private long callTimes = 0;// 播放总时间
    private long cur_playing_time;// 当前累计播放时间
    /**
     * Starts at 0. This class never increments it, so every change goes through setRetryPlayCount.
     */
    private int retryPlayCount = 0;// 重连次数
    private boolean audioPlay;// 播放按钮状态

    private DeleteButtonBean delete_popup;//删除按钮信息
    private List<BlogDetailsMoreActionBean> more_action;
    /**
     * The value is not checked against the TYPE_ constants, so any int can be stored and returned.
     */
    private int itemType = 1;
    /**
     * This field and the other fields below that have no initialiser start as 0, false or null.
     */
    private int resId;
    private String show_type;
    private DynamicPositionEntity dynamicPositionEntity;
    private boolean isAnimationRunning;
    private boolean isDescTextExpand;
    private String friend_status;
    private String remark_name;
    private String max_comment_num;
    private String comment_list_more_tag;
    private String comment_list_more_button;
    private String avatar_frame_image_anim;
    /**
     * Fields from here that are initialised to "" read as empty strings rather than null until
     * they are set.
     */
    private String show_delete = "";
    private String topicType = "";
    private String url = "";
    private String truenameverify = "";
    private String page_title;
    private String noBlogDesc;
    private String noBlogDesc2;
    private String registertime = "";
    private String blog_type = ""; // 动态类型
    private String push_time = "";
    private String icon = "";
    private String ad_id = "";//广告id
    /**
     * A separate field from description, with its own getter and setter; neither copies the other.
     */
    private String desc = "";
    private String avatar_frame_image;
    private String is_show_invite_before;
    private String is_show_invite_after;
    private String is_red_name = "";
    private String format_dateline = "";
    /**
     * location through district have no default and read as null until set.
     */
    private String location;
    private String longitude;
    private String latitude;
    private String addr;
    private String time;
    private String district;

    /**
     * Starts at 0 and is stored and returned as given.
     */
    private int positions = 0;

    //发布动态的任务标识
    public final int getTaskId() {
        return taskId;
    }

    //动态的id
    public final String getId() {
        return id;
    }

    /**
     * The final getters and setters cannot be overridden in a subclass, while the non-final ones
     * such as getVideo_time can be.
     */
    public final String getLocalid() {
        return localid;
    }

    // 语音
    public final String getSound() {
        return sound;
    }

    //发布者id
    public final String getUserid() {
        return userid;
    }

    //发布者头像
    public final String getAvatar() {
        return avatar;
    }

    //发布者昵称
    public final String getNickname() {
        return nickname;
    }

    //语音留言时间
    public final String getSoundtime() {
        return soundtime;
    }

    // 语音路径
    public final String getSoundPath() {
        return soundPath;
    }

    //文字描述
    public final String getDescription() {
        return description;
    }

    public final String getAvatar_verify() {
        return avatar_verify;
    }

    public final String getCar_verify() {
        return car_verify;
    }

    public final String getCar_img() {
        return car_img;
    }

    public final String getGender() {
        return gender;
    }

    public final String getShares() {
        return shares;
    }

    public final String getAge() {
        return age;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public final String getHot() {
        return hot;
    }

    public final String getGifts() {
        return gifts;
    }

    //是否已经关注了发布者
    public final String getIsfollowed() {
        return isfollowed;
    }

    public String getFriend_status() {
        return friend_status;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it show up
     * in this entity.
     */
    public final List<BlogMemberEntity> getMember_list() {
        return member_list;
    }

    public String getComment_list_more_button() {
        return comment_list_more_button;
    }

    public void setComment_list_more_button(String comment_list_more_button) {
        this.comment_list_more_button = comment_list_more_button;
    }

    public String getComment_list_more_tag() {
        return comment_list_more_tag;
    }

    public void setComment_list_more_tag(String comment_list_more_tag) {
        this.comment_list_more_tag = comment_list_more_tag;
    }

    /**
     * Like member_list, this returns the live list, which is empty by default.
     */
    public final List<CommentsInfo> getComment_list() {
        return comment_list;
    }

    public final String getComments() {
        return comments;
    }

    public final String getDateline() {
        return dateline;
    }

    /**
     * 贵族标志
     */
    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public final String getPraises() {
        return praises;
    }

    public final String getWatchmans() {
        return watchmans;
    }

    public final String getSharetotal() {
        return sharetotal;
    }

    public final int getPic_nums() {
        return pic_nums;
    }

    /**
     * Returns the live list, so adding to it does not update pic_nums.
     */
    public final List<BlogImageEntity> getPictures() {
        return pictures;
    }

    public final ShareEntity getShare() {
        return share;
    }

    /**
     * Separate from retryPlayCount; both are unbounded counters with no logic.
     */
    public final int getRetrytime() {
        return retrytime;
    }

    public final Pic_Size getPicture_size() {
        return picture_size;
    }

    /**
     * Defaults to "0". setIs_praise stores any string without checking it.
     */
    public final String getIs_praise() {
        return is_praise;
    }

    public String getIs_cancel_praise() {
        return is_cancel_praise;
    }

    public final long getPublictime() {
        return publictime;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLocalid(String localid) {
        this.localid = localid;
    }

    public final void setSound(String sound) {
        this.sound = sound;
    }

    public final void setUserid(String userid) {
        this.userid = userid;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setSoundtime(String soundtime) {
        this.soundtime = soundtime;
    }

    public final void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public final void setCar_verify(String car_verify) {
        this.car_verify = car_verify;
    }

    public final void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setShares(String shares) {
        this.shares = shares;
    }

    public final void setAge(String age) {
        this.age = age;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public final void setHot(String hot) {
        this.hot = hot;
    }

    public final void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public final void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setFriend_status(String friend_status) {
        this.friend_status = friend_status;
    }

    public void setMax_comment_num(String max_comment_num) {
        this.max_comment_num = max_comment_num;
    }

    public String getMax_comment_num() {
        return max_comment_num;
    }

    public String getRemark_name() {
        return remark_name;
    }

    /**
     * Returns remark_name whenever StringUtils2.isNotEmpty accepts it and falls back to nickname
     * otherwise. For example, remark "Boss" with nickname "Ann" gives "Boss".
     */
    public String getRemarkAndNickname() {
        if (StringUtils2.isNotEmpty(remark_name)) {
            return remark_name;
        } else {
            return nickname;
        }

    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    /**
     * Stores the reference passed in, so later changes to that list are visible through this
     * entity.
     */
    public final void setMember_list(List<BlogMemberEntity> member_list) {
        this.member_list = member_list;
    }

    public final void setComment_list(List<CommentsInfo> comment_list) {
        this.comment_list = comment_list;
    }

    public final void setComments(String comments) {
        this.comments = comments;
    }

    public final void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public final void setPraises(String praises) {
        this.praises = praises;
    }

    public final void setWatchmans(String watchmans) {
        this.watchmans = watchmans;
    }

    public final void setSharetotal(String sharetotal) {
        this.sharetotal = sharetotal;
    }

    public final void setPic_nums(int pic_nums) {
        this.pic_nums = pic_nums;
    }

    public final void setPictures(List<BlogImageEntity> pictures) {
        this.pictures = pictures;
    }

    public final void setShare(ShareEntity share) {
        this.share = share;
    }

    public final void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }

    /**
     * Accepts null, which replaces the default Pic_Size object.
     */
    public final void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    public final void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public void setIs_cancel_praise(String is_cancel_praise) {
        this.is_cancel_praise = is_cancel_praise;
    }

    public final void setPublictime(long publictime) {
        this.publictime = publictime;
    }

    public void setCallTimes(long callTimes) {
        this.callTimes = callTimes;
    }

    public long getCallTimes() {
        return callTimes;
    }

    public void setCur_playing_time(long cur_playing_time) {
        this.cur_playing_time = cur_playing_time;
    }

    public long getCur_playing_time() {
        return cur_playing_time;
    }

    public void setRetryPlayCount(int retryPlayCount) {
        this.retryPlayCount = retryPlayCount;
    }

    public int getRetryPlayCount() {
        return retryPlayCount;
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    public boolean isAudioPlay() {
        return audioPlay;
    }

    /**
     * delete_popup and more_action both start null, so callers need a null check before using
     * them.
     */
    public void setDelete_popup(DeleteButtonBean delete_popup) {
        this.delete_popup = delete_popup;
    }

    public DeleteButtonBean getDelete_popup() {
        return delete_popup;
    }

    public List<BlogDetailsMoreActionBean> getMore_action() {
        return more_action;
    }

    public void setMore_action(List<BlogDetailsMoreActionBean> more_action) {
        this.more_action = more_action;
    }

    /**
     * Implements MultiItemEntity by returning itemType exactly as stored; the default is 1.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public boolean isAnimationRunning() {
        return isAnimationRunning;
    }

    /**
     * A stored flag with no other effect inside this class.
     */
    public void setAnimationRunning(boolean animationRunning) {
        isAnimationRunning = animationRunning;
    }

    public boolean isDescTextExpand() {
        return isDescTextExpand;
    }

    public void setDescTextExpand(boolean descTextExpand) {
        isDescTextExpand = descTextExpand;
    }

    public String getShow_delete() {
        return show_delete;
    }

    public void setShow_delete(String show_delete) {
        this.show_delete = show_delete;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getPage_title() {
        return page_title;
    }

    public String getNoBlogDesc() {
        return noBlogDesc;
    }

    public String getNoBlogDesc2() {
        return noBlogDesc2;
    }

    public void setNoBlogDesc(String noBlogDesc) {
        this.noBlogDesc = noBlogDesc;
    }

    public void setNoBlogDesc2(String noBlogDesc2) {
        this.noBlogDesc2 = noBlogDesc2;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getBlog_type() {
        return blog_type;
    }

    public void setBlog_type(String blog_type) {
        this.blog_type = blog_type;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getIs_show_invite_before() {
        return is_show_invite_before;
    }

    public void setIs_show_invite_before(String is_show_invite_before) {
        this.is_show_invite_before = is_show_invite_before;
    }

    public String getIs_show_invite_after() {
        return is_show_invite_after;
    }

    public void setIs_show_invite_after(String is_show_invite_after) {
        this.is_show_invite_after = is_show_invite_after;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public void setIs_red_name(String is_red_name) {
        this.is_red_name = is_red_name;
    }

    public String getFormat_dateline() {
        return format_dateline;
    }

    public void setFormat_dateline(String format_dateline) {
        this.format_dateline = format_dateline;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getPositions() {
        return positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public DynamicPositionEntity getDynamicPositionEntity() {
        return dynamicPositionEntity;
    }

    public void setDynamicPositionEntity(DynamicPositionEntity dynamicPositionEntity) {
        this.dynamicPositionEntity = dynamicPositionEntity;
    }

    /**
     * Prints the fields from taskId to picture_size only. It leaves out the parent's count and
     * isUploadSuccess as well as the playback, item-type and location fields. Lists and objects
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "BlogEntity{" +
                "taskId=" + taskId +
                ", id='" + id + '\'' +
                ", localid='" + localid + '\'' +
                ", sound='" + sound + '\'' +
                ", userid='" + userid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", soundtime='" + soundtime + '\'' +
                ", soundPath='" + soundPath + '\'' +
                ", description='" + description + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", car_verify='" + car_verify + '\'' +
                ", car_img='" + car_img + '\'' +
                ", gender='" + gender + '\'' +
                ", shares='" + shares + '\'' +
                ", age='" + age + '\'' +
                ", video_time='" + video_time + '\'' +
                ", video_url='" + video_url + '\'' +
                ", hot='" + hot + '\'' +
                ", gifts='" + gifts + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", comments='" + comments + '\'' +
                ", dateline='" + dateline + '\'' +
                ", praises='" + praises + '\'' +
                ", watchmans='" + watchmans + '\'' +
                ", sharetotal='" + sharetotal + '\'' +
                ", pic_nums=" + pic_nums +
                ", retrytime=" + retrytime +
                ", is_praise='" + is_praise + '\'' +
                ", publictime=" + publictime +
                ", pictures=" + pictures +
                ", member_list=" + member_list +
                ", comment_list=" + comment_list +
                ", share=" + share +
                ", picture_size=" + picture_size +
                '}';
    }

    /**
     * Leaves every field at its declared default, including the empty lists and a new Pic_Size.
     */
    public BlogEntity() {

    }

    /**
     * Sets only the parent's count and upload flag; every other field keeps its default.
     */
    public BlogEntity(String count, int isUploadSuccess) {
        super(count, isUploadSuccess);
    }

    /**
     * Assigns each argument to the field of the same name and passes lists and objects by
     * reference. Fields not in the list, such as itemType, remark_name and location, keep their
     * defaults.
     */
    public BlogEntity(String count, int isUploadSuccess, int taskId, String id,
                      String localid, String sound, String userid, String avatar,
                      String nickname, String soundtime, String soundPath, String description,
                      String avatar_verify, String car_verify, String car_img, String gender, String shares,
                      String age, String video_time, String video_url, String hot, String gifts,
                      String isfollowed, String comments, String dateline, String praises,
                      String watchmans, String sharetotal, int pic_nums, int retrytime,
                      String is_praise, long publictime, List<BlogImageEntity> pictures, List<BlogMemberEntity> member_list,
                      List<CommentsInfo> comment_list, ShareEntity share, Pic_Size picture_size, ArrayList<String> sharePics) {
        // Sets the parent fields first through BlogCommonEntity's constructor, which skips the
        // logging done in setIsUploadSuccess.
        super(count, isUploadSuccess);
        this.taskId = taskId;
        this.id = id;
        this.localid = localid;
        this.sound = sound;
        this.userid = userid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.soundtime = soundtime;
        this.soundPath = soundPath;
        this.description = description;
        this.avatar_verify = avatar_verify;
        this.car_verify = car_verify;
        this.car_img = car_img;
        this.gender = gender;
        this.shares = shares;
        this.age = age;
        this.video_time = video_time;
        this.video_url = video_url;
        this.hot = hot;
        this.gifts = gifts;
        this.isfollowed = isfollowed;
        this.comments = comments;
        this.dateline = dateline;
        this.praises = praises;
        this.watchmans = watchmans;
        this.sharetotal = sharetotal;
        this.pic_nums = pic_nums;
        this.retrytime = retrytime;
        this.is_praise = is_praise;
        this.publictime = publictime;
        // A null list passed here replaces the empty default, unlike with the no-argument
        // constructor.
        this.pictures = pictures;
        this.member_list = member_list;
        this.comment_list = comment_list;
        this.share = share;
        this.picture_size = picture_size;
    }
}
