/*
 * Shakes one item's accost button once the adapter's posted delay ends, unless a newer request for
 * that position has marked it finished. After shaking, it arms a listener that schedules another
 * shake when the button reattaches to a window.
 */
package com.obdario.nearby.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.view.NearListRecommendedNew;

class DelayedShakeTask extends NearListHorizontalAdapter.ShakeTask {
    final NearListHorizontalAdapter adapter;
    final NearListRecommendedNew nlrn;
    final BaseViewHolder holder;
    final int adapterPosition;

    DelayedShakeTask(NearListHorizontalAdapter adapter, int position, NearListRecommendedNew nlrn, BaseViewHolder holder, int adapterPosition) {
        super(position);
        this.adapter = adapter;
        this.nlrn = nlrn;
        this.holder = holder;
        this.adapterPosition = adapterPosition;
    }

    @Override
    public void run() {
        super.run();
        // A finished task was superseded by a later startShakeAnimation call for the same
        // position.
        if (!isFinished()) {
            nlrn.playAccostAnimationForPosition(getPosition(), holder);

            // 继续监听item可见状态，重新显示时再次晃动
            nlrn.setOnWindowListener(new ShakeWindowListener(this));
        }
    }
}
