/*
 * Response bean extending BaseBean with a nested Serializable DataBean that holds the wish content
 * and type strings; the accessors are plain and do no checks.
 */
package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * 星愿详情接口返回
 */
public class StarWishDetailBean extends BaseBean implements Serializable {

    /**
     * Stays null until it is set, so callers check it before reading content or type.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 星愿详情
     */
    public static class DataBean implements Serializable {

        private String content;
        private String type;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
