/*
 * Shows the confirmation page for dissolving a CP relationship. It asks the presenter for the
 * relieve info, then fills the titles, the two nicknames, the meeting text and the achievement
 * list. It wires the cancel and confirm buttons from the button data in the reply. Confirm opens a
 * dialog; event 2 from that dialog sends the dissolve request. Its reply arrives in
 * initUnfoldScreenStatusData, which shows any message and closes the page.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.binder.CpDissolveBinder;
import com.obdario.cp.bean.CpRelieveBean;
import com.obdario.cp.bean.result.CpRelieveResult;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.dialog.CpDissolveDialog;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 解除CP关系：两人的资料、相识时间与一起获得的成就；确认按钮弹出解除确认，确认后解除并关闭页面。
 */
public class CpDissolveRelationshipActivity extends CpBaseActivity implements CpHomeContract.RelieveView {

    /**
     * Filled through setPresenter once the CpActivityPresenter has been constructed; every request
     * here depends on it.
     */
    private CpHomeContract.HomeView presenter;
    private String cpId;
    private TextView titleView, subTitleView, namesView, meetingView, cancelButton, confirmButton;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_dissolve_relationship, "解除CP");
        cpId = getIntent().getStringExtra("cp_id");
        titleView = findViewById(R.id.title_tv);
        subTitleView = findViewById(R.id.tv_sub_title);
        namesView = findViewById(R.id.tv_name);
        meetingView = findViewById(R.id.meeting_time_tv);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_sure);
        RecyclerView achView = findViewById(R.id.recycler_view);
        // Achievement items are registered to their binder before the adapter is attached, so the
        // first list can be rendered.
        adapter.register(CpRelieveBean.DataBean.AchListBean.class, new CpDissolveBinder());
        achView.setAdapter(adapter);
        new CpActivityPresenter(this);
        presenter.requestRelieveInfo(cpId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void refreshRelieveData(CpRelieveBean cpRelieveBean) {
        // cpRelieveBean itself is read without a check, so it must not be null; a null data block
        // leaves the page unchanged.
        CpRelieveBean.DataBean data = cpRelieveBean.getData();
        if (data == null) {
            return;
        }
        titleView.setText(StringUtils2.nullToEmpty(data.getTitle()));
        subTitleView.setText(StringUtils2.nullToEmpty(data.getSub_title()));
        // The names line is written only when both users are present; nicknames X and Y give "X ♥
        // Y".
        if (data.getUserinfo() != null && data.getUserinfo().getMy() != null && data.getUserinfo().getTo() != null) {
            namesView.setText(StringUtils2.nullToEmpty(data.getUserinfo().getMy().getNickname()) + " ♥ " + StringUtils2.nullToEmpty(data.getUserinfo().getTo().getNickname()));
        }
        meetingView.setText(StringUtils2.nullToEmpty(data.getMeeting_str()));
        // A null list becomes empty, so older achievements are cleared; setItems only swaps the
        // list, so the refresh call after it is what redraws it.
        adapter.setItems(data.getAch_list() == null ? new ArrayList<>() : data.getAch_list());
        adapter.notifyDataSetChanged();
        CpRelieveBean.DataBean.ButtonBean cancel = data.getCancel_button();
        // Without a cancel button entry the button keeps its layout text and gets no click action.
        if (cancel != null) {
            cancelButton.setText(cancel.getText());
            // The tag link, if any, is opened first, and the page closes either way.
            cancelButton.setOnClickListener(v -> {
                if (StringUtils2.isNotEmpty(cancel.getTag())) {
                    ParseJsonData.parseTag(cancel.getTag(), this);
                }
                finish();
            });
        }
        CpRelieveBean.DataBean.ButtonBean confirm = data.getConfirm_button();
        if (confirm != null) {
            confirmButton.setText(confirm.getText());
            // Dissolving happens only after the dialog sends event code 2; other codes and the
            // argument callback do nothing.
            confirmButton.setOnClickListener(v -> {
                CpDissolveDialog dialog = new CpDissolveDialog(this);
                dialog.setConfirmPop(confirm.getConfirm_pop());
                dialog.setCallback(new EventCallback() {
                    @Override
                    public void onEvent(int eventCode, Object event) {
                        if (eventCode == 2) {
                            presenter.requestRelieve(cpId, "");
                        }
                    }

                    @Override
                    public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
                    }
                });
                dialog.bindAndShow();
            });
        }
    }

    @Override
    public void initUnfoldScreenStatusData(CpRelieveResult cpRelieveResult) {
        // The page closes even when the result is null or carries no message.
        if (cpRelieveResult != null && StringUtils2.isNotEmpty(cpRelieveResult.getContent())) {
            ToastUtil.show(cpRelieveResult.getContent());
        }
        finish();
    }
}
