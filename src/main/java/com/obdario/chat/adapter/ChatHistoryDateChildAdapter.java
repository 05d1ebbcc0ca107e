/*
 * Draws one day cell of the history calendar. The shown number loses leading zeros whenever cInt
 * returns a nonzero value. The selected day gets a white label on the selection background, plus a
 * tip when it is also today. Any other day is coloured by whether it has history.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.ChatHistoryDateBean;
import com.dorrerel.tools.StringUtil;

import java.util.List;

public class ChatHistoryDateChildAdapter extends BaseQuickAdapter<ChatHistoryDateBean.DateBean, BaseViewHolder> {

    private String selectedDate;

    private String today;

    public ChatHistoryDateChildAdapter(int layoutResId, @Nullable List<ChatHistoryDateBean.DateBean> data) {
        super(layoutResId, data);
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged();
    }

    public void setToday(String today) {
        this.today = today;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatHistoryDateBean.DateBean item) {
        String showDate = item.getShowDate();
        if (StringUtils2.isNotEmpty(showDate)) {
            int cIntDate = StringUtil.cInt(showDate);
            // For example, "05" becomes "5". When cInt gives 0, the text stays as it was.
            if (cIntDate != 0) showDate = String.valueOf(cIntDate);
        }
        helper.setText(R.id.date_tv, showDate);

        helper.setVisible(R.id.day_tips_tv, false);
        helper.setVisible(R.id.day_tips_tv, false);

        // Dates are matched as strings against the item's real date. A null selection matches
        // nothing unless the real date is empty.
        if (StringUtils2.nullToEmpty(selectedDate).equals(item.getRealDate())) {
            helper.setVisible(R.id.select_bg_iv, true);
            helper.setTextColor(R.id.date_tv, ContextCompat.getColor(mContext, R.color.white));
            // The tip appears only when the selected day is also today.
            if (StringUtils2.nullToEmpty(today).equals(item.getRealDate())) {
                helper.setVisible(R.id.day_tips_tv, true);
            }
        } else {
            // Unselected days are coloured by whether they have history, and the selection
            // background is hidden because holders are recycled.
            if (item.isHasDate()) {
                helper.setTextColor(R.id.date_tv, ContextCompat.getColor(mContext, R.color.c_0ABE98));
            } else {
                helper.setTextColor(R.id.date_tv, ContextCompat.getColor(mContext, R.color.c_a6a6a6));
            }
            helper.setVisible(R.id.select_bg_iv, false);
        }
    }
}
