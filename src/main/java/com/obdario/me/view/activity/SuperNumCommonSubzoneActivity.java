/*
 * Lists numbers of one zone type with a row of filters above them. Each filter choice is stored in
 * paramsData and triggers load, which asks the presenter for the first page using the type and
 * every choice made so far; showSubZone then updates the title, subtitle and filters and replaces
 * the number list. Tapping a number opens its tag through NavigationHelper.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.contract.SuperNumContract;
import com.obdario.me.contract.SuperNumPresenterImpl;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.me.view.adapter.SuperNumSubzoneAdapter;
import com.obdario.me.view.adapter.SuperNumSubzoneParamsAdapter;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 靓号专区（obdario://super_num_list?type=）：getSuperNumSubZone 的筛选项（SuperNumSubzoneParamsAdapter，选中即按新条件重查）
 * 和号码（SuperNumSubzoneAdapter，一行点开它的 tag）。
 */
public class SuperNumCommonSubzoneActivity extends BaseActivity implements SuperNumContract.SubZoneView {

    /**
     * Page size of every load; load always asks for page 1.
     */
    private static final int PAGE_SIZE = 20;

    private SuperNumContract.SuperNumPresenter presenter;
    private CommonTitleView titleView;
    private TextView subtitleTv;
    private SuperNumSubzoneParamsAdapter paramsAdapter;
    private SuperNumSubzoneAdapter adapter;
    private String type;
    /**
     * Filter choices keyed by filter; a later choice for the same key replaces the earlier one,
     * and all choices are sent with each load.
     */
    private final HashMap<String, String> paramsData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_num_subzone);
        type = getIntent().getStringExtra("me_SUPER_NUM_SUBZONE_TYPE");
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("靓号专区");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        subtitleTv = findViewById(R.id.subtitle_tv);
        paramsAdapter = new SuperNumSubzoneParamsAdapter(R.layout.adapter_super_num_search_params, new ArrayList<>());
        paramsAdapter.bindToRecyclerView((RecyclerView) findViewById(R.id.params_rv));
        paramsAdapter.setListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
            }

            @Override
            public void onEventWithArgs(int eventCode, Object key, Object value, Object arg3) {
                // Only event 0 is a selection; key and value are stored as strings, so a null
                // turns into the text "null".
                if (eventCode == 0) {
                    paramsData.put(String.valueOf(key), String.valueOf(value));
                    load();
                }
            }
        });
        // Type "3" gets its own row layout; the adapter also receives the type itself.
        adapter = new SuperNumSubzoneAdapter("3".equals(type) ? R.layout.adapter_super_num_subzone_love : R.layout.adapter_super_num_subzone, new ArrayList<>());
        adapter.setType(type);
        adapter.bindToRecyclerView((RecyclerView) findViewById(R.id.recyclerView));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                NavigationHelper.handleUrl(adapter.getData().get(position).getTag(), this));
        new SuperNumPresenterImpl(this);
        load();
    }

    private void load() {
        // Always a refresh of page 1 with PAGE_SIZE and the current filters, so a filter change
        // starts the list over.
        presenter.loadSubZone(type, paramsData, 1, true, "", PAGE_SIZE, "");
    }

    @Override
    public void setPresenter(SuperNumContract.SuperNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSubZone(SuperNumSubZoneResult result, boolean refresh, int nextPage, int pageSize, HashMap<String, String> params) {
        if (result == null || result.getData() == null) {
            return;
        }
        SuperNumSubZoneResult.DataBean data = result.getData();
        // Title and subtitle change only when the answer carries non-empty text; the subtitle is
        // rendered as HTML and, once shown, stays visible.
        if (StringUtils2.isNotEmpty(data.getTitle())) {
            titleView.getTv_title().setText(data.getTitle());
        }
        if (StringUtils2.isNotEmpty(data.getSubtitle_text())) {
            subtitleTv.setVisibility(View.VISIBLE);
            subtitleTv.setText(Html.fromHtml(data.getSubtitle_text()));
        }
        // Filters are filled only from the first answer that has them, so later reloads do not
        // reset the row the user is choosing in.
        if (data.getSearch_term() != null && paramsAdapter.getData().isEmpty()) {
            paramsAdapter.setNewData(data.getSearch_term());
        }
        // Rows are replaced on every answer; a null list clears them.
        adapter.setNewData(data.getList() != null ? data.getList() : new ArrayList<>());
    }

    @Override
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }
}
