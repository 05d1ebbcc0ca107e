/*
 * Binds top banner items into a three-column strip, giving each picture a height proportional to
 * its column width and loading it with 5dp rounded corners.
 */
package com.obdario.dynamic.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.zq.ms.R;

import java.util.List;

public class BlogPosterTopAdapter extends BaseQuickAdapter<BlogTopEntity, BaseViewHolder> {

    private static final String LOG_TAG = "BlogPosterTopAdapter";

    public BlogPosterTopAdapter( int layoutResId, @Nullable List<BlogTopEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogTopEntity item) {
        ImageView mIVPic = helper.getView(R.id.iv_pic);
        // Column width is the screen width minus 46dp of spacing, split in three; e.g. 1080px at
        // density 3 gives (1080 - 138) / 3 = 314.
        float measuredWidth = (CommonUtils.getScreenWidth() - DeviceInfoUtils.dp2px(ApplicationBase.instance, 46))/3.0f;
        Logger2.debug(LOG_TAG, "measuredWidth==" + measuredWidth);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIVPic.getLayoutParams();
        // Height is a fixed fraction of that width; 314 * 0.7155963 is about 224.7, truncated to
        // 224 pixels.
        layoutParams.height = (int) (measuredWidth * 0.7155963f);
        // The cast requires the picture's parent to be a RelativeLayout.
        mIVPic.setLayoutParams(layoutParams);
        ImageLoadHelper.getInstance().loadRoundImage(ApplicationBase.instance, item.getAdpic(), mIVPic, DeviceInfoUtils.dp2px(ApplicationBase.instance, 5));
    }
}
