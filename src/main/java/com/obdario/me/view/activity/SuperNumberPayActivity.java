/*
 * Lets the user buy a super number for a chosen duration. onCreate reads the number id from the
 * "KEY_ID" extra, builds the title bar and the option list, and asks the presenter for the pay
 * data. showPayData then fills in the number, list title, options, button text and bottom tips.
 * The option whose is_default is "1" counts as selected: tapping a row moves that mark, and the
 * pay button sends the selected option's month to payForSuperNum. showPayResult hands the returned
 * tag to NavigationHelper.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.contract.SuperNumContract;
import com.obdario.me.contract.SuperNumPresenterImpl;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;
import com.obdario.me.model.result.SuperNumberPayResult;
import com.obdario.me.view.adapter.SuperNumPayListAdapter;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;

/**
 * 购买靓号（obdario://super_num_pay?id=）：paySuperNumber 给出的靓号和可选时长（SuperNumPayListAdapter，点一项选中），
 * 点购买按选中的一项 paySuperName，结果的 tag 交给 NavigationHelper。
 */
public class SuperNumberPayActivity extends BaseActivity implements SuperNumContract.PayView {

    private SuperNumContract.SuperNumPresenter presenter;
    private CommonTitleView titleView;
    private TextView numberTv;
    private TextView listTitleTv;
    private TextView payBt;
    private TextView bottomTipsTv;
    private SuperNumPayListAdapter adapter;
    /**
     * This is null when the extra is absent, and it is passed unchanged to both loadPayData and
     * payForSuperNum.
     */
    private String numberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_number_pay);
        numberId = getIntent().getStringExtra("KEY_ID");
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("购买靓号");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        numberTv = findViewById(R.id.number_tv);
        listTitleTv = findViewById(R.id.list_title_tv);
        payBt = findViewById(R.id.pay_bt);
        bottomTipsTv = findViewById(R.id.bottom_tips_tv);
        adapter = new SuperNumPayListAdapter(new ArrayList<>());
        adapter.bindToRecyclerView((RecyclerView) findViewById(R.id.pay_rv));
        // Rewrites every option so only the tapped position holds "1"; tapping position 2 of four
        // gives 0,0,1,0. The full refresh redraws all rows because the previous mark may be on any
        // of them.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setIs_default(i == position ? "1" : "0");
            }
            adapter.notifyDataSetChanged();
        });
        payBt.setOnClickListener(v -> {
            SuperNumberPayResult.PayList selected = null;
            // The loop has no break, so if the data marks several options "1", the last one wins.
            // If none is marked, nothing is sent.
            for (SuperNumberPayResult.PayList item : adapter.getData()) {
                if ("1".equals(item.getIs_default())) {
                    selected = item;
                }
            }
            // Without a selection or a logged-in user, the tap is ignored silently.
            if (selected == null || ApplicationBase.userLoginInfo == null) {
                return;
            }
            // Only the number id, user id, token and selected month carry values; the other
            // arguments go out as empty strings.
            presenter.payForSuperNum(numberId, ApplicationBase.userLoginInfo.getUserid(), ApplicationBase.userLoginInfo.getToken(),
                    "", "", "", selected.getMonth(), "");
        });
        // The presenter used on the next line is set through setPresenter during this
        // construction.
        new SuperNumPresenterImpl(this);
        presenter.loadPayData(numberId);
    }

    @Override
    public void setPresenter(SuperNumContract.SuperNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPayData(SuperNumberPayDataBean result) {
        if (result == null || result.getData() == null) {
            return;
        }
        SuperNumberPayResult data = result.getData();
        if (StringUtils2.isNotEmpty(data.getPage_title())) {
            titleView.getTv_title().setText(data.getPage_title());
        }
        SuperNumberPayResult.NumberInfo info = data.getNumber_info();
        if (info != null) {
            // Title and number are joined and parsed as HTML, so markup in either part is
            // rendered; a null part adds nothing.
            numberTv.setText(Html.fromHtml(StringUtils2.nullToEmpty(info.getNew_username_title()) + StringUtils2.nullToEmpty(info.getNew_username())));
        }
        // Unlike the other fields, the list title is always overwritten, with an empty string when
        // it is missing.
        listTitleTv.setText(StringUtils2.nullToEmpty(data.getList_title()));
        if (data.getPay_list() != null) {
            adapter.setNewData(data.getPay_list());
        }
        if (StringUtils2.isNotEmpty(data.getPay_button())) {
            payBt.setText(data.getPay_button());
        }
        // The tips view is only ever shown here, never hidden again.
        if (StringUtils2.isNotEmpty(data.getPay_bottom_tips())) {
            bottomTipsTv.setVisibility(View.VISIBLE);
            bottomTipsTv.setText(Html.fromHtml(data.getPay_bottom_tips()));
        }
    }

    @Override
    public void showPayResult(SuperNumberDoPayBean result) {
        if (result != null && result.getData() != null) {
            NavigationHelper.handleUrl(result.getData().getTag(), this);
        }
    }

    @Override
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }
}
