/*
 * Describes one search filter: a key and display name, a start and end color, a line count, the
 * list of options as ParamsBean entries, and the value currently chosen. Accessors only read or
 * write fields; choosing an option means calling setChooseValue, and nothing checks that the value
 * matches any option.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class SuperSearchParamsBean implements Serializable {
    /**
     * start_color : #FF4489F6
     * end_color : #FF9156F8
     * line_count : 3
     * key : permutation
     * name : 排列
     */

    private String start_color;
    private String end_color;
    /**
     * A count kept as text, e.g. "3"; Integer.parseInt turns that into 3 but throws
     * NumberFormatException on null, empty or non-digit input.
     */
    private String line_count;
    private String key;
    private String name;
    private List<ParamsBean> options;
    /**
     * Not in the sample and the only camelCase field, so a mapper that matches keys to field names
     * fills it only from a key spelled chooseValue; otherwise it stays null until setChooseValue
     * runs.
     */
    private String chooseValue;

    public String getChooseValue() {
        return chooseValue;
    }

    public String getEnd_color() {
        return end_color;
    }

    public String getKey() {
        return key;
    }

    public String getLine_count() {
        return line_count;
    }

    public String getName() {
        return name;
    }

    public List<ParamsBean> getOptions() {
        return options;
    }

    public String getStart_color() {
        return start_color;
    }

    public void setChooseValue(String chooseValue) {
        this.chooseValue = chooseValue;
    }

    public void setEnd_color(String end_color) {
        this.end_color = end_color;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLine_count(String line_count) {
        this.line_count = line_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<ParamsBean> options) {
        this.options = options;
    }

    public void setStart_color(String start_color) {
        this.start_color = start_color;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * SuperSearchParamsBean, and Java serialization of an option also writes that enclosing
     * object.
     */
    public class ParamsBean implements Serializable{
        /**
         * is_default : 0
         * value : 0
         * key : ANY
         * name : 不限
         * name_icon : 0
         */

        private String is_default;
        private String value;
        private String key;
        private String name;
        private String name_icon;

        public String getIs_default() {
            return is_default;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getName_icon() {
            return name_icon;
        }

        public String getValue() {
            return value;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_icon(String name_icon) {
            this.name_icon = name_icon;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
