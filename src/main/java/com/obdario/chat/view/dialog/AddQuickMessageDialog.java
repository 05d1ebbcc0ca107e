/*
 * Collects a short custom quick-message text of at most 50 characters and submits it through a
 * QuickMessageContract presenter. initViews wires the buttons, a length-limiting InputFilter and a
 * TextWatcher that keeps the "n/50" counter and emoji conversion current. The dialog gets its
 * presenter only through setPresenter. A successful add comes back as onListUpdated, which closes
 * the dialog, and a failure comes back through onRequestError as a toast. show and dismiss keep
 * the static showing flag in step and open or hide the soft keyboard.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.R;
import com.obdario.chat.presenter.ChatPresenter2;
import com.obdario.chat.presenter.QuickMessageContract;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;

public class AddQuickMessageDialog extends BaseDialog implements QuickMessageContract.QuickMessageSimpleView {

    /**
     * Static, so one value is shared by all instances: show sets it true and dismiss sets it
     * false, which lets callers check whether any of these dialogs is open.
     */
    public static boolean showing = false;
    private EditText inputEdit;
    /**
     * Must agree with the "0/50" text written into the counter and with the limit enforced by
     * lengthFilter.
     */
    private final int maxLength = 50;
    private TextView maxLengthTv;

    private QuickMessageContract.Presenter presenter;

    public AddQuickMessageDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = View.inflate(this.context, R.layout.dialog_add_quick_message, null);
        // Width comes from getContentWidth and height wraps the inflated layout.
        setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        contentView.findViewById(R.id.cancelTv).setOnClickListener(view -> dismiss());
        contentView.findViewById(R.id.confirmTv).setOnClickListener(view -> {
            // The text is trimmed and emoji-parsed before the blank check, so input made only of
            // spaces gets the toast and no request is sent.
            String content = inputEdit.getText().toString().trim();
            content = RensaVioEmojiManager.getInstance().parseEmoji(content);
            if (com.obdario.common.util.StringUtils2.isBlank(content)) {
                ToastUtil.show("自定义内容不能为空");
                return;
            }
            // Uses whatever presenter setPresenter stored; the add result returns through
            // onListUpdated or onRequestError.
            presenter.addQuickMessage(
                    "1",
                    "",
                    content
            );
        });

        maxLengthTv = findViewById(R.id.tv_maxLength);
        maxLengthTv.setText("0/50");
        inputEdit = findViewById(R.id.et_input);
        inputEdit.setFilters(new InputFilter[]{lengthFilter});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils2.isEmptyValue(inputEdit.getText().toString().trim())) {
                    maxLengthTv.setText("0/50");
                }
                String trim = s.toString().trim();
                // The counter counts trimmed text, so "ab " shows 2/50.
                maxLengthTv.setText(trim.length() + "/" + maxLength);
                if (RensaVioEmojiManager.getInstance().isImageEmoji(trim)) {
                    String replaceEmoji = RensaVioEmojiManager.getInstance().convertToEmoji(trim);
                    // setText runs lengthFilter and this watcher again on the converted text, and
                    // the cursor is then put at its end.
                    inputEdit.setText(replaceEmoji);
                    inputEdit.setSelection(replaceEmoji.length());
                } else {
                    CommonUtils.setEmojiTextSize(
                            inputEdit,
                            context.getResources().getDimension(R.dimen.emoji_size_edittext)
                    );
                }
            }
        });
        // The dialog keeps no reference to this object; later calls go only to the presenter
        // passed to setPresenter.
        new ChatPresenter2(this);

    }

    /**
     * Rejects the whole insertion instead of cutting it short. With 48 characters present, pasting
     * 3 gives 51 > 50, so "" is returned and nothing is added; pasting 2 gives exactly 50 and is
     * accepted.
     */
    InputFilter lengthFilter = (source, start, end, dest, dstart, dend) -> {
        if (source == null) {
            return "";
        }
        // 图片表情先转为 emoji，再按总长度限制输入
        if (RensaVioEmojiManager.getInstance().isImageEmoji(source.toString())) {
            source = RensaVioEmojiManager.getInstance().convertToEmoji(source.toString());
        }
        if (source.length() + dest.length() > maxLength) {
            return "";
        }
        return source;

    };

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the input field's window is still showing.
        if (inputEdit != null) {
            SoftInputUtils.hideSoftInput(context, inputEdit);
        }
        super.dismiss();
        // Detaching here also happens after a successful add, because onListUpdated goes through
        // dismiss.
        if (presenter != null) {
            presenter.detach();
        }
        showing = false;
    }

    @Override
    public void show() {
        super.show();
        // The 300 ms delay lets the window appear before the keyboard is requested. The Handler
        // binds to the calling thread's looper, so show must run on a thread that has one,
        // normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputEdit != null) {
                    SoftInputUtils.showSoftInput2(context, inputEdit);
                }
            }
        }, 300);
        showing = true;
    }

    @Override
    public void onListUpdated() {
        dismiss();
    }

    @Override
    public void setPresenter(QuickMessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ApiError apiError) {
        // An error with an empty message shows nothing.
        if (StringUtils2.isNotEmptyValue(apiError.getErrorMsg())) ToastUtil.show(apiError.getErrorMsg());
    }

}
