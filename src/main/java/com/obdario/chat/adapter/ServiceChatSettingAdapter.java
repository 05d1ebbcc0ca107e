/*
 * Binds service-chat setting rows, each with a name, an optional tip and a checkbox. Checkbox
 * clicks are passed to the adapter's child-click listener.
 */
package com.obdario.chat.adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.data.ServiceChatSettingBean;

import java.util.List;

public class ServiceChatSettingAdapter extends BaseQuickAdapter<ServiceChatSettingBean, BaseViewHolder> {
    public ServiceChatSettingAdapter(int layoutResId, @Nullable List<ServiceChatSettingBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ServiceChatSettingBean item) {
        // setGone shows a view when its flag is true. So the tip appears only for a non-empty
        // description, and the divider line is hidden on the first row only.
        baseViewHolder.setText(R.id.tv_name,item.getName())
                .setText(com.zq.ms.R.id.tv_tips,item.getDesc())
                .setGone(com.zq.ms.R.id.tv_tips,StringUtils2.isNotEmpty(item.getDesc()))
                .setGone(R.id.line,baseViewHolder.getAdapterPosition() != 0)
                .addOnClickListener(R.id.cb_check);
        CheckBox checkBox = baseViewHolder.getView(R.id.cb_check);
        // The item is stored on the checkbox so a click handler can read which setting was
        // toggled.
        checkBox.setTag(item);
        // Only a status of exactly "1" counts as checked. Any other value, including null, leaves
        // the box unchecked.
        checkBox.setChecked("1".equals(item.getStatus()));
    }
}
