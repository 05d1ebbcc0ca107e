/*
 * Binds gift-count presets, each a map with "number" and "word" text, to list rows. A level effect
 * icon is chosen by the numeric range of the count. While NewChatBaseActivity.currentChat is
 * non-null, that icon is hidden.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatBaseActivity;

import java.util.List;
import java.util.Map;

/**
 * The holder is cached in each row's tag, so inflation and view lookups happen only for new rows.
 */
public class GiftNumberAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> dataList;

    public GiftNumberAdapter(Context context, List<Map<String, String>> dataList) {
        super();
        this.dataList = dataList;
        this.context = context;
    }

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GiftNumberViewHolder holder;
        if (convertView == null) {
            convertView = View
                    .inflate(context, R.layout.default_gift_number_list_item, null);
            holder = new GiftNumberViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.numberTextView);
            holder.wordView = (TextView) convertView.findViewById(R.id.wordTextView);
            holder.levelView = (ImageView) convertView.findViewById(R.id.iv_level);
            convertView.setTag(holder);
        } else {
            holder = (GiftNumberViewHolder) convertView.getTag();
        }

        Map<String, String> map = dataList.get(position);
        // The "number" entry must parse as an int, because the tier choice below depends on it.
        int num = Integer.parseInt(map.get("number"));
        holder.numberView.setText(map.get("number"));
        holder.wordView.setText(map.get("word"));
        // The tiers are 10–187, 188–1313, 1314–3343, and 3344 or more. For example, 520 gets
        // live_special_effects_2 and 1314 gets _3. Counts below 10 set no image here.
        if (num >= 10 && num <= 187) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_1);
        } else if (num >= 188 && num <= 1313) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_2);
        } else if (num >= 1314 && num <= 3343) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_3);
        } else if (num >= 3344) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_4);
        }

        // The level icon is only ever hidden in this method, never made visible again.
        if (NewChatBaseActivity.currentChat != null) {
            holder.levelView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class GiftNumberViewHolder {
        TextView numberView;
        TextView wordView;
        ImageView levelView;
    }

    public Map<String, String> getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

}
