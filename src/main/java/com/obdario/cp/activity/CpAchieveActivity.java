/*
 * Displays a CP pair's achievement page. The presenter is built in onCreate but the load runs in
 * onResume, so the page fetches on first display and again on each return. The reply arrives in
 * showAchieve, which fills the names, meeting text and list.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpAchieveAdapter;
import com.obdario.cp.bean.CpAchieveBean;
import com.obdario.cp.bean.result.CpAchieveResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

/**
 * CP成就：两人的资料、相识时间与成就列表（成就的按钮打开它的链接）；回到页面时重新加载。
 */
public class CpAchieveActivity extends CpBaseActivity implements CpContract.AchieveView {

    private CpContract.Presenter presenter;
    private String cpId;
    private TextView namesView;
    private TextView meetingView;
    private CpAchieveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_achieve, "CP成就");
        // Passed to the presenter as read; a missing extra gives null.
        cpId = getIntent().getStringExtra("cp_id");
        namesView = findViewById(R.id.tv_name);
        meetingView = findViewById(R.id.meeting_time_tv);
        RecyclerView listView = findViewById(R.id.recycler_view);
        adapter = new CpAchieveAdapter(new ArrayList<>());
        listView.setAdapter(adapter);
        // The constructor is expected to call setPresenter, the only place presenter is assigned,
        // before onResume uses it.
        new CpPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAchieve(cpId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.releaseViews();
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void showAchieve(CpAchieveResult result) {
        // A missing result or data leaves the page as it was.
        if (result == null || result.getData() == null) {
            return;
        }
        CpAchieveBean data = result.getData();
        // The names line is written only when both users are present, e.g. "A ♥ B"; otherwise the
        // earlier text stays.
        if (data.getUserinfo() != null && data.getUserinfo().getMy() != null && data.getUserinfo().getTo() != null) {
            namesView.setText(StringUtils2.nullToEmpty(data.getUserinfo().getMy().getNickname()) + " ♥ " + StringUtils2.nullToEmpty(data.getUserinfo().getTo().getNickname()));
        }
        meetingView.setText(StringUtils2.nullToEmpty(data.getMeeting_str()));
        // A null list becomes an empty one, clearing the adapter.
        adapter.setNewData(data.getList() == null ? new ArrayList<>() : data.getList());
    }
}
