/*
 * Shows search-result GIF thumbnails as square cells sized to fit four per screen width.
 */
package com.obdario.chat.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.util.CommonUtils;

import java.util.List;

public class SearchEmoAdapter extends BaseQuickAdapter<ChatGifBean.ChatGifDataBean, BaseViewHolder> {
    public SearchEmoAdapter(int resId,@Nullable List<ChatGifBean.ChatGifDataBean> data) {
        super(resId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatGifBean.ChatGifDataBean item) {
        ImageView ivShanmeng = baseViewHolder.getView(R.id.iv_shanmeng);
        RelativeLayout relShanmeng = baseViewHolder.getView(R.id.rel_shanmeng);
        // Items without a thumb object skip loading. A null URL inside the thumb is passed as an
        // empty string.
        if(item.getThumb() != null){
            ImageLoadHelper.getInstance().display(mContext,StringUtils2.nullToEmpty(item.getThumb().getUrl()) ,ivShanmeng);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivShanmeng.getLayoutParams();
        // Each cell is a quarter of the screen width after subtracting 41dp. For example, a 1080
        // px screen at density 3 subtracts 123 px, giving (1080 − 123) / 4 = 239 px by integer
        // division.
        int width = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(ivShanmeng.getContext(),41)) / 4;
        layoutParams.width = width;
        // Height copies width so the cell is always square.
        layoutParams.height = width;
        ivShanmeng.setLayoutParams(layoutParams);
    }
}
