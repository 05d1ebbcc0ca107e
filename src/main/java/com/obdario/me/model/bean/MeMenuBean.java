/*
 * Holds the data for one entry of a menu list as a mutable object: display text, icon, tag, flag
 * and a type string, plus counters, visibility flags, a task list, a goods entry and sign-in data.
 * Every getter returns its field as stored, and every setter overwrites it with no checks, so
 * unset references stay null and unset numbers stay 0. Because the class is Serializable, Java
 * serialization also writes the referenced objects, and it fails at write time if any of them is
 * not serializable.
 */
package com.obdario.me.model.bean;

import com.obdario.daily.data.SignInfoResultBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MeMenuBean implements Serializable {

    /**
     * Three predefined values for the type field; the class itself never compares type against
     * them.
     */
    public static final String TYPE_SIGNIN = "signin";
    public static final String TYPE_VERIFY = "verify";
    public static final String TYPE_NEW_VERIFY = "verify_new";

    private String type;
    private String text;
    private String tag;
    private String flag;
    /**
     * Nested object that goes through serialization together with this bean; it is null until
     * setSigninInfoBean is called.
     */
    private SignInfoResultBean signinInfoBean;
    private String icon;
    private String visitorHeader;
    /**
     * Plain int counter with no range check, so negative values are kept as given.
     */
    private int newCount;
    /**
     * The field keeps the "is" prefix, but the accessors are isLastItem and setLastItem, so
     * JavaBeans introspection reports the property as lastItem.
     */
    private boolean isLastItem;

    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getTasklist.
     */
    private ArrayList<TaskBean> tasklist;

    private VisitorNewCountBean.NewGoodsBean goodsBean;
    private String nobility_level;
    private int newPoint;
    /**
     * Explicitly false, which is the same as the boolean default; the item counts as shown until
     * setItemHide(true) is called.
     */
    private boolean itemHide = false;

    private String subtext;
    private String subicon;

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getSubicon() {
        return subicon;
    }

    public void setSubicon(String subicon) {
        this.subicon = subicon;
    }

    public boolean isItemHide() {
        return itemHide;
    }

    public void setItemHide(boolean itemHide) {
        this.itemHide = itemHide;
    }

    public int getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public VisitorNewCountBean.NewGoodsBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(VisitorNewCountBean.NewGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    /**
     * Writes the isLastItem field directly; the "this." qualifier is not needed because the
     * parameter name differs.
     */
    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public SignInfoResultBean getSigninInfoBean() {
        return signinInfoBean;
    }

    public void setSigninInfoBean(SignInfoResultBean signinInfoBean) {
        this.signinInfoBean = signinInfoBean;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVisitorHeader() {
        return visitorHeader;
    }

    public void setVisitorHeader(String visitorHeader) {
        this.visitorHeader = visitorHeader;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public ArrayList<TaskBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(ArrayList<TaskBean> tasklist) {
        this.tasklist = tasklist;
    }
}
