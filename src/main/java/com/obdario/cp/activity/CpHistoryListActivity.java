/*
 * Lists CP history records without a presenter: the tasks run directly, and their success results
 * go to initData. Mode "2" loads through CpHistoryListTask and any other mode through
 * CpHistoryPageTask, both with the same arguments. Child clicks open the record's links, or delete
 * the record with a CpSingleParamRequestTask and then call load() again. Failures from every task
 * go through the shared Callback to a toast.
 */
package com.obdario.cp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpHistoryAdapter;
import com.obdario.cp.bean.CpHistoryBean;
import com.obdario.cp.bean.result.CpHistoryListResult;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.task.CpHistoryListTask;
import com.obdario.cp.task.CpHistoryPageTask;
import com.obdario.cp.task.CpSingleParamRequestTask;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * CP 记录：KEY_CP_HISTORY_TYPE 为 "2" 时是解除记录，否则是邀请记录；一条记录的按钮与头像打开各自的链接，
 * 删除后重新加载。
 */
public class CpHistoryListActivity extends CpBaseActivity implements CpHomeContract.HistoryView {

    /**
     * Read once from the intent; null becomes "", which selects the invite records.
     */
    private String mode;
    private String userId;
    private CpHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_CP_HISTORY_TYPE"));
        userId = StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_CP_HISTORY_USERID"));
        setContentView(R.layout.activity_cp_history_list, "2".equals(mode) ? "解除记录" : "邀请记录");
        RecyclerView listView = findViewById(R.id.recycler_view);
        adapter = new CpHistoryAdapter(R.layout.item_cp_history, new ArrayList<>());
        // The clicked view's id picks the action: the button opens the record tag, the two avatars
        // open the from and to tags, and the delete icon removes the record.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            CpHistoryBean bean = adapter.getItem(position);
            if (bean == null) {
                return;
            }
            if (view.getId() == R.id.bt_tv) {
                ParseJsonData.parseTag(bean.getTag(), this);
            } else if (view.getId() == R.id.me_avatar_iv) {
                ParseJsonData.parseTag(bean.getFrom_tag(), this);
            } else if (view.getId() == R.id.user_avatar_iv) {
                ParseJsonData.parseTag(bean.getTo_tag(), this);
            } else if (view.getId() == R.id.delete_iv) {
                new CpSingleParamRequestTask(new Callback<BaseBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(BaseBean result) {
                        // Reloads the whole list from page "1" after a delete instead of removing
                        // the row locally.
                        load();
                    }
                }, bean.getId()).execute();
            }
        });
        listView.setAdapter(adapter);
        load();
    }

    /**
     * Both branches request page "1" with an empty first argument and the user id from the intent,
     * and pass 1 to initData, which does not use it.
     */
    private void load() {
        if ("2".equals(mode)) {
            new CpHistoryListTask(new Callback<CpHistoryListResult>() {
                @Override
                public void doAfterAscTaskSuccess(CpHistoryListResult result) {
                    initData(result, 1);
                }
            }, "", userId, "1").execute();
        } else {
            new CpHistoryPageTask(new Callback<CpHistoryListResult>() {
                @Override
                public void doAfterAscTaskSuccess(CpHistoryListResult result) {
                    initData(result, 1);
                }
            }, "", userId, "1").execute();
        }
    }

    /** 请求失败时提示 */
    private abstract class Callback<T> implements AsyncTaskCallback<T> {
        @Override
        public void dobeforeAscTask() {
        }

        @Override
        public void doAfterAscTaskError(ApiError error) {
            showFail(error.getMessage());
        }
    }

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
    }

    @Override
    public void initData(CpHistoryListResult cpHistoryBean, int dateForFilterData) {
        // A null result or list keeps whatever rows are already shown.
        if (cpHistoryBean != null && cpHistoryBean.getData() != null && cpHistoryBean.getData().getList() != null) {
            adapter.setNewData(cpHistoryBean.getData().getList());
        }
    }

    @Override
    public void showFail(String desc) {
        ToastUtil.show(desc);
    }
}
