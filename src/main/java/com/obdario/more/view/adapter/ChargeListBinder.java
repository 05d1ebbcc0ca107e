/*
 * Shows one ChargeListBean as a row that holds its own vertical RecyclerView of ChargeBean
 * settings. Each bind builds a new MultiTypeAdapter from the bean's data and registers two child
 * binders for ChargeBean, choosing for each item between a selectable row and an on/off switch
 * row. Clicks from select rows go out through this binder's inherited onItemClickListener, and
 * switch changes go out through checkListener. A host therefore sets both listeners on this outer
 * binder rather than on the children.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.more.entity.ChargeBean;
import com.obdario.more.entity.ChargeListBean;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 嵌套 recycleview
 */
public class ChargeListBinder extends BaseBinder<ChargeListBean, ChargeListBinder.ViewHolder> {

    /**
     * Receives switch changes from every nested list. The child lambdas read this field when a
     * change happens, so setting it after binding still takes effect.
     */
    private ChargeSettingCheckBinder.CheckChangeListener checkListener;   //滑块监听

    public ChargeSettingCheckBinder.CheckChangeListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(ChargeSettingCheckBinder.CheckChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    @NonNull
    @Override
    protected ChargeListBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_charge_recycleview_select_item, parent, false);
        return new ViewHolder(view);
    }

    // 数据显示
    @Override
    protected void onBindViewHolder(@NonNull ChargeListBinder.ViewHolder holder, @NonNull ChargeListBean item) {

        // 1 装载器 Items
         MultiTypeAdapter mAdapter =new MultiTypeAdapter();
         // getData() must not be null here, since addAll rejects a null collection; an empty list
         // gives an empty nested list.
         ArrayList<Object> arrayList=new Items();
        arrayList.addAll(item.getData());
        mAdapter.setItems(arrayList);

        ChargeSettingSelectBinder selectBinder = new ChargeSettingSelectBinder();
        selectBinder.setOnItemClickListener((view, item1) -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, item1);
            }
        });


        ChargeSettingCheckBinder checkBinder = new ChargeSettingCheckBinder();
        checkBinder.setCheckListener((isChecked, item2) -> {
            if (checkListener != null) {
                checkListener.onCheckChanged(isChecked, item2);
            }
        });

        // 2 关联视图
        mAdapter.register(ChargeBean.class)
                .to(selectBinder, checkBinder)
                .withLinker((Linker<ChargeBean>) (position,  item12) -> {
                     // 有取值列表的用选择项，否则用开关项
                    if (ObjectUtils.isNotEmpty(item12.getValue_list() )){
                        // Indexes 0 and 1 point into the order given to to(), so 0 picks
                        // selectBinder and 1 picks checkBinder; reordering that call swaps the row
                        // kinds.
                        return 0;
                    }
                    return 1;
                });

        // 3 RecyclerView
        RecyclerView rv_recyclerview = holder.recyclerView;
         LinearLayoutManager recyclerLayoutManage = new LinearLayoutManager(rv_recyclerview.getContext(), RecyclerView.VERTICAL, false);
         // A fresh layout manager and adapter are set on each bind, which replaces whatever a
         // recycled holder's nested list showed before.
         rv_recyclerview.setLayoutManager(recyclerLayoutManage);
        holder.recyclerView.setAdapter(mAdapter);
    }







    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;


        ViewHolder(View itemView) {
            super(itemView);
            recyclerView  = itemView.findViewById(R.id.rv_recyclerview);
        }
    }
}
