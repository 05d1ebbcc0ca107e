/*
 * Lists preset quick messages as emoji-capable text rows and hands a tapped message to the item
 * click listener inherited from BaseBinder. The click listener is attached once per holder. Each
 * bind puts the current bean in the text view's tag, and onClick reads it back from there.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.R;

public class QuickMsgBinder extends BaseBinder<MatchQuickMessageBean, QuickMsgBinder.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "QuickMsgBinder";

    /**
     * Only the first item gets the top space. indexOf returns the first equal element, so an item
     * equal to the list's first item also gets the space, and each bind scans the list from the
     * start.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MatchQuickMessageBean item) {

        //只有第一个item显示顶部间距
        if (getAdapter().getItems().indexOf(item) == 0) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        holder.textView.setTag(item);
        holder.textView.setRensaVioText(item.getContent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_quick_msg) {
            // A view that has not been bound yet has no tag and is skipped by the null check.
            MatchQuickMessageBean bean = (MatchQuickMessageBean) v.getTag();
            if (bean != null) {
                onItemClickListener.OnItemClick(v, bean);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_quick_msg, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RensaVioEmojiTextView textView;
        View spaceView;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_quick_msg);
            spaceView = view.findViewById(R.id.space);
            textView.setOnClickListener(QuickMsgBinder.this);
        }
    }
}
