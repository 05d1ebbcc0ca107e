/*
 * Binds a row of number and name pairs, with a divider line shown before each entry except the
 * first. When compact mode is on, each bound entry gets smaller text plus a 5 dp end margin and
 * padding. setCompactMode does not refresh anything, so it has to be set before rows are bound.
 */
package com.obdario.me.view.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.MeTopShowBean;

import java.util.List;

public class MeTopInfoAdapter extends BaseQuickAdapter<MeTopShowBean,BaseViewHolder> {


    private boolean compactMode;
    public MeTopInfoAdapter(int layoutResId, @Nullable List<MeTopShowBean> data) {
        super(layoutResId, data);
    }

    /**
     * 设置紧凑模式
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MeTopShowBean item) {
        // setGone here shows the line when the condition is true, so the divider is hidden only at
        // adapter position 0.
        helper.setGone(R.id.line,helper.getAdapterPosition() != 0)
                .setText(R.id.num_tv,item.getNum())
                .setText(R.id.name_tv,item.getName());

        // Text sizes are 11 and 13 dip. The 5 dp spacing (15 px at density 3) is used both as the
        // divider's end margin and as the name's right padding. Nothing here switches these back
        // when compact mode is off.
        if (compactMode) {
            // 更新成紧凑样式
            TextView tvNum = helper.getView(R.id.num_tv);
            TextView tvName = helper.getView(R.id.name_tv);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            int margin = DensityUtils.dip2px(tvName.getContext(), 5);
            View line = helper.getView(R.id.line);
            LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
            lineLayoutParams.setMarginEnd(margin);
            line.setLayoutParams(lineLayoutParams);
            tvName.setPadding(0, 0, margin, 0);
        }
    }
}
