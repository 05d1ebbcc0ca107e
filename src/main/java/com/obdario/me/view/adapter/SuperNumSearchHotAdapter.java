/*
 * Binds each hot-term group: a title, an icon and a nested two-column grid of its entries, drawn
 * by SuperNumSearchHotChildAdapter. A click on a nested entry goes to the EventCallback set
 * through setListener as event 0 with the clicked ListBean. With no listener set, the click is
 * dropped. Every convert builds a fresh child adapter and binds it to the inner RecyclerView, so
 * the inner list always shows the current group's entries.
 */
package com.obdario.me.view.adapter;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.me.model.result.SuperNumHotInitResult;

import java.util.List;

public class SuperNumSearchHotAdapter extends BaseQuickAdapter<SuperNumHotInitResult.HotTermBean, BaseViewHolder> {

    /**
     * The field is read when a click happens, not when the row is bound, so a listener set after
     * rows are bound still receives clicks.
     */
    private EventCallback listener;

    public SuperNumSearchHotAdapter(int layoutResId, @Nullable List<SuperNumHotInitResult.HotTermBean> data) {
        super(layoutResId, data);
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumHotInitResult.HotTermBean item) {
        RecyclerView hotNumRv = helper.getView(R.id.hot_num_rv);
        hotNumRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The decoration is added only to an inner list that has none yet; otherwise a recycled
        // row would gain one more decoration on each bind and the offsets would add up.
        if (hotNumRv.getItemDecorationCount() == 0) {
            final int spacing = DensityUtils.dp2px(mContext, 9.0f);
            final int topSpacing = DensityUtils.dp2px(mContext, 10);
            hotNumRv.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // With the two spans set above, even positions sit in the left column and get
                    // 9dp on the right, and odd positions sit in the right column with 9dp on the
                    // left. Neighbours are therefore 18dp apart and both outer edges stay flush;
                    // for example, position 3 gets left 9dp and right 0. NO_POSITION (-1) gives -1
                    // % 2 == -1 in Java, so such a view takes the odd branch.
                    int position = parent.getChildAdapterPosition(view);
                    //不能整除2的就是单数的
                    if (position%2==0){
                        //双数
                        outRect.right = spacing;
                        outRect.left = 0;
                    }else{
                        //单数
                        outRect.right = 0;
                        outRect.left = spacing;
                    }
                    outRect.top = topSpacing;
                    outRect.bottom = 0;
                }
            });
        }

        helper.setText(R.id.hot_name_tv, item.getTitle());
        ImageView hotIconIv = helper.getView(R.id.hot_icon_iv);
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getIcon(), hotIconIv);

        BaseQuickAdapter<SuperNumHotInitResult.ListBean, BaseViewHolder> superNumSearchHotChildAdapter = new SuperNumSearchHotChildAdapter(R.layout.adapter_super_num_search_hot_child, item.getList());
        superNumSearchHotChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuperNumHotInitResult.ListBean listBean = (SuperNumHotInitResult.ListBean)adapter.getData().get(position);
                if (listener != null){
                    listener.onEvent(0, listBean);
                }
            }
        });
        superNumSearchHotChildAdapter.bindToRecyclerView(hotNumRv);
    }
}
