/*
 * Caches a card-style chat item's container, title, content and button text views. Each is found
 * by id in the given view once per holder, so binding code can reuse them.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

public class CardHolder extends BaseChatViewHolder {
    public View itemCl;
    public View llAll;
    public TextView titleContent;
    public TextView contentTv;
    public TextView buttonText;

    public CardHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        itemCl = view.findViewById(R.id.item_cl);
        llAll = view.findViewById(R.id.ll_all);
        titleContent = view.findViewById(R.id.title_content);
        contentTv = view.findViewById(R.id.content_tv);
        buttonText = view.findViewById(R.id.button_text);
    }
}
