/*
 * Decides what follows the 1500 ms hold that NumberSequenceListener starts after a count run. It
 * keeps counting if the parent's range is unfinished; otherwise it takes a queued follow-up or
 * starts the exit set.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.common.util.StringUtils2;
import com.obdario.live.entity.LiveGift;

/**
 * 嵌套的动画监听器，继承自AnimatorListenerAdapter，用于处理嵌套的动画结束事件。
 */
class NestedEndListener extends AnimatorListenerAdapter {

    /**
     * Source of the counts, the banner and the exit set; nothing else is stored here.
     */
    final NumberSequenceListener parent;

    NestedEndListener(final NumberSequenceListener numberSequenceListener) {
        this.parent = numberSequenceListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        int startNum = this.parent.startNum;
        int finalNum = this.parent.finalNum;
        if (startNum < finalNum) {
            GiftFrameLayout layout = this.parent.layout;
            layout.showCountingDigits(finalNum, startNum + 1, this.parent.set);
            this.parent.layout.numAnimator.start();
        } else if (this.parent.layout.giftSendModelList.size() > 0) {
            LiveGift gift = this.parent.layout.giftSendModelList.get(0);
            // Exits unless the head is the same gift from the same sender with a count above 1 and
            // above its num; a non-matching head stays queued. A qualifying head with count 12 and
            // num 4 is counted from 9 to 12 instead.
            if (this.parent.layout.gift == null || StringUtils2.isEmptyValue(gift.getGiftCount()) ||
                    StringUtils2.parseInt(gift.getGiftCount()) <= 1 ||
                    !this.parent.layout.gift.getId().equals(gift.getId()) ||
                    !this.parent.layout.gift.getGiftSenderId().equals(gift.getGiftSenderId()) ||
                    StringUtils2.isEmptyValue(gift.getGiftNum()) || StringUtils2.parseInt(gift
                    .getGiftCount()) - StringUtils2.parseInt(gift.getGiftNum()) <= 0) {
                this.parent.set.start();
            } else {
                this.parent.layout.showCountingDigits(StringUtils2.parseInt(gift.getGiftCount()), StringUtils2.parseInt
                        (gift.getGiftCount()) - StringUtils2.parseInt(gift.getGiftNum()) + 1,
                        this.parent.set);
                this.parent.layout.numAnimator.start();
                this.parent.layout.giftSendModelList.remove(0);
            }
        } else {
            this.parent.set.start();
        }
    }
}
