/*
 * Network check screen in presenter/view form. presenter is assigned only through setPresenter,
 * and the click handler and onDestroy use it, so it must be set by then. The button disables
 * itself, shows 0% and starts the check with config. onCheckProgress moves the bar, and
 * onCheckResult re-enables the button, shows the verdict, uploads the report and may add a result
 * button from config.
 */
package com.obdario.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.model.bean.CheckNetworkConfig;
import com.obdario.common.model.bean.CheckNetworkResult;
import com.obdario.common.presenter.CheckNetworkContract;
import com.obdario.common.presenter.CheckNetworkPresenterImpl;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 网络检测（obdario://check_network）：按服务端下发的 check_network_config（没有时用 CheckNetworkConfig.LOCAL_CONFIG）
 * 诊断网络（CheckNetworkPresenterImpl -> CheckNetworkTask），显示进度和结果，并上传诊断报告（uploadClientLog）。
 */
public class CheckNetworkActivity extends BaseActivity implements CheckNetworkContract.View2 {

    private CheckNetworkContract.Presenter presenter;
    private CheckNetworkConfig config;
    private ProgressBar progressBar;
    private TextView progressTv;
    private TextView resultTv;
    private TextView checkBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_network);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("网络检测");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        progressBar = findViewById(R.id.progress_bar);
        progressTv = findViewById(R.id.progress_tv);
        resultTv = findViewById(R.id.result_tv);
        checkBt = findViewById(R.id.check_bt);
        String json = PreferenceStore.getInstance().getString("common_KEY_CHECK_NETWORK_CONFIG");
        // Stored JSON is used when non-empty; otherwise the bundled LOCAL_CONFIG is parsed, so
        // config is built either way.
        config = new Gson().fromJson(StringUtils2.isNotEmpty(json) ? json : CheckNetworkConfig.LOCAL_CONFIG, CheckNetworkConfig.class);
        ((TextView) findViewById(R.id.tips_tv)).setText(StringUtils2.nullToEmpty(config.getCheck_tips()));
        // Only the view is passed in, and the new object is not stored here; the field is filled
        // through setPresenter.
        new CheckNetworkPresenterImpl(this);
        checkBt.setOnClickListener(v -> {
            // Disabling the button blocks a second check until onCheckResult re-enables it.
            checkBt.setEnabled(false);
            resultTv.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressTv.setVisibility(View.VISIBLE);
            // Resets the bar and label to 0% before the new run.
            onCheckProgress(0);
            presenter.startCheckNetwork(config);
        });
    }

    @Override
    public void setPresenter(CheckNetworkContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckProgress(int percent) {
        progressBar.setProgress(percent);
        progressTv.setText(percent + "%");
    }

    @Override
    public void onCheckResult(CheckNetworkResult result) {
        checkBt.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        progressTv.setVisibility(View.GONE);
        resultTv.setVisibility(View.VISIBLE);
        // An empty message counts as normal. Otherwise the message follows the abnormal prefix;
        // for example, a message of DNS shows the prefix followed by DNS.
        resultTv.setText(StringUtils2.isNotEmpty(result.getMessage()) ? "存在异常：" + result.getMessage() : "正常");
        // A report is uploaded after every finished check, with false as the second argument.
        presenter.uploadCheckReport(result, false);
        // The result button appears only when config has one with non-empty text. Its tag is
        // passed to NavigationHelper on click.
        if (config.getResult_button() != null && StringUtils2.isNotEmpty(config.getResult_button().getText())) {
            TextView resultBt = findViewById(R.id.result_bt);
            resultBt.setVisibility(View.VISIBLE);
            resultBt.setText(config.getResult_button().getText());
            resultBt.setOnClickListener(v -> NavigationHelper.handleUrl(config.getResult_button().getTag(), this));
        }
    }

    /**
     * Does nothing, so an error reported here leaves the screen as it is.
     */
    @Override
    public void showError(ApiError error) {
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the presenter before the activity itself is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
