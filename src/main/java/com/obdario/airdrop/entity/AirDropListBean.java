/*
 * Holds an airdrop list payload made of display strings (title, button_text, dec_url, gold_icon)
 * and three lists: time_set options, gender_limit options and airdrop_list entries, each entry
 * carrying its own gift_list. TimeSetBean and GenderLimitBean share the same shape of text,
 * checked flag and value, and AirDropListData also has a checked flag, so a selection can be
 * recorded on the objects themselves through setChecked. Nothing here keeps only one item checked.
 * Any single-choice rule has to be enforced by whoever flips the flags.
 */
package com.obdario.airdrop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 空投列表
 */
public class AirDropListBean implements Serializable {

    private String title;
    private String button_text;
    private String dec_url;
    private String gold_icon;
    /**
     * The three lists are held by reference and may be null. The class neither copies nor reorders
     * them, so item order is whatever the setter was given.
     */
    private List<TimeSetBean> time_set;
    private List<GenderLimitBean> gender_limit;
    private List<AirDropListData> airdrop_list;

    public List<AirDropListData> getAirdrop_list() {
        return airdrop_list;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getDec_url() {
        return dec_url;
    }

    public List<GenderLimitBean> getGender_limit() {
        return gender_limit;
    }

    public String getGold_icon() {
        return gold_icon;
    }

    public List<TimeSetBean> getTime_set() {
        return time_set;
    }

    public String getTitle() {
        return title;
    }

    public void setAirdrop_list(List<AirDropListData> airdrop_list) {
        this.airdrop_list = airdrop_list;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setDec_url(String dec_url) {
        this.dec_url = dec_url;
    }

    public void setGender_limit(List<GenderLimitBean> gender_limit) {
        this.gender_limit = gender_limit;
    }

    public void setGold_icon(String gold_icon) {
        this.gold_icon = gold_icon;
    }

    public void setTime_set(List<TimeSetBean> time_set) {
        this.time_set = time_set;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class TimeSetBean  implements Serializable {

        private String text;
        /**
         * checked defaults to false for a new instance and is independent of text and value, so
         * toggling it changes no other field.
         */
        private boolean checked;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same three-field shape as TimeSetBean but a separate type, so code written for one option
     * list cannot take the other without conversion.
     */
    public static class GenderLimitBean implements Serializable {

        private String text;
        private boolean checked;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class AirDropListData implements Serializable {

        private String icon;
        /**
         * is_checked (a String) and checked (a boolean) are independent fields. setChecked does
         * not update is_checked and setIs_checked does not update checked, so code that writes one
         * and then reads the other sees the old value.
         */
        private String is_checked;
        /**
         * total_count, total_count_text and total_price are all Strings. total_count_text is
         * stored apart from total_count, so the two can disagree if only one is set.
         */
        private String total_count_text;
        private boolean checked;
        private String total_price;
        private String level;
        private String total_count;
        private List<GiftListBean> gift_list;

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        public String getIcon() {
            return icon;
        }

        public String getIs_checked() {
            return is_checked;
        }

        public String getLevel() {
            return level;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getTotal_count_text() {
            return total_count_text;
        }

        public String getTotal_price() {
            return total_price;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setGift_list(List<GiftListBean> gift_list) {
            this.gift_list = gift_list;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIs_checked(String is_checked) {
            this.is_checked = is_checked;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public void setTotal_count_text(String total_count_text) {
            this.total_count_text = total_count_text;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public static class GiftListBean implements Serializable{

            /**
             * count is the quantity for the gift named by gift_id within this entry, held as a
             * String that callers must parse.
             */
            private String count;
            private String gift_id;
            private String image;

            public String getCount() {
                return count;
            }

            public String getGift_id() {
                return gift_id;
            }

            public String getImage() {
                return image;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
