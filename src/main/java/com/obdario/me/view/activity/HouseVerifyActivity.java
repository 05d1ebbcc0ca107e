/*
 * Supplies the house-certificate case of PicVerifyActivity: the hooks give the "house_verify"
 * source key, four tip strings and a presenter, and submit wraps the uploaded pictures in an
 * AuthHouseRequest for submitHouseAuth. AuthPresenter is built with this view and must pass itself
 * back through setPresenter before initPresenter calls it.
 */
package com.obdario.me.view.activity;

import com.obdario.auth.presenter.AuthContract;
import com.obdario.auth.presenter.AuthPresenter;
import com.obdario.me.model.bean.kt.PicUrlData;
import com.obdario.me.model.request.kt.AuthHouseRequest;

import java.util.List;

/**
 * 房产认证：photos of the certificate, sent for review.
 */
public class HouseVerifyActivity extends PicVerifyActivity implements AuthContract.ViewAuthHouse {

    private AuthContract.Presenter presenter;

    @Override
    protected String getComeFrom() {
        return "house_verify";
    }

    @Override
    protected String[] getPicTips() {
        return new String[]{"*房产证照片", "*照片需露出房产证号和姓名", "*手持房产证照片", "*照片需露出人脸、房产证号和姓名"};
    }

    @Override
    protected void initPresenter() {
        new AuthPresenter(this);
        // Relies on the constructor above having filled presenter through setPresenter;
        // getComeFrom supplies the key.
        presenter.loadEduOptions(getComeFrom());
    }

    @Override
    protected void submit(List<PicUrlData> pics) {
        AuthHouseRequest request = new AuthHouseRequest();
        request.setPic(pics);
        presenter.submitHouseAuth(request);
    }

    @Override
    public void setPresenter(AuthContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showHouseOptions(List<String> options, List<? extends List<String>> subs) {
        // The house screen takes photos only; it has no choices to show.
    }

    @Override
    protected void onDestroy() {
        // presenter stays null if setPresenter was never called, so the check prevents a
        // NullPointerException; it is detached before super.onDestroy.
        if (presenter != null) {
            presenter.onDetached();
        }
        super.onDestroy();
    }
}
