/*
 * Shows a dialog with a content text and an agreement checkbox, built from common_dialog_checkbox.
 * bindDialogButton fills both texts from a DialogButton, and callers get the checkbox through
 * ensureMessageViews.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.view.express.ExpressParser;

public class RealNameTipsDialog extends CustomObdarioDialogs{

    private CheckBox choiceBox;
    private DialogButton dialogButton;
    private TextView contentText;
    private TextView checkBoxText;

    public RealNameTipsDialog(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.common_dialog_checkbox, null);
        initView(view);
        // The back key can dismiss the dialog, but touches outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initView(View view) {
        choiceBox=(CheckBox)view.findViewById(R.id.choice);
        contentText=(TextView)view.findViewById(R.id.textView);
        checkBoxText=(TextView)view.findViewById(R.id.textCheckBox);
        choiceBox.setButtonDrawable(R.drawable.checkbox_style1);
        // The checkbox label scrolls when its text is longer than its box.
        checkBoxText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void bindDialogButton(final DialogButton dialogButton) {
        // A null button leaves the dialog and the stored button unchanged.
        if (dialogButton == null) {
            return;
        } else {
            this.dialogButton = dialogButton;
            String contentStr = dialogButton.getContent();
            // Empty content keeps whatever text the layout already has.
            if (StringUtils2.isNotEmpty(contentStr)) {
                contentText.setText(contentStr);
            }
            if(StringUtils2.isNotEmpty(dialogButton.getTips_tag())){
                // The label is the fixed prefix plus the tips tag, rendered through ExpressParser
                // with the current time in milliseconds as its first argument.
                String content="我已同意"+dialogButton.getTips_tag();
                ExpressParser.getInstance().display(String.valueOf(System.currentTimeMillis()), checkBoxText, content);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public CheckBox ensureMessageViews(){
        return choiceBox;
    }

    /**
     * This only replaces the reference; the checkbox in the layout is unchanged, and
     * ensureMessageViews then returns the replacement.
     */
    public void setChoiceBox(CheckBox choiceBox) {
        this.choiceBox = choiceBox;
    }
}
