/*
 * Reacts to the choice made in a confirm dialog shown over AuthAliveDetectorActivity: the dialog
 * is dismissed first, then the chosen position decides between restarting detection and closing
 * the activity.
 */
package com.obdario.live.streaming.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.view.dialog.MsCommonConfirmDialog;

class AliveDetectDialogCallback implements BaseDialog.DialogCallback{
    final AuthAliveDetectorActivity detectorActivity;
    final MsCommonConfirmDialog confirmDialog;

    AliveDetectDialogCallback(AuthAliveDetectorActivity activity, MsCommonConfirmDialog dialog) {
        this.detectorActivity = activity;
        this.confirmDialog = dialog;
    }

    @Override
    public void onSelected(int selected) {

    }

    @Override
    public void onSelected(int position, Object object) {
        confirmDialog.dismiss();
        // Position 0 restarts from scratch by resetting the steps, then the front image, then the
        // timer, and only then starting detection again; 1 finishes the activity; any other
        // position only dismisses the dialog.
        if (position == 0) {
            //重新开始活体检测
            detectorActivity.resetSteps();
            detectorActivity.loadFrontImage();
            detectorActivity.countTimeView.reset();
            detectorActivity.detector.startDetect();
        }else if (position == 1){
            detectorActivity.finish();
        }
    }
}
