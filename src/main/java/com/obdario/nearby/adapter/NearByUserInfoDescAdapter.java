/*
 * Lists description strings, each in a row whose leading dot is shown on every row except the
 * last.
 */
package com.obdario.nearby.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class NearByUserInfoDescAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Package-private, so only classes in this package can construct it.
     */
    NearByUserInfoDescAdapter(@Nullable List<String> data) {
        super(R.layout.item_nearby_info_desc, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView ivDot = helper.getView(R.id.iv_dot);
        TextView tvDesc = helper.getView(R.id.tv_content);
        tvDesc.setText(item);

        // The row is located by equality with indexOf rather than by its position. For example, in
        // [a, b, c], the row holding c gets index 2, which equals size 3 minus 1, so its dot is
        // hidden.
        if (getData().indexOf(item) == getData().size() - 1) {
            ivDot.setVisibility(View.GONE);
        } else {
            ivDot.setVisibility(View.VISIBLE);
        }
    }
}
