/*
 * Renders an emoji data item as a title row for a MultiType list, using the
 * common_item_emoji_title layout. The view holder resolves its child views once when it is
 * created, so each bind is a single setText of the item's title, done only when that title is not
 * empty.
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

public class EmojiTitleViewBinder extends ItemViewBinder<RensaVioEmojiData, EmojiTitleViewBinder.TitleViewHolder>
        implements View.OnClickListener {
    @NonNull
    @Override
    protected TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent supplies layout parameters, and attachToRoot false leaves adding the row to
        // RecyclerView.
        View view = inflater.inflate(R.layout.common_item_emoji_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull RensaVioEmojiData data) {
        if (StringUtils2.isNotEmpty(data.getTitle())) {
            holder.titleView.setText(data.getTitle());
        }
    }

    @Override
    public void onClick(View v) {

    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout rootLayout;

        TitleViewHolder(View itemView) {
            super(itemView);
            // These lookups run once per holder rather than on every bind, which keeps scrolling
            // from searching the view tree again.
            this.titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.rootView);
        }
    }
}
