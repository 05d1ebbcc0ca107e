/*
 * Holds PK settings in two levels: the DataBean carries config_list, a list of named
 * ConfigListBean groups, each with its own list of LivePkSettingBean items. A separate json string
 * sits beside data on the outer object, and nothing here derives one from the other.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Pk设置返回Bean
 */
public class PkSettingConfigResult extends CommonTagBean {

    private DataBean data;
    /**
     * Independent of data: setting either one leaves the other unchanged.
     */
    private String json;

    public DataBean getData() {
        return data;
    }

    public String getJson() {
        return json;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public static class DataBean implements Serializable {

        private List<ConfigListBean> config_list;

        public List<ConfigListBean> getConfig_list() {
            return config_list;
        }

        public void setConfig_list(List<ConfigListBean> config_list) {
            this.config_list = config_list;
        }

    }


    /**
     * Declared at the outer level rather than inside DataBean, so it is referred to as
     * PkSettingConfigResult.ConfigListBean.
     */
    public static class ConfigListBean implements Serializable{

        private String name;
        private List<LivePkSettingBean> list;

        public List<LivePkSettingBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setList(List<LivePkSettingBean> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
