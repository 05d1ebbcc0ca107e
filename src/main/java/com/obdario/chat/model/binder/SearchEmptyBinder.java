/*
 * Supplies a static empty-search placeholder row; the inflated layout holds all of its content,
 * and the bean is never read.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.model.bean.SearchEmptyBean;

import me.drakeet.multitype.ItemViewBinder;

public class SearchEmptyBinder extends ItemViewBinder<SearchEmptyBean, SearchEmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_empty, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binding does nothing, so every recycled placeholder looks identical whatever item it
     * receives.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchEmptyBean item) {
        
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
