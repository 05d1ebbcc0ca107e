/*
 * Shows super-number groups, each a titled card holding its own nested RecyclerView of numbers.
 * Each bind gives the inner list spacing once, binds a new child adapter with the group's number
 * list, and paints the card with a rounded vertical gradient. The first card's gradient runs in
 * the opposite direction from the others.
 */
package com.obdario.cp.adapter;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpHomeSuperNumBean;

import java.util.List;

/**
 * 缘分超级号码对应的adapter
 *
 */
public class CpHomeSuperNumAdapter extends BaseQuickAdapter<CpHomeSuperNumBean, BaseViewHolder> {
    /**
     * Spacing in pixels is computed once from the application context: 13dp above the first inner
     * row and 10dp below every inner row.
     */
    private int topSpacing = DensityUtils.dpToPx(ApplicationBase.instance, 13);
    private int bottomSpacing = DensityUtils.dpToPx(ApplicationBase.instance, 10);

    public CpHomeSuperNumAdapter(@LayoutRes int layoutResId, @Nullable List<CpHomeSuperNumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeSuperNumBean bean) {
        RecyclerView num_rv = helper.getView(R.id.num_rv);

        // Row holders are reused, so the decoration is added only when none exists yet; without
        // this check each rebind would add another and the offsets would pile up.
        if (num_rv.getItemDecorationCount() == 0) {
            num_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                    // Only the inner list's first child gets top spacing. The others get 0, so
                    // there is a single gap between rows, set by the bottom spacing.
                    if (parent.getChildLayoutPosition(view) == 0) {
                        //是第一行
                        outRect.top = topSpacing;
                    } else {
                        outRect.top = 0;
                    }

                    outRect.bottom = bottomSpacing;
                }
            });
        }

        // A new child adapter is made and bound to the inner list on every bind, replacing the
        // adapter it held before, so the numbers always match this group.
        CpHomeSuperNumChildAdapter cpHomeSuperNumChildAdapter = new CpHomeSuperNumChildAdapter(R.layout.adapter_cp_home_super_num_child, bean.getNumber_list());
        cpHomeSuperNumChildAdapter.bindToRecyclerView(num_rv);

        helper.setText(R.id.num_type_name_tv, bean.getTitle());

        FrameLayout super_num_item_layout = helper.getView(R.id.super_num_item_layout);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(mContext, 15));
        int[] colors = new int[2];
        // The two stops are the same colors in reverse order. The first card fades one way from
        // top to bottom and the other cards fade the opposite way.
        if (helper.getLayoutPosition() == 0) {
            //第一行
            colors[0] = ColorUtils2.parseColor("#FFFFEEEB");
            colors[1] = ColorUtils2.parseColor("#FFFFF0F9");
        } else {
            colors[1] = ColorUtils2.parseColor("#FFFFEEEB");
            colors[0] = ColorUtils2.parseColor("#FFFFF0F9");
        }

        // With TOP_BOTTOM, colors[0] is drawn at the top and colors[1] at the bottom.
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);//方向
        gradientDrawable.setColors(colors);//颜色数组
        super_num_item_layout.setBackground(gradientDrawable);
    }
}
