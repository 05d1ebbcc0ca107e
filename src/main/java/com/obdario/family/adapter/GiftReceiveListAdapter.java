/*
 * Binds gift-receive entries into item_gift_receive rows and forwards taps on a row's gift area to
 * a GiftReceiveCallback. convert stores each row's bean as the tag of the gift view and registers
 * the adapter as that view's click listener, so onClick gets the tapped item back without a
 * position lookup.
 */
package com.obdario.family.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.family.callback.GiftReceiveCallback;
import com.obdario.family.data.bean.GiftReceiveBean;

import java.util.List;

public class GiftReceiveListAdapter extends BaseQuickAdapter<GiftReceiveBean.DataBean, BaseViewHolder>
        implements View.OnClickListener{
    private GiftReceiveCallback clickListener;

    public GiftReceiveListAdapter(@Nullable List<GiftReceiveBean.DataBean> data) {
        super(R.layout.item_gift_receive, data);
    }

    /**
     * May be left unset; onClick then ignores taps.
     */
    public void setClickListener(GiftReceiveCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both the view id and the tag type are checked, so only gift areas bound by convert reach
        // the callback.
        if (R.id.cl_gift == v.getId() && v.getTag() instanceof GiftReceiveBean.DataBean) {
            if (clickListener != null) {
                clickListener.onGiftReceive((GiftReceiveBean.DataBean) v.getTag());
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftReceiveBean.DataBean item) {
        // Hides the divider on the last row only; indexOf scans the list, so among equal beans the
        // first match decides.
        if (getData().indexOf(item) == getData().size() - 1) {
            helper.getView(R.id.iv_divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_divider).setVisibility(View.VISIBLE);
        }
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext,(Object) item.getAvatar(),(ImageView) helper.getView(com.zq.ms.R.id.iv_avatar),R.drawable.ms_common_def_header_square);
        ((TextView)helper.getView(R.id.tv_name)).setText(item.getNickname());
        ((TextView)helper.getView(R.id.tv_time)).setText(item.getDateline());
        ((TextView)helper.getView(R.id.tv_price)).setText(item.getGoldcoin() + "金币");
        ((TextView)helper.getView(R.id.tv_gift_name)).setText(item.getDesc());
        ImageView icGift = helper.getView(R.id.iv_gift);
        if (item.getGift() != null) {
            ImageLoadHelper.getInstance().display(mContext,(Object) item.getGift().getImage(), icGift);
        } else {
            // Clears the gift image so a recycled row does not keep a previous item's picture.
            icGift.setImageResource(0);
        }
        View giftLayout = helper.getView(R.id.cl_gift);
        giftLayout.setTag(item);
        giftLayout.setOnClickListener(this);
    }
}
