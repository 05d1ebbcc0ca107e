/*
 * Shows a bottom dialog that offers the host a rematch with the opponent held in pkData, next to a
 * countdown label. bindData fills in the avatar, the name and the server texts, while
 * updateCountdown or pkListener refresh the seconds. Tapping the again button sends an "again"
 * request through the presenter, which reports back through onTagSelected and onError. EventBus
 * events, registered in show and dropped in dismiss, either reset the button's look or close the
 * dialog. The close icon opens a confirm popup whose two buttons run actions chosen by their tag
 * strings.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.streaming.entity.LiveAgainPkBean;
import com.obdario.me.model.bean.CommonTagBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播PK倒计时再来一局
 */
@EventRegister
public class InvitePkAgainBottomDialog extends BaseDialog implements LivePkContracts.LivePkTagPresenter {

    private ImageView avatarView;
    private TextView descView;
    private TextView nameView;
    private TextView countdownView;
    private TextView againButton;
    private TextView titleView;

    /**
     * Assigned only through setPresenter and null until then; each use here checks for null first.
     */
    private LivePkContracts.LivePkView2 presenter;

    /**
     * Set by bindData even when it is null, and read by the again click for the target user id and
     * room id.
     */
    private PKDataEntity pkData;
    /**
     * Holds the server texts and the close-popup definition; it keeps its previous value when
     * bindData returns early.
     */
    private LiveAgainPkBean againBean;


    public InvitePkAgainBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.pk_again_dialog_show);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_pk_again_bottom, null);
        // Unlike the invite dialog, this one can be closed by the back key or by a touch outside
        // it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A dim amount of zero keeps the live view behind the dialog fully visible.
            window.setDimAmount(0.0f);
        }
        initViews();

        // Created only for its side effect and not stored here, so the presenter field is filled
        // only if setPresenter is called back.
        new LivePkPresenter(this);
    }

    /**
     * 关闭弹窗提示
     */
    private void showClosePopup() {
        // Without a close_popup definition, the close icon does nothing.
        if (againBean == null || againBean.getClose_popup() == null) {
            return;
        }

        DialogButton closePopup = againBean.getClose_popup();
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);
        dialogs.setTitle("温馨提示");
        dialogs.setMessageText(StringUtils2.nullToEmpty(closePopup.getContent()));
        // Needs at least two buttons: index 1 supplies the first text and handles the ok pick, and
        // index 0 supplies the second text and handles cancel.
        dialogs.setButtonTexts(closePopup.getButton().get(1).getText(), closePopup.getButton().get(0).getText(), null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialog, content, key) -> {
            if (DialogEnum.DialogPick.ok.equals(pick)) {
                // tag_confirm broadcasts liveCloseMic and closes this dialog; close leaves this
                // dialog open; any other tag is treated as a link for NavigationHelper, after
                // which this dialog closes.
                if ("obdario://tag_confirm".equals(closePopup.getButton().get(1).getTag())) {
                    Intent intent = new Intent(BroadcastActions.liveCloseMic);
                    ApplicationBase.instance.sendBroadcast(intent);
                    dismiss();
                } else if ("obdario://close".equals(closePopup.getButton().get(1).getTag())) {
                    //关闭弹窗
                } else {
                    //url
                    NavigationHelper.handleUrl(closePopup.getButton().get(1).getTag(), context);
                    dismiss();
                }
            } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                // Same tag rules as the ok branch, applied to button 0.
                if ("obdario://tag_confirm".equals(closePopup.getButton().get(0).getTag())) {
                    Intent intent = new Intent(BroadcastActions.liveCloseMic);
                    ApplicationBase.instance.sendBroadcast(intent);
                    dismiss();
                } else if ("obdario://close".equals(closePopup.getButton().get(0).getTag())) {
                    //关闭弹窗
                } else {
                    //url
                    NavigationHelper.handleUrl(closePopup.getButton().get(0).getTag(), context);
                    dismiss();
                }
            }
        });
        dialogs.show();
    }

    private void initViews() {
        avatarView = contentView.findViewById(R.id.iv_header);
        titleView = contentView.findViewById(R.id.title_tv);
        nameView = contentView.findViewById(R.id.tv_name);
        countdownView = contentView.findViewById(R.id.tv_donwtime);
        againButton = contentView.findViewById(com.zq.ms.R.id.tv_again);
        descView = contentView.findViewById(R.id.desc_tv);

        // Default label until bindData puts in the server's button text.
        againButton.setText("再来一局");
        contentView.findViewById(R.id.iv_close_pk).setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    @Override
    public void onTagSelected(CommonTagBean tagBean) {
        // Shows the returned content as a toast and ignores a null tag or empty content.
        if (tagBean != null && StringUtils2.isNotEmpty(tagBean.getContent())) {
            ToastUtil.showToast(tagBean.getContent());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check is true for this class, so this pairs with the register call in show.
        if (InvitePkAgainBottomDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter is destroyed on every dismiss, including the ones reached from the popup
        // or from EVENT_CODE_0184.
        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.zq.ms.R.id.tv_again) {
            // Repeat taps inside the ActivityUtils fast-click window are dropped.
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (null != presenter && null != pkData && null != pkData.getMicinguser()) {
                Micinguser micinguser = pkData.getMicinguser();
                // Asks for a rematch with the bound opponent; the request is skipped with no
                // message when no presenter or opponent is bound.
                presenter.onPkAudioChanged(micinguser.getUserid(), micinguser.getRoom_id(), "again");
            }
            // Switches the button to the grey background after every tap, whether or not a request
            // went out; EVENT_CODE_0185 or a new bindData brings back the normal background.
            setAgainEnabled(true);
        } else if (v.getId() == R.id.iv_close_pk) {
            //关闭弹窗
            showClosePopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // EVENT_CODE_0185 restores the normal button look, EVENT_CODE_0184 closes the dialog, and
        // other keys are ignored; it runs on the main thread because it touches views.
        switch (event.getKey()) {
            case "EVENT_CODE_0185":
                setAgainEnabled(false);
                break;
            case "EVENT_CODE_0184":
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Registered after super.show so that events reach a showing dialog; dismiss unregisters
        // it.
        if (InvitePkAgainBottomDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
    }

    public void bindData(PKDataEntity pkData, LiveAgainPkBean againBean) {
        this.pkData = pkData;
        // A null pkData or opponent leaves the views and againBean as they were.
        if (pkData == null) {
            return;
        }
        if (pkData.getMicinguser() == null) {
            return;
        }
        this.againBean = againBean;
        // Visibilities are reset first so that a view hidden by an earlier bind comes back when
        // new text arrives.
        if (avatarView != null) {
            againButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);

            ImageLoadHelper.getInstance().displayWithPlaceholder(avatarView.getContext(), pkData.getMicinguser().getAvatar(), avatarView, 0);
            nameView.setText(StringUtils2.nullToEmpty(pkData.getMicinguser().getNickname()));

            // With a null againBean, the three texts keep their current content and stay visible.
            if (againBean != null) {
                if (StringUtils2.isNotEmpty(againBean.getButton_text())) {
                    againButton.setText(againBean.getButton_text());
                } else {
                    againButton.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(againBean.getTitle())) {
                    titleView.setText(againBean.getTitle());
                } else {
                    // INVISIBLE keeps the title's space, while the button and the description use
                    // GONE and collapse.
                    titleView.setVisibility(View.INVISIBLE);
                }
                if (StringUtils2.isNotEmpty(againBean.getBottom_text())) {
                    descView.setText(againBean.getBottom_text());
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
            // Each bind starts the button with the normal background.
            setAgainEnabled(false);
        }
    }

    public void updateCountdown(long time) {
        if (countdownView != null) {
            // For a time of 12 the label reads PK结束(12s); the value is shown as given, with no
            // formatting.
            countdownView.setText("PK结束(" + time + "s)");
        }
    }

    public void setAgainEnabled(boolean isEnabled) {
        if (againButton != null) {
            // true gives the grey background and false gives the common button background.
            if (isEnabled) {
                againButton.setBackgroundResource(R.drawable.pk_grey);
            } else {
                againButton.setBackgroundResource(R.drawable.common_button_background);
            }
        }
    }

    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.showToast(error.getMessage());
        }
    }

    /**
     * Callback that other code can hold to push countdown ticks; only event code 1 is handled,
     * writing data into the same label format as updateCountdown, and onEventWithArgs does
     * nothing.
     */
    public EventCallback pkListener = new EventCallback() {
        @Override
        public void onEvent(int eventCode, Object data) {
            if (eventCode == 1) {
                if (countdownView != null) countdownView.setText("PK结束(" + data + "s)");
            }
        }

        @Override
        public void onEventWithArgs(int eventCode, Object data, Object conf, Object sdpExchangeInfo) {

        }
    };

}
