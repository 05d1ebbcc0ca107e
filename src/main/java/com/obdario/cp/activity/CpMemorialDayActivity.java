/*
 * Shows the meeting-date line and a list of memorial days from the presenter. loadMemorialDay runs
 * on every onResume, so the list is fetched again each time the screen returns to the foreground.
 * showMemorialDay fills the views and wires the add button to the result's botton_tag link. The
 * presenter is released in onDestroy.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpMemorialDayAdapter;
import com.obdario.cp.bean.result.CpMemorialDayResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

/**
 * CP纪念日：相识的日子与纪念日列表，底部按钮（botton_tag）去添加纪念日；回到页面时重新加载。
 */
public class CpMemorialDayActivity extends CpBaseActivity implements CpContract.UnfoldStatusView {

    private CpContract.Presenter presenter;
    private String cpId;
    private TextView meetingView;
    private TextView addButton;
    private CpMemorialDayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_memorial_day, "纪念日");
        cpId = getIntent().getStringExtra("cp_id");
        meetingView = findViewById(R.id.meeting_time_tv);
        addButton = findViewById(R.id.add_tv);
        RecyclerView listView = findViewById(R.id.recycler_view);
        adapter = new CpMemorialDayAdapter(R.layout.item_cp_memorial_day, new ArrayList<>());
        listView.setAdapter(adapter);
        // presenter is assigned only through setPresenter, which the onResume request depends on.
        new CpPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadMemorialDay(cpId);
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
    public void showMemorialDay(CpMemorialDayResult result) {
        // A null result or null data leaves the previous content in place.
        if (result == null || result.getData() == null) {
            return;
        }
        CpMemorialDayResult.DataBean data = result.getData();
        meetingView.setText(StringUtils2.nullToEmpty(data.getMeeting_str()));
        // A null list clears earlier rows.
        adapter.setNewData(data.getList() == null ? new ArrayList<>() : data.getList());
        addButton.setText(data.getBotton_text());
        // The button shows only when botton_tag is non-empty, but its text is set either way.
        addButton.setVisibility(StringUtils2.isNotEmpty(data.getBotton_tag()) ? TextView.VISIBLE : TextView.GONE);
        // The listener is replaced on each load, so it opens the tag of the latest result.
        addButton.setOnClickListener(v -> ParseJsonData.parseTag(data.getBotton_tag(), this));
    }
}
