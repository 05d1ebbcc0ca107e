/*
 * Extends the shared message holder with the air-drop card's views. It looks them up after the
 * base constructor has inflated the child layout, so ids from that layout are found. The view's
 * context is kept for string and drawable lookups during binding.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

class AirDropViewHolder extends BaseViewHolder2 {
    Context context;
    ConstraintLayout itemRoot;
    LinearLayout bgLayout;
    TextView statusView;
    TextView airTextView;

    AirDropViewHolder(View holder, boolean isRightSide, int childLayoutId) {
        super(holder, isRightSide, childLayoutId);
        itemRoot = holder.findViewById(R.id.itemAirDropCallRoot);
        bgLayout = holder.findViewById(R.id.itemAirDropCallBg);
        statusView = holder.findViewById(R.id.itemTvAirDropCallStatus);
        airTextView = holder.findViewById(R.id.tv_air_text);
        context = holder.getContext();
    }
}
