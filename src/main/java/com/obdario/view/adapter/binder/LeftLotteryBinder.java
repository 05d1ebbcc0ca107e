/*
 * Registers String items for lottery message rows. It inflates middle_lottery_item_binder and
 * caches its three text views in the holder.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 抽奖活动左侧讯息
 *
 */
public class LeftLotteryBinder extends ItemViewBinder<String, LeftLotteryBinder.ViewHolder> {
    private static final String TAG = "LeftLotteryBinder";

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Held only for callers through the getter and setter above.
     */
    private BaseBinder.ItemClickListener listener;

    public LeftLotteryBinder() {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row and the layout
        // keeps the parent's params.
        View root = inflater.inflate(R.layout.middle_lottery_item_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final String item) {
    }

    /**
     * Looks up the praise, man and content text views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView praise;
        TextView manView;
        TextView contentView;

        ViewHolder(View itemView) {
            super(itemView);
            praise = itemView.findViewById(R.id.praise_tv);
            manView = itemView.findViewById(R.id.praise_man);
            contentView = itemView.findViewById(R.id.praise_content);
        }
    }
}
