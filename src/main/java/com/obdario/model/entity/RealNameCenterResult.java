/*
 * Extends CommonTagBean with a list of RealNameInfo entries in data. Each entry holds display
 * strings: a name, a description, a bottom text, a time text and three icon values. All are plain
 * strings, null until set, and none is parsed or formatted here. RealNameInfo is a static nested
 * class that implements Serializable, so entries can be created and stored without the outer
 * result.
 */
package com.obdario.model.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class RealNameCenterResult extends CommonTagBean {

    /**
     * Null until setData runs. The list is stored and returned by reference.
     */
    private List<RealNameInfo> data;

    public List<RealNameInfo> getData() {
        return data;
    }

    public void setData(List<RealNameInfo> data) {
        this.data = data;
    }

    public static class RealNameInfo implements Serializable {
        /**
         * bottom_desc : 3月22日 11:42:09
         * desc : 完成“%1$s”，获得%2$s积分
         * name : 身份证实名认证
         * time_desc : 3月22日 11:42:09
         */

        private String bottom_desc;
        private String bottom_icon;
        /**
         * As the sample shows, this text can hold positional specifiers like %1$s and %2$s, which
         * stay unformatted in this class.
         */
        private String desc;
        private String left_icon;
        private String name;
        private String right_icon;
        /**
         * Like bottom_desc, this is kept as display text, not as a parsed time.
         */
        private String time_desc;

        public String getBottom_desc() {
            return bottom_desc;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public String getBottom_icon() {
            return bottom_icon;
        }

        public void setBottom_icon(String bottom_icon) {
            this.bottom_icon = bottom_icon;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLeft_icon() {
            return left_icon;
        }

        public void setLeft_icon(String left_icon) {
            this.left_icon = left_icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRight_icon() {
            return right_icon;
        }

        public void setRight_icon(String right_icon) {
            this.right_icon = right_icon;
        }

        public String getTime_desc() {
            return time_desc;
        }

        public void setTime_desc(String time_desc) {
            this.time_desc = time_desc;
        }
    }
}
