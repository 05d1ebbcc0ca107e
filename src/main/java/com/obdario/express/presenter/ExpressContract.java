/*
 * Defines the two sides of the expression list screen: the presenter takes fetch, upload, save and
 * delete requests, and the view gets each result or an ApiError back.
 */
package com.obdario.express.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * 表情模块 Contract
 */

public interface ExpressContract {

    interface View2 extends BaseView<Presenter> {

        void onExpressionsFetched(List<ExpressionImageInfo> list);

        void onExpressionsSaved(List<ExpressionImageInfo> list);

        void onExpressionUploaded(ExpressionImageInfo info);

        void onExpressionsUpdated();

        void onError(ApiError error);
    }

    interface Presenter extends BasePresenter {

        /**
         * Only page and size go to the server; type picks which stored rows a fetch replaces.
         */
        void fetchExpressions(int type,int page, int size);

        void uploadExpression(String type, ExpressionImageInfo imageInfo);

        void saveExpressions(List<ExpressionImageInfo> list);

        void deleteExpressions(List<ExpressionImageInfo> list);
    }
}
