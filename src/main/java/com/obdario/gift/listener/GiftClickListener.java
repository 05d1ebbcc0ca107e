package com.obdario.gift.listener;

import android.view.View;

/**
 * @Description:礼物Button按钮相关点击接口
 */

public interface GiftClickListener {
    /**
     * 拦截点击事件及处理
     *
     * @param giftId
     * @return boolean true:拦截进行其他操作
     */

    boolean interceptorClick(String giftId);

    /**
     * Description:其他相关 - 如刷新等操作
     *
     * @param view
     */

    void onOtherClick(View view);

    /**
     * Description: 相关数量
     * @param giftId
     */
    void onNumberClick(String giftId);
}
