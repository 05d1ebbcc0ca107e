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
     * The view type numbers 1 to 4 registered here must match the item type each
     * MatchQuickMessageBean reports, or the item gets no registered layout.
     */
    public QuickMsgAdapter(List<MatchQuickMessageBean> data) {
        super(data);
        addItemType(1, R.layout.match_item_quickmsg_editor_h);
        addItemType(2, R.layout.match_item_quickmsg_send_h);
        addItemType(3, R.layout.match_item_quickmsg_editor_v);
        addItemType(4, R.layout.match_item_quickmsg_send_v);
    }

    @Override
    protected void convert(BaseViewHolder holder, MatchQuickMessageBean item) {
        // All four layouts share a textView id, so every type binds the same text; the branches
        // differ only in which layout was inflated.
        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.textView, item.value);
                break;
            case 2:
                holder.setText(R.id.textView, item.value);
                break;
            case 3:
                holder.setText(R.id.textView, item.value);
                break;
             case 4:
                holder.setText(R.id.textView, item.value);
                break;
        }
    }
}
