/*
 * Declares the contract for the mobile verify, mobile rebinding and identity screens. Three view
 * interfaces all take the one Presenter. The presenter's calls start the work, and their outcomes
 * come back through the view callbacks.
 */
package com.obdario.view.contract;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.view.model.bean.ChangeMobileBean;
import com.obdario.view.model.bean.IdentityBean;
import com.obdario.view.model.bean.MobileIdentityPageResult;

/**
 * 描述：换绑手机、绑定手机及身份验证
 */
public interface ChangeMobileContract {

    //换绑手机 ->验证手机号码
    interface MobileVerifyView extends BaseView<Presenter> {

        /**
         * Called only when the verify-code comparison returns errno 0. Any other errno is wrapped
         * in an ApiError and sent to showError instead.
         */
        void onVerifyPassed();//验证成功

        /**
         * Gets the bean from a binding whose errno is 0. A non-zero errno arrives through
         * showError.
         */
        void onBindSuccess(BaseBean result);//绑定手机号码成功

    }

    //换绑手机 -> 换绑手机号码
    interface ChangeMobileView extends BaseView<Presenter> {

        /**
         * Receives the result whether or not change_succeed is "1", so the view must check success
         * itself.
         */
        void showChangeMobileResult(ChangeMobileBean result);

        /**
         * mobile is the number the bind was submitted with, handed back alongside the result.
         */
        void showBindResult(BaseBean result,String mobile);//绑定手机号码

    }

    //获取当前登陆用户的身份信息
    interface IdentityView extends BaseView<Presenter> {

        void showIdentity(IdentityBean identityBean);

        /**
         * Fed by loadIdentityPage. Its failures reach showError without the "identity" extra that
         * loadIdentity's errors carry.
         */
        void showIdentityPage(MobileIdentityPageResult result);

    }

    /**
     * One presenter type serves all three views. Which view it reports to depends on the
     * constructor used.
     */
    interface Presenter extends BasePresenter {

        /**
         * 验证验证码是否正确
         */
        void compareVerifyCode(String mobile,String verifyCode,String imeiMd5);

        /**
         * 换绑手机号码
         */
        void changeMobile(String mobile,String verifyCode);

        /**
         * 绑定手机号码
         */
        void submitMobileBinding(String mobile,String verifyCode,String imeiMd5);

        /**
         * 获取当前登陆用户的身份证信息
         */
        void loadIdentity(String uid,String reason);

        /**
         * 获取身份证校验页面
         */
        void loadIdentityPage();
    }
}
