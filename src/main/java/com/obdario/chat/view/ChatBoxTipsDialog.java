/*
 * Shows a modal tips dialog with two lines of text; in each line a bracketed tag, inserted into a
 * string resource, is drawn as an inflated view instead of as text. The content view is inflated
 * in the constructor but attached only in onCreate, after which initContent fills the text and
 * wires the OK button. The dialog cannot be cancelled by back or by an outside touch, so OK, which
 * calls the callback with (0, 0) and then dismisses, is the way to close it.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.ViewSpan;

public class ChatBoxTipsDialog extends BaseDialog {

    /**
     * Placeholder text; highlightTags finds it in the formatted string and covers it with a view
     * span.
     */
    private String chatBoxTag = "[chat_box]";

    private String chatBoxResultTag = "[chat_box_result]";

    private View contentView9;
    public ChatBoxTipsDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView9 = LayoutInflater.from(context).inflate(R.layout.dialog_chat_box_tips, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initContent() {
        TextView textView1 = contentView9.findViewById(R.id.tv_tips_content_1);
        textView1.setText(getContext().getString(R.string.chat_box_tips_data_1, chatBoxTag));
        highlightTags(textView1);

        TextView textView2 = contentView9.findViewById(R.id.tv_tips_content_2);
        textView2.setText(getContext().getString(R.string.chat_box_tips_data_2, chatBoxResultTag));
        highlightTags(textView2);

        contentView9.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCallback(0,0);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the content here, not in the constructor, lets the width come from
        // getContentWidth while the height wraps the content.
        super.setContentView(contentView9, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initContent();
    }

    /**
     * Spans only the first occurrence of a tag and checks chatBoxTag first; the two tags differ at
     * their tenth character, so neither contains the other. If the resource text lacks both tags,
     * the text is left unchanged.
     */
    private void highlightTags(TextView textView) {
        String originStr = textView.getText().toString();
        if (originStr.contains(chatBoxTag)) {
            View view = View.inflate(textView.getContext(), R.layout.item_chat_box_tips, null);
            ViewSpan vs = new ViewSpan(view);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(originStr);
            // For "Tap [chat_box] now" the tag starts at index 4 and is 10 characters long, so the
            // span covers 4 to 14 and replaces exactly the tag.
            builder.setSpan(vs, originStr.indexOf(chatBoxTag), originStr.indexOf(chatBoxTag)+chatBoxTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }else if (originStr.contains(chatBoxResultTag)){
            View view = View.inflate(textView.getContext(), R.layout.item_chat_box_tips_result, null);
            ViewSpan vs = new ViewSpan(view);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(originStr);
            builder.setSpan(vs, originStr.indexOf(chatBoxResultTag), originStr.indexOf(chatBoxResultTag)+chatBoxResultTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }
}
