/*
 * Groups the dialog enums and keeps one boolean new-feature tip flag per AppNewTipType in a
 * private SharedPreferences file that is opened lazily from the application instance.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

/**
 * 对话框帮助类
 */
public class CustomzieHelp {

    /**
     * 对话框的类型
     */
    public enum DialogType {
        /** 只有确定按钮的对话框 */
        ok,
        /** 只有取消按钮的对话框 */
        cancel,
        /** 带有“确定​​/取消”的对话框 */
        ok_cancel,
        /** 带有“重试/​​确定/取消”的对话框 */
        ok_cancel_retry,
        /** 对话框 */
        None

    }

    /**
     * 对话框选择的结构
     */
    public enum DialogPick {
        ok,
        cancel,
        retry,
        set;
        /**
         * Matches the object's toString against the constant names exactly and case-sensitively.
         * Null or an unknown name gives null instead of an exception: "ok" gives ok, while "OK"
         * gives null.
         */
        public static DialogPick valueOfObject(Object answer) {
            if (answer == null) return null;
            try {
                return valueOf(answer.toString());
            } catch (Exception ce) {

            }
            return null;
        }
    }


    /**
     * Shared by saveNewTip and isNewTip and opened on first use from ApplicationBase.instance, so
     * that instance must exist before either is called.
     */
    private static SharedPreferences preferences = null;
    public enum AppNewTipType {
        NONE,
        //=============================新功能提示 serial start
        //----------------------------底部tab
        Set_Tab_More,           //底部更多菜单处新功能
        Set_Tab_Contact,        //通讯录 tab
        Set_Tab_Call,
        //----------------------------底部tab
        Setting_More_Skill,     //设置里技能
        Setting_More_KeyBoard,  //设置里快捷操作
        Setting_More_CallSet,   //设置里通话
        Setting_More_Shared,    //设置里分享
        Setting_More_Default_Set,   //设置里 默认设置
        Setting_More_Match_Set,     //设置里 约会设置
        Setting_More_About,         //设置里 关于
        Setting_More_Video,

        //=============================新功能提示 serial end
    }
    /**
     * 设置提示
     *
     * @param tipType
     * @param needTip
     */
    public static void saveNewTip(AppNewTipType tipType, boolean needTip) {
        if (preferences == null) {
            preferences = ApplicationBase.instance.getSharedPreferences("_new", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Each flag is stored under its enum name, so renaming a constant loses its saved value.
        // commit writes synchronously.
        editor.putBoolean(tipType.name(), needTip);
        editor.commit();
    }
    /**
     * 对话框图标的类型
     */
    public enum DialogsIco {

        Error,
        General,
        Warning,
        LoadIng,
        Logo,
        None,
        /** 大的启动框 */
        BigLoadIng;

    }

    /**
     * 检测是否存在新功能提示
     *
     * @param tipType
     * @return
     */
    public static boolean isNewTip(AppNewTipType tipType) {
        if (preferences == null) {
            preferences = ApplicationBase.instance.getSharedPreferences("_new", Context.MODE_PRIVATE);
        }
        // A tip that was never saved reads as false.
        return preferences.getBoolean(tipType.name(), false);
    }
}
