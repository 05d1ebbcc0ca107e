/*
 * Binds each lucky-draw code to a ticket row. The row shows the code text, a seal image chosen by
 * prize level, and a ticket background that differs for codes that did not win. A row marked as
 * last replaces the code and seal with an underlined invite link, which uses the listener given to
 * setInviteClickListener. Every bind first resets visibility, so a recycled invite row shows its
 * code again.
 */
package com.obdario.view.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

import java.util.List;

/**
 * 抽签码内部列表
 * |- 文 件 名: LuckyDrawCodeInnerAdapter
 */
public class LuckyDrawCodeInnerAdapter extends BaseQuickAdapter<LuckyDrawCodeBean.CodeList, BaseViewHolder> {

    /**
     * Click handler for the invite link. It is read at bind time, so only rows bound after it is
     * set receive it.
     */
    private View.OnClickListener mInviteClickListener;

    public LuckyDrawCodeInnerAdapter(@Nullable List<LuckyDrawCodeBean.CodeList> data) {
        super(R.layout.item_luckydraw_code_inner, data);
    }

    @Override
    protected void convert (@NonNull BaseViewHolder helper, LuckyDrawCodeBean.CodeList item) {

        TextView tvCode = helper.getView(R.id.tv_inner_code);
        TextView tvInvite = helper.getView(R.id.tv_inner_invite);
        ImageView ivType = helper.getView(R.id.iv_inner_status);

        //设置可见
        tvCode.setVisibility(View.VISIBLE);
        ivType.setVisibility(View.VISIBLE);
        // The invite text starts hidden, and only the last-row branch below shows it.
        tvInvite.setVisibility(View.GONE);

        //绑定数据
        helper.addOnClickListener(R.id.item_rl);

        tvCode.setText(item.getCode());

        //区分状态
        switch (item.getPrize_level()) {
            // Levels "1" to "4" each map to a seal drawable. Any other level leaves the image as
            // it is, and "-1" is hidden below.
            case "1":
                ivType.setImageResource(R.drawable.share_pic_seal_first);
                break;
            case "2":
                ivType.setImageResource(R.drawable.share_pic_seal_second);
                break;
            case "3":
                ivType.setImageResource(R.drawable.share_pic_seal_third);
                break;
            case "4":
                ivType.setImageResource(R.drawable.share_pic_seal_luck);
                break;
            default:
        }

        //未中奖
        if ("-1".equals(item.getPrize_level())) {
            // Level "-1" hides the seal and uses the blank ticket. Every other level, including
            // unknown ones, gets the normal ticket background.
            ivType.setVisibility(View.GONE);
            tvCode.setBackgroundResource(R.drawable.share_pic_ticket_blank);
        } else {
            tvCode.setBackgroundResource(R.drawable.share_pic_ticket);
        }
        //邀请好友
        if (item.isLast()) {
            // The last row is the invite slot, so its code and seal are hidden and the invite text
            // is shown.
            tvCode.setVisibility(View.GONE);
            ivType.setVisibility(View.GONE);
            tvInvite.setVisibility(View.VISIBLE);
            //TextPaint原文本画笔TextView.getPaint()
            //Paint中的方法setFlags()
            // 参数Paint.ANTI_ALIAS_FLAG 无锯齿
            // 参数Paint.STRIKE_THRU_TEXT_FLAG 删除线
            // 参数Paint.UNDERLINE_TEXT_FLAG 加下划线
            tvInvite.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);
            // setFlags replaced all paint flags with underline only, so anti-aliasing has to be
            // switched back on here.
            tvInvite.getPaint().setAntiAlias(true);//抗锯齿
            if (mInviteClickListener != null) {
                tvInvite.setOnClickListener(mInviteClickListener);
            }
        } else {
            // Rows that are not last clear the listener, so a recycled invite view stops reacting
            // to taps.
            tvInvite.setOnClickListener(null);
        }

    }

    /**
     * Only rows bound after this call pick up the listener.
     */
    public void setInviteClickListener(View.OnClickListener clickListener) {
        this.mInviteClickListener = clickListener;
    }
}
