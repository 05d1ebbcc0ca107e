package com.obdario.chat.view.recyclerview;

import com.chad.library.adapter.base.BaseViewHolder;

import androidx.recyclerview.widget.RecyclerView;
import com.obdario.chat.adapter.HistoryVideoPicAdapter;

public class AdapterAttachHelper {
    public static void onAttachedToRecyclerView(RecyclerView recyclerView, HistoryVideoPicAdapter arg1, int arg2) {
        // TODO behaviour
    }

    public static void onViewAttachedToWindow(BaseViewHolder holder, HistoryVideoPicAdapter arg1, int arg2) {
        // TODO behaviour
    }
}
