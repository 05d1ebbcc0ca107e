/*
 * Shows a full-screen transparent popup that lists sort options in a RecyclerView placed just
 * below an anchor. setSortData refills the list the adapter was built on and pushes the
 * RecyclerView down by the anchor's y position. Tapping an item reports it to the
 * SortClickListener and dismisses. Tapping the surrounding parent only dismisses.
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
import com.obdario.chat.adapter.RecentSortPopupAdapter;
import com.obdario.chat.listener.SortClickListener;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近列表下拉分类弹窗
 */
public class RecentSortPopupDialog extends BaseDialog {

    private View rootView;

    private RecyclerView sortRecycler;

    /**
     * The adapter is built on this exact list, and it is changed in place and never reassigned, so
     * a notify shows the new contents.
     */
    private List<MsgListCfg.SortListConf> sortConfigs = new ArrayList<>();

    private RecentSortPopupAdapter adapter;

    private SortClickListener sortListener;

    public RecentSortPopupDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_recent_sort, null);
        initViews();
    }

    private void initViews() {
        sortRecycler = rootView.findViewById(R.id.rv_sort);
        View topView = rootView.findViewById(R.id.rl_parent);
        adapter = new RecentSortPopupAdapter(sortConfigs);
        sortRecycler.setLayoutManager(new LinearLayoutManager(context));
        sortRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The bound check drops taps on positions that no longer exist after the list is
            // refilled.
            if (position < sortConfigs.size()) {
                MsgListCfg.SortListConf item = sortConfigs.get(position);
                if (sortListener != null) {
                    sortListener.onSortClick(item);
                }
                dismiss();
            }
        });
        topView.setOnClickListener(view -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = adaptWidth(ApplicationBase.screenWidth);
        int height = adaptHeight(ApplicationBase.screenHeight);
        // The window is sized to the whole screen so the parent view catches outside taps and the
        // top margin is measured from the screen's top.
        super.setContentView(rootView, new ViewGroup.LayoutParams(width, height));
    }


    /**
     * sortList must not be null, and location needs at least two entries; only index 1 (y) is
     * read. For example, y = 200 px gives a top margin of 200 px plus 3dp.
     */
    public void setSortData(List<MsgListCfg.SortListConf> sortList, int[] location) {
        sortConfigs.clear();
        sortConfigs.addAll(sortList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        int top = location[1];
        if (sortRecycler != null) {
            // The cast needs the RecyclerView's parent layout to supply margin-type layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sortRecycler.getLayoutParams();
            layoutParams.topMargin = top + DensityUtils.dp2px(context, 3);
            sortRecycler.setLayoutParams(layoutParams);
        }
    }

    public void setSortListener(SortClickListener sortListener) {
        this.sortListener = sortListener;
    }
}
