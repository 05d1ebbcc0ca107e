package com.obdario.live.streaming.view;

// Refreshes the PK state of the view that owns the given callback
class DelayedPkRefresh implements Runnable {
    final LivePkView.PkCallback callback;

    DelayedPkRefresh(LivePkView.PkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Passes true to refreshScores when the delay elapses.
        callback.getPkView().refreshScores(true);
    }
}
