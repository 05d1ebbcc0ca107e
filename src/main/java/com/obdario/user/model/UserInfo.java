/*
 * Holds one user's profile, relationship and display settings as a mutable bean that extends
 * MsUserInfoBean, with nested static value classes for the sub-objects. Nearly every member is a
 * plain get/set pair over a private field, and most flags, counts and codes are kept as strings. A
 * few members work out their result instead: getShowName prefers the remark over the inherited
 * nickname, getGold and setGold go to a shared preference store rather than a field, and
 * MessageTips resolves its image and tag through CommonUtils found by reflection, falling back to
 * the stored value. The long constructor fills a subset of own and inherited fields; the
 * no-argument one keeps every declared default.
 */
package com.obdario.user.model;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.chat.data.bean.AddFriendPupBean;
import com.obdario.chat.data.bean.ChatSettingPageBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.FriendApplyDataBean;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.chat.model.bean.FirstChatMessageBean;
import com.obdario.chat.model.bean.LightInfo;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.chat.model.bean.UserJifenBean;
import com.obdario.common.entity.UniversityBean;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.AuthInfoBean;
import com.obdario.nearby.model.bean.UserBasicInfoTagBean;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：该对象首先要继承一个公共的用户基础信息对象，有公共需求再作改动
 */

public class UserInfo extends MsUserInfoBean implements Serializable {

    /**
     * Fixed serialization version for the whole bean. With an explicit value, Java serialization
     * keeps reading streams written before fields were added or removed, instead of rejecting them
     * for a computed mismatch. Fields absent from an older stream come back as null, 0 or false,
     * because a Serializable class's own field initialisers and constructors do not run during
     * deserialization, so the empty-string defaults below are not restored that way.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = "UserInfo";
    /**
     * Gender codes are strings, not numbers, so comparing them with a gender value needs equals
     * rather than ==; the constructor hands its gender argument to the inherited setGender without
     * checking it against these three codes.
     */
    public static String MAN = "1";
    public static String WOMAN = "2";
    public static String UNKNOWN_SEX = "0";
    /**
     * Fields given an empty-string initialiser return "" from their getter until something sets
     * them, while fields declared without one, such as constellation, show_mobile and location,
     * return null. Code that reads several of them has to handle both, and null again after a
     * setter receives null or a stream lacking the field is deserialized.
     */
    private String username = "";
    private String mobile = "";
    private String isfollowed = "";
    /**
     * 头像
     */
    private String avatar_large = "";
    /**
     * 生日
     */
    private String birthday = "";
    /**
     * 年龄
     */
    private String age = "";
    /**
     * 个人语音介绍地址
     */
    private String signsound = "";
    /**
     * 个人语音时长
     */
    private String signsoundtime = "";
    /**
     * 个性签名
     */
    private String signtext = "";
    /**
     * 0-没有录音  1-录音通过  2－待审核  3－审核未通过
     */
    private String signsoundstatus = "";
    /**
     * 魅力值
     */
    private String charm = "";
    /**
     * 亲密度
     */
    private String friendly = "";
    /**
     * 被关注数
     */
    private String followers = "";
    /**
     * 关注数
     */
    private String following = "";
    /**
     * 相册图片
     */
    private String pictrues = "";
    /**
     * 距离
     */
    private String distance = "";
    /**
     * 岗位
     */
    private String job = "";
    /**
     * The two hometown parts are kept as separate strings, both empty by default; nothing in the
     * class joins them, and toString prints neither.
     */
    private String hometown_p = "";
    private String hometown_c = "";
    /**
     * 身高
     */
    private String height = "";
    /**
     * 学历
     */
    private String education = "";
    /**
     * 大学信息
     */
    private String ext_university = "";
    /**
     * 爱好
     */
    private String hobby = "";
    /**
     * Values that look numeric, such as gift_num and tuhao_value, are stored as strings that start
     * as ""; a caller that parses them must handle that default, since Integer.parseInt("") throws
     * NumberFormatException.
     */
    private String gift_num = "";
    private String tuhao_value = "";
    /**
     * 星座
     */
    private String constellation;
    /**
     * 邀请码
     */
    private String invite_code = "";
    /**
     * 公会名称
     */
    private String guildname = "";
    /**
     * 真人认证
     */
    private String truenameverify = "";
    /**
     * 联系方式：电话隐藏或显示
     */
    private String show_mobile;
    /**
     * 金币活动
     */
    private String mingold = "20金币起";
    /**
     * 个人经纬度
     */
    private String location;
    /**
     * 设置密码 0 不是，1 是
     */
    private String set_pwd;

    /**
     * The two tree values start as empty text, whereas real_position is explicitly null, so
     * toString prints real_position='null' until a setter runs.
     */
    private String show_tree = "";
    private String love_tree_icon = "";
    private String real_position = null;
    /**
     * 富豪榜链接
     */
    private String richinfo_url = null;
    /**
     * 魅力榜接链接
     */
    private String charminfo_url = null;
    /**
     * 明星榜链接
     */
    private String xingguang_url = null;
    /**
     * 财富地位
     */
    private UserHonor tuhao_honor = null;
    /**
     * 魅力地位
     */
    private UserHonor charm_honor = null;
    /**
     * 星光地位
     */
    private XingguanEntity xingguang = null;
    /**
     * The four live-related strings start empty, so an instance that never receives them shows
     * empty strings rather than null both in their getters and in toString.
     */
    private String isliveing = "";
    private String isliver = "";
    private String roomid = "";
    private String playurl = "";
    /**
     * 0：不显示（点击加爱依然允许加，等同友密度0）
     * 1：显示
     */
    private String friendly_icon_show = "0";
    /**
     * Unlike friendly_icon_show just above, which starts at "0", these two degree values have no
     * initialiser and read as null until set; friendly_url starts as an empty string.
     */
    private String friendly_icon_show_degrees;
    private String friendly_text_show_degrees;
    private String friendly_url = "";
    /**
     * 设置不拨打电话的标识，为空时返回：不能接听视频电话
     */
    private String call_disable;
    /**
     * Four separate avatar-frame image strings, plain and anim, each in a normal and a top
     * variant, all default to null; they are independent of the avatar_frame object declared
     * further down, and setting one leaves the others unchanged.
     */
    private String avatar_frame_image_anim;
    private String avatar_frame_image;
    private String avatar_frame_image_top_anim;
    private String avatar_frame_image_top;
    /**
     * 我的靓车
     */
    private LiveCar car;
    /**
     * 我的守护
     */
    public UserGuardInfo watch_angle;
    /**
     * 我的家族
     */
    private FamilyInfo family;
    /**
     * The zhouxing list defaults to null rather than an empty list, so callers must null-check
     * before iterating; toString appends it through the list's own toString.
     */
    private List<LiveZhouxing> zhouxing;
    /**
     * A retry counter carried on the instance, starting at 0. The class only stores it through its
     * getter and setter, so any counting up and limit checking take place in calling code.
     */
    private int apiRetryCount = 0;
    /**
     * 查看它人资料时，返回的 某些值 判断他对我，我对他的动作
     */
    private String like_sum = "";
    /**
     * Both sums start as empty strings rather than "0", so code that parses them has to handle ""
     * as well as digits.
     */
    private String me_like_sum = "";
    private String show_redbag_icon = "";
    /**
     * 首页的数据来源类型，1：高级搜索， 0：推荐等
     */
    private int from_type = 0;

    /**
     * 个人页头像是否认证
     */
    private String avatar_verify = "";
    /**
     * 是否点赞
     */
    private String soundsign_praised = "";
    /**
     * 点赞数量
     */
    private String soundsignpraise = "0";

    /**
     * praise_sum starts empty while soundsignpraise above starts at "0", so code that reads both
     * and wants a zero count has to accept both forms.
     */
    private String praise_sum = "";
    /**
     * The three userpage style selectors each default to "1", so an instance that never receives
     * them reports style "1" rather than an empty value or null.
     */
    private String userpage_introduce_style = "1";
    private String userpage_introduce_material_style = "1";
    private String userpage_auth_style = "1";
    /**
     * Ring and car tags start empty; they are separate from the ring_info, list_ring_icon, car and
     * car_icon members declared elsewhere, and no member keeps them in step.
     */
    private String tag_ring = "";
    private String tag_car = "";
    /**
     * These interest lists use the raw List type, so the element type is not checked at compile
     * time; a caller must cast each element, and a wrong assumption shows up only at run time as
     * ClassCastException. All of them default to null.
     */
    private List ext_food;
    private List ext_book;
    private List ext_music;
    private List ext_movie;
    private List ext_tour;
    private List ext_sport;
    /**
     * The ext_ string attributes from here through ext_premarital_cohabitation have no
     * initialiser, so they are null until set, unlike the empty-string profile fields at the top
     * of the class.
     */
    private String ext_house;
    private String ext_car;
    private String ext_shape;
    private String ext_weight;
    private String ext_smoke; // 抽烟
    private String ext_drink; // 喝酒
    private String ext_cook;
    private String ext_living;
    private String ext_income;
    private String ext_appointment;
    private String ext_charm_part;
    private String ext_marital; // 婚姻情况
    private String ext_premarital_cohabitation; // 婚前是否同居
    /**
     * Unlike the raw lists above, hobbies carry a typed element, ClazzTagBean, so reading them
     * needs no cast, though the list itself is still null until set.
     */
    private List<ClazzTagBean> ext_hobbys; //兴趣爱好
    private String face_num;
    private String nobility_level; //爵位等级， 0：平民等级1：子爵等级2：伯爵等 级3：侯等级4：公爵等级5：王等级
    private String wings_level = ""; // 羽翼等级: 0：无，1～6：普通翼 N1～N6: N翼 D1～D6：D翼 F1～F6：F翼
    private String friendly_ext;        //心动公式
    private String sign_tips_text;      //引导发布完心动公式语音提示语

    /**
     * “@她” 的 备注信息
     */
    private String remark;
    /**
     * 附近的人 “@她”的 备注信息
     */
    private String remark_nearby;

    /**
     * 留言提示
     */
    private MessageTips message_tips;
    /**
     * duration_verify and signsound_verify, declared further down, both appear in toString next to
     * signsound, but the long constructor sets neither of them, so they stay null on an instance
     * built that way.
     */
    private String duration_verify;
    /**
     * 剩余免费通话时长
     */
    private String time_video;
    /**
     * time_video and support_video are plain strings with no default; a caller treating the
     * remaining time as a number must parse it and handle null.
     */
    private String support_video;

    /**
     * Icon and emoji lists default to null rather than an empty list, so each read needs a null
     * check before iterating.
     */
    private List<UserIconList> icon_list;
    private List<DynamicEmojiData> dynamic_emoji;
    private String be_light_tag;    // 	被点亮的tag
    private String be_light_desc;   // 被点亮的desc
    private String be_light_num;    // 被点亮的num
    private String invite_tag;      // 是否显示邀请按钮
    private String invite_title;    // 顶部的邀请描述
    private String refresh_delay;   //	实时对话的刷新延迟

    /**
     * activity_list defaults to null; love_tree further down also uses ActivityBean, but as a
     * single object rather than a list.
     */
    private List<ActivityBean> activity_list;
    private String userpage_text_color = "1";// 1白色 2黑色
    private String entering_tips_style; // 1：单排，2双排

    private String is_edit_birthday;        //  是否能够修改生日 0否 1是
    private String change_gender_entrance;  //  是否显示性别转换入口 0否 1是


    private int voip_switch;//默认0新语音实践,1老语音音视频

    /**
     * more_setting is an object, while the two show_ flags that follow are plain strings with no
     * default.
     */
    private UserInfoMoreSettingBean more_setting;
    private String show_user_more_follow;
    private String show_userinfo_more_page;

    /**
     * baseinfo is another raw List with no element type and no default, so reading it requires
     * both a null check and a cast of each element.
     */
    private List baseinfo;

    private String reset_chat_bg;

    /**
     * unreceived_config and bubble_gift hold nested configuration objects that stay null unless a
     * setter assigns them.
     */
    private UnReceivedConfig unreceived_config;

    private BubbleGiftBean bubble_gift;

    /**
     * These four gift and icon strings all start empty, so an instance that never receives them
     * returns "" from their getters.
     */
    private String show_true_words_icon = "";
    private String gift_subicon = "";
    private String gift_icon_h = "";
    private String gift_icon_n = "";
    /**
     * The friend-request popup and apply data objects default to null, so callers must check them
     * before reading any of their fields.
     */
    private AddFriendPupBean add_friend_popup;
    private FriendApplyDataBean apply_data;
    private String title_tag_avatar;
    private String title_tag_online;
    /**
     * Delete-friend feedback is split into a plain toast text and a DialogButton object; both are
     * null until set and are independent of each other.
     */
    private String delete_friend_toast;
    private DialogButton delete_friend_popup;

    private String voice_price_tips = "";      //语音价格正文
    private String video_price_tips = "";     //视频价格正文

    private String no_heart_box;

    /**
     * 新消息页面，是否红名显示 0：不显示， 1：显示
     */
    private String is_red_name_list;

    /**
     * 消息页面，我的置顶是否显示红名,
     * 0：不显示
     * 1：显示
     */
    private String is_red_name_mytop;

    /**
     * 是否显示个人详细页新发消息按钮
     * 0：不显示
     * 1：显示
     */
    private String is_red_name;
    /**
     * 贵族红名是否显示
     */
    private String show_nobility_port;

    private String newslist_heart_icon = "";
    private String msglist_redheart_show = "0";
    private String msglist_friendly = "";
    private String msglist_hollow_show = "";

    private String disturb_status;
    private String handle_notice;
    /**
     * 用户表单的动态显示列表
     */
    private List<List<InformationBean>> information;
    /**
     * 游客端-表单邀请标签
     */
    private String tab_type;

    private String slogan_svga; //动画图片
    private String intimacy_num; //亲密度数
    private String user_flag_top; //Tag
    private String crown; //皇冠等级
    private ActivityBean love_tree; //恋爱树
    /**
     * invisible_list is public and also has a getter and setter, so code can replace the list
     * either way; a direct write to the field skips setInvisible_list entirely.
     */
    public List<Privacy> invisible_list;

    //点亮信息
    private LightInfo light_info;
    /**
     * intimacy_conf points to the nested IntimacyConf class defined below, which holds its show
     * and is_intimacy flags as strings.
     */
    private IntimacyConf intimacy_conf;

    /**
     * avatar_frame is an object form of frame data, held apart from the four avatar_frame_image
     * strings declared earlier; changing one does not update the others.
     */
    private UserAvatarFrameBean avatar_frame;
    private String user_slogan_imageurl;
    /**
     * light_icon starts empty, whereas the light_info object declared just above starts null.
     */
    private String light_icon = "";

    /**
     * 点亮信息地址
     */
    private String light_tag = "";
    /**
     * first_chat_message is an object with no default, so it stays null until assigned.
     */
    private FirstChatMessageBean first_chat_message;

    /**
     * 音视频通话按钮tab切换开关，默认none
     */
    private String call_button_icon;
    /**
     * video_redpoint starts as an empty string rather than null.
     */
    private String video_redpoint = "";

    /**
     * gift_expire starts empty and tag_line_num starts at "2", so an instance that never receives
     * a line count reports two.
     */
    private String gift_expire = "";
    private String tag_line_num = "2";

    /**
     * 0: 好友并显示心动icon入口
     * 1：好友并显示换一批
     * 2：好友并显示音频流+心动icon入口
     * 3：非好友 不显示心动，只显示回复
     */
    private String friend_status;
    private String blog_count;
    /**
     * 从个人信息中获取CP对象的userid
     */
    private String cp_user_id;

    /**
     * 想念的请求纯文本，存根默认文案
     */
    private String pat_text;
    private String comefrom;

    /**
     * use_translate starts as "1" rather than empty, so an instance that never receives this value
     * reports "1".
     */
    private String use_translate = "1";
    /**
     * 情感诊所 多少人 标题顶部中间 提醒 字段
     */
    private String top_desc = "";

    /**
     * tab_type=4/6，处于LastVideo状态则为true，否则为false
     */
    private boolean isPlaying;

    /**
     * 语音+头像状态框语义化
     */
    private String live_tag;
    /**
     * 是否来自缓存
     */
    private boolean isFromCache;

    /**
     * From here the fields carry no initialiser and read as null until set, except
     * badge_invisible_status and the seven relationship icon strings at the end, which start as
     * empty strings.
     */
    private BasicInfo basic_info;
    private String basic_title;
    /**
     * call_icon and show_call_btn sit beside call_button_icon and call_disable declared earlier as
     * separate call-related values; none of them is derived from another.
     */
    private String call_icon;
    private String car_icon;
    /**
     * Two certification lists with different element types sit side by side: certification_info
     * uses the nested CertificationInfo class, certification_list uses UserAuthDetailsInfoBean.
     */
    private List<CertificationInfo> certification_info;
    private List<UserAuthDetailsInfoBean> certification_list;
    /**
     * cp_info holds the nested CpInfoBean; cp_user_id, declared earlier, is a separate string and
     * is never derived from it.
     */
    private CpInfoBean cp_info;
    private String cp_list_icon;
    /**
     * ext_tags is a raw List like the interest lists above, so its elements need a cast when read.
     */
    private List ext_tags;
    private String friend_num;
    private FriendlyDetailBean friendly_detail;
    /**
     * hehun_info and marriage_conditions are separate objects; MarriageCondition is the nested
     * class below with five name/value entries.
     */
    private UserFitDegreeBean hehun_info;
    /**
     * The last-online time, its setting and its title are three independent strings, none computed
     * from another.
     */
    private String last_online_time;
    private String last_online_time_setting;
    private String last_online_time_title;
    private String list_ring_icon;
    private MarriageCondition marriage_conditions;
    private String medal_position;
    /**
     * nobility_info is an object, separate from the nobility_level string declared earlier;
     * setting one does not change the other.
     */
    private MyNobilityInfo nobility_info;
    private String retract;
    /**
     * reward_info_list reuses a type nested three levels deep inside UserExtConfBean rather than a
     * class of its own here.
     */
    private UserExtConfBean.UserExtConfData.RewardInfoList reward_info_list;
    private RingInfoBean ring_info;
    private String scene;
    private SendMessagePopup send_message_popup;
    private String show_call_btn;
    private String signsound_verify;
    /**
     * super_num_level is a string and super_number a separate object; neither is filled from the
     * other.
     */
    private String super_num_level;
    private UserSuperNumber super_number;
    /**
     * universityBean is the only camelCase data field in this group; ext_university near the top
     * holds a separate string.
     */
    private UniversityBean universityBean;
    private UserJifenBean user_jifen;
    private String watch_none_tag;
    /**
     * badge_invisible_status is public and starts empty; like invisible_list, it can be written
     * directly as well as through its setter.
     */
    public String badge_invisible_status = "";
    private String love_crystal_icon = "";
    private String marriage_icon = "";
    private String stone_icon = "";
    private String same_day_icon = "";
    private String ring_icon = "";
    private String guard_each_other_icon = "";
    private String love_looks_icon = "";

    /**
     * No-argument constructor: every field keeps the initial value declared above, so a fresh
     * instance returns "" for initialised strings, null for the rest, 0 for the int fields and
     * false for the two booleans.
     */
    public UserInfo() {
    }

    public List<ActivityBean> getActivity_list() {
        return activity_list;
    }

    public AddFriendPupBean getAdd_friend_popup() {
        return add_friend_popup;
    }

    public String getAge() {
        return age;
    }

    public int getApiRetryCount() {
        return apiRetryCount;
    }

    public FriendApplyDataBean getApply_data() {
        return apply_data;
    }

    /**
     * The auth_info field is declared just after this getter; where a field sits inside the class
     * body has no effect on access.
     */
    public AuthInfoBean getAuth_info() {
        return auth_info;
    }

    private AuthInfoBean auth_info;

    public UserAvatarFrameBean getAvatar_frame() {
        return avatar_frame;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getAvatar_frame_image_top() {
        return avatar_frame_image_top;
    }

    public String getAvatar_frame_image_top_anim() {
        return avatar_frame_image_top_anim;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getBadge_invisible_status() {
        return badge_invisible_status;
    }

    /**
     * Returns the stored baseinfo list itself, so changes a caller makes to it are seen by every
     * other holder of this instance.
     */
    public List getBaseinfo() {
        return baseinfo;
    }

    public BasicInfo getBasic_info() {
        return basic_info;
    }

    public String getBasic_title() {
        return basic_title;
    }

    public String getBe_light_desc() {
        return be_light_desc;
    }

    public String getBe_light_num() {
        return be_light_num;
    }

    public String getBe_light_tag() {
        return be_light_tag;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBlog_count() {
        return blog_count;
    }

    public BubbleGiftBean getBubble_gift() {
        return bubble_gift;
    }

    public String getCall_button_icon() {
        return call_button_icon;
    }

    public String getCall_disable() {
        return call_disable;
    }

    public String getCall_icon() {
        return call_icon;
    }

    public LiveCar getCar() {
        return car;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public List<CertificationInfo> getCertification_info() {
        return certification_info;
    }

    public List<UserAuthDetailsInfoBean> getCertification_list() {
        return certification_list;
    }

    public String getChange_gender_entrance() {
        return change_gender_entrance;
    }

    public String getCharm() {
        return charm;
    }

    public UserHonor getCharm_honor() {
        return charm_honor;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    /**
     * chat_red_packet and chat_setting are declared just below these two getters, in the middle of
     * the method list rather than with the other fields.
     */
    public String getChat_red_packet() {
        return chat_red_packet;
    }

    public ChatSettingPageBean getChat_setting() {
        return chat_setting;
    }

    private String chat_red_packet; //配置是否有红包（1有-更新红包环，0无）
    private ChatSettingPageBean chat_setting; //聊天配置前端直接渲染字段

    public String getComefrom() {
        return comefrom;
    }

    public String getConstellation() {
        return constellation;
    }

    public CpInfoBean getCp_info() {
        return cp_info;
    }

    public String getCp_list_icon() {
        return cp_list_icon;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public String getCrown() {
        return crown;
    }

    public DialogButton getDelete_friend_popup() {
        return delete_friend_popup;
    }

    public String getDelete_friend_toast() {
        return delete_friend_toast;
    }

    public String getDistance() {
        return distance;
    }

    public String getDisturb_status() {
        return disturb_status;
    }

    public String getDuration_verify() {
        return duration_verify;
    }

    public List<DynamicEmojiData> getDynamic_emoji() {
        return dynamic_emoji;
    }

    public String getEducation() {
        return education;
    }

    public String getEntering_tips_style() {
        return entering_tips_style;
    }

    public String getExt_appointment() {
        return ext_appointment;
    }

    public List getExt_book() {
        return ext_book;
    }

    public String getExt_car() {
        return ext_car;
    }

    public String getExt_charm_part() {
        return ext_charm_part;
    }

    public String getExt_cook() {
        return ext_cook;
    }

    public String getExt_drink() {
        return ext_drink;
    }

    /**
     * Like every list getter here, this returns the stored list itself, or null when none was set;
     * the raw type means elements come back as Object.
     */
    public List getExt_food() {
        return ext_food;
    }

    public List<ClazzTagBean> getExt_hobbys() {
        return ext_hobbys;
    }

    public String getExt_house() {
        return ext_house;
    }

    public String getExt_income() {
        return ext_income;
    }

    public String getExt_living() {
        return ext_living;
    }

    public String getExt_marital() {
        return ext_marital;
    }

    public List getExt_movie() {
        return ext_movie;
    }

    public List getExt_music() {
        return ext_music;
    }

    public String getExt_premarital_cohabitation() {
        return ext_premarital_cohabitation;
    }

    public String getExt_shape() {
        return ext_shape;
    }

    public String getExt_smoke() {
        return ext_smoke;
    }

    public List getExt_sport() {
        return ext_sport;
    }

    public List getExt_tags() {
        return ext_tags;
    }

    public List getExt_tour() {
        return ext_tour;
    }

    public String getExt_university() {
        return ext_university;
    }

    public String getExt_weight() {
        return ext_weight;
    }

    public String getFace_num() {
        return face_num;
    }

    public FamilyInfo getFamily() {
        return family;
    }

    public FirstChatMessageBean getFirst_chat_message() {
        return first_chat_message;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFollowing() {
        return following;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public String getFriend_status() {
        return friend_status;
    }

    public String getFriendly() {
        return friendly;
    }

    public FriendlyDetailBean getFriendly_detail() {
        return friendly_detail;
    }

    public String getFriendly_ext() {
        return friendly_ext;
    }

    /**
     * Returns "0" on a fresh instance, matching the declared initial value, until the setter
     * replaces it.
     */
    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    public String getFriendly_icon_show_degrees() {
        return friendly_icon_show_degrees;
    }

    public String getFriendly_text_show_degrees() {
        return friendly_text_show_degrees;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    /**
     * Returns an int, not a string like most members here, so the default is 0 and there is no
     * empty or null state.
     */
    public int getFrom_type() {
        return from_type;
    }

    public String getGift_expire() {
        return gift_expire;
    }

    public String getGift_icon_h() {
        return gift_icon_h;
    }

    public String getGift_icon_n() {
        return gift_icon_n;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_subicon() {
        return gift_subicon;
    }

    public String getGuard_each_other_icon() {
        return guard_each_other_icon;
    }

    /**
     * Reads the gold balance from PrefsStore under the key "goldcoin" instead of a field, with "0"
     * when the key is missing, so every UserInfo instance returns the same value and the amount is
     * not part of this object's serialized state. Example: before any setGold call getGold gives
     * "0"; after setGold("35") on one instance, getGold on another also gives "35".
     */
    public String getGold() {
        return PrefsStore.getString("goldcoin", "0");
    }

    /**
     * Writes to the same "goldcoin" key getGold reads, so the change applies to all UserInfo
     * objects rather than this one; the text is stored as given, with no parsing or range check.
     */
    public void setGold(String gold) {
        PrefsStore.commitString("goldcoin", gold);
    }

    public String getGuildname() {
        return guildname;
    }

    public String getHandle_notice() {
        return handle_notice;
    }

    public UserFitDegreeBean getHehun_info() {
        return hehun_info;
    }

    public String getHeight() {
        return height;
    }

    public String getHobby() {
        return hobby;
    }

    public String getHometown_c() {
        return hometown_c;
    }

    public String getHometown_p() {
        return hometown_p;
    }

    public List<UserIconList> getIcon_list() {
        return icon_list;
    }

    /**
     * Each inner list is one group of InformationBean entries, kept in the order of the outer
     * list; both levels are returned as stored and may be null.
     */
    public List<List<InformationBean>> getInformation() {
        return information;
    }

    public IntimacyConf getIntimacy_conf() {
        return intimacy_conf;
    }

    public String getIntimacy_num() {
        return intimacy_num;
    }

    /**
     * Returns the same list as the public invisible_list field, so a direct field write is seen
     * here.
     */
    public List<Privacy> getInvisible_list() {
        return invisible_list;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getInvite_tag() {
        return invite_tag;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public String getIs_red_name_mytop() {
        return is_red_name_mytop;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public String getIsliver() {
        return isliver;
    }

    public String getJob() {
        return job;
    }

    public String getLast_online_time() {
        return last_online_time;
    }

    public String getLast_online_time_setting() {
        return last_online_time_setting;
    }

    public String getLast_online_time_title() {
        return last_online_time_title;
    }

    public String getLight_icon() {
        return light_icon;
    }

    public LightInfo getLight_info() {
        return light_info;
    }

    public String getLight_tag() {
        return light_tag;
    }

    public String getLike_sum() {
        return like_sum;
    }

    public String getList_ring_icon() {
        return list_ring_icon;
    }

    public String getLive_tag() {
        return live_tag;
    }

    /**
     * location is one of the fields the long constructor fills, but it has no initialiser, so a
     * no-argument instance returns null.
     */
    public String getLocation() {
        return location;
    }

    public String getLove_crystal_icon() {
        return love_crystal_icon;
    }

    public String getLove_looks_icon() {
        return love_looks_icon;
    }

    public ActivityBean getLove_tree() {
        return love_tree;
    }

    public String getLove_tree_icon() {
        return love_tree_icon;
    }

    public MarriageCondition getMarriage_conditions() {
        return marriage_conditions;
    }

    public String getMarriage_icon() {
        return marriage_icon;
    }

    public String getMe_like_sum() {
        return me_like_sum;
    }

    public String getMedal_position() {
        return medal_position;
    }

    public MessageTips getMessage_tips() {
        return message_tips;
    }

    /**
     * Returns the declared default text when no setter has run; that default is display wording,
     * not a bare number, so it cannot be parsed as an amount.
     */
    public String getMingold() {
        return mingold;
    }

    public String getMobile() {
        return mobile;
    }

    public UserInfoMoreSettingBean getMore_setting() {
        return more_setting;
    }

    public String getMsglist_hollow_show() {
        return msglist_hollow_show;
    }

    public String getNo_heart_box() {
        return no_heart_box;
    }

    public MyNobilityInfo getNobility_info() {
        return nobility_info;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getPat_text() {
        return pat_text;
    }

    public String getPictrues() {
        return pictrues;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getPraise_sum() {
        return praise_sum;
    }

    public String getReal_position() {
        return real_position;
    }

    public String getRefresh_delay() {
        return refresh_delay;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * remark_nearby is a separate remark that getShowName does not consult; only remark affects
     * the display name.
     */
    public String getRemark_nearby() {
        return remark_nearby;
    }

    public String getReset_chat_bg() {
        return reset_chat_bg;
    }

    public String getRetract() {
        return retract;
    }

    public UserExtConfBean.UserExtConfData.RewardInfoList getReward_info_list() {
        return reward_info_list;
    }

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public RingInfoBean getRing_info() {
        return ring_info;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSame_day_icon() {
        return same_day_icon;
    }

    public String getScene() {
        return scene;
    }

    public SendMessagePopup getSend_message_popup() {
        return send_message_popup;
    }

    public String getSet_pwd() {
        return set_pwd;
    }

    /**
     * Picks the display name: the remark when StringUtils2.isNotEmpty accepts it, otherwise the
     * nickname inherited from MsUserInfoBean. Example: remark "Coach" with nickname "sunny" gives
     * "Coach"; when the remark is rejected the result is "sunny". The username field and
     * remark_nearby play no part here.
     */
    public String getShowName() {
        if (StringUtils2.isNotEmpty(remark)) {
            return remark;
        }
        return nickname;
    }

    public String getShow_call_btn() {
        return show_call_btn;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getShow_nobility_port() {
        return show_nobility_port;
    }

    public String getShow_redbag_icon() {
        return show_redbag_icon;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public String getShow_true_words_icon() {
        return show_true_words_icon;
    }

    public String getShow_user_more_follow() {
        return show_user_more_follow;
    }

    public String getShow_userinfo_more_page() {
        return show_userinfo_more_page;
    }

    public String getSign_tips_text() {
        return sign_tips_text;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getSignsound_verify() {
        return signsound_verify;
    }

    /**
     * Returns the status code as stored, "" on a fresh instance, which is none of the codes listed
     * at the field, so callers must treat empty as a separate case.
     */
    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getSlogan_svga() {
        return slogan_svga;
    }

    public String getSoundsign_praised() {
        return soundsign_praised;
    }

    /**
     * Starts at "0", unlike most string counts here, which start empty.
     */
    public String getSoundsignpraise() {
        return soundsignpraise;
    }

    public String getStone_icon() {
        return stone_icon;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public UserSuperNumber getSuper_number() {
        return super_number;
    }

    public String getSupport_video() {
        return support_video;
    }

    public String getTab_type() {
        return tab_type;
    }

    public String getTag_car() {
        return tag_car;
    }

    /**
     * Returns "2" when never set; the value is a string, so callers wanting a number must parse
     * it.
     */
    public String getTag_line_num() {
        return tag_line_num;
    }

    public String getTag_ring() {
        return tag_ring;
    }

    public String getTime_video() {
        return time_video;
    }

    public String getTitle_tag_avatar() {
        return title_tag_avatar;
    }

    public String getTitle_tag_online() {
        return title_tag_online;
    }

    public String getTop_desc() {
        return top_desc;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public UserHonor getTuhao_honor() {
        return tuhao_honor;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public UniversityBean getUniversityBean() {
        return universityBean;
    }

    public UnReceivedConfig getUnreceived_config() {
        return unreceived_config;
    }

    public String getUse_translate() {
        return use_translate;
    }

    public String getUser_flag_top() {
        return user_flag_top;
    }

    public UserJifenBean getUser_jifen() {
        return user_jifen;
    }

    public String getUser_slogan_imageurl() {
        return user_slogan_imageurl;
    }

    /**
     * username is separate from the inherited nickname, and getShowName never falls back to it.
     */
    public String getUsername() {
        return username;
    }

    public String getUserpage_auth_style() {
        return userpage_auth_style;
    }

    public String getUserpage_introduce_material_style() {
        return userpage_introduce_material_style;
    }

    public String getUserpage_introduce_style() {
        return userpage_introduce_style;
    }

    public String getUserpage_text_color() {
        return userpage_text_color;
    }

    public String getVideo_price_tips() {
        return video_price_tips;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public String getVoice_price_tips() {
        return voice_price_tips;
    }

    public int getVoip_switch() {
        return voip_switch;
    }

    /**
     * Returns the public watch_angle field, which outside code may also assign directly.
     */
    public UserGuardInfo getWatch_angle() {
        return watch_angle;
    }

    public String getWatch_none_tag() {
        return watch_none_tag;
    }

    public String getWings_level() {
        return wings_level;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    /**
     * Starts false and changes only through setFromCache; nothing else in this class reads or
     * writes it, and toString leaves it out.
     */
    public boolean isFromCache() {
        return isFromCache;
    }

    /**
     * Starts false and changes only through setPlaying; toString does not include it.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setActivity_list(List<ActivityBean> activity_list) {
        this.activity_list = activity_list;
    }

    public void setAdd_friend_popup(AddFriendPupBean add_friend_popup) {
        this.add_friend_popup = add_friend_popup;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Accepts any int, negatives included; no bounds are applied.
     */
    public void setApiRetryCount(int apiRetryCount) {
        this.apiRetryCount = apiRetryCount;
    }

    public void setApply_data(FriendApplyDataBean apply_data) {
        this.apply_data = apply_data;
    }

    public void setAuth_info(AuthInfoBean auth_info) {
        this.auth_info = auth_info;
    }

    public void setAvatar_frame(UserAvatarFrameBean avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_top(String avatar_frame_image_top) {
        this.avatar_frame_image_top = avatar_frame_image_top;
    }

    public void setAvatar_frame_image_top_anim(String avatar_frame_image_top_anim) {
        this.avatar_frame_image_top_anim = avatar_frame_image_top_anim;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setBadge_invisible_status(String badge_invisible_status) {
        this.badge_invisible_status = badge_invisible_status;
    }

    public void setBaseinfo(List baseinfo) {
        this.baseinfo = baseinfo;
    }

    public void setBasic_info(BasicInfo basic_info) {
        this.basic_info = basic_info;
    }

    public void setBasic_title(String basic_title) {
        this.basic_title = basic_title;
    }

    public void setBe_light_desc(String be_light_desc) {
        this.be_light_desc = be_light_desc;
    }

    public void setBe_light_num(String be_light_num) {
        this.be_light_num = be_light_num;
    }

    public void setBe_light_tag(String be_light_tag) {
        this.be_light_tag = be_light_tag;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlog_count(String blog_count) {
        this.blog_count = blog_count;
    }

    public void setBubble_gift(BubbleGiftBean bubble_gift) {
        this.bubble_gift = bubble_gift;
    }

    public void setCall_button_icon(String call_button_icon) {
        this.call_button_icon = call_button_icon;
    }

    public void setCall_disable(String call_disable) {
        this.call_disable = call_disable;
    }

    public void setCall_icon(String call_icon) {
        this.call_icon = call_icon;
    }

    public void setCar(LiveCar car) {
        this.car = car;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public void setCertification_info(List<CertificationInfo> certification_info) {
        this.certification_info = certification_info;
    }

    public void setCertification_list(List<UserAuthDetailsInfoBean> certification_list) {
        this.certification_list = certification_list;
    }

    public void setChange_gender_entrance(String change_gender_entrance) {
        this.change_gender_entrance = change_gender_entrance;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public void setCharm_honor(UserHonor charm_honor) {
        this.charm_honor = charm_honor;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public void setChat_red_packet(String chat_red_packet) {
        this.chat_red_packet = chat_red_packet;
    }

    public void setChat_setting(ChatSettingPageBean chat_setting) {
        this.chat_setting = chat_setting;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCp_info(CpInfoBean cp_info) {
        this.cp_info = cp_info;
    }

    public void setCp_list_icon(String cp_list_icon) {
        this.cp_list_icon = cp_list_icon;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public void setDelete_friend_popup(DialogButton delete_friend_popup) {
        this.delete_friend_popup = delete_friend_popup;
    }

    public void setDelete_friend_toast(String delete_friend_toast) {
        this.delete_friend_toast = delete_friend_toast;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDisturb_status(String disturb_status) {
        this.disturb_status = disturb_status;
    }

    public void setDuration_verify(String duration_verify) {
        this.duration_verify = duration_verify;
    }

    public void setDynamic_emoji(List<DynamicEmojiData> dynamic_emoji) {
        this.dynamic_emoji = dynamic_emoji;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEntering_tips_style(String entering_tips_style) {
        this.entering_tips_style = entering_tips_style;
    }

    public void setExt_appointment(String ext_appointment) {
        this.ext_appointment = ext_appointment;
    }

    public void setExt_book(List ext_book) {
        this.ext_book = ext_book;
    }

    public void setExt_car(String ext_car) {
        this.ext_car = ext_car;
    }

    public void setExt_charm_part(String ext_charm_part) {
        this.ext_charm_part = ext_charm_part;
    }

    public void setExt_cook(String ext_cook) {
        this.ext_cook = ext_cook;
    }

    public void setExt_drink(String ext_drink) {
        this.ext_drink = ext_drink;
    }

    public void setExt_food(List ext_food) {
        this.ext_food = ext_food;
    }

    public void setExt_hobbys(List<ClazzTagBean> ext_hobbys) {
        this.ext_hobbys = ext_hobbys;
    }

    public void setExt_house(String ext_house) {
        this.ext_house = ext_house;
    }

    public void setExt_income(String ext_income) {
        this.ext_income = ext_income;
    }

    public void setExt_living(String ext_living) {
        this.ext_living = ext_living;
    }

    public void setExt_marital(String ext_marital) {
        this.ext_marital = ext_marital;
    }

    public void setExt_movie(List ext_movie) {
        this.ext_movie = ext_movie;
    }

    public void setExt_music(List ext_music) {
        this.ext_music = ext_music;
    }

    public void setExt_premarital_cohabitation(String ext_premarital_cohabitation) {
        this.ext_premarital_cohabitation = ext_premarital_cohabitation;
    }

    public void setExt_shape(String ext_shape) {
        this.ext_shape = ext_shape;
    }

    public void setExt_smoke(String ext_smoke) {
        this.ext_smoke = ext_smoke;
    }

    public void setExt_sport(List ext_sport) {
        this.ext_sport = ext_sport;
    }

    public void setExt_tags(List ext_tags) {
        this.ext_tags = ext_tags;
    }

    public void setExt_tour(List ext_tour) {
        this.ext_tour = ext_tour;
    }

    public void setExt_university(String ext_university) {
        this.ext_university = ext_university;
    }

    public void setExt_weight(String ext_weight) {
        this.ext_weight = ext_weight;
    }

    public void setFace_num(String face_num) {
        this.face_num = face_num;
    }

    public void setFamily(FamilyInfo family) {
        this.family = family;
    }

    public void setFirst_chat_message(FirstChatMessageBean first_chat_message) {
        this.first_chat_message = first_chat_message;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public void setFriend_status(String friend_status) {
        this.friend_status = friend_status;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFriendly_detail(FriendlyDetailBean friendly_detail) {
        this.friendly_detail = friendly_detail;
    }

    public void setFriendly_ext(String friendly_ext) {
        this.friendly_ext = friendly_ext;
    }

    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    public void setFriendly_icon_show_degrees(String friendly_icon_show_degrees) {
        this.friendly_icon_show_degrees = friendly_icon_show_degrees;
    }

    public void setFriendly_text_show_degrees(String friendly_text_show_degrees) {
        this.friendly_text_show_degrees = friendly_text_show_degrees;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    /**
     * Assigns without this. because the parameter name differs from the field name isFromCache.
     */
    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public void setGift_expire(String gift_expire) {
        this.gift_expire = gift_expire;
    }

    public void setGift_icon_h(String gift_icon_h) {
        this.gift_icon_h = gift_icon_h;
    }

    public void setGift_icon_n(String gift_icon_n) {
        this.gift_icon_n = gift_icon_n;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public void setGift_subicon(String gift_subicon) {
        this.gift_subicon = gift_subicon;
    }

    public void setGuard_each_other_icon(String guard_each_other_icon) {
        this.guard_each_other_icon = guard_each_other_icon;
    }

    public void setGuildname(String guildname) {
        this.guildname = guildname;
    }

    public void setHandle_notice(String handle_notice) {
        this.handle_notice = handle_notice;
    }

    public void setHehun_info(UserFitDegreeBean hehun_info) {
        this.hehun_info = hehun_info;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setHometown_c(String hometown_c) {
        this.hometown_c = hometown_c;
    }

    public void setHometown_p(String hometown_p) {
        this.hometown_p = hometown_p;
    }

    public void setIcon_list(List<UserIconList> icon_list) {
        this.icon_list = icon_list;
    }

    public void setInformation(List<List<InformationBean>> information) {
        this.information = information;
    }

    public void setIntimacy_conf(IntimacyConf intimacy_conf) {
        this.intimacy_conf = intimacy_conf;
    }

    public void setIntimacy_num(String intimacy_num) {
        this.intimacy_num = intimacy_num;
    }

    public void setInvisible_list(List<Privacy> invisible_list) {
        this.invisible_list = invisible_list;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInvite_tag(String invite_tag) {
        this.invite_tag = invite_tag;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    public void setIs_red_name(String is_red_name) {
        this.is_red_name = is_red_name;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public void setIs_red_name_mytop(String is_red_name_mytop) {
        this.is_red_name_mytop = is_red_name_mytop;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLast_online_time(String last_online_time) {
        this.last_online_time = last_online_time;
    }

    public void setLast_online_time_setting(String last_online_time_setting) {
        this.last_online_time_setting = last_online_time_setting;
    }

    public void setLast_online_time_title(String last_online_time_title) {
        this.last_online_time_title = last_online_time_title;
    }

    public void setLight_icon(String light_icon) {
        this.light_icon = light_icon;
    }

    public void setLight_info(LightInfo light_info) {
        this.light_info = light_info;
    }

    public void setLight_tag(String light_tag) {
        this.light_tag = light_tag;
    }

    public void setLike_sum(String like_sum) {
        this.like_sum = like_sum;
    }

    public void setList_ring_icon(String list_ring_icon) {
        this.list_ring_icon = list_ring_icon;
    }

    public void setLive_tag(String live_tag) {
        this.live_tag = live_tag;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLove_crystal_icon(String love_crystal_icon) {
        this.love_crystal_icon = love_crystal_icon;
    }

    public void setLove_looks_icon(String love_looks_icon) {
        this.love_looks_icon = love_looks_icon;
    }

    public void setLove_tree(ActivityBean love_tree) {
        this.love_tree = love_tree;
    }

    public void setLove_tree_icon(String love_tree_icon) {
        this.love_tree_icon = love_tree_icon;
    }

    public void setMarriage_conditions(MarriageCondition marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    public void setMarriage_icon(String marriage_icon) {
        this.marriage_icon = marriage_icon;
    }

    public void setMe_like_sum(String me_like_sum) {
        this.me_like_sum = me_like_sum;
    }

    public void setMedal_position(String medal_position) {
        this.medal_position = medal_position;
    }

    public void setMessage_tips(MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    /**
     * Replaces the display default; passing null makes getMingold return null from then on.
     */
    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMore_setting(UserInfoMoreSettingBean more_setting) {
        this.more_setting = more_setting;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public void setMsglist_hollow_show(String msglist_hollow_show) {
        this.msglist_hollow_show = msglist_hollow_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public void setNewslist_heart_icon(String newslist_heart_icon) {
        this.newslist_heart_icon = newslist_heart_icon;
    }

    public void setNo_heart_box(String no_heart_box) {
        this.no_heart_box = no_heart_box;
    }

    public void setNobility_info(MyNobilityInfo nobility_info) {
        this.nobility_info = nobility_info;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setPat_text(String pat_text) {
        this.pat_text = pat_text;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    /**
     * The parameter is named playing, so the bare name isPlaying already refers to the field.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setPraise_sum(String praise_sum) {
        this.praise_sum = praise_sum;
    }

    public void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    public void setRefresh_delay(String refresh_delay) {
        this.refresh_delay = refresh_delay;
    }

    /**
     * Changing the remark changes what getShowName returns, since that method prefers the remark
     * over the nickname whenever isNotEmpty accepts it.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public void setReset_chat_bg(String reset_chat_bg) {
        this.reset_chat_bg = reset_chat_bg;
    }

    public void setRetract(String retract) {
        this.retract = retract;
    }

    public void setReward_info_list(UserExtConfBean.UserExtConfData.RewardInfoList reward_info_list) {
        this.reward_info_list = reward_info_list;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public void setRing_info(RingInfoBean ring_info) {
        this.ring_info = ring_info;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSame_day_icon(String same_day_icon) {
        this.same_day_icon = same_day_icon;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSend_message_popup(SendMessagePopup send_message_popup) {
        this.send_message_popup = send_message_popup;
    }

    public void setSet_pwd(String set_pwd) {
        this.set_pwd = set_pwd;
    }

    public void setShow_call_btn(String show_call_btn) {
        this.show_call_btn = show_call_btn;
    }

    public void setShow_mobile(String show_mobile) {
        this.show_mobile = show_mobile;
    }

    public void setShow_nobility_port(String show_nobility_port) {
        this.show_nobility_port = show_nobility_port;
    }

    public void setShow_redbag_icon(String show_redbag_icon) {
        this.show_redbag_icon = show_redbag_icon;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public void setShow_true_words_icon(String show_true_words_icon) {
        this.show_true_words_icon = show_true_words_icon;
    }

    public void setShow_user_more_follow(String show_user_more_follow) {
        this.show_user_more_follow = show_user_more_follow;
    }

    public void setShow_userinfo_more_page(String show_userinfo_more_page) {
        this.show_userinfo_more_page = show_userinfo_more_page;
    }

    public void setSign_tips_text(String sign_tips_text) {
        this.sign_tips_text = sign_tips_text;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSignsound_verify(String signsound_verify) {
        this.signsound_verify = signsound_verify;
    }

    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public void setSlogan_svga(String slogan_svga) {
        this.slogan_svga = slogan_svga;
    }

    public void setSoundsign_praised(String soundsign_praised) {
        this.soundsign_praised = soundsign_praised;
    }

    public void setSoundsignpraise(String soundsignpraise) {
        this.soundsignpraise = soundsignpraise;
    }

    public void setStone_icon(String stone_icon) {
        this.stone_icon = stone_icon;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public void setSuper_number(UserSuperNumber super_number) {
        this.super_number = super_number;
    }

    public void setSupport_video(String support_video) {
        this.support_video = support_video;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    public void setTag_car(String tag_car) {
        this.tag_car = tag_car;
    }

    public void setTag_line_num(String tag_line_num) {
        this.tag_line_num = tag_line_num;
    }

    public void setTag_ring(String tag_ring) {
        this.tag_ring = tag_ring;
    }

    public void setTime_video(String time_video) {
        this.time_video = time_video;
    }

    public void setTitle_tag_avatar(String title_tag_avatar) {
        this.title_tag_avatar = title_tag_avatar;
    }

    public void setTitle_tag_online(String title_tag_online) {
        this.title_tag_online = title_tag_online;
    }

    public void setTop_desc(String top_desc) {
        this.top_desc = top_desc;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public void setTuhao_honor(UserHonor tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public void setUniversityBean(UniversityBean universityBean) {
        this.universityBean = universityBean;
    }

    public void setUnreceived_config(UnReceivedConfig unreceived_config) {
        this.unreceived_config = unreceived_config;
    }

    public void setUse_translate(String use_translate) {
        this.use_translate = use_translate;
    }

    public void setUser_flag_top(String user_flag_top) {
        this.user_flag_top = user_flag_top;
    }

    public void setUser_jifen(UserJifenBean user_jifen) {
        this.user_jifen = user_jifen;
    }

    public void setUser_slogan_imageurl(String user_slogan_imageurl) {
        this.user_slogan_imageurl = user_slogan_imageurl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpage_auth_style(String userpage_auth_style) {
        this.userpage_auth_style = userpage_auth_style;
    }

    public void setUserpage_introduce_material_style(String userpage_introduce_material_style) {
        this.userpage_introduce_material_style = userpage_introduce_material_style;
    }

    public void setUserpage_introduce_style(String userpage_introduce_style) {
        this.userpage_introduce_style = userpage_introduce_style;
    }

    public void setUserpage_text_color(String userpage_text_color) {
        this.userpage_text_color = userpage_text_color;
    }

    public void setVideo_price_tips(String video_price_tips) {
        this.video_price_tips = video_price_tips;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }

    public void setVoice_price_tips(String voice_price_tips) {
        this.voice_price_tips = voice_price_tips;
    }

    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }

    public void setWatch_angle(UserGuardInfo watch_angle) {
        this.watch_angle = watch_angle;
    }

    public void setWatch_none_tag(String watch_none_tag) {
        this.watch_none_tag = watch_none_tag;
    }

    public void setWings_level(String wings_level) {
        this.wings_level = wings_level;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }

    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

    /**
     * Builds a debug string from a subset of fields, including the inherited userid, avatar,
     * nickname and gender through getGender. Most later fields, such as remark and the ext_
     * attributes, are left out; of the nested objects only the two honors, xingguang, zhouxing,
     * car, family and nobility_info appear, each through its own toString, and null values print
     * as null. from_type is an int but is wrapped in quotes, so 1 prints as from_type='1'.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatar_large='" + avatar_large + '\'' +
                ", nickname='" + nickname + '\'' +
                ", birthday='" + birthday + '\'' +
                ", age='" + age + '\'' +
                ", gender='" + getGender() + '\'' +
                ", signsound='" + signsound + '\'' +
                ", signsound_verify='" + signsound_verify + '\'' +
                ", duration_verify='" + duration_verify + '\'' +
                ", signsoundtime='" + signsoundtime + '\'' +
                ", signtext='" + signtext + '\'' +
                ", signsoundstatus='" + signsoundstatus + '\'' +
                ", charm='" + charm + '\'' +
                ", friendly='" + friendly + '\'' +
                ", followers='" + followers + '\'' +
                ", following='" + following + '\'' +
                ", pictrues='" + pictrues + '\'' +
                ", distance='" + distance + '\'' +
                ", job='" + job + '\'' +
                ", height='" + height + '\'' +
                ", location='" + location + '\'' +
                ", education='" + education + '\'' +
                ", hobby='" + hobby + '\'' +
                ", gift_num='" + gift_num + '\'' +
                ", tuhao_value='" + tuhao_value + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", guildname='" + guildname + '\'' +
                ", truenameverify='" + truenameverify + '\'' +
                ", richinfo_url='" + richinfo_url + '\'' +
                ", charminfo_url='" + charminfo_url + '\'' +
                ", real_position='" + real_position + '\'' +
                ", tuhao_honor=" + tuhao_honor +
                ", charm_honor=" + charm_honor +
                ", xingguang=" + xingguang +
                ", call_disable='" + call_disable + '\'' +
                ", zhouxing=" + zhouxing +
                ", isliveing='" + isliveing + '\'' +
                ", isliver='" + isliver + '\'' +
                ", roomid='" + roomid + '\'' +
                ", playurl='" + playurl + '\'' +
                ", car=" + car +
                ", family=" + family +
                ", nobility_info=" + nobility_info +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", soundsign_praised='" + soundsign_praised + '\'' +
                ", soundsignpraise='" + soundsignpraise + '\'' +
                ", from_type='" + from_type + '\'' +
                '}';
    }

    /**
     * Fills thirty own and inherited fields from positional arguments and leaves every other field
     * at its declared initial value. Most parameters are Strings, so passing two in the wrong
     * order still compiles: location comes eighth here though its field is declared much later,
     * and height comes before job. Values are stored as given, so a null argument replaces an
     * empty-string default with null.
     */
    public UserInfo(String userid, String username
            , String mobile, String isfollowed
            , String avatar, String avatar_large
            , String nickname, String location
            , String birthday, String age
            , String gender, String signsound
            , String signsoundtime, String signtext
            , String signsoundstatus, String charm
            , String friendly, String followers
            , String following, String pictrues
            , String distance, String height
            , String job
            , String hobby, String gift_num, String tuhao_value, String invite_code
            , UserHonor tuhao_honor
            , UserHonor charm_honor, String avatar_verify) {
        // Same as the implicit call: MsUserInfoBean's no-argument constructor runs before any
        // assignment below, so it cannot overwrite the inherited values set here.
        super();
        // userid, avatar and nickname are inherited from MsUserInfoBean and assigned directly,
        // unlike gender a few lines down.
        this.userid = userid;
        this.username = username;
        this.mobile = mobile;
        this.isfollowed = isfollowed;
        this.avatar = avatar;
        this.avatar_large = avatar_large;
        this.nickname = nickname;
        this.location = location;
        this.birthday = birthday;
        this.age = age;
        // Gender is the one inherited value set through its setter rather than a field assignment,
        // so whatever MsUserInfoBean's setGender does with the value applies here.
        setGender(gender);
        this.signsound = signsound;
        this.signsoundtime = signsoundtime;
        this.signtext = signtext;
        this.signsoundstatus = signsoundstatus;
        this.charm = charm;
        this.friendly = friendly;
        this.followers = followers;
        this.following = following;
        this.pictrues = pictrues;
        this.distance = distance;
        this.height = height;
        this.job = job;
        this.hobby = hobby;
        this.gift_num = gift_num;
        this.tuhao_value = tuhao_value;
        this.invite_code = invite_code;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.avatar_verify = avatar_verify;
    }

    /**
     * Both static accessors return the same serialVersionUID constant, 1; they differ only in
     * capitalisation.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getMsglist_friendly() {
        return "";
    }

    public String getMsglist_redheart_show() {
        return "";
    }

    public String getNewslist_heart_icon() {
        return "";
    }

    /**
     * Tag and button text for a send-message prompt, both null until set; the sample in the
     * comment shows the shape of one value.
     */
    public static class SendMessagePopup implements Serializable {
        /**
         * tag : 1
         * button : 发个泡泡~
         */

        private String tag;
        private String button;

        public String getButton() {
            return button;
        }

        public String getTag() {
            return tag;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Holds cp level data. All six values are strings even though the column notes list several as
     * integer, so numeric use needs parsing and handling of null; cp_value_desc has no note, and
     * none of the fields has a default.
     */
    public static class CpInfoBean implements Serializable {
        //        cp_level	否	integer	等级
//        cp_value	否	integer	经验值
//        cp_level_desc	否	integer	下一个等级所需数值
//        cp_level_tag	否	string	当前等级描述 例如:火热
//        cp_level_icon	否	string	icon
        private String cp_level;
        private String cp_value;
        private String cp_value_desc;
        private String cp_level_desc;
        private String cp_level_tag;
        private String cp_level_icon;

        public String getCp_level() {
            return cp_level;
        }

        public String getCp_level_desc() {
            return cp_level_desc;
        }

        public String getCp_level_icon() {
            return cp_level_icon;
        }

        public String getCp_level_tag() {
            return cp_level_tag;
        }

        public String getCp_value() {
            return cp_value;
        }

        public String getCp_value_desc() {
            return cp_value_desc;
        }

        public void setCp_level(String cp_level) {
            this.cp_level = cp_level;
        }

        public void setCp_level_desc(String cp_level_desc) {
            this.cp_level_desc = cp_level_desc;
        }

        public void setCp_level_icon(String cp_level_icon) {
            this.cp_level_icon = cp_level_icon;
        }

        public void setCp_level_tag(String cp_level_tag) {
            this.cp_level_tag = cp_level_tag;
        }

        public void setCp_value(String cp_value) {
            this.cp_value = cp_value;
        }

        public void setCp_value_desc(String cp_value_desc) {
            this.cp_value_desc = cp_value_desc;
        }
    }

    /**
     * Groups the basic-info invitation text, tag, id and row limit with two lists; the sample in
     * the comment shows empty lists and a row_limit of 0, while here all six members start null.
     */
    public static class BasicInfo implements Serializable {

        /**
         * invite_text : {结算时间}前完善基本信息可获得哼币奖励
         * invite_tag : 0
         * id : 49
         * info_list : []
         * basic_list : []
         * row_limit : 0
         */

        private String invite_text;
        /**
         * The sample invite_text contains a braced placeholder; this class stores the text as
         * received and fills nothing in.
         */
        private String invite_tag;
        private String id;
        /**
         * row_limit is kept as a string, so a caller using it as a count must parse it and handle
         * null.
         */
        private String row_limit;
        /**
         * info_list holds plain strings while basic_list holds UserBasicInfoTagBean objects; both
         * getters return the stored list itself.
         */
        private List<String> info_list;
        private List<UserBasicInfoTagBean> basic_list;

        public List<UserBasicInfoTagBean> getBasic_list() {
            return basic_list;
        }

        public String getId() {
            return id;
        }

        public List<String> getInfo_list() {
            return info_list;
        }

        public String getInvite_tag() {
            return invite_tag;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public String getRow_limit() {
            return row_limit;
        }

        public void setBasic_list(List<UserBasicInfoTagBean> basic_list) {
            this.basic_list = basic_list;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfo_list(List<String> info_list) {
            this.info_list = info_list;
        }

        public void setInvite_tag(String invite_tag) {
            this.invite_tag = invite_tag;
        }

        public void setInvite_text(String invite_text) {
            this.invite_text = invite_text;
        }

        public void setRow_limit(String row_limit) {
            this.row_limit = row_limit;
        }
    }

    /**
     * Message-tip data with six string fields, each starting empty, and two derived getters that
     * pass the whole object to CommonUtils and fall back to the stored image or tag.
     */
    public static class MessageTips implements Serializable {

        /**
         * CommonUtils.getTipsImageUrl / getMessageTipsTag，按名调用: 用户模型不在编译期依赖 CommonUtils
         * （它牵连几乎所有模块），CommonUtils 不在构建中时返回原值。
         */
        private String viaCommonUtils(String method, String raw) {
            // Looks up CommonUtils by its fully qualified name at run time, then a public method
            // with the given name taking exactly one MessageTips parameter, and invokes it
            // statically (null receiver) with this object, casting the result to String. Because
            // the names are plain strings, renaming the class or method, or changing its parameter
            // type, is not caught by the compiler and shows up only as the fallback value.
            try {
                return (String) Class.forName("com.obdario.common.util.CommonUtils")
                        .getMethod(method, MessageTips.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                // ReflectiveOperationException covers a missing class or method, an access failure
                // and InvocationTargetException, so even an exception thrown inside the
                // CommonUtils method returns the raw value. Example: with CommonUtils absent and
                // image "a.png", getRealImage returns "a.png".
                return raw;
            }
        }

        /**
         * All six tip fields start as empty strings, so the plain getters return "" rather than
         * null on a fresh instance, and the fallback in getRealImage and getRealTag does the same.
         */
        private String image = "";
        private String content = "";
        private String tag = "";
        private String status = "";
        /**
         * content_accost and dis are plain strings with no special handling; neither derived
         * getter reads them directly, though CommonUtils receives the whole object.
         */
        private String content_accost = "";
        private String dis = "";

        public String getContent() {
            return content;
        }

        public String getContent_accost() {
            return content_accost;
        }

        public String getDis() {
            return dis;
        }

        public String getImage() {
            return image;
        }

        /**
         * 获取留言提示图片Url
         */
        public String getRealImage() {
            // Delegates to CommonUtils.getTipsImageUrl with this object; when that call cannot be
            // made or throws, returns the stored image unchanged.
            return viaCommonUtils("getTipsImageUrl", image);
        }

        /**
         * 获取留言提示tag
         */
        public String getRealTag() {
            // Same path with getMessageTipsTag, falling back to the stored tag.
            return viaCommonUtils("getMessageTipsTag", tag);
        }

        public String getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_accost(String content_accost) {
            this.content_accost = content_accost;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Five marriage-condition entries, age, education, height, income and location, each a
     * name/value pair; the sample values in the comment are display text such as ranges, not
     * numbers.
     */
    public static class MarriageCondition implements Serializable {

        /**
         * marriage_age : {"name":"年龄","value":"33-50岁"}
         * marriage_education : {"name":"学历","value":"研究生及以上"}
         * marriage_height : {"name":"身高","value":"180+"}
         * marriage_income : {"name":"月收入","value":"15000-30000"}
         * marriage_location : {"name":"地区","value":"北京 北京"}
         */

        private static final long serialVersionUID = 8521690050535352885L;
        /**
         * Each entry is a separate MarriageConditionData object and may be null on its own;
         * nothing here checks that all five are present.
         */
        private MarriageConditionData marriage_age;
        private MarriageConditionData marriage_education;
        private MarriageConditionData marriage_height;
        private MarriageConditionData marriage_income;
        private MarriageConditionData marriage_location;

        public MarriageConditionData getMarriage_age() {
            return marriage_age;
        }

        public MarriageConditionData getMarriage_education() {
            return marriage_education;
        }

        public MarriageConditionData getMarriage_height() {
            return marriage_height;
        }

        public MarriageConditionData getMarriage_income() {
            return marriage_income;
        }

        public MarriageConditionData getMarriage_location() {
            return marriage_location;
        }

        public void setMarriage_age(MarriageConditionData marriage_age) {
            this.marriage_age = marriage_age;
        }

        public void setMarriage_education(MarriageConditionData marriage_education) {
            this.marriage_education = marriage_education;
        }

        public void setMarriage_height(MarriageConditionData marriage_height) {
            this.marriage_height = marriage_height;
        }

        public void setMarriage_income(MarriageConditionData marriage_income) {
            this.marriage_income = marriage_income;
        }

        public void setMarriage_location(MarriageConditionData marriage_location) {
            this.marriage_location = marriage_location;
        }

        /**
         * One display pair: name is the label and value the already formatted text, both strings
         * with no default.
         */
        public static class MarriageConditionData implements Serializable {
            /**
             * name : 年龄
             * value : 33-50岁
             */

            private static final long serialVersionUID = 6499943247605368736L;
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * One entry in UserInfo's nested information lists, with a name, description, int type,
     * userid, key, string value and a tag of any type.
     */
    public static class InformationBean implements Serializable {
        /**
         * Public string constants; nothing in this class reads them, so any comparison against
         * them takes place in calling code.
         */
        public final static String MARRIAGE_CONDITIONS = "marriage_conditions";
        public final static String KEY_AUTHENTICATED = "1";
        /**
         * name : 动态
         * desc : 0
         * type : 0
         * key : blog_count
         * val : 0
         * tag : 动态
         */

        private String name;
        private String desc;
        /**
         * type is an int and defaults to 0, unlike the string fields, which are null until set.
         */
        private int type;
        /**
         * This userid belongs to the entry itself and is separate from the userid UserInfo
         * inherits; neither is copied into the other here.
         */
        private String userid;
        private String key;
        private String val;
        /**
         * tag is declared as Object, so it can hold a string, a number or a nested structure;
         * callers must test its type before casting, or a mismatched cast throws
         * ClassCastException.
         */
        private Object tag;

        public String getDesc() {
            return desc;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public Object getTag() {
            return tag;
        }

        public int getType() {
            return type;
        }

        public String getUserid() {
            return userid;
        }

        public String getVal() {
            return val;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * Two string flags, show and is_intimacy, both null until set, so a form such as
     * "1".equals(getShow()) tests them without risking a NullPointerException.
     */
    public static class IntimacyConf implements Serializable {

        /**
         * show : 1
         * is_intimacy : 0
         */

        private String show;
        private String is_intimacy;

        public String getIs_intimacy() {
            return is_intimacy;
        }

        public String getShow() {
            return show;
        }

        public void setIs_intimacy(String is_intimacy) {
            this.is_intimacy = is_intimacy;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }

    /**
     * Holds show_time, is_show and tag as strings with no defaults; show_time is text, so any
     * arithmetic on it needs parsing first.
     */
    public static class FriendlyDetailBean implements Serializable {

        /**
         * show_time : 1514543724
         * is_show : 1
         * tag
         */

        private String show_time;
        private String is_show;
        private String tag;

        public String getIs_show() {
            return is_show;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getTag() {
            return tag;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * One certification entry with ten string fields plus a nested NoticeInfo; the sample shows
     * codes such as invite_type -1 and verify_type 5 as numbers, but they are stored and compared
     * as strings.
     */
    public static class CertificationInfo implements Serializable {

        /**
         * invite_type : -1
         * title :
         * pic :
         * name :
         * popup_type : 0
         * toast_message :
         * notice_info : {"button_tag":0,"message":"","button_text":""}
         * invite_type_classify : 0
         * tag :
         * status : 1
         * verify_type : 5
         */

        private String invite_type;
        private String title;
        private String pic;
        private String name;
        private String popup_type;
        private String toast_message;
        /**
         * notice_info is null until set, so reading its message or button fields needs a null
         * check first.
         */
        private NoticeInfo notice_info;
        private String invite_type_classify;
        private String tag;
        private String status;
        private String verify_type;

        public String getInvite_type() {
            return invite_type;
        }

        public String getInvite_type_classify() {
            return invite_type_classify;
        }

        public String getName() {
            return name;
        }

        public NoticeInfo getNotice_info() {
            return notice_info;
        }

        public String getPic() {
            return pic;
        }

        public String getPopup_type() {
            return popup_type;
        }

        public String getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getToast_message() {
            return toast_message;
        }

        public String getVerify_type() {
            return verify_type;
        }

        public void setInvite_type(String invite_type) {
            this.invite_type = invite_type;
        }

        public void setInvite_type_classify(String invite_type_classify) {
            this.invite_type_classify = invite_type_classify;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotice_info(NoticeInfo notice_info) {
            this.notice_info = notice_info;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPopup_type(String popup_type) {
            this.popup_type = popup_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToast_message(String toast_message) {
            this.toast_message = toast_message;
        }

        public void setVerify_type(String verify_type) {
            this.verify_type = verify_type;
        }

        /**
         * Button tag, button text and message for a notice, all strings with no default;
         * button_tag is a string code, not an int, even though the sample shows 0.
         */
        public static class NoticeInfo implements Serializable {
            /**
             * button_tag : 0
             * message :
             * button_text :
             */

            private String button_tag;
            private String message;
            private String button_text;

            public String getButton_tag() {
                return button_tag;
            }

            public String getButton_text() {
                return button_text;
            }

            public String getMessage() {
                return message;
            }

            public void setButton_tag(String button_tag) {
                this.button_tag = button_tag;
            }

            public void setButton_text(String button_text) {
                this.button_text = button_text;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }
}
