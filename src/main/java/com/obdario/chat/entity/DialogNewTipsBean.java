/*
 * Serializable bean for a tips-style dialog. It holds verification type, tag and svg strings,
 * content, icon, scenes and a list of PopupBean items, each pairing an icon with text.
 * DialogButton holds one of these as its new_style. All fields are null until set.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class DialogNewTipsBean implements Serializable {

    private static final long serialVersionUID = 8828803068754741660L;
    private String              verify_type;
    private String              content;
    private String              icon;
    private String              verify_tag;
    private String              verify_svg;
    private String              scenes;
    /**
     * Null until setPopup is called. The getter returns the stored list itself, so changes made
     * through it affect this bean.
     */
    private List<PopupBean> popup;

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getVerify_tag() {
        return verify_tag;
    }

    public String getVerify_svg() {
        return verify_svg;
    }

    public List<PopupBean> getPopup() {
        return popup;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setVerify_tag(String verify_tag) {
        this.verify_tag = verify_tag;
    }

    public void setVerify_svg(String verify_svg) {
        this.verify_svg = verify_svg;
    }

    public void setPopup(List<PopupBean> popup) {
        this.popup = popup;
    }

    /**
     * Static nested, so it can be built without an outer instance. Its only constructor takes both
     * icon and text, so it has no no-argument constructor.
     */
    public static class PopupBean  implements Serializable {

        private static final long serialVersionUID = -7315196287787961316L;
        private String icon;
        private String text;


        public PopupBean(String icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
