/*
 * Shows the task centre, a credit header above a list of tasks. onCreate takes the title from the
 * "title" extra, falling back to "任务中心", and registers TaskContentBinder for DailyBean rows in a
 * MultiTypeAdapter over a shared Items list. It then creates the presenter and requests the cached
 * list before the network list for the current user id. Both answers go through showTaskList,
 * which replaces all rows, so whichever answer arrives last stays on screen. Taps on rows and on
 * the header open their tag with NavigationHelper.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.contract.TaskListContract;
import com.obdario.me.contract.TaskListPresenterImpl;
import com.obdario.me.model.bean.TaskListNewBean;
import com.obdario.me.view.adapter.binder.TaskContentBinder;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 任务中心（obdario://task_center）：先显示缓存的任务列表，再向服务端取（getTaskList）。
 * 头部是金币信息（top_info），下面每行一个任务（TaskContentBinder），点击打开任务的链接。
 */
public class TaskListActivity extends BaseActivity implements TaskListContract.TaskListView {

    private TaskListContract.TaskListPresenter presenter;
    private View topLayout;
    private ImageView topImage;
    private ImageView creditIcon;
    private TextView creditNumber;
    private TextView creditDesc;
    /**
     * This same Items instance backs the adapter, so showTaskList changes it in place and then
     * notifies the adapter.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        titleView.getTv_title().setText(StringUtils2.isNotEmpty(title) ? title : "任务中心");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        topLayout = findViewById(R.id.layout_top);
        topImage = findViewById(R.id.iv_top_img);
        creditIcon = findViewById(R.id.iv_credit_icon);
        creditNumber = findViewById(R.id.tv_credit_number);
        creditDesc = findViewById(R.id.tv_credit_desc);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        TaskContentBinder binder = new TaskContentBinder();
        // The cast fixes the lambda to the binder's listener type with DailyBean data, so
        // data.getTag() is the tapped task's tag.
        binder.setOnItemClickListener((BaseBinder.ItemClickListener<TaskListNewBean.DailyBean>) (v, data) ->
                NavigationHelper.handleUrl(data.getTag(), TaskListActivity.this));
        adapter.register(TaskListNewBean.DailyBean.class, binder);
        recyclerView.setAdapter(adapter);

        // presenter is used right after this, so the construction is relied on to call
        // setPresenter.
        new TaskListPresenterImpl(this);
        presenter.loadCachedTaskList();
        presenter.loadTaskList(UserSession.getInstance().getUserId());
    }

    @Override
    public void setPresenter(TaskListContract.TaskListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTaskList(TaskListNewBean result) {
        // result itself is not null-checked here; showCachedTaskList checks it before calling in.
        if (result.getData() == null) {
            return;
        }
        TaskListNewBean.TopInfo top = result.getData().getTop_info();
        // The header becomes visible only when credit info is present and is never hidden again. A
        // later response without it keeps the earlier header and its click target.
        if (top != null && top.getCredit_info() != null) {
            TaskListNewBean.CreditInfo credit = top.getCredit_info();
            topLayout.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, (Object) top.getTop_img(), topImage, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, (Object) credit.getIcon(), creditIcon, 0);
            creditNumber.setText(StringUtils2.nullToEmpty(credit.getNumber()));
            creditDesc.setText(StringUtils2.nullToEmpty(credit.getDesc()));
            topLayout.setOnClickListener(v -> NavigationHelper.handleUrl(credit.getTag(), TaskListActivity.this));
        }
        // Rows are cleared even when the new task list is null, which leaves an empty list rather
        // than old tasks.
        items.clear();
        if (result.getData().getTask_list() != null) {
            items.addAll(result.getData().getTask_list());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCachedTaskList(TaskListNewBean result) {
        if (result != null) {
            showTaskList(result);
        }
    }

    @Override
    public void showTaskListError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
