/*
 * Lists past questions and answers from a single request: presenter.showRingBoxTip with the cp id
 * from the intent, page 1 and an empty string. It opens links raised by the adapter, which reports
 * clicks through an EventCallback whose first extra argument is treated as the link.
 * showQuestionHistory replaces the whole list with the returned data.
 */
package com.obdario.cp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpQuestionAnswersHistoryAdapter;
import com.obdario.cp.bean.result.CpQuestionHistoryResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

/**
 * 问答记录：答过的问题与两人的答案（getCpSweetQaList 的第一页），点答案或按钮打开它的链接。
 */
public class CpQuestionAnswersHistoryActivity extends CpBaseActivity implements CpContract.DailyPublishView {

    private CpContract.Presenter presenter;
    private CpQuestionAnswersHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_setting_list, "问答记录");
        RecyclerView listView = findViewById(R.id.recycler_view);
        adapter = new CpQuestionAnswersHistoryAdapter(R.layout.item_cp_question_history, new ArrayList<>());
        adapter.setListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
                // Only a non-empty first argument is opened; empty links do nothing.
                if (StringUtils2.isNotEmpty((String) arg1)) {
                    ParseJsonData.parseTag((String) arg1, CpQuestionAnswersHistoryActivity.this);
                }
            }
        });
        adapter.bindToRecyclerView(listView);
        new CpPresenter(this);
        // presenter is assigned only through setPresenter, so this call needs setPresenter to have
        // been called by now.
        presenter.showRingBoxTip(getIntent().getStringExtra("cp_id"), 1, "");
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
    public void showQuestionHistory(CpQuestionHistoryResult result, int page) {
        // The page argument is not read: each result replaces the list, and a null result or null
        // data keeps the current rows.
        if (result != null && result.getData() != null) {
            adapter.setNewData(result.getData());
        }
    }
}
