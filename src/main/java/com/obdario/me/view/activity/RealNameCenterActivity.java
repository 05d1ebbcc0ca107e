/*
 * Lists the user's verification entries: onCreate sets up the title bar and an initially empty
 * adapter and asks the presenter for the entries of the user id in the intent, and
 * showRealNameCenter fills the list when the answer arrives.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.contract.ProfileContract;
import com.obdario.me.contract.ProfilePresenter;
import com.obdario.me.view.adapter.RealNameCenterAdapter;
import com.obdario.model.entity.RealNameCenterResult;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;

/**
 * 实名认证（obdario://verifycenter?userid=）：requestVerifyInfoList 返回的每项认证一行（RealNameCenterAdapter）。
 */
public class RealNameCenterActivity extends BaseActivity implements ProfileContract.RealNameView {

    private ProfileContract.Presenter presenter;
    private RealNameCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_center);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("实名认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new RealNameCenterAdapter(R.layout.item_real_name_center, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // setPresenter must have stored the presenter during this constructor, since the next line
        // uses it; an absent user id extra is sent as an empty string.
        new ProfilePresenter(this);
        presenter.loadRealNameCenter(StringUtils2.nullToEmpty(getIntent().getStringExtra("me_KEY_USER_ID")));
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRealNameCenter(RealNameCenterResult data) {
        // A null answer or null list keeps the current rows; otherwise the rows are replaced, not
        // appended.
        if (data != null && data.getData() != null) {
            adapter.setNewData(data.getData());
        }
    }

    @Override
    public void onError(ApiError error) {
        // Errors without a message show nothing.
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }
}
