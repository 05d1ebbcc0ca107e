/*
 * Shows the super-number mall built from one index response. onCreate sets up the title bar, the
 * banner and two adapters bound to their RecyclerViews, and routes module clicks to
 * NavigationHelper with each item's tag. It then creates the presenter and asks it to load the
 * index with the intent's "KEY_DATA" extra. The presenter answers through showSuperNumIndex or
 * showError. showSuperNumIndex fills the title, the top-right button, the banner, the category
 * list and the module list, each only when the response carries it.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.contract.SuperNumContract;
import com.obdario.me.contract.SuperNumPresenterImpl;
import com.obdario.me.model.bean.SuperNumModuleBean;
import com.obdario.me.model.bean.SuperNumTextBean;
import com.obdario.me.model.result.SuperNumIndexResult;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.me.view.SuperNumBannerView;
import com.obdario.me.view.adapter.SuperNumModuleAdapter;
import com.obdario.me.view.adapter.SuperNumTypeAdapter;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 靓号商城（obdario://super_num_index）：getSuperNumIndex 的横幅（SuperNumBannerView）、分类（SuperNumTypeAdapter）
 * 和各模块的号码（SuperNumModuleAdapter）；号码、“更多”、输入框和右上角按钮走各自的 tag。
 */
public class SuperNumberMallActivity extends BaseActivity implements SuperNumContract.SuperNumIndexView {

    private SuperNumContract.SuperNumPresenter presenter;
    private CommonTitleView titleView;
    private SuperNumBannerView bannerView;
    private SuperNumTypeAdapter typeAdapter;
    private SuperNumModuleAdapter moduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_number_mall);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("靓号商城");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        bannerView = findViewById(R.id.banner_view);
        typeAdapter = new SuperNumTypeAdapter(R.layout.adapter_super_num_type, new ArrayList<>());
        typeAdapter.bindToRecyclerView((RecyclerView) findViewById(R.id.type_rv));
        moduleAdapter = new SuperNumModuleAdapter(R.layout.adapter_super_num_module, new ArrayList<>());
        moduleAdapter.bindToRecyclerView((RecyclerView) findViewById(R.id.module_rv));
        // Event code 0 with a SuperNumTextBean payload opens that bean's tag; any other code or
        // payload is ignored, and the multi-argument event does nothing.
        moduleAdapter.setListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
                if (eventCode == 0 && event instanceof SuperNumTextBean) {
                    NavigationHelper.handleUrl(((SuperNumTextBean) event).getTag(), SuperNumberMallActivity.this);
                }
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
            }
        });
        // The position indexes the module list, so bean is the module whose child was tapped. The
        // input box navigates only when that module has a text_input, and taps on any other child
        // do nothing.
        moduleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SuperNumModuleBean bean = moduleAdapter.getData().get(position);
            if (view.getId() == R.id.more_tv) {
                NavigationHelper.handleUrl(bean.getTag(), this);
            } else if (view.getId() == R.id.edit_layout && bean.getText_input() != null) {
                NavigationHelper.handleUrl(bean.getText_input().getTag(), this);
            }
        });
        // presenter is used on the next line and is assigned only in setPresenter, so this
        // construction is relied on to hand itself back through that method.
        new SuperNumPresenterImpl(this);
        presenter.loadSuperNumIndex(getIntent().getStringExtra("KEY_DATA"));
    }

    @Override
    public void setPresenter(SuperNumContract.SuperNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSuperNumIndex(SuperNumIndexResult result) {
        // A response without data leaves the screen as onCreate built it, with the default title
        // and empty lists.
        if (result == null || result.getData() == null) {
            return;
        }
        SuperNumIndexResult.DataBean data = result.getData();
        // Each part below changes only when present, so a missing title keeps "靓号商城" and a missing
        // list keeps the adapter's current rows.
        if (StringUtils2.isNotEmpty(data.getTitle())) {
            titleView.getTv_title().setText(data.getTitle());
        }
        SuperNumIndexResult.RightUpButtonBean button = data.getRight_up_button();
        if (button != null && StringUtils2.isNotEmpty(button.getText())) {
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText(button.getText());
            // The listener captures this response's button, so a later response with a button
            // replaces the target. A response without one leaves the old text and target in place.
            titleView.getTv_right().setOnClickListener(v -> NavigationHelper.handleUrl(button.getTag(), this));
        }
        // The banner is only ever made visible here; a later empty banner list does not hide it
        // again.
        if (data.getBanner_list() != null && data.getBanner_list().size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(data.getBanner_list());
        }
        if (data.getMenu_list() != null) {
            typeAdapter.setNewData(data.getMenu_list());
        }
        if (data.getData_list() != null) {
            moduleAdapter.setNewData(data.getData_list());
        }
    }

    /**
     * These are part of the view interface; this screen takes no action on them.
     */
    @Override
    public void showActionResult(BaseBean result) {
    }

    @Override
    public void showSubZoneForKey(String nameType, SuperNumSubZoneResult result, HashMap<String, String> paramsData) {
    }

    /**
     * Errors without a message give no feedback at all.
     */
    @Override
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }
}
