/*
 * Binds a hobby row that holds a nested recycler of label items laid out by FlowLayoutManager.
 * UserExtConfBinder renders the items. A click on a label, or on the row itself, is passed to this
 * binder's onItemClickListener, inherited from BaseBinder. HobbyLabelBean wraps the list of items
 * that a bind copies into the holder's adapter.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.me.model.bean.UserExtConfBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 爱好标签
 */
public class HobbyLabelBinder extends BaseBinder<HobbyLabelBinder.HobbyLabelBean, HobbyLabelBinder.ViewHolder>
        implements View.OnClickListener {

    private static final String TAG = "UserExtConfBinder";

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_root;
        NestedRecyclerView recyclerView;
        MultiTypeAdapter multiTypeAdapter;
        /**
         * Each holder owns this list, and it backs its own MultiTypeAdapter. Binding refills the
         * list in place, so the adapter keeps the same reference.
         */
        List items = new ArrayList();

        ViewHolder(View itemView) {
            super(itemView);
            rel_root = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            // Root taps go to the outer binder's onClick, not to a per-holder listener.
            rel_root.setOnClickListener(HobbyLabelBinder.this);
            recyclerView = (NestedRecyclerView) itemView.findViewById(com.zq.ms.R.id.recyclerView);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            recyclerView.setLayoutManager(flowLayoutManager);
            multiTypeAdapter = new MultiTypeAdapter(items);
            // Each holder gets its own child binder and adapter, so the nested lists never share
            // state.
            BaseBinder baseBinder = new UserExtConfBinder();
            baseBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
                @Override
                public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData itemData) {
                    // onItemClickListener is read at click time, so a listener set after the
                    // holders were created still receives label clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, itemData);
                    }
                }
            });
            multiTypeAdapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class, baseBinder);
            recyclerView.setAdapter(multiTypeAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_root) {
            // The row's tag is cast to ConfItemData, and whatever it holds is passed on, null
            // included.
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData itemData = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, itemData);
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, HobbyLabelBinder.HobbyLabelBean hobbyLabelBean) {
        // A null or empty list skips the refill, so the adapter keeps the labels it showed before.
        if (EmptyUtils.isNotEmpty(hobbyLabelBean.getDatas())) {
            holder.items.clear();
            holder.items.addAll(hobbyLabelBean.getDatas());
            // The whole nested list is refreshed, because the items were replaced wholesale.
            holder.multiTypeAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_hobby_label, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A Serializable wrapper for the item list this binder displays. The list is stored as passed
     * in, with no copy.
     */
    public static class HobbyLabelBean implements Serializable {
        private List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas;

        public HobbyLabelBean(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas) {
            this.datas = datas;
        }

        public List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> getDatas() {
            return datas;
        }

        public void setDatas(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas) {
            this.datas = datas;
        }
    }
}
