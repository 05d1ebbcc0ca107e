/*
 * Shows a list of tip strings in which the first row is a larger heading and each later row is
 * smaller text preceded by a dot. Every row inflates the same item layout, which holds all three
 * views. onBindViewHolder picks the style by position by toggling their visibility.
 */
package com.rensavio.obdario.history.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.history.R;

import java.util.List;

public class LoveShareBottomTipAdapter extends RecyclerView.Adapter<LoveShareBottomTipAdapter.ViewHolder> {

    private Context context;
    private List<String> dataList;

    public LoveShareBottomTipAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // 用一个 TextView，来显示文字的前面带小圆点的提示语
        String data = dataList.get(position);
        // Visibility is set in both branches because holders are reused across positions;
        // otherwise a holder that once showed the heading could keep its dot hidden.
        if(position==0){
            viewHolder.dotView.setVisibility(View.GONE);
            viewHolder.smallTextView.setVisibility(View.GONE);
            viewHolder.bigTextView.setVisibility(View.VISIBLE);
            // 第一条进行显示大一点的字体
            if(StringUtils2.isNotEmpty(data)){
                viewHolder.bigTextView.setText(data);
            }
        } else {
            viewHolder.dotView.setVisibility(View.VISIBLE);
            viewHolder.smallTextView.setVisibility(View.VISIBLE);
            viewHolder.bigTextView.setVisibility(View.GONE);
            if(StringUtils2.isNotEmpty(data)){
                viewHolder.smallTextView.setText(data);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the item the RecyclerView's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.love_item_bottom_tip, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView smallTextView;
        private TextView bigTextView;
        private View dotView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dotView = itemView.findViewById(R.id.view_dot);
            smallTextView = itemView.findViewById(R.id.tv_text);
            bigTextView = itemView.findViewById(R.id.tv_text_big);
        }
    }

}
