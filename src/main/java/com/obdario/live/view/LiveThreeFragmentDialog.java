/*
 * Dialog fragment showing a title and up to three text buttons, with an icon beside each of the
 * first two. Callers set texts, flags and a ButtonClickListener before showing it. onCreateDialog
 * reads the touch-outside and back-key flags, onCreateView applies the texts and hides any element
 * whose text fails StringUtils2.isNotEmpty, and onStart sets the window width. Each button
 * notifies the listener, if one is set, then dismisses the dialog.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;

public class LiveThreeFragmentDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "LiveThreeFragmentDialog";
    private ButtonClickListener clickListener;
    private TextView titleView, oneButton, twoButton, threeButton;
    private ImageView iconOne, iconTwo;
    private String title;
    private String oneText;
    private String twoText;
    private String threeText;
    /**
     * Both default to true. They are read only when the dialog is created, so changing them after
     * it is shown has no effect.
     */
    private boolean cancelableOnTouchOutside = true;
    /**
     * When false, the back key is consumed and the dialog stays open.
     */
    private boolean dismissable = true;

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setCanceledOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    public void setThreeText(String threeText) {
        this.threeText = threeText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTwoText(String twoText) {
        this.twoText = twoText;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismissal, and a null listener still dismisses.
        // dismissAllowingStateLoss lets the dismissal go through even after the host has saved its
        // state.
        switch (v.getId()) {
            case R.id.tv_one:
                if (clickListener != null) {
                    clickListener.onOneClick();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_two:
                if (clickListener != null) {
                    clickListener.onTwoClick();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_three:
                if (clickListener != null) {
                    clickListener.onThreeClick();
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // Returning true swallows the event. Only the back key with dismissable false returns
        // true; every other key gets default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean keyprocessed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!dismissable) {
                        keyprocessed = true;
                    }
                }
                return keyprocessed;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_three_layout_fragment, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        oneButton = (TextView) view.findViewById(R.id.tv_one);
        iconOne = view.findViewById(R.id.iv_one);

        twoButton = (TextView) view.findViewById(R.id.tv_two);
        iconTwo = view.findViewById(R.id.iv_two);
        threeButton = (TextView) view.findViewById(R.id.tv_three);

        // A title that fails the check hides the view instead of leaving a blank line.
        if (StringUtils2.isNotEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Icons one and two follow their buttons' visibility; button three has no icon.
        if (StringUtils2.isNotEmpty(oneText)) {
            oneButton.setText(oneText);
            oneButton.setVisibility(View.VISIBLE);
            iconOne.setVisibility(View.VISIBLE);
        } else {
            oneButton.setVisibility(View.GONE);
            iconOne.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(twoText)) {
            twoButton.setText(twoText);
            twoButton.setVisibility(View.VISIBLE);
            iconTwo.setVisibility(View.VISIBLE);
        } else {
            twoButton.setVisibility(View.GONE);
            iconTwo.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(threeText)) {
            threeButton.setText(threeText);
            threeButton.setVisibility(View.VISIBLE);
        } else {
            threeButton.setVisibility(View.GONE);
        }
        // Listeners are attached even to hidden buttons, since GONE views receive no clicks.
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //调整dialog宽度大小
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            if (getContext() != null) {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    // Width is the screen width less 60dp, for example 1080px at density 3 gives
                    // 1080 - 180 = 900px, with the height wrapping the content. If any null check
                    // fails, the window keeps its style size.
                    window.setLayout((int) (dm.widthPixels - 60 * dm.density), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        }
    }

    /**
     * One callback per button, invoked from onClick before the dialog dismisses.
     */
    public interface ButtonClickListener {
        void onOneClick();

        void onTwoClick();

        void onThreeClick();
    }

    public void setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOneText(String oneText) {
        this.oneText = oneText;
    }

}
