/*
 * Bottom dialog for typing a custom gift count. The content view is inflated in the constructor,
 * but its fields and listeners are bound in onCreate, so they exist only once the dialog has been
 * created by showing it. show and dismiss switch the GiftFragmentFactory enabled flag on and off
 * around the dialog's life. The send button checks for a positive count, dismisses, then passes
 * the text to the listener, while typing updates a tier icon by value range. OnInputListener is
 * adapted onto NumberInputListener.
 */
package com.obdario.gift.view.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.factory.GiftFragmentFactory;

public class GiftCommonNumberInputDialog extends BaseDialog {

    private View contentView;
    private EditText numberEdit;
    private Button sendButton;
    private ImageView tipIcon;
    private NumberInputListener listener;

    public GiftCommonNumberInputDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialogNoBg);
        this.context = context;
        // The window comes from BaseDialog and is styled only when present: transparent
        // background, slide animation and bottom gravity.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }
        // 视图
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_common_number_input, null);
    }

    public interface NumberInputListener {
        void onSend(String number);
        //取消赠送
        void cancel();
    }

    private void initViews() {
        numberEdit = contentView.findViewById(R.id.et_dialog_number);
        sendButton = contentView.findViewById(R.id.btn_dialog_send_gift);
        tipIcon = contentView.findViewById(R.id.iv_dialog_icon_tips);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts of zero or below are rejected with a toast and the dialog stays open. The
                // check uses the trimmed text, but the listener receives the text untrimmed.
                if (StringUtil.parseInt(numberEdit.getText().toString().trim()) <= 0) {
                    ToastUtil.show("礼物数量不能小于1");
                    return;
                }
                // dismiss runs before the listener, so the factory is already disabled when onSend
                // fires.
                dismiss();
                if (listener != null) {
                    listener.onSend(numberEdit.getText().toString());
                }
            }
        });

        // Nine characters cap the value at 999,999,999, which stays below Integer.MAX_VALUE of
        // 2,147,483,647.
        numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (StringUtils2.isNotEmpty(s.toString())) {
                        // Tiers: 10 to 519 give label01, 520 to 1313 label02, 1314 to 3343
                        // label03, and 3344 or more label04. For example, 666 shows label02.
                        int value = StringUtil.parseInt(s.toString());
                        int resId = 0;
                        if (value >= 10 && value <= 519) {
                            resId = R.drawable.gift_grade_label01;
                        } else if (value >= 520 && value <= 1313) {
                            resId = R.drawable.gift_grade_label02;
                        } else if (value >= 1314 && value <= 3343) {
                            resId = R.drawable.gift_grade_label03;
                        } else if (value >= 3344) {
                            resId = R.drawable.gift_grade_label04;
                        }
                        // Below 10, resId stays 0 and the image is cleared. Empty text leaves the
                        // icon unchanged, and any exception is swallowed.
                        tipIcon.setImageResource(resId);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The soft keyboard is requested for the field 200 ms after the views are bound.
        numberEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(context, numberEdit);
            }
        }, 200);
    }

    @Override
    public void dismiss() {
        // Every dismissal disables the factory, including the one done by the send button.
        GiftFragmentFactory.getInstance().setEnabled(false);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from adaptWidth applied to the stored screen width, and height wraps the
        // content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The views are looked up in the content view inflated by the constructor, then wired.
        initViews();
    }

    @Override
    public void show() {
        // The factory is enabled before the dialog appears and stays enabled until dismiss.
        GiftFragmentFactory.getInstance().setEnabled(true);
        super.show();
    }

    public void setNumberInputListener(NumberInputListener listener) {
        this.listener = listener;
    }

    /** 输入个数后赠送或取消（礼物面板使用的名字） */
    public interface OnInputListener {
        void onInput(String number);

        void cancel();
    }

    public void setOnInputListener(final OnInputListener inputListener) {
        // This replaces any listener set earlier. onSend forwards the text to onInput and cancel
        // forwards as is.
        setNumberInputListener(new NumberInputListener() {
            @Override
            public void onSend(String number) {
                inputListener.onInput(number);
            }

            @Override
            public void cancel() {
                inputListener.cancel();
            }
        });
    }
}
