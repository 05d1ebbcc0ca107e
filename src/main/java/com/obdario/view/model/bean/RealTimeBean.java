/*
 * Models a live ranking response: CommonTagBean plus one DataBean. DataBean holds a boundary
 * value, a timestamp and a list of RealTimeListBean rows, each kept as received.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class RealTimeBean extends CommonTagBean {

    /**
     * data : {"line":"150","list":[{"medal":"1","number":"1","points":"3000","position":"1","profession":""}],"timestamp":"1540928376"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        /**
         * line : 150
         * list : [{"medal":"1","number":"1","points":"3000","position":"1","profession":""}]
         * timestamp : 1540928376
         */

        private String line;	// 明星版边界线
        /**
         * Kept as text, "1540928376" in the sample. Parse it before comparing, because String
         * order is not numeric order.
         */
        private String timestamp;   // 时间戳

        /**
         * Rows as received. The sample row shows medal, number, points, position and profession as
         * Strings, so a value such as points "3000" needs parsing before any sums or sorting.
         */
        private List<RealTimeListBean> list;

        public String getLine() {
            return line;
        }

        public void setLine(String line) {
            this.line = line;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public List<RealTimeListBean> getList() {
            return list;
        }

        public void setList(List<RealTimeListBean> list) {
            this.list = list;
        }
    }
}
