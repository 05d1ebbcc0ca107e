/*
 * Holds a few process-wide dialog flags and builds the generic prompt dialog from a
 * CommonDialogButton description. The single instance is created lazily with double-checked
 * locking. The module service is resolved through ARouter on first use, then cached, and both
 * button handlers go through it. showDialog maps up to two button entries onto the ok and cancel
 * slots, and a click hands that button's tag to handleTag before dismissing. The type value is
 * read lazily with -1 as the not-yet-read marker, while the paused, enabled and pending flags are
 * only stored and returned.
 */
package com.rensavio.obdario.commonlibrary.helper;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * DialogHelper
 *
 */
public class CommonDialogHelper {

    /**
     * volatile so a thread that sees a non-null reference at the unsynchronized first check also
     * sees a fully constructed object.
     */
    private static volatile CommonDialogHelper instance;
    private GsonParser config;

    private int type = -1;          // -1 表示尚未读取

    private boolean paused = false;
    private boolean enabled = false;
    private boolean pending = false;


    /**
     * 模块的Service实现，首次使用时通过ARouter获取
     */
    public IObdarioModuleSeivice moduleService = null;


    private CommonDialogHelper() {
        config = new GsonParser();
    }


    public static CommonDialogHelper getInstance() {
        if (instance == null) {
            synchronized (CommonDialogHelper.class) {
                if (instance == null) {
                    instance = new CommonDialogHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Looks the service up by route path only while the field is null; a null result is looked up
     * again on the next call.
     */
    public IObdarioModuleSeivice getModuleService() {
        if (moduleService == null) {
            moduleService = (IObdarioModuleSeivice) ARouter.getInstance()
                    .build("/app/ObdarioModuleServiceImple")
                    .navigation();
        }
        return moduleService;
    }

    public int getType() {
        // -1 triggers the lookup, so setType(-1) makes the next call read it again; any other
        // value set through setType is returned as is.
        if (type == -1) {
            type = CommonUtils.getUsernameLength("");
        }
        return type;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reports the enabled flag, which only refreshEnabled updates.
     */
    public boolean isShowing() {
        return isEnabled();
    }

    public void refreshEnabled() {
        enabled = CommonUtils.isFoldableDevice();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public CustomObdarioDialogs showDialog(CommonDialogButton ret, final Context context) {
        // A null description or an empty button list shows nothing and returns null, so callers
        // must handle a null dialog.
        if (ret != null && !EmptyUtils.isEmpty(ret.getButton())) {
            CustomObdarioDialogs dialog = null;
            dialog = new CustomObdarioDialogs(context);
            //显示内容
            dialog.setTitle("温馨提示");
            dialog.setContentText(ret.getContent());
            dialog.setCancelable(true);


            String okText = null;
            String cancelText = null;
            // Tags start as empty strings so a slot that no button fills still hands handleTag a
            // non-null value, e.g. the cancel tag when there is a single button.
            String okTag = "";
            String cancelTag = "";
            // Only the first two buttons are used. Index 0 fills the cancel slot (the ok slot when it
            // is the only button) and index 1 the ok slot, and any further buttons are ignored.
            for (int i = 0; i < ret.getButton().size(); i++) {
                CommonDialogButton btn = ret.getButton().get(i);
                if (i == 0 && ret.getButton().size() != 1) {
                    cancelText = btn.getText();
                    cancelTag = btn.getTag();
                } else if (i <= 1) {
                    okText = btn.getText();
                    okTag = btn.getTag();
                }
            }
            //设置按钮
            dialog.setButtonText(okText, cancelText, null);
            DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok_cancel;
            //按钮类型
            if (ret.getButton().size() == 1) {
                // With a single button its text and tag are in the ok slot, so the dialog shows
                // only the ok-type button.
                dialogType = DialogEnum.DialogType.ok;
            } else {
                dialogType = DialogEnum.DialogType.ok_cancel;
            }
            final String finalOkTag = okTag;
            final String finalCancelTag = cancelTag;
            dialog.setDialogListener(dialogType, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs targetDialog,
                                           Object targetView, Object requestCode) {
                    // Any exception from the module service or dismiss is swallowed; if handleTag
                    // throws, dismiss is skipped and the dialog stays open.
                    try {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            getModuleService().handleTag(finalOkTag, context);
                            targetDialog.dismiss();
                        } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                            getModuleService().handleTag(finalCancelTag, context);
                            targetDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Shown before being returned, so the caller gets a live dialog it can dismiss itself.
            dialog.show();
            return dialog;
        }
        return null;
    }


}
