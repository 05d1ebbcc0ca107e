/*
 * Lists share options from the invite friend share config. Each row shows an icon loaded by image
 * URL with placeholder argument 0, and the item's text as its label.
 */
package com.obdario.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.InviteFriendBean;

import java.util.List;

public class InviteFriendShareAdapter extends BaseQuickAdapter<InviteFriendBean.DataBean.ShareConfigBean, BaseViewHolder> {
    public InviteFriendShareAdapter(@Nullable List<InviteFriendBean.DataBean.ShareConfigBean> data) {
        super(R.layout.item_invite_friend_share, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InviteFriendBean.DataBean.ShareConfigBean item) {
        ImageView iv_share_icon = helper.getView(R.id.iv_share_icon);
        ImageLoadHelper.getInstance().displayWithPlaceholder(iv_share_icon.getContext(), (Object) item.getImg(), iv_share_icon, 0);

        TextView tv_share_name = helper.getView(R.id.tv_share_name);
        tv_share_name.setText(item.getText());
    }
}
