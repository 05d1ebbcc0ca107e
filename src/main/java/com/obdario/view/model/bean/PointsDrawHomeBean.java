/*
 * Models the home page of a points lottery. The outer bean adds a DataBean to BaseBean, and
 * DataBean gathers the page labels, a list of text lines, a RecordBean for the prize record block,
 * a RuleBean for the rules entry and the PrizeListBean entries on offer. Keys in the sample
 * comment match the field names, but record, rule and prize_list have no sample. Nothing here is
 * computed: each getter returns the stored value, which is null until the matching setter runs.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PointsDrawHomeBean extends BaseBean {

    /**
     * latest_time : 7月24日17:14
     * lunbo_list : ["恭喜用户123456789获得ASMR周边","恭喜用户123456789获得所有7天，那你获得了十天"]
     * copyright : 盒子社纪念品,盗图必究
     * title_mini_img : 
     * button_text : 点我领奖
     * button_subtext : 每天可抽奖一次
     * rule_text : 活动规则
     * prize_record_text : 抽奖记录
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
         * Kept as preformatted display text like "7月24日17:14" in the sample, not as a timestamp,
         * so it cannot be compared or sorted as a time.
         */
        private String latest_time;
        /**
         * Reuses the top-level RecordBean from this package for the prize record block; null until
         * set.
         */
        private RecordBean record;
        /**
         * Text lines in the order given; the sample holds two. The stored list is returned as is,
         * so edits made through the getter change this bean.
         */
        private List<String> lunbo_list;
        private String copyright;
        private String title_img;
        /**
         * title_mini_img appears with no value in the sample, so callers must handle a blank value
         * as well as null. title_img above has no sample key at all.
         */
        private String title_mini_img;
        private String button_text;
        private String button_subtext;
        private String rule_text;
        private String prize_record_text;
        /**
         * Details for the rules entry. rule_text above is a separate label string, and either one
         * may be null on its own.
         */
        private RuleBean rule;
        /**
         * Prizes in the order received. Each entry carries its own image, name and id.
         */
        private List<PrizeListBean> prize_list;

        public String getLatest_time() {
            return latest_time;
        }

        public void setLatest_time(String latest_time) {
            this.latest_time = latest_time;
        }

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public String getTitle_img() {
            return title_img;
        }

        public void setTitle_img(String title_img) {
            this.title_img = title_img;
        }

        public String getTitle_mini_img() {
            return title_mini_img;
        }

        public void setTitle_mini_img(String title_mini_img) {
            this.title_mini_img = title_mini_img;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_subtext() {
            return button_subtext;
        }

        public void setButton_subtext(String button_subtext) {
            this.button_subtext = button_subtext;
        }

        public String getRule_text() {
            return rule_text;
        }

        public void setRule_text(String rule_text) {
            this.rule_text = rule_text;
        }

        public String getPrize_record_text() {
            return prize_record_text;
        }

        public void setPrize_record_text(String prize_record_text) {
            this.prize_record_text = prize_record_text;
        }

        public RuleBean getRule() {
            return rule;
        }

        public void setRule(RuleBean rule) {
            this.rule = rule;
        }

        public List<PrizeListBean> getPrize_list() {
            return prize_list;
        }

        public void setPrize_list(List<PrizeListBean> prize_list) {
            this.prize_list = prize_list;
        }


        /**
         * Title image, title text and link for the rules entry. The sample comment lists
         * title_text and url without values, and title_img has no sample key.
         */
        public static class RuleBean implements Serializable {
            /**
             * title_text :
             * url :
             */

            private String title_img;
            private String title_text;
            /**
             * Kept as a plain String with no format check here, so a null or malformed value is
             * passed on unchanged to whatever opens it.
             */
            private String url;

            public String getTitle_img() {
                return title_img;
            }

            public void setTitle_img(String title_img) {
                this.title_img = title_img;
            }

            public String getTitle_text() {
                return title_text;
            }

            public void setTitle_text(String title_text) {
                this.title_text = title_text;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One prize. It is Serializable so that prize_list in DataBean can be serialized along
         * with its entries.
         */
        public static class PrizeListBean implements Serializable {
            /**
             * name : 大画布总揭
             * id : 1
             */

            private String image;
            private String name;
            /**
             * Prize id as text, "1" in the sample. Compare it with equals, not ==, because two
             * equal Strings may be distinct objects.
             */
            private String id;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
