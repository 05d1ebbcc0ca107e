/*
 * Renders the PK settings list with two row kinds: type 0 is a section title and type 1 is a
 * setting row. A setting row picks its right-hand widget by key. pk_time and
 * this_live_users_invite show a description text, and any other key shows a checkbox.
 */
package com.obdario.live.adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.entity.LivePkSettingBean;

import java.util.List;

public class LivePkSettingAdapter extends BaseMultiItemQuickAdapter<LivePkSettingBean,BaseViewHolder> {
    public LivePkSettingAdapter(List<LivePkSettingBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_live_pk_setting_title);
        addItemType(1, R.layout.adapter_live_pk_setting);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LivePkSettingBean item) {
        // Any view type other than 0 is bound as a setting row.
        if (helper.getItemViewType() == 0){
            helper.setText(R.id.title_tv,item.getName());
        } else {
            helper.setText(R.id.titleTextView,item.getName());
            // pk_time shows only its value description and hides the checkbox.
            if ("pk_time".equals(item.getKey())){
                helper.setGone(R.id.checkBox,false);
                helper.setGone(R.id.descTextView,true);
                helper.setText(R.id.descTextView,item.getValue_desc());
            }else if ("this_live_users_invite".equals(item.getKey())) {
                helper.setGone(R.id.checkBox,false);
                helper.setGone(R.id.descTextView,true);
                // An invite value that parses to 0 leaves the text empty; otherwise the value and
                // value_desc are joined, e.g. "3" followed by the description.
                if (StringUtils2.parseInt(item.getValue()) == 0){
                    helper.setText(R.id.descTextView,"");//邀请用户
                } else {
                    helper.setText(R.id.descTextView,item.getValue() + item.getValue_desc());//邀请用户
                }
            }else{
                helper.setGone(R.id.checkBox,true);
                helper.setGone(R.id.descTextView,false);
                CheckBox checkbox = helper.getView(R.id.checkBox);
                // A value of "1" means checked; any other value, including empty, leaves the box
                // unchecked.
                checkbox.setChecked("1".equals(item.getValue()));
            }
            // The checkbox click is registered on every setting row, including the two kinds where
            // the box is hidden.
            helper.addOnClickListener(R.id.checkBox);
        }
    }
}
