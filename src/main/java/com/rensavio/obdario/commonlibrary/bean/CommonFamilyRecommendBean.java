/*
 * Recommendation payload that extends BaseBean, with a title, a message, three tag/text button
 * pairs (plain, gray and verify), a show_recommend flag and a list of recommended entries. Two
 * PopupInfo objects, gray_popup and verify_popup, each hold a message plus their own button tag
 * and text, using the same shape as the top-level button fields. The nested
 * CommonFamilyRecommendDataBean and PopupInfo classes are Serializable. No field here has an
 * initializer, so every string, the list and both popups read as null until they are set.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

public class CommonFamilyRecommendBean extends BaseBean {
    private String title;
    private String message;
    private String button_tag;
    private String button_text;
    private String gray_button_tag;
    private String gray_button_text;
    private String verify_button_text;
    private String verify_button_tag;
    /**
     * Stored as text rather than boolean, so callers must compare its string value to decide
     * whether to show the recommendation.
     */
    private String show_recommend;
    /**
     * May be null or empty; each entry is one CommonFamilyRecommendDataBean.
     */
    private List<CommonFamilyRecommendDataBean> family_list;
    /**
     * Paired in shape with gray_button_tag and gray_button_text: a message plus its own button tag
     * and text.
     */
    private PopupInfo gray_popup;
    private PopupInfo verify_popup;

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public List<CommonFamilyRecommendDataBean> getFamily_list() {
        return family_list;
    }

    public String getGray_button_tag() {
        return gray_button_tag;
    }

    public String getGray_button_text() {
        return gray_button_text;
    }

    public PopupInfo getGray_popup() {
        return gray_popup;
    }

    public String getMessage() {
        return message;
    }

    public String getShow_recommend() {
        return show_recommend;
    }

    public String getTitle() {
        return title;
    }

    public String getVerify_button_tag() {
        return verify_button_tag;
    }

    public String getVerify_button_text() {
        return verify_button_text;
    }

    public PopupInfo getVerify_popup() {
        return verify_popup;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setFamily_list(List<CommonFamilyRecommendDataBean> family_list) {
        this.family_list = family_list;
    }

    public void setGray_button_tag(String gray_button_tag) {
        this.gray_button_tag = gray_button_tag;
    }

    public void setGray_button_text(String gray_button_text) {
        this.gray_button_text = gray_button_text;
    }

    public void setGray_popup(PopupInfo gray_popup) {
        this.gray_popup = gray_popup;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShow_recommend(String show_recommend) {
        this.show_recommend = show_recommend;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerify_button_tag(String verify_button_tag) {
        this.verify_button_tag = verify_button_tag;
    }

    public void setVerify_button_text(String verify_button_text) {
        this.verify_button_text = verify_button_text;
    }

    public void setVerify_popup(PopupInfo verify_popup) {
        this.verify_popup = verify_popup;
    }

    /**
     * One recommended entry, holding an id, display name, logo, level icon and a tag string, all
     * null until set.
     */
    public static class CommonFamilyRecommendDataBean implements Serializable {

        private String tag;
        private String name;
        private String level_icon;
        private String id;
        private String logo;

        public String getId() {
            return id;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Secondary popup content with one message and one button described by a tag and a text;
     * shared by gray_popup and verify_popup.
     */
    public static class PopupInfo implements Serializable {
        private String message;
        private String button_tag;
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
