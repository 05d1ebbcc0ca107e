/*
 * Binds a row that holds a nested vertical RecyclerView listing the items from
 * TaskListContent.getList(). Each bind builds a new MultiTypeAdapter and LinearLayoutManager for
 * that list. The FaceGifHelper and ProgressListener are stored through setters and handed back by
 * getters for callers to read.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.task.ProgressListener;
import com.obdario.me.model.bean.TaskListContent;

import me.drakeet.multitype.MultiTypeAdapter;

public class TaskContentListBinder extends BaseBinder<TaskListContent, TaskContentListBinder.ViewHolder> {


    private FaceGifHelper faceGifHelper;

    private ProgressListener callback;


    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public ProgressListener getCallback() {
        return callback;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(com.zq.ms.R.id.recycler_view);
        }

    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_list_content_binder, parent, false);
        return new ViewHolder(root);
    }

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TaskListContent data) {
        // A new adapter on each bind replaces the previous one, so a reused holder never shows
        // another row's items.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.setItems(data.getList());

        // A new vertical manager is set on each bind as well, replacing whatever the reused holder
        // had.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.recyclerView.getContext(), RecyclerView.VERTICAL, false);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that changes to the adapter's contents do not change the nested
        // list's own size.
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setAdapter(adapter);

    }
}
