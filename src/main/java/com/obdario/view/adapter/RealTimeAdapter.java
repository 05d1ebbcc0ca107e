/*
 * A list in which each row shows a date and a nested RecyclerView of RealTimeListListBean entries.
 * Each bind builds new binders and a new MultiTypeAdapter for the row. A linker sends entries with
 * show_type "1" to the title binder and all others to the subtitle binder. bindMode is passed to
 * both binders as their max-lines setting. setBindMode does not redraw, so a new mode only affects
 * rows bound after the change.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.view.adapter.binder.RealTimeInfoSubTitleBinder;
import com.obdario.view.adapter.binder.RealTimeInfoTitleBinder;
import com.obdario.view.model.bean.RealTimeListBean;
import com.obdario.view.model.bean.RealTimeListListBean;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

public class RealTimeAdapter extends BaseAdapter {

    private ArrayList<RealTimeListBean> realTimeList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as a string and handed unchanged to both binders' setMaxLines.
     */
    private String bindMode = "2";

    public RealTimeAdapter(Context context,
                           ArrayList<RealTimeListBean> realTimeList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.realTimeList = realTimeList;
    }

    public String getBindMode() {
        return bindMode;
    }

    @Override
    public int getCount() {
        // The list must not be null here, unlike in getItem, which checks for null.
        return realTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        if (realTimeList == null || realTimeList.size() <= 0 || position >= realTimeList.size()) {
            return null;
        } else {
            return realTimeList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RealTimeViewHolder holder;
        View retView;
        if (convertView == null) {
            holder = new RealTimeViewHolder();
            // Inflated against the parent without attaching, so the row gets layout params from
            // the list.
            retView = inflater.inflate(R.layout.binder_real_time_info_list,
                    parent, false);
            holder.recyclerView = retView.findViewById(R.id.real_time_recycler);
            holder.timeText = retView.findViewById(R.id.time_tv);
            retView.setTag(holder);
        } else {
            holder = (RealTimeViewHolder) convertView.getTag();
            retView = convertView;
        }
        RealTimeListBean realTimeListBean = (RealTimeListBean) getItem(position);
        Items items = new Items();
        RealTimeInfoTitleBinder titleBinder = new RealTimeInfoTitleBinder();
        RealTimeInfoSubTitleBinder subTitleBinder = new RealTimeInfoSubTitleBinder();
        // A new adapter and new binders on each bind, so a recycled row never keeps the previous
        // row's entries.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        subTitleBinder.setMaxLines(bindMode);
        titleBinder.setMaxLines(bindMode);
        // The order of binders in to() sets the indexes the linker returns: 0 is the title binder
        // and 1 is the subtitle binder.
        adapter.register(RealTimeListListBean.class)
                .to(titleBinder, subTitleBinder)
                .withLinker(new Linker<RealTimeListListBean>() {
                    @Override
                    public int index(int position, @NonNull RealTimeListListBean realTimeListListBean) {
                        // Calling equals on the constant means a null show_type falls through to
                        // the subtitle binder.
                        if ("1".equals(realTimeListListBean.getShow_type())) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
        items.addAll(realTimeListBean.getList());
        adapter.setItems(items);
        holder.recyclerView.setAdapter(adapter);
        // The inner list does not scroll on its own, so scrolling stays with the outer list.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.timeText.setText(realTimeListBean.getDate());
        return retView;
    };

    /**
     * Takes effect on rows bound after this call, because it does not call notifyDataSetChanged.
     */
    public void setBindMode(String bindMode) {
        this.bindMode = bindMode;
    }

    private class RealTimeViewHolder {
        private RecyclerView recyclerView;
        private TextView timeText;
    }
}
