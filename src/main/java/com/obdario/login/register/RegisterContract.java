/*
 * Declares the register and login contract between pages and the presenter: four view interfaces
 * that pages implement, plus RegisterView, which the presenter implements. Every view is a
 * BaseView parameterised with RegisterView, so a page gets its presenter through setPresenter. The
 * presenter answers the config getters at once, and starts network requests for the remaining
 * calls; their outcomes come back through the view callbacks. The default onError bodies decide
 * where a failure ends up: it is ignored, forwarded to onLoginFailed, or passed to two hooks in
 * turn.
 */
package com.obdario.login.register;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.login.data.model.AvatarConfigModel;
import com.obdario.login.data.model.BirthdayConfigModel;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;

/**
 * @ClassName RegisterContract
 * @Description 注册契约类
 */
public interface RegisterContract {

    /**
     * 注册接口
     */
    interface BaseRegisterView extends  BaseView<RegisterView> {

    }

    /**
     * 成功接口
     */
    interface RegisterSuccessCallbackView extends BaseView<RegisterView> {
        /** 请求失败 */
        default void onError(ApiError error) {
        }

        /**
         * Called after submitRegisterInfo succeeds; onError is a no-op by default, so an
         * implementer only has to handle success.
         */
        void onSuccess();
    }

    /**
     * 成功接口
     */
    interface RegisterSuccessView extends BaseView<RegisterView> {
        /** 请求失败 */
        default void onError(ApiError error) {
        }

        /**
         * Same shape as RegisterSuccessCallbackView, but the presenter keeps it in a separate
         * field. Which of the two a page receives depends on which presenter constructor it calls.
         */
        void onSuccess();
    }

    /**
     * 登录接口
     */
    interface LoginCallbackView extends BaseView<RegisterView> {
        /**
         * Required, because the default onError sends every error here.
         */
        void onLoginFailed(ApiError error);

        /** 请求失败: 交给 onLoginFailed */
        default void onError(ApiError error) {
            onLoginFailed(error);
        }

        /**
         * The presenter only calls this with a non-null login info; a null success result calls
         * neither method.
         */
        void onLoginSuccess(UserLoginInfo loginInfo);
    }

    /**
     * 检查昵称接口
     */
    interface NicknameView extends BaseView<RegisterView> {
        /** 请求失败: 页面实现 onNetError 或 handleError 之一 */
        default void onError(ApiError error) {
            // Both hooks run for every error, in this order, so a page that overrides both handles
            // each error twice.
            onNetError(error);
            handleError(error);
        }

        default void onNetError(ApiError error) {
        }

        default void handleError(ApiError error) {
        }

        /**
         * Receives the nickname field of the server response, not the string that was passed to
         * checkNickname.
         */
        void onNicknameChecked(String nickname);

        /**
         * Also called when submitRegisterInfo succeeds on a presenter built around this view.
         */
        void onSuccess();
    }

    /**
     * The config getters return synchronously from stored JSON; the remaining methods start
     * background tasks that answer through the view interfaces above.
     */
    interface RegisterView extends BasePresenter {

        /**
         * 获取 form 配置
         * @return
         */
        ImageConfigModel getImageConfig();

        /**
         * 获取 form
         * @return
         */
        NicknameConfigModel getNicknameConfig();

        /**
         * 获取 form 配置
         * @return
         */
        InvitionCodeConfigModel getInvitationCodeConfig();

        /**
         * 获取 form 配置
         * @return
         */
        AvatarConfigModel getAvatarConfig();

        /**
         * 获取 form 配置
         *
         * @return
         */
        EducationConfigModel getEducationConfig();


        /**
         * 生日规则
         * @return
         */
        BirthdayConfigModel getBirthday();


        /**
         * 性别配置
         * @return
         */
        GenderConfigModel getGenderConfig();


        /**
         * 获取默认生日
         * @param gender
         * @return
         */
        String getDefaultBirthday(String gender);

        /**
         * 根据年龄得到生日：今天减去 age 年，格式 yyyy-MM-dd；age 不是数字时返回空串
         */
        default String getBirthdayByAge(String age) {
            // Example: " 30 " trims to 30, so the calendar moves 30 years back from today and
            // keeps the month and day. A null or non-numeric age ends in the catch and yields an
            // empty string.
            try {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.add(java.util.Calendar.YEAR, -Integer.parseInt(age.trim()));
                // Locale.CHINA fixes the formatting, so the output does not depend on the device
                // locale.
                return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(calendar.getTime());
            } catch (Exception e) {
                return "";
            }
        }


        /**
         * @param userName
         * @param password
         * @param checkType
         */
        void registerByPhone(String userName, String password, String checkType);

        void registerByCode(String userName, String password, String areaCode);

        /**
         * 注册接口
         * @param mobileLoginType
         * @param userInfo
         */
        void submitRegisterInfo(String mobileLoginType, UserInfo userInfo);


        /**
         * Answers through NicknameView.onNicknameChecked on success or NicknameView.onError on
         * failure.
         */
        void checkNickname(String nickname);


        void loginWithShanyan(String avatarUrl);
    }
}
