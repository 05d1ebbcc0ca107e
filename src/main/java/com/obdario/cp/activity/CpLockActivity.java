/*
 * Lists the couple's locks through CpLockAdapter. Tapping a child view of a row opens
 * CpLockInfoDialog with that row's pop-up info, the loaded user info and the cp id. Loading goes
 * through presenter.showNoticeText(cpId), called once in onCreate and again from the dialog's
 * lock-success callback. showLockResult stores the latest result so that later dialogs get its
 * user info.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpLockAdapter;
import com.obdario.cp.bean.CpLockBean;
import com.obdario.cp.bean.CpLockDataBean;
import com.obdario.cp.bean.result.CpLockResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.dialog.CpLockInfoDialog;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

/**
 * 爱情锁：锁的列表，点开一把锁弹出它的详情与解锁（付款）弹窗；解锁成功后重新加载。
 */
public class CpLockActivity extends CpBaseActivity implements CpContract.LockView {

    private CpContract.Presenter presenter;
    private String cpId;
    private CpLockBean lockBean;
    private TextView subtitleView;
    private CpLockAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_lock, "爱情锁");
        cpId = getIntent().getStringExtra("cp_id");
        subtitleView = findViewById(R.id.tv_sub_title);
        RecyclerView listView = findViewById(R.id.recycler_view);
        adapter = new CpLockAdapter(new ArrayList<>());
        adapter.setOnItemChildClickListener((a, view, position) -> {
            CpLockDataBean item = adapter.getItem(position);
            // Rows without pop-up info do nothing when tapped.
            if (item == null || item.getPop_info() == null) {
                return;
            }
            CpLockInfoDialog dialog = new CpLockInfoDialog(this);
            // Before the first result arrives lockBean is null, so the dialog gets null user info.
            dialog.bindData(item.getPop_info(), lockBean == null ? null : lockBean.getUserinfo(), cpId);
            dialog.setLockSuccessListener(() -> presenter.showNoticeText(cpId));
            dialog.show();
        });
        listView.setAdapter(adapter);
        new CpPresenter(this);
        // presenter is assigned only in setPresenter, so this call needs that method to have been
        // invoked by this point.
        presenter.showNoticeText(cpId);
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
    public void showLockResult(CpLockResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        lockBean = result.getData();
        subtitleView.setText(StringUtils2.nullToEmpty(lockBean.getSubtitle_text()));
        // A null list clears the adapter rather than keeping rows from an earlier load.
        adapter.setNewData(lockBean.getList() == null ? new ArrayList<>() : lockBean.getList());
    }
}
