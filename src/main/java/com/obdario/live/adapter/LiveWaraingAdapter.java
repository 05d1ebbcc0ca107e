/*
 * Binds warning entries into a layout with two text views: type 1 puts the text in textOther, any
 * other type puts it in text, and only the chosen view is visible.
 */
package com.obdario.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.live.entity.LiveWarnEntity;

import java.util.List;

public class LiveWaraingAdapter extends BaseQuickAdapter<LiveWarnEntity, BaseViewHolder> {

    public LiveWaraingAdapter(int layoutResId, @Nullable List<LiveWarnEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveWarnEntity item) {
        TextView textView = helper.getView(R.id.text);
        TextView textOther = helper.getView(R.id.textOther);
        // Visibility is set on both views at every bind, so a row recycled from the other type
        // does not show stale text.
        if (1 == item.getType()){
            textOther.setText(item.getText());
            textOther.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }else {
            textView.setText(item.getText());
            textOther.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
