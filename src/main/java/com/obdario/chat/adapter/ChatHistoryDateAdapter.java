/*
 * Shows chat history as month sections, each with a nested seven-column grid of days. The month
 * title is reformatted from year-month to the year and month form used in the layout; if parsing
 * fails, the raw title is kept. A tap on a day sends onEvent(0, dayBean) to the listener. Changing
 * the selected date refreshes every section.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.ChatHistoryDateBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatHistoryDateAdapter extends BaseQuickAdapter<ChatHistoryDateBean, BaseViewHolder> {

    private EventCallback itemActionListener;

    private String selectedDate;

    private String today;

    public ChatHistoryDateAdapter(int layoutResId, @Nullable List<ChatHistoryDateBean> data) {
        super(layoutResId, data);
        // Today's date is read once, when the adapter is constructed.
        today = DateUtil.getCurrentDateString("yyyy-MM-dd");
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged();
    }

    public void setItemActionListener(EventCallback itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatHistoryDateBean item) {
        RecyclerView dateRv = helper.getView(R.id.date_rv);
        String titleDate = item.getTitle();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月");
        try {
            Date d = format.parse(titleDate);
            // A title that fails to parse is shown unchanged, because the exception is only
            // printed.
            if (d != null) titleDate = format2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.date_title_tv, titleDate);
        // Each bind builds a new child adapter, so the child picks up the current selected date
        // and listener.
        ChatHistoryDateChildAdapter adapter = new ChatHistoryDateChildAdapter(R.layout.adapter_chat_history_date_item, item.getDateBeans());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemActionListener != null)
                    itemActionListener.onEvent(0, adapter.getData().get(position));
            }
        });
        adapter.setToday(today);
        adapter.setSelectedDate(selectedDate);

        // Seven columns per row in the day grid.
        dateRv.setLayoutManager(new GridLayoutManager(mContext, 7));
        adapter.bindToRecyclerView(dateRv);
    }
}
