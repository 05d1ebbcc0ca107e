/*
 * Searches numbers by text and by filters. Until a result arrives the hot list from loadHotInit is
 * shown; a search, started from the button, a hot item or the intent's content extra, stores the
 * trimmed number in paramsData and asks for page 1, and showSearchResult hides the hot list, fills
 * the filter row once and replaces the results. Filter choices also go into paramsData and search
 * again with the stored number. Two presenter instances are kept, one for the hot list and one for
 * searching.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.asynctask.SuperSearchTask;
import com.obdario.me.contract.SuperNumContract;
import com.obdario.me.contract.SuperNumPresenterImpl;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.me.model.result.SuperSearchDataResult;
import com.obdario.me.view.adapter.SearchResultAdapter;
import com.obdario.me.view.adapter.SuperNumSearchHotAdapter;
import com.obdario.me.view.adapter.SuperNumSearchParamsAdapter;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 靓号搜索（obdario://super_num_search?search_num=）：未搜索时显示 getSuperNumHotInit 的热门号码（SuperNumSearchHotAdapter，点一个即搜它），
 * 搜索 searchSuperNum 的筛选项（SuperNumSearchParamsAdapter，选中即重搜）和结果（SearchResultAdapter，一行点开它的 tag）。
 */
public class SuperNumSearchResultActivity extends BaseActivity implements SuperNumContract.SearchView2, SuperNumContract.HotInitView {

    private static final int PAGE_SIZE = 20;

    private SuperNumContract.SuperNumPresenter presenter;
    /**
     * Presenter bound to this screen as the hot-list view; presenter is the one bound as the
     * search view.
     */
    private SuperNumContract.SuperNumPresenter hotPresenter;
    private EditText searchEt;
    private RecyclerView hotRv;
    private SuperNumSearchHotAdapter hotAdapter;
    private SuperNumSearchParamsAdapter paramsAdapter;
    private SearchResultAdapter resultAdapter;
    /**
     * The search number under SuperSearchTask.KEY_NUMBER plus the filter choices; each key keeps
     * only its last value.
     */
    private final HashMap<String, String> paramsData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_num_search_result);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("靓号搜索");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        searchEt = findViewById(R.id.search_et);
        findViewById(R.id.search_tv).setOnClickListener(v -> search(searchEt.getText().toString()));
        hotRv = findViewById(R.id.hot_rv);
        hotAdapter = new SuperNumSearchHotAdapter(R.layout.adapter_super_num_search_hot, new ArrayList<>());
        hotAdapter.bindToRecyclerView(hotRv);
        hotAdapter.setListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
                // Event 0 with a hot item puts its value in the box and searches it, as if typed.
                if (eventCode == 0 && event instanceof SuperNumHotInitResult.ListBean) {
                    String value = ((SuperNumHotInitResult.ListBean) event).getValue();
                    searchEt.setText(value);
                    search(value);
                }
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
            }
        });
        paramsAdapter = new SuperNumSearchParamsAdapter(R.layout.adapter_super_num_search_params, new ArrayList<>());
        paramsAdapter.bindToRecyclerView((RecyclerView) findViewById(R.id.params_rv));
        paramsAdapter.setListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
            }

            @Override
            public void onEventWithArgs(int eventCode, Object key, Object value, Object arg3) {
                // A filter choice searches again with every stored entry, including the last
                // searched number, even when no number has been searched yet.
                if (eventCode == 0) {
                    paramsData.put(String.valueOf(key), String.valueOf(value));
                    presenter.searchSuperNum(paramsData, 1, true, PAGE_SIZE);
                }
            }
        });
        resultAdapter = new SearchResultAdapter(R.layout.adapter_super_num_search_result, new ArrayList<>());
        resultAdapter.bindToRecyclerView((RecyclerView) findViewById(R.id.result_rv));
        resultAdapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                NavigationHelper.handleUrl(resultAdapter.getData().get(position).getTag(), this));
        // Order matters: both constructors store their presenter through setPresenter into the
        // same field, so the hot-list one is copied out before the second overwrites it.
        new SuperNumPresenterImpl((SuperNumContract.HotInitView) this);
        hotPresenter = presenter;
        new SuperNumPresenterImpl((SuperNumContract.SearchView2) this);
        hotPresenter.loadHotInit();
        // A number passed in the intent is searched right away, as if typed.
        String content = getIntent().getStringExtra("me_SUPER_NUM_SEARCH_CONTENT");
        if (StringUtils2.isNotEmpty(content)) {
            searchEt.setText(content);
            search(content);
        }
    }

    private void search(String number) {
        // Blank input is ignored and the previous results stay; otherwise the number is trimmed,
        // so " 888 " is sent as "888".
        if (StringUtils2.isBlank(number)) {
            return;
        }
        paramsData.put(SuperSearchTask.KEY_NUMBER, number.trim());
        presenter.searchSuperNum(paramsData, 1, true, PAGE_SIZE);
    }

    @Override
    public void setPresenter(SuperNumContract.SuperNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showHotInit(SuperNumHotInitResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(result.getData().getDefault_text())) {
            // The server hint replaces the box hint only when non-empty.
            searchEt.setHint(result.getData().getDefault_text());
        }
        if (result.getData().getHot_term() != null) {
            hotAdapter.setNewData(result.getData().getHot_term());
        }
    }

    @Override
    public void showSearchActionResult(BaseBean result) {
    }

    @Override
    public void showSearchResult(SuperSearchDataResult result, boolean refresh, int nextPage, int pageSize) {
        if (result == null || result.getData() == null) {
            return;
        }
        // The hot list is hidden on the first answer and is not shown again.
        hotRv.setVisibility(View.GONE);
        // Filters are taken only from the first answer that has them, so searching again keeps the
        // row the user chose in.
        if (result.getData().getSearch_term() != null && paramsAdapter.getData().isEmpty()) {
            paramsAdapter.setNewData(result.getData().getSearch_term());
        }
        // Results are replaced each time; a null list empties them.
        resultAdapter.setNewData(result.getData().getList() != null ? result.getData().getList() : new ArrayList<>());
    }

    @Override
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }
}
