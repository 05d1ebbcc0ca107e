/*
 * Hosts a full-screen dialog that plays a medal reveal for a MedalAnimEntity. setModel must be
 * called before the view is created, because onCreateView passes the stored entity to the
 * MedalGiftFrameLayout and starts its animation straight away. The layout reports its close button
 * through the EventCallback, which dismisses the dialog. onDestroy stops the rotating sunglow.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.find.entity.MedalAnimEntity;

public class MedalGiftFragmentDialog extends DialogFragment {
    private MedalGiftFrameLayout layout;


    private MedalAnimEntity medalEntity;

    /**
     * Any event from the layout dismisses the dialog, and the event type and payload are ignored.
     * The layout sends one only from its close button.
     */
    private EventCallback callback = new EventCallback(){
        @Override
        public void onEvent(int eventType, Object jsonObject) {
            dismiss();
        }

        @Override
        public void onEventWithArgs(int eventType, Object jsonObject, Object obj1, Object obj2) {

        }
    };
    private void applyEntity() {
        bindModel(layout, medalEntity);
    }

    public void setModel(MedalAnimEntity entity) {
        this.medalEntity = entity;
    }

    public final static String TAG = "MedalGiftFragmentDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the window with the adDialog theme instead of the default dialog style.
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.medal_gift_dialog_layout, container, false);
        layout = (MedalGiftFrameLayout)v.findViewById(R.id.medal_gift_framelayout);
        // The callback is attached before playback. The close button is only wired when the reveal
        // ends, and at that point it needs the callback to dismiss.
        layout.setCallback(callback);
        applyEntity();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // layout is null if the view was never created. stopSunglow sets the sunglow tag to the
        // stop marker.
        if (layout != null) {
            layout.stopSunglow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fills the screen because the medal enters from one screen height above its place, so
            // a smaller window would clip the drop.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    private void bindModel(final MedalGiftFrameLayout layout, MedalAnimEntity entity) {
        // If entity is null, setModel returns early and leaves the current text and images. The
        // animation still plays.
        layout.setModel(entity);
        layout.playAnimation().addListener(new AnimatorListenerAdapter() {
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
}
