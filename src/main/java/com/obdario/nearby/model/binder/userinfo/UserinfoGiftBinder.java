/*
 * Binds a gift section made of a title and a four-column grid of MyGift items drawn by
 * UserinfoGiftListBinder. Each ViewHolder owns its own nested MultiTypeAdapter and Items list.
 * onBindViewHolder refills that list from the bean and refreshes the adapter. UserinfoGiftBean
 * keeps its own gift list and title, copying whatever list it is given.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 礼物
 */
public class UserinfoGiftBinder extends ItemViewBinder<UserinfoGiftBinder.UserinfoGiftBean, UserinfoGiftBinder.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_gift, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoGiftBean item) {
        holder.titleView.setData(StringUtil.safeString(item.getTitle()));
        // The list is cleared first so gifts from a previously bound item never remain; a null or
        // empty gift list leaves the grid empty.
        holder.items.clear();
        if (ObjectUtils.isNotEmpty(item.getMyGifts())) {
            holder.items.addAll(item.getMyGifts());
        }
        holder.adapter.notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        RecyclerView recyclerView;

        private MultiTypeAdapter adapter;
        /**
         * The adapter is built on this same Items instance. That is why clearing and refilling it
         * in onBindViewHolder, followed by notifyDataSetChanged, updates the grid.
         */
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView =  itemView.findViewById(R.id.userinfoItemTitleView2);
            recyclerView = itemView.findViewById(com.zq.ms.R.id.recyclerView);
            // Nested scrolling is turned off so the inner grid does not scroll by itself inside
            // the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(itemView.getContext(),4);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new MultiTypeAdapter(items);

            adapter.register(MyGift.class, new UserinfoGiftListBinder());
            recyclerView.setAdapter(adapter);

        }

    }

    public static class UserinfoGiftBean extends UserinfoBase {
        List<MyGift> myGifts = new ArrayList<>();
        /**
         * Shadows UserinfoBase's title; getTitle and setTitle below use this field.
         */
        private String title;

        public List<MyGift> getMyGifts() {
            return myGifts;
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * Copies the elements into the bean's own list instead of keeping the caller's list, so
         * later changes to the argument do not affect it; null or empty input clears the list.
         */
        public void setMyGifts(List<MyGift> myGifts) {
            this.myGifts.clear();
            if(ObjectUtils.isNotEmpty(myGifts)){
                this.myGifts.addAll(myGifts);
            }
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
