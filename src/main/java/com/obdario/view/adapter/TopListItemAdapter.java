/*
 * Binds a list of CountBean rows to three text views each: the invisible text, the description and
 * the value. ViewHolder looks the views up once per inflated row, and onBindViewHolder fills them
 * by position.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.view.model.bean.CountBean;

import java.util.List;

public class TopListItemAdapter extends RecyclerView.Adapter<TopListItemAdapter.ViewHolder> {
    private Context context;
    private List<CountBean> items;

    public TopListItemAdapter(Context context,List<CountBean> countBeans){
        this.context = context;
        this.items = countBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry leaves the row's texts as they were from the last bind of that recycled
        // view.
        CountBean item = items.get(position);

        if(item!=null){
            holder.invisibleTv.setText(item.getInvisiableText());
            holder.contentTv.setText(item.getDesc());
            holder.moneyTv.setText(item.getValue());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        if(items==null || items.size()==0)
            return 0;
        else
            return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_list_item_item,viewGroup,false);
        return new ViewHolder(view);
    }

    /**
     * Holds the three text views of a top_list_item_item row, found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView invisibleTv;
        private TextView contentTv;
        private TextView moneyTv;
        ViewHolder(@NonNull View iv) {
            super(iv);
            invisibleTv = iv.findViewById(R.id.invisible_tv);
            contentTv = iv.findViewById(R.id.content_tv);
            moneyTv = iv.findViewById(R.id.money_tv);
        }
    }
}
