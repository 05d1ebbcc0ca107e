/*
 * Education verification built on PicVerifyActivity. It supplies the comeFrom key and four photo
 * tip strings, creates AuthPresenter and loads the options in initPresenter, and in submit wraps
 * the uploaded picture list in an AuthEduRequest.
 */
package com.obdario.me.view.activity;

import com.obdario.auth.presenter.AuthContract;
import com.obdario.auth.presenter.AuthPresenter;
import com.obdario.me.model.bean.kt.PicUrlData;
import com.obdario.me.model.request.kt.AuthEduRequest;

import java.util.List;

/**
 * 学历认证：photos of the certificate, sent for review.
 */
public class EduVerifyActivity extends PicVerifyActivity implements AuthContract.ViewAuthEdu {

    private AuthContract.Presenter presenter;

    @Override
    protected String getComeFrom() {
        return "education_verify";
    }

    @Override
    protected String[] getPicTips() {
        // Four tip strings, passed to the base class in this order.
        return new String[]{"*学历证书照片", "*照片需露出姓名和证书编号", "*手持学历证书照片", "*照片需露出人脸、姓名和证书编号"};
    }

    @Override
    protected void initPresenter() {
        // The constructor must set the presenter through setPresenter, because the next line uses
        // it.
        new AuthPresenter(this);
        presenter.loadEduOptions(getComeFrom());
    }

    @Override
    protected void submit(List<PicUrlData> pics) {
        AuthEduRequest request = new AuthEduRequest();
        request.setPic(pics);
        presenter.submitEduAuth(request);
    }

    @Override
    public void setPresenter(AuthContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Guards the case where no presenter was ever set.
        if (presenter != null) {
            presenter.onDetached();
        }
        super.onDestroy();
    }
}
