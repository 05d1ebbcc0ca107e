/*
 * Binds each index letter string into a RecyclerView row. As rows are bound, it records in azMap
 * the adapter position where that letter appears, so getAzMap can report where each letter was
 * last bound.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @文件: AZBinder.java
 * @说明: 字母索引
 */
public class AZBinder extends ItemViewBinder<String, AZBinder.ViewHolder> {

    /**
     * The map is filled only during binding. A letter appears here only after its row has been
     * bound at least once, and a duplicate letter keeps the position from its most recent bind.
     */
    private HashMap<String, Integer> azMap = new HashMap<>();
    public HashMap<String, Integer> getAzMap() {
        return azMap;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        Context context = holder.itemView.getContext();
        holder.tv_az.setText(item);
        // getPosition gives the holder's current adapter position. Binding again after the list
        // changes overwrites the stored value for that letter.
        azMap.put(item, getPosition(holder));
        AppLogs.logWarningWithTag("Morgan", "getPosition==" + getPosition(holder));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_az, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_az;

        ViewHolder(View itemView) {
            super(itemView);
            tv_az = itemView.findViewById(R.id.tv_az);
        }
    }
}
