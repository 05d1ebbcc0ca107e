/*
 * Mutable serializable holder that groups two UserInfo records, display strings, an optional
 * nested FitDegreeMeasureBean, an hour list and a popup; it has no logic, so each getter returns
 * exactly what the matching setter last stored, or null (0 for nohour_dialog_num) if nothing set
 * it. Callers read the nested HourListBean list to offer hours, and NohourPopupBean with its
 * ButtonBean entries to build the popup, while best_result_data links into FitDegreeMeasureBean,
 * which can nest further results. Flag-like values such as hour_show_arrow or birthday_is_chinese
 * are kept as strings, so any true/false or numeric meaning is decided by the code that reads
 * them.
 */
package com.obdario.me.model.bean;

import com.bigkoo.pickerview.f.a;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class FitDegreeIndexBean implements Serializable {

    /**
     * Typed as UserInfo here, while FitDegreeMeasureBean keeps its userinfo and myinfo as
     * FitUserBean, so moving a user between the two beans needs an explicit field-by-field copy.
     */
    private UserInfo userinfo;
    private UserInfo myinfo;
    /**
     * Kept as text with no number parsing; a caller needing arithmetic must parse it and handle
     * null or non-numeric text itself.
     */
    private String price;
    private String button_text;
    private String button_text_sub;
    private String button_tag;
    private String guwen_static_img;
    private FitDegreePopupData pop;
    /**
     * This and the other hour and birthday settings are raw strings, so a missing value reads as
     * null rather than false, and comparing them is left to the caller.
     */
    private String hour_show_arrow;
    private String hour_toast_text;
    private String hour_click;
    private String my_hour;
    /**
     * my_hour and my_hour_key are stored independently; nothing here keeps them in step with each
     * other or with an entry of hour_list.
     */
    private String my_hour_key;
    private String image_title;
    private String best_match_style;
    private String my_birthday;
    private String birthday_show_arrow;
    private String birthday_click;
    private String birthday_toast_text;
    private String my_real_verify;
    /**
     * Holds a whole nested FitDegreeMeasureBean, so serializing this bean also writes that object
     * graph, including any best_result_data chained inside it.
     */
    private FitDegreeMeasureBean best_result_data;
    private String birthday_is_chinese;
    private String guwen_svga;
    /**
     * Separate from my_birthday with no conversion between them; setting one never updates the
     * other.
     */
    private String my_birthday_orignal;
    /**
     * The list reference is stored and returned as given, not copied, so changes made through
     * getHour_list() show up in this bean; it is null until set.
     */
    private List<HourListBean> hour_list;
    private NohourPopupBean nohour_popup;
    private String nohour_toast;
    /**
     * Primitive int, so when never set it reads 0 rather than null, unlike every other field in
     * this class.
     */
    private int nohour_dialog_num;

    public String getBest_match_style() {
        return best_match_style;
    }

    /**
     * Returns the nested bean or null, so a chain such as getBest_result_data().getPop() needs a
     * null check at each level.
     */
    public FitDegreeMeasureBean getBest_result_data() {
        return best_result_data;
    }

    public String getBirthday_click() {
        return birthday_click;
    }

    public String getBirthday_is_chinese() {
        return birthday_is_chinese;
    }

    public String getBirthday_show_arrow() {
        return birthday_show_arrow;
    }

    public String getBirthday_toast_text() {
        return birthday_toast_text;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_text_sub() {
        return button_text_sub;
    }

    public String getGuwen_static_img() {
        return guwen_static_img;
    }

    public String getGuwen_svga() {
        return guwen_svga;
    }

    public String getHour_click() {
        return hour_click;
    }

    public List<HourListBean> getHour_list() {
        return hour_list;
    }

    public String getHour_show_arrow() {
        return hour_show_arrow;
    }

    public String getHour_toast_text() {
        return hour_toast_text;
    }

    public String getImage_title() {
        return image_title;
    }

    public String getMy_birthday() {
        return my_birthday;
    }

    public String getMy_birthday_orignal() {
        return my_birthday_orignal;
    }

    public String getMy_hour() {
        return my_hour;
    }

    public String getMy_hour_key() {
        return my_hour_key;
    }

    public String getMy_real_verify() {
        return my_real_verify;
    }

    public UserInfo getMyinfo() {
        return myinfo;
    }

    public int getNohour_dialog_num() {
        return nohour_dialog_num;
    }

    public NohourPopupBean getNohour_popup() {
        return nohour_popup;
    }

    public String getNohour_toast() {
        return nohour_toast;
    }

    public FitDegreePopupData getPop() {
        return pop;
    }

    public String getPrice() {
        return price;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setBest_match_style(String best_match_style) {
        this.best_match_style = best_match_style;
    }

    public void setBest_result_data(FitDegreeMeasureBean best_result_data) {
        this.best_result_data = best_result_data;
    }

    public void setBirthday_click(String birthday_click) {
        this.birthday_click = birthday_click;
    }

    public void setBirthday_is_chinese(String birthday_is_chinese) {
        this.birthday_is_chinese = birthday_is_chinese;
    }

    public void setBirthday_show_arrow(String birthday_show_arrow) {
        this.birthday_show_arrow = birthday_show_arrow;
    }

    public void setBirthday_toast_text(String birthday_toast_text) {
        this.birthday_toast_text = birthday_toast_text;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setButton_text_sub(String button_text_sub) {
        this.button_text_sub = button_text_sub;
    }

    public void setGuwen_static_img(String guwen_static_img) {
        this.guwen_static_img = guwen_static_img;
    }

    public void setGuwen_svga(String guwen_svga) {
        this.guwen_svga = guwen_svga;
    }

    public void setHour_click(String hour_click) {
        this.hour_click = hour_click;
    }

    public void setHour_list(List<HourListBean> hour_list) {
        this.hour_list = hour_list;
    }

    public void setHour_show_arrow(String hour_show_arrow) {
        this.hour_show_arrow = hour_show_arrow;
    }

    public void setHour_toast_text(String hour_toast_text) {
        this.hour_toast_text = hour_toast_text;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public void setMy_birthday(String my_birthday) {
        this.my_birthday = my_birthday;
    }

    public void setMy_birthday_orignal(String my_birthday_orignal) {
        this.my_birthday_orignal = my_birthday_orignal;
    }

    public void setMy_hour(String my_hour) {
        this.my_hour = my_hour;
    }

    public void setMy_hour_key(String my_hour_key) {
        this.my_hour_key = my_hour_key;
    }

    public void setMy_real_verify(String my_real_verify) {
        this.my_real_verify = my_real_verify;
    }

    public void setMyinfo(UserInfo myinfo) {
        this.myinfo = myinfo;
    }

    public void setNohour_dialog_num(int nohour_dialog_num) {
        this.nohour_dialog_num = nohour_dialog_num;
    }

    public void setNohour_popup(NohourPopupBean nohour_popup) {
        this.nohour_popup = nohour_popup;
    }

    public void setNohour_toast(String nohour_toast) {
        this.nohour_toast = nohour_toast;
    }

    public void setPop(FitDegreePopupData pop) {
        this.pop = pop;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Implements a as well as Serializable; getPickerViewText returns val rather than key, so
     * anything reading that text sees val, and key is only reachable through getKey().
     */
    public static class HourListBean implements a, Serializable {

        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        /**
         * Same value as getVal(); an entry whose val was never set yields null here.
         */
        @Override
        public String getPickerViewText() {
            return val;
        }

        public String getVal() {
            return val;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setVal(String val) {
            this.val = val;
        }


    }

    /**
     * Two strings plus a ButtonBean list kept in whatever order it was given; there is no size
     * limit and no non-null check on the list or its elements.
     */
    public static class NohourPopupBean implements Serializable{

        private String title;
        private String title_sub;
        private List<ButtonBean> button;

        public String getTitle() {
            return title;
        }

        public String getTitle_sub() {
            return title_sub;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_sub(String title_sub) {
            this.title_sub = title_sub;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }
    }

    /**
     * Tag and text pair used as the element type of NohourPopupBean.button; both stay null until
     * set.
     */
    public static class ButtonBean implements Serializable {

        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
