/*
 * Called after an accost overlay animation ends and its overlay is removed.
 */
package com.obdario.accost;

public interface AccostFinishListener {

    void onFinish();
}
