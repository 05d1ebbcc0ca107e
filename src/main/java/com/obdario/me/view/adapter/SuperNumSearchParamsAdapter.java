/*
 * Binds each search parameter as a name plus a grid of selectable options drawn by
 * SuperNumSearchParamsTextAdapter, with the column count taken from the item's line_count. A click
 * on an option makes it the only option in that group with is_default "1". It then reports the
 * group key and the option value to the EventCallback and redraws the grid, so the option
 * backgrounds follow the new flags. The selection lives in the option beans themselves, so it
 * survives rebinds of the outer row.
 */
package com.obdario.me.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.util.StringUtils2;
import com.obdario.me.model.bean.SuperSearchParamsBean;

import java.util.List;

public class SuperNumSearchParamsAdapter extends BaseQuickAdapter<SuperSearchParamsBean, BaseViewHolder> {

    private EventCallback listener;

    public SuperNumSearchParamsAdapter(int layoutResId, @Nullable List<SuperSearchParamsBean> data) {
        super(layoutResId, data);
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchParamsBean item) {
        helper.setText(R.id.params_name_tv, item.getName());
        RecyclerView paramsTextRv = helper.getView(R.id.params_text_rv);
        // A line_count that parses to 0 falls back to 3 columns; for example, "4" gives four
        // columns and "0" gives three.
        int lineCount = StringUtils2.parseIntSafe(item.getLine_count());
        if (lineCount == 0) {
            lineCount = 3;
        }
        paramsTextRv.setLayoutManager(new GridLayoutManager(mContext, lineCount));
        // The decoration is added only once per inner RecyclerView, so recycled rows don't stack
        // decorations.
        if (paramsTextRv.getItemDecorationCount() == 0) {
            final int spacing = DensityUtils.dp2px(mContext, 4.5f);
            final int topSpacing = DensityUtils.dp2px(mContext, 10);
            paramsTextRv.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

                    if (layoutManager instanceof GridLayoutManager) {
                        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                        // Each cell gets 4.5dp on both sides, so adjacent cells are 9dp apart and
                        // the outer edges sit 4.5dp in. Every cell, including the first row, also
                        // gets 10dp above it.
                        outRect.left = outRect.right = spacing;
                        outRect.top = topSpacing;
                    }
                }
            });
        }

        BaseQuickAdapter<SuperSearchParamsBean.ParamsBean, BaseViewHolder> superNumSearchParamsTextAdapter = new SuperNumSearchParamsTextAdapter(R.layout.adapter_super_num_search_params_text, item.getOptions());
        superNumSearchParamsTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuperSearchParamsBean.ParamsBean paramsBean = (SuperSearchParamsBean.ParamsBean)adapter.getData().get(position);
                // Tapping the option that is already selected does nothing: no flag changes, no
                // callback and no redraw.
                if ("1".equals(paramsBean.getIs_default())) {
                    return;
                }
                // Afterwards exactly one option is flagged "1"; entries that are not ParamsBean
                // are skipped.
                List data = adapter.getData();
                for (int i = 0; i < data.size(); ++i) {
                    Object entry = data.get(i);
                    if (entry instanceof SuperSearchParamsBean.ParamsBean) {
                        SuperSearchParamsBean.ParamsBean pb = (SuperSearchParamsBean.ParamsBean) entry;
                        if (i == position) {
                            pb.setIs_default("1");
                        } else {
                            pb.setIs_default("0");
                        }
                    }
                }
                if (listener != null) {
                    // Event 0 carries the group key and the chosen value; the last argument is
                    // always null here. The listener runs before the grid is redrawn.
                    listener.onEventWithArgs(0, item.getKey(), paramsBean.getValue(), null);
                }
                adapter.notifyDataSetChanged();
            }
        });
        superNumSearchParamsTextAdapter.bindToRecyclerView(paramsTextRv);
    }
}
