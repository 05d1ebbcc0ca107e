/*
 * Opens one of three activities for a type code after a CheckAuthTask fetch supplies the pictures
 * that activity receives. jumpToVerify maps the code to a request value, runs the task with it,
 * and on success starts the matching activity with the returned picture fields as extras. On
 * failure it shows a mapped error message as a toast.
 */
package com.obdario.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.asynctask.CheckAuthTask;
import com.obdario.me.model.bean.CheckAuthBean;
import com.obdario.me.view.activity.EduVerifyActivity;
import com.obdario.me.view.activity.HouseVerifyActivity;
import com.obdario.me.view.activity.kt.AuthCarActivity;

public class VerifyJumper {

    public static void jumpToVerify(final Context context, final String type) {
        if (CommonUtils.isCallInterceptOn()) {return;}
        // Only Activity contexts go on; any other context returns without doing anything.
        if (context instanceof Activity) {
            String typeValue = "";
            // A null type throws NullPointerException here, because a switch on a String calls
            // hashCode. Codes other than 4, 5 and 6 keep the initial typeValue.
            switch (type) {
                case "4":
                    typeValue = "";
                    break;
                case "5":
                    typeValue = "";
                    break;
                case "6":
                    typeValue = "";
                    break;
                default:
            }
            if (StringUtils2.isBlank(typeValue)) {
                return;
            }
            // typeValue is passed to the task's constructor, and execute receives an empty
            // argument array.
            new CheckAuthTask(new AsyncTaskCallback<CheckAuthBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CheckAuthBean checkAuthBean) {
                    // The same type code selects the activity: 4 sends the left and right
                    // pictures, and 5 and 6 also send the single picture.
                    switch (type) {
                        case "4":
                            Intent intent = new Intent(context, EduVerifyActivity.class);
                            intent.putExtra("", checkAuthBean.getLeft_pic());
                            intent.putExtra("me_RIGHT_PIC", checkAuthBean.getRight_pic());
                            context.startActivity(intent);
                            break;
                        case "5":
                            Intent carIntent = new Intent(context, AuthCarActivity.class);
                            carIntent.putExtra("", checkAuthBean.getLeft_pic());
                            carIntent.putExtra("me_RIGHT_PIC", checkAuthBean.getRight_pic());
                            carIntent.putExtra("me_KEY_SINGLE_PIC", checkAuthBean.getAuth_single_pic());
                            context.startActivity(carIntent);
                            break;
                        case "6":
                            Intent houseIntent = new Intent(context, HouseVerifyActivity.class);
                            houseIntent.putExtra("", checkAuthBean.getLeft_pic());
                            houseIntent.putExtra("me_RIGHT_PIC", checkAuthBean.getRight_pic());
                            houseIntent.putExtra("me_KEY_SINGLE_PIC", checkAuthBean.getAuth_single_pic());
                            context.startActivity(houseIntent);
                            break;
                        default:
                    }
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    try {
                        // The numeric error code is turned into a string for ErrorMapper, which
                        // gets the application context from GlobalConfig rather than the caller's
                        // context.
                        ToastUtil.show(ErrorMapper.getErrorMessage(GlobalConfig.appContext, error.getCode() + "", error.getMessage(), true));
                    } catch (Exception e) {
                        // An exception while mapping or showing the message is reported through
                        // BuglyHelper instead of leaving this callback.
                        BuglyHelper.reportMessage(e.toString());
                    }
                }
            }, typeValue).execute(new String[0]);
        }
    }
}
