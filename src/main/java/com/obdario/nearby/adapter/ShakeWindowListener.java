/*
 * Restarts the shake for a task's button each time that button is attached to a window again;
 * detaching does nothing.
 */
package com.obdario.nearby.adapter;

import com.obdario.common.view.NearListRecommendedNew;

class ShakeWindowListener implements NearListRecommendedNew.WindowListener {
    final DelayedShakeTask task;

    ShakeWindowListener(DelayedShakeTask task) {
        this.task = task;
    }

    @Override
    public void onAttachedToWindow() {
        this.task.adapter.startShakeAnimation(this.task.holder, this.task.nlrn, this.task.adapterPosition);
    }

    @Override
    public void onDetachedFromWindow() {

    }
}
