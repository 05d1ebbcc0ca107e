/*
 * Wraps a response on top of BaseBean. Its data part holds hot tags as strings and hot images as
 * ChatGifBean.ChatGifDataBean items.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.model.bean.ChatGifBean;

import java.io.Serializable;
import java.util.List;

public class SmRecmdListBean extends BaseBean {

    private SmRecmdListDataBean data;

    public SmRecmdListDataBean getData() {
        return data;
    }

    public void setData(SmRecmdListDataBean data) {
        this.data = data;
    }

    /**
     * Being static and nested, it can be created on its own. Both lists start null, and their
     * getters return the stored list itself.
     */
    public static class SmRecmdListDataBean implements Serializable {

        private List<String> hot_tags;
        private List<ChatGifBean.ChatGifDataBean> hot_imgs;

        public List<ChatGifBean.ChatGifDataBean> getHot_imgs() {
            return hot_imgs;
        }

        public void setHot_imgs(List<ChatGifBean.ChatGifDataBean> hot_imgs) {
            this.hot_imgs = hot_imgs;
        }

        public List<String> getHot_tags() {
            return hot_tags;
        }

        public void setHot_tags(List<String> hot_tags) {
            this.hot_tags = hot_tags;
        }
    }
}
