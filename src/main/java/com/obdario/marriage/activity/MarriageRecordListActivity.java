/*
 * Shows the reply records for a listing. It requests page 1 with the scene from the intent and
 * shows the records through MarriageRecordBinder. showRecordList replaces the list for page 1 and
 * appends for later pages. It then updates an empty view with the server's empty_tips, visible
 * only while the list is empty. Errors are shown as a toast and leave the list unchanged.
 */
package com.obdario.marriage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.marriage.adapter.binder.MarriageRecordBinder;
import com.obdario.marriage.bean.MarriageRecordInfoBean;
import com.obdario.marriage.bean.MarriageRecordListBean;
import com.obdario.marriage.contract.MarriageContract;
import com.obdario.marriage.contract.MarriagePresenter;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 征婚的回复记录：scene 交给记录列表的请求；没有记录时显示服务端给的提示。
 */
public class MarriageRecordListActivity extends BaseObdaRioActivity implements MarriageContract.RecordListView {

    private MarriageContract.Presenter presenter;
    private String scene;
    private TextView emptyView;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Given to the adapter through setItems, so changing this list and calling
     * notifyDataSetChanged updates the screen.
     */
    private final List<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_record_list);
        scene = StringUtils2.nullToEmpty(getIntent().getStringExtra("scene"));
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(StringUtils2.nullToEmpty(getIntent().getStringExtra("title")));
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.empty_tv);
        RecyclerView listView = findViewById(R.id.recycler_view);
        adapter.register(MarriageRecordInfoBean.class, new MarriageRecordBinder());
        adapter.setItems(items);
        listView.setAdapter(adapter);
        new MarriagePresenter(this);
        // Only page 1 is requested here; the later-page handling in showRecordList depends on
        // other callers.
        presenter.loadMarriageList(1, scene, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void setPresenter(MarriageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRecordList(MarriageRecordListBean recordListBean, int pageno) {
        // A null response or null data changes neither the list nor the empty text.
        if (recordListBean == null || recordListBean.getData() == null) {
            return;
        }
        // Example: page 1 with 10 records shows 10; a following page 2 with 10 more shows 20.
        if (pageno == 1) {
            items.clear();
        }
        if (recordListBean.getData().getList() != null) {
            items.addAll(recordListBean.getData().getList());
        }
        adapter.notifyDataSetChanged();
        emptyView.setText(StringUtils2.nullToEmpty(recordListBean.getData().getEmpty_tips()));
        // Visibility depends on the whole list, not on the latest page alone, so an empty later
        // page does not show the empty text.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRecordError(ApiError apiError) {
        ToastUtil.show(apiError.getMessage());
    }
}
