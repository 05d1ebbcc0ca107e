/*
 * Serializable base for user-info list rows, holding the title, navigation tag, top margin,
 * bottom-divider flag and a data-filled flag.
 */
package com.obdario.nearby.model.binder.userinfo;

import java.io.Serializable;

public class UserinfoBase implements Serializable {
    private String title;
    private boolean dataFilled = false;
    /**
     * Applied as top padding in pixels by UserinfoFitDegreeBinder when the page style is "5";
     * defaults to 0.
     */
    private int marginTop = 0;
    private boolean showBottomLine;
    private String tag;

    public int getMarginTop() {
        return marginTop;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDataFilled() {
        return dataFilled;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setDataFilled(boolean dataFilled) {
        this.dataFilled = dataFilled;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
