/*
 * Models the CP home response: DataBean carries the pair's cp id, both users' CpUserInfo, a
 * meeting text, the level name and the interaction entries, and
 * CpActivityPresenter.requestHomeData hands the whole result to ClockView.initDataPageData.
 * BannerBean and MusicBean are nested value holders with their own getters and setters, while
 * DataBean's fields are getter-only.
 */
package com.obdario.cp.bean.result;

import com.obdario.cp.bean.CpHomeInteractBean;
import com.obdario.cp.bean.CpUserInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * CP首页数据
 */
public class CpHomeDataResult extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 两人的资料, 在一起的天数, 互动入口
     */
    public static class DataBean implements Serializable {

        /**
         * A String, matching the String cpId that every CpActivityPresenter request takes, so it
         * can be passed on without conversion.
         */
        private String cp_id;
        private CpUserInfo my;
        private CpUserInfo to;
        private String meeting_str;
        private String level_name;
        /**
         * Has no initialiser, so it reads back null when unset; null-check before iterating the
         * entries.
         */
        private List<CpHomeInteractBean> interact_list;

        public String getCp_id() {
            return cp_id;
        }

        public CpUserInfo getMy() {
            return my;
        }

        public CpUserInfo getTo() {
            return to;
        }

        public String getMeeting_str() {
            return meeting_str;
        }

        public String getLevel_name() {
            return level_name;
        }

        public List<CpHomeInteractBean> getInteract_list() {
            return interact_list;
        }
    }

    /**
     * 首页轮播图
     */
    public static class BannerBean implements Serializable {

        /**
         * The only field of this holder; unlike DataBean's fields it can also be set from outside.
         */
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * 首页背景音乐: name 为缓存文件名, path 为地址
     */
    public static class MusicBean implements Serializable {

        private String name;
        private String path;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
