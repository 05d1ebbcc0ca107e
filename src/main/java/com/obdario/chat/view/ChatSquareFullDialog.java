/*
 * Displays a non-cancelable notice dialog whose title, text and up to two action buttons come from
 * a DialogButton. initView builds the layout and its listeners once. setDialogData stores the
 * data, and updateViews redraws from it: it hides both buttons first, then shows one for each of
 * the first two entries in the button list. Each button carries its entry's tag, and a tap hands
 * that tag to the inherited callback with code 0 and closes the dialog.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;

public class ChatSquareFullDialog extends BaseDialog {

    /** 提示信息 */
    private TextView tipsTv;
    private TextView applyTv;
    private TextView otherRoomTv;
    private View spaceView;
    private ImageView closeIv;

    /**
     * Last value passed to setDialogData; the same type also describes each button in its
     * getButton list.
     */
    private DialogButton dialogData;

    private TextView titleTv;

    public ChatSquareFullDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog);
        initView(context);
    }

    /**
     * 刷新显示视图
     */
    private void updateViews() {
        // With no data nothing is reset, so the layout defaults stay.
        if (dialogData == null) {
            return;
        }

        DialogButton operate = dialogData;
        if (tipsTv != null) {
            tipsTv.setText(operate.getContent());
        }

        // Both buttons are hidden and the spacer shown before the loop reveals only the buttons
        // the data fills. With one entry the apply button and the spacer stay visible; with two
        // the spacer is hidden.
        if (applyTv != null) {
            applyTv.setVisibility(View.GONE);
        }
        if (otherRoomTv != null) {
            otherRoomTv.setVisibility(View.GONE);
        }
        if (spaceView != null) {
            spaceView.setVisibility(View.VISIBLE);
        }
        // An empty text leaves the earlier title, or the layout default, in place.
        if (titleTv != null) {
            if (StringUtils2.isNotEmpty(dialogData.getText())) {
                titleTv.setText(dialogData.getText());
            }
        }
        if (EmptyUtils.isNotEmpty(operate.getButton())) {
            // Index 0 fills applyTv and index 1 fills otherRoomTv; entries after the second are
            // ignored.
            for (int i = 0; i < operate.getButton().size(); i++) {
                DialogButton operateButton = operate.getButton().get(i);
                if (i == 0 && applyTv != null) {
                    applyTv.setText(operateButton.getText());
                    applyTv.setTag(operateButton.getTag());
                    applyTv.setVisibility(View.VISIBLE);
                } else if (i == 1 && otherRoomTv != null) {
                    otherRoomTv.setText(operateButton.getText());
                    otherRoomTv.setTag(operateButton.getTag());
                    otherRoomTv.setVisibility(View.VISIBLE);
                    if (spaceView != null) {
                        spaceView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    public void setDialogData(DialogButton operate) {
        this.dialogData = operate;
        updateViews();
    }

    /**
     * Works before or after showing, and does nothing if the layout has no close icon.
     */
    public void setCloseVisible(boolean visible) {
        if(closeIv != null){
            closeIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        // Neither outside touches nor back press close it, so the close icon and the two buttons
        // are the only ways out.
        setCancelable(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_square_check_create, null);
        // Width is the BaseDialog dialog width less 74dp; the height wraps the content.
        setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth() - dp2px(74), ViewGroup.LayoutParams.WRAP_CONTENT));

        tipsTv = contentView.findViewById(com.zq.ms.R.id.tv_tips);
        otherRoomTv = contentView.findViewById(R.id.tv_other_room);
        titleTv = contentView.findViewById(R.id.tv_title);
        closeIv = contentView.findViewById(R.id.iv_close);
        spaceView = contentView.findViewById(com.zq.ms.R.id.space_view);

        // Dialog.findViewById works here because setContentView has already run.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSquareFullDialog.this.dismiss();
            }
        });
        applyTv = contentView.findViewById(R.id.tv_apply);
        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap does nothing and the dialog stays open; with one, the
                // tag is sent first and then the dialog closes.
                if (callback != null) {
                    callback.onDialogClick(0, v.getTag());
                    dismiss();
                }
            }
        });
        // Uses the same action code 0 as the apply button, so receivers tell the two apart only by
        // the tag.
        otherRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDialogClick(0, v.getTag());
                    dismiss();
                }
            }
        });

    }

}
