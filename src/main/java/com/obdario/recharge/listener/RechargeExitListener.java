package com.obdario.recharge.listener;

import com.obdario.recharge.callback.PopupListener;

/**
 * 充值页退出挽留弹窗（RechargeExitConfirmDialog）的回调：onSuccess 带回要购买的商品，onClose 为放弃充值。
 */
public interface RechargeExitListener extends PopupListener {
}
