/*
 * Binds a menu-list bean to a row that holds its own vertical RecyclerView, and fills that nested
 * list with the bean's entries through a new MultiTypeAdapter. The constructor hands in the two
 * entry binders, and every nested adapter this binder creates shares them. A class linker picks
 * one of the two for each entry by its type string: "ranks" entries go to the rank-list binder and
 * all others go to the plain entry binder.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.DiscoverMenuListBean;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 发现列表
 */
public class DiscoverListBinder extends ItemViewBinder<DiscoverMenuListBean, DiscoverListBinder.ViewHolder> {
    public static final String TAG = "DiscoverListBinder";

    /**
     * Every nested adapter registers these same two instances, so state set on them from outside,
     * such as the rank list of the rank binder, is seen by every row.
     */
    public DiscoverDataBeanBinder discoverDataBeanBinder;
    public DiscoverRanklistDataBeanBinder discoverRanklistDataBeanBinder;

    private Context context;

    public DiscoverListBinder(DiscoverDataBeanBinder discoverDataBeanBinder, DiscoverRanklistDataBeanBinder discoverRanklistDataBeanBinder) {
        this.discoverDataBeanBinder = discoverDataBeanBinder;
        this.discoverRanklistDataBeanBinder = discoverRanklistDataBeanBinder;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_discover_list_menu, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverMenuListBean discoverMenuListBean) {
        // A null bean or a null entry list returns early and leaves the row's nested list as it
        // was, so it keeps whatever adapter an earlier bind set.
        if (null == discoverMenuListBean || null == discoverMenuListBean.getMeMenuBeanList()) {
            return;
        }

        // Each bind builds a new layout manager and adapter, so a recycled holder never shows the
        // entries of the bean it held before.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), RecyclerView.VERTICAL, false));
        holder.recyclerView.setHasFixedSize(true);
        MultiTypeAdapter adapter = new MultiTypeAdapter(discoverMenuListBean.getMeMenuBeanList());

        // This is a one-to-many registration, so the class linker must return one of the two
        // binder classes passed to to(). The entry type decides which one.
        adapter.register(DiscoverBean.DiscoverDataBean.class)
                .to(discoverDataBeanBinder, discoverRanklistDataBeanBinder)
                .withClassLinker(new ClassLinker<DiscoverBean.DiscoverDataBean>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<DiscoverBean.DiscoverDataBean, ?>> index(int position, @NonNull DiscoverBean.DiscoverDataBean discoverDataBean) {
                        // For example, an entry of type "ranks" gets the rank-list binder. An
                        // entry of type "task", or one with a null type, falls to the plain
                        // binder, because calling equals on the literal tolerates null.
                        if("ranks".equals(discoverDataBean.getType())) {
                            return DiscoverRanklistDataBeanBinder.class;
                        } else {
                            return DiscoverDataBeanBinder.class;
                        }
                    }
                });
        holder.recyclerView.setAdapter(adapter);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            // Looks up the nested list inside item_discover_list_menu. onBindViewHolder uses this
            // view without a null check.
            recyclerView = (RecyclerView)itemView.findViewById(R.id.recycle_view);
        }
    }
}
