/*
 * Shows the unfold screen templates for one CP, loaded once through CpPresenter with the cp_id
 * extra. showUnfoldIntroduce fills the rule dialog, the optional title-bar button, the list title
 * and the list in one pass. Tapping a template opens its button's tag through
 * ParseJsonData.parseTag.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.cp.adapter.CpUnfoldScreenTemplateAdapter;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.dialog.CpUnfoldScreenRuleDialog;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

/**
 * CP开屏介绍：开屏模板（getCpUnfoldIndex），点模板打开它按钮的链接；右上角按钮打开它的链接，
 * 没有链接时弹出规则。
 */
public class CpUnfoldScreenIntroduceActivity extends CpBaseActivity implements CpContract.UnfoldIntroView {

    private CpContract.Presenter presenter;
    private TextView listTitleView;
    private CpUnfoldScreenTemplateAdapter adapter;
    private CpUnfoldScreenRuleDialog ruleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_unfold_screen_introduce, "CP开屏");
        listTitleView = findViewById(R.id.title_tv);
        RecyclerView listView = findViewById(R.id.recycler_view);
        adapter = new CpUnfoldScreenTemplateAdapter(R.layout.item_cp_unfold_screen_template, new ArrayList<>());
        adapter.setOnItemClickListener((a, view, position) -> {
            CpHomeOpenWindowBean item = adapter.getData().get(position);
            // Templates without a button, or whose button has an empty tag, ignore taps.
            if (item.getButton() != null && StringUtils2.isNotEmpty(item.getButton().getTag())) {
                ParseJsonData.parseTag(item.getButton().getTag(), this);
            }
        });
        adapter.bindToRecyclerView(listView);
        // Created before loading so that showUnfoldIntroduce can hand it the rule at once.
        ruleDialog = new CpUnfoldScreenRuleDialog(this);
        new CpPresenter(this);
        // setPresenter must have stored the presenter before this line runs.
        presenter.loadUnfoldIntroduce(getIntent().getStringExtra("cp_id"));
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
    public void showUnfoldIntroduce(CpUnfoldScreenIntroduceResult result) {
        // A null reply or null data leaves the page untouched.
        if (result == null || result.getData() == null) {
            return;
        }
        CpUnfoldScreenIntroduceResult.DataBean data = result.getData();
        ruleDialog.setData(data.getRule_desc());
        CpUnfoldScreenIntroduceResult.RightButtonBean right = data.getRight_button();
        // The right button is set up only when its text is non-empty; otherwise the title view
        // keeps whatever state its layout gives it.
        if (right != null && StringUtils2.isNotEmpty(right.getText())) {
            TextView rightView = ((CommonTitleView) findViewById(R.id.commonTitleView)).getTv_right();
            rightView.setText(right.getText());
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(v -> {
                // A tag takes priority; with no tag, the button shows the rule dialog that was
                // filled on this load.
                if (StringUtils2.isNotEmpty(right.getTag())) {
                    ParseJsonData.parseTag(right.getTag(), this);
                } else {
                    ruleDialog.showWithRule();
                }
            });
        }
        CpUnfoldScreenIntroduceResult.DataListBean list = data.getData_list();
        // A missing data_list gives an empty title and an empty list, replacing the rows from any
        // earlier load.
        listTitleView.setText(list == null ? "" : StringUtils2.nullToEmpty(list.getTitle()));
        // setNewData replaces the adapter's whole list rather than appending to it.
        adapter.setNewData(list == null || list.getList() == null ? new ArrayList<>() : list.getList());
    }
}
