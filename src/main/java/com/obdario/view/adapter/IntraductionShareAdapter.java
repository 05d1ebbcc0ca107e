/*
 * Lists share options from the certificate share config. Each row uses the invite friend share
 * layout and shows an icon loaded from the item's image URL plus its text label.
 */
package com.obdario.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class IntraductionShareAdapter extends BaseQuickAdapter<DivorceCertificateBean.ShareConfBean, BaseViewHolder> {
    public IntraductionShareAdapter(@Nullable List<DivorceCertificateBean.ShareConfBean> data) {
        super(R.layout.item_invite_friend_share, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DivorceCertificateBean.ShareConfBean item) {
        ImageView iv_share_icon = helper.getView(R.id.iv_share_icon);
        ImageLoadHelper.getInstance().displayWithPlaceholder(iv_share_icon.getContext(), (Object) item.getImg(), iv_share_icon, 0);

        TextView tv_share_name = helper.getView(R.id.tv_share_name);
        tv_share_name.setText(item.getText());
    }
}
