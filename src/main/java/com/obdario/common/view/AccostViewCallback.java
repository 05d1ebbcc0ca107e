/*
 * Holds a CommonAccostView and implements AccostResultListener with empty onFailed and onSuccess,
 * so every result is ignored.
 */
package com.obdario.common.view;

import com.obdario.accost.AccostResultListener;

class AccostViewCallback implements AccostResultListener {
    final CommonAccostView accostView;

    AccostViewCallback(CommonAccostView commonAccostView) {
        accostView = commonAccostView;
    }

    @Override
    public void onFailed(int code, String message) {
    }

    @Override
    public void onSuccess(Object obj) {
    }
}
