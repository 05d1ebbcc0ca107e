/*
 * Holds the date-grouped record list, where each RecordDataItemBean carries a date and its entries
 * as the sample shows. The list is null until set.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

public class RecordDataBean implements Serializable {

    /**
     * data : {"list":[{"date":"7月25日","data":[]},{"date":"7月26日","data":[]}]}
     */

    private List<RecordDataItemBean> list;

    public List<RecordDataItemBean> getList() {
        return list;
    }

    public void setList(List<RecordDataItemBean> list) {
        this.list = list;
    }

}
