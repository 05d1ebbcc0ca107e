/*
 * Binds prohibition notices into a layout that holds two text views, text and textOther. Type 1
 * shows the remark in textOther, and every other type uses text.
 */
package com.obdario.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.live.entity.LiveProhibitEntity;

import java.util.List;

public class LiveProhibitAdapter extends BaseQuickAdapter<LiveProhibitEntity, BaseViewHolder> {

    public LiveProhibitAdapter(int layoutResId, @Nullable List<LiveProhibitEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveProhibitEntity item) {
        TextView textView = helper.getView(R.id.text);
        TextView textOther = helper.getView(R.id.textOther);
        // Both views get their visibility in each branch, because a recycled row may come from the
        // other type.
        if (1 == item.getType()){
            textOther.setText(item.getRemark());
            textOther.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }else {
            textView.setText(item.getRemark());
            textOther.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
