/*
 * Lets the user answer a CP question. The link parameters are kept and passed to the presenter on
 * start and again after every submit. Each reply reaches showAnswersDetails, which stores the
 * details and refills the question, the user's own answer and the partner's answer. Submit sends
 * the answer through the presenter and is ignored until details have arrived.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.bean.result.CpAnswersDetailsResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.HashMap;

/**
 * 甜蜜问答的回答页：KEY_INTENT_CFG 为链接的参数（cp_id、question_id），KEY_CP_QUESTION 为问题。
 * 显示问题、自己的回答与对方的回答；提交后重新取详情。
 */
public class CpAnswersActivity extends CpBaseActivity implements CpContract.AnswersView {

    private CpContract.Presenter presenter;
    /**
     * Kept so the same request can be repeated in onAnswerAction.
     */
    private String params;
    /**
     * Null until the first reply; submit needs it because cp_id and question_id are taken from it,
     * not from the link.
     */
    private CpAnswersDetailsResult.DataBean details;
    private TextView questionView;
    private EditText answerEdit;
    private TextView toAnswerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_answers, "甜蜜问答");
        params = StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_INTENT_CFG"));
        questionView = findViewById(R.id.question_tv);
        answerEdit = findViewById(R.id.answer_et);
        toAnswerView = findViewById(R.id.to_answer_tv);
        // Shown from the intent until the server's question replaces it.
        questionView.setText(StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_CP_QUESTION")));
        findViewById(R.id.submit_tv).setOnClickListener(v -> {
            if (details == null) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("cp_id", details.getCp_id());
            map.put("question_id", details.getQuestion_id());
            map.put("content", answerEdit.getText().toString());
            presenter.showHeaderParams(map);
        });
        new CpPresenter(this);
        presenter.showPageTitle(params);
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
    public void showAnswersDetails(CpAnswersDetailsResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        details = result.getData();
        questionView.setText(details.getQuestion());
        // The server's default text is only a hint; the field gets the user's saved answer, or
        // empty when there is none.
        answerEdit.setHint(details.getDefault_text());
        answerEdit.setText(StringUtils2.nullToEmpty(details.getContentX()));
        // Written as "nickname：answer"; without partner info the line keeps its earlier text.
        if (details.getTo_info() != null) {
            toAnswerView.setText(StringUtils2.nullToEmpty(details.getTo_info().getNickname()) + "：" + StringUtils2.nullToEmpty(details.getTo_info().getContentX()));
        }
    }

    @Override
    public void onAnswerAction(BaseBean result) {
        // Reloading after a submit replaces the field with the stored answer.
        presenter.showPageTitle(params);
    }
}
