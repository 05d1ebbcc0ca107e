/*
 * Loads one list of real-time entries, selected by the type and scene intent extras, and shows it
 * grouped by date in a ListView. The activity owns the backing list, and the adapter wraps that
 * same instance, so showRealTime refills it in place and notifies the adapter. The presenter is
 * handed back through setPresenter while its constructor runs.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.RealTimeAdapter;
import com.obdario.view.contract.RealTimeContract;
import com.obdario.view.contract.RealTimePresenterImpl;
import com.obdario.view.model.bean.RealTimeBean;
import com.obdario.view.model.bean.RealTimeListBean;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;

/**
 * 实时动态（obdario://real_time_info_list?title=&scene=&type=）：按链接的 type、scene 取动态（getNewsList），
 * 每个日期一组（RealTimeAdapter）。
 */
public class RealTimeInfoListActivity extends BaseActivity implements RealTimeContract.RealTimeView {

    private RealTimeContract.Presenter presenter;
    /**
     * This list is shared with the adapter. It must be cleared and refilled, never reassigned, or
     * the adapter keeps showing the old instance.
     */
    private final ArrayList<RealTimeListBean> list = new ArrayList<>();
    private RealTimeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_info_list);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // A missing title extra becomes an empty title.
        titleView.getTv_title().setText(StringUtils2.nullToEmpty(getIntent().getStringExtra("title")));
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.list_view);
        adapter = new RealTimeAdapter(this, list);
        listView.setAdapter(adapter);
        new RealTimePresenterImpl(this);
        // Missing type or scene extras are sent as empty strings. The last three arguments are
        // always empty here.
        presenter.loadRealTime(StringUtils2.nullToEmpty(getIntent().getStringExtra("type")),
                StringUtils2.nullToEmpty(getIntent().getStringExtra("scene")), "", "", "");
    }

    @Override
    public void setPresenter(RealTimeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRealTime(RealTimeBean result) {
        // Clearing first makes each result replace the previous one. A result with null data or a
        // null list leaves the screen empty.
        list.clear();
        if (result.getData() != null && result.getData().getList() != null) {
            list.addAll(result.getData().getList());
        }
        // A notification is needed because the list was changed directly, behind the adapter's
        // back.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base teardown, so it no longer calls back into this
        // view.
        presenter.detach();
    }
}
