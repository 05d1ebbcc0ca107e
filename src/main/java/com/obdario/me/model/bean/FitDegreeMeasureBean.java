/*
 * Mutable serializable holder for a result payload: user records (FitUserBean, plus a
 * UserFitDegreeBean in hehun_info), per-user MeasuerResultBean results with ShowListBean rows,
 * ScoreBean rows, and BestMatchBean entries pairing BestMatchUserinfoBean with
 * BestMatchResultBean, alongside button, popup, share and message strings. Every accessor is a
 * plain field read or write with no validation, copying or defaults, so unset object fields are
 * null. best_result_data is of this same class, so one result can embed another to whatever depth
 * the data supplies. Only MeasuerResultBean, ShowListBean, ScoreBean and FitUserBean override
 * toString; the outer class and the best-match types keep Object's default.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.user.model.UserFitDegreeBean;

import java.io.Serializable;
import java.util.List;

public class FitDegreeMeasureBean implements Serializable {

    /**
     * Java serialization throws NotSerializableException when a non-null referenced object is not
     * Serializable, so writing this bean depends on UserFitDegreeBean, DialogButton and
     * FitDegreePopupData meeting that rule as well.
     */
    private UserFitDegreeBean hehun_info;
    private String guwen_svga;
    private String guwen_static_img;
    private String best_match_style;
    /**
     * send_msg and create_message are plain strings with no link to the msg_* fields below; each
     * may be null on its own.
     */
    private String send_msg;
    private String result_title;
    /**
     * Kept as text, not a number; the suffix image below is a separate field, so showing the two
     * together is up to the caller.
     */
    private String result_fenzhi;
    private String result_fenzhi_suffix_img;
    /**
     * Entries keep the order supplied; because each entry's userinfo and result are set
     * separately, an entry with only one side present is possible.
     */
    private List<BestMatchBean> best_match;
    private MeasuerResultBean user_result;
    /**
     * Self-referencing field: a FitDegreeMeasureBean may hold another here. Code that walks the
     * chain by hand must stop at null and guard against a cycle, since nothing here prevents one.
     */
    private FitDegreeMeasureBean best_result_data;
    /**
     * best_button_list holds FitDegreeBestButton items, best_button a DialogButton and
     * bottom_button a single FitDegreeBestButton; the three are independent and none is required
     * to be set.
     */
    private List<FitDegreeBestButton> best_button_list;
    private List<MeasurementItemBean> calculate_title_list;
    private DialogButton best_button;
    /**
     * share_img and share_url are separate strings; nothing here checks that either holds a
     * well-formed address.
     */
    private String share_img;
    /**
     * my_result and user_result are separate MeasuerResultBean instances of the same shape;
     * setting one leaves the other untouched.
     */
    private MeasuerResultBean my_result;
    /**
     * Like every list in this class, stored by reference: the getter returns the very list passed
     * to the setter, so mutating it changes this bean.
     */
    private List<ScoreBean> fen_list;
    private String share_url;
    /**
     * Plain strings with no check on their content or count; an empty list and null are different
     * states.
     */
    private List<String> rand_avatar_list;
    /**
     * Kept as text, so any duration or time reading needs parsing by the caller, which must also
     * handle null.
     */
    private String bar_show_time;

    private String best_result_toast;
    private String tag_text;
    private String message_body;
    private String msg_text;
    private String msg_type;
    /**
     * msgid, msg_type, message_body and msg_text are stored separately, with no check that they
     * agree with each other.
     */
    private String msgid;
    private String image_title_mid;

    /**
     * right_title_tag, right_title and result_title are independent and may each be null.
     */
    private String right_title_tag;
    private String create_message;
    private String right_title;
    /**
     * Same FitDegreePopupData type as FitDegreeIndexBean.pop, so popup data from either bean has
     * one shape.
     */
    private FitDegreePopupData pop;
    private FitDegreeBestButton bottom_button;
    /**
     * FitUserBean here, not the UserInfo type that FitDegreeIndexBean uses for fields of the same
     * names.
     */
    private FitUserBean userinfo;
    private FitUserBean myinfo;

    public String getBar_show_time() {
        return bar_show_time;
    }

    public DialogButton getBest_button() {
        return best_button;
    }

    public List<FitDegreeBestButton> getBest_button_list() {
        return best_button_list;
    }

    public List<BestMatchBean> getBest_match() {
        return best_match;
    }

    public String getBest_match_style() {
        return best_match_style;
    }

    /**
     * Returns the nested bean or null; chained reads need a null check at each level.
     */
    public FitDegreeMeasureBean getBest_result_data() {
        return best_result_data;
    }

    public String getBest_result_toast() {
        return best_result_toast;
    }

    public FitDegreeBestButton getBottom_button() {
        return bottom_button;
    }

    public List<MeasurementItemBean> getCalculate_title_list() {
        return calculate_title_list;
    }

    public String getCreate_message() {
        return create_message;
    }

    public List<ScoreBean> getFen_list() {
        return fen_list;
    }

    public String getGuwen_static_img() {
        return guwen_static_img;
    }

    public String getGuwen_svga() {
        return guwen_svga;
    }

    public UserFitDegreeBean getHehun_info() {
        return hehun_info;
    }

    public String getImage_title_mid() {
        return image_title_mid;
    }

    public String getMessage_body() {
        return message_body;
    }

    public String getMsg_text() {
        return msg_text;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsgid() {
        return msgid;
    }

    public MeasuerResultBean getMy_result() {
        return my_result;
    }

    public FitUserBean getMyinfo() {
        return myinfo;
    }

    public FitDegreePopupData getPop() {
        return pop;
    }

    public List<String> getRand_avatar_list() {
        return rand_avatar_list;
    }

    public String getResult_fenzhi() {
        return result_fenzhi;
    }

    public String getResult_fenzhi_suffix_img() {
        return result_fenzhi_suffix_img;
    }

    public String getResult_title() {
        return result_title;
    }

    public String getRight_title() {
        return right_title;
    }

    public String getRight_title_tag() {
        return right_title_tag;
    }

    public String getSend_msg() {
        return send_msg;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTag_text() {
        return tag_text;
    }

    public MeasuerResultBean getUser_result() {
        return user_result;
    }

    public FitUserBean getUserinfo() {
        return userinfo;
    }

    public void setBar_show_time(String bar_show_time) {
        this.bar_show_time = bar_show_time;
    }

    public void setBest_button(DialogButton best_button) {
        this.best_button = best_button;
    }

    public void setBest_button_list(List<FitDegreeBestButton> best_button_list) {
        this.best_button_list = best_button_list;
    }

    public void setBest_match(List<BestMatchBean> best_match) {
        this.best_match = best_match;
    }

    public void setBest_match_style(String best_match_style) {
        this.best_match_style = best_match_style;
    }

    public void setBest_result_data(FitDegreeMeasureBean best_result_data) {
        this.best_result_data = best_result_data;
    }

    public void setBest_result_toast(String best_result_toast) {
        this.best_result_toast = best_result_toast;
    }

    public void setBottom_button(FitDegreeBestButton bottom_button) {
        this.bottom_button = bottom_button;
    }

    public void setCalculate_title_list(List<MeasurementItemBean> calculate_title_list) {
        this.calculate_title_list = calculate_title_list;
    }

    public void setCreate_message(String create_message) {
        this.create_message = create_message;
    }

    public void setFen_list(List<ScoreBean> fen_list) {
        this.fen_list = fen_list;
    }

    public void setGuwen_static_img(String guwen_static_img) {
        this.guwen_static_img = guwen_static_img;
    }

    public void setGuwen_svga(String guwen_svga) {
        this.guwen_svga = guwen_svga;
    }

    public void setHehun_info(UserFitDegreeBean hehun_info) {
        this.hehun_info = hehun_info;
    }

    public void setImage_title_mid(String image_title_mid) {
        this.image_title_mid = image_title_mid;
    }

    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    public void setMsg_text(String msg_text) {
        this.msg_text = msg_text;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setMy_result(MeasuerResultBean my_result) {
        this.my_result = my_result;
    }

    public void setMyinfo(FitUserBean myinfo) {
        this.myinfo = myinfo;
    }

    public void setPop(FitDegreePopupData pop) {
        this.pop = pop;
    }

    public void setRand_avatar_list(List<String> rand_avatar_list) {
        this.rand_avatar_list = rand_avatar_list;
    }

    public void setResult_fenzhi(String result_fenzhi) {
        this.result_fenzhi = result_fenzhi;
    }

    public void setResult_fenzhi_suffix_img(String result_fenzhi_suffix_img) {
        this.result_fenzhi_suffix_img = result_fenzhi_suffix_img;
    }

    public void setResult_title(String result_title) {
        this.result_title = result_title;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }

    public void setRight_title_tag(String right_title_tag) {
        this.right_title_tag = right_title_tag;
    }

    public void setSend_msg(String send_msg) {
        this.send_msg = send_msg;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setUser_result(MeasuerResultBean user_result) {
        this.user_result = user_result;
    }

    public void setUserinfo(FitUserBean userinfo) {
        this.userinfo = userinfo;
    }


    /**
     * One person's result: avatar, nickname, title, character text with its prefix, and
     * ShowListBean rows; character and character_prefix are stored apart, so joining them is left
     * to the caller.
     */
    public static class MeasuerResultBean implements Serializable {

        private String title;
        private String avatar;
        private String nickname;
        private String character;
        private String character_prefix;
        private List<ShowListBean> show_list;

        public String getAvatar() {
            return avatar;
        }

        public String getCharacter() {
            return character;
        }

        public String getCharacter_prefix() {
            return character_prefix;
        }

        public String getNickname() {
            return nickname;
        }

        public List<ShowListBean> getShow_list() {
            return show_list;
        }

        public String getTitle() {
            return title;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public void setCharacter_prefix(String character_prefix) {
            this.character_prefix = character_prefix;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setShow_list(List<ShowListBean> show_list) {
            this.show_list = show_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints fields in an order different from their declaration, avatar first and title
         * third; show_list goes through List.toString, which calls ShowListBean.toString on each
         * row. Example: avatar "x.png", nothing else set and an empty list give
         * MeasuerResultBean{avatar='x.png', nickname='null', title='null', character='null',
         * character_prefix='null', show_list=[]}, while a null list prints show_list=null.
         */
        @Override
        public String toString() {
            return "MeasuerResultBean{" +
                    "avatar='" + avatar + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", title='" + title + '\'' +
                    ", character='" + character + '\'' +
                    ", character_prefix='" + character_prefix + '\'' +
                    ", show_list=" + show_list +
                    '}';
        }
    }

    /**
     * Row of key, title and val strings; nothing here ties key to title or requires any of them.
     */
    public static class ShowListBean implements Serializable {

        private String key;
        private String title;
        private String val;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getVal() {
            return val;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVal(String val) {
            this.val = val;
        }

        /**
         * Null fields print as 'null' inside quotes, so a missing value and the literal text null
         * look the same; key "k" with nothing else set gives ShowListBean{key='k', title='null',
         * val='null'}.
         */
        @Override
        public String toString() {
            return "ShowListBean{" +
                    "key='" + key + '\'' +
                    ", title='" + title + '\'' +
                    ", val='" + val + '\'' +
                    '}';
        }
    }

    /**
     * Pairs a BestMatchUserinfoBean with a BestMatchResultBean; either side may be null since both
     * are set independently.
     */
    public static class BestMatchBean implements Serializable {

        private BestMatchUserinfoBean userinfo;
        private BestMatchResultBean result;

        public BestMatchResultBean getResult() {
            return result;
        }

        public BestMatchUserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setResult(BestMatchResultBean result) {
            this.result = result;
        }

        public void setUserinfo(BestMatchUserinfoBean userinfo) {
            this.userinfo = userinfo;
        }
    }

    /**
     * Has the same seven fields that FitUserBean also declares, userid through birthday, but the
     * classes are unrelated types, so converting between them needs a field-by-field copy.
     */
    public static class BestMatchUserinfoBean implements Serializable {

        private String userid;
        private String nickname;
        private String gender;
        private String avatar;
        private String platform;
        private String version;
        private String birthday;

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPlatform() {
            return platform;
        }

        public String getUserid() {
            return userid;
        }

        public String getVersion() {
            return version;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * fenzhi, price and is_locked are all strings; price_text has no formatting link to price, and
     * is_locked must be interpreted by callers, with null distinct from any false-like text.
     */
    public static class BestMatchResultBean implements Serializable {

        private String best_extend_id;
        private String fenzhi;
        private String price;
        private String price_text;
        private String is_locked;

        public String getBest_extend_id() {
            return best_extend_id;
        }

        public String getFenzhi() {
            return fenzhi;
        }

        public String getIs_locked() {
            return is_locked;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setBest_extend_id(String best_extend_id) {
            this.best_extend_id = best_extend_id;
        }

        public void setFenzhi(String fenzhi) {
            this.fenzhi = fenzhi;
        }

        public void setIs_locked(String is_locked) {
            this.is_locked = is_locked;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }
    }

    /**
     * Display row whose styling values (color, size, bold) are strings, so size and bold must be
     * parsed by the reader, which also decides what null means.
     */
    public static class ScoreBean implements Serializable {

        private String title;
        private String value;
        private String value_text_color;
        private String value_text_size;
        private String value_text_bold;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getValue_text_bold() {
            return value_text_bold;
        }

        public String getValue_text_color() {
            return value_text_color;
        }

        public String getValue_text_size() {
            return value_text_size;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValue_text_bold(String value_text_bold) {
            this.value_text_bold = value_text_bold;
        }

        public void setValue_text_color(String value_text_color) {
            this.value_text_color = value_text_color;
        }

        public void setValue_text_size(String value_text_size) {
            this.value_text_size = value_text_size;
        }

        /**
         * Prints all five fields in title, value, color, size, bold order; unset fields appear as
         * 'null'.
         */
        @Override
        public String toString() {
            return "ScoreBean{" +
                    "title='" + title + '\'' +
                    ", value='" + value + '\'' +
                    ", value_text_color='" + value_text_color + '\'' +
                    ", value_text_size='" + value_text_size + '\'' +
                    ", value_text_bold='" + value_text_bold + '\'' +
                    '}';
        }
    }

    /**
     * Seventeen string fields, including age and vip_level kept as text rather than numbers; lock
     * and click_tag are strings too, so their meaning is decided by the caller.
     */
    public static class FitUserBean implements Serializable {

        private String userid;
        private String nickname;
        private String gender;
        private String avatar;
        private String platform;
        private String version;
        private String client_id_now;
        private String birthday;
        private String signtext;
        private String username;
        private String age;
        private String constellation;
        private String signsound;
        private String avatar_large;
        private String vip_level;
        private String click_tag;
        private String lock;

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_large() {
            return avatar_large;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getClick_tag() {
            return click_tag;
        }

        public String getClient_id_now() {
            return client_id_now;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getGender() {
            return gender;
        }

        public String getLock() {
            return lock;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPlatform() {
            return platform;
        }

        public String getSignsound() {
            return signsound;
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

        public String getVersion() {
            return version;
        }

        public String getVip_level() {
            return vip_level;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_large(String avatar_large) {
            this.avatar_large = avatar_large;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setClick_tag(String click_tag) {
            this.click_tag = click_tag;
        }

        public void setClient_id_now(String client_id_now) {
            this.client_id_now = client_id_now;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setLock(String lock) {
            this.lock = lock;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSignsound(String signsound) {
            this.signsound = signsound;
        }

        public void setSigntext(String signtext) {
            this.signtext = signtext;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        /**
         * Covers all seventeen fields in declaration order, each quoted, with unset ones printed
         * as 'null'.
         */
        @Override
        public String toString() {
            return "FitUserBean{" +
                    "userid='" + userid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", gender='" + gender + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", platform='" + platform + '\'' +
                    ", version='" + version + '\'' +
                    ", client_id_now='" + client_id_now + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", signtext='" + signtext + '\'' +
                    ", username='" + username + '\'' +
                    ", age='" + age + '\'' +
                    ", constellation='" + constellation + '\'' +
                    ", signsound='" + signsound + '\'' +
                    ", avatar_large='" + avatar_large + '\'' +
                    ", vip_level='" + vip_level + '\'' +
                    ", click_tag='" + click_tag + '\'' +
                    ", lock='" + lock + '\'' +
                    '}';
        }
    }
}
