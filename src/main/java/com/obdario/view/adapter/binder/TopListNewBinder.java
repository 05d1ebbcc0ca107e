/*
 * Does the same job as TopListBinder, with a different row layout, but lays the nested entries out
 * as a grid with one column per entry, filled by TopListNewItemAdapter. Each bind hides both
 * views. It then shows the grid when data is present and the button when the button has a
 * non-empty tag. Clicking the button opens that tag through NavigationHelper.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.view.adapter.TopListNewItemAdapter;
import com.obdario.view.model.bean.CountListBean;

import me.drakeet.multitype.ItemViewBinder;

public class TopListNewBinder extends ItemViewBinder<CountListBean, TopListNewBinder.ViewHolder> {
    private static final String TAG = "TopListNewBinder";
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.top_list_recycle_new_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CountListBean item) {
        // Both views start hidden so that a recycled row shows nothing from its previous item
        // until the checks below turn them on.
        holder.buttonText.setVisibility(View.GONE);
        holder.titleContent.setVisibility(View.GONE);

        // Example: three entries give a GridLayoutManager with 3 spans. An empty but non-null list
        // gives 1 span and a visible, empty grid. Null data hides the grid.
        if(item.getData()!=null) {
            // One column per entry; span count must be at least 1
            GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.titleContent.getContext(), Math.max(1, item.getData().size()));
            // A fresh layout manager and adapter are attached on every bind, so the column count
            // follows the current item.
            holder.titleContent.setLayoutManager(gridLayoutManager);
            holder.titleContent.setVisibility(View.VISIBLE);
            holder.titleContent.setAdapter(new TopListNewItemAdapter(holder.titleContent.getContext(), item.getData()));
        }else{
            holder.titleContent.setVisibility(View.GONE);
        }


        // The button needs both a button object and a non-empty tag; its text alone does not make
        // it visible.
        if (item.getButton() != null && StringUtils2.isNotEmpty(item.getButton().getTag())) {
            holder.buttonText.setVisibility(View.VISIBLE);
            holder.buttonText.setText(item.getButton().getText());
            holder.buttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the button from the captured item when clicked, so the tag is the one
                    // of the item this listener was set for.
                    NavigationHelper.handleUrl(item.getButton().getTag(), v.getContext());
                }
            });
        } else {
            holder.buttonText.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the button and the nested list once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView buttonText;
        RecyclerView titleContent;

        ViewHolder(View itemView) {
            super(itemView);
            buttonText = itemView.findViewById(R.id.button_tv);
            titleContent = itemView.findViewById(R.id.title_content);
        }
    }

}
