/*
 * Shows each GIF entry of a chat picker as a thumbnail inside a card and reports taps on the card
 * to one registered listener. The binder itself is the click listener for every card. Each holder
 * wires it once when the holder is created, and each bind stores the current bean in the card's
 * tag. A tap on a recycled card therefore reports whatever bean was bound to it last.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.chat.model.bean.ChatGifBean;
import com.zq.ms.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChatGifBinder extends ItemViewBinder<ChatGifBean.ChatGifDataBean, ChatGifBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Optional; when it is null, card taps are ignored.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatGifBean.ChatGifDataBean item) {
        ImageLoadHelper.getInstance().load2(item.getThumb().getUrl(), holder.thumbView);
        // The tag is the only link from a clicked card back to its data, so it must be refreshed
        // on every bind.
        holder.cardView.setTag(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cardView) {
            // A card that has not been bound yet has no tag, and the null check below skips it.
            ChatGifBean.ChatGifDataBean data = (ChatGifBean.ChatGifDataBean) v.getTag();
            if (data != null) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(data);
                }
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.obdario.R.layout.item_chat_gif, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private CardView cardView;

        ViewHolder(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(com.obdario.R.id.iv_chat_gif);
            cardView = (CardView) view.findViewById(R.id.cardView);
            cardView.setOnClickListener(ChatGifBinder.this);
        }
    }

    public interface ItemClickListener {
        void OnItemClick(ChatGifBean.ChatGifDataBean data);
    }
}
