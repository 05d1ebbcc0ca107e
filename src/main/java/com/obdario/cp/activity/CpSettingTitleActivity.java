/*
 * Shows the CP's title and name, fetched once in onCreate through requestTitle with the cp_id
 * extra. setPresenter must have stored the presenter before that call, and the reply fills the two
 * text views in refreshTitleData.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.bean.CpTitleBean;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

/**
 * CP称号设置：CP 的称号（getCpConfigName）。
 */
public class CpSettingTitleActivity extends CpBaseActivity implements CpHomeContract.TitleView {

    private CpHomeContract.HomeView presenter;
    private TextView titleView, nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_setting_title, "CP称号设置");
        titleView = findViewById(R.id.title_tv);
        nameView = findViewById(R.id.tv_name);
        new CpActivityPresenter(this);
        // Loaded only once, so coming back to this screen does not fetch the title again.
        presenter.requestTitle(getIntent().getStringExtra("cp_id"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void refreshTitleData(CpTitleBean cpTitleBean) {
        CpTitleBean.DataBean data = cpTitleBean.getData();
        // A reply without data leaves both texts as they were, and null fields go through
        // nullToEmpty before they are shown.
        if (data != null) {
            titleView.setText(StringUtils2.nullToEmpty(data.getTitle()));
            nameView.setText(StringUtils2.nullToEmpty(data.getName()));
        }
    }

    /**
     * Tag-list replies are not used on this screen and are dropped.
     */
    @Override
    public void refreshTagList(CommonTagBean tagInfo) {
    }
}
