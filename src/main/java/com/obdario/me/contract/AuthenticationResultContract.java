package com.obdario.me.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.AuthenticationResult;

public interface AuthenticationResultContract {
    interface AuthenticationResultView extends BaseView<AuthenticationResultPresenter> {
        void showAuthenticationResult(AuthenticationResult result);

        /**
         * Receives the isAuth value that was requested, not one read back from the server.
         */
        void showAuthenticationStatus(boolean isAuth);
    }

    interface AuthenticationResultPresenter extends BasePresenter {
        /**
         * The implementation reads these as type, then key.
         */
        void loadAuthentication(String v, String v1);

        /**
         * The implementation reads these as key, then type, the reverse order of
         * loadAuthentication.
         */
        void showAuthentication(String v, String v1, boolean isAuth);
    }
}
