/*
 * Drives one-by-one counting for showCountingDigits. Each shown number gets its own listener,
 * holding that number, the target and the exit set. Its end step shows the next number, takes a
 * matching queued gift, or waits 1500 ms and lets NestedEndListener decide.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.obdario.common.util.StringUtils2;
import com.obdario.live.entity.LiveGift;

/**
 * 连续数字增长动画监听器，负责串联起动画。
 */
class NumberSequenceListener extends AnimatorListenerAdapter {

    /**
     * Banner whose numAnimator, current gift and waiting list are read and replaced here.
     */
    final GiftFrameLayout layout;
    final int startNum; // 当前数字
    final int finalNum; // 结束数字
    final AnimatorSet set; // 结束时执行的动画集合

    NumberSequenceListener(GiftFrameLayout giftFrameLayout, int startNum, int finalNum,
                           AnimatorSet animatorSet) {
        this.layout = giftFrameLayout;
        this.startNum = startNum;
        this.finalNum = finalNum;
        this.set = animatorSet;
    }

    /**
     * 停留一段时间后再检查等待队列中的下一个礼物。
     */
    private void checkNextQueued() {
        // Constant-value animator used purely as a 1500 ms delay before the next decision.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1f);
        valueAnimator.setTarget(this.layout.numText);
        valueAnimator.setDuration(1500);
        valueAnimator.addListener(new NestedEndListener(this));
        valueAnimator.start();
    }

    /**
     * With 8 shown and a target of 10, this shows 9 and starts its animator. At 10, a queued head
     * is taken when it is the same gift from the same sender with num below count; for example,
     * count 15 and num 5 counts from 11 to 15.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        int startNum = this.startNum;
        int finalNum = this.finalNum;
        if (startNum < finalNum) {
            this.layout.showCountingDigits(finalNum, startNum + 1, this.set);
            this.layout.numAnimator.start();
        } else if (this.layout.giftSendModelList.size() > 0) {
            LiveGift gift = this.layout.giftSendModelList.get(0);
            if (this.layout.gift != null && !StringUtils2.isEmptyValue(gift.getGiftCount())
                    && StringUtils2.parseInt(gift.getGiftCount()) > 1
                    && this.layout.gift.getId().equals(gift.getId())
                    && this.layout.gift.getGiftSenderId().equals(gift.getGiftSenderId())
                    && !StringUtils2.isEmptyValue(gift.getGiftNum())
                    && StringUtils2.parseInt(gift.getGiftCount()) - StringUtils2.parseInt(gift.getGiftNum()) > 0) {
                int leftStartNum = StringUtils2.parseInt(gift.getGiftCount()) - StringUtils2.parseInt
                        (gift.getGiftNum()) + 1;
                this.layout.showCountingDigits(StringUtils2.parseInt(gift.getGiftCount()), leftStartNum,
                        this.set);
                this.layout.numAnimator.start();
                this.layout.giftSendModelList.remove(0);
            } else {
                // A head that does not qualify is dropped before the wait, so NestedEndListener
                // sees the next one.
                this.layout.giftSendModelList.remove(0);
                checkNextQueued();
            }
        } else {
            checkNextQueued();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Shows numLayout when the animation begins, since showGift hides it beforehand.
        if (this.layout.numLayout.getVisibility() != View.VISIBLE) {
            this.layout.numLayout.setVisibility(View.VISIBLE);
        }
    }
}
