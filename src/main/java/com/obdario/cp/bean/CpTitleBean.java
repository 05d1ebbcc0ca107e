/*
 * Extends CommonTagBean with a data block that holds the CP's title and name.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * CP称号页面实体类（getCpConfigName）
 */
public class CpTitleBean extends CommonTagBean {

    /**
     * There is no setter, so data is filled only by reflection-based parsing and may be null,
     * which refreshTitleData checks for.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String name;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }
    }
}
