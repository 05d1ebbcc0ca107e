/*
 * Binds each search filter option into the row's single TextView, with text from getName and the
 * selected state from getSelected; the adapter only reflects the item's state.
 */
package com.obdario.starwish.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.starwish.model.StarWishSearchBean;

import java.util.List;

/**
 * 星愿搜索弹窗的筛选项, selected 为 "1" 的项为选中
 */
public class StarWishSearchAdapter extends BaseQuickAdapter<StarWishSearchBean.SearchDataBean, BaseViewHolder> {

    public StarWishSearchAdapter(@Nullable List<StarWishSearchBean.SearchDataBean> data) {
        super(R.layout.item_star_wish_search, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StarWishSearchBean.SearchDataBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        // Calling equals on the "1" literal keeps a null selected field from throwing, and it
        // resets recycled views to unselected.
        tvName.setSelected("1".equals(item.getSelected()));
    }
}
