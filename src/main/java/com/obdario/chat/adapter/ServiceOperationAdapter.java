/*
 * Renders the rows of the service-chat "more operations" popup. Each row shows its name in grey
 * and an icon chosen by the row's key.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.ServiceMoreOperationBean;

import java.util.List;

public class ServiceOperationAdapter extends BaseQuickAdapter<ServiceMoreOperationBean, BaseViewHolder> {
    public ServiceOperationAdapter(@Nullable List<ServiceMoreOperationBean> data) {
        super(R.layout.item_service_operation_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ServiceMoreOperationBean item) {
        TextView tvSortName = baseViewHolder.getView(R.id.tv_sort_name);
        tvSortName.setText(item.getName());
        // The colour is reset on each bind so a recycled row starts with the default grey.
        tvSortName.setTextColor(Color.parseColor("#333333"));
        ImageView ivSortIcon = baseViewHolder.getView(R.id.iv_sort_icon);
        // Only "setting" and "clean" get an icon. For "details" and any other key, the icon view
        // keeps whatever the layout or a recycled row gave it.
        switch (item.getKey()){
            case "setting":
                ivSortIcon.setImageResource(R.drawable.secretary_set_icon);
                break;

            case "clean":
                ivSortIcon.setImageResource(R.drawable.message_empty_icon);
                break;

            case "details":

                break;
        }
    }
}
