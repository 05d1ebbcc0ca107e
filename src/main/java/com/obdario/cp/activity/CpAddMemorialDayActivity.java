/*
 * Edits one memorial day of a CP. A bean passed in the intent fills the form at once through bind,
 * and when it has an id the presenter also fetches the stored entry, which showMemorialDayDetails
 * binds again. Save sends the form through the presenter. Its reply reaches
 * onMemorialDetailAction, which shows any message and closes the page.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.bean.CpMemorialDayBean;
import com.obdario.cp.bean.result.CpMemorialDayDetailsResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.HashMap;

/**
 * 添加/编辑纪念日：名称、日期（yyyy-MM-dd）与是否提醒；带 id 打开时先取这条纪念日的详情。
 */
public class CpAddMemorialDayActivity extends CpBaseActivity implements CpContract.MemorialView {

    private CpContract.Presenter presenter;
    private String cpId;
    /**
     * Empty means a new entry; bind sets it from the bean, and save sends it as id.
     */
    private String memorialId = "";
    private EditText titleEdit;
    private EditText dayEdit;
    private CheckBox noticeCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_add_memorial_day, "纪念日");
        cpId = getIntent().getStringExtra("cp_id");
        titleEdit = findViewById(R.id.title_et);
        dayEdit = findViewById(R.id.day_et);
        noticeCheck = findViewById(R.id.notice_cb);
        // The fields are sent as typed, with no check here; cpId is null if the intent had no
        // cp_id.
        findViewById(R.id.save_tv).setOnClickListener(v -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("cp_id", cpId);
            params.put("id", memorialId);
            params.put("title", titleEdit.getText().toString());
            params.put("day", dayEdit.getText().toString());
            params.put("notice_status", noticeCheck.isChecked() ? "1" : "0");
            presenter.showExtraParams(params);
        });
        new CpPresenter(this);
        Object bean = getIntent().getSerializableExtra("KEY_CP_MEMORIAL_BEAN");
        // bind must run before the id test below, because it is what sets memorialId from the
        // bean.
        if (bean instanceof CpMemorialDayBean) {
            bind((CpMemorialDayBean) bean);
            if (StringUtils2.isNotEmpty(memorialId)) {
                presenter.loadMemorialDayDetails(memorialId);
            }
        }
    }

    private void bind(CpMemorialDayBean bean) {
        // A null id becomes empty, so no details fetch happens for it.
        memorialId = StringUtils2.nullToEmpty(bean.getId());
        titleEdit.setText(StringUtils2.nullToEmpty(bean.getTitle()));
        dayEdit.setText(StringUtils2.nullToEmpty(bean.getDay()));
        // Only "1" checks the box; null or any other value leaves it unchecked.
        noticeCheck.setChecked("1".equals(bean.getNotice_status()));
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
    public void showMemorialDayDetails(CpMemorialDayDetailsResult result) {
        if (result != null && result.getData() != null) {
            // Rebinding overwrites anything the user typed before the details arrived.
            bind(result.getData());
        }
    }

    @Override
    public void onMemorialDetailAction(BaseBean result) {
        if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtil.show(result.getContent());
        }
        // The page closes on every reply, with or without a message.
        finish();
    }
}
