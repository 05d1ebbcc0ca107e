/*
 * Lists service-chat settings from the presenter as checkbox rows. Each toggle saves just that key
 * as "1" or "0". The row's status is updated before the save is sent. If the save fails, every
 * item whose key was in the request is flipped back and the list is redrawn; a successful save
 * needs no further change.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.adapter.ServiceChatSettingAdapter;
import com.obdario.chat.data.ServiceChatSettingBean;
import com.obdario.chat.data.bean.ServiceChatSettingResult;
import com.obdario.chat.presenter.ServiceSettingContract;
import com.obdario.chat.presenter.ServiceSettingPresenterImpl;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专属客服设置：列出各个设置项和开关，切换开关即保存（key → "1"/"0"），保存失败时开关恢复原状。
 */
public class ServiceChatSettingActivity extends BaseActivity implements ServiceSettingContract.ServiceSettingView {
    private ServiceSettingContract.ServiceSettingPresenter presenter;
    private ServiceChatSettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceChatSettingAdapter(R.layout.item_service_chat_setting, new ArrayList<ServiceChatSettingBean>());
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.cb_check) {
                // The item is read from the checkbox's tag rather than by position, so the adapter
                // must tag each checkbox with its bean.
                ServiceChatSettingBean item = (ServiceChatSettingBean) view.getTag();
                // The click has already toggled the box, so isChecked is the new state.
                String status = ((CheckBox) view).isChecked() ? "1" : "0";
                // The status is updated optimistically. showSaveError undoes it if the request
                // fails.
                item.setStatus(status);
                HashMap<String, String> params = new HashMap<>();
                // Each request carries only the toggled key, so a failure can be traced back to
                // that item alone.
                params.put(item.getKey(), status);
                presenter.saveServiceSettings(params);
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // The presenter is assigned through setPresenter inside this constructor, so
        // loadServiceSettings below can use it.
        new ServiceSettingPresenterImpl(this);
        presenter.loadServiceSettings();
    }

    @Override
    public void setPresenter(ServiceSettingContract.ServiceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showServiceSettings(ServiceChatSettingResult result) {
        // Clearing first means a null result or one without data leaves an empty list.
        adapter.getData().clear();
        if (result != null && result.getData() != null) {
            adapter.getData().addAll(result.getData());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSaveResult(CommonTagBean result) {
    }

    @Override
    public void showSaveError(ApiError error, HashMap<String, String> params) {
        // Each item whose key was sent gets the opposite of the sent value. For example, a failed
        // save of "1" sets the item back to "0"; items not in the request are left alone.
        for (ServiceChatSettingBean item : adapter.getData()) {
            String status = params.get(item.getKey());
            if (status != null) {
                item.setStatus("1".equals(status) ? "0" : "1");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
