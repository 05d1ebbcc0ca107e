/*
 * Feeds a RecyclerView of conversations through the BaseRensaVioAdapter base. Rows reuse
 * RecentMessageAdapter.RowViews. An optional header view takes position 0, and the base's
 * getRealPosition maps holder positions onto data indexes.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdario.chat.entity.RecentMessage;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioAdapter;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioViewHolder;

import java.util.LinkedList;

/**
 * 会话列表（RecyclerView），可带一个头部；点击、长按交给设置的监听，位置不含头部。
 */
public class RecentMessageNewAdapter extends BaseRensaVioAdapter<RecentMessage, BaseRensaVioViewHolder> {

    /** 半透明背景（悬浮窗里的会话列表）。 */
    private final boolean translucent;

    public RecentMessageNewAdapter(LinkedList<RecentMessage> showMessages, Context context, boolean translucent) {
        super(showMessages, context);
        this.translucent = translucent;
    }

    /**
     * Replaces any earlier header and refreshes the whole list, because every position shifts by
     * one.
     */
    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public View getHeaderLayout() {
        return headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 only while a header is set; without one, every position is a
        // normal row.
        return headerView != null && position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_NORMAL;
    }

    @NonNull
    @Override
    public BaseRensaVioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // Wraps the single header view itself, so only one header holder can exist at a time.
            return new BaseRensaVioViewHolder(headerView);
        }
        RecentMessageAdapter.RowViews row = new RecentMessageAdapter.RowViews(parent.getContext());
        row.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (translucent) {
            // In translucent mode each row is drawn at 90% opacity.
            row.root.setAlpha(0.9f);
        }
        return new BaseRensaVioViewHolder(row.root);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRensaVioViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            return;
        }
        // The row holder comes back from the root's tag set by RowViews. The data index comes from
        // getRealPosition, not from the raw position.
        int realPosition = getRealPosition(holder);
        ((RecentMessageAdapter.RowViews) holder.itemView.getTag()).bind(data.get(realPosition));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is worked out again at click time, so rows that shift after binding
                // still report their current index.
                itemClickListener.onItemClick(this, v, getRealPosition(holder));
            }
        });
        // Returns false when no long-click listener is set, so the event is not consumed.
        holder.itemView.setOnLongClickListener(v -> itemLongClickListener != null
                && itemLongClickListener.onItemLongClick(this, v, getRealPosition(holder)));
    }
}
