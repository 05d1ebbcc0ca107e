/*
 * Binds a list of MatchQuickMessageBean items into a RecyclerView, choosing one of four layouts by
 * each item's type and showing its value text. The constructor registers the type-to-layout pairs,
 * and convert fills each row from its bean.
 */
package com.rensavio.obdario.module.match.ui.adapter;

import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 速配
 *
 */
public class QuickMsgAdapter extends BaseMultiItemQuickAdapter<MatchQuickMessageBean,BaseViewHolder> {

    /**
     * The view types registered here must match the item type each
     * MatchQuickMessageBean reports, or the item gets no registered layout.
     */
    public QuickMsgAdapter(List<MatchQuickMessageBean> data) {
        super(data);
        // Each constant must equal the item type its bean reports. Every one of these four layouts
        // needs a view with id textView, because convert writes into that id for all of them.
        addItemType(MatchQuickMessageBean.TYPE_ITEM_EDITOR_H, R.layout.match_item_quickmsg_editor_h);
        addItemType(MatchQuickMessageBean.TYPE_ITEM_SEND_H, R.layout.match_item_quickmsg_send_h);
        addItemType(MatchQuickMessageBean.TYPE_ITEM_EDITOR_V, R.layout.match_item_quickmsg_editor_v);
        addItemType(MatchQuickMessageBean.TYPE_ITEM_SEND_V, R.layout.match_item_quickmsg_send_v);
    }

    @Override
    protected void convert(BaseViewHolder holder, MatchQuickMessageBean item) {
        // All four branches do the same thing: they put item.value into textView. A view type
        // outside these constants matches no case, so nothing is bound.
        switch (holder.getItemViewType()) {
            case MatchQuickMessageBean.TYPE_ITEM_EDITOR_H:
                holder.setText(R.id.textView, item.value);
                break;
            case MatchQuickMessageBean.TYPE_ITEM_SEND_H:
                holder.setText(R.id.textView, item.value);
                break;
            case MatchQuickMessageBean.TYPE_ITEM_EDITOR_V:
                holder.setText(R.id.textView, item.value);
                break;
             case MatchQuickMessageBean.TYPE_ITEM_SEND_V:
                holder.setText(R.id.textView, item.value);
                break;
        }
    }
}
