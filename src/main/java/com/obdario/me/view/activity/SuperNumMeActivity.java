/*
 * Shows the user's numbers one per row. onCreate binds an empty adapter, registers the use-button
 * handler and asks the presenter for page 1; showMySuperNum then puts the server title and rows in
 * place.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.contract.SuperNumContract;
import com.obdario.me.contract.SuperNumPresenterImpl;
import com.obdario.me.model.bean.MySuperNumBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.view.adapter.SuperNumMeAdapter;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * 我的靓号（obdario://super_num_myself）：getMySuperNum 返回的靓号一行一个（SuperNumMeAdapter），“使用”按钮走它的 toast 或 tag。
 */
public class SuperNumMeActivity extends BaseActivity implements SuperNumContract.MySuperNumView {

    private SuperNumContract.SuperNumPresenter presenter;
    private CommonTitleView titleView;
    private SuperNumMeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_num_me);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的靓号");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new SuperNumMeAdapter(R.layout.adapter_props_super_num_me, new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        // Child clicks are filtered to the use button; a non-empty toast text takes precedence,
        // and the button tag is then not opened.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            MySuperNumBean bean = adapter.getData().get(position);
            if (view.getId() == R.id.use_bt) {
                if (StringUtils2.isNotEmpty(bean.getToast())) {
                    showToast(bean.getToast());
                } else {
                    NavigationHelper.handleUrl(bean.getButton_tag(), this);
                }
            }
        });
        // The presenter is stored through setPresenter from this constructor, before page 1 is
        // requested on the next line.
        new SuperNumPresenterImpl(this);
        presenter.loadMySuperNum(1);
    }

    @Override
    public void setPresenter(SuperNumContract.SuperNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMySuperNum(MySuperNumResult result, int nextPage) {
        // A null answer or null data changes nothing.
        if (result == null || result.getData() == null) {
            return;
        }
        // The fixed title stays unless the answer carries a non-empty one.
        if (StringUtils2.isNotEmpty(result.getData().getTitle())) {
            titleView.getTv_title().setText(result.getData().getTitle());
        }
        // A null list keeps the current rows; otherwise they are replaced rather than appended.
        if (result.getData().getList() != null) {
            adapter.setNewData(result.getData().getList());
        }
    }

    @Override
    public void showRemoveResult(BaseBean result) {
    }

    @Override
    public void showError(ApiError error) {
        // Errors without a message show nothing.
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }
}
