/*
 * Shows MedalNewGiftFragmentDialog in place of the older medal dialog. The inherited onCreate and
 * the dismissal callback stay unchanged, so the page still finishes when this dialog is destroyed.
 */
package com.obdario.common.activity;

import androidx.fragment.app.DialogFragment;

import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.view.MedalNewGiftFragmentDialog;

/**
 * 新样式（newstyle 为 "1"）点亮勋章动画的承载页，extras "medalAnim"
 */
public class MedalGiftActivity extends MedalGiftDialogActivity {

    @Override
    protected DialogFragment createDialog(MedalAnimEntity entity) {
        MedalNewGiftFragmentDialog dialog = new MedalNewGiftFragmentDialog();
        dialog.setMedalEntity(entity);
        return dialog;
    }
}
