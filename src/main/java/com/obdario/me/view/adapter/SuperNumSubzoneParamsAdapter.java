/*
 * Binds each subzone filter group as a name plus a grid of options drawn by
 * SuperNumSubzoneParamsTextAdapter, which also receives the group's start and end colors. Besides
 * the per-option is_default flags, it keeps the group's chooseValue in step with the selected
 * option. At bind time the value comes from the first option flagged "1"; on click it comes from
 * the tapped option. A click that changes the selection redraws the grid and then reports the
 * group key and value to the EventCallback as event 0.
 */
package com.obdario.me.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.util.StringUtils2;
import com.obdario.me.model.bean.SuperSearchParamsBean;

import java.util.List;

public class SuperNumSubzoneParamsAdapter extends BaseQuickAdapter<SuperSearchParamsBean, BaseViewHolder> {

    private EventCallback listener;

    public SuperNumSubzoneParamsAdapter(int layoutResId, @Nullable List<SuperSearchParamsBean> data) {
        super(layoutResId, data);
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchParamsBean item) {
        helper.setText(R.id.params_name_tv, item.getName());
        RecyclerView paramsTextRv = helper.getView(R.id.params_text_rv);
        // A line_count that parses to 0 becomes 3 columns.
        int lineCount = StringUtils2.parseIntSafe(item.getLine_count());
        if (lineCount == 0) {
            lineCount = 3;
        }
        paramsTextRv.setLayoutManager(new GridLayoutManager(mContext, lineCount));
        // This guard gives a recycled row one decoration rather than one more per bind.
        if (paramsTextRv.getItemDecorationCount() == 0) {
            final int spacing = DensityUtils.dp2px(mContext, 4.5f);
            final int topSpacing = DensityUtils.dp2px(mContext, 10);
            paramsTextRv.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every cell gets 4.5dp on both sides and 10dp above, so neighbours sit 9dp
                    // apart whatever the column.
                    outRect.left = outRect.right = spacing;
                    outRect.top = topSpacing;
                }
            });
        }

        SuperNumSubzoneParamsTextAdapter superNumSearchParamsTextAdapter = new SuperNumSubzoneParamsTextAdapter(R.layout.adapter_super_num_subzone_params_text, item.getOptions());
        // The first option flagged "1" sets chooseValue on every bind. If none is flagged, or the
        // option list is null or empty, chooseValue keeps whatever it held.
        if (EmptyUtils.isNotEmpty(item.getOptions())) {
            for (SuperSearchParamsBean.ParamsBean paramsBean : item.getOptions()) {
                if("1".equals(paramsBean.getIs_default())){
                    item.setChooseValue(paramsBean.getValue());
                    break;
                }
            }
        }
        superNumSearchParamsTextAdapter.setSelectedColors(item.getStart_color(), item.getEnd_color());
        superNumSearchParamsTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuperSearchParamsBean.ParamsBean paramsBean = (SuperSearchParamsBean.ParamsBean)adapter.getData().get(position);
                // Re-tapping the selected option returns before any flag, chooseValue or callback
                // change.
                if ("1".equals(paramsBean.getIs_default())){
                    return;
                }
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
                // The grid is redrawn and chooseValue updated before the listener runs, so a
                // listener that reads the group sees the new value.
                adapter.notifyDataSetChanged();
                item.setChooseValue(paramsBean.getValue());
                if (listener != null) {
                    listener.onEventWithArgs(0, item.getKey(), paramsBean.getValue(), null);
                }
            }
        });
        superNumSearchParamsTextAdapter.bindToRecyclerView(paramsTextRv);
    }
}
