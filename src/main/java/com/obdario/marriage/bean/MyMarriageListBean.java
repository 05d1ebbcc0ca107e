/*
 * Wraps one page of the user's own marriage posts: BaseBean carries the shared response fields,
 * and data.list holds one MyMarriageListInfoBean per post.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的征婚一页
 */
public class MyMarriageListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null when the reply has no list, so check it before reading its size.
         */
        private List<MyMarriageListInfoBean> list;

        public List<MyMarriageListInfoBean> getList() {
            return list;
        }

        public void setList(List<MyMarriageListInfoBean> list) {
            this.list = list;
        }
    }
}
