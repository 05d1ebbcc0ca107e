/*
 * Shows a tips dialog from a MarriageTipsBean: a title, content text and up to two buttons, each
 * shown only when its label is non-empty. Set the bean and listener before the dialog is first
 * shown, because onCreate attaches the view inflated in the constructor, finds the four views and
 * renders only once. Either button stores "1" under the preference key marriage_KEY_RECORD_POPUP_,
 * reports a code and its tag to the listener, then dismisses. With no bean set, the dialog
 * dismisses itself during onCreate.
 */
package com.obdario.marriage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.marriage.constant.MarriageSearchUtil;
import com.obdario.control.task.ProgressListener;
import com.obdario.marriage.bean.MarriageTipsBean;

public class MarriageRecordDialog extends BaseDialog {

    private View rootView;

    private ProgressListener listener;

    private MarriageTipsBean tipsBean;

    private String tagValue;
    private String extraValue;

    public ProgressListener getListener() {
        return listener;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public MarriageTipsBean getTipsBean() {
        return tipsBean;
    }

    private TextView leftButton, rightButton, titleView, contentView;

    public MarriageRecordDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent, so onCreate supplies the layout params, using getContentWidth
        // as the width.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_record_marriage, null);
    }

    private void renderContent() {
        if (null != tipsBean) {
            titleView.setText(tipsBean.getTitle());
            contentView.setText(tipsBean.getContent());
            contentView.setVisibility(View.VISIBLE);

            // Each button starts hidden and is shown only after its label and click handler are
            // set, so a null or empty label keeps it gone.
            leftButton.setVisibility(View.GONE);
            if (StringUtils2.isNotEmpty(tipsBean.getButton())) {
                leftButton.setText(tipsBean.getButton());
                leftButton.setOnClickListener(v -> {

                    // The flag is written before the listener call and the dismiss, with the same
                    // key and value as the right button, so either tap records it the same way.
                    PreferenceStore.getInstance().putStringAsync("marriage_KEY_RECORD_POPUP_", "1");

                    if (listener != null) {
                        // Code 1 is the left button and 2 the right. The tag goes through
                        // MarriageSearchUtil.valueOrDefault with "" as the default.
                        listener.onProgress(1,MarriageSearchUtil.valueOrDefault(tipsBean.getButton_tag(), ""));
                    }
                    dismiss();
                });

                leftButton.setVisibility(View.VISIBLE);
            }

            rightButton.setVisibility(View.GONE);
            if (StringUtils2.isNotEmpty(tipsBean.getRight_button())) {
                rightButton.setText(tipsBean.getRight_button());
                rightButton.setOnClickListener(v -> {

                    PreferenceStore.getInstance().putStringAsync("marriage_KEY_RECORD_POPUP_", "1");

                    if (listener != null) {
                        listener.onProgress(2,MarriageSearchUtil.valueOrDefault(tipsBean.getRight_button_tag(), ""));
                    }
                    dismiss();
                });
                rightButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached from onCreate when tipsBean is null, so the dialog closes as it starts to
            // show, with none of its texts set.
            dismiss();
        }
    }

    private void initViews() {
        leftButton = rootView.findViewById(R.id.left_bnt);
        rightButton = rootView.findViewById(R.id.right_bnt);
        titleView = rootView.findViewById(R.id.title_tv);
        contentView = rootView.findViewById(R.id.content_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews has to run before renderContent, which writes into the views it finds.
        initViews();
        renderContent();
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setTipsBean(MarriageTipsBean tipsBean) {
        this.tipsBean = tipsBean;
    }
}
