/*
 * Carries the extended-profile configuration as one tree of plain holders: the outer bean holds a
 * single UserExtConfData, which groups per-category tag options (ConfData), string option lists
 * for profile fields, popup texts (RetainPopupInfo), confirmation dialogs, reward hints, edit
 * switches and empty-field defaults. Nothing here computes or validates; each getter returns the
 * stored reference and each setter replaces it, so callers share the very lists and nested objects
 * the bean holds. Every nested class shown implements Serializable, which Java serialization
 * requires of each object it reaches from UserExtConfData; a new nested field type must do the
 * same or serialization throws NotSerializableException.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料扩展配置（UserExtConfTask / UserExtConfLoadTask）：标签与兴趣的可选项、资料各项的选项、
 * 完善资料的挽留弹窗与奖励提示、空项的默认文案、可编辑项。
 */
public class UserExtConfBean extends BaseBean {

    /**
     * Null until set; every reader of getData() must expect null when the response carries no data
     * object.
     */
    private UserExtConfData data;

    public UserExtConfData getData() {
        return data;
    }

    public void setData(UserExtConfData data) {
        this.data = data;
    }

    /**
     * 资料项为空时的默认文案：key 为资料项（height、job、education、hometown、signtext ...）
     */
    public static class EmptyDefaultConfBean implements Serializable {
        private String key;
        /**
         * dialog_title and default_desc are set independently, so either may be null while the
         * other is present.
         */
        private String dialog_title;
        private String default_desc;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDialog_title() {
            return dialog_title;
        }

        public void setDialog_title(String dialog_title) {
            this.dialog_title = dialog_title;
        }

        public String getDefault_desc() {
            return default_desc;
        }

        public void setDefault_desc(String default_desc) {
            this.default_desc = default_desc;
        }

    }

    /**
     * No field is given a default: a key missing from the response leaves its reference getter
     * returning null, not an empty list, and there is no fallback anywhere in this class.
     */
    public static class UserExtConfData implements Serializable {
        /**
         * The seven tag categories share the ConfData shape (options, selection cap, custom-length
         * cap), so one routine taking a ConfData can serve any of them by being handed a different
         * getter's result.
         */
        private ConfData ext_tags;
        private ConfData ext_sport;
        private ConfData ext_music;
        private ConfData ext_food;
        private ConfData ext_movie;
        private ConfData ext_book;
        private ConfData ext_tour;
        /**
         * Plain strings, unlike the ConfData categories: no selection cap or custom-length cap
         * travels with this list.
         */
        private List<String> user_tag;
        /**
         * show_style, skip and proportion are kept as raw strings and never parsed here; comparing
         * with literal.equals(value) returns false for an absent value instead of throwing.
         */
        private String show_style;
        private String skip;
        private String proportion;
        /**
         * retain_popup_info, skip_popup and sign_title_content share one type but are separate
         * fields, so each can carry different texts.
         */
        private RetainPopupInfo retain_popup_info;
        private RetainPopupInfo skip_popup;
        private RetainPopupInfo sign_title_content;
        private List<SelectItem> item_list;
        private RealPosition real_position;
        /**
         * From here to ext_appointment each list holds the choices for one profile field, in the
         * order received, since nothing here sorts or removes duplicates.
         */
        private List<String> marriage_education;
        private List<String> marriage_income;
        private List<String> job;
        private List<String> ext_weight;
        private List<String> ext_shape;
        private List<String> ext_charm_part;
        private List<String> ext_income;
        private List<String> ext_marital;
        private List<String> ext_house;
        private List<String> ext_car;
        private List<String> ext_drink;
        private List<String> ext_smoke;
        private List<String> ext_cookie;
        private List<String> ext_living;
        private List<String> ext_premarital_cohabitation;
        private List<String> ext_appointment;
        /**
         * Held as DialogButton, the same type UserInfoModifyGenderBean uses for its confirm
         * dialog, so code that shows one can show the other.
         */
        private DialogButton marital_dialog;
        private DialogButton sex_dialog;
        private String improve_data;
        /**
         * Another string switch; null when the response omits it.
         */
        private String gender_enable;
        /**
         * These top-level lists are separate from the label and avatar lists inside
         * reward_info_list; setting one leaves the other untouched.
         */
        private List<String> label_reward_info;
        private List<String> avatar_reward_info;
        /**
         * One EmptyDefaultConfBean per item key; nothing here enforces unique keys, so with
         * duplicates a search that stops at the first match uses the earlier entry.
         */
        private List<EmptyDefaultConfBean> empty_default_conf;
        /**
         * Edit switches exist for only five items; an item with no field in EditConf has no switch
         * in this data.
         */
        private EditConf edit_conf;
        private String qr_code;
        private RewardInfoList reward_info_list;

        /**
         * Returns the live ConfData, so a change made through it is seen by every holder of this
         * data object.
         */
        public ConfData getExt_tags() {
            return ext_tags;
        }

        public void setExt_tags(ConfData ext_tags) {
            this.ext_tags = ext_tags;
        }

        public ConfData getExt_sport() {
            return ext_sport;
        }

        public void setExt_sport(ConfData ext_sport) {
            this.ext_sport = ext_sport;
        }

        public ConfData getExt_music() {
            return ext_music;
        }

        public void setExt_music(ConfData ext_music) {
            this.ext_music = ext_music;
        }

        public ConfData getExt_food() {
            return ext_food;
        }

        public void setExt_food(ConfData ext_food) {
            this.ext_food = ext_food;
        }

        public ConfData getExt_movie() {
            return ext_movie;
        }

        public void setExt_movie(ConfData ext_movie) {
            this.ext_movie = ext_movie;
        }

        public ConfData getExt_book() {
            return ext_book;
        }

        public void setExt_book(ConfData ext_book) {
            this.ext_book = ext_book;
        }

        public ConfData getExt_tour() {
            return ext_tour;
        }

        public void setExt_tour(ConfData ext_tour) {
            this.ext_tour = ext_tour;
        }

        /**
         * Returns the list itself, not a copy; adding to or removing from it changes this bean's
         * contents.
         */
        public List<String> getUser_tag() {
            return user_tag;
        }

        public void setUser_tag(List<String> user_tag) {
            this.user_tag = user_tag;
        }

        public String getShow_style() {
            return show_style;
        }

        public void setShow_style(String show_style) {
            this.show_style = show_style;
        }

        public String getSkip() {
            return skip;
        }

        public void setSkip(String skip) {
            this.skip = skip;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public RetainPopupInfo getRetain_popup_info() {
            return retain_popup_info;
        }

        public void setRetain_popup_info(RetainPopupInfo retain_popup_info) {
            this.retain_popup_info = retain_popup_info;
        }

        public RetainPopupInfo getSkip_popup() {
            return skip_popup;
        }

        public void setSkip_popup(RetainPopupInfo skip_popup) {
            this.skip_popup = skip_popup;
        }

        public RetainPopupInfo getSign_title_content() {
            return sign_title_content;
        }

        public void setSign_title_content(RetainPopupInfo sign_title_content) {
            this.sign_title_content = sign_title_content;
        }

        public List<SelectItem> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<SelectItem> item_list) {
            this.item_list = item_list;
        }

        public RealPosition getReal_position() {
            return real_position;
        }

        public void setReal_position(RealPosition real_position) {
            this.real_position = real_position;
        }

        public List<String> getMarriage_education() {
            return marriage_education;
        }

        public void setMarriage_education(List<String> marriage_education) {
            this.marriage_education = marriage_education;
        }

        public List<String> getMarriage_income() {
            return marriage_income;
        }

        public void setMarriage_income(List<String> marriage_income) {
            this.marriage_income = marriage_income;
        }

        public List<String> getJob() {
            return job;
        }

        public void setJob(List<String> job) {
            this.job = job;
        }

        public List<String> getExt_weight() {
            return ext_weight;
        }

        public void setExt_weight(List<String> ext_weight) {
            this.ext_weight = ext_weight;
        }

        public List<String> getExt_shape() {
            return ext_shape;
        }

        public void setExt_shape(List<String> ext_shape) {
            this.ext_shape = ext_shape;
        }

        public List<String> getExt_charm_part() {
            return ext_charm_part;
        }

        public void setExt_charm_part(List<String> ext_charm_part) {
            this.ext_charm_part = ext_charm_part;
        }

        public List<String> getExt_income() {
            return ext_income;
        }

        public void setExt_income(List<String> ext_income) {
            this.ext_income = ext_income;
        }

        public List<String> getExt_marital() {
            return ext_marital;
        }

        public void setExt_marital(List<String> ext_marital) {
            this.ext_marital = ext_marital;
        }

        public List<String> getExt_house() {
            return ext_house;
        }

        public void setExt_house(List<String> ext_house) {
            this.ext_house = ext_house;
        }

        public List<String> getExt_car() {
            return ext_car;
        }

        public void setExt_car(List<String> ext_car) {
            this.ext_car = ext_car;
        }

        public List<String> getExt_drink() {
            return ext_drink;
        }

        public void setExt_drink(List<String> ext_drink) {
            this.ext_drink = ext_drink;
        }

        public List<String> getExt_smoke() {
            return ext_smoke;
        }

        public void setExt_smoke(List<String> ext_smoke) {
            this.ext_smoke = ext_smoke;
        }

        public List<String> getExt_cookie() {
            return ext_cookie;
        }

        public void setExt_cookie(List<String> ext_cookie) {
            this.ext_cookie = ext_cookie;
        }

        public List<String> getExt_living() {
            return ext_living;
        }

        public void setExt_living(List<String> ext_living) {
            this.ext_living = ext_living;
        }

        public List<String> getExt_premarital_cohabitation() {
            return ext_premarital_cohabitation;
        }

        public void setExt_premarital_cohabitation(List<String> ext_premarital_cohabitation) {
            this.ext_premarital_cohabitation = ext_premarital_cohabitation;
        }

        public List<String> getExt_appointment() {
            return ext_appointment;
        }

        public void setExt_appointment(List<String> ext_appointment) {
            this.ext_appointment = ext_appointment;
        }

        public DialogButton getMarital_dialog() {
            return marital_dialog;
        }

        public void setMarital_dialog(DialogButton marital_dialog) {
            this.marital_dialog = marital_dialog;
        }

        public DialogButton getSex_dialog() {
            return sex_dialog;
        }

        public void setSex_dialog(DialogButton sex_dialog) {
            this.sex_dialog = sex_dialog;
        }

        public String getImprove_data() {
            return improve_data;
        }

        public void setImprove_data(String improve_data) {
            this.improve_data = improve_data;
        }

        public String getGender_enable() {
            return gender_enable;
        }

        public void setGender_enable(String gender_enable) {
            this.gender_enable = gender_enable;
        }

        public List<String> getLabel_reward_info() {
            return label_reward_info;
        }

        public void setLabel_reward_info(List<String> label_reward_info) {
            this.label_reward_info = label_reward_info;
        }

        public List<String> getAvatar_reward_info() {
            return avatar_reward_info;
        }

        public void setAvatar_reward_info(List<String> avatar_reward_info) {
            this.avatar_reward_info = avatar_reward_info;
        }

        public List<EmptyDefaultConfBean> getEmpty_default_conf() {
            return empty_default_conf;
        }

        public void setEmpty_default_conf(List<EmptyDefaultConfBean> empty_default_conf) {
            this.empty_default_conf = empty_default_conf;
        }

        public EditConf getEdit_conf() {
            return edit_conf;
        }

        public void setEdit_conf(EditConf edit_conf) {
            this.edit_conf = edit_conf;
        }

        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        public RewardInfoList getReward_info_list() {
            return reward_info_list;
        }

        public void setReward_info_list(RewardInfoList reward_info_list) {
            this.reward_info_list = reward_info_list;
        }

        /**
         * 一类标签的可选项：list 为预设标签，最多选 max_select_count 个，自定义标签最长 max_custom_length
         */
        public static class ConfData implements Serializable {
            /**
             * Null when the category arrives with no options; otherwise kept in received order.
             */
            private List<String> list;
            /**
             * An int, so an absent key reads as 0, not as unlimited; a test like count <
             * max_select_count is then 0 < 0, false, and allows no selection.
             */
            private int max_select_count;
            /**
             * Same zero default: a missing max_custom_length reads as 0, not as "no limit".
             */
            private int max_custom_length;

            public List<String> getList() {
                return list;
            }

            /**
             * Stores the caller's list without copying; later changes the caller makes to it show
             * through this bean.
             */
            public void setList(List<String> list) {
                this.list = list;
            }

            public int getMax_select_count() {
                return max_select_count;
            }

            public void setMax_select_count(int max_select_count) {
                this.max_select_count = max_select_count;
            }

            public int getMax_custom_length() {
                return max_custom_length;
            }

            public void setMax_custom_length(int max_custom_length) {
                this.max_custom_length = max_custom_length;
            }

            /**
             * 标签页的一个标签：value 为文字，isSelected 为 1 时已选，itemDatas 为同类已选标签（共用一个列表）
             */
            public static class ConfItemData implements Serializable {
                /**
                 * type is stored as given; this class attaches no meaning to its values.
                 */
                private int type;
                /**
                 * The setter stores the reference, so handing every tag of a category the same
                 * list makes a selection recorded through one item visible from all: items A and B
                 * given list L both see L.size() become 1 after one add.
                 */
                private List<String> itemDatas;
                /**
                 * A separate int from ConfData.max_select_count; changing the category's cap later
                 * does not update items already built.
                 */
                private int max_select_count;
                private String value;
                /**
                 * An int flag, so a freshly created item reads 0, not selected, until it is set to
                 * 1.
                 */
                private int isSelected;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public List<String> getItemDatas() {
                    return itemDatas;
                }

                public void setItemDatas(List<String> itemDatas) {
                    this.itemDatas = itemDatas;
                }

                public int getMax_select_count() {
                    return max_select_count;
                }

                public void setMax_select_count(int max_select_count) {
                    this.max_select_count = max_select_count;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public int getIsSelected() {
                    return isSelected;
                }

                public void setIsSelected(int isSelected) {
                    this.isSelected = isSelected;
                }

            }
        }

        /** 挽留、跳过等弹窗的文案 */
        public static class RetainPopupInfo implements Serializable {
            /**
             * Each of the four texts is set on its own and is null when the response omits it.
             */
            private String title;
            private String sub_title;
            private String button_text_accept;
            private String button_text_refuse;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public String getButton_text_accept() {
                return button_text_accept;
            }

            public void setButton_text_accept(String button_text_accept) {
                this.button_text_accept = button_text_accept;
            }

            public String getButton_text_refuse() {
                return button_text_refuse;
            }

            public void setButton_text_refuse(String button_text_refuse) {
                this.button_text_refuse = button_text_refuse;
            }

        }

        /** 定位所在地，家乡为空时用作默认值 */
        public static class RealPosition implements Serializable {
            /**
             * Province and city are set independently, so one can be present while the other is
             * null.
             */
            private String real_province;
            private String real_city;

            public String getReal_province() {
                return real_province;
            }

            public void setReal_province(String real_province) {
                this.real_province = real_province;
            }

            public String getReal_city() {
                return real_city;
            }

            public void setReal_city(String real_city) {
                this.real_city = real_city;
            }

        }

        /** 各资料项是否可编辑（"1" 可编辑） */
        public static class EditConf implements Serializable {
            /**
             * Each switch is a string; "1".equals(value) is false for null, so under that test an
             * absent switch counts as not editable.
             */
            private String ext_university;
            private String education;
            private String ext_house;
            private String ext_car;
            private String ext_marital;

            public String getExt_university() {
                return ext_university;
            }

            public void setExt_university(String ext_university) {
                this.ext_university = ext_university;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getExt_house() {
                return ext_house;
            }

            public void setExt_house(String ext_house) {
                this.ext_house = ext_house;
            }

            public String getExt_car() {
                return ext_car;
            }

            public void setExt_car(String ext_car) {
                this.ext_car = ext_car;
            }

            public String getExt_marital() {
                return ext_marital;
            }

            public void setExt_marital(String ext_marital) {
                this.ext_marital = ext_marital;
            }

        }

        /** 完善各部分资料的奖励提示 */
        public static class RewardInfoList implements Serializable {
            /**
             * One list per profile section; a null list and an empty list are distinct values
             * here, and nothing converts one into the other.
             */
            private List<String> basic_info;
            private List<String> more_info;
            private List<String> label;
            private List<String> signsound;
            private List<String> avatar;
            private List<String> introduce_myself;

            public List<String> getBasic_info() {
                return basic_info;
            }

            public void setBasic_info(List<String> basic_info) {
                this.basic_info = basic_info;
            }

            public List<String> getMore_info() {
                return more_info;
            }

            public void setMore_info(List<String> more_info) {
                this.more_info = more_info;
            }

            public List<String> getLabel() {
                return label;
            }

            public void setLabel(List<String> label) {
                this.label = label;
            }

            public List<String> getSignsound() {
                return signsound;
            }

            public void setSignsound(List<String> signsound) {
                this.signsound = signsound;
            }

            public List<String> getAvatar() {
                return avatar;
            }

            public void setAvatar(List<String> avatar) {
                this.avatar = avatar;
            }

            public List<String> getIntroduce_myself() {
                return introduce_myself;
            }

            public void setIntroduce_myself(List<String> introduce_myself) {
                this.introduce_myself = introduce_myself;
            }

        }
    }
}
