/*
 * Binds each ExpressionImageInfo to a grid cell's image view: the entry whose faceId equals
 * DEFAULT_ID_ADD shows its local drawable, and every other entry loads its thumbnail URL as an
 * animated image through ImageLoadHelper.
 */
package com.rensavio.obdario.commonlibrary.view.express;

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

public class AnimationExpressAdapter extends BaseQuickAdapter<ExpressionImageInfo, BaseViewHolder> {

    private int imageSize = 8;

    public AnimationExpressAdapter(int layoutRes, @Nullable List<ExpressionImageInfo> data) {
        super(layoutRes, data);
        // Replaces the field's raw 8 with 8 dp converted to pixels, which is the value passed to
        // displayAnimated.
        imageSize= DensityUtils.dp2px(GlobalConfig.appContext, 8);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressionImageInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // Calling equals on the constant means a null faceId takes the else branch instead of
        // throwing.
        if (ExpressionImageInfo.DEFAULT_ID_ADD.equals(item.faceId)) {
            imageView.setImageResource(item.faceResId);
        } else {
            ImageLoadHelper.getInstance().displayAnimated(imageView.getContext(), item.faceThumbUrl, imageView, imageSize, false);
        }
    }
}
