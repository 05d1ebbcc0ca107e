/*
 * Holds one titled group of CP special numbers, each a NumBean with display text and a CP number.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * CP首页靓号分组
 */
public class CpHomeSuperNumBean implements Serializable {

    private String title;
    /**
     * Not created here, so it is null until it is set or filled.
     */
    private List<NumBean> number_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NumBean> getNumber_list() {
        return number_list;
    }

    public void setNumber_list(List<NumBean> number_list) {
        this.number_list = number_list;
    }

    /**
     * 一个靓号: num 为带 html 的号码文字, cp_num 为空时不显示
     */
    public static class NumBean implements Serializable {

        /**
         * Holds markup, so it needs HTML rendering rather than plain text to show as intended.
         */
        private String num;
        private String cp_num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCp_num() {
            return cp_num;
        }

        public void setCp_num(String cp_num) {
            this.cp_num = cp_num;
        }
    }
}
