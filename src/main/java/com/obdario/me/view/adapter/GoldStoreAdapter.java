/*
 * Shows each store entry as one image loaded from its URL. Tapping the image hands the entry's tag
 * to NavigationHelper.handleUrl with the view's context.
 */
package com.obdario.me.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.model.bean.GoldStoreBean;

import java.util.List;

public class GoldStoreAdapter extends BaseQuickAdapter<GoldStoreBean.ListBean, BaseViewHolder> {


    public GoldStoreAdapter(@Nullable List<GoldStoreBean.ListBean> data) {
        super(R.layout.item_gold_store, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoldStoreBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.iv_gold_item);
        // The image URL is passed as an Object together with a placeholder value of 0.
        ImageLoadHelper.getInstance().displayWithPlaceholder(imageView.getContext(), (Object) item.getImg_url(), imageView,0);
        // The listener is replaced on every bind, so a recycled image always routes to the tag of
        // the item it currently shows.
        imageView.setOnClickListener(view -> NavigationHelper.handleUrl(item.getTag(), imageView.getContext()));
    }
}
