/*
 * Full-screen dialog that plays one of two level-up animations for the entity given to
 * setAnimEntity, which must be set before the view is created. onCreateView wires one shared
 * callback into both layouts. It then shows the ThMl layout when the type is non-zero and upgrade
 * info exists, and the Xg layout otherwise; with no entity, neither visibility changes and nothing
 * plays. A close event from either layout fades out the ThMl layout and dismisses the dialog, and
 * onDestroy resets both layouts.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.find.entity.XGTHMLAnimEntity;

public class XgThUpdateFragmentDialog extends DialogFragment {

    public static final String TAG = "XgThUpdateDialog";
    private XGTHMLAnimEntity animEntity;
    private XgThMlUpdateFrameLayout xgFrameLayout;
    private ThMlUpdateFrameLayout thmlFrameLayout;
    /**
     * Ignores the event type and data. playFadeOut runs on the ThMl layout even when the Xg layout
     * was the one shown.
     */
    private EventCallback callback = new EventCallback() {
        @Override
        public void onEvent(int type, Object data) {
            if (thmlFrameLayout != null) {
                thmlFrameLayout.playFadeOut();
            }
            dismiss();
        }

        @Override
        public void onEventWithArgs(int state, Object data0, Object data1, Object data2) {
        }
    };
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xgthml_layout, container, false);
        xgFrameLayout = (XgThMlUpdateFrameLayout) view.findViewById(R.id.xgthml_framelayout);
        xgFrameLayout.setCallback(callback);
        thmlFrameLayout = (ThMlUpdateFrameLayout) view.findViewById(R.id.thml_framelayout);
        thmlFrameLayout.setCallback(callback);
        showMatchingLayout();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (xgFrameLayout != null) {
            xgFrameLayout.resetAnimation();
        }
        if (thmlFrameLayout != null) {
            thmlFrameLayout.hideLayout();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sizing happens in onStart, where the dialog already exists, and stretches the window
            // to cover the whole screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void showMatchingLayout() {
        if (animEntity == null){
            return;
        }
        // A type of 0, or missing upgrade info, falls back to the Xg layout.
        if (animEntity.getType() != 0 && animEntity.getUpgradeInfoBean() != null) {
            thmlFrameLayout.setVisibility(View.VISIBLE);
            xgFrameLayout.setVisibility(View.GONE);
            playThmlAnimation(thmlFrameLayout,animEntity);
        } else {
            thmlFrameLayout.setVisibility(View.GONE);
            xgFrameLayout.setVisibility(View.VISIBLE);
            playXgAnimation(xgFrameLayout,animEntity);
        }
    }

    public void setAnimEntity(XGTHMLAnimEntity object) {
        this.animEntity = object;
    }

    private void playThmlAnimation(final ThMlUpdateFrameLayout layout, XGTHMLAnimEntity entity){
        layout.setModel(entity);
       // The entrance animation starts 200 ms after the layout has been made visible.
       layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.playEntranceAnimation().addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                });
            }
        }, 200);
    }

    private void playXgAnimation(final XgThMlUpdateFrameLayout layout ,XGTHMLAnimEntity entity){
        // The model is filled before startAnimation so the card shows the new level as it appears.
        layout.setModel(entity);
        layout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

    }
}
