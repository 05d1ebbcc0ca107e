/*
 * Shows the CP home page: both nicknames, the meeting text and the interaction entries, where
 * tapping an entry opens its tag link. The presenter is created in onCreate, but the data request
 * is made in onResume, so it runs on first display and again each time the user comes back. Every
 * home-data callback ends in initDataPageData; the remaining ClockView callbacks are left empty.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpHomeInteractAdapter;
import com.obdario.cp.bean.CpHomeInteractBean;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.cp.bean.result.CpHomeDataResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * CP主页：两人的资料、在一起的天数与缘分互动入口（点开入口的链接）。
 * 每次回到页面都重新取首页数据。
 */
public class CpHomePageActivity extends CpBaseActivity implements CpHomeContract.ClockView {

    /**
     * Filled through setPresenter by the presenter's construction in onCreate, before onResume
     * first uses it.
     */
    private CpHomeContract.HomeView presenter;
    private String cpId;
    private TextView namesView;
    private TextView meetingView;
    private CpHomeInteractAdapter interactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_home_page, "CP主页");
        cpId = getIntent().getStringExtra("cp_id");
        namesView = findViewById(R.id.tv_name);
        meetingView = findViewById(R.id.meeting_time_tv);
        RecyclerView interactView = findViewById(R.id.interact_rv);
        interactAdapter = new CpHomeInteractAdapter(R.layout.item_cp_home_interact, new ArrayList<>());
        interactAdapter.setCollapsed(false);
        interactAdapter.setOnItemClickListener((adapter, view, position) -> {
            CpHomeInteractBean bean = interactAdapter.getItem(position);
            if (bean != null && StringUtils2.isNotEmpty(bean.getTag())) {
                ParseJsonData.parseTag(bean.getTag(), this);
            }
        });
        interactView.setAdapter(interactAdapter);
        new CpActivityPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestHomeData(cpId);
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
    public void initDataPageData(CpHomeDataResult cpHomeData) {
        // cpHomeData is read without a check, so callers must pass a non-null result; a null data
        // block leaves the page as it was.
        CpHomeDataResult.DataBean data = cpHomeData.getData();
        if (data == null) {
            return;
        }
        // Both users are needed for the names line; nicknames X and Y give "X ♥ Y".
        if (data.getMy() != null && data.getTo() != null) {
            namesView.setText(StringUtils2.nullToEmpty(data.getMy().getNickname()) + " ♥ " + StringUtils2.nullToEmpty(data.getTo().getNickname()));
        }
        meetingView.setText(StringUtils2.nullToEmpty(data.getMeeting_str()));
        // A null list is replaced by an empty one, which clears older entries.
        interactAdapter.setNewData(data.getInteract_list() == null ? new ArrayList<>() : data.getInteract_list());
    }

    @Override
    public void afterClockUpdateData(CpHomeDataResult cpHomeData, String clockMessage) {
        initDataPageData(cpHomeData);
    }

    @Override
    public void refreshHomeData(CpHomeDataResult cpHomeData, boolean isRefresh) {
        initDataPageData(cpHomeData);
    }

    @Override
    public void refreshDailyList(CpHomeDataResult cpHomeData) {
    }

    @Override
    public void afterClockData(BaseBean cpClockResult, long lastInteractTime) {
    }

    @Override
    public void showRemindClockResult(CpRemindClockResult cpClockResult) {
    }

    @Override
    public void cpPrivacySetting(CpHomeCoverUploadResult cpHomeCoverUploadResult) {
    }
}
