/*
 * Serializable holder for a product list plus four arrow-display strings, with no logic of its
 * own. Every field is null until its setter is called. The getters return the stored references
 * themselves, so changes made to the returned list are seen by this bean.
 */
package com.obdario.pay.model;

import com.obdario.common.entity.ProductListDataBean;

import java.io.Serializable;
import java.util.List;

public class PayDataBean implements Serializable {
    private String arrow_tag;
    /**
     * Same element type as the data list in RechargeData.
     */
    private List<ProductListDataBean> dataBeans;
    private String list_arrow_content;
    private String list_arrow_tag;
    /**
     * Kept as a String, not a boolean.
     */
    private String show_arrow;

    public PayDataBean() {
    }

    public String getArrow_tag() {
        return this.arrow_tag;
    }

    public List<ProductListDataBean> getDataBeans() {
        return this.dataBeans;
    }

    public String getList_arrow_content() {
        return this.list_arrow_content;
    }

    public String getList_arrow_tag() {
        return this.list_arrow_tag;
    }

    public String getShow_arrow() {
        return this.show_arrow;
    }

    public void setArrow_tag(String arrow_tag) {
        this.arrow_tag = arrow_tag;
    }

    public void setDataBeans(List<ProductListDataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    public void setList_arrow_content(String list_arrow_content) {
        this.list_arrow_content = list_arrow_content;
    }

    public void setList_arrow_tag(String list_arrow_tag) {
        this.list_arrow_tag = list_arrow_tag;
    }

    public void setShow_arrow(String show_arrow) {
        this.show_arrow = show_arrow;
    }
}
