/*
 * Shows a family announcement in a small centred dialog with a title, the announcement text and a
 * close button. Views are inflated and attached in the constructor, so the text setters work
 * before show() is called. Empty input leaves the text already on screen, and the close button is
 * the only click this dialog handles.
 */
package com.obdario.family.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * Title: FamilyAnnounceDialog
 * Description: 家族公告对话框
 *
 */
public class FamilyAnnounceDialog extends BaseDialog implements View.OnClickListener{
    private ImageView closeButton;
    private TextView announceView;
    private TextView titleView;

    private Window dialogWindow;
    public FamilyAnnounceDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.family_announce_dialog, null);
        initView(view);
        // The content is attached right away in the constructor, unlike dialogs that wait for
        // onCreate.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window wraps its content in both
        // directions even though the content view was added with MATCH_PARENT params.
        dialogWindow.setLayout(-2, -2);
    }

    private void initView(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        announceView = view.findViewById(R.id.tv_family_announce);
        titleView = view.findViewById(R.id.tv_title);
    }


    public void setAnnounce(String content) {
        // Null or empty content is ignored, so the text from the layout or an earlier call stays.
        if(!StringUtils2.isNullOrEmpty(content)) {
            announceView.setText(content);
        }
    }

    public void setTitleText(String title) {
        // Skips a missing title view and an empty title, keeping the current text.
        if(titleView!=null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
    /**
     * Alias of setTitleText; setContent below is likewise an alias of setAnnounce.
     */
    public void setDialogTitle(String title) {
        setTitleText(title);
    }

    public void setContent(String content) {
        setAnnounce(content);
    }
}
