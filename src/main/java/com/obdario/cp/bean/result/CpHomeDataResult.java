package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * CP首页数据
 */
public class CpHomeDataResult extends BaseBean implements Serializable {

    /**
     * 首页轮播图
     */
    public static class BannerBean implements Serializable {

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
