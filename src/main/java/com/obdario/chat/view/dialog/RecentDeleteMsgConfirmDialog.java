/*
 * Shows a bottom confirmation bar after a recent-list message is deleted, with an avatar, a
 * countdown ring and an undo action. show() reads the countdown seconds from the message-list
 * config, defaulting to 5, and animates the ring from full to zero over that time. Each progress
 * tick refreshes the seconds label. When progress reaches zero the callback gets selection 0 and
 * the dialog closes. Undo or a touch on the ring closes it without the callback. Back presses and
 * outside taps are disabled, so only these paths end it.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.view.CircleProgressDownView;
import com.obdario.control.init.ApplicationBase;

/**
 * 最近列表删除消息确认弹窗
 */
public class RecentDeleteMsgConfirmDialog extends BaseDialog {

    private ImageView avatarImage;

    private TextView downTimeText;

    private CircleProgressDownView downView;

    private TextView revocationText;

    /**
     * Each show() overwrites this before the animation starts, and onProgressChanged reads it to
     * turn progress back into time.
     */
    private int countdownMillis = 5000;

    public RecentDeleteMsgConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // With bottom gravity, y lifts the window 80dp above the bottom edge.
            attributes.y = DensityUtils.dp2px(context, 80);
            window.setAttributes(attributes);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recent_delete_msg_confirm, null);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        avatarImage = contentView.findViewById(R.id.user_avatar_iv);
        revocationText = contentView.findViewById(R.id.revocation_tv);

        downView = contentView.findViewById(R.id.down_view);
        downTimeText = contentView.findViewById(R.id.down_time_tv);
        downView.setDoughnutColors(1);
        downView.setOnProgressbarChangeListener(new CircleProgressDownView.OnProgressbarChangeListener() {
            @Override
            public void onStartTrackingTouch(CircleProgressDownView circleProgressDownView) {
                // Touching the ring closes the dialog without the callback, just as undo does, so
                // confirmation fires only when the countdown finishes on its own.
                dismiss();
            }

            @Override
            public void onProgressChanged(CircleProgressDownView circleProgressDownView, float progress, boolean b) {
                // Maps progress to remaining time as a share of countdownMillis. The label is the
                // whole seconds plus one: 4999 ms shows 5, 2500 shows 3, and 0 shows 1.
                float millisecond = countdownMillis / circleProgressDownView.getMaxProgress() * progress;
                // Ticks after dismissal are ignored, so the callback cannot fire once undo or a
                // touch has closed the dialog.
                if (downTimeText != null && RecentDeleteMsgConfirmDialog.this.isShowing()) {
                    downTimeText.setText(String.valueOf(((int) millisecond / 1000) + 1));
                    if (progress == 0) {
                        if (callback != null) {
                            callback.onSelected(0, null);
                        }
                        dismiss();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(CircleProgressDownView circleProgressDownView) {

            }
        });
        revocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getScreenWidth() - dp2px(30);//去除左右边距
        super.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        // super.show() runs first so isShowing is already true when the first progress tick
        // arrives; otherwise the guard in onProgressChanged would drop the ticks.
        super.show();
        String confirmTimeStr = "5";
        if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getRecent_setting() != null
                && StringUtils2.isNotEmpty(ApplicationBase.getMsgListCfg().getRecent_setting().getDelete_confrim_time())) {
            confirmTimeStr = ApplicationBase.getMsgListCfg().getRecent_setting().getDelete_confrim_time();
        }
        // A parsed value of zero or less falls back to 5. For example "3" gives 3000 ms, a
        // starting label of 3 and a 3-second animation to zero.
        int time = com.obdario.common.util.StringUtils2.parseInt(confirmTimeStr);
        if (time <= 0) {
            time = 5;
        }
        countdownMillis = time * 1000;
        downTimeText.setText(String.valueOf(time));
        downView.animateProgressTo(0.0F, countdownMillis);
    }

    /** loadAvatar under the name the message tab uses. */
    public void setAvatar(String avatar) {
        loadAvatar(avatar);
    }

    public void loadAvatar(String headPhotoResource) {
        // A null avatar becomes an empty string before loading.
        ImageLoadHelper.getInstance().display(context, (Object) StringUtils2.nullToEmpty(headPhotoResource), avatarImage, 0);
    }
}
