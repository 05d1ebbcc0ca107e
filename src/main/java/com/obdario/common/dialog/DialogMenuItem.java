/*
 * Plain data holder for one menu row, which DialogMenuAdapter reads and updates in place. The
 * adapter matches selection by id and shows subText only when showSubText is set. It uses
 * countdownMillis and clickable to disable a row while its countdown runs, and the ticker rewrites
 * both fields on these shared instances.
 */
package com.obdario.common.dialog;

import android.graphics.drawable.Drawable;

/**
 * 菜单列表项实体对象。
 */
public class DialogMenuItem {
    /**
     * Keep ids distinct within one adapter, because selection is tracked by id.
     */
    public int id = 0;// 标识
    public String text = "";// 主要文本
    /**
     * Shown only when non-null and showSubText is true.
     */
    public String subText = "";// 次要文本
    public int iconRes = 0;// 图片
    public int textColorRes = 0;// 字体颜色
    public Drawable icon = null;// 图标
    public boolean showSubText = false;// 是否显示次要文本
    public boolean enabled = true;// 是否可用
    public boolean clickable = true;//是否可点击
    public CustomzieHelp.AppNewTipType newTipType = CustomzieHelp.AppNewTipType.NONE;// 新提示类型
    public Object tagObject = null;// 附加对象
    public Object payloadObject = null;// 附加对象
    public Object extraObject = null;// 附加对象
    public boolean checked = false;// 是否选中
    /**
     * Milliseconds. Any value above zero starts the adapter's shared countdown when the row is
     * bound.
     */
    public long countdownMillis = 0;// 倒计时

    public DialogMenuItem(int id, String text) {
        // Passes a null subtext, so this row shows no subtext even if showSubText is set later.
        this(id, text, null, null, false);
    }

    public DialogMenuItem(int id, String text, Drawable icon) {
        this(id, text, null, icon, false);
    }

    public DialogMenuItem(int id, String text, String subText) {
        this(id, text, subText, null, false);
    }

    public DialogMenuItem(int id, String text, Drawable icon, boolean iconIsChecked) {
        this(id, text, null, icon, iconIsChecked);
    }

    /**
     * The Boolean is unboxed into checked, so a null argument throws a NullPointerException.
     */
    public DialogMenuItem(int id, String text, String subText, Drawable icon, Boolean iconIsChecked) {
        super();
        this.id = id;
        this.text = text;
        this.subText = subText;
        this.icon = icon;
        this.checked = iconIsChecked;
    }

    public DialogMenuItem(int id, String text, String subText, Drawable icon, Boolean iconIsChecked, long countdownMillis) {
        super();
        this.id = id;
        this.text = text;
        this.subText = subText;
        this.icon = icon;
        this.checked = iconIsChecked;
        this.countdownMillis = countdownMillis;
    }

    public DialogMenuItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public DialogMenuItem setTextColorRes(int colorRes) {
        this.textColorRes = colorRes;
        return this;
    }

    public DialogMenuItem setTextColorRes(int normalColorRes, int pressedColorRes) {
        setTextColorRes(normalColorRes);
        setTextColorRes(pressedColorRes);
        return this;
    }

    public static DialogMenuItem createCancel(int id) {
        return new DialogMenuItem(id, "取消");
    }

    public static DialogMenuItem createDefaultCancel() {
        // Uses -1000 as the id, so other items in the same adapter need a different id.
        return createCancel(-1000);
    }
}
