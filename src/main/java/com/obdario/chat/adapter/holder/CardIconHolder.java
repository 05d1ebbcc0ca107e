/*
 * Looks up the same views as a card item, plus an icon image view. Every field is resolved by id
 * in the constructor, after the base holder setup, and stays null if the inflated layout lacks
 * that id.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class CardIconHolder extends BaseChatViewHolder {
    public View itemCl;
    public View llAll;
    public TextView titleContent;
    public TextView contentTv;
    public TextView buttonText;
    public ImageView imageIcon;
    public CardIconHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        itemCl = view.findViewById(R.id.item_cl);
        llAll = view.findViewById(R.id.ll_all);
        titleContent = view.findViewById(R.id.title_content);
        contentTv = view.findViewById(R.id.content_tv);
        buttonText = view.findViewById(R.id.button_text);
        imageIcon = view.findViewById(R.id.image_icon);
    }
}
