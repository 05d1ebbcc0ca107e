/*
 * Binds each emoji record to an item_emoji cell by handing the record's name to the cell's
 * RensaVioEmojiTextView; the list passed to the constructor is the one the adapter displays.
 */
package com.rensavio.obdario.commonlibrary.view.comment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid adapter for the comment emoji row; each cell shows the emoji name through
 * RensaVioEmojiTextView.
 */
public class CommentEmojiAdapter extends BaseQuickAdapter<RensaVioEmojiData, BaseViewHolder> {

    /**
     * Package-private, so only views in this package create it. CommonCommentLayout passes its own
     * emojiList, which it later clears, refills and refreshes in place.
     */
    CommentEmojiAdapter(@Nullable List<RensaVioEmojiData> data) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RensaVioEmojiData item) {
        RensaVioEmojiTextView emojiText = helper.getView(R.id.tv_emoji);
        emojiText.setRensaVioText(item.getName());
    }
}
