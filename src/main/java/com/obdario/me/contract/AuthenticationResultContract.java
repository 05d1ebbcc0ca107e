/*
 * An MVP contract that pairs a view showing an authentication result and status with a presenter
 * that loads the result and sends a status change.
 */
package com.obdario.me.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.AuthenticationResult;

public interface AuthenticationResultContract {
    interface AuthenticationResultView extends BaseView<AuthenticationResultPresenter> {
        void showAuthenticationResult(AuthenticationResult result);

        /**
         * Receives the isAuth value the presenter was given, passed back once the status request
         * succeeds.
         */
        void showAuthenticationStatus(boolean isAuth);
    }

    interface AuthenticationResultPresenter extends BasePresenter {
        void loadAuthentication(String type, String key);

        /**
         * Takes the key first, the reverse order of loadAuthentication.
         */
        void showAuthentication(String key, String type, boolean isAuth);
    }
}
