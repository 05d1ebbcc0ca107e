/*
 * Caches the views of a chat item that has emoji-capable content text and a button label. Each
 * view is looked up by id once, after the base holder constructor runs.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

public class ButtonEmojiHolder extends BaseChatViewHolder {
    public View itemRl;
    public View layoutLl;
    public RensaVioEmojiTextView contentTv;
    public TextView buttonTv;
    public ButtonEmojiHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        itemRl = view.findViewById(R.id.item_rl);
        layoutLl = view.findViewById(R.id.layout_ll);
        contentTv = view.findViewById(R.id.content_tv);
        buttonTv = view.findViewById(R.id.button_tv);
    }
}
