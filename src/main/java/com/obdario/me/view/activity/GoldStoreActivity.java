/*
 * Shows the gold store from a layout: a title bar, a GoldStoreTopView header and a RecyclerView
 * backed by GoldStoreAdapter. onCreate builds GoldStorePresenter with this view and then calls
 * loadGoldStore, which relies on the presenter having handed itself back through setPresenter
 * during construction. The response arrives in showGoldStore, which fills the title, header and
 * list, or in showError, which shows the message as a toast.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.contract.GoldStoreContract;
import com.obdario.me.contract.GoldStorePresenter;
import com.obdario.me.model.bean.GoldStoreBean;
import com.obdario.me.view.adapter.GoldStoreAdapter;
import com.obdario.me.view.view.GoldStoreTopView;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;

/**
 * 金币商城（obdario://gold_store）：头部 GoldStoreTopView 显示金币数与明细入口，下面每个入口一张图（GoldStoreAdapter）。
 */
public class GoldStoreActivity extends BaseActivity implements GoldStoreContract.View2 {

    private GoldStoreContract.Presenter presenter;
    private CommonTitleView titleView;
    private GoldStoreTopView topView;
    private GoldStoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_store);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        topView = findViewById(R.id.gold_store_top);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Starts empty; showGoldStore later replaces the contents with the server list through
        // setNewData.
        adapter = new GoldStoreAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The new instance is not stored here; the field is filled only by setPresenter, and the
        // next line depends on that.
        new GoldStorePresenter(this);
        presenter.loadGoldStore();
    }

    @Override
    public void setPresenter(GoldStoreContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGoldStore(GoldStoreBean data) {
        // A response without a data body changes nothing, so the title stays blank and the list
        // stays empty.
        if (data.getData() == null) {
            return;
        }
        titleView.getTv_title().setText(StringUtils2.nullToEmpty(data.getData().getTitle()));
        topView.bindData(data.getData());
        adapter.setNewData(data.getData().getList());
    }

    @Override
    public void showError(ApiError error) {
        // A null error or an empty message is dropped without a toast.
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter to let go of this view when the activity is torn down.
        presenter.detachView();
    }
}
