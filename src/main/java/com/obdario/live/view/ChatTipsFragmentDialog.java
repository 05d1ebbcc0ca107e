/*
 * Dialog fragment showing a message, a confirm button and a close area, reporting clicks through a
 * single DialogCallback. Its setters only store values: onCreateDialog reads cancelable and
 * backKeyEnabled, and onCreateView reads the header background, message and button text, so they
 * have to be set before the dialog is shown. Confirm calls onConfirm with an empty string and
 * leaves the dialog open; close calls cancel and then dismisses.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.dorrerel.tools.StringUtil;

public class ChatTipsFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ChatTipsFragmentDialog";
    /**
     * The one callback slot; setCallback, setTipsListener and setOnTipsClickListener all write it,
     * so the last call wins.
     */
    private DialogCallback callback;
    private boolean cancelable = true;
    public ImageView headerImage;
    private boolean backKeyEnabled = true;
    /**
     * Drawable resource id; 0 keeps the header background from the layout.
     */
    private int headerBackground = 0;
    private FrameLayout closeLayout;
    public ImageView closeImage;
    public TextView descText;
    public Button ensureButton;
    private String message;
    private String buttonText;
    private int tipsType;
    private boolean checkVisible = true;

    public void setHeaderBackground(int background) {
        this.headerBackground = background;
    }

    public void setBackKeyEnabled(boolean enable) {
        this.backKeyEnabled = enable;
    }

    public void setButtonText(String text) {this.buttonText = text;}

    public void setMessage(String message) {
        this.message = message;
    }

    public String getButtonText() {return buttonText;}

    @Override
    public void onClick(View v) {
        // A null callback still lets the close area dismiss the dialog.
        switch (v.getId()) {
            case R.id.btn_ensure:
                if (callback != null) {
                    // Confirm does not dismiss; closing after a confirm is left to the callback.
                    callback.onConfirm("");
                }
                break;
            case R.id.fl_close:
                if (callback != null) {
                    callback.cancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // cancelable is read once here, so setCancelOnTouchOutside after creation does not change
        // this dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // With backKeyEnabled, the hide-navigation flag is set on descText and false is
                // returned, so the dialog's default back handling still runs; otherwise returning
                // true swallows the key. Other keys fall through with false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (backKeyEnabled) {
                        descText.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_dialog_fragment, container, false);
        headerImage = (ImageView) view.findViewById(R.id.iv_header);
        closeLayout = (FrameLayout) view.findViewById(R.id.fl_close);
        closeLayout.setOnClickListener(this);
        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        // 0 means no header override was set.
        if(headerBackground != 0){
            headerImage.setBackgroundResource(headerBackground);
        }
        descText = (TextView) view.findViewById(com.zq.ms.R.id.tv_desc);
        // When StringUtil.stringEmpty reports the message empty, an empty string is shown instead.
        descText.setText(StringUtil.stringEmpty(this.message) ? "" : message);
        ensureButton = (Button) view.findViewById(R.id.btn_ensure);
        ensureButton.setOnClickListener(this);
        // Without custom button text the layout's own label stays.
        if (!StringUtil.stringEmpty(buttonText)) {
            ensureButton.setText(buttonText);
        }
        return view;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setCancelOnTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Confirm receives an empty string from this dialog; cancel fires only from the close area.
     */
    public interface DialogCallback {
        void onConfirm(String options);

        void cancel();
    }

    /** DialogCallback under the names the accost tips use. */
    public interface TipsListener extends DialogCallback {
    }

    /**
     * Same contract as DialogCallback under another name.
     */
    public interface OnTipsClickListener extends DialogCallback {
    }

    /**
     * Both tips setters route into setCallback, replacing any callback registered before.
     */
    public void setTipsListener(TipsListener listener) {
        setCallback(listener);
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        setCallback(listener);
    }

    /** Kind of tips shown (0: accost confirmation). */
    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    /** Whether a "don't show again" check is offered; this layout has none. */
    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }

}
