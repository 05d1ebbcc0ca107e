/*
 * Lets the user edit the text of one CP unfold screen and submit it. onCreate builds the page in
 * code, reads the INTENT_CFG extra as params and asks the presenter to load with it.
 * showUnfoldEdit fills the fields, keeps the record id and shows the tip when one is given. submit
 * sends the id and the content, and onUnfoldEditSaved shows the reply message and closes the page
 * on errno 0.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.utils.CpIntentKeys;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.HashMap;

/**
 * 编辑 CP 开屏（obdario://cp_unfold_screen_edit?...，参数原样放在 KEY_INTENT_CFG）：
 * 显示署名与提示，输入开屏文字后提交。署名上方的提示在布局完成后按署名的位置摆放（UnfoldScreenEditLayoutTask）。
 */
public class CpUnfoldScreenEditActivity extends BaseObdaRioActivity implements CpContract.UnfoldEditView {

    TextView nameView;
    TextView nameTipsView;
    private EditText contentEdit;
    private CpContract.Presenter presenter;
    private String params = "";
    private String unfoldId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes empty text, so loadUnfoldEdit never gets null.
        params = StringUtils2.nullToEmpty(getIntent().getStringExtra(CpIntentKeys.INTENT_CFG));
        RelativeLayout root = new RelativeLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CommonTitleView titleView = new CommonTitleView(this);
        column.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("编辑开屏");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("提交");
        titleView.getTv_right().setOnClickListener(v -> submit());
        contentEdit = new EditText(this);
        column.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameView = new TextView(this);
        nameView.setPadding(36, 24, 36, 24);
        column.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameTipsView = new TextView(this);
        nameTipsView.setVisibility(View.GONE);
        // The tip sits on the RelativeLayout root rather than in the column, so it can be placed
        // over other views without taking up a row; it stays hidden until a tip arrives.
        root.addView(nameTipsView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        new CpPresenter(this);
        // setPresenter must have stored the presenter by this point, because this call uses it
        // right after the presenter is built.
        presenter.loadUnfoldEdit(params);
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUnfoldEdit(CpUnfoldScreenEditResult result) {
        // With no data the fields stay empty and unfoldId stays "", and that is the id a later
        // submit would send.
        if (result == null || result.getData() == null) {
            return;
        }
        CpUnfoldScreenEditResult.DataBean data = result.getData();
        unfoldId = StringUtils2.nullToEmpty(data.getId());
        contentEdit.setText(StringUtils2.nullToEmpty(data.getContent_text()));
        nameView.setText(StringUtils2.nullToEmpty(data.getSign_text()));
        if (StringUtils2.isNotEmpty(data.getTips_msg())) {
            nameTipsView.setText(data.getTips_msg());
            // Posting defers the task until queued layout work has run, so the name view's
            // position is known when the tip is placed; without a tip the tip view stays GONE.
            nameView.post(new UnfoldScreenEditLayoutTask(this));
        }
    }

    private void submit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", unfoldId);
        // The content is sent exactly as typed, possibly empty, and nothing here checks it.
        map.put("content", contentEdit.getText().toString());
        presenter.showParams(map);
    }

    @Override
    public void onUnfoldEditSaved(BaseBean result) {
        // The message is shown on success and on failure alike; only errno 0 closes the page, so a
        // rejected edit stays open for another try.
        if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtil.show(result.getContent());
        }
        if (result != null && result.getErrno() == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the field is set only through setPresenter.
        if (presenter != null) {
            presenter.releaseViews();
        }
    }
}
