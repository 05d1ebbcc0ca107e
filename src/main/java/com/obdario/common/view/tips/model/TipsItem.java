/*
 * Immutable value object for one row of the tips dialog: an int type, label text, icon resource
 * id, an isCall flag and a price note. All are fixed at construction and exposed only through
 * getters.
 */
package com.obdario.common.view.tips.model;

/**
 * 提示弹窗中的一项：type 区分选项，text 文字，iconRes 图标，isCall 是否可直接发起（1 可以），
 * priceTips 价格说明
 */
public class TipsItem {

    private final int type;
    private final String text;
    private final int iconRes;
    private final int isCall;
    private final String priceTips;

    public TipsItem(int type, String text, int iconRes, int isCall) {
        // The four-argument form sets the price note to an empty string, which the dialog treats
        // as having no note.
        this(type, text, iconRes, isCall, "");
    }

    public TipsItem(int type, String text, int iconRes, int isCall, String priceTips) {
        this.type = type;
        this.text = text;
        this.iconRes = iconRes;
        this.isCall = isCall;
        this.priceTips = priceTips;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIsCall() {
        return isCall;
    }

    public String getPriceTips() {
        return priceTips;
    }
}
