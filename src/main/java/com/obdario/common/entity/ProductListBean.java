/*
 * Models a recharge product page on top of BaseBean. It carries the product list, a bulletin,
 * per-channel sub-text, banners, payment modes and channels, an exit-confirm dialog and several
 * display strings. Each field is only stored and returned, and no defaults are set, so every
 * reference starts null. The field names pay_list, pay_modes and selected_pay also appear in
 * PaymodInfoBean and RechargePayTypeBean with the same types.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.pay.model.RechargeExitConfirmBean;

import java.util.List;

public class ProductListBean extends BaseBean {
    /**
     * Each element is one product, and getData() returns this same list object. Readers must
     * handle both a null and an empty list.
     */
    private List<ProductListDataBean> data;
    private BulletinBean bulletin;
    private SubTextBean sub_text;
    /**
     * button_corner and button_corner_svga are independent strings; neither is derived from the
     * other.
     */
    private String button_corner;
    private String selected_pay;
    private String gold_detail_tag;
    private List<CommonBannerBean> banner_list;
    private String pay_modes;
    /**
     * count is kept as a String, so a numeric use needs parsing and a null check by the reader.
     */
    private String count;
    private String tips_content;
    private String button_corner_svga;
    private PayListBean pay_list;
    /**
     * Exit-dialog settings from the pay model package; this field is null when the setter is never
     * called.
     */
    private RechargeExitConfirmBean recharge_exit_dialog;



    public List<CommonBannerBean> getBanner_list() {
        return banner_list;
    }

    public BulletinBean getBulletin() {
        return bulletin;
    }

    public String getButton_corner() {
        return button_corner;
    }

    public String getButton_corner_svga() {
        return button_corner_svga;
    }

    public String getCount() {
        return count;
    }

    public List<ProductListDataBean> getData() {
        return data;
    }

    public String getGold_detail_tag() {
        return gold_detail_tag;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public RechargeExitConfirmBean getRecharge_exit_dialog() {
        return recharge_exit_dialog;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public SubTextBean getSub_text() {
        return sub_text;
    }

    public String getTips_content() {
        return tips_content;
    }

    public void setBanner_list(List<CommonBannerBean> banner_list) {
        this.banner_list = banner_list;
    }

    public void setBulletin(BulletinBean bulletin) {
        this.bulletin = bulletin;
    }

    public void setButton_corner(String button_corner) {
        this.button_corner = button_corner;
    }

    public void setButton_corner_svga(String button_corner_svga) {
        this.button_corner_svga = button_corner_svga;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<ProductListDataBean> data) {
        this.data = data;
    }

    public void setGold_detail_tag(String gold_detail_tag) {
        this.gold_detail_tag = gold_detail_tag;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setRecharge_exit_dialog(RechargeExitConfirmBean recharge_exit_dialog) {
        this.recharge_exit_dialog = recharge_exit_dialog;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public void setSub_text(SubTextBean sub_text) {
        this.sub_text = sub_text;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }
}
