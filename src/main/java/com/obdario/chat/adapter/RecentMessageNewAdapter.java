package com.obdario.chat.adapter;

import android.content.Context;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.RecentMsgHeaderView;
import java.util.LinkedList;

public class RecentMessageNewAdapter {
    private LinkedList<RecentMessage> showMessages;
    private Context mContext;
    private boolean translucent;

    public RecentMessageNewAdapter(LinkedList<RecentMessage> showMessages, Context mContext, boolean translucent) {
        this.showMessages = showMessages;
        this.mContext = mContext;
        this.translucent = translucent;
    }

    public void addHeaderView(RecentMsgHeaderView headerView) {
        // TODO behaviour
    }
    private Object headerLayout;

    public Object getHeaderLayout() {
        return headerLayout;
    }

    public void notifyDataSetChanged() {
        // TODO behaviour
    }

    public void notifyItemChanged(int arg0) {
        // TODO behaviour
    }
}
