/*
 * Shows each prize group as a titled block. The block has a plain left title, an HTML-formatted
 * right title registered as a clickable child, and a nested vertical list of winners. Each bind
 * builds a new LuckyDrawPrizeInnerAdapter over a copy of the group's prize list. It hands that
 * adapter the user-click listener stored by setInnerListener, so the listener must be set before
 * binding to reach the winner rows.
 */
package com.obdario.view.adapter;

import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖名单列表
 * |- 文 件 名: LuckyDrawPrizeAdapter
 */
public class LuckyDrawPrizeAdapter extends BaseQuickAdapter<LuckyDrawPrizeBean.ListData, BaseViewHolder> {

    /**
     * Passed to each inner adapter when convert creates it. Changing it later does not reach inner
     * adapters that already exist.
     */
    private LuckyDrawPrizeInnerAdapter.UserClickListener mUserClickListener;

    public LuckyDrawPrizeAdapter(@Nullable List<LuckyDrawPrizeBean.ListData> data) {
        super(R.layout.item_luckydraw_prize, data);
    }

    @Override
    protected void convert (@NonNull BaseViewHolder helper, LuckyDrawPrizeBean.ListData item) {

        TextView tvLeft = helper.getView(R.id.tv_prize_title_left);
        TextView tvRight = helper.getView(R.id.tv_prize_title_right);

        //绑定数据
        tvLeft.setText(item.getText_left());
        // The right title is parsed as HTML, so any markup in it renders as styled text.
        tvRight.setText(Html.fromHtml(item.getText_right()));

        // Taps on the right title arrive through this adapter's child-click listener, not through
        // the row click.
        helper.addOnClickListener(R.id.tv_prize_title_right);

        //list数据
        RecyclerView rvList = helper.getView(R.id.rv_prize_list);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        rvList.setNestedScrollingEnabled(false);
        // Copying into a new ArrayList means the inner adapter does not hold the bean's own list
        // object.
        List<LuckyDrawPrizeBean.PrizeList> list = new ArrayList<>();
        list.addAll(item.getPrize_list());
        LuckyDrawPrizeInnerAdapter innerAdapter = new LuckyDrawPrizeInnerAdapter(list);
        if (mUserClickListener != null) {
            innerAdapter.setItemListener(mUserClickListener);
        }
        rvList.setLayoutManager(new LinearLayoutManager(rvList.getContext()));
        rvList.setAdapter(innerAdapter);

    }

    public void setInnerListener (LuckyDrawPrizeInnerAdapter.UserClickListener userClickListener){
        this.mUserClickListener = userClickListener;
    }

}
