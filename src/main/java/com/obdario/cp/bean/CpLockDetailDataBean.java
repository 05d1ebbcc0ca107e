/*
 * Models one detail entry inside a lock popup: nine Strings plus a SubmitTipsBean. SubmitTipsBean
 * holds a content string, three unpopup strings and a list of ButtonBean tag/text pairs. All three
 * classes only store values, and the getters hand back the exact references that were set.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class and both of its nested classes are Serializable without a declared serialVersionUID.
 * Any field change in any of the three alters the derived id and breaks reading copies serialized
 * before the change.
 */
public class CpLockDetailDataBean implements Serializable {

    private String button_text;
    private String button_text_desc;
    private String corner_mark;
    /**
     * An amount held as text. Converting it for arithmetic or comparison needs parsing, and null
     * or non-digit text makes Integer.parseInt throw NumberFormatException.
     */
    private String gold;
    private String id;
    private String img_url;
    private String lock_svga;
    private String name;
    /**
     * A selection flag kept as a String. Check it through a literal's equals call so a null value
     * reads as not matching instead of throwing.
     */
    private String selected;
    private SubmitTipsBean submit_tips;

    public String getButton_text() {
        return button_text;
    }

    public String getButton_text_desc() {
        return button_text_desc;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public String getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLock_svga() {
        return lock_svga;
    }

    public String getName() {
        return name;
    }

    public String getSelected() {
        return selected;
    }

    public SubmitTipsBean getSubmit_tips() {
        return submit_tips;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setButton_text_desc(String button_text_desc) {
        this.button_text_desc = button_text_desc;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLock_svga(String lock_svga) {
        this.lock_svga = lock_svga;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setSubmit_tips(SubmitTipsBean submit_tips) {
        this.submit_tips = submit_tips;
    }

    /**
     * Static nested, so it can be built without a CpLockDetailDataBean. The content, the three
     * unpopup strings and the button list are independent, and each may be null.
     */
    public static class SubmitTipsBean implements Serializable {

        private String content;
        private String select_unpopup;
        private String select_unpopup_text;
        private String show_unpopup;
        /**
         * Buttons in list order. The getter returns the stored list, so edits through it change
         * this bean.
         */
        private List<ButtonBean> button;

        public List<ButtonBean> getButton() {
            return button;
        }

        public String getContent() {
            return content;
        }

        public String getSelect_unpopup() {
            return select_unpopup;
        }

        public String getSelect_unpopup_text() {
            return select_unpopup_text;
        }

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSelect_unpopup(String select_unpopup) {
            this.select_unpopup = select_unpopup;
        }

        public void setSelect_unpopup_text(String select_unpopup_text) {
            this.select_unpopup_text = select_unpopup_text;
        }

        public void setShow_unpopup(String show_unpopup) {
            this.show_unpopup = show_unpopup;
        }

        /**
         * A button's tag and text, both stored as given. The tag is a plain String that callers
         * compare with equals.
         */
        public static class ButtonBean implements Serializable{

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
}
