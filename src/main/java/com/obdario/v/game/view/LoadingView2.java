/*
 * View callbacks for showing and hiding a loading state and for showing an empty state.
 */
package com.obdario.v.game.view;

public interface LoadingView2 {
    void showLoading();
    void hideLoading();
    void showEmpty();
}
