/*
 * Describes the data for a dialog that ends a CP pairing, carried in a CommonTagBean subclass
 * under data. DataBean holds the texts, both users under UserinfoBean (my and to), a level
 * summary, meeting date and time strings, a list of achievement rows and two ButtonBean entries;
 * each button may carry a ConfirmPopBean whose button_list holds DialogButton items. Gson builds
 * this tree from nested JSON objects by field name, and each class is Serializable with a fixed
 * serialVersionUID, so the whole tree can be passed as one object.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package : com.obdario.cp.bean
 */
public class CpRelieveBean extends CommonTagBean {

    /**
     * Fixed so deserializing an earlier serialized instance does not fail on a computed version
     * mismatch while the fields stay compatible; changing it breaks that.
     */
    private static final long serialVersionUID = 2325538427928080430L;

    /**
     * Null when the response has no data object; every other field is reached through it, so
     * callers check it first to avoid a NullPointerException further on.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The dialog body; each nested type below matches one nested JSON object, or one array
     * element, inside it.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = -1291542881777164311L;
        /**
         * title :
         * level_info : {"icon":"","level_name":"","level":""}
         * meeting_date :
         * meeting_time :
         * meeting_str :
         * sub_title : 解除CP关系即删去聊天列表中的CP栏，需要再次消耗100金币后重新配对成功后才能使用定制CP功能
         * cancel_button : {"text":"","tag":"","confirm_pop":null}
         * confirm_button : {"text":"","tag":"","confirm_pop":null}
         * title_head :
         */

        private String title;
        /**
         * Not in the sample JSON above, but Gson still fills it when the userinfo key is present;
         * a missing key leaves it null.
         */
        private UserinfoBean userinfo;
        /**
         * Filled from a nested object with icon, level_name and level keys, all kept as strings.
         */
        private LevelInfoBean level_info;
        /**
         * Meeting date, time and a combined text arrive as separate strings; nothing in this class
         * parses or joins them.
         */
        private String meeting_date;
        private String meeting_time;
        private String meeting_str;
        /**
         * Holds the long explanatory line in the sample; it is stored exactly as received, with no
         * formatting applied here.
         */
        private String sub_title;
        /**
         * Both buttons share ButtonBean, so either one may or may not carry a confirm_pop.
         */
        private ButtonBean cancel_button;
        private ButtonBean confirm_button;
        /**
         * A separate string from title; the sample leaves both empty.
         */
        private String title_head;
        /**
         * Null when ach_list is missing, while an empty array gives an empty list, so the two
         * cases can be told apart.
         */
        private List<AchListBean> ach_list;

        public List<AchListBean> getAch_list() {
            return ach_list;
        }

        public ButtonBean getCancel_button() {
            return cancel_button;
        }

        public ButtonBean getConfirm_button() {
            return confirm_button;
        }

        public LevelInfoBean getLevel_info() {
            return level_info;
        }

        public String getMeeting_date() {
            return meeting_date;
        }

        public String getMeeting_str() {
            return meeting_str;
        }

        public String getMeeting_time() {
            return meeting_time;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_head() {
            return title_head;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setAch_list(List<AchListBean> ach_list) {
            this.ach_list = ach_list;
        }

        public void setCancel_button(ButtonBean cancel_button) {
            this.cancel_button = cancel_button;
        }

        public void setConfirm_button(ButtonBean confirm_button) {
            this.confirm_button = confirm_button;
        }

        public void setLevel_info(LevelInfoBean level_info) {
            this.level_info = level_info;
        }

        public void setMeeting_date(String meeting_date) {
            this.meeting_date = meeting_date;
        }

        public void setMeeting_str(String meeting_str) {
            this.meeting_str = meeting_str;
        }

        public void setMeeting_time(String meeting_time) {
            this.meeting_time = meeting_time;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_head(String title_head) {
            this.title_head = title_head;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        /**
         * Groups the two sides of the pairing: my for the current user and to for the other user,
         * each a UserBean with the same fields.
         */
        public static class UserinfoBean implements Serializable {
            private static final long serialVersionUID = -8612749728182667905L;

            private UserBean my;
            private UserBean to;

            public UserBean getMy() {
                return my;
            }

            public UserBean getTo() {
                return to;
            }

            public void setMy(UserBean my) {
                this.my = my;
            }

            public void setTo(UserBean to) {
                this.to = to;
            }

            /**
             * Has the same field set as CpUserInfo but is a separate type, so values are not
             * interchangeable without copying field by field.
             */
            public static class UserBean implements Serializable {
                private static final long serialVersionUID = -8829134840219522227L;
                /**
                 * avatar_frame_image_anim :
                 * gender : F
                 * tag : null
                 * avatar_frame_image :
                 */

                private String userid;
                /**
                 * Animated and static frame images are separate fields, and the sample leaves both
                 * empty.
                 */
                private String avatar_frame_image_anim;
                private String nickname;
                private String gender;
                private String avatar;
                /**
                 * Kept as a String; the sample shows it as JSON null, which Gson stores as null.
                 */
                private String tag;
                private String avatar_frame_image;

                public String getAvatar() {
                    return avatar;
                }

                public String getAvatar_frame_image() {
                    return avatar_frame_image;
                }

                public String getAvatar_frame_image_anim() {
                    return avatar_frame_image_anim;
                }

                public String getGender() {
                    return gender;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getTag() {
                    return tag;
                }

                public String getUserid() {
                    return userid;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setAvatar_frame_image(String avatar_frame_image) {
                    this.avatar_frame_image = avatar_frame_image;
                }

                public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
                    this.avatar_frame_image_anim = avatar_frame_image_anim;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setUserid(String userid) {
                    this.userid = userid;
                }
            }
        }

        /**
         * Level summary; level is a string, so any numeric comparison has to parse it first.
         */
        public static class LevelInfoBean implements Serializable{
            private static final long serialVersionUID = 1206677357376213843L;
            /**
             * icon :
             * level_name :
             * level :
             */

            private String icon;
            private String level_name;
            private String level;

            public String getIcon() {
                return icon;
            }

            public String getLevel() {
                return level;
            }

            public String getLevel_name() {
                return level_name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }
        }

        /**
         * One dialog button: display text, a tag string, and an optional confirm_pop that is null
         * in the sample.
         */
        public static class ButtonBean implements Serializable {
            private static final long serialVersionUID = 6764554045970943736L;
            /**
             * text :
             * tag :
             * confirm_pop : null
             */

            private String text;
            private String tag;
            /**
             * Null when the JSON sends null or omits the key; otherwise it holds a nested popup
             * description with its own buttons.
             */
            private ConfirmPopBean confirm_pop;

            public ConfirmPopBean getConfirm_pop() {
                return confirm_pop;
            }

            public String getTag() {
                return tag;
            }

            public String getText() {
                return text;
            }

            public void setConfirm_pop(ConfirmPopBean confirm_pop) {
                this.confirm_pop = confirm_pop;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * Nested popup with an icon, title, sub title and a list of DialogButton items parsed
             * from button_list, each with tag and text as in the sample.
             */
            public static class ConfirmPopBean implements Serializable {
                private static final long serialVersionUID = 3451716021206052317L;
                /**
                 * title : 该功能为vip专属功能， 您是否同意购买月度vip？
                 * sub_title : 购买viP后, 无需解除/扶持CP显示等具体选项
                 * button_list : [{"tag":"cancel","text":"取消"},{"tag":"goto_purchase","text":"30元/月"}]
                 */

                private String icon;
                private String title;
                private String sub_title;
                /**
                 * Gson builds one DialogButton from each object with tag and text keys, and keeps
                 * the order of the JSON array.
                 */
                private List<DialogButton> button_list;

                public List<DialogButton> getButton_list() {
                    return button_list;
                }

                public String getIcon() {
                    return icon;
                }

                public String getSub_title() {
                    return sub_title;
                }

                public String getTitle() {
                    return title;
                }

                public void setButton_list(List<DialogButton> button_list) {
                    this.button_list = button_list;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setSub_title(String sub_title) {
                    this.sub_title = sub_title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

            }
        }

        /**
         * One achievement row: an optional icon plus name and sub_name, where the sample sets
         * sub_name to a count such as 99 carried as text.
         */
        public static class AchListBean implements Serializable{
            private static final long serialVersionUID = 8680206921048927978L;
            /**
             * name : 赠送小额玫瑰数量
             * sub_name : 99
             */

            private String icon;
            private String name;
            private String sub_name;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getSub_name() {
                return sub_name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSub_name(String sub_name) {
                this.sub_name = sub_name;
            }
        }
    }
}
