/*
 * Shows a MeMenuListBean as a row that contains its own vertical list. The holder finds the inner
 * RecyclerView once, when it is created. Each bind then gives that list a new LinearLayoutManager
 * and a new MultiTypeAdapter over the bean's MeMenuBean list, and MeMenuBinder draws each entry.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeMenuListBean;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class MeMenuListBinder extends ItemViewBinder<MeMenuListBean, MeMenuListBinder.ViewHolder> {


    public static final String TAG = "MeMenuListBinder";
    private Context mContext;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuListBean item) {
        // If the bean's list is null, nothing is set, so a recycled holder keeps the manager and
        // adapter from its last bind.
        if (item != null && item.getMeMenuBeanList() != null) {

            holder.recycle_view.setLayoutManager(new LinearLayoutManager(holder.recycle_view.getContext(), RecyclerView.VERTICAL, false));
            // Tells the inner RecyclerView that changes to its adapter do not alter its own size.
            holder.recycle_view.setHasFixedSize(true);

            //生成Adapter
            MultiTypeAdapter adapter = new MultiTypeAdapter(item.getMeMenuBeanList());
            // The adapter needs a binder registered for MeMenuBean before it can bind those items.
            adapter.register(MeMenuBean.class, new MeMenuBinder());

            holder.recycle_view.setAdapter(adapter);
        }
    }



    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_me_list_menu, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycle_view;

        ViewHolder(View itemView) {
            super(itemView);
            recycle_view = (RecyclerView) itemView.findViewById(R.id.recycle_view);
        }
    }
}
