/*
 * Hosts a medal animation dialog in an activity of its own. onCreate reads the MedalAnimEntity
 * from the "medalAnim" extra, asks createDialog for a dialog (subclasses override it to supply
 * another style) and shows it. A fragment lifecycle callback then finishes the activity once that
 * same dialog fragment is destroyed.
 */
package com.obdario.common.activity;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.view.MedalGiftFragmentDialog;

/**
 * 点亮勋章动画的承载页（应用不在直播间等页面时由推送打开），extras "medalAnim"。
 * 动画弹窗关闭后页面结束。
 */
public class MedalGiftDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MedalAnimEntity entity = (MedalAnimEntity) getIntent().getSerializableExtra("medalAnim");
        // Without an entity there is nothing to animate, so the page closes at once.
        if (entity == null) {
            finish();
            return;
        }
        // After recreation the FragmentManager restores the earlier dialog itself, and showing
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            showDialog(createDialog(entity));
        }
    }

    /** 旧样式勋章弹窗 */
    protected DialogFragment createDialog(MedalAnimEntity entity) {
        MedalGiftFragmentDialog dialog = new MedalGiftFragmentDialog();
        dialog.setModel(entity);
        return dialog;
    }

    private void showDialog(DialogFragment dialog) {
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, androidx.fragment.app.Fragment f) {
                // Compared by identity, so only the dialog this page showed can end the page.
                if (f == dialog) {
                    finish();
                }
            }
        }, false);
        dialog.show(getSupportFragmentManager(), "MedalGiftFragmentDialog");
    }
}
