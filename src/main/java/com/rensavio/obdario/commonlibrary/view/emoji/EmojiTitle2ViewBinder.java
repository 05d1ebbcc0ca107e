/*
 * Shows an emoji data item as a title row in a MultiType RecyclerView list. onCreateViewHolder
 * inflates common_item_emoji_title2, and the holder looks up the title text view and root layout
 * once. onBindViewHolder then only copies the item's title into that cached text view, and skips
 * the write when the title is empty.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiTitle2ViewBinder extends ItemViewBinder<RensaVioEmojiData, EmojiTitle2ViewBinder.Title2ViewHolder>
        implements View.OnClickListener {
    @NonNull
    @Override
    protected Title2ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the layout's own size parameters,
        // while RecyclerView adds the view to the list itself.
        View view = inflater.inflate(R.layout.common_item_emoji_title2, parent, false);
        return new Title2ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Title2ViewHolder holder, @NonNull RensaVioEmojiData data) {
        if (StringUtils2.isNotEmpty(data.getTitle())) {
            holder.titleView.setText(data.getTitle());
        }
    }

    @Override
    public void onClick(View v) {

    }

    static class Title2ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout rootLayout;

        Title2ViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.rootView);
        }
    }
}
