/*
 * Shows the couple's clock-in screen: both partners' clock-in day counts, the user's own clock-in
 * button, this month's date grid and the reward list. The presenter set through setPresenter does
 * the requests, and results come back through the MainView callbacks. load() asks for the page
 * data and the month's dates. Every clock-in result, whether from the button or from filling a
 * missed date through the dialog, ends in showClockIn, which shows the message and calls load()
 * again so the whole screen is refreshed.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpClockDateAdapter;
import com.obdario.cp.adapter.CpClockInRewordAdapter;
import com.obdario.cp.bean.CpClockDateBean;
import com.obdario.cp.bean.result.CpClockDateResult;
import com.obdario.cp.bean.result.CpClockInPageResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.dialog.CpFillClockDialog;
import com.obdario.cp.task.CpClockDateTask;
import com.obdario.cp.task.CpClockTask;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * CP打卡：两人的打卡天数、自己的打卡按钮、本月打卡日历（漏打的日期可补打）与连续打卡奖励。
 */
public class CpClockInActivity extends CpBaseActivity implements CpContract.MainView {

    /**
     * Assigned only in setPresenter; everything that calls into it assumes that call has already
     * happened.
     */
    private CpContract.Presenter presenter;
    private String cpId;
    /**
     * Current month, formatted once with CpClockDateTask.MONTH_PATTERN; it stays fixed for the
     * life of the screen and is both shown and sent with every date request.
     */
    private String month;
    private TextView myNameView, myDaysView, clockButton, toNameView, toDaysView, monthView;
    private CpClockDateAdapter dateAdapter;
    private CpClockInRewordAdapter rewordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_clock_in, "CP打卡");
        cpId = getIntent().getStringExtra("cp_id");
        // Default locale plus the current date: opening on any day of a month gives that month's
        // string, so the grid never moves to another month while the screen stays open.
        month = new SimpleDateFormat(CpClockDateTask.MONTH_PATTERN, Locale.getDefault()).format(new Date());
        myNameView = findViewById(R.id.my_name_tv);
        myDaysView = findViewById(R.id.my_days_tv);
        clockButton = findViewById(R.id.clock_tv);
        toNameView = findViewById(R.id.to_name_tv);
        toDaysView = findViewById(R.id.to_days_tv);
        monthView = findViewById(R.id.month_tv);
        monthView.setText(month);
        RecyclerView dateView = findViewById(R.id.date_rv);
        dateAdapter = new CpClockDateAdapter(R.layout.item_cp_clock_date, new ArrayList<>());
        dateAdapter.setShowToday(true);
        // Only dates that carry pop_info open the fill-in dialog; tapping any other date does
        // nothing.
        dateAdapter.setOnItemClickListener((adapter, view, position) -> {
            CpClockDateBean bean = dateAdapter.getItem(position);
            if (bean != null && bean.getPop_info() != null) {
                CpFillClockDialog dialog = new CpFillClockDialog(this);
                dialog.setDialogButton(bean.getPop_info());
                dialog.setCallback(new BaseDialog.DialogCallback() {
                    @Override
                    public void onSelected(int output) {
                    }

                    // Output 2 submits the fill-in, passing the dialog's object as text through
                    // String.valueOf, so a null object arrives as "null"; every other output is
                    // ignored.
                    @Override
                    public void onSelected(int output, Object object) {
                        if (output == 2) {
                            presenter.submitClockAction(String.valueOf(object));
                        }
                    }
                });
                dialog.bindAndShow();
            }
        });
        dateView.setAdapter(dateAdapter);
        RecyclerView rewordView = findViewById(R.id.reword_rv);
        rewordAdapter = new CpClockInRewordAdapter(new ArrayList<>());
        rewordView.setAdapter(rewordAdapter);
        // The clock button hands the CP id and CpClockTask.CLOCK_TYPE to the presenter; the reply
        // is handled in the clock callbacks below.
        clockButton.setOnClickListener(v -> presenter.showTagPair(cpId, CpClockTask.CLOCK_TYPE));
        // Must come before load(), which uses the presenter field that setPresenter fills.
        new CpPresenter(this);
        load();
    }

    /**
     * Two requests run on each load: one with the CP id alone and one with the CP id and the fixed
     * month for the date grid.
     */
    private void load() {
        presenter.showEmptyTip(cpId);
        presenter.loadClockDate(cpId, month);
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
    public void showClockInPage(CpClockInPageResult result) {
        // A missing result or data block leaves the screen as it was.
        if (result == null || result.getData() == null) {
            return;
        }
        CpClockInPageResult.DataBean data = result.getData();
        if (data.getUserinfo() != null && data.getUserinfo().getMy() != null) {
            CpClockInPageResult.UserBean my = data.getUserinfo().getMy();
            myNameView.setText(my.getNickname());
            myDaysView.setText(my.getClock_days_str());
            clockButton.setText(my.getClock_button_text());
            // Clock status "1" disables the button; any other value, including null, leaves it
            // tappable.
            clockButton.setEnabled(!"1".equals(my.getClock_status()));
        }
        if (data.getUserinfo() != null && data.getUserinfo().getTo() != null) {
            toNameView.setText(data.getUserinfo().getTo().getNickname());
            toDaysView.setText(data.getUserinfo().getTo().getClock_days_str());
        }
        // A null reward list keeps the previous rewards on screen rather than clearing them.
        if (data.getReward_info() != null && data.getReward_info().getList() != null) {
            rewordAdapter.setNewData(data.getReward_info().getList());
        }
    }

    @Override
    public void showClockIn(BaseBean result) {
        // Shows the server message only when there is one, but reloads in every case so day
        // counts, button state and the grid catch up.
        if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtil.show(result.getContent());
        }
        load();
    }

    /**
     * A saved clock-in and an updated one are treated the same way.
     */
    @Override
    public void onClockSaved(BaseBean result) {
        showClockIn(result);
    }

    @Override
    public void onClockUpdated(BaseBean result) {
        showClockIn(result);
    }

    @Override
    public void showClockDate(CpClockDateResult result, String param) {
        if (result != null && result.getData() != null && result.getData().getDate_list() != null) {
            dateAdapter.setNewData(result.getData().getDate_list());
        }
    }

    @Override
    public void showClockRemind(CpRemindClockResult result) {
    }
}
