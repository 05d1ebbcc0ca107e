/*
 * Holds a nested set of plain Serializable beans: the outer object carries page and pay texts, a
 * NumberInfo, a list of PayList entries, a ReNew block and a DialogButton, and the static nested
 * classes hold those parts. Each field is private and reached through a getter and setter that
 * store or return the reference unchanged, with no validation, defaults or copying, so any field
 * is null until set. Values that act as switches or amounts, such as show_tab, is_default,
 * is_show, month and gold, are kept as Strings, and callers decide how to read them.
 */
package com.obdario.me.model.result;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * 超级靓号 购买
 */
public class SuperNumberPayResult implements Serializable {

    /**
     * A regular expression, not plain text: the Java literal is the pattern \{month\}, whose
     * escaped braces match the literal placeholder {month}; for example "{month}
     * months".replaceAll(MATCH_KEY_MONTH, "3") yields "3 months". Passing it to String.replace
     * instead would search for the backslashes too and replace nothing.
     */
    public static final String MATCH_KEY_MONTH = "\\{month\\}";
    /**
     * Same scheme for the {gold} placeholder; the escaping is needed because an unescaped { is
     * read as the start of a repetition in Java regex, and "{gold}" used as a pattern throws
     * PatternSyntaxException.
     */
    public static final String MATCH_KEY_GOLD = "\\{gold\\}";

    /**
     * Field names keep underscores and the accessors repeat that spelling. No serialVersionUID is
     * declared here or in the nested classes, so Java serialization computes one from each class's
     * shape; adding, removing or renaming a field changes that value, and instances serialized
     * before the change then fail to load with InvalidClassException.
     */
    private String page_title;
    private NumberInfo number_info;
    private String left_title;
    private String right_title;
    /**
     * Switch-like values are stored as text, not booleans; nothing in this class checks or
     * converts them, so null, empty or unexpected values reach callers as they are.
     */
    private String show_tab;
    private String default_select_tab;
    private String list_title;
    /**
     * setPay_list stores the caller's list reference itself, so later changes to that list show
     * through getPay_list, and a null list stays null rather than becoming empty.
     */
    private List<PayList> pay_list;
    private String show_exchange_cp;
    private String pay_rights_tips;
    private String pay_rights_tips_tag;
    private String pay_button;
    private String pay_bottom_tips;
    private ReNew renew;
    /**
     * Serializing this object also writes pay_popup and ReNew.renew_popup, so a non-null
     * DialogButton must itself be serializable, or writeObject throws NotSerializableException.
     */
    private DialogButton pay_popup;
    private String give_user_avatar;
    private String give_user_nickname;
    private String give_userid;
    private String give_tips;
    private String top_tips;

    public String getDefault_select_tab() {
        return default_select_tab;
    }

    public String getGive_tips() {
        return give_tips;
    }

    public String getGive_user_avatar() {
        return give_user_avatar;
    }

    public String getGive_user_nickname() {
        return give_user_nickname;
    }

    public String getGive_userid() {
        return give_userid;
    }

    public String getLeft_title() {
        return left_title;
    }

    public String getList_title() {
        return list_title;
    }

    public NumberInfo getNumber_info() {
        return number_info;
    }

    public String getPage_title() {
        return page_title;
    }

    public String getPay_bottom_tips() {
        return pay_bottom_tips;
    }

    public String getPay_button() {
        return pay_button;
    }

    /**
     * Returns the stored list itself, possibly null; callers iterating it should check for null
     * first.
     */
    public List<PayList> getPay_list() {
        return pay_list;
    }

    public DialogButton getPay_popup() {
        return pay_popup;
    }

    public String getPay_rights_tips() {
        return pay_rights_tips;
    }

    public String getPay_rights_tips_tag() {
        return pay_rights_tips_tag;
    }

    public ReNew getRenew() {
        return renew;
    }

    public String getRight_title() {
        return right_title;
    }

    public String getShow_exchange_cp() {
        return show_exchange_cp;
    }

    public String getShow_tab() {
        return show_tab;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public void setDefault_select_tab(String default_select_tab) {
        this.default_select_tab = default_select_tab;
    }

    public void setGive_tips(String give_tips) {
        this.give_tips = give_tips;
    }

    public void setGive_user_avatar(String give_user_avatar) {
        this.give_user_avatar = give_user_avatar;
    }

    public void setGive_user_nickname(String give_user_nickname) {
        this.give_user_nickname = give_user_nickname;
    }

    public void setGive_userid(String give_userid) {
        this.give_userid = give_userid;
    }

    public void setLeft_title(String left_title) {
        this.left_title = left_title;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public void setNumber_info(NumberInfo number_info) {
        this.number_info = number_info;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public void setPay_bottom_tips(String pay_bottom_tips) {
        this.pay_bottom_tips = pay_bottom_tips;
    }

    public void setPay_button(String pay_button) {
        this.pay_button = pay_button;
    }

    public void setPay_list(List<PayList> pay_list) {
        this.pay_list = pay_list;
    }

    public void setPay_popup(DialogButton pay_popup) {
        this.pay_popup = pay_popup;
    }

    public void setPay_rights_tips(String pay_rights_tips) {
        this.pay_rights_tips = pay_rights_tips;
    }

    public void setPay_rights_tips_tag(String pay_rights_tips_tag) {
        this.pay_rights_tips_tag = pay_rights_tips_tag;
    }

    public void setRenew(ReNew renew) {
        this.renew = renew;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }

    public void setShow_exchange_cp(String show_exchange_cp) {
        this.show_exchange_cp = show_exchange_cp;
    }

    public void setShow_tab(String show_tab) {
        this.show_tab = show_tab;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }

    /**
     * Static nested, so it is created and serialized without an outer instance. It holds parallel
     * value and title strings for three ids, username, new_username and cp_new_username, the last
     * two with an icon each, plus give_username_title and exchange_text; nothing keeps these
     * groups consistent with each other.
     */
    public static class NumberInfo implements Serializable{
        private String give_username_title;//赠送对象
        private String username;//原id
        private String username_title;
        private String new_username;//新靓号
        private String new_username_title;
        private String new_username_icon;//靓号标识
        private String cp_new_username;//情侣新靓号
        private String cp_new_username_title;
        private String cp_new_username_icon;//情侣新靓号标识
        private String exchange_text;

        public String getCp_new_username() {
            return cp_new_username;
        }

        public String getCp_new_username_icon() {
            return cp_new_username_icon;
        }

        public String getCp_new_username_title() {
            return cp_new_username_title;
        }

        public String getExchange_text() {
            return exchange_text;
        }

        public String getGive_username_title() {
            return give_username_title;
        }

        public String getNew_username() {
            return new_username;
        }

        public String getNew_username_icon() {
            return new_username_icon;
        }

        public String getNew_username_title() {
            return new_username_title;
        }

        public String getUsername() {
            return username;
        }

        public String getUsername_title() {
            return username_title;
        }

        public void setCp_new_username(String cp_new_username) {
            this.cp_new_username = cp_new_username;
        }

        public void setCp_new_username_icon(String cp_new_username_icon) {
            this.cp_new_username_icon = cp_new_username_icon;
        }

        public void setCp_new_username_title(String cp_new_username_title) {
            this.cp_new_username_title = cp_new_username_title;
        }

        public void setExchange_text(String exchange_text) {
            this.exchange_text = exchange_text;
        }

        public void setGive_username_title(String give_username_title) {
            this.give_username_title = give_username_title;
        }

        public void setNew_username(String new_username) {
            this.new_username = new_username;
        }

        public void setNew_username_icon(String new_username_icon) {
            this.new_username_icon = new_username_icon;
        }

        public void setNew_username_title(String new_username_title) {
            this.new_username_title = new_username_title;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsername_title(String username_title) {
            this.username_title = username_title;
        }
    }

    /**
     * One entry of pay_list. month, gold, day and value are Strings, so any numeric use must parse
     * them and handle null, empty or non-numeric text itself; is_default is text too, and nothing
     * here limits how many entries carry it.
     */
    public static class PayList implements Serializable{
        private String corner_mark;
        private String month;
        private String gold;
        private String day;
        private String title;
        private String sub_title;
        private String value;
        private String img;
        private String is_default;

        public String getCorner_mark() {
            return corner_mark;
        }

        public String getDay() {
            return day;
        }

        public String getGold() {
            return gold;
        }

        public String getImg() {
            return img;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getMonth() {
            return month;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Block kept apart from the pay options: is_show and default_check are string switches read by
     * callers, and renew_popup is a second DialogButton alongside the outer pay_popup.
     */
    public static class ReNew implements Serializable{
        private String is_show;
        private String title;
        private String default_check;
        private DialogButton renew_popup;

        public String getDefault_check() {
            return default_check;
        }

        public String getIs_show() {
            return is_show;
        }

        public DialogButton getRenew_popup() {
            return renew_popup;
        }

        public String getTitle() {
            return title;
        }

        public void setDefault_check(String default_check) {
            this.default_check = default_check;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setRenew_popup(DialogButton renew_popup) {
            this.renew_popup = renew_popup;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
