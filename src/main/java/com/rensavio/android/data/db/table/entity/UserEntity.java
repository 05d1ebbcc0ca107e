/*
 * Holds one user's profile as a flat record: a boxed Long identifier, a primitive int source code,
 * and otherwise only String fields, each read and written through its own getter and setter pair
 * with no validation, conversion or side effects. Values arrive either one at a time through the
 * setters after the no-argument constructor, or all at once through the all-arguments constructor,
 * whose parameters follow the field declaration order. Only two fields carry initial values,
 * friendly_icon_show and from_type, and only the no-argument path is sure to keep them; every
 * other field starts out null.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * 用户信息
 */
public class UserEntity  extends DBEntity{
    /**
     * Boxed Long rather than long, so it is null on a fresh object unless the full constructor
     * supplies a value; unboxing it into a long while null throws NullPointerException. It is held
     * apart from userid, which is text, and nothing in this class keeps the two in step.
     */
    private Long _id;
    /**
     * userid
     */
    private String userid;
    /**
     * 昵称旧字段
     */
    private String username;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 高清头像
     */
    private String avatar_large;
    /**
     * 昵称 新的字段
     */
    private String nickname;

    /**
     * 备注 字段
     */
    private String remarkName;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 年龄  字段
     */
    private String age;
    /**
     * 是否直播
     */
    private String isliveing;
    /**
     * 直播地址
     */
    private String playurl;
    /**
     * 房间号
     */
    private String roomid;
    /**
     * 公会名称
     */
    private String guildname;
    /**
     * 是否实名验证
     */
    private String truenameverify;
    /**
     * 性别
     */
    private String gender;
    /**
     * 音频个性签名
     */
    private String signsound;
    /**
     * 文本个性签名
     */
    private String signtext;
    /**
     * 音频签名状态
     */
    private String signsoundstatus;
    /**
     * 魅力
     */
    private String charm;
    /**
     * 粉丝
     */
    private String followers;
    /**
     * 关注
     */
    private String following;
    /**
     * 照片
     */
    private String pictrues;
    /**
     * 距离
     */
    private String distance;
    /**
     * 职业
     */
    private String job;
    /**
     * 爱好
     */
    private String hobby;
    /**
     * 礼物
     */
    private String gift_num;
    /**
     * 土豪值
     */
    private String tuhao_value;
    /**
     * 土豪勋章
     */
    private String tuhao_honor;
    /**
     * 魅力勋章
     */
    private String charm_honor;
    /**
     * 收到的图片数量
     */
    private String receive_pictrue;
    /**
     * 头像认证状态
     */
    private String avatar_verify;
    /**
     * 用户拥有的座驾
     */
    private String user_livecar;
    /**
     * 家乡
     */
    private String family;
    /**
     * 身高
     */
    private String height;
    /**
     * 学历
     */
    private String education;
    /**
     * 星座
     */
    private String zhouxing;
    /**
     * 是否官方主播
     */
    private String isliver;
    /**
     * 星光值
     */
    private String xingguang;
    /**
     * 魅力信息
     */
    private String charminfo_url;
    /**
     * 土豪信息
     */
    private String richinfo_url;
    /**
     * 位置信息
     */
    private String real_position;
    /**
     * 爵位名称
     */
    private String nobility_name;
    /**
     * 爵位图片
     */
    private String img_info;
    /**
     * 爵位等级
     */
    private String nobility_level;
    /**
     * 爵位信息页面
     */
    private String nobility_page;
    /**
     * 消息提示提示内容
     */
    private String message_tips_content;
    /**
     * 消息提示提示图片
     */
    private String message_tips_image;
    /**
     * 消息提示标签
     */
    private String message_tips_tag;
    /**
     * 隐身
     */
    private String badge_invisible_status;
    /**
     * 隐身列表
     */
    private String invisible_list;
    /**
     * Has no initializer, so it stays null until setWatch_angle or the full constructor assigns
     * it; unlike friendly_icon_show just below, there is no fallback text.
     */
    private String watch_angle;
    /**
     * 初始为0 不显示
     */
    private String friendly_icon_show = "0";
    /**
     * 动态的友好度地址
     */
    private String friendly_url;
    /**
     * 动态友好度值
     */
    private String friendly;
    /**
     * 列表的红心是否展示
     */
    private String msglist_redheart_show;
    /**
     * 列表中的好友度
     */
    private String msglist_friendly;
    /**
     * 音频签名邂逅次数
     */
    private String soundsign_praised;
    /**
     * Stored separately from soundsign_praised declared just above: each has its own accessors and
     * its own constructor parameter, and writing one never changes the other, so a reader must
     * know which of the two the producer filled.
     */
    private String soundsignpraise;
    /**
     * 是否声音认证的状态
     */
    private String signsound_verify;
    /**
     * Independent of signsound_verify above; both start null and are set only through their own
     * setters or constructor positions.
     */
    private String duration_verify;
    /**
     * 通讯录备注
     */
    private String remark_nearby;
    /**
     * 是否搭讪 状态
     */
    private String accost_timestamp;
    /**
     * 数据来源  0默认来源
     */
    private int from_type=0;
    /**
     * 签名时长
     */
    private String signsoundtime;
    /**
     * 皇冠
     */
    private String crown;
    /**
     * 所在城市
     */
    private String location;
    /**
     * 注册时间
     */
    private String registertime;
    /**
     * 座驾图标
     */
    private String car_icon;
    /**
     * 是否打开红名
     */
    private String is_red_name_list;
    /**
     * No initializer, so null until setShow_tree or the full constructor writes it.
     */
    private String show_tree;
    /**
     * 视频红点
     */
    private String video_redpoint;
    /**
     * 列表空心心icon
     */
    private String msglist_hollow_show;
    /**
     * 是否关注
     */
    private String isfollowed;
    /**
     * 爱情水晶
     */
    private String love_crystal_icon;
    /**
     * This field and medal_position below have no initializer and no comment of their own; each
     * stays null until its setter or its slot in the full constructor assigns it.
     */
    private String love_looks_icon;
    private String medal_position;
    /**
     * 礼物过期
     */
    private String gift_expire;
    /**
     * 消息列表的心
     */
    private String newslist_heart_icon;
    /**
     * A level kept as text, so ordering or comparing levels needs parsing first, and
     * Integer.parseInt throws NumberFormatException on null or on text that is not a whole number.
     */
    private String wings_level;
    /**
     * 语音价格提示
     */
    private String voice_price_tips;
    /**
     * 视频价格提示
     */
    private String video_price_tips;
    /**
     * From here through time_video every field is an uninitialized String; each one is written
     * only by its own setter and by its matching position in the full constructor, so null means
     * that neither path supplied a value.
     */
    private String light_icon;
    private String marriage_icon;
    private String stone_icon;
    private String same_day_icon;
    /**
     * Held as text like the other counts in this class; any arithmetic on it needs a parse that
     * fails on null or non-digit text.
     */
    private String face_num;
    private String love_tree_icon;
    private String ring_icon;
    private String guard_each_other_icon;
    private String pat_text;
    /**
     * Text even though the name ends in a level; compare as numbers only after parsing.
     */
    private String super_num_level;
    private String time_video;
    /**
     * 是否支持视频聊天
     */
    private String support_video;
    /**
     * 用户cp信息的ID
     */
    private String cp_user_id;
    /**
     * 用户cp列表消息图标
     */
    private String cp_list_icon;
    /**
     * No initializer; null until setNo_heart_box or the full constructor assigns it.
     */
    private String no_heart_box;
    /**
     * 头像框
     */
    private String avatar_frame_image;
    /**
     * 动效头像框
     */
    private String avatar_frame_image_anim;
    /**
     * 聊天 列表左上角图标
     */
    private String list_ring_icon;
    /**
     * This field and the three after it close the declaration list and are also the last
     * parameters of the full constructor, in the same order; all four start null.
     */
    private String call_icon;
    private String show_boom_timestamp;
    private String set_pwd;
    private String friend_status;
    /**
     * 勿扰状态
     */
    private String disturb_status;

    /**
     * Returns the stored reference as is, which is null unless set_id or the full constructor gave
     * a value.
     */
    public Long get_id() {
        return _id;
    }

    /**
     * Accepts null, which clears the identifier; no check ties the new value to userid.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Returns text, so comparing two users' ids needs equals rather than ==, since equal strings
     * may be distinct objects.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Writes only username; nickname is a separate field and is left untouched, so the two can
     * hold different values at once.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Independent of avatar_large; setting one picture address does not fill in or clear the
     * other.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Does not copy the value into username or read it from there; a caller that needs both filled
     * must call both setters.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Stores the text as given, with no format check, and does not recompute age, which is only
     * ever changed through setAge or the full constructor.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns whatever text was last stored, not a value derived from birthday; the two can
     * disagree.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getPlayurl() {
        return playurl;
    }

    /**
     * Leaves isliveing unchanged, and setIsliveing leaves this field unchanged; the pair is kept
     * consistent only by whoever fills them.
     */
    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getGuildname() {
        return guildname;
    }

    public void setGuildname(String guildname) {
        this.guildname = guildname;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    /**
     * The count is carried as text; for example a stored "1200" must be parsed to 1200 before
     * adding to it, and that parse throws NumberFormatException on null.
     */
    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getPictrues() {
        return pictrues;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Stores the distance text unmodified; no unit or number format is enforced here.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getReceive_pictrue() {
        return receive_pictrue;
    }

    public void setReceive_pictrue(String receive_pictrue) {
        this.receive_pictrue = receive_pictrue;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getUser_livecar() {
        return user_livecar;
    }

    public void setUser_livecar(String user_livecar) {
        this.user_livecar = user_livecar;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(String zhouxing) {
        this.zhouxing = zhouxing;
    }

    public String getIsliver() {
        return isliver;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public String getXingguang() {
        return xingguang;
    }

    public void setXingguang(String xingguang) {
        this.xingguang = xingguang;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public String getReal_position() {
        return real_position;
    }

    public void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    public String getNobility_name() {
        return nobility_name;
    }

    public void setNobility_name(String nobility_name) {
        this.nobility_name = nobility_name;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getNobility_page() {
        return nobility_page;
    }

    public void setNobility_page(String nobility_page) {
        this.nobility_page = nobility_page;
    }

    public String getMessage_tips_content() {
        return message_tips_content;
    }

    public void setMessage_tips_content(String message_tips_content) {
        this.message_tips_content = message_tips_content;
    }

    public String getMessage_tips_image() {
        return message_tips_image;
    }

    public void setMessage_tips_image(String message_tips_image) {
        this.message_tips_image = message_tips_image;
    }

    public String getMessage_tips_tag() {
        return message_tips_tag;
    }

    public void setMessage_tips_tag(String message_tips_tag) {
        this.message_tips_tag = message_tips_tag;
    }

    public String getBadge_invisible_status() {
        return badge_invisible_status;
    }

    public void setBadge_invisible_status(String badge_invisible_status) {
        this.badge_invisible_status = badge_invisible_status;
    }

    public String getInvisible_list() {
        return invisible_list;
    }

    public void setInvisible_list(String invisible_list) {
        this.invisible_list = invisible_list;
    }

    public String getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(String watch_angle) {
        this.watch_angle = watch_angle;
    }

    /**
     * On an object built by the no-argument constructor this returns "0" until the setter runs;
     * after the full constructor it returns whatever that argument was, including null.
     */
    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    /**
     * Replaces the "0" initial value; passing null leaves the field null, and the getter then
     * returns null instead of "0".
     */
    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    /**
     * Reads only soundsign_praised; the similarly named soundsignpraise is a different field with
     * its own getter below.
     */
    public String getSoundsign_praised() {
        return soundsign_praised;
    }

    public void setSoundsign_praised(String soundsign_praised) {
        this.soundsign_praised = soundsign_praised;
    }

    /**
     * Reads only soundsignpraise, never soundsign_praised, so values set through one pair do not
     * show up through the other.
     */
    public String getSoundsignpraise() {
        return soundsignpraise;
    }

    public void setSoundsignpraise(String soundsignpraise) {
        this.soundsignpraise = soundsignpraise;
    }

    public String getSignsound_verify() {
        return signsound_verify;
    }

    public void setSignsound_verify(String signsound_verify) {
        this.signsound_verify = signsound_verify;
    }

    public String getDuration_verify() {
        return duration_verify;
    }

    public void setDuration_verify(String duration_verify) {
        this.duration_verify = duration_verify;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public String getAccost_timestamp() {
        return accost_timestamp;
    }

    public void setAccost_timestamp(String accost_timestamp) {
        this.accost_timestamp = accost_timestamp;
    }

    /**
     * Primitive, so it is never null; an object whose setter was never called returns 0, the same
     * value as an explicit 0, and the two cases cannot be told apart.
     */
    public int getFrom_type() {
        return from_type;
    }

    /**
     * Any int is accepted, negative values included; no range check is made.
     */
    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the stored text without parsing it into a date or number.
     */
    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }

    public String getMsglist_hollow_show() {
        return msglist_hollow_show;
    }

    public void setMsglist_hollow_show(String msglist_hollow_show) {
        this.msglist_hollow_show = msglist_hollow_show;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getLove_crystal_icon() {
        return love_crystal_icon;
    }

    public void setLove_crystal_icon(String love_crystal_icon) {
        this.love_crystal_icon = love_crystal_icon;
    }

    public String getLove_looks_icon() {
        return love_looks_icon;
    }

    public void setLove_looks_icon(String love_looks_icon) {
        this.love_looks_icon = love_looks_icon;
    }

    public String getMedal_position() {
        return medal_position;
    }

    public void setMedal_position(String medal_position) {
        this.medal_position = medal_position;
    }

    public String getGift_expire() {
        return gift_expire;
    }

    public void setGift_expire(String gift_expire) {
        this.gift_expire = gift_expire;
    }

    public String getNewslist_heart_icon() {
        return newslist_heart_icon;
    }

    public void setNewslist_heart_icon(String newslist_heart_icon) {
        this.newslist_heart_icon = newslist_heart_icon;
    }

    public String getWings_level() {
        return wings_level;
    }

    public void setWings_level(String wings_level) {
        this.wings_level = wings_level;
    }

    public String getVoice_price_tips() {
        return voice_price_tips;
    }

    public void setVoice_price_tips(String voice_price_tips) {
        this.voice_price_tips = voice_price_tips;
    }

    public String getVideo_price_tips() {
        return video_price_tips;
    }

    public void setVideo_price_tips(String video_price_tips) {
        this.video_price_tips = video_price_tips;
    }

    public String getLight_icon() {
        return light_icon;
    }

    public void setLight_icon(String light_icon) {
        this.light_icon = light_icon;
    }

    public String getMarriage_icon() {
        return marriage_icon;
    }

    public void setMarriage_icon(String marriage_icon) {
        this.marriage_icon = marriage_icon;
    }

    public String getStone_icon() {
        return stone_icon;
    }

    public void setStone_icon(String stone_icon) {
        this.stone_icon = stone_icon;
    }

    public String getSame_day_icon() {
        return same_day_icon;
    }

    public void setSame_day_icon(String same_day_icon) {
        this.same_day_icon = same_day_icon;
    }

    public String getFace_num() {
        return face_num;
    }

    public void setFace_num(String face_num) {
        this.face_num = face_num;
    }

    public String getLove_tree_icon() {
        return love_tree_icon;
    }

    public void setLove_tree_icon(String love_tree_icon) {
        this.love_tree_icon = love_tree_icon;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public String getGuard_each_other_icon() {
        return guard_each_other_icon;
    }

    public void setGuard_each_other_icon(String guard_each_other_icon) {
        this.guard_each_other_icon = guard_each_other_icon;
    }

    public String getPat_text() {
        return pat_text;
    }

    public void setPat_text(String pat_text) {
        this.pat_text = pat_text;
    }

    /**
     * Returns text; callers that rank by this level must parse it first.
     */
    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getTime_video() {
        return time_video;
    }

    public void setTime_video(String time_video) {
        this.time_video = time_video;
    }

    public String getSupport_video() {
        return support_video;
    }

    public void setSupport_video(String support_video) {
        this.support_video = support_video;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public String getCp_list_icon() {
        return cp_list_icon;
    }

    public void setCp_list_icon(String cp_list_icon) {
        this.cp_list_icon = cp_list_icon;
    }

    public String getNo_heart_box() {
        return no_heart_box;
    }

    public void setNo_heart_box(String no_heart_box) {
        this.no_heart_box = no_heart_box;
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

    public String getList_ring_icon() {
        return list_ring_icon;
    }

    public void setList_ring_icon(String list_ring_icon) {
        this.list_ring_icon = list_ring_icon;
    }

    public String getCall_icon() {
        return call_icon;
    }

    public void setCall_icon(String call_icon) {
        this.call_icon = call_icon;
    }

    public String getShow_boom_timestamp() {
        return show_boom_timestamp;
    }

    public void setShow_boom_timestamp(String show_boom_timestamp) {
        this.show_boom_timestamp = show_boom_timestamp;
    }

    public String getSet_pwd() {
        return set_pwd;
    }

    public void setSet_pwd(String set_pwd) {
        this.set_pwd = set_pwd;
    }

    public String getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(String friend_status) {
        this.friend_status = friend_status;
    }

    public String getDisturb_status() {
        return disturb_status;
    }

    public void setDisturb_status(String disturb_status) {
        this.disturb_status = disturb_status;
    }

    /**
     * Every parameter is positional and all but _id and from_type share the String type, so two
     * swapped arguments still compile and silently land in the wrong fields. Adding a field means
     * adding its accessors, inserting a parameter here at the same position as its declaration,
     * adding the assignment, and updating every call site. Like the no-argument constructor, this
     * one implicitly calls DBEntity's no-argument constructor before any assignment.
     */
    public UserEntity(Long _id, String userid, String username, String mobile, String avatar, String avatar_large, String nickname, String remarkName, String birthday, String age, String isliveing, String playurl, String roomid, String guildname, String truenameverify, String gender, String signsound, String signtext, String signsoundstatus, String charm, String followers, String following, String pictrues, String distance, String job, String hobby, String gift_num, String tuhao_value, String tuhao_honor, String charm_honor, String receive_pictrue, String avatar_verify, String user_livecar, String family, String height, String education, String zhouxing, String isliver, String xingguang, String charminfo_url, String richinfo_url, String real_position, String nobility_name, String img_info, String nobility_level, String nobility_page, String message_tips_content, String message_tips_image, String message_tips_tag, String badge_invisible_status, String invisible_list, String watch_angle, String friendly_icon_show, String friendly_url, String friendly, String msglist_redheart_show, String msglist_friendly, String soundsign_praised, String soundsignpraise, String signsound_verify, String duration_verify, String remark_nearby, String accost_timestamp, int from_type, String signsoundtime, String crown, String location, String registertime, String car_icon, String is_red_name_list, String show_tree, String video_redpoint, String msglist_hollow_show, String isfollowed, String love_crystal_icon, String love_looks_icon, String medal_position, String gift_expire, String newslist_heart_icon, String wings_level, String voice_price_tips, String video_price_tips, String light_icon, String marriage_icon, String stone_icon, String same_day_icon, String face_num, String love_tree_icon, String ring_icon, String guard_each_other_icon, String pat_text, String super_num_level, String time_video, String support_video, String cp_user_id, String cp_list_icon, String no_heart_box, String avatar_frame_image, String avatar_frame_image_anim, String list_ring_icon, String call_icon, String show_boom_timestamp, String set_pwd, String friend_status, String disturb_status) {
        // Each assignment stores the caller's reference; Strings are immutable, so later
        // reassignment of the caller's variables does not change this object.
        this._id = _id;
        this.userid = userid;
        this.username = username;
        this.mobile = mobile;
        this.avatar = avatar;
        this.avatar_large = avatar_large;
        this.nickname = nickname;
        this.remarkName = remarkName;
        this.birthday = birthday;
        this.age = age;
        this.isliveing = isliveing;
        this.playurl = playurl;
        this.roomid = roomid;
        this.guildname = guildname;
        this.truenameverify = truenameverify;
        this.gender = gender;
        this.signsound = signsound;
        this.signtext = signtext;
        this.signsoundstatus = signsoundstatus;
        this.charm = charm;
        this.followers = followers;
        this.following = following;
        this.pictrues = pictrues;
        this.distance = distance;
        this.job = job;
        this.hobby = hobby;
        this.gift_num = gift_num;
        this.tuhao_value = tuhao_value;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.receive_pictrue = receive_pictrue;
        this.avatar_verify = avatar_verify;
        this.user_livecar = user_livecar;
        this.family = family;
        this.height = height;
        this.education = education;
        this.zhouxing = zhouxing;
        this.isliver = isliver;
        this.xingguang = xingguang;
        this.charminfo_url = charminfo_url;
        this.richinfo_url = richinfo_url;
        this.real_position = real_position;
        this.nobility_name = nobility_name;
        this.img_info = img_info;
        this.nobility_level = nobility_level;
        this.nobility_page = nobility_page;
        this.message_tips_content = message_tips_content;
        this.message_tips_image = message_tips_image;
        this.message_tips_tag = message_tips_tag;
        this.badge_invisible_status = badge_invisible_status;
        this.invisible_list = invisible_list;
        this.watch_angle = watch_angle;
        // Overwrites the "0" initializer with the argument, so a null passed here leaves
        // friendly_icon_show null, unlike an object built with the no-argument constructor.
        this.friendly_icon_show = friendly_icon_show;
        this.friendly_url = friendly_url;
        this.friendly = friendly;
        this.msglist_redheart_show = msglist_redheart_show;
        this.msglist_friendly = msglist_friendly;
        this.soundsign_praised = soundsign_praised;
        this.soundsignpraise = soundsignpraise;
        this.signsound_verify = signsound_verify;
        this.duration_verify = duration_verify;
        this.remark_nearby = remark_nearby;
        this.accost_timestamp = accost_timestamp;
        // Overwrites the initial 0 with the argument; from_type is the only primitive among the
        // parameters, so it can never be set to null.
        this.from_type = from_type;
        this.signsoundtime = signsoundtime;
        this.crown = crown;
        this.location = location;
        this.registertime = registertime;
        this.car_icon = car_icon;
        this.is_red_name_list = is_red_name_list;
        this.show_tree = show_tree;
        this.video_redpoint = video_redpoint;
        this.msglist_hollow_show = msglist_hollow_show;
        this.isfollowed = isfollowed;
        this.love_crystal_icon = love_crystal_icon;
        this.love_looks_icon = love_looks_icon;
        this.medal_position = medal_position;
        this.gift_expire = gift_expire;
        this.newslist_heart_icon = newslist_heart_icon;
        this.wings_level = wings_level;
        this.voice_price_tips = voice_price_tips;
        this.video_price_tips = video_price_tips;
        this.light_icon = light_icon;
        this.marriage_icon = marriage_icon;
        this.stone_icon = stone_icon;
        this.same_day_icon = same_day_icon;
        this.face_num = face_num;
        this.love_tree_icon = love_tree_icon;
        this.ring_icon = ring_icon;
        this.guard_each_other_icon = guard_each_other_icon;
        this.pat_text = pat_text;
        this.super_num_level = super_num_level;
        this.time_video = time_video;
        this.support_video = support_video;
        this.cp_user_id = cp_user_id;
        this.cp_list_icon = cp_list_icon;
        this.no_heart_box = no_heart_box;
        this.avatar_frame_image = avatar_frame_image;
        this.avatar_frame_image_anim = avatar_frame_image_anim;
        this.list_ring_icon = list_ring_icon;
        this.call_icon = call_icon;
        this.show_boom_timestamp = show_boom_timestamp;
        this.set_pwd = set_pwd;
        this.friend_status = friend_status;
        // Last assignment, matching the last declared field; a new field added after
        // disturb_status needs its assignment after this line and its parameter at the end of the
        // list.
        this.disturb_status = disturb_status;
    }

    /**
     * Leaves every field at its initializer: null for the identifier and the Strings, "0" for
     * friendly_icon_show and 0 for from_type; values are then filled in through the setters.
     */
    public UserEntity() {
    }

}
