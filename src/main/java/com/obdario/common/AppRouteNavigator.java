/*
 * Picks which screen to open from values stored per user in PreferenceStore, then opens it through
 * an ARouter path or a plain Intent. The two ranking methods read a show-type value to choose
 * between the routed rank index and RankingActivity. navigateByRegisterStatus reads a registration
 * flag and, for flag "2", a separate step value, and maps them to registration or user-detail
 * routes. The FLAG_STEP constants are the stored string codes for both the flag and the step.
 */
package com.obdario.common;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.activity.RankingActivity;

public class AppRouteNavigator {

    /**
     * Text codes: the register flag and the register step are both compared against these with
     * equals or a String switch.
     */
    public static final String FLAG_STEP_1 = "1";
    public static final String FLAG_STEP_2 = "2";
    public static final String FLAG_STEP_3 = "3";
    public static final String FLAG_STEP_4 = "4";
    public static final String FLAG_STEP_5 = "5";

    public static void showRankingTab(final Context context, String tabName) {
        String newRankShowType = PreferenceStore.getInstance().getUserString(
                "rank_rank_list_show_type", "1");
        // Only the exact text "1", which is also the default passed in, takes the routed path; any
        // other value opens RankingActivity with showback and the tab name as extras.
        if ("1".equals(newRankShowType)) {
            ARouter.getInstance().build("/app/RankIndexActivity").withString("KEY_TAB_NAME", tabName).navigation();
        } else {
            Intent intent = new Intent(context, RankingActivity.class);
            intent.putExtra("showback", true);
            intent.putExtra("curShowName", tabName);
            context.startActivity(intent);
        }

    }

    public static void showRankingTabWithChild(final Context context, String tabName, String tabChild) {
        String newRankShowType = PreferenceStore.getInstance().getUserString(
                "rank_rank_list_show_type", "1");
        if ("1".equals(newRankShowType)) {
            ARouter.getInstance().build("/app/RankIndexActivity").withString("KEY_TAB_NAME", tabName).withString("KEY_TAB_NAME_OF_CHILD", tabChild).navigation();
        } else {
            Intent intent = new Intent(context, RankingActivity.class);
            intent.putExtra("showback", true);
            intent.putExtra("curShowName", tabName);
            context.startActivity(intent);
        }

    }

    public static void navigateToDefault(Context context) {
        navigateByRegisterStatus(context, 0);
    }
    /**
     * 按注册信息状态跳转到对应页面
     */
    public static void navigateByRegisterStatus(Context context, int flag) {

        String mRegistInfoFlag = PreferenceStore.getInstance().getUserString("login_KEY_REGISTER_INFO_FLAG", "5");
        if (StringUtils2.isEmptyValue(mRegistInfoFlag)) {
            // A value StringUtils2 reports as empty is replaced with "5", so it leads to
            // UserDetailActivity5 like the default.
            mRegistInfoFlag = AppRouteNavigator.FLAG_STEP_5;//如果为空加上一个默认值
        }

        if (AppRouteNavigator.FLAG_STEP_2.equals(mRegistInfoFlag)) {
            // 按保存的注册步骤进入对应页面
            String step = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_INFO_STEP", "1");
            String toActivity;
            // Example: step "3" opens RegistPhotoMainActivity, while "4" or any unknown code falls
            // to default and opens the sex screen.
            switch (step) {
                case FLAG_STEP_1:
                    toActivity = "/app/RegistSexSetActivity";
                    break;
                case FLAG_STEP_2:
                    toActivity = "/app/RegistNickNameActivity";
                    break;
                case FLAG_STEP_3:
                    toActivity = "/app/RegistPhotoMainActivity";
                    break;
                default:
                    toActivity = "/app/RegistSexSetActivity";
                    break;
            }
            ARouter.getInstance().build(toActivity).navigation();
        } else if (FLAG_STEP_3.equals(mRegistInfoFlag) || FLAG_STEP_4.equals(mRegistInfoFlag)) {
            // Flags "3" and "4" share one route, and the flag itself travels as KEY_TYPE.
            ARouter.getInstance().build("/app/UserDetailActivity2").withString("KEY_TYPE", mRegistInfoFlag).navigation();

        } else if (FLAG_STEP_5.equals(mRegistInfoFlag)) {
            ARouter.getInstance().build("/app/UserDetailActivity5").withString("KEY_TYPE", mRegistInfoFlag).navigation();

        } else {

            // Any flag outside "2" to "5", such as "1", reaches this detail route with no extras.
            ARouter.getInstance().build("/app/UserDetailActivity").navigation();
        }
    }
}
