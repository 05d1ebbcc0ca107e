/*
 * Declares the visitor presenter and its two views, each receiving a VisitorMeResult along with
 * the page number the request was made for.
 */
package com.obdario.me.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.view.model.bean.VisitorMeResult;

public interface VisitorContract {

    interface Presenter extends BasePresenter {
        void loadVisitors(String type, int page);

    }

    interface VisitorListView extends BaseView<Presenter> {
        void showVisitorList(VisitorMeResult data, int page);
    }

    interface VisitorMeView extends BaseView<Presenter> {
        void showVisitorMe(VisitorMeResult data, int page);

    }

}
