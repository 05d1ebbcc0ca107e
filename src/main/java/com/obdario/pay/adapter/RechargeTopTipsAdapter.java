/*
 * Adapter that turns a list of top-image entries into rows, each showing an image loaded from the
 * entry's img value and a caption from its text.
 */
package com.obdario.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.pay.model.RechargeData;

import java.util.List;

public class RechargeTopTipsAdapter extends BaseQuickAdapter<RechargeData.TopImgBean, BaseViewHolder> {
    public RechargeTopTipsAdapter(@Nullable List<RechargeData.TopImgBean> data) {
        super(R.layout.item_first_recharge_top, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RechargeData.TopImgBean itemBean) {
        ImageView iconImageView = helper.getView(R.id.iv_img);
        // The image source is passed through unchecked, with 0 given as the placeholder resource.
        ImageLoadHelper.getInstance().displayWithPlaceholder(iconImageView.getContext(), (Object) itemBean.getImg(), iconImageView, 0);
        TextView nameText=helper.getView(R.id.tv_name);
        // A null caption is shown as an empty string.
        nameText.setText(StringUtils2.nullToEmpty(itemBean.getText()));
    }

}
