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

@EventRegister
public class InvitePkReStartBottomDialog extends BaseDialog implements LivePkContracts.LivePkTagPresenter {

    private ImageView avatarView;
    private TextView nameTv;
    private TextView countdownTv;
    private TextView againTv;
    private PKDataEntity pkData;
    private TextView titleTv;
    private TextView descTv;

    private LivePkContracts.LivePkView2 presenter;
    private LiveAgainPkBean againBean;


    public InvitePkReStartBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            //设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //设置弹出动画
            window.setWindowAnimations(R.style.pk_again_dialog_show);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_pk_again_bottom, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setDimAmount(0);
        }
        initViews();

        new LivePkPresenter(this);

    }

    private void showCloseDialog() {
        if (againBean != null && againBean.getClose_popup() != null) {
            DialogButton dialogData = againBean.getClose_popup();

            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);

            dialogs.setTitle("温馨提示");
            dialogs.setMessageText(StringUtils2.nullToEmpty(dialogData.getContent()));
            dialogs.setButtonTexts(dialogData.getButton().get(1).getText(), dialogData.getButton().get(0).getText(), null);
            dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (result, dialog, which, obj) -> {
                if (DialogEnum.DialogPick.ok.equals(result)) {
                    if ("obdario://tag_confirm".equals(dialogData.getButton().get(1).getTag())) {
                        Intent intent = new Intent(BroadcastActions.liveCloseMic);
                        ApplicationBase.instance.sendBroadcast(intent);
                        dismiss();
                    } else if (!"obdario://close".equals(dialogData.getButton().get(1).getTag())) {
                        NavigationHelper.handleUrl(dialogData.getButton().get(1).getTag(), context);
                        dismiss();
                    }
                } else if (DialogEnum.DialogPick.cancel.equals(result)) {
                    if ("obdario://tag_confirm".equals(dialogData.getButton().get(0).getTag())) {
                        Intent intent = new Intent(BroadcastActions.liveCloseMic);
                        ApplicationBase.instance.sendBroadcast(intent);
                        dismiss();
                    } else if (!"obdario://close".equals(dialogData.getButton().get(0).getTag())) {
                        NavigationHelper.handleUrl(dialogData.getButton().get(0).getTag(), context);
                        dismiss();
                    }

                }
            });
            dialogs.show();
        }
    }

    private void initViews() {
        avatarView = (ImageView) contentView.findViewById(R.id.iv_header);
        titleTv = (TextView) contentView.findViewById(R.id.title_tv);
        nameTv = (TextView) contentView.findViewById(R.id.tv_name);
        countdownTv = (TextView) contentView.findViewById(R.id.tv_donwtime);
        againTv = (TextView) contentView.findViewById(com.zq.ms.R.id.tv_again);
        descTv = (TextView) contentView.findViewById(R.id.desc_tv);
        countdownTv.setText("进行中");
        againTv.setText("重新开始");
        contentView.findViewById(R.id.iv_close_pk).setOnClickListener(this);
        againTv.setOnClickListener(this);
    }

    public void setPkData(PKDataEntity pkData, LiveAgainPkBean againBean) {
        this.pkData = pkData;
        if (pkData == null)
            return;
        if (pkData.getMicinguser() == null)
            return;
        this.againBean = againBean;
        if (avatarView != null) {
            againTv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);
            descTv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(avatarView.getContext(), pkData.getMicinguser().getAvatar(), avatarView, 0);
            nameTv.setText(StringUtils2.nullToEmpty(pkData.getMicinguser().getNickname()));
            if (againBean != null) {
                if (StringUtils2.isNotEmpty(againBean.getButton_text()))
                    againTv.setText(againBean.getButton_text());
                else
                    againTv.setVisibility(View.GONE);
                if (StringUtils2.isNotEmpty(againBean.getTitle()))
                    titleTv.setText(againBean.getTitle());
                else
                    titleTv.setVisibility(View.INVISIBLE);
                if (StringUtils2.isNotEmpty(againBean.getBottom_text()))
                    descTv.setText(againBean.getBottom_text());
                else
                    descTv.setVisibility(View.GONE);
            }
            setRestartEnabled(false);
        }

    }

    @Override
    public void onTagSelected(CommonTagBean bean) {
        if (bean != null && StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtil.show(bean.getContent());
        }
    }


    public void dismiss() {
        super.dismiss();
        if (InvitePkReStartBottomDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null)
            presenter.detach();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == com.zq.ms.R.id.tv_again) {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (presenter != null && pkData != null && pkData.getMicinguser() != null) {
                Micinguser micinguser = pkData.getMicinguser();
                presenter.onPkAudioChanged(micinguser.getUserid(), micinguser.getRoom_id(), "restart");
            }
            setRestartEnabled(true);

        } else if (id == R.id.iv_close_pk) {
            showCloseDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        switch (keyedValue.getKey()) {
            case "EVENT_CODE_0184":
                dismiss();
                break;
            case "EVENT_CODE_0185":
                setRestartEnabled(false);
                break;
        }

    }

    public void show() {
        super.show();
        if (InvitePkReStartBottomDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setRestartEnabled(boolean enabled) {
        if (againTv == null)
            return;
        if (enabled) {
            againTv.setBackgroundResource(R.drawable.pk_grey);

        } else {
            againTv.setBackgroundResource(R.drawable.common_button_background);
        }
    }

    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.show(error.getMessage());
        }
    }
}
