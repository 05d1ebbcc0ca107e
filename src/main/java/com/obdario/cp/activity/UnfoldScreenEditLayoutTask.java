/*
 * Positions a tips view just above a name view. It reads the name view's window coordinates, turns
 * them into margins on the tips view's RelativeLayout parameters, and then shows the tips view.
 * The coordinates only make sense once the name view has been laid out, so this task must run
 * after layout.
 */
package com.obdario.cp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.view.BaseObdaRioActivity;

class UnfoldScreenEditLayoutTask implements Runnable {

    final CpUnfoldScreenEditActivity activity;

    UnfoldScreenEditLayoutTask(CpUnfoldScreenEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        activity.nameView.getLocationInWindow(location);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.nameTipsView.getLayoutParams();
        layoutParams.leftMargin = location[0];
        BaseObdaRioActivity baseActivity = activity;
        // The Y coordinate has the status bar height and a further 25dp taken off it. For example,
        // at density 3 with Y = 400 px and a 60 px status bar, the top margin is 400 - 60 - 75 =
        // 265 px.
        layoutParams.topMargin = location[1] - baseActivity.getStatusBarHeight(baseActivity) - DensityUtils.dp2px(activity, 25);
        activity.nameTipsView.setLayoutParams(layoutParams);
        activity.nameTipsView.setVisibility(View.VISIBLE);
    }

}
