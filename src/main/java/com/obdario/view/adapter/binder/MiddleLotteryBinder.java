/*
 * Binds one prize-winner row of a lucky-draw list: the level name, the prize name, a
 * width-reserving text and the winners list come straight from the item's getters. Visibility of
 * the prize and width texts depends on whether a prize name is present. The click listener can be
 * set and read through the accessor pair, but the bind step shown never attaches it to the row.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.view.model.bean.LuckyDrawHomeBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 中奖列表项绑定
 */
public class MiddleLotteryBinder extends ItemViewBinder<LuckyDrawHomeBean.DataBean.OnPrizeResBean, MiddleLotteryBinder.ViewHolder> {


    private static final String TAG = "MiddleLotteryBinder";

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
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LuckyDrawHomeBean.DataBean.OnPrizeResBean item) {
        // Rows are recycled, so the default state is set before the blank check decides the final
        // visibility.
        holder.prizeText.setVisibility(View.VISIBLE);
        holder.maxLengthText.setVisibility(View.INVISIBLE);
        // A blank prize name collapses both prize texts with GONE, so the row takes no space for
        // them. Otherwise the prize shows, and the max-length text stays INVISIBLE, which keeps
        // its layout space without drawing it.
        if (StringUtils2.isBlank(item.getPrize_name())){
            holder.prizeText.setVisibility(View.GONE);
            holder.maxLengthText.setVisibility(View.GONE);
        }else {
            holder.prizeText.setVisibility(View.VISIBLE);
            holder.maxLengthText.setVisibility(View.INVISIBLE);
        }

        holder.levelText.setText(item.getLevel_name());

        holder.prizeText.setText(item.getPrize_name());
        // The max-length text is filled even while INVISIBLE; its measured width still shapes the
        // layout.
        holder.maxLengthText.setText(item.getMaxLength());
        holder.userListText.setText(item.getUser_list());
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView levelText;
        TextView prizeText;
        TextView userListText;
        TextView maxLengthText;

        /**
         * Looks up the four text views once per holder, so binding only sets text and visibility.
         */
        ViewHolder(View view) {
            super(view);
            levelText = view.findViewById(R.id.praise_tv);
            userListText = view.findViewById(R.id.praise_man);
            prizeText = view.findViewById(R.id.praise_content);
            maxLengthText = view.findViewById(R.id.maxLength_tv);

        }
    }

}
