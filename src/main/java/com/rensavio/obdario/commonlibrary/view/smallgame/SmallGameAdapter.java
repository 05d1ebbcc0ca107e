/*
 * Binds each SmallGameInfo to a grid cell by passing its resource id and the R.id.imageView view
 * to ImageLoadHelper.displayAnimated, with imageRadius as the radius. The constructor replaces the
 * field default with 8dp converted to pixels using the application context. That value is computed
 * once per adapter and reused for every row.
 */
package com.rensavio.obdario.commonlibrary.view.smallgame;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmallGameAdapter extends BaseQuickAdapter<SmallGameInfo, BaseViewHolder> {

    private int imageRadius = 8;

    public SmallGameAdapter(int layoutResId, @Nullable List<SmallGameInfo> data) {
        super(layoutResId, data);
        imageRadius = DensityUtils.dp2px(GlobalConfig.appContext, 8);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SmallGameInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        ImageLoadHelper.getInstance().displayAnimated(imageView.getContext(), item.getResId(), imageView,imageRadius,false);
    }

}
