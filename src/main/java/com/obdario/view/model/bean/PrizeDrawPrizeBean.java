package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PrizeDrawPrizeBean extends BaseBean {

    /**
     * anim_num : 0
     * anim_change_time : 1
     * anim_time : 2
     * title : 恭喜你生成属于你的Q版形象
     * content : 速使用于加入人气榜
     * copyright : 盗图侵权,必究
     * name : QQ封面
     * button_left : {"tag":"1","text":"发送给QQ好友"}
     * button_right : {"tag":"2","text":"一生所爱座驾"}
     * prize_id : 2
     * lunbo_list : []
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * anim_num, anim_change_time and anim_time arrive as text: "0", "1" and "2" in the sample.
         * Parse them before arithmetic, and guard against null or non-numeric values, which make
         * Integer.parseInt throw NumberFormatException.
         */
        private String anim_num;
        private String anim_change_time;
        private String anim_time;
        /**
         * svga, light_svga and cat_svga have no sample values. Each is an independent String that
         * may be null.
         */
        private String svga;
        private String title;
        private String content;
        private String image;
        private String light_svga;
        private String cat_svga;
        private String copyright;
        private String name;
        /**
         * The left and right actions share the ButtonBean type, so each carries a tag and a text.
         * Either action may be null when absent.
         */
        private ButtonBean button_left;
        private ButtonBean button_right;
        /**
         * Prize id as text, "2" in the sample.
         */
        private String prize_id;
        /**
         * Empty in the sample, and null until set. Check for both cases before iterating.
         */
        private List<String> lunbo_list;

        public String getAnim_num() {
            return anim_num;
        }

        public void setAnim_num(String anim_num) {
            this.anim_num = anim_num;
        }

        public String getAnim_change_time() {
            return anim_change_time;
        }

        public void setAnim_change_time(String anim_change_time) {
            this.anim_change_time = anim_change_time;
        }

        public String getAnim_time() {
            return anim_time;
        }

        public void setAnim_time(String anim_time) {
            this.anim_time = anim_time;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLight_svga() {
            return light_svga;
        }

        public void setLight_svga(String light_svga) {
            this.light_svga = light_svga;
        }

        public String getCat_svga() {
            return cat_svga;
        }

        public void setCat_svga(String cat_svga) {
            this.cat_svga = cat_svga;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ButtonBean getButton_left() {
            return button_left;
        }

        public void setButton_left(ButtonBean button_left) {
            this.button_left = button_left;
        }

        public ButtonBean getButton_right() {
            return button_right;
        }

        public void setButton_right(ButtonBean button_right) {
            this.button_right = button_right;
        }

        public String getPrize_id() {
            return prize_id;
        }

        public void setPrize_id(String prize_id) {
            this.prize_id = prize_id;
        }

        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        /**
         * Action button with a tag and a label. The sample uses tag "1" for the left button and
         * "2" for the right, and because the tags are text they are compared with equals.
         */
        public static class ButtonBean implements Serializable {
            /**
             * tag : 1
             * text : 发送给QQ好友
             */

            private String tag;
            private String text;

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
