/*
 * Binds a ShanmengSearchBean into a search row that shows its searchKey. Binding stores the bean
 * as the tag of the search_layout container and sets the binder itself as the click listener;
 * onClick reads the bean back and passes it to the inherited onItemClickListener, so a tap reports
 * the bean last bound to that row.
 */
package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

import java.io.Serializable;

/**
 * @类描述：搜索框binder
 */
public class ShanmengSearchBinder extends BaseBinder<ShanmengSearchBinder.ShanmengSearchBean, ShanmengSearchBinder.ViewHolder> implements View.OnClickListener {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShanmengSearchBean shanmengSearchBean) {
        holder.container.setTag(shanmengSearchBean);
        holder.container.setOnClickListener(this);
        holder.searchText.setRensaVioText(shanmengSearchBean.searchKey);
    }

    @Override
    public void onClick(View v) {
        // Only search_layout is handled; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.search_layout:
                ShanmengSearchBean shanmengSearchBean = (ShanmengSearchBean) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, shanmengSearchBean);
                }
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.common_shanmeng_search_binder, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        RensaVioEmojiTextView searchText;


        ViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.search_layout);
            // The text view's id comes from the com.zq.ms R class, not from this module's R.
            searchText = (RensaVioEmojiTextView) itemView.findViewById(com.zq.ms.R.id.et_search);
        }
    }

    /**
     * Serializable, so it can be put into a Bundle or Intent as it is; searchKey may be null and
     * is passed unchanged to setRensaVioText.
     */
    public static class ShanmengSearchBean implements Serializable{
        private String searchKey;

        public ShanmengSearchBean(String searchKey) {
            this.searchKey = searchKey;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }
    }
}
