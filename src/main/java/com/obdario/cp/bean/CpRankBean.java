/*
 * Wraps a settings-style payload under a data object: a title and a list of SetListBean rows, each
 * with a name, sub name, key/value pair and a DialogButton describing a close popup. The outer
 * class extends CommonTagBean, and each nested class is Serializable with a fixed
 * serialVersionUID.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package : com.obdario.cp.bean
 */
public class CpRankBean extends CommonTagBean {
    /**
     * Fixed so Java serialization does not compute one from the class shape; changing it makes
     * earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 3522362958295071920L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = -984684414837207593L;

        public List<SetListBean> getSet_list() {
            return set_list;
        }

        public String getTitle() {
            return title;
        }

        public void setSet_list(List<SetListBean> set_list) {
            this.set_list = set_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;
        /**
         * Null if the JSON omits set_list; an empty JSON array gives an empty list instead.
         */
        private List<SetListBean> set_list;

        public static class SetListBean implements Serializable {
            private static final long serialVersionUID = -1490067157233629364L;

            public DialogButton getClose_pop() {
                return close_pop;
            }

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getSub_name() {
                return sub_name;
            }

            public String getVal() {
                return val;
            }

            public void setClose_pop(DialogButton close_pop) {
                this.close_pop = close_pop;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSub_name(String sub_name) {
                this.sub_name = sub_name;
            }

            public void setVal(String val) {
                this.val = val;
            }

            private String name;
            private String sub_name;
            private String key;
            private String val;
            /**
             * Popup description type from the chat package; Gson fills it as a nested object from
             * the close_pop key.
             */
            private DialogButton close_pop;

        }
    }
}
