/*
 * Dialog fragment with OK, cancel and reply buttons plus a title bar, a top text line and a switch
 * text, filled from strings set before it is shown. onCreateView hides each optional part whose
 * text StringUtil.stringEmpty reports as empty. The title decides whether the top layout shows,
 * while cancel and reply hide their surrounding layouts; OK is never hidden here. Each button
 * calls the matching ThreeButtonListener method, if one is set, then dismisses. No back-key or
 * touch-outside settings are applied, so the Dialog's defaults hold.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.dorrerel.tools.StringUtil;

public class LiveTipsFragmentDialog_ThreeButton extends DialogFragment implements View.OnClickListener {
    /**
     * May be null; clicks still dismiss the dialog.
     */
    private ThreeButtonListener listener;
    private TextView titleView, switchView, cancelView, okView, replyView, topTextView;
    private String hint = "", remark = "";
    private String title, topText, switchText;
    private String okText, cancelText, replyText;
    private LinearLayout cancelLayout, replyLayout;
    private RelativeLayout topLayout;

    public void setListener(ThreeButtonListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setSwitchText(String switchText) {
        this.switchText = switchText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public void onClick(View v) {
        // onOk always receives an empty string. Each branch calls dismiss() after the callback.
        switch (v.getId()) {
            case R.id.control_customize_dialog_button_ok:
                if (listener != null) listener.onOk("");
                dismiss();
                break;
            case R.id.control_customize_dialog_button_cancel:
                if (listener != null) listener.cancel();
                dismiss();
                break;
            case R.id.control_customize_dialog_button_reply:
                if (listener != null) listener.onReply();
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the adDialog style and no key listener.
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_dialog_layout_three_btn, container, false);
        topLayout = (RelativeLayout) view.findViewById(R.id.control_customize_dialog_view_top);
        cancelLayout = (LinearLayout) view.findViewById(R.id.control_customize_dialog_button_cancel_layout);
        replyLayout = (LinearLayout) view.findViewById(R.id.control_customize_dialog_button_reply_layout);
        titleView = (TextView) view.findViewById(R.id.control_customize_dialog_title);
        topTextView = (TextView) view.findViewById(R.id.control_customize_txt_top);
        switchView = (TextView) view.findViewById(R.id.control_customize_dialog_view_switch);
        cancelView = (TextView) view.findViewById(R.id.control_customize_dialog_button_cancel);
        replyView = (TextView) view.findViewById(R.id.control_customize_dialog_button_reply);
        okView = (TextView) view.findViewById(R.id.control_customize_dialog_button_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        // The title text also decides whether the top layout is shown.
        if (!StringUtil.stringEmpty(title)) {
            titleView.setText(title);
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
        if (!StringUtil.stringEmpty(topText)) {
            topTextView.setVisibility(View.VISIBLE);
            topTextView.setText(topText);
        } else {
            topTextView.setVisibility(View.GONE);
        }
        if (!StringUtil.stringEmpty(switchText)) {
            switchView.setVisibility(View.VISIBLE);
            switchView.setText(switchText);
        } else {
            switchView.setVisibility(View.GONE);
        }
        // An empty okText keeps the layout's default label.
        if (!StringUtil.stringEmpty(okText)) {
            okView.setText(okText);
        }
        // Hiding the outer layout collapses the whole cancel slot, not just its text.
        if (!StringUtil.stringEmpty(cancelText)) {
            cancelLayout.setVisibility(View.VISIBLE);
            cancelView.setText(cancelText);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
        // Reply follows the same rule, so with neither cancel nor reply text only OK remains.
        if (!StringUtil.stringEmpty(replyText)) {
            replyLayout.setVisibility(View.VISIBLE);
            replyView.setText(replyText);
        } else {
            replyLayout.setVisibility(View.GONE);
        }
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
                    // Screen width less 60dp, for example 1080 - 60 * 3 = 900px at density 3.
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    window.setLayout((int) (dm.widthPixels - 60 * dm.density), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        }
    }

    /**
     * Callbacks invoked from onClick before dismissal.
     */
    public interface ThreeButtonListener {
        void onOk(String remark);

        void cancel();

        void onReply();
    }

}
