/*
 * Shows a non-cancelable dialog when an audio or video chat runs out of coins, with a tip, a
 * recharge action and a countdown. setupDialog fills the texts and wires the recharge action, and
 * the caller then drives updateCountdown with the remaining milliseconds. The dialog dismisses
 * itself when the count reaches zero and reports through the FinishCallback's onFinish. The close
 * icon reports through execute instead, so the callback tells the caller which way the dialog
 * ended.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.listener.FinishCallback;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.util.CommonUtils;

/**
 * Description: 音视频：金币不足弹窗
 */
public class AVChatNoMoneyDialog extends BaseDialog {

    private View        rootView;
    private TextView    tipsTv;
    private TextView    tagTv;
    private FinishCallback listener;
    /**
     * 倒计时显示时间格式："全免限制，需vip，{time}后结束"  替换"{time}"  例如：10s
     */
    private String      timeFormat;
    private TextView    timeTv;

    public AVChatNoMoneyDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialogNoMoney);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, so the full-screen layout params are supplied when onCreate
        // sets it as the content view.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_audiovideo_nomoney, null);
        initView();
    }

    private void initView() {
        /* 是否可以通过返回键取消 */
        setCancelable(false);
        /* 点击空余地方是否可以隐藏弹窗 */
        setCanceledOnTouchOutside(false);

        timeTv = rootView.findViewById(R.id.tv_time);
        tipsTv = rootView.findViewById(com.zq.ms.R.id.tv_tips);
        tagTv = rootView.findViewById(R.id.tv_tag);
        // Closing notifies the callback before dismissing; with no callback set it only dismisses.
        ImageView closeIv = rootView.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.execute();
                }
                dismiss();
            }
        });
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setupDialog(RechargeBean rechargeBean, String content, String tag, int chargeTipsType, String url) {
        // Passes an empty format, so the countdown shows the bare seconds text.
        setupDialog(rechargeBean, content, tag, chargeTipsType, url, "");
    }

    /**
     *
     * @param rechargeBean                  充值信息
     * @param content                       显示提示内容
     * @param tag                           充值跳转显示内容，如：开通会员，充值
     * @param chargeTipsType                充值类型
     * @param url                           充值链接(有充值链接直接采用这个，没有的话试用rechargeBean)
     * @param timeFormat                    倒计时显示时间格式：全免限制，需vip，{time}后结束"  替换"{time}"  例如"10s"
     */
    public void setupDialog(RechargeBean rechargeBean, String content, String tag, int chargeTipsType, String url, String timeFormat) {
        // Stored for updateCountdown, so setupDialog has to run before the first countdown update.
        this.timeFormat = timeFormat;
        tipsTv.setText(content);
        tagTv.setText(tag);
        tagTv.setOnClickListener(view -> {
            // Outside a FragmentActivity the tap does nothing at all, not even dismissing, since
            // both charge calls take a FragmentActivity.
            if (context instanceof FragmentActivity) {
                // Whichever of the three chat activities hosts the dialog gets its state field set
                // to 2 before the charge flow opens.
                if (context instanceof RTCStreamingActivity) {
                    ((RTCStreamingActivity) context).callState = 2;
                }
                if (context instanceof VideoChatActivity) {
                    ((VideoChatActivity) context).returnState = 2;
                }
                if (context instanceof AudioChatActivity) {
                    ((AudioChatActivity) context).chargeTipsType = 2;
                }
                // A non-empty url wins. Otherwise the recharge bean is serialized to JSON, or an
                // empty string is passed when the bean is null.
                if (StringUtils2.isNotEmpty(url)){
                    CommonUtils.showChargeDialogWithFlag((FragmentActivity) context, url, false);
                }else {
                    CommonUtils.showChargeDialogIfNeeded(false, (FragmentActivity) context,  rechargeBean == null ? "" : new GsonParser().toJson(rechargeBean), false);
                }
                dismiss();
            }
        });
    }

    public void setCallback(FinishCallback listener){
        this.listener = listener;
    }

    public void updateCountdown(long millisUntilFinished) {
        // Integer division truncates, so 9500 ms shows 9s, and anything under 1000 ms already
        // counts as finished.
        long second = millisUntilFinished / 1000;
        if (second <= 0){
            /* 倒计时结束，关闭弹窗 */
            dismiss();
            // Dismissal comes before onFinish, so the callback runs with the dialog already
            // closed.
            if (listener != null){
                listener.onFinish();
            }
        }else {
            /* 更新界面 */
            String remindText = second + "s";

            if (StringUtils2.isBlank(timeFormat)){
                timeTv.setText(remindText);
            }else {
                /* 替换时间格式 */
                String finalText = timeFormat.replace("{time}", remindText);
                // Example: the format "ends in {time}" with 9 seconds left gives "ends in 9s".
                // Every {time} occurrence is replaced.
                timeTv.setText(finalText);
            }
        }
    }

}
