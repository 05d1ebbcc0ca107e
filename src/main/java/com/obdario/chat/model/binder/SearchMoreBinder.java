/*
 * Binds a "see more" row under a search section and, on tap, opens the full result list for that
 * section. The item is carried in the row's view tag so that one listener serves all rows; the
 * search text and type are forwarded to the opened screen as extras.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.model.bean.SearchMoreBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One instance listens for all rows; per-row data comes from the view tag.
 */
public class SearchMoreBinder extends ItemViewBinder<SearchMoreBean, SearchMoreBinder.ViewHolder> implements View.OnClickListener{

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RelativeLayout relSearchMore;
        View ivArrow;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_search_more_title);
            relSearchMore = view.findViewById(R.id.rel_search_more);
            ivArrow = view.findViewById(com.zq.ms.R.id.iv_arrow);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMoreBean item) {
        // Listener and tag are reset on each bind so a recycled row always points at its current
        // item.
        holder.relSearchMore.setOnClickListener(this);
        holder.relSearchMore.setTag(item);
        holder.tvTitle.setText(item.getTitle());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_search_more){
            SearchMoreBean item = (SearchMoreBean) view.getTag();
            // With no search text nothing is opened, so a tap on such a row does nothing.
            if (!TextUtils.isEmpty(item.getSearchField())){
                Intent intent = new Intent(view.getContext(), MessageMoreSearchActivity.class);
                intent.putExtra("searchField", item.getSearchField());
                intent.putExtra("searchType", item.getSearchType());
                view.getContext().startActivity(intent);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching; RecyclerView adds the row.
        View root = inflater.inflate(R.layout.item_search_more, parent, false);
        return new ViewHolder(root);
    }
}
