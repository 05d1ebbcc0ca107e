/*
 * Shows quick-reply messages. Only items of type "0" become editable in edit mode, where they show
 * a delete icon and, if enabled, a sort icon. A tap on delete passes the item to the callback's
 * onQuickMessageSelected. Content of any other type has one fixed substring replaced with another
 * before it is shown.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.chat.listener.QuickMessageCallback;

import java.util.List;

public class BottomQuickMessageAdapter extends BaseQuickAdapter<QuickMessage, BaseViewHolder> {

    private QuickMessageCallback deleteListener;

    /**
     * Both flags are read only in convert, so the caller must notify the adapter after changing
     * them.
     */
    private boolean editMode;
    private boolean sortIconVisible;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSortIconVisible(boolean sortIconVisible) {
        this.sortIconVisible = sortIconVisible;
    }

    public BottomQuickMessageAdapter(int layoutResId, @Nullable List<QuickMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuickMessage item) {
        RensaVioEmojiTextView tvQuick = helper.getView(R.id.quickTv);
        LinearLayout llItem = helper.getView(R.id.ll_item);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        ImageView ivSort = helper.getView(R.id.iv_sort);
        // Type "0" content is shown as it is. Other types have one fixed phrase swapped for
        // another.
        if ("0".equals(item.getType())) {
            tvQuick.setRensaVioText(item.getContent());
        } else {
            tvQuick.setRensaVioText(item.getContent().replace("星语", "云见"));
        }
        if (editMode && "0".equals(item.getType())) {
            llItem.setBackgroundResource(R.drawable.bg_f7_5);
            ivDelete.setVisibility(View.VISIBLE);
            ivSort.setVisibility(sortIconVisible ? View.VISIBLE : View.GONE);
            // The listener is set again on each bind, so a recycled holder always deletes the item
            // it currently shows.
            ivDelete.setOnClickListener(v -> {
                if (deleteListener != null) {
                    deleteListener.onQuickMessageSelected(item);
                }
            });
        } else {
            // Every visual is reset explicitly because holders are recycled, and a holder that was
            // editable may now show a non-editable item.
            llItem.setBackgroundResource(0);
            ivDelete.setVisibility(View.GONE);
            ivSort.setVisibility(View.GONE);
        }
    }

    public void setOnDeleteListener(QuickMessageCallback listener) {
        this.deleteListener = listener;
    }
}
