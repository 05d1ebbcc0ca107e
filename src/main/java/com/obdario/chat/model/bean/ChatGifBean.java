/*
 * Models a list of chat GIF items together with a keyword. The outer BaseBean subclass holds the
 * list and the keyword, and each ChatGifDataBean holds String fields plus three nested size
 * objects. Each size object gives a url, width and height for the origin, still and thumb
 * renditions. Data moves only through setters and getters; nothing here chooses between renditions
 * or parses the sizes.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ChatGifBean extends BaseBean implements Serializable {

    /**
     * The list is stored and returned by reference, so adding to or clearing the list obtained
     * from getData changes this bean. It is null, not empty, when never set, so check for null
     * before iterating.
     */
    private List<ChatGifDataBean> data;

    /**
     * keyword sits beside the list and is not copied into any item, so a single item does not
     * carry the keyword it came with.
     */
    private String keyword;

    public List<ChatGifDataBean> getData() {
        return data;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setData(List<ChatGifDataBean> data) {
        this.data = data;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * origin, still and thumb can each be null on its own. A caller that falls back from one to
     * another, say from origin to still, must check each one.
     */
    public static class ChatGifDataBean implements Serializable {

        private String id;
        private String name;
        /**
         * play_on_chat is a String, so any test of its value is a string comparison made outside
         * this class.
         */
        private String play_on_chat;
        private String static_image;
        private String show_name;
        private OriginData origin;
        private StillData still;
        private ThumbData thumb;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public OriginData getOrigin() {
            return origin;
        }

        public String getPlay_on_chat() {
            return play_on_chat;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getStatic_image() {
            return static_image;
        }

        public StillData getStill() {
            return still;
        }

        public ThumbData getThumb() {
            return thumb;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrigin(OriginData origin) {
            this.origin = origin;
        }

        public void setPlay_on_chat(String play_on_chat) {
            this.play_on_chat = play_on_chat;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public void setStatic_image(String static_image) {
            this.static_image = static_image;
        }

        public void setStill(StillData still) {
            this.still = still;
        }

        public void setThumb(ThumbData thumb) {
            this.thumb = thumb;
        }

        /**
         * StillData, ThumbData and OriginData have the same three fields but are separate types,
         * so one cannot be assigned to another. Code that handles all three must be written for
         * each, or must copy fields across.
         */
        public static class StillData implements Serializable {

            /**
             * h and w are Strings. To lay out an image at its aspect ratio a caller parses both,
             * for example w "480" and h "270" give 480 / 270 ≈ 1.78, and must guard against null,
             * non-numeric text or a zero height.
             */
            private String h;
            private String url;
            private String w;

            public String getH() {
                return h;
            }

            public String getUrl() {
                return url;
            }

            public String getW() {
                return w;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(String w) {
                this.w = w;
            }
        }

        public static class ThumbData implements Serializable {

            private String h;
            private String url;
            private String w;

            public String getH() {
                return h;
            }

            public String getUrl() {
                return url;
            }

            public String getW() {
                return w;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(String w) {
                this.w = w;
            }
        }

        public static class OriginData implements Serializable {

            private String h;
            private String url;
            private String w;

            public String getH() {
                return h;
            }

            public String getUrl() {
                return url;
            }

            public String getW() {
                return w;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(String w) {
                this.w = w;
            }
        }
    }


}
