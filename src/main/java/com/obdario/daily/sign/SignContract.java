/*
 * Pairs a view and a presenter: the presenter either loads info or performs a sign action for a
 * given show source, and hands each successful result back through the matching view method.
 */
package com.obdario.daily.sign;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignSuccessResultBean;

public interface SignContract {

    interface View2 extends BaseView<Presenter> {
        void showSignInfo(SignInfoResultBean result);

        void showSignSuccess(SignSuccessResultBean result);
    }

    interface Presenter extends BasePresenter {
        void getSignInfo(String showSource);

        void signIn(String showSource);
    }
}
