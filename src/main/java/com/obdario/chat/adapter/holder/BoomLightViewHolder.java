/*
 * Holds the views of a boom-light chat message. It looks up the text, animated icon, coin and
 * container views inside the body that the base constructor has already inflated.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;

/**
 * 爆灯样式
 */
public class BoomLightViewHolder extends BaseChatViewHolder {


    /**
     * 引爆光信息
     */
    public TextView boomLightText;

    /**
     * 左侧信息
     */
    public TextView boomLightLeftText;

    /**
     * 左侧图标
     */
    public RensaVioSVGAImageView boomLightLeftImage;

    /**
     * 全部布局
     */
    public View allLayout;

    /**
     * 外层布局
     */
    public View frameLayout;

    /**
     * 金币布局
     */
    public View coinLayout;

    /**
     * 金币文字
     */
    public TextView coinText;

    public BoomLightViewHolder(View itemView, boolean isSender, int chatLayoutId) {
        super(itemView, isSender, chatLayoutId);

        // Runs after super() has inflated chatLayoutId into the child layout, where these ids are
        // expected; a missing id leaves its field null.
        boomLightText = itemView.findViewById(R.id.tv_boom_light);
        boomLightLeftText = itemView.findViewById(R.id.tv_boom_light_left);
        boomLightLeftImage = itemView.findViewById(R.id.iv_boom_light_left);
        allLayout = itemView.findViewById(R.id.ll_all);
        frameLayout = itemView.findViewById(R.id.fl_all);
        coinLayout = itemView.findViewById(R.id.ll_coin);
        coinText = itemView.findViewById(R.id.tv_coin);

    }



}
