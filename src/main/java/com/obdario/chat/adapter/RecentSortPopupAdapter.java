/*
 * Renders the rows of the recent-message sort popup. Each row's key maps to a numeric sort mode
 * read from RecentMsgManager. The mapping is "time" 1, "intimacy" 3, "no_reply" 4, "have_reply" 5
 * and "no_read" 6. The row whose mode is active gets purple text and an _h icon; the others get
 * grey text and an _n icon.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.RecentMsgManager;

import java.util.List;

public class RecentSortPopupAdapter extends BaseQuickAdapter<MsgListCfg.SortListConf, BaseViewHolder> {
    public RecentSortPopupAdapter(@Nullable List<MsgListCfg.SortListConf> data) {
        super(R.layout.item_recent_sort_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MsgListCfg.SortListConf item) {
        TextView tvSortName = baseViewHolder.getView(R.id.tv_sort_name);
        tvSortName.setText(item.getName());
        // The grey default is reset on every bind, because rows are recycled and a previously
        // highlighted row would otherwise keep its purple text.
        tvSortName.setTextColor(Color.parseColor("#333333"));
        ImageView ivSortIcon = baseViewHolder.getView(R.id.iv_sort_icon);
        // This is read once per row bind, so the popup reflects the mode at the time it is drawn
        // or refreshed. For example, mode 3 highlights only the "intimacy" row.
        int mCurrentKey = RecentMsgManager.getInstance().getSortMode();
        // A key matching none of the cases gets only its name and grey text. Its icon is left as
        // the layout or a recycled row set it.
        switch (item.getKey()){
            case "time":
                if (mCurrentKey == 1){
                    tvSortName.setTextColor(Color.parseColor("#9449FE"));
                    ivSortIcon.setImageResource(R.drawable.mass_sort_time_icon_h);
                }else {
                    ivSortIcon.setImageResource(R.drawable.mass_sort_time_icon_n);
                }
                break;

            case "intimacy":
                if (mCurrentKey == 3){
                    tvSortName.setTextColor(Color.parseColor("#9449FE"));
                    ivSortIcon.setImageResource(R.drawable.mass_sort_close_icon_h);
                }else {
                    ivSortIcon.setImageResource(R.drawable.mass_sort_close_icon_n);
                }
                break;

            case "no_reply":
                if (mCurrentKey == 4){
                    tvSortName.setTextColor(Color.parseColor("#9449FE"));
                    ivSortIcon.setImageResource(R.drawable.mass_sort_answer_icon_h);
                }else {
                    ivSortIcon.setImageResource(R.drawable.mass_sort_answer_icon_n);
                }
                break;

            case "have_reply":
                if (mCurrentKey == 5){
                    tvSortName.setTextColor(Color.parseColor("#9449FE"));
                    ivSortIcon.setImageResource(R.drawable.mass_sort_reply_icon_h);
                }else {
                    ivSortIcon.setImageResource(R.drawable.mass_sort_reply_icon_n);
                }
                break;

            case "no_read":
                if (mCurrentKey == 6){
                    tvSortName.setTextColor(Color.parseColor("#9449FE"));
                    ivSortIcon.setImageResource(R.drawable.mass_unread_message_icon_h);
                }else {
                    ivSortIcon.setImageResource(R.drawable.mass_unread_message_icon_n);
                }
                break;
        }
    }
}
