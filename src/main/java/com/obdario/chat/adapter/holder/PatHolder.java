/*
 * Caches a pat notice row's outer and inner containers, its info text and its button text. It
 * takes only the view and has no base holder.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

public class PatHolder {
    public View itemRl;
    public View layoutLl;
    public TextView patInfoTv;
    public TextView bntTv;
    public PatHolder(View view) {
        itemRl = view.findViewById(R.id.item_rl);
        layoutLl = view.findViewById(R.id.layout_ll);
        patInfoTv = view.findViewById(R.id.tv_pat_info);
        bntTv = view.findViewById(R.id.tv_bnt);
    }
}
