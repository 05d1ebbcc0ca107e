/*
 * Shows a horizontal list of dynamic emoji entries. Each key is split into its first bracketed
 * emoji token and the remaining text, and the two parts go to separate emoji text views. When
 * endMargin is positive, only the last item gets a large right margin, so the list can scroll its
 * final item further in; all other items have their margin reset to 0.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.common.util.CommonUtils;

import java.util.List;

/**
 * 动态表情列表
 */
public class DynamicEmojiListAdapter extends BaseQuickAdapter<DynamicEmojiData, BaseViewHolder> {

    /**
     * Measured from the screen's left edge: the last item's right margin becomes screen width
     * minus this value, and 0 disables the extra margin.
     */
    private int endMargin = 0;

    private int itemSpacing = 0;

    public DynamicEmojiListAdapter(@Nullable List<DynamicEmojiData> data) {
        super(R.layout.item_dynamic_emoji_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicEmojiData item) {
        View rlItem = helper.getView(R.id.rl_item);
        RensaVioEmojiTextView tvEmoji = helper.getView(R.id.tv_emoji);
        RensaVioEmojiTextView tvEmojiNormal = helper.getView(R.id.tv_emoji_normal);

        tvEmoji.setVisibility(View.VISIBLE);
        String dynamic_key = item.getDynamic_key();
        // Example: "[smile]hi" gives "[smile]" in tvEmoji and "hi" in tvEmojiNormal. For "a]b[c",
        // the start (3) is not before the end (2), so the whole key is shown as plain text and
        // tvEmoji is hidden.
        if (StringUtil.isNotEmpty(dynamic_key)) {
            if (dynamic_key.contains("[") && dynamic_key.contains("]")) {
                int emojiStartIndex = dynamic_key.indexOf("[");
                int emojiEndIndex =dynamic_key.indexOf("]") + 1;
                if (emojiStartIndex > -1 && emojiEndIndex > 0 && emojiStartIndex < emojiEndIndex) {
                    String emojiKey = dynamic_key.substring(emojiStartIndex, emojiEndIndex);
                    tvEmoji.setVisibility(View.VISIBLE);
                    tvEmoji.setRensaVioText(emojiKey);
                    // replace removes every occurrence of the token, not just the first one.
                    tvEmojiNormal.setRensaVioText(dynamic_key.replace(emojiKey, ""));
                } else {
                    tvEmoji.setVisibility(View.GONE);
                    tvEmojiNormal.setRensaVioText(dynamic_key);
                }
            } else {
                tvEmoji.setVisibility(View.GONE);
                tvEmojiNormal.setRensaVioText(dynamic_key);
            }
        }
        // Margins are written on every bind because holders are recycled. Otherwise a former last
        // item would keep its big margin in a middle position.
        if (endMargin > 0) {
            if (helper.getAdapterPosition() < mData.size() - 1) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) rlItem.getLayoutParams();
                layoutParams.rightMargin = 0;
                rlItem.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) rlItem.getLayoutParams();
                // Example: a 1080px screen with endMargin 200 gives a right margin of 880px on the
                // last item.
                layoutParams.rightMargin = CommonUtils.getScreenWidthPixels() - endMargin;
                rlItem.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) rlItem.getLayoutParams();
            layoutParams.rightMargin = 0;
            rlItem.setLayoutParams(layoutParams);
        }
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setEndMargin(final int endMargin) {
        this.endMargin = endMargin;
    }

    public int getEndMargin() {
        return endMargin;
    }
}
