/*
 * Draws each category as a grey image and a coloured image stacked together. Only one of them is
 * visible, depending on isSelected, and the name text's selected state follows the same flag. A
 * spacer view is shown only after the last item in the data list.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.MallCategoryBean;

import java.util.List;

public class MallCategoryAdapter extends BaseQuickAdapter<MallCategoryBean, BaseViewHolder> {


    public MallCategoryAdapter(@Nullable List<MallCategoryBean> data) {
        super(R.layout.item_mall_category, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MallCategoryBean item) {
        ImageView iv_avatar_bg = helper.getView(R.id.iv_avatar_bg);
        ImageView iv_avatar_fg = helper.getView(R.id.iv_avatar_fg);

        ImageLoadHelper.getInstance().displayWithPlaceholder(iv_avatar_bg.getContext(), (Object) item.getImage_grey(), iv_avatar_bg, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(iv_avatar_fg.getContext(), (Object) item.getImage(), iv_avatar_fg, 0);

        // Both images are loaded on every bind, and selection only swaps their visibility.
        // INVISIBLE, not GONE, is used so the hidden image keeps its space and the cell size stays
        // the same.
        if(item.isSelected()){
            iv_avatar_fg.setVisibility(View.VISIBLE);
            iv_avatar_bg.setVisibility(View.INVISIBLE);
        }else {
            iv_avatar_fg.setVisibility(View.INVISIBLE);
            iv_avatar_bg.setVisibility(View.VISIBLE);
        }

        View vSpace = helper.getView(R.id.view_space);
        // indexOf is a linear search using equals, and it returns the first match. With three
        // items, the one at index 2 shows the spacer. If an item equal to the last one appears
        // earlier in the list, that earlier copy gets the spacer instead.
        int idx = getData().indexOf(item);
        if (idx == getData().size() - 1) {
            vSpace.setVisibility(View.VISIBLE);
        } else {
            vSpace.setVisibility(View.GONE);
        }

        TextView textView = helper.getView(R.id.tv_name);
        // Setting the selected state lets a state-based text colour or drawable follow the item's
        // selection.
        textView.setSelected(item.isSelected());
        textView.setText(item.getName());


    }
}
