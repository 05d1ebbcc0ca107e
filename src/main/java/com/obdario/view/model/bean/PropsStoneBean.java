/*
 * Models a store page. The outer bean adds a DataBean and a value String to CommonTagBean.
 * DataBean holds a top background, a right-hand button, a list of AdInfo activities, tab entries
 * and content sections. TabBean implements the adapter library's MultiItemEntity, so a multi-type
 * list can get each tab's view type from getItemType. ListBean sections hold their items as
 * List<Object>, so readers must check or cast each element.
 */
package com.obdario.view.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.entity.AdInfo;

import java.io.Serializable;
import java.util.List;

public class PropsStoneBean extends CommonTagBean {

    /**
     * value : 1
     */

    private DataBean data;
    /**
     * value is a String, "1" in the sample, kept apart from data. Both are null until set.
     */
    private String value;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static class DataBean implements Serializable {
        /**
         * tab : [{"bg_color_left":"EF5253","bg_color_right":"EF5253","font_text":"人气","font_color":"ffffff","tag":"1"}]
         * right_button : {"text":"背包","tag":"1"}
         */

        private String top_bg;
        private RightButtonBean right_button;
        /**
         * Serializing DataBean with a non-null activity_list also needs each AdInfo to be
         * serializable.
         */
        private List<AdInfo> activity_list;
        /**
         * Tabs as received, each with two background colors, font text and color, an icon and a
         * tag.
         */
        private List<TabBean> tab;
        private List<ListBean> list;

        public String getTop_bg() {
            return top_bg;
        }

        public void setTop_bg(String top_bg) {
            this.top_bg = top_bg;
        }

        public RightButtonBean getRight_button() {
            return right_button;
        }

        public void setRight_button(RightButtonBean right_button) {
            this.right_button = right_button;
        }

        public List<AdInfo> getActivity_list() {
            return activity_list;
        }

        public void setActivity_list(List<AdInfo> activity_list) {
            this.activity_list = activity_list;
        }

        public List<TabBean> getTab() {
            return tab;
        }

        public void setTab(List<TabBean> tab) {
            this.tab = tab;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Label and tag for the right-hand button, with tag "1" in the sample. The tag is text, so
         * compare it with equals.
         */
        public static class RightButtonBean implements Serializable {
            /**
             * text : 背包
             * tag : 1
             */

            private String text;
            private String tag;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }


        public static class TabBean implements Serializable ,MultiItemEntity{
            /**
             * bg_color_left : EF5253
             * bg_color_right : EF5253
             * font_text : 人气
             * font_color : ffffff
             * tag : 1
             */

            @Override
            public int getItemType() {
                // Returns whatever setItemType last stored. The field is an int, so it reads 0
                // until set, and every unset tab reports the same view type.
                return itemType;
            }

            /**
             * Not among the sample keys. In this class it is read only by getItemType and written
             * only by setItemType.
             */
            private int itemType;
            private String icon;
            /**
             * Colors arrive as six hex digits with no leading #, as in EF5253 and ffffff in the
             * sample. Parse them in base 16: Integer.parseInt("EF5253", 16) gives 0xEF5253, which
             * has no alpha part.
             */
            private String bg_color_left;
            private String bg_color_right;
            private String font_text;
            private String font_color;
            private String tag;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getBg_color_left() {
                return bg_color_left;
            }

            public void setBg_color_left(String bg_color_left) {
                this.bg_color_left = bg_color_left;
            }

            public String getBg_color_right() {
                return bg_color_right;
            }

            public void setBg_color_right(String bg_color_right) {
                this.bg_color_right = bg_color_right;
            }

            public String getFont_text() {
                return font_text;
            }

            public void setFont_text(String font_text) {
                this.font_text = font_text;
            }

            public String getFont_color() {
                return font_color;
            }

            public void setFont_color(String font_color) {
                this.font_color = font_color;
            }

            /**
             * Sets the value getItemType returns; nothing else in this class writes itemType.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * One content section: a type, a title, an optional title icon, a right-hand text and tag,
         * and an untyped item list.
         */
        public static class ListBean implements Serializable {
            /**
             * type : hot
             * title : 热门
             * right_text : 更多
             * right_tag : more
             */

            private List<Object> list;
            /**
             * Section type, "hot" in the sample. It is a free String, and this class fixes no set
             * of allowed values.
             */
            private String type;
            private String title_icon;
            private String title;
            private String right_text;
            /**
             * Tag for the right-hand text, "more" in the sample, compared as text.
             */
            private String right_tag;

            /**
             * Elements are typed as Object, so a reader must check or cast each one. The real
             * types depend on how the list was filled, and a wrong cast throws ClassCastException.
             */
            public List<Object> getList() {
                return list;
            }

            public void setList(List<Object> list) {
                this.list = list;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle_icon() {
                return title_icon;
            }

            public void setTitle_icon(String title_icon) {
                this.title_icon = title_icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRight_text() {
                return right_text;
            }

            public void setRight_text(String right_text) {
                this.right_text = right_text;
            }

            public String getRight_tag() {
                return right_tag;
            }

            public void setRight_tag(String right_tag) {
                this.right_tag = right_tag;
            }
        }
    }
}
