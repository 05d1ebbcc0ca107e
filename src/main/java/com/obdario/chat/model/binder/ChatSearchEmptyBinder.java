/*
 * Renders a fixed placeholder row for an empty chat search result; the layout carries all of the
 * content, so the bean's fields are never read.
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

public class ChatSearchEmptyBinder extends ItemViewBinder<SearchEmptyBean, ChatSearchEmptyBinder.ViewHolder> {

    /**
     * There is nothing to bind, so every instance of the row looks the same whatever item is
     * passed in.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchEmptyBean item) {
        
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_empty_chat_search, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
