/*
 * Binds one hot-number entry: its value, a 1-based rank taken from the adapter position, and, when
 * the entry supplies bg_color, an oval background in that color behind the rank.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.result.SuperNumHotInitResult;

import java.util.List;

public class SuperNumSearchHotChildAdapter extends BaseQuickAdapter<SuperNumHotInitResult.ListBean, BaseViewHolder> {

    public SuperNumSearchHotChildAdapter(int layoutResId, @Nullable List<SuperNumHotInitResult.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumHotInitResult.ListBean item) {
        helper.setText(R.id.num_tv, item.getValue());
        TextView serialNumberTv = helper.getView(R.id.serial_number_tv);
        // Position 0 shows "1" and position 4 shows "5"; the rank follows list order, not any
        // field of the item.
        serialNumberTv.setText(String.valueOf(helper.getAdapterPosition() + 1));
        // Without bg_color, the rank's background stays as the layout or an earlier bind left it.
        if (StringUtils2.isNotEmptyValue(item.getBg_color())) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(ColorUtils2.parseColor(item.getBg_color()));
            serialNumberTv.setBackground(gradientDrawable);
        }
    }
}
