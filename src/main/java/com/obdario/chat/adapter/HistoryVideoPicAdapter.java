package com.obdario.chat.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.HistoryVideoPicChildAdapter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.recyclerview.AdapterAttachHelper;
import com.obdario.common.entity.HistoryVideoPicModel;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

/**
 * Shows chat history media grouped by month in three row types: 0 is a month title, 1 is a
 * four-column grid of that month's messages, and 2 is a spacer with nothing to bind. Each grid row
 * builds its own HistoryVideoPicChildAdapter and nested RecyclerView setup on every bind. A tap on
 * a grid cell is passed to the single EventCallback with event code 0 and the tapped ChatMessage.
 */
public class HistoryVideoPicAdapter extends BaseMultiItemQuickAdapter<HistoryVideoPicModel, BaseViewHolder> {

    private EventCallback clickListener;

    private int spacing;

    public HistoryVideoPicAdapter( List<HistoryVideoPicModel>  data) {
        super(data);
        addItemType(0, R.layout.adapter_history_video_pic_title);
        addItemType(1, R.layout.adapter_history_video_pic_item);
        addItemType(2, R.layout.adapter_history_video_pic_space);
        // Gap between grid cells: 2dp in pixels, split half to each side horizontally and used
        // whole above each row after the first.
        spacing = DensityUtils.dp2px(ApplicationBase.instance, 2);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        AdapterAttachHelper.onAttachedToRecyclerView(recyclerView, this, 0);
    }

    public void setClickListener(EventCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        AdapterAttachHelper.onViewAttachedToWindow(holder, this, 0);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HistoryVideoPicModel item) {
        // View types 0, 1 and 2 match the layouts registered in the constructor.
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.title_time, item.getMoth());
        } else if (helper.getItemViewType() == 1) {
            BaseQuickAdapter<ChatMessage, BaseViewHolder> mAdapter = new HistoryVideoPicChildAdapter(R.layout.adapter_history_video_pic_child_item, item.getMessageList());
            RecyclerView childRv = helper.getView(R.id.childRv);
            // The nested RecyclerView survives recycling, so the decoration is added only once;
            // adding it on each bind would stack the offsets.
            if (childRv.getItemDecorationCount() == 0) {
                childRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        int index = parent.getChildLayoutPosition(view);
                        outRect.left = spacing / 2;
                        outRect.right = spacing / 2;
                        // With four columns, child positions 0 to 3 form the first row. From
                        // position 4 on, each cell gets a top gap that separates the rows.
                        if (index > 3) {
                            outRect.top = spacing;
                        }
                        outRect.bottom = 0;
                    }
                });
            }
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (clickListener != null) {
                        clickListener.onEvent(0,  adapter.getData().get(position));
                    }
                }
            });
            // The layout manager is set before bindToRecyclerView attaches the new child adapter
            // to the nested list.
            childRv.setLayoutManager(new GridLayoutManager(mContext, 4));
            mAdapter.bindToRecyclerView(childRv);
        }
    }
}
