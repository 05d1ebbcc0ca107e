/*
 * Shows a full-screen transparent operations menu for a service chat, built the same way as the
 * sort popup. setOperations refills the list the adapter wraps and offsets the RecyclerView below
 * an anchor. Tapping an item sends selection 0 with the item's key to the inherited callback and
 * dismisses. Tapping the surrounding parent only dismisses.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.adapter.ServiceOperationAdapter;
import com.obdario.chat.entity.ServiceMoreOperationBean;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天操作菜单弹窗
 */
public class ServiceOperationDialog extends BaseDialog {

    private RecyclerView operationList;

    /**
     * The adapter holds this same instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<ServiceMoreOperationBean> operations = new ArrayList<>();

    private ServiceOperationAdapter adapter;

    public ServiceOperationDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_service_operation, null);
        initViews();
    }

    private void initViews() {
        operationList = contentView.findViewById(R.id.rv_sort);
        View topView = contentView.findViewById(R.id.rl_parent);
        adapter = new ServiceOperationAdapter(operations);
        operationList.setLayoutManager(new LinearLayoutManager(context));
        operationList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Stale positions after a refill are ignored. The listener gets the key rather than
            // the position, so it cannot tell which row was tapped by index.
            if (position < operations.size()) {
                ServiceMoreOperationBean item = operations.get(position);
                if (callback != null) {
                    callback.onSelected(0, item.getKey());
                }
                dismiss();
            }
        });
        topView.setOnClickListener(view -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen sizing lets the parent catch outside taps and keeps the top margin relative
        // to the screen's top.
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
    }

    /**
     * The parameter shadows the field; the this. prefix targets the shared list. The argument must
     * not be null, and location[1] supplies the anchor's y.
     */
    public void setOperations(List<ServiceMoreOperationBean> operations, int[] location) {
        this.operations.clear();
        this.operations.addAll(operations);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        int top = location[1];
        if (operationList != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) operationList.getLayoutParams();
            layoutParams.topMargin = top + DensityUtils.dp2px(context, 3);
            operationList.setLayoutParams(layoutParams);
        }
    }
}
