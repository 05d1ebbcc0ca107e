/*
 * Binds RensaVioEmojiData items to emoji text cells in a multitype RecyclerView list. The hex code
 * points in an item's content are decoded into characters, shown, and stored back as
 * formatContent. A click hands the item to the hosting context's OnEmojiPanelActionListener. It
 * then updates the recent-emoji lists from RensaVioEmojiManager, putting the clicked item first,
 * and refreshes the whole adapter.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiBinder extends ItemViewBinder<RensaVioEmojiData, EmojiBinder.ViewHolder> implements View.OnClickListener{

    public static final String TAG = "EmojiBinder";

    private EmojiPopView popView = null;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_emoji, parent, false);
        return new ViewHolder(root);    }
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final RensaVioEmojiData item) {
        // Content is comma separated hex, e.g. "1f600,1f601" gives two pieces, each parsed base 16
        // (0x1F600) and turned by Character.toChars into its surrogate pair. Empty pieces, such as
        // one after a trailing comma, are skipped. A piece that is not hex throws
        // NumberFormatException. A type other than TYPE_APPLE or TYPE_ANIMATION appends nothing
        // and shows empty text.
        String[] arrayStr = NumberUtils.getSafeString(item.getContent()).split(",");
        if (EmptyUtils.isNotEmpty(arrayStr)) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < arrayStr.length; i++) {
                if (!TextUtils.isEmpty(arrayStr[i])) {
                    if (item.getType() == RensaVioEmojiData.TYPE_APPLE) {
                        buffer.append(String.valueOf(Character.toChars(Integer.parseInt(NumberUtils.getSafeString(arrayStr[i]), 16))));
                    } else if (item.getType() == RensaVioEmojiData.TYPE_ANIMATION) {
                        buffer.append(String.valueOf(Character.toChars(Integer.parseInt(NumberUtils.getSafeString(arrayStr[i]), 16))));
                    }
                }
            }
            // formatContent is filled only as a side effect of binding, so it is set only on items
            // that have been bound at least once.
            item.setFormatContent(buffer.toString());
            holder.emojiText.setText(buffer.toString());
            // The item rides on the view's tag because this binder is the single click listener
            // for every cell and recovers the item from it in onClick.
            holder.emojiText.setTag(item);
            holder.emojiText.setOnClickListener(this);
        }else {
            holder.emojiText.setText("");
            holder.emojiText.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_emoji){
            if (v.getContext() instanceof EmojiFragment.OnEmojiPanelActionListener){
                // The size is read before the listener runs and before anything is removed. The
                // seven-entry check below uses this earlier size.
                int nowSize = RensaVioEmojiManager.getInstance().loadRecentEmojiList().size();
                RensaVioEmojiData rensaVioEmojiData = (RensaVioEmojiData) v.getTag();
                ((EmojiFragment.OnEmojiPanelActionListener)v.getContext()).onEmojiDeleteClick(false,rensaVioEmojiData);
                //变更 最近使用表情列表
                if (rensaVioEmojiData.isTime()){
                    List<RensaVioEmojiData> list = RensaVioEmojiManager.getInstance().loadRecentEmojiList();
                    if (EmptyUtils.isNotEmpty(list)){
                        int index = -1;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isTime()){
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0){
                            list.remove(index);
                        }else {
                            if (nowSize == 7) {
                                RensaVioEmojiManager.getInstance().loadRecentEmojiList().remove(nowSize - 1);
                            }

                        }
                    }
                }else {
                    // contains and remove go through RensaVioEmojiData.equals, which compares
                    // content only. An entry with the same content is therefore moved rather than
                    // duplicated.
                    if (RensaVioEmojiManager.getInstance().loadRecentEmojiList().contains(rensaVioEmojiData)){
                        RensaVioEmojiManager.getInstance().loadRecentEmojiList().remove(rensaVioEmojiData);
                    }else {
                        if (nowSize == 7){
                            RensaVioEmojiManager.getInstance().loadRecentEmojiList().remove(nowSize - 1);
                        }
                    }
                }
                // Inserting at index 0 puts the clicked emoji first. notifyDataSetChanged then
                // rebinds every cell, not just the changed ones.
                RensaVioEmojiManager.getInstance().getRecentEmojiList().add(0,rensaVioEmojiData);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout rootView;
        RensaVioEmojiTextView emojiText;
        ViewHolder(View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(R.id.tv_emoji);
            rootView = itemView.findViewById(R.id.rootView);
        }
    }
}
