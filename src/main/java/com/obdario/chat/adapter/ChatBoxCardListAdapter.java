/*
 * Splits a card string into a choice line and a data line. The text before the first "-" is split
 * on the "或" separator. Two parts fill the start, middle and end views; one part fills only the
 * start. Any text after that first "-" goes to the data view.
 */
package com.obdario.chat.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class ChatBoxCardListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChatBoxCardListAdapter(@Nullable List<String> data) {
        super(R.layout.item_chat_box_card_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView tv_start = helper.getView(R.id.tv_start);
        TextView tv_mid = helper.getView(R.id.tv_mid);
        TextView tv_end = helper.getView(R.id.tv_end);
        TextView tv_data = helper.getView(R.id.tv_data);
        // All four views are cleared first because holders are recycled and some branches set only
        // part of them.
        tv_start.setText("");
        tv_mid.setText("");
        tv_end.setText("");
        tv_data.setText("");

        if (StringUtils2.isNotEmpty(item)) {
            // The limit of 2 keeps any later hyphens in the data part. For example, "A或B-x-y"
            // gives "A或B" and "x-y".
            String[] cardArr = item.split("-", 2);
            String[] orArr;
            if (cardArr.length >= 1) {
                // String.split drops trailing empty strings, so "A或" gives one part and fills only
                // the start view. Three or more parts show nothing in the first line.
                orArr = cardArr[0].split("或");
                if (orArr.length == 2) {
                    tv_start.setText(orArr[0]);
                    tv_mid.setText("或");
                    tv_end.setText(orArr[1]);
                } else if (orArr.length == 1) {
                    tv_start.setText(orArr[0]);
                }
            }

            if (cardArr.length == 2) {
                tv_data.setText(StringUtils2.nullToEmpty(cardArr[1]));
            }
        }
    }
}
