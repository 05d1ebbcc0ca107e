/*
 * Wraps a nested data object in a BaseBean with four red packet strings: end time, URL, position
 * and refresh. getData() returns null until data is set, so callers must check it before reading
 * the inner fields.
 */
package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class GetRedPacketBean extends BaseBean implements Serializable {
    private GetRedPacketDataBean data;

    public GetRedPacketDataBean getData() {
        return data;
    }

    public void setData(GetRedPacketDataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it holds no reference to an outer instance and can be built and
     * serialized on its own. Times and flags stay as raw text, with no parsing here.
     */
    public static class GetRedPacketDataBean implements Serializable {

        private String act_endtime;
        private String act_url;
        private String position;
        private String refresh;

        public String getAct_endtime() {
            return act_endtime;
        }

        public String getAct_url() {
            return act_url;
        }

        public String getPosition() {
            return position;
        }

        public String getRefresh() {
            return refresh;
        }

        public void setAct_endtime(String act_endtime) {
            this.act_endtime = act_endtime;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setRefresh(String refresh) {
            this.refresh = refresh;
        }
    }

}
