package com.rensavio.obdario.commonlibrary.view.tablayout;

import java.io.Serializable;

/**
 * Tab configuration entry. name is the key used by RensaVioTabLayout.selectTab(String), and title is
 * the text shown.
 */
public class CustomTabItem implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -5950072391892499498L;

    /**
     * 标题
     */
    private String title;
    /**
     * 内部Tab 值
     */
    private String name;
    /**
     * 网页地址
     */
    private String web_url;
    /**
     * 是否显示
     */
    private String is_show;
    /**
     * 是否默认选中
     */
    private String default_select;
    /**
     * 是否默认展示
     */
    private int    default_show;

    /**
     * showArrow is not part of the documented fields and defaults to false.
     */
    private boolean showArrow;

    /**
     * name stays null here, so selectTab(String) cannot find this tab by a non-null name.
     */
    public CustomTabItem(String title) {
        this.title = title;
    }

    public CustomTabItem(String title, String name) {
        this.title = title;
        this.name = name;
    }

    /**
     * 获取
     *
     * @return default_select
     */
    public String getDefault_select() {
        return default_select;
    }

    /**
     * 获取
     *
     * @return default_show
     */
    public int getDefault_show() {
        return default_show;
    }

    /**
     * 获取
     *
     * @return is_show
     */
    public String getIs_show() {
        return is_show;
    }

    /**
     * 获取
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * 获取
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    /**
     * 获取
     *
     * @return web_url
     */
    public String getWeb_url() {
        return web_url;
    }

    /**
     * 设置 default_select
     *
     * @param default_select 要设置的 default_select
     */
    public void setDefault_select(String default_select) {
        this.default_select = default_select;
    }

    /**
     * 设置 default_show
     *
     * @param default_show 要设置的 default_show
     */
    public void setDefault_show(int default_show) {
        this.default_show = default_show;
    }

    /**
     * 设置 is_show
     *
     * @param is_show 要设置的 is_show
     */
    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    /**
     * 设置 name
     *
     * @param name 要设置的 name
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setShowArrow(boolean isShowArrow) {
        this.showArrow = isShowArrow;
    }

    /**
     * 设置 title
     *
     * @param title 要设置的 title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置 web_url
     *
     * @param web_url 要设置的 web_url
     */
    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
