/*
 * Extends BaseBean with an md5 string, an int time and a nested InviteMessage. That message holds
 * content, a type string and two tag pairs, FromEntity for the from side and ToEntity for the to
 * side. The nested classes are static and Serializable, so each one can be built and serialized
 * without an outer instance.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class DynamicInviteResult extends BaseBean {
    private String md5;
    private InviteMessage message;
    /**
     * As a primitive int this reads 0 when never set, unlike the object fields beside it, which
     * read null.
     */
    private int time;

    public DynamicInviteResult() {
    }

    public String getMd5() {
        return this.md5;
    }

    public InviteMessage getMessage() {
        return this.message;
    }

    public int getTime() {
        return this.time;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMessage(InviteMessage message) {
        this.message = message;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Each of the four fields is null until set; getFrom and getTo return whatever was stored and
     * never create defaults.
     */
    public static class InviteMessage implements Serializable {
        private String content;
        private FromEntity from;
        private ToEntity to;
        private String type;

        public InviteMessage() {
        }

        public String getContent() {
            return this.content;
        }

        public FromEntity getFrom() {
            return this.from;
        }

        public ToEntity getTo() {
            return this.to;
        }

        public String getType() {
            return this.type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFrom(FromEntity from) {
            this.from = from;
        }

        public void setTo(ToEntity to) {
            this.to = to;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * FromEntity and ToEntity have identical fields, tag and tag_text, but they are separate
     * types, so one cannot be passed where the other is expected.
     */
    public static class FromEntity implements Serializable {
        private String tag;
        private String tag_text;

        public FromEntity() {
        }

        public String getTag() {
            return this.tag;
        }

        public String getTag_text() {
            return this.tag_text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }
    }

    public static class ToEntity implements Serializable {
        private String tag;
        private String tag_text;

        public ToEntity() {
        }

        public String getTag() {
            return this.tag;
        }

        public String getTag_text() {
            return this.tag_text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }
    }
}
