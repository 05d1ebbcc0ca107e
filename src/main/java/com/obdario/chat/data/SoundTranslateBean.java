/*
 * Result of a sound translation request: extends CommonTagBean and adds one DataBean holding the
 * content text, an expiry time and a wait mode.
 */
package com.obdario.chat.data;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class SoundTranslateBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * These are String constants, so the wait field must be compared with them using equals,
         * since == checks identity and can fail for text built at run time.
         */
        public static final String WAIT_SYNC = "0";
        public static final String WAIT_ASYNC = "1";

        private String content;
        private String outdate_time;
        private String wait;

        public String getContent() {
            return content;
        }

        public String getOutdate_time() {
            return outdate_time;
        }

        public String getWait() {
            return wait;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setOutdate_time(String outdate_time) {
            this.outdate_time = outdate_time;
        }

        public void setWait(String wait) {
            this.wait = wait;
        }
    }
}
