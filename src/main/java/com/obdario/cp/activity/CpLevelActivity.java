/*
 * Shows a couple's level screen: a header line, a grid of level values from one adapter, and
 * upgrade tasks from a second adapter. The task adapter is fed a flat list that mixes group names
 * with task beans. A CpActivityPresenter is constructed with this view in onCreate, while the
 * presenter field is set only through setPresenter. onResume requests the level info on every
 * return, and showCpLevelInfo rebuilds both lists from the response.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.binder.CpLevelTopBinder;
import com.obdario.cp.adapter.binder.CpTaskContentBinder;
import com.obdario.cp.adapter.binder.CpTaskTitleBinder;
import com.obdario.cp.bean.CpLevelBean;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * CP等级：当前等级与 CP 值、各项数值，以及升级任务（分组标题与任务，任务的按钮打开它的链接）；
 * 回到页面时重新加载。
 */
public class CpLevelActivity extends CpBaseActivity implements CpHomeContract.LevelView {

    private CpHomeContract.HomeView presenter;
    private String cpId;
    private TextView levelView, taskTitleView;
    private final MultiTypeAdapter valueAdapter = new MultiTypeAdapter();
    private final MultiTypeAdapter taskAdapter = new MultiTypeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_level, "CP等级");
        cpId = getIntent().getStringExtra("cp_id");
        levelView = findViewById(R.id.tv_level);
        taskTitleView = findViewById(R.id.title_tv);
        RecyclerView valueView = findViewById(R.id.value_rv);
        valueAdapter.register(CpLevelBean.DataBean.LevelBean.LevelValueListBean.class, new CpLevelTopBinder());
        valueView.setAdapter(valueAdapter);
        RecyclerView taskView = findViewById(R.id.recycler_view);
        // The task adapter picks its binder by item class: String rows become group titles and
        // ListBean rows become task rows. This is why showCpLevelInfo inserts group names as plain
        // strings.
        taskAdapter.register(String.class, new CpTaskTitleBinder());
        taskAdapter.register(CpLevelBean.DataBean.TaskBean.ListBeanX.ListBean.class, new CpTaskContentBinder());
        taskView.setAdapter(taskAdapter);
        new CpActivityPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate fetches the data again each time the screen
        // comes back to the foreground.
        presenter.requestLevelInfo(cpId);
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
    public void showCpLevelInfo(CpLevelBean responseVo) {
        CpLevelBean.DataBean data = responseVo.getData();
        if (data == null) {
            return;
        }
        CpLevelBean.DataBean.LevelBean level = data.getLevel();
        if (level != null && level.getLevel_info() != null) {
            // The header text is the level name, two spaces, then the value, for example "Lv3
            // 1200". It is left unchanged when level_info is missing.
            levelView.setText(StringUtils2.nullToEmpty(level.getLevel_info().getLevel_name()) + "  " + StringUtils2.nullToEmpty(level.getLevel_info().getValue()));
        }
        // A missing level or value list clears the grid with an empty list instead of keeping old
        // rows.
        valueAdapter.setItems(level == null || level.getLevel_value_list() == null ? new ArrayList<>() : level.getLevel_value_list());
        valueAdapter.notifyDataSetChanged();
        List<Object> tasks = new ArrayList<>();
        if (data.getTask() != null) {
            taskTitleView.setText(StringUtils2.nullToEmpty(data.getTask().getTitle()));
            // Flattens groups in order: group A with tasks t1, t2 and group B with none give ["A",
            // t1, t2, "B"]. A null name still adds an empty title row. A missing task section
            // leaves the list empty while the title text stays as it was.
            for (CpLevelBean.DataBean.TaskBean.ListBeanX group : data.getTask().getList() == null ? new ArrayList<CpLevelBean.DataBean.TaskBean.ListBeanX>() : data.getTask().getList()) {
                tasks.add(StringUtils2.nullToEmpty(group.getName()));
                if (group.getList() != null) {
                    tasks.addAll(group.getList());
                }
            }
        }
        taskAdapter.setItems(tasks);
        taskAdapter.notifyDataSetChanged();
    }
}
