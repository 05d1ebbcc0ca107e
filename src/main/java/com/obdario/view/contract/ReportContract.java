/*
 * Declares the report flow contract: the presenter loads report options, uploads photos for a
 * report and submits it. The view receives the option list, the failure or reply map from a
 * submit, and the params once photos are attached.
 */
package com.obdario.view.contract;

import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.nearby.asynctask.ReportAsynctask;

import java.util.List;
import java.util.Map;

/**
 * DESC：举报相关
 */
public interface ReportContract{

    interface ReportView extends BaseView<Presenter> {
        void showReportList(ReportListResult result);
        void showReportError(Map<String,Object> result);
        void showReportResult(ReportAsynctask.ReportParams result);
    }

    interface Presenter extends BasePresenter {
        void loadReportList(String uid);
        void submitReport(ReportAsynctask.ReportParams params);
        void uploadReportPhotos(List<PhotoBean> list,ReportAsynctask.ReportParams params);
    }
}
