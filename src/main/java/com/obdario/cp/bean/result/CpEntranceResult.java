/*
 * Carries the CP entrance response as a DataBean holding two strings, tag and toast, each with a
 * getter and setter; no defaults or logic live here.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * CP入口结果（obdario://cp_entrance）：data 带 tag（要打开的链接）和 toast（提示）。
 */
public class CpEntranceResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike the other DataBeans shown in this package, so it cannot be written
     * with Java serialization.
     */
    public static class DataBean {
        private String tag;
        private String toast;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }
    }
}
