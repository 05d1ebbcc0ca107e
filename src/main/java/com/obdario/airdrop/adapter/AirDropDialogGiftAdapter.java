/*
 * Binds each airdrop gift package to a card showing total count, total price, an optional corner
 * badge, a price icon and up to four contained gifts. convert fills the card-level views,
 * delegates the gift slots to bindGiftList, then restyles text colours, price opacity and divider
 * from the item's checked flag. The price icon is a single adapter-wide value set through
 * setPriceIcon, so it is the same on every card. Like the other airdrop adapters, selection lives
 * in the data items and becomes visible only after the adapter rebinds.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.airdrop.entity.AirDropListBean;
import com.obdario.airdrop.view.AirDropBadgeView;

import java.util.List;

/**
 * @ClassName AirDropDialogGiftAdapter
 * @Description 空投礼物列表的adapter
 */
public class AirDropDialogGiftAdapter extends BaseQuickAdapter<AirDropListBean.AirDropListData, BaseViewHolder> {
    /**
     * Shared by all rows; stays null until setPriceIcon is called, and display then gets null.
     */
    private String priceIcon;

    public AirDropDialogGiftAdapter(@Nullable List<AirDropListBean.AirDropListData> data) {
        super(R.layout.item_airdrop_dialog_gift, data);
    }

    /**
     * Fills four fixed slots from the first four entries of the gift list; any entries after the
     * fourth are never shown. For a list of two gifts, slots 1 and 2 are shown and slots 3 and 4
     * are hidden. A null entry hides only its own slot, so a null at index 1 hides slot 2 while
     * slot 3 can still show.
     */
    private void bindGiftList(BaseViewHolder helper, AirDropListBean.AirDropListData item) {
        if (EmptyUtils.isNotEmpty(item.getGift_list())) {
            //第1个礼物
            AirDropListBean.AirDropListData.GiftListBean giftListBean = item.getGift_list().get(0);
            // Each slot's visibility is set on every pass, because a recycled card may still show
            // slots from an item that had more gifts.
            if (giftListBean != null) {
                helper.getView(R.id.ll_gift_1).setVisibility(View.VISIBLE);
                TextView tvGift1 = helper.getView(R.id.tv_gift_1);
                tvGift1.setText(giftListBean.getCount());
                ImageView ivGift1 = helper.getView(R.id.iv_gift_1);
                ImageLoadHelper.getInstance().display(mContext, (Object) giftListBean.getImage(), ivGift1);
            } else {
                helper.getView(R.id.ll_gift_1).setVisibility(View.GONE);
            }

            //第2个礼物
            if (item.getGift_list().size() >= 2) {
                // Reached only when the list has at least two entries, so get(1) stays in range;
                // the same size check guards slots 3 and 4.
                AirDropListBean.AirDropListData.GiftListBean giftListBean2 = item.getGift_list().get(1);
                if (giftListBean2 != null) {
                    helper.getView(R.id.ll_gift_2).setVisibility(View.VISIBLE);
                    TextView tvGift2 = helper.getView(R.id.tv_gift_2);
                    tvGift2.setText(giftListBean2.getCount());
                    ImageView ivGift2 = helper.getView(R.id.iv_gift_2);
                    ImageLoadHelper.getInstance().display(mContext, (Object) giftListBean2.getImage(), ivGift2);
                } else {
                    helper.getView(R.id.ll_gift_2).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.ll_gift_2).setVisibility(View.GONE);
            }

            //第3个礼物
            if (item.getGift_list().size() >= 3) {
                AirDropListBean.AirDropListData.GiftListBean giftListBean3 = item.getGift_list().get(2);
                if (giftListBean3 != null) {
                    helper.getView(R.id.ll_gift_3).setVisibility(View.VISIBLE);
                    TextView tvGift3 = helper.getView(R.id.tv_gift_3);
                    tvGift3.setText(giftListBean3.getCount());
                    ImageView ivGift3 = helper.getView(R.id.iv_gift_3);
                    ImageLoadHelper.getInstance().display(mContext, (Object) giftListBean3.getImage(), ivGift3);
                } else {
                    helper.getView(R.id.ll_gift_3).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.ll_gift_3).setVisibility(View.GONE);
            }

            //第4个礼物
            if (item.getGift_list().size() >= 4) {
                AirDropListBean.AirDropListData.GiftListBean giftListBean4 = item.getGift_list().get(3);
                if (giftListBean4 != null) {
                    helper.getView(R.id.ll_gift_4).setVisibility(View.VISIBLE);
                    TextView tvGift4 = helper.getView(R.id.tv_gift_4);
                    tvGift4.setText(giftListBean4.getCount());
                    ImageView ivGift4 = helper.getView(R.id.iv_gift_4);
                    ImageLoadHelper.getInstance().display(mContext, (Object) giftListBean4.getImage(), ivGift4);
                } else {
                    helper.getView(R.id.ll_gift_4).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.ll_gift_4).setVisibility(View.GONE);
            }
        } else {
            // An empty gift list, as judged by EmptyUtils, hides all four slots.
            helper.getView(R.id.ll_gift_1).setVisibility(View.GONE);
            helper.getView(R.id.ll_gift_2).setVisibility(View.GONE);
            helper.getView(R.id.ll_gift_3).setVisibility(View.GONE);
            helper.getView(R.id.ll_gift_4).setVisibility(View.GONE);
        }
    }

    /**
     * Call before rows bind; cards already on screen keep the old icon until they are rebound.
     */
    public void setPriceIcon(String priceIcon) {
        this.priceIcon = priceIcon;
    }

    /**
     * Every styled view is set in both branches below, so a recycled card never keeps the selected
     * look of a previous item.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AirDropListBean.AirDropListData item) {
        RelativeLayout rlParent = (RelativeLayout) helper.getView(R.id.rl_parent);//整体的背景
        ImageView ivGiftNumber = (ImageView) helper.getView(R.id.iv_gift_number);//数字修饰
        AirDropBadgeView airBadge = (AirDropBadgeView) helper.getView(R.id.air_badge);//礼物包的角标
        TextView tvGiftNum = helper.getView(R.id.tv_gift_num);//礼物数
        TextView tvItemPrice = helper.getView(R.id.tv_item_price);//价格
        View clPrice = helper.getView(R.id.cl_price);//价格
        TextView tvGift1 = helper.getView(R.id.tv_gift_1);//第1个礼物前面的数字
        TextView tvGift1x = helper.getView(R.id.tv_gift_1x);//第1个礼物的x
        TextView tvGift2 = helper.getView(R.id.tv_gift_2);//第2个礼物前面的数字
        TextView tvGift2x = helper.getView(R.id.tv_gift_2x);//第2个礼物的x
        TextView tvGift3 = helper.getView(R.id.tv_gift_3);//第3个礼物前面的数字
        TextView tvGift3x = helper.getView(R.id.tv_gift_3x);//第3个礼物的x
        TextView tvGift4 = helper.getView(R.id.tv_gift_4);//第4个礼物前面的数字
        TextView tvGift4x = helper.getView(R.id.tv_gift_4x);//第4个礼物的x
        ImageView viewDivider = (ImageView) helper.getView(R.id.view_divider);

        // Count and price are shown as text exactly as the item supplies them, with no formatting
        // here.
        tvGiftNum.setText(item.getTotal_count_text());
        tvItemPrice.setText(item.getTotal_price());
        //角标处理
        if (StringUtils2.isNotEmpty(item.getIcon())) {
            // The badge is shown only when the icon text is non-empty, and hidden otherwise so a
            // recycled card does not keep a stale badge.
            airBadge.setVisibility(View.VISIBLE);
            airBadge.setText(item.getIcon());
        } else {
            airBadge.setVisibility(View.GONE);
        }
        //价格icon
        ImageView ivPriceIcon = (ImageView) helper.getView(R.id.iv_price_icon);
        // Every card loads the same adapter-wide icon, whatever item it shows.
        ImageLoadHelper.getInstance().display(mContext, (Object) priceIcon, ivPriceIcon);
        //显示礼物列表
        bindGiftList(helper, item);
        //设置选中和没选中的状态
        if (item.isChecked()) {
            // Selected cards get the highlighted background, dark gift text, full-opacity price,
            // the number decoration and the highlighted divider; unselected cards get grey text,
            // price at alpha 0.5 and no number decoration.
            rlParent.setBackgroundResource(R.drawable.bg_airdrop_dialog_gift_selected);

            tvGift1.setTextColor(Color.parseColor("#FF333333"));
            tvGift2.setTextColor(Color.parseColor("#FF333333"));
            tvGift3.setTextColor(Color.parseColor("#FF333333"));
            tvGift4.setTextColor(Color.parseColor("#FF333333"));
            tvGift1x.setTextColor(Color.parseColor("#FF333333"));
            tvGift2x.setTextColor(Color.parseColor("#FF333333"));
            tvGift3x.setTextColor(Color.parseColor("#FF333333"));
            tvGift4x.setTextColor(Color.parseColor("#FF333333"));
            clPrice.setAlpha(1.0f);
            ivGiftNumber.setVisibility(View.VISIBLE);
            viewDivider.setImageResource(R.drawable.bg_airdrop_gift_tips_line);
        } else {
            rlParent.setBackgroundResource(R.drawable.bg_airdrop_dialog_gift_default);

            tvGift1.setTextColor(Color.parseColor("#FFB2B2B2"));
            tvGift2.setTextColor(Color.parseColor("#FFB2B2B2"));
            tvGift3.setTextColor(Color.parseColor("#FFB2B2B2"));
            tvGift4.setTextColor(Color.parseColor("#FFB2B2B2"));
            tvGift1x.setTextColor(Color.parseColor("#FFB2B2B2"));
            tvGift2x.setTextColor(Color.parseColor("#FFB2B2B2"));
            tvGift3x.setTextColor(Color.parseColor("#FFB2B2B2"));
            tvGift4x.setTextColor(Color.parseColor("#FFB2B2B2"));
            clPrice.setAlpha(0.5f);
            ivGiftNumber.setVisibility(View.GONE);
            viewDivider.setImageResource(R.drawable.bg_airdrop_gift_tips_line_default);
        }
    }
}
