/*
 * Drives the report screen: loadReportList fetches the options, uploadReportPhotos uploads the
 * chosen photos and writes their paths into the report params, and submitReport sends those
 * params. The photo step hands the filled params back through showReportResult, from which the
 * view can pass them on to submitReport; null there marks a failed or cancelled photo. Every
 * callback checks the view field, which detach clears.
 */
package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PhotoUploader;
import com.obdario.common.asynctask.ReportListTask;
import com.obdario.callback.ResultListener2;
import com.obdario.nearby.asynctask.ReportAsynctask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DESC：举报相关
 */
public class ReportPresenterImpl implements ReportContract.Presenter {

    private ReportContract.ReportView reportView;

    public ReportPresenterImpl(ReportContract.ReportView v) {
        this.reportView = v;
        reportView.setPresenter(this);
    }

    @Override
    public void loadReportList(String uid) {
        new ReportListTask(new AsyncTaskCallback<ReportListResult>() {
            @Override
            public void doAfterAscTaskSuccess(ReportListResult result) {
                if (reportView != null) {
                    reportView.showReportList(result);
                }
            }

            // Failures to load the list are dropped without telling the view.
            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid).execute();
    }

    @Override
    public void submitReport(ReportAsynctask.ReportParams params) {
        // ReportAsynctask reports every outcome through onSuccess3; a failed request (no result)
        // goes to showError, a reply to showReportError with the raw map. Start, error and
        // progress are ignored.
        new ReportAsynctask(new ResultListener2() {
            @Override
            public void onSuccess3(int requestType, Map<String, Object> result) {
                // No "result" entry means no server reply, so a local ApiError is built with code
                // 404 and BaseAsyncTask's network message for the view.
                if (reportView != null && result.get("result") == null) {
                    reportView.showError(new ApiError(404, BaseAsyncTask.NETWORK_ERROR_MESSAGE));
                } else if (reportView != null) {
                    reportView.showReportError(result);
                }
            }

            @Override
            public void onStart2(int requestType, Map<String, Object> result) {

            }

            @Override
            public void onError3(int requestType, Map<String, Object> result) {

            }

            @Override
            public void onProgress(int requestType, Map<String, Object> result) {

            }
        }, params).execute();
    }

    @Override
    public void uploadReportPhotos(List<PhotoBean> list, final ReportAsynctask.ReportParams params) {
        // All photos go up in one batch through the PhotoUploader singleton, always with the fixed
        // first argument "1".
        PhotoUploader.getInstance().uploadAll("1", list, new PhotoUploader.UploadListener() {

            @Override
            public void onStartUpload(List<PhotoBean> result) {

            }

            @Override
            public void onUploadCompleted(int orginalSize, PhotoBean result) {

            }

            @Override
            public void onUploadFailed(int orginalSize, PhotoBean result) {
                // Failure reports null through showReportResult, the same call that carries params
                // on success, so the view tells the cases apart by null.
                if (reportView != null) {
                    reportView.showReportResult(null);
                }
            }

            @Override
            public void onUploadSkipped(int orginalSize, PhotoBean result) {

            }

            @Override
            public void onUploadCancelled(int orginalSize, PhotoBean result) {
                if (reportView != null) {
                    reportView.showReportResult(null);
                }
            }

            @Override
            public void onEndUpload(List<PhotoBean> originalList, List<PhotoBean> successList, List<PhotoBean> errorList) {
                // Only successful uploads are kept; their paths become a JSON array string stored
                // in params, e.g. successes at paths a and b give ["a","b"].
                List<String> photoList = new ArrayList<>();
                for (PhotoBean bean : successList) {
                    photoList.add(bean.getPath());
                }
                String photoArrrayString = new GsonParser().toJson(photoList);
                // params is changed in place, so the object passed in is the one handed back
                // through showReportResult.
                params.setPic(photoArrrayString);
                if (reportView != null) {
                    reportView.showReportResult(params);
                }
            }

        });
    }

    @Override
    public void detach() {
        // Pending list, submit and upload callbacks read null afterwards and skip the view.
        reportView = null;
    }

    @Override
    public void start() {

    }
}
