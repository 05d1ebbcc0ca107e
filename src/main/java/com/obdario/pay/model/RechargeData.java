/*
 * Serializable configuration for a recharge screen: display style and dialog texts, the product
 * list, payment modes and the selected mode, arrow labels, popup settings, buttons and top images.
 * It has no logic, only getters and setters that store and return references unchanged. Its two
 * nested types, ButtonBeanX and TopImgBean, are Serializable as well. Java serialization walks
 * every non-transient field, so writing an instance fails with NotSerializableException if the
 * object in any of them is not Serializable.
 */
package com.obdario.pay.model;

import com.obdario.common.entity.PayListBean;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.model.bean.SecondPopup;

import java.io.Serializable;
import java.util.List;

public class RechargeData implements Serializable{
    private String style;
    private String dialog_title;
    private String text_img;
    /**
     * Primitive, so it reads 0 when never set, while the String and list fields read null.
     */
    private int count;
    private String desc_img;
    /**
     * Same element type as PayDataBean's dataBeans, and it is also null until set.
     */
    private List<ProductListDataBean> data;
    private String pay_modes;
    /**
     * Has no default here, unlike RechargePayTypeVerBean, which starts at "wxpay"; an unset value
     * reads null.
     */
    private String selected_pay;
    /**
     * These four arrow fields have the same names as those in PayDataBean.
     */
    private String show_arrow;
    private String arrow_tag;
    private String list_arrow_tag;
    private String list_arrow_content;
    private SecondPopup second_popup;
    /**
     * Same type the pay-type row binder reads its WeChat and Alipay entries from.
     */
    private PayListBean pay_list;
    private List<RechargeData.ButtonBeanX> button;
    /**
     * Elements have the type that RechargeTopTipsAdapter renders.
     */
    private List<RechargeData.TopImgBean> top_img;
    private RechargeExitConfirmBean recharge_exit_dialog;
    /**
     * Reads 0 when never set.
     */
    private int new_charge_popup_type;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDialog_title() {
        return dialog_title;
    }

    public void setDialog_title(String dialog_title) {
        this.dialog_title = dialog_title;
    }

    public String getText_img() {
        return text_img;
    }

    public void setText_img(String text_img) {
        this.text_img = text_img;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDesc_img() {
        return desc_img;
    }

    public void setDesc_img(String desc_img) {
        this.desc_img = desc_img;
    }

    public List<ProductListDataBean> getData() {
        return data;
    }

    public void setData(List<ProductListDataBean> data) {
        this.data = data;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public String getShow_arrow() {
        return show_arrow;
    }

    public void setShow_arrow(String show_arrow) {
        this.show_arrow = show_arrow;
    }

    public String getArrow_tag() {
        return arrow_tag;
    }

    public void setArrow_tag(String arrow_tag) {
        this.arrow_tag = arrow_tag;
    }

    public String getList_arrow_tag() {
        return list_arrow_tag;
    }

    public void setList_arrow_tag(String list_arrow_tag) {
        this.list_arrow_tag = list_arrow_tag;
    }

    public String getList_arrow_content() {
        return list_arrow_content;
    }

    public void setList_arrow_content(String list_arrow_content) {
        this.list_arrow_content = list_arrow_content;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public void setSecond_popup(SecondPopup second_popup) {
        this.second_popup = second_popup;
    }

    public List<RechargeData.ButtonBeanX> getButton() {
        return button;
    }

    public void setButton(List<RechargeData.ButtonBeanX> button) {
        this.button = button;
    }

    public List<RechargeData.TopImgBean> getTop_img() {
        return top_img;
    }

    public void setTop_img(List<RechargeData.TopImgBean> top_img) {
        this.top_img = top_img;
    }

    public RechargeExitConfirmBean getRecharge_exit_dialog() {
        return recharge_exit_dialog;
    }

    public void setRecharge_exit_dialog(RechargeExitConfirmBean recharge_exit_dialog) {
        this.recharge_exit_dialog = recharge_exit_dialog;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public int getNew_charge_popup_type() {
        return new_charge_popup_type;
    }

    public void setNew_charge_popup_type(int new_charge_popup_type) {
        this.new_charge_popup_type = new_charge_popup_type;
    }

    /**
     * Plain text, tag and corner values for one button, with no defaults.
     */
    public static class ButtonBeanX implements Serializable {
        private String corner;
        private String corner_svga;
        private String text;
        private String tag;

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
        }

        public String getCorner_svga() {
            return corner_svga;
        }

        public void setCorner_svga(String corner_svga) {
            this.corner_svga = corner_svga;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * One top-image entry: img is handed to the image loader and text becomes the caption, shown
     * as empty when null.
     */
    public static class TopImgBean implements Serializable{
        private String img;
        private String text;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
