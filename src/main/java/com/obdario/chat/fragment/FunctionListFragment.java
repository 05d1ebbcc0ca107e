/*
 * Shows a list of FunctionEntity items as a four-column GridView that is built in onCreateView.
 * The grid is backed by a private list that setFunctions refills and markAsRead edits in place.
 * The adapter is given that same list object, and both methods call notifyDataSetChanged only when
 * an adapter exists. Before the view is created, changes simply stay in the list. A tap looks up
 * the entity by its position and hands it to the listener set through setClickListener.
 */
package com.obdario.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.chat.adapter.FunctionAdapter;
import com.obdario.chat.entity.FunctionEntity;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能面板的一页（最多 8 个功能，4 列）；点击交给面板设置的监听。
 */
public class FunctionListFragment extends Fragment {

    /**
     * Final list handed to the adapter in onCreateView; its contents are replaced in place, never
     * the reference.
     */
    private final List<FunctionEntity> functions = new ArrayList<>();
    private BaseBinder.ItemClickListener clickListener;
    private FunctionAdapter adapter;

    public void setClickListener(BaseBinder.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFunctions(List<FunctionEntity> functions) {
        // Copies the caller's elements, so later edits to the caller's list do not reach this
        // page; a null argument makes addAll throw.
        this.functions.clear();
        this.functions.addAll(functions);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 去掉红点“新”标记：传入某一项只清这一项，传 null 清本页全部。 */
    public void markAsRead(FunctionEntity functionEntity) {
        for (FunctionEntity entity : functions) {
            // Compares by reference, not equals: only that exact object is cleared, so an equal
            // copy built elsewhere leaves the page's flags set. A null argument matches every
            // entity.
            if (functionEntity == null || entity == functionEntity) {
                entity.isNew = false;
                entity.isNewStyle = false;
            }
        }
        // Null until onCreateView runs; the flags are still updated and show once the grid is
        // built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created in code, so the column count here is the only layout setting the grid gets.
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(4);
        adapter = new FunctionAdapter(inflater.getContext(), functions);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores taps when no listener is set or when the position is outside the current
            // list.
            if (clickListener != null && position < functions.size()) {
                clickListener.OnItemClick(view, functions.get(position));
            }
        });
        return gridView;
    }
}
