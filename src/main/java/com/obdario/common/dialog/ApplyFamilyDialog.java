/*
 * Shows a dialog in which the user writes a reason for applying to join a family. The text box
 * starts with a sentence built from the current user's nickname, and the submit button hands the
 * edited text to the inherited callback before closing.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

/**
 * @Description: 家族申请理由
 */
public class ApplyFamilyDialog extends BaseDialog {

    public ApplyFamilyDialog(@NonNull Context context) {
        super(context, R.style.withBackgroundDialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_appply_reason, null, false);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        TextView tvInput = contentView.findViewById(R.id.tv_num);
        EditText et_num = contentView.findViewById(R.id.et_num);
        Button btn_ensure = contentView.findViewById(R.id.btn_ensure);
        ImageView iv_delete = contentView.findViewById(R.id.iv_delete);

        tvInput.setText("申请理由");
        // A null nickname is turned into an empty string first, so the prefilled sentence never
        // contains the word null.
        et_num.setText(String.format("我是%s，希望能够加入你们的家族。", StringUtils2.nullToEmpty(ApplicationBase.getUserInfo().getNickname())));
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_num.getText().toString();
                // With no callback the text is dropped but the dialog still closes; otherwise the
                // callback receives code 0 and the text as typed, which may be empty.
                if (callback != null) {
                    callback.onResult(0, content);
                }
                dismiss();
            }
        });
        et_num.requestFocus();
        btn_ensure.setText("提交申请");
        // The delete icon closes the dialog without calling back.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
