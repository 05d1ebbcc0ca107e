/*
 * Lets the user pick a gender by tapping one of two avatars and reports the choice as UserInfo.MAN
 * or UserInfo.WOMAN. onCreate attaches the layout, wires the close icon, both avatars and the
 * confirm button, then highlights the man option to match the default. Tapping an avatar
 * highlights it, reports it to the listener and closes at once. The confirm button reports the
 * gender currently held, and the close icon dismisses without calling the listener. Touches
 * outside the dialog do not close it.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

/**
 * 性别选择弹窗
 */

public class SexSelectDialog extends BaseDialog {

    private static final String TAG = "SexSelectDialog";

    private View contentView;

    /**
     * Holds the last choice. It starts as MAN, and the confirm button reports it.
     */
    private String selectedGender = UserInfo.MAN;

    private ImageView closeView;
    private CircleImageView manAvatar;
    private CircleImageView womanAvatar;
    private TextView manText;
    private TextView womanText;
    private TextView ensureView;

    private SexSelectListener listener;


    /**
     * 弹框点击回调接口
     */
    public interface SexSelectListener<T> {
        void OnItemClick(View v, T t);
    }

    public SexSelectDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);

        LayoutInflater inflater_dialog = LayoutInflater.from(context);
        contentView = inflater_dialog.inflate(R.layout.sex_select_dialog, null);
    }

    private void applyDefaultGender(){
        selectMan();
    }

    private void initViews() {
        closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        manAvatar = contentView.findViewById(com.zq.ms.R.id.image_view_man);
        manAvatar.setOnClickListener(this);
        womanAvatar = contentView.findViewById(com.zq.ms.R.id.image_view_woman);
        womanAvatar.setOnClickListener(this);
        manText = contentView.findViewById(R.id.tv_man);
        womanText = contentView.findViewById(R.id.tv_woman);
        ensureView = contentView.findViewById(com.zq.ms.R.id.tv_ensure);
        ensureView.setOnClickListener(this);
    }

    /**
     * The chosen avatar gets its _h drawable and common_c_2f4bf3 text; the other gets its _n
     * drawable and common_c_999999 text.
     */
    private void selectMan() {
        selectedGender = UserInfo.MAN;
        manAvatar.setImageResource(R.drawable.register_gender_man_h);
        manText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_2f4bf3));
        womanAvatar.setImageResource(R.drawable.register_gender_woman_n);
        womanText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_999999));
    }

    /**
     * The same swap as selectMan with the woman side highlighted, using its own color,
     * common_c_aa6dff.
     */
    private void selectWoman() {
        selectedGender = UserInfo.WOMAN;
        manAvatar.setImageResource(R.drawable.register_gender_man_n);
        manText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_999999));
        womanAvatar.setImageResource(R.drawable.register_gender_woman_h);
        womanText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_aa6dff));
    }

    public void setCallback(SexSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 对话框宽度：基础宽度减去 dp2px(60)
     */
    int calculateWidth() {
        // Example: if getDialogWidth returns 1000 px and dp2px(60) returns 180, the dialog is 820
        // px wide, and its height wraps the layout.
        return getDialogWidth() - dp2px(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each avatar case updates selectedGender before calling the listener, so the callback
        // gets the tapped gender, not the previous one.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case com.zq.ms.R.id.image_view_man:
                selectMan();
                if (null != listener) {
                    listener.OnItemClick(v, selectedGender);
                }
                dismiss();
                break;
            case com.zq.ms.R.id.image_view_woman:
                selectWoman();
                if (null != listener) {
                    listener.OnItemClick(v, selectedGender);
                }
                dismiss();
                break;
            // Reports MAN on first display, unless an earlier avatar tap on this same dialog
            // changed it.
            case com.zq.ms.R.id.tv_ensure:
                if (null != listener) {
                    listener.OnItemClick(v, selectedGender);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(calculateWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        // Makes the visible highlight match the MAN default held in selectedGender.
        applyDefaultGender();
    }
}
