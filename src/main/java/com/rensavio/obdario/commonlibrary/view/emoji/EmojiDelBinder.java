/*
 * Binds the delete cell of the emoji panel. Clicking its image calls onEmojiDeleteClick(true,
 * null) on the hosting context when that context implements OnEmojiPanelActionListener, and does
 * nothing otherwise. EmojiDelItem is an empty marker type that lets the multitype adapter route an
 * item to this binder.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiDelBinder extends ItemViewBinder<EmojiDelBinder.EmojiDelItem, EmojiDelBinder.ViewHolder> implements View.OnClickListener{

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_emoji_del, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmojiDelItem item) {
        // The item carries no data, so the binder itself serves as the listener for every delete
        // cell.
        holder.delImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_emoji_del){
            if (v.getContext() instanceof EmojiFragment.OnEmojiPanelActionListener){
                ((EmojiFragment.OnEmojiPanelActionListener)v.getContext()).onEmojiDeleteClick(true,null);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView delImage;
        ViewHolder(View itemView) {
            super(itemView);
            delImage = itemView.findViewById(R.id.iv_emoji_del);
        }
    }

    public static class EmojiDelItem {
        public EmojiDelItem() {
        }
    }
}
