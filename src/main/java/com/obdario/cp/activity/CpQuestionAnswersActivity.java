/*
 * Shows one question with the couple's answers. With KEY_CP_ANSWER_ID set in the intent, onResume
 * loads that answer via showSummaryPair; otherwise it loads the current question via showTabTip.
 * The change link calls presenter.showEditFailed. onQuestionAction drops the answer id and reloads
 * the current question, so later resumes stay on it. showQuestionAnswers refills the header, the
 * change link, the title-bar history button and the list.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpQuestionAnswersAdapter;
import com.obdario.cp.bean.CpQuestionAnswersBean;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * 甜蜜问答：今天的问题与两人的回答（回答的按钮去回答），可以换一题；右上按钮（历史问答）打开它的链接。
 * 带 KEY_CP_ANSWER_ID 打开时显示那一题。回到页面时重新加载。
 */
public class CpQuestionAnswersActivity extends CpBaseActivity implements CpContract.QuestionView {

    private CpContract.Presenter presenter;
    private String cpId;
    private String answerId;
    private TextView questionView, dayView, changeView, historyView;
    private CpQuestionAnswersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_question_answers, "甜蜜问答");
        cpId = getIntent().getStringExtra("cp_id");
        // answerId stays set only until onQuestionAction clears it.
        answerId = getIntent().getStringExtra("KEY_CP_ANSWER_ID");
        questionView = findViewById(R.id.question_tv);
        dayView = findViewById(R.id.time_tv);
        changeView = findViewById(R.id.change_tv);
        historyView = findViewById(R.id.tv_right);
        changeView.setOnClickListener(v -> presenter.showEditFailed(cpId));
        RecyclerView listView = findViewById(R.id.recycler_view);
        adapter = new CpQuestionAnswersAdapter(R.layout.item_cp_question_answers, new ArrayList<>());
        adapter.setOnItemChildClickListener((a, view, position) -> {
            CpQuestionAnswersBean bean = adapter.getItem(position);
            if (bean == null) {
                return;
            }
            // The answer button always opens botton_tag; any other child view opens the row's tag
            // only when it is non-empty.
            if (view.getId() == R.id.answer_bt_tv) {
                ParseJsonData.parseTag(bean.getBotton_tag(), this);
            } else if (StringUtils2.isNotEmpty(bean.getTag())) {
                ParseJsonData.parseTag(bean.getTag(), this);
            }
        });
        listView.setAdapter(adapter);
        new CpPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is chosen on every resume, so a screen opened for a specific answer keeps
        // showing it until onQuestionAction runs.
        if (StringUtils2.isNotEmpty(answerId)) {
            presenter.showSummaryPair(cpId, answerId);
        } else {
            presenter.showTabTip(cpId);
        }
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
    public void onQuestionAction(BaseBean result) {
        // Clearing the id first makes this load and every later one use showTabTip.
        answerId = null;
        presenter.showTabTip(cpId);
    }

    @Override
    public void showQuestionAnswers(CpQuestionAnswersResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpQuestionAnswersResult.DataBean data = result.getData();
        questionView.setText(StringUtils2.nullToEmpty(data.getQuestion()));
        dayView.setText(StringUtils2.nullToEmpty(data.getDaytime()));
        changeView.setText(data.getChange_questions());
        // The change link is hidden when change_questions is empty, but its text is set either
        // way.
        changeView.setVisibility(StringUtils2.isNotEmpty(data.getChange_questions()) ? TextView.VISIBLE : TextView.GONE);
        CpQuestionAnswersResult.RightButton right = data.getRight_button();
        // The history button is visible only when the right button has text. When right is null,
        // the button's old text and listener stay but it is hidden.
        historyView.setVisibility(right != null && StringUtils2.isNotEmpty(right.getText()) ? TextView.VISIBLE : TextView.GONE);
        if (right != null) {
            historyView.setText(right.getText());
            historyView.setOnClickListener(v -> ParseJsonData.parseTag(right.getTag(), this));
        }
        // A null answer list clears earlier rows.
        adapter.setNewData(data.getAnswer_list() == null ? new ArrayList<>() : data.getAnswer_list());
    }
}
