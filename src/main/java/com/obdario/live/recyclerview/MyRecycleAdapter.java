/*
 * Adapter that hands the view type, holder creation and binding for each position to the
 * AdapterItem at that position in the supplied list.
 */
package com.obdario.live.recyclerview;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyRecycleAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MyRecycleAdapter";

    private List<AdapterItem> items;
    private Activity activity;

    public MyRecycleAdapter(Activity activity, List<AdapterItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the view type reaches this method, so the first item with that type builds the
        // holder; for example, types [A, B, A] and viewType A give position 0.
        int pos = findPositionByViewType(viewType);
        if (pos == -1 || pos >= getItemCount()) return null;
        AdapterItem item = items.get(pos);
        if (item == null) return null;

        return item.createViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bindViewHolder((MyViewHolder) holder);
    }

    /**
     * Scans linearly from position 0 and returns the first match, or -1 when there is none.
     */
    public int findPositionByViewType(int tag) {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            if (getItemViewType(i) == tag) return i;
        }
        return -1;
    }
}
