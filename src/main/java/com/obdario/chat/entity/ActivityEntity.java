package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * An activity message: type "text" shows body.desc under the title; "teletext" shows body.img
 * and opens body.href.
 */
public class ActivityEntity implements Serializable {
    private Body body;

    public Body getBody() {
        return body;
    }
    private String title;

    public String getTitle() {
        return title;
    }
    private String type;

    public String getType() {
        return type;
    }

    /**
     * One Body serves both types. A text entry may carry no img or href, and a teletext entry no
     * desc.
     */
    public static class Body implements Serializable {
        private String desc;
        private String img;
        private String href;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getHref() {
            return href;
        }
    }
}
