/*
 * Shows the home-page banner list, one image per item. Each bind only loads the banner's image URL
 * into the row's image view through the shared image loader. Banner items come from the nested
 * bean in the home data result.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.result.CpHomeDataResult;

import java.util.List;

/**
 * 缘分Banner对应的adapter
 *
 */
public class CpHomeBannerAdapter extends BaseQuickAdapter<CpHomeDataResult.BannerBean, BaseViewHolder> {

    public CpHomeBannerAdapter(@LayoutRes int layoutResId, @Nullable List<CpHomeDataResult.BannerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeDataResult.BannerBean bean) {
        ImageView mediaShowIv = helper.getView(R.id.banner_iv);

        // No placeholder is passed, so the view keeps whatever the loader shows until the new
        // image arrives.
        ImageLoadHelper.getInstance().display(mContext, bean.getImg(), mediaShowIv);
    }
}
