package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

/**
 * 列表布局
 */
public class ListViewHolder extends BaseChatViewHolder {

    public RelativeLayout rootLayout;

    public TextView titleText;

    public TextView tipsText;

    public TextView okText;

    public RecyclerView recyclerView;

    /**
     * The base constructor inflates the layout into the child layout before the lookups.
     */
    public ListViewHolder(View itemView, boolean isSender, int layoutId) {
        super(itemView, isSender, layoutId);

        rootLayout = itemView.findViewById(R.id.rl_content);
        titleText = itemView.findViewById(R.id.tv_title);
        // The tips id comes from the com.zq.ms R class, while every other id here comes from
        // com.obdario.R.
        tipsText = itemView.findViewById(com.zq.ms.R.id.tv_tips);
        okText = itemView.findViewById(R.id.tv_ok);
        recyclerView = itemView.findViewById(R.id.rv);
    }

}
