/*
 * Groups enums for dialog button picks, icons and button sets.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

/***
 * 基本控件枚举，用于定义基本控件
 */
public class DialogEnum {

    /**
     * 当前对话框响应的是那个按钮
     */
    public enum DialogPick {
        ok, cancel, retry, set;

        /**
         * 转换为枚举
         */
        public static DialogPick valueOfObject(Object object) {
            if (object == null) {
                return null;
            }
            // valueOf needs the exact constant name, so "ok" maps to ok while "OK" or any other
            // text returns null.
            try {
                return DialogPick.valueOf(object.toString());
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * 图标
     */
    public enum DialogsIco {
        Error, General, Warning, LoadIng, Logo, None
    }

    /**
     * 对话框类型
     */
    public enum DialogType {
        ok, cancel, ok_cancel, ok_cancel_retry, None
    }

}
