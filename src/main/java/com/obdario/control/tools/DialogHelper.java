/*
 * Turns a server-supplied DialogButton into navigation or a popup, and reports the user's choice
 * to one optional EventCallback. The entry points handleButtonClick and dispatchButton, and their
 * alias names, first reject a null button or a blank or "0" status. They then pass the button's
 * tag to NavigationHelper.handleUrl, and pick a dialog style only when that returns true. Clicks
 * in the single-button, list and buttons dialogs go to handleDialogResult, which either navigates
 * to the clicked button's tag with a userid added by appendUserId or opens a further dialog from
 * that button's content and children, so nested menus chain. The listener field and the public
 * customDialog field are shared by the dialogs one instance shows.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.view.View;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.view.RealCheckDialogs;
import com.obdario.view.dialog.MsCommonConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
    
    /**
     * Holds the dialog most recently created by showButtonsDialog or showConfirmWithButton. Click
     * handlers read this field when they run rather than capturing an instance, so a later show on
     * the same helper changes which dialog they pass on and dismiss.
     */
    public CustomObdarioDialogs customDialog;

    /**
     * Null until setListener or setCallback is called. Every notification site checks it for null,
     * so without a listener navigation still happens but nothing is reported.
     */
    private EventCallback listener=null;
    /**
     * 弹出不同样式的弹窗
     */
    /** 按服务端下发的按钮配置弹窗，同 handleButtonClick */
    public boolean showDialog(Context context, int eventId, String otherid, DialogButton dialogbutton) {
        return handleButtonClick(context, eventId, otherid, dialogbutton);
    }

    /**
     * Returns false only when the button is null or its status is blank or "0". Otherwise it
     * returns true, even when handleUrl returns false and no dialog is shown. The style is chosen
     * in priority order: an unpopup config first, then newStyle with popup_style "1", then exactly
     * one child button, else the generic buttons dialog.
     */
    public boolean handleButtonClick(final Context context, final int eventId, final String otherid, DialogButton dialogbutton) {
        if (dialogbutton == null || !StringUtils2.isNotEmptyValue(dialogbutton.getStatus()) || "0".equals(dialogbutton.getStatus())) {//status=0直接返回无操作
            return false;
        }
        final String jumpUrl = dialogbutton.getTag();
        // Only a true result from handleUrl leads on to a popup; a false result skips every dialog
        // but this method still returns true.
        if (NavigationHelper.handleUrl(jumpUrl, context)) {
            if (dialogbutton.getUnpopup() != null) {
                // Passing true keeps this confirm dialog closable by back press and by touching
                // outside it.
                showConfirm(context, dialogbutton,true);
            } else if (dialogbutton.getNewStyle() != null && StringUtils2.isNotEmpty(dialogbutton.getPopup_style()) && "1".equals(dialogbutton.getPopup_style())) {
                // A blank popup_style, or any value other than "1", falls through to the
                // button-count checks even when newStyle is set.
                showRealCheckDialog(context, dialogbutton,otherid,eventId);
            } else if (dialogbutton.getButton() != null && dialogbutton.getButton().size() ==1) {
                // The single child button becomes the confirm action, and content becomes the
                // message.
                showConfirmWithButton(context, eventId, dialogbutton.getContent(), otherid, dialogbutton.getButton());
            }else{
                // Covers a null child list and zero, two or more children: text becomes the title
                // and content the message. showButtonsDialog itself shows a toast on null and
                // switches to a list for more than two.
                showButtonsDialog(context, eventId, dialogbutton.getText(), dialogbutton.getContent(), otherid, dialogbutton.getButton());
            }

        }
        return true;

    }

    /**
     * 按钮组件控制点击事件
     * @param isDailogShow 弹窗是否可取消
     */
    public boolean dispatchButton(Context context, DialogButton dialogbutton, boolean isDailogShow) {
        // Same status guard as handleButtonClick, but this path always uses the confirm dialog and
        // lets the caller decide whether it can be dismissed. It returns true whenever the guard
        // passes, whatever handleUrl returns.
        if (dialogbutton == null || !StringUtils2.isNotEmptyValue(dialogbutton.getStatus()) || "0".equals(dialogbutton.getStatus())) {//status=0直接返回无操作
            return false;
        }
        final String jumpUrl = dialogbutton.getTag();
        if (NavigationHelper.handleUrl(jumpUrl, context)) {
            showConfirm(context, dialogbutton, isDailogShow);

        }
        return true;
    }
    /**
     * 显示确认弹窗
     */
    private void showConfirm(final Context context, final DialogButton dialogButton, boolean isDailogShow) {
        //已记住不再提示时,直接按最后一个按钮跳转
        if (dialogButton.getUnpopup() != null && "1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_COMMON_DIALOG_" + dialogButton.getUnpopup().getKey_unpopup() + UserSession.getInstance().getUserId(), ""))
                && ObjectChecks.isNotEmpty(dialogButton.getButton()) && listener!=null) {

            // Reached only when the stored preference is "1". Its key joins a fixed prefix, the
            // button's key_unpopup and the current user id, so key_unpopup "vip" with user id 7
            // reads "common_KEY_COMMON_DIALOG_vip7". The last child button is then taken as the
            // default action and is navigated without a dialog. With no listener set, this
            // shortcut is skipped and the dialog is shown again.
            String url = dialogButton.getButton().get(dialogButton.getButton().size() - 1).getTag();
            NavigationHelper.handleUrl(url, context);
            EventCallback eventCallback = listener;
            if (eventCallback != null) {
                // Reports which as 0 with the navigated tag as data, the same argument positions
                // the dialog callback below uses.
                eventCallback.onEventWithArgs(0, "", "", url);
            }
        } else {
            MsCommonConfirmDialog obdarioCommonConfirmDialog = new MsCommonConfirmDialog(context);
            obdarioCommonConfirmDialog.setDialogButton(dialogButton);
            // With isDailogShow false the dialog is modal: neither back press nor an outside touch
            // closes it, so the user must pick a button.
            if (!isDailogShow) {
                obdarioCommonConfirmDialog.setCancelable(false);
                obdarioCommonConfirmDialog.setCanceledOnTouchOutside(false);
            }
            // The callback type needs both onSelected overloads; only the two-argument one acts.
            obdarioCommonConfirmDialog.setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onSelected(int which) {
                }

                @Override
                public void onSelected(int which, Object data) {
                    // Only String data is used as a navigation target. The listener is still told
                    // of every selection, including non-String data, with which passed through
                    // unchanged.
                    if (data instanceof String) {
                        NavigationHelper.handleUrl((String) data, context);
                    }
                    if (listener!=null) {
                        listener.onEventWithArgs(which, "", "", data);
                    }
                }
            });
            obdarioCommonConfirmDialog.show();

        }
    }

    /**
     * 显示确认弹出框
     */
    private void showConfirmWithButton(final Context context, final int eventId, final String content, final String otherid, final ArrayList<DialogButton> button) {

        // Refreshes the shared customDialog. The click handler below passes this instance, not the
        // confirm dialog that is shown, to handleDialogResult and to the listener.
        customDialog = new CustomObdarioDialogs(context);
        MsCommonConfirmDialog obdarioCommonConfirmDialog = new MsCommonConfirmDialog(context);
        obdarioCommonConfirmDialog.setTitle("温馨提示");
        // Blank content falls back to a fixed default message.
        if (StringUtils2.isNotEmptyValue(content)) {
            obdarioCommonConfirmDialog.setDescription(content);
        } else {
            obdarioCommonConfirmDialog.setDescription("操作失败,权限不足");
        }

        // handleButtonClick calls this only when the list holds exactly one button, so index 0 is
        // the sole action.
        final DialogButton button1 = button.get(0);

        obdarioCommonConfirmDialog.setConfirmText(button1.getText());
        obdarioCommonConfirmDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int which) {
            }

            @Override
            public void onSelected(int which, Object data) {
                // Any selection runs the button's own result handling, whatever which is, so a
                // non-zero status on that button opens the next dialog level.
                handleDialogResult(context, customDialog, eventId, otherid, button1);
                if (listener!=null) {
                    listener.onEventWithArgs(eventId, customDialog, otherid, button1);
                }
            }
        });
        obdarioCommonConfirmDialog.show();
    }

    /**
     * Shows the verification-style dialog that handleButtonClick uses when newStyle is set and
     * popup_style is "1". Each choice navigates with the userid appended by appendUserId, then
     * reports the chosen child button to the listener as both its second and fourth argument. With
     * a null child list, or zero or more than two children, no buttons are wired but the dialog is
     * still shown.
     */
    private void showRealCheckDialog(final Context context, final DialogButton button1, final String otherid, final int eventId) {
        final RealCheckDialogs realCheckDialog = new RealCheckDialogs(context);
        realCheckDialog.bindButton(button1);
        if (button1 != null && button1.getButton() != null){
            int btnSize = button1.getButton().size();
            switch (btnSize){
                case 1:
                    // With one child, only the right-hand button gets text and color; the left
                    // text is empty.
                    realCheckDialog.setButtonTexts(button1.getButton().get(0).getText(),"");
                    realCheckDialog.setRightButtonStyle(button1.getButton().get(0).getColor());
                    realCheckDialog.setButtons(DialogEnum.DialogType.ok, new RealCheckDialogs.PickListener() {
                        @Override
                        public void onPick(DialogEnum.DialogPick which,RealCheckDialogs checkDialogs, Object postion, Object object) {
                            // ok navigates to the child's own tag. Any other pick prefers
                            // newStyle's verify_tag when it is non-empty and otherwise uses the
                            // same child tag.
                            if (DialogEnum.DialogPick.ok == which) {
                                DialogButton dialogButton = button1.getButton().get(0);
                                NavigationHelper.handleUrl(appendUserId(dialogButton.getTag(),otherid), context);
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, dialogButton, otherid, dialogButton);
                                }
                            }else {
                                DialogButton dialogButton = button1.getButton().get(0);
                                if (button1.getNewStyle() != null && StringUtils2.isNotEmpty(button1.getNewStyle().getVerify_tag())){
                                    NavigationHelper.handleUrl(appendUserId(button1.getNewStyle().getVerify_tag(),otherid), context);
                                }else{
                                    NavigationHelper.handleUrl(appendUserId(dialogButton.getTag(),otherid), context);
                                }

                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, dialogButton, otherid, dialogButton);
                                }
                            }
                        }
                    });

                    break;
                case 2:
                    // Two children map in reverse order: child 1 is the right button and the ok
                    // action, child 0 the left button. For example, children [Later, Verify] show
                    // Later on the left and Verify on the right.
                    realCheckDialog.setButtonTexts(button1.getButton().get(1).getText(),button1.getButton().get(0).getText());
                    realCheckDialog.setLeftButtonStyle(button1.getButton().get(0).getColor());
                    realCheckDialog.setRightButtonStyle(button1.getButton().get(1).getColor());
                    realCheckDialog.setButtons(DialogEnum.DialogType.ok_cancel, new RealCheckDialogs.PickListener() {
                        @Override
                        public void onPick(DialogEnum.DialogPick which, RealCheckDialogs checkDialogs,Object postion, Object object) {
                            // ok and set both act on child 1, with set preferring verify_tag.
                            // Every other pick, such as the left button, navigates to child 0's
                            // tag.
                            if (DialogEnum.DialogPick.ok == which) {
                                DialogButton dialogButton = button1.getButton().get(1);
                                NavigationHelper.handleUrl(appendUserId(dialogButton.getTag(),otherid), context);
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, dialogButton, otherid, dialogButton);
                                }
                            } else if (DialogEnum.DialogPick.set == which){
                                DialogButton dialogButton = button1.getButton().get(1);
                                if (button1.getNewStyle() != null && StringUtils2.isNotEmpty(button1.getNewStyle().getVerify_tag())){
                                    NavigationHelper.handleUrl(appendUserId(button1.getNewStyle().getVerify_tag(),otherid), context);
                                }else{
                                    NavigationHelper.handleUrl(appendUserId(dialogButton.getTag(),otherid), context);
                                }
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, dialogButton, otherid, dialogButton);
                                }
                            }else {
                                DialogButton dialogButton = button1.getButton().get(0);
                                NavigationHelper.handleUrl(appendUserId(dialogButton.getTag(),otherid), context);
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, dialogButton, otherid, dialogButton);
                                }
                            }
                        }
                    });

                    break;
            }
        }
        realCheckDialog.show();
    }

    /**
     * 显示列表弹出框
     */
    public void showListDialog(final Context context, final String content, final int eventId, final String otherid, final ArrayList<DialogButton> button) {

        // Shows the buttons as a selectable list, titled with content or a default prompt. A null
        // list returns without showing anything.
        if (button == null) {
            return;
        }
        final CustomObdarioListDialogs dia = new CustomObdarioListDialogs(context);
        List<ListDialogBinder.ListDialogBean> dialogBeans = new ArrayList<ListDialogBinder.ListDialogBean>();
        int length = button.size();
        boolean hasCANCLE = false;
        // An empty list also shows nothing, because building and showing the list both sit inside
        // this check.
        if (length > 0) {
            for (int index = 0; index < length; index++) {
                DialogButton button1 = button.get(index);
                if (button1 != null) {
                    // menuId is the item's index in the original list, so null entries are skipped
                    // without shifting later indices; the click handler uses it to look the button
                    // up again.
                    dialogBeans.add(new ListDialogBinder.ListDialogBean(index, button1.getText()));
                    // A button carrying the close tag already serves as cancel, so no extra cancel
                    // row is added.
                    if (button1 != null && button1.getTag() != null && "obdario://close".equals(button1.getTag())) {//取消按钮
                        hasCANCLE = true;
                    }
                }
            }
            if (!hasCANCLE) {
                // The synthetic cancel row takes -1000, an id no list index can have. For example,
                // three buttons without a close tag give ids 0, 1, 2 and -1000.
                dialogBeans.add(new ListDialogBinder.ListDialogBean(-1000, "取消"));
            }
            dia.setItems(dialogBeans);
            // Blank content falls back to a default prompt.
            dia.setTitle(!StringUtils2.isNotEmptyValue(content) ? "请选择" : content);
            dia.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean listdia) {
                    // The synthetic cancel item has no button in the list, so that click is not
                    // handled here.
                    if (listdia.getMenuId() == -1000) {
                        return;
                    }
                    DialogButton dialogButton = button.get(listdia.getMenuId());
                    if (dialogButton != null) {
                        // No dialog is passed, so nothing is dismissed before a follow-up. The
                        // list index, not eventId, becomes the eventId of any nested dialog. The
                        // listener still gets the original eventId, with the index as its second
                        // argument.
                        handleDialogResult(context, null, listdia.getMenuId(), otherid, dialogButton);
                        if (listener!=null) {
                            listener.onEventWithArgs(eventId, listdia.getMenuId(), otherid, dialogButton);
                        }
                    }
                }
            });
            dia.show();
        }
    }

    /**
     * 显示多个按钮的弹出框
     */
    public void showButtonsDialog(final Context context, final int eventId, final String content, String dontips, final String otherid, final ArrayList<DialogButton> buttons) {
        // A null list only shows a toast that carries eventId.
        if (buttons == null) {
            ToastUtil2.showToast("数据错误(" + eventId + ")");
            return;
        }
        int length = buttons.size();
        // Three or more buttons become a list, and dontips, not content, titles that list.
        if (length > 2) {
            showListDialog(context, dontips, eventId, otherid, buttons);
        } else {
            // Kept in the shared field so the click handlers can fall back to its tags and pass it
            // on to be dismissed.
            customDialog = new CustomObdarioDialogs(context);
            if (StringUtils2.isNotEmpty(content)) {
                customDialog.setTitle(content);
            } else {
                customDialog.setTitle("温馨提示");
            }
            if (StringUtils2.isNotEmptyValue(dontips)) {
                customDialog.setMessage(dontips);
            } else {
                customDialog.setMessage("操作失败,权限不足");
            }
            // An empty list gets a title, a message and the cancelable flag, but no button wiring
            // from this method.
            customDialog.setCancelable(true);

            DialogButton rightButton = null;
            // Replaced by the first button's text whenever a button exists; the blank-text checks
            // below fall back to literal defaults instead.
            String rightText = "送礼物";
            DialogButton centerButton = null;
            String confirmText=null;
            if (length > 0) {
                rightButton = buttons.get(0);
                rightText = rightButton.getText();
                if (length == 1) {
                    // With one button, it is the ok action, and its blank text falls back to the
                    // same default label.
                    customDialog.setOkDialogButton(rightButton);
                    customDialog.setButtonTexts(StringUtils2.isNotEmptyValue(rightText) ? rightText : "送礼物", null, null);
                    customDialog.setOkButtonColor(rightButton.getButton_color());
                    customDialog.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs customDialogs, Object postion, Object object) {
                            AppLogs.logWarning("EventActivated==1");
                            // The clicked button is recovered from the first tag, first through
                            // the callback's dialog and then through the shared field. A failed
                            // cast is swallowed and leaves null, which handleDialogResult ignores.
                            if (DialogEnum.DialogPick.ok.equals(which)) {
                                DialogButton page3 = null;
                                try {
                                    page3 = (DialogButton) customDialogs.getFirstTag();
                                } catch (Exception e) {
                                }
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialog.getFirstTag();
                                    } catch (Exception e) {
                                    }
                                }
                                // handleDialogResult runs before the listener, so any follow-up
                                // dialog is already open when the listener is notified.
                                handleDialogResult(context, customDialog, eventId, otherid, page3);
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, customDialog, otherid, page3);
                                }
                            }
                        }
                    });



                }
            }
            if (length > 1) {
                centerButton = buttons.get(1);
                confirmText = centerButton.getText();
                // With two buttons, the second is the ok button and the first the cancel button.
                // For example, [A, B] shows B as confirm and A as cancel, and confirm passes B to
                // handleDialogResult unless the callback supplies another button.
                if (length == 2) {
                    customDialog.setOkDialogButton(centerButton);
                    customDialog.setCancelDialogButton(rightButton);
                    customDialog.setOkButtonColor(centerButton.getButton_color());
                    customDialog.setCancelButtonColor(rightButton.getButton_color());
                    // The ok text falls back to the same default label as the one-button layout;
                    // the cancel text falls back to a separate cancel label.
                    customDialog.setButtonTexts(StringUtils2.isNotEmptyValue(confirmText) ? confirmText : "送礼物",
                            StringUtils2.isNotEmptyValue(rightText) ? rightText : "取消",
                            null);
                    customDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs customDialogs, Object postion, Object object) {
                            AppLogs.logWarning("EventActivated==2");
                            if (DialogEnum.DialogPick.ok.equals(which)) {
                                // ok takes its button from the position argument, then from the
                                // callback dialog's first tag, then from the shared field's first
                                // tag.
                                DialogButton page3 = (DialogButton) postion;
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialogs.getFirstTag();
                                    } catch (Exception e) {
                                    }
                                }
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialog.getFirstTag();
                                    } catch (Exception e) {
                                    }
                                }
                                handleDialogResult(context, customDialog, eventId, otherid, page3);
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, customDialog, otherid, page3);
                                }
                            }
                            if (DialogEnum.DialogPick.cancel.equals(which)) {
                                // cancel mirrors the ok lookup using object and the second tags.
                                // Either pick then goes through handleDialogResult and the
                                // listener with the same arguments.
                                DialogButton page3 = (DialogButton) object;
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialogs.getSecondTag();
                                    } catch (Exception e) {
                                    }
                                }
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialog.getSecondTag();
                                    } catch (Exception e) {
                                    }
                                }
                                handleDialogResult(context, customDialog, eventId, otherid, page3);
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, customDialog, otherid, page3);
                                }
                            }

                        }
                    });

                }
            }

            if (length > 2) {
                String thranRightText = null;
                thranRightText = buttons.get(2).getText();
                if (length >= 3) {
                    customDialog.setOkDialogButton(centerButton);
                    customDialog.setCancelDialogButton(rightButton);
                    customDialog.setOkButtonColor(centerButton.getButton_color());
                    customDialog.setCancelButtonColor(rightButton.getButton_color());
                    customDialog.setButtonTexts(!StringUtils2.isNotEmptyValue(confirmText) ? "送礼物" : confirmText,
                            !StringUtils2.isNotEmptyValue(rightText) ? "取消" : rightText,
                            thranRightText);
                    customDialog.setDialogType(DialogEnum.DialogType.ok_cancel_retry, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs customDialogs, Object postion, Object object) {
                            AppLogs.logWarning("EventActivated==3");
                            if (DialogEnum.DialogPick.ok.equals(which)) {
                                DialogButton page3 = (DialogButton) postion;
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialogs.getFirstTag();
                                    } catch (Exception e) {
                                    }
                                }
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialog.getFirstTag();
                                    } catch (Exception e) {
                                    }
                                }
                                handleDialogResult(context, customDialog, eventId, otherid, page3);
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, customDialog, otherid, page3);
                                }
                            }
                            if (DialogEnum.DialogPick.cancel.equals(which)) {
                                DialogButton page3 = (DialogButton) object;
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialogs.getSecondTag();
                                    } catch (Exception e) {
                                    }
                                }
                                if (page3 == null) {
                                    try {
                                        page3 = (DialogButton) customDialog.getSecondTag();
                                    } catch (Exception e) {
                                    }
                                }
                                handleDialogResult(context, customDialog, eventId, otherid, page3);
                                if (listener!=null) {
                                    listener.onEventWithArgs(eventId, customDialog, otherid, page3);
                                }
                            }
                        }
                    });
                }
            }
            // Reached for zero, one or two buttons, since the list case took the other branch.
            customDialog.show();
        }
    }




    /**
     * 进入对应页面跳转窗口
     */
    public void handleDialogResult(Context context, CustomObdarioDialogs dialogs, int eventId, String otherid, DialogButton page3) {
        // Acts on the button the user picked; a null button does nothing. A blank or "0" status
        // navigates to the button's tag with userid appended and leaves the dialog open. Any other
        // status dismisses the given dialog, if there is one, and opens a new buttons dialog from
        // this button's content and children, with an empty title that falls back to the default.
        if (page3 == null) {
            return;
        }
        final String page3_status                = page3.getStatus();
        final String page3_url                   = page3.getTag();
        final String dontips                     = page3.getContent();
        final ArrayList<DialogButton> nextbutton = page3.getButton();
        if (!StringUtils2.isNotEmptyValue(page3_status)||"0".equals(page3_status)){//status=0直接跳转,不再弹窗
            NavigationHelper.handleUrl(appendUserId(page3_url, otherid), context);
        }else {
            if (dialogs != null) {
                dialogs.dismiss();
            }
            // Nesting has no depth limit: each level's children can carry their own non-zero
            // status and open another dialog. A null child list ends in the error toast.
            showButtonsDialog(context, eventId, "", dontips, otherid, nextbutton);
        }

    }

    /**
     * 在url后面拼接用户id
     */
    public String appendUserId(String url, String otherId) {
        // Adds userid only when url and otherId are both non-blank and url contains no "userid"
        // substring anywhere. Whether ? or & is used depends only on whether url already contains
        // a ?. For example, "page" with "88" gives "page?userid=88", and "page?x=1" gives
        // "page?x=1&userid=88". Otherwise url is returned as given.
        if (StringUtils2.isNotEmptyValue(url)
                && StringUtils2.isNotEmptyValue(otherId)
                && url.indexOf("userid") == -1) {
            if (url.indexOf("?") == -1) {
                url += "?userid=" + otherId;
            } else {
                url += "&userid=" + otherId;
            }
        }
        return url;
    }

    /** setListener under the name the chat screen uses. */
    public void setCallback(EventCallback listener1) {
        setListener(listener1);
    }

    /**
     * Replaces any earlier listener. Passing null stops all reports and also turns off the
     * remembered-choice shortcut in showConfirm.
     */
    public  void setListener(EventCallback listener1) {
        listener = listener1;
    }

    // --- Names the callers use ---

    public boolean showPopup(Context context, DialogButton dialogbutton, boolean isDailogShow) {
        // This overload and handleButton both forward unchanged to dispatchButton, so they always
        // use the confirm style.
        return dispatchButton(context, dialogbutton, isDailogShow);
    }

    public boolean handleButton(Context context, DialogButton dialogbutton, boolean isDailogShow) {
        return dispatchButton(context, dialogbutton, isDailogShow);
    }

    /**
     * Four-argument overload that forwards to handleButtonClick and its style selection.
     */
    public boolean showPopup(Context context, int eventId, String otherid, DialogButton dialogbutton) {
        return handleButtonClick(context, eventId, otherid, dialogbutton);
    }
}
