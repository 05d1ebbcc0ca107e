package com.obdario.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.InvitePosterBean;

import java.util.List;

/**
 * Share button grid for posters: icon from getIcon, label from getName.
 */
public class InviteShareAdapter extends BaseQuickAdapter<InvitePosterBean.DataBean.ShareButtonBean, BaseViewHolder> {
    public InviteShareAdapter(@Nullable List<InvitePosterBean.DataBean.ShareButtonBean> data) {
        super(R.layout.item_invite_share, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvitePosterBean.DataBean.ShareButtonBean item) {
        ImageView iv_share_icon = helper.getView(R.id.iv_share_icon);
        // The poster share layout is its own, so its view ids can differ from the friend share
        // layout.
        ImageLoadHelper.getInstance().displayWithPlaceholder(iv_share_icon.getContext(), (Object) item.getIcon(), iv_share_icon, 0);

        TextView tv_share_name = helper.getView(R.id.tv_share_name);
        tv_share_name.setText(item.getName());
    }
}
