/*
 * Item binder for plain string entries that inflates the middle lottery row layout and caches its
 * three praise text views in ViewHolder. A caller can store a BaseBinder.ItemClickListener through
 * setListener and read it back with getListener.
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

public class RightLotteryBinder extends ItemViewBinder<String, RightLotteryBinder.ViewHolder> {
    private static final String TAG = "RightLotteryBinder";
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.middle_lottery_item_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {

    }

    /**
     * Holds the praise label, praise author and praise content views, looked up once when the row
     * is created so that binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView praise;
        TextView praiseMan;
        TextView praiseContent;

        ViewHolder(View root) {
            super(root);
            praise = root.findViewById(R.id.praise_tv);
            praiseMan = root.findViewById(R.id.praise_man);
            praiseContent = root.findViewById(R.id.praise_content);
        }
    }

}
