/*
 * Base RecyclerView adapter that holds a list of items of type T, optional click and long-click
 * listeners, and an optional header view. When a header view is set, it takes layout position 0.
 * getItemCount then adds one row for it, and getRealPosition shifts holder positions down by one
 * to index into data. addData appends to the held list and notifies a full data change.
 */
package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRensaVioAdapter<T,VH extends BaseRensaVioViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;

    @NonNull
    protected List<T> data;

    protected Context context;

    protected AdapterItemClickListener itemClickListener;

    protected AdapterItemLongClickListener itemLongClickListener;

    /**
     * 头部, 底部等
     */
    protected View headerView;

    public BaseRensaVioAdapter(List<T> data, Context context) {
        // A null list becomes a new empty ArrayList, so data is non-null after construction. A
        // non-null list is stored as given, so the caller and the adapter share one list object
        // and addData grows the caller's list.
        this.data = data == null ? new ArrayList<T>() : data;
        this.context = context;
    }

    public void setOnItemClickListener(AdapterItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // The header, when present, counts as one extra row ahead of the data.
        return headerView == null ? data.size() : data.size() + 1;
    }

    public AdapterItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public AdapterItemLongClickListener getOnItemLongClickListener() {
        return itemLongClickListener;
    }

    public void setOnItemLongClickListener(AdapterItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getRealPosition(BaseRensaVioViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header, layout position 3 maps to data index 2, and the header row
        // itself maps to -1.
        return headerView == null ? position : position - 1;
    }

    public void addData(List<T> data){
        // Appends only when the new list is non-empty, including when the adapter is empty. The
        // list must be mutable, because addAll is called on
        // it directly.
        if(EmptyUtils.isNotEmpty(data)) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }
}
