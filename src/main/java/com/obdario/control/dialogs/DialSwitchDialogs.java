/*
 * Builds DialogMenu dialogs with fixed item lists. One factory offers two messaging modes, the
 * other offers call modes chosen by a type code. Each factory fills a list, creates the dialog,
 * sets the callback and items, adds bottom button items with icons, and turns the help view on.
 * Items are told apart by numeric ids; 10 and 11 are used for the settings and close buttons.
 */
package com.obdario.control.dialogs;

import android.content.Context;

import com.obdario.R;
import com.obdario.control.util.AndroidUtils;

import java.util.ArrayList;

/**
 * 通话模式切换与设置
 *
 */
public class DialSwitchDialogs extends DialogMenu {
    public DialSwitchDialogs(Context context) {
        super(context);
    }

    /**
     * 创建对话框
     *
     * @param context
     * @param callback
     * @return
     */
    public static DialSwitchDialogs createSwitchDialog(Context context, final DialogMenu.MenuCallback callback){
        // The two entries use ids 1 and 2, each with a title and a tip line.
        ArrayList<MenuItem2> list = new ArrayList<MenuItem2>(2);
        list.add(new MenuItem2(1, AndroidUtils.getString5(R.string.new_chat_rensavio_sms), AndroidUtils.getString5(R.string.message_model_sms_tip)));
        list.add(new MenuItem2(2, AndroidUtils.getString5(R.string.message_model_phone_sms), AndroidUtils.getString5(R.string.message_model_phone_sms_tip)));

        DialSwitchDialogs dialogMenu = new DialSwitchDialogs(context);
        dialogMenu.setCallback(callback);
        dialogMenu.setItems(list);
        // A single close button with id 11, the same id the call dialog uses for close.
        MenuItem2 closeItem = new MenuItem2(11, "关闭");
        closeItem.iconRes = R.drawable.control_customize_dialog_view_close;
        dialogMenu.setButton(closeItem);
        dialogMenu.setHelpVisible(true);
        return dialogMenu;
    }

    /**
     *
     * 创建对话框
     *
     * @param type
     *            模式（1、2、3），其他值返回 null
     * @param callback
     * @param linSomeoneCall
     * @param acceSystemCall 是否显示系统电话选项,true==显示。
     * @return
     */
    public static DialSwitchDialogs createCallSwitchDialog(Context context, int type, final DialogMenu.MenuCallback callback, boolean linSomeoneCall, boolean acceSystemCall){
        // Capacity 4 covers the largest list, type 1 or 3 with the system option.
        ArrayList<MenuItem2> list = new ArrayList<MenuItem2>(4);

        switch (type) {
            // Only type 1 adds id 1, styled with a colour resource, before the shared ids 3 and 4.
            case 1:
            {
                list.add(new MenuItem2(1, AndroidUtils.getString5(R.string.call_model_friend)).setStyle(R.color.text_dialoglist_green_while));
                list.add(new MenuItem2(3, AndroidUtils.getString5(R.string.call_model_friend_phone), AndroidUtils.getString5(R.string.dial_switch_call_zb)));
                list.add(new MenuItem2(4, AndroidUtils.getString5(R.string.call_model_callback_phone), AndroidUtils.getString5(R.string.dial_switch_call_hb)));
                // Id 6 is added only when acceSystemCall is true, in all three types.
                if(acceSystemCall)list.add(new MenuItem2(6, AndroidUtils.getString5(R.string.call_model_system_phone), AndroidUtils.getString5(R.string.dial_switch_call_sj)));
                break;
            }
            case 2:
            {
                list.add(new MenuItem2(3, AndroidUtils.getString5(R.string.call_model_friend_phone), AndroidUtils.getString5(R.string.dial_switch_call_zb)));
                list.add(new MenuItem2(4, AndroidUtils.getString5(R.string.call_model_callback_phone), AndroidUtils.getString5(R.string.dial_switch_call_hb)));
                if(acceSystemCall)list.add(new MenuItem2(6, AndroidUtils.getString5(R.string.call_model_system_phone), AndroidUtils.getString5(R.string.dial_switch_call_sj)));
                break;
            }
            case 3:
            {
                list.add(new MenuItem2(3, AndroidUtils.getString5(R.string.call_model_friend_phone), AndroidUtils.getString5(R.string.dial_switch_call_zb)));
                list.add(new MenuItem2(4, AndroidUtils.getString5(R.string.call_model_callback_phone), AndroidUtils.getString5(R.string.dial_switch_call_hb)));
                if(acceSystemCall)list.add(new MenuItem2(6, AndroidUtils.getString5(R.string.call_model_system_phone), AndroidUtils.getString5(R.string.dial_switch_call_sj)));
                // Id 5 comes last, after the optional id 6: type 3 with the system option gives
                // ids 3, 4, 6, 5.
                list.add(new MenuItem2(5, "自动选择"));
                break;
            }
            default:
                // Any type other than 1, 2 or 3 creates no dialog.
                return null;
        }



        DialSwitchDialogs dialogMenu = new DialSwitchDialogs(context);
        dialogMenu.setCallback(callback);
        dialogMenu.setItems(list);
        MenuItem2 item1 = new MenuItem2(10, "设置");
        item1.iconRes = R.drawable.control_customize_dialog_view_setting;
        // The settings button (id 10) is created disabled, next to close (id 11).
        item1.enabled = false;
        MenuItem2 item2 = new MenuItem2(11, "关闭");
        item2.iconRes = R.drawable.control_customize_dialog_view_close;
        dialogMenu.setButtons(item1, item2);
        dialogMenu.setHelpVisible(true);
        return dialogMenu;
    }
}
