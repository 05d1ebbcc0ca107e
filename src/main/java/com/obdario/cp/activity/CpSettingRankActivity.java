/*
 * Shows the CP's rank-list switches, loaded once through the presenter. The cp_id extra goes to
 * requestRankTags right after the CpActivityPresenter is built, so setPresenter must already have
 * stored it. Replies come back to refreshRankData, which replaces the whole list.
 */
package com.obdario.cp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.cp.adapter.binder.CpSettingRankBinder;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * CP榜单设置：各项榜单开关（getCpRanklistConfig）。
 */
public class CpSettingRankActivity extends CpBaseActivity implements CpHomeContract.RankView {

    private CpHomeContract.HomeView presenter;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_setting_list, "榜单设置");
        RecyclerView listView = findViewById(R.id.recycler_view);
        // No click listener is attached here, unlike the setting list that shares this layout.
        adapter.register(CpRankBean.DataBean.SetListBean.class, new CpSettingRankBinder());
        listView.setAdapter(adapter);
        new CpActivityPresenter(this);
        // Called only in onCreate, so the list is not fetched again when the screen resumes.
        presenter.requestRankTags(getIntent().getStringExtra("cp_id"));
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

    /**
     * Tag-list replies are ignored, because this screen draws only what refreshRankData receives.
     */
    @Override
    public void refreshTagList(CommonTagBean tagInfo, HashMap<String, String> map) {
    }

    @Override
    public void refreshRankData(CpRankBean cpRankBean) {
        CpRankBean.DataBean data = cpRankBean.getData();
        // Missing data or set_list becomes an empty list, which clears the earlier rows.
        adapter.setItems(data == null || data.getSet_list() == null ? new ArrayList<>() : data.getSet_list());
        adapter.notifyDataSetChanged();
    }
}
