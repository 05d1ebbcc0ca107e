/*
 * A list of key-to-dialog pairs with no lookup of its own: finding the entry for a job means
 * scanning data and comparing key, and a null data or click_pop must be handled by the caller.
 */
package com.obdario.view.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * Jobs that need a confirmation before they are saved: key is the job, click_pop the dialog.
 */
public class OccupationCheckBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Compared as a plain string; nothing here prevents two entries with the same key.
         */
        private String key;
        private DialogButton click_pop;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public DialogButton getClick_pop() {
            return click_pop;
        }

        public void setClick_pop(DialogButton click_pop) {
            this.click_pop = click_pop;
        }
    }
}
