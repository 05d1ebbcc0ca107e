/*
 * Holds message-list settings as a plain data object. The outer class keeps top-level values and
 * references to static nested holders, which cover clearing old messages, the input bar,
 * recent-chat sorting, row badges, quick filters and reply prompts. Every member is a field with a
 * plain getter and setter. Nothing in the outer class is computed, checked or defaulted except
 * show_family. Most numeric settings are Strings, so readers must parse them and expect null. The
 * nested holders implement Serializable and, being static, hold no reference to an enclosing
 * MsgListCfg.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.data.HideChatConfigBean;
import com.obdario.chat.model.bean.MessageKeywordConfig;

import java.io.Serializable;
import java.util.List;

public class MsgListCfg extends BaseBean{
    /**
     * Holds the whole clear-messages block, including its own button_conf. It is a separate object
     * from delete_message_conf below, so setting one leaves the other unchanged and the two may
     * hold different dialog text.
     */
    private DeleteMessageListConf delete_message_list_conf;//二级沟通列表顶 天删除消息入口
    /**
     * Typed as the nested ButtonConfBean rather than the full block, so only a title, a
     * description and a button list can be held here. It stays null until setDelete_message_conf
     * is called.
     */
    private DeleteMessageListConf.ButtonConfBean delete_message_conf;//二级沟通列表顶 天删除消息入口
    /**
     * The only field in the outer class with an initializer. A fresh instance reads "1" until
     * setShow_family replaces it. Passing null stores null and does not restore "1". Compare with
     * equals, since the value is a String.
     */
    private String show_family="1";//0不显示关系  1显示关系
    /**
     * Paging and upload timing values, all kept as text inside MsgLoadConfig.
     */
    private MsgLoadConfig msg_load_config;
    /**
     * Recent-chat settings; RecentSettingBean carries the sort menu and the delete limits.
     */
    private RecentSettingBean recent_setting;
    /**
     * Scene keys as plain strings. The getter returns this same list object, so a caller that adds
     * or removes entries through it changes this config.
     */
    private List<String> set_remark_scene;
    /**
     * CHAT through FOCUS are compile-time String constants, so Java copies their values into the
     * code that reads them. Changing one needs those callers rebuilt to see the new value.
     */
    public static final String CHAT = "chat";
    public static final String FRIEND = "friend";
    public static final String FANS = "fans";
    public static final String INTIMACY = "intimacy";
    public static final String FOCUS = "focus";
    /**
     * accost_interval_time, accost_interval_tips and message_list_accost are raw text. No parsing
     * or range check happens in this class, so a non-numeric interval only fails where a caller
     * converts it.
     */
    private String accost_interval_time;
    private String accost_interval_tips;
    private String message_list_accost;
    public String getAccost_interval_tips() {
        return accost_interval_tips;
    }
    public void setAccost_interval_tips(String accost_interval_tips) {
        this.accost_interval_tips = accost_interval_tips;
    }
    public void setAccost_interval_time(String accost_interval_time) {
        this.accost_interval_time = accost_interval_time;
    }

    public String getAccost_interval_time() {
        return accost_interval_time;
    }

    /**
     * Returns the stored list itself, or null if none was set; an empty list and null are distinct
     * states to check.
     */
    public List<String> getSet_remark_scene() {
        return set_remark_scene;
    }

    public void setSet_remark_scene(List<String> set_remark_scene) {
        this.set_remark_scene = set_remark_scene;
    }

    public HideChatConfigBean getHide_chat_conf() {
        return hide_chat_conf;
    }

    public void setHide_chat_conf(HideChatConfigBean hide_chat_conf) {
        this.hide_chat_conf = hide_chat_conf;
    }

    /**
     * Declared after its accessors. Java allows field declarations anywhere in the class body, so
     * this placement has no effect on behaviour.
     */
    private HideChatConfigBean hide_chat_conf;
    private MessageKeywordConfig msg_anim_config;
    /**
     * Quick-filter entries in the order supplied, each carrying its key, label and empty-state
     * text. The getter returns the list without copying it.
     */
    private List<SortListConf> sort_list_conf;//消息一级列表快速筛选
    /**
     * Badge and icon switches for list rows, stored in ShowIcon as strings.
     */
    private ShowIcon show_icon;

    public String getMessage_list_accost() {
        return message_list_accost;
    }

    public void setMessage_list_accost(String message_list_accost) {
        this.message_list_accost = message_list_accost;
    }

    public String getAccost_type() {
        return accost_type;
    }

    public void setAccost_type(String accost_type) {
        this.accost_type = accost_type;
    }

    /**
     * Plain text. Nothing in this class limits it to a fixed set of values.
     */
    private String accost_type;
    public MessageKeywordConfig getMsg_anim_config() {
        return msg_anim_config;
    }

    public void setMsg_anim_config(MessageKeywordConfig msg_anim_config) {
        this.msg_anim_config = msg_anim_config;
    }

    public DeleteMessageListConf.ButtonConfBean getDelete_message_conf() {
        return delete_message_conf;
    }

    public void setDelete_message_conf(DeleteMessageListConf.ButtonConfBean delete_message_conf) {
        this.delete_message_conf = delete_message_conf;
    }

    /**
     * Settings for clearing old messages: a dialog config plus threshold values kept as text. The
     * sample has before_time "90" and intimacy "20", which callers must parse, handling null or
     * non-numeric text themselves.
     */
    public static class DeleteMessageListConf implements Serializable{
        /**
         * button_conf : {"title":"提示","desc":"该内容无内容可清理","button":[{"text":"知道了"}]}
         * before_time : 90
         * show_button : 0
         * intimacy : 20
         */

        private ButtonConfBean button_conf;
        /**
         * Independent of RecentSettingBean.before_time; the two fields may carry different values,
         * and changing one does not touch the other.
         */
        private String before_time;
        private String show_button;
        private String intimacy;

        public ButtonConfBean getButton_conf() {
            return button_conf;
        }

        public void setButton_conf(ButtonConfBean button_conf) {
            this.button_conf = button_conf;
        }

        public String getBefore_time() {
            return before_time;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public String getShow_button() {
            return show_button;
        }

        public void setShow_button(String show_button) {
            this.show_button = show_button;
        }

        public String getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(String intimacy) {
            this.intimacy = intimacy;
        }

        /**
         * Dialog content: a title, a description and an ordered list of buttons. The sample gives
         * one button, but the list may hold any number, be empty or be null.
         */
        public static class ButtonConfBean implements Serializable{
            /**
             * title : 提示
             * desc : 该内容无内容可清理
             * button : [{"text":"知道了"}]
             */

            private String title;
            private String desc;
            /**
             * Buttons in the order supplied. No default list is created, so readers must allow for
             * null as well as an empty list.
             */
            private List<ButtonBean> button;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public List<ButtonBean> getButton() {
                return button;
            }

            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            /**
             * One button, holding only its label text.
             */
            public static class ButtonBean implements Serializable{
                /**
                 * text : 知道了
                 */

                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }

    }

    /**
     * Returns the stored input-bar config, or null until setMessage_input_conf is called.
     */
    public messageInputConf getMessage_input_conf() {
        return message_input_conf;
    }

    public void setMessage_input_conf(messageInputConf message_input_conf) {
        this.message_input_conf = message_input_conf;
    }

    private messageInputConf message_input_conf;
    /**
     * Lists of input feature keys, one per chat kind, such as "text", "emoji" and "pic" in the
     * sample, plus an intimacy threshold held as text ("10" in the sample). The class name starts
     * in lower case and must be written exactly that way wherever it is referenced.
     */
    public static class messageInputConf implements Serializable{
        /**
         * group_list : ["text","hi","blked","emoji","gfcall","recall","pic"]
         * private_chat_lt_limit_list ["text","blked","hi","emoji","gfcall","recall","bigaminate","sound","video","pic"]
         * private_chat_gt_limit_list ["text","blked","emoji","gfcall","recall","favorite","sound","video","pic","aminate"]
         * private_chat_same_gender_list ["text","blked","emoji","recall","aminate","sound","video"]
         * private_chat_first_list ["text","blked","emoji"]
         * intimacy_limit "10"
         */

        private String intimacy_limit;
        private List<String> group_list;
        /**
         * The lt and gt lists sit beside intimacy_limit, but this class never compares anything
         * against the limit. Choosing which list applies is left to the caller, after it parses
         * intimacy_limit.
         */
        private List<String> private_chat_lt_limit_list;
        private List<String> private_chat_gt_limit_list;
        private List<String> private_chat_same_gender_list;
        private String private_chat_first_list;

        public String getIntimacy_limit() {
            return intimacy_limit;
        }

        public void setIntimacy_limit(String intimacy_limit) {
            this.intimacy_limit = intimacy_limit;
        }

        public List<String> getGroup_list() {
            return group_list;
        }

        public void setGroup_list(List<String> group_list) {
            this.group_list = group_list;
        }

        public List<String> getPrivate_chat_lt_limit_list() {
            return private_chat_lt_limit_list;
        }

        public void setPrivate_chat_lt_limit_list(List<String> private_chat_lt_limit_list) {
            this.private_chat_lt_limit_list = private_chat_lt_limit_list;
        }

        public List<String> getPrivate_chat_gt_limit_list() {
            return private_chat_gt_limit_list;
        }

        public void setPrivate_chat_gt_limit_list(List<String> private_chat_gt_limit_list) {
            this.private_chat_gt_limit_list = private_chat_gt_limit_list;
        }

        public List<String> getPrivate_chat_same_gender_list() {
            return private_chat_same_gender_list;
        }

        public void setPrivate_chat_same_gender_list(List<String> private_chat_same_gender_list) {
            this.private_chat_same_gender_list = private_chat_same_gender_list;
        }

        public String getPrivate_chat_first_list() {
            return private_chat_first_list;
        }

        public void setPrivate_chat_first_list(String private_chat_first_list) {
            this.private_chat_first_list = private_chat_first_list;
        }
    }

    public DeleteMessageListConf getDelete_message_list_conf() {
        return delete_message_list_conf;
    }

    public void setDelete_message_list_conf(DeleteMessageListConf delete_message_list_conf) {
        this.delete_message_list_conf = delete_message_list_conf;
    }

    public String getShow_family() {
        return show_family;
    }

    public void setShow_family(String show_family) {
        this.show_family = show_family;
    }

    public ShowIcon getShow_icon() {
        return show_icon;
    }
    public void setShow_icon(ShowIcon show_icon) {
        this.show_icon = show_icon;
    }

    public List<SortListConf> getSort_list_conf() {
        return sort_list_conf;
    }

    public void setSort_list_conf(List<SortListConf> sort_list_conf) {
        this.sort_list_conf = sort_list_conf;
    }
    public MsgLoadConfig getMsg_load_config() {
        return msg_load_config;
    }

    public void setMsg_load_config(MsgLoadConfig msg_load_config) {
        this.msg_load_config = msg_load_config;
    }


    public ReplyConfig getReply_config() {
        return reply_config;
    }

    public void setReply_config(ReplyConfig reply_config) {
        this.reply_config = reply_config;
    }

    private ReplyConfig reply_config;

    public RecentSettingBean getRecent_setting() {
        return recent_setting;
    }

    public void setRecent_setting(RecentSettingBean recent_setting) {
        this.recent_setting = recent_setting;
    }

    /**
     * Recent-chat settings: an avatar switch, age and delete limits as text (before_time "90" and
     * delete_all_message_limit "100" in the sample), and the long-press sort menu.
     */
    public static class RecentSettingBean implements Serializable {
        /**
         * show_avatar : 0
         * before_time : 90
         * menu_list : [{"key":"normal_mode","title":"正常排列","sort_type":"1","is_select":false},{"key":"add_mode","title":"倒序排列","sort_type":"2","is_select":false},{"key":"repute_mode","title":"推荐排列","sort_type":"3","is_select":true},{"key":"aimate_mode","title":"动画激活排列","sort_type":"4","is_select":false}]
         * delete_confrim_time : 90
         * delete_all_message_limit : 100
         */

        private String show_avatar;
        private String before_time;
        /**
         * The name delete_confrim_time is spelled as it stands; the accessors use the same
         * spelling, so keep them matched if either is renamed.
         */
        private String delete_confrim_time;
        private String delete_all_message_limit;
        /**
         * Sort-mode entries. In the sample exactly one entry has is_select true, but nothing in
         * this class enforces a single selection.
         */
        private List<RecentMsgLongMenuBean> menu_list;

        public String getShow_avatar() {
            return show_avatar;
        }

        public void setShow_avatar(String show_avatar) {
            this.show_avatar = show_avatar;
        }

        public String getBefore_time() {
            return before_time;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public String getDelete_confrim_time() {
            return delete_confrim_time;
        }

        public void setDelete_confrim_time(String delete_confrim_time) {
            this.delete_confrim_time = delete_confrim_time;
        }

        public String getDelete_all_message_limit() {
            return delete_all_message_limit;
        }

        public void setDelete_all_message_limit(String delete_all_message_limit) {
            this.delete_all_message_limit = delete_all_message_limit;
        }

        /**
         * Returns the list itself, so reordering or editing entries through it changes this
         * config.
         */
        public List<RecentMsgLongMenuBean> getMenu_list() {
            return menu_list;
        }

        public void setMenu_list(List<RecentMsgLongMenuBean> menu_list) {
            this.menu_list = menu_list;
        }

    }

    /**
     * Switches for the badges and icons shown on list rows. Each is kept as a String with no
     * default, so an absent value reads as null rather than as any switch value.
     */
    public static class ShowIcon implements Serializable {

        private String mingren;
        private String nickname_red;
        private String avatar_verify_icon;
        private String truenameverify_icon;
        private String nobility_icon;
        private String nobility;
        private String friend_icon;
        private String car_icon;
        private String live_ring_icon;
        private String family_ring_icon;
        private String accost;
        private String hollow_icon;
        private String message_list_ring_icon;

        public String getMingren() {
            return mingren;
        }

        public void setMingren(String mingren) {
            this.mingren = mingren;
        }

        public String getNickname_red() {
            return nickname_red;
        }

        public void setNickname_red(String nickname_red) {
            this.nickname_red = nickname_red;
        }

        public String getAvatar_verify_icon() {
            return avatar_verify_icon;
        }

        public void setAvatar_verify_icon(String avatar_verify_icon) {
            this.avatar_verify_icon = avatar_verify_icon;
        }

        public String getTruenameverify_icon() {
            return truenameverify_icon;
        }

        public void setTruenameverify_icon(String truenameverify_icon) {
            this.truenameverify_icon = truenameverify_icon;
        }

        public String getNobility_icon() {
            return nobility_icon;
        }

        public void setNobility_icon(String nobility_icon) {
            this.nobility_icon = nobility_icon;
        }

        public String getNobility() {
            return nobility;
        }

        public void setNobility(String nobility) {
            this.nobility = nobility;
        }

        public String getFriend_icon() {
            return friend_icon;
        }

        public void setFriend_icon(String friend_icon) {
            this.friend_icon = friend_icon;
        }

        public String getCar_icon() {
            return car_icon;
        }

        public void setCar_icon(String car_icon) {
            this.car_icon = car_icon;
        }

        public String getLive_ring_icon() {
            return live_ring_icon;
        }

        public void setLive_ring_icon(String live_ring_icon) {
            this.live_ring_icon = live_ring_icon;
        }

        public String getFamily_ring_icon() {
            return family_ring_icon;
        }

        public void setFamily_ring_icon(String family_ring_icon) {
            this.family_ring_icon = family_ring_icon;
        }

        public String getAccost() {
            return accost;
        }

        public void setAccost(String accost) {
            this.accost = accost;
        }

        public String getHollow_icon() {
            return hollow_icon;
        }

        public void setHollow_icon(String hollow_icon) {
            this.hollow_icon = hollow_icon;
        }

        public String getMessage_list_ring_icon() {
            return message_list_ring_icon;
        }

        public void setMessage_list_ring_icon(String message_list_ring_icon) {
            this.message_list_ring_icon = message_list_ring_icon;
        }
    }

    /**
     * One quick-filter option: prompt text, key, display name and the text shown when the filter
     * has no result.
     */
    public static class SortListConf implements Serializable{

        /**
         * tips : 最近沟通过的人
         * key : time
         * name : 时间排序
         * empty_tips : 暂无最近沟通过的人
         */

        private String tips;
        private String key;
        private String name;
        private String empty_tips;
        /**
         * The sample key "time" equals KEY_TIME. Because key is a String taken from data, match it
         * with KEY_TIME.equals(key), which also copes with a null key.
         */
        public static final String KEY_TIME = "time";
        public static final String KEY_INTIMACY = "intimacy";
        public static final String KEY_UN_READ = "no_read";
        public static final String KEY_ME_REPLY = "no_reply";
        public static final String KEY_OTHER_REPLY = "have_reply";

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmpty_tips() {
            return empty_tips;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }
    }

    /**
     * Prompt text for each media kind (image, longtext, sound, video and webp), stored exactly as
     * supplied. Each stays null until its setter is called.
     */
    public static class ReplyConfig implements Serializable {
        /**
         * image : 请发送照片才能查看
         * longtext : 请发送长文才能查看
         * sound : ，请发送语音才能查看
         * video : 请发送视频才能查看
         * webp : 请发送动态表情才能查看
         */

        private String image;
        private String longtext;
        private String sound;
        private String video;
        private String webp;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLongtext() {
            return longtext;
        }

        public void setLongtext(String longtext) {
            this.longtext = longtext;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getWebp() {
            return webp;
        }

        public void setWebp(String webp) {
            this.webp = webp;
        }
    }

}
