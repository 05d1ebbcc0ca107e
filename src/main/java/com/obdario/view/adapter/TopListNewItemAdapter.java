/*
 * Binds CountBean rows showing a description, a value, an optional icon and a divider.
 * onBindViewHolder resets the icon first, shows it only when the item has an icon URL, and hides
 * the divider on the last row, so that state from recycled views never carries over.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.view.model.bean.CountBean;

import java.util.List;

public class TopListNewItemAdapter extends RecyclerView.Adapter<TopListNewItemAdapter.ViewHolder> {
    private Context context;
    private List<CountBean> items;

    public TopListNewItemAdapter(Context context,List<CountBean> countBeans){
        this.context = context;
        this.items = countBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountBean item = items.get(position);
        // The icon is hidden up front so that null items, or items without an icon, never show one
        // left from a recycled row.
        holder.icon.setVisibility(View.GONE);
        if(item!=null){

            holder.moneyDecTv.setText(item.getDesc());
            holder.moneyTv.setText(item.getValue());
            // A non-empty icon URL is loaded with placeholder argument -1; otherwise the icon
            // stays hidden.
            if (com.obdario.common.util.StringUtils2.isNotEmpty(item.getIcon())){
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(holder.icon.getContext(), (Object) item.getIcon(), holder.icon, -1);
            }else{
                holder.icon.setVisibility(View.GONE);
            }
        }
        // The divider is set outside the null check, so it applies to null entries too. With 3
        // items, rows 0 and 1 show it and row 2 hides it.
        if(position==items.size()-1)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never touches a null list.
        if(items==null || items.size()==0)
            return 0;
        else
            return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_list_new_item_item,viewGroup,false);
        return new ViewHolder(view);
    }


    /**
     * Holds the two texts, the icon and the divider image of a top_list_new_item_item row, found
     * once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView moneyTv;
        private TextView moneyDecTv;
        private ImageView icon;
        private ImageView line;
        ViewHolder(@NonNull View iv) {
            super(iv);
            moneyTv = iv.findViewById(R.id.money_tv);
            moneyDecTv = iv.findViewById(R.id.money_dec_tv);
            icon = iv.findViewById(R.id.icon);
            line = iv.findViewById(R.id.line);
        }
    }
}
