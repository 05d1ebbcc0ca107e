/*
 * Builds a bar of close, audio and call buttons plus a tips label, and keeps them in step with
 * call state from the GameCallManager singleton. registerCallbacks installs call, loading and
 * network-status listeners whose UI work is posted to this view's thread. They share the flags
 * audioOn, gameAudioOn, inRoom and toastShown with the click handlers. setAudioClick either
 * toggles audio directly or, during a game call, opens GameAudioDialog to switch two audio
 * channels separately.
 */
package com.obdario.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.im.receiver.StatusCallback;
import com.obdario.R;
import com.obdario.common.interfaces.WebActionListener;
import com.obdario.common.manager.AudioCallManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gamecall.GameCallManager;
import com.obdario.v.game.view.LoadingView2;
import com.obdario.v.game.view.SwitchListener;

public class GameH5ControlView extends RelativeLayout {

    private ImageView closeIcon;
    private ImageView audioIcon;
    private ImageView callIcon;
    private TextView tipsText;
    /**
     * Kept so onSwitch and showLoading can restore the caller's text after fixed texts have
     * overwritten the label.
     */
    private String tipsContent;

    /**
     * Both audio flags start on; gameAudioOn only affects the icon during a game call, and
     * onSwitch resets it to on.
     */
    private boolean audioOn = true;
    private boolean gameAudioOn = true;
    /**
     * Set by the call and loading events and read by onStatus, which drops network updates while
     * it is false.
     */
    private boolean inRoom = false;
    /**
     * Set when onSwitch reports an active call and cleared by onStop; while set, a later onSwitch
     * without a call shows no hang-up toast.
     */
    private boolean toastShown = false;

    public GameH5ControlView(Context context) {
        this(context, null);
    }

    public GameH5ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameH5ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_h5_control, this);
        closeIcon = this.findViewById(R.id.iv_close);
        audioIcon = this.findViewById(R.id.iv_audio);
        callIcon = this.findViewById(R.id.iv_call);
        tipsText = this.findViewById(R.id.tv_call);
    }

    public void setCloseClick(OnClickListener onClickListener) {
        closeIcon.setOnClickListener(onClickListener);
    }

    public void setAudioClick(final OnClickListener listener) {
        audioIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // During a game call the click opens a dialog instead of toggling; a new dialog is
                // built on every click.
                if (GameCallManager.getInstance().isInGameCall()) {
                    GameAudioDialog dialog = new GameAudioDialog(getContext());
                    dialog.setCallback(new SwitchListener() {
                        @Override
                        public void setMicEnabled(boolean enable) {
                            // Equal-state guard: seeding the dialog's boxes, or re-checking an
                            // unchanged box, changes nothing and forwards no click.
                            if (audioOn == enable) {
                                return;
                            }
                            audioOn = enable;
                            updateAudioIcon(audioOn, gameAudioOn);
                            // Only a change of audioOn reaches the caller's listener; the
                            // game-audio switch below informs GameCallManager instead.
                            listener.onClick(view);
                        }

                        @Override
                        public void setCameraEnabled(boolean enable) {
                            if (gameAudioOn == enable) {
                                return;
                            }
                            gameAudioOn = enable;
                            updateAudioIcon(audioOn, gameAudioOn);
                            GameCallManager.getInstance().setAudioMuted(enable);
                        }
                    });
                    // Matches the dialog's wiring: its game box reports through setMicEnabled,
                    // which drives audioOn, and its audio box through setCameraEnabled, which
                    // drives gameAudioOn.
                    dialog.setGameChecked(audioOn);
                    dialog.setAudioChecked(gameAudioOn);
                    dialog.show();
                } else {
                    // Outside a game call each click flips audioOn, for example true to false,
                    // shows the closed icon, then notifies the listener, which can read the new
                    // value through isAudioOn.
                    audioOn =! audioOn;
                    setAudioOpen(audioOn);
                    listener.onClick(view);
                }
            }
        });
    }

    public void setAudioOpen(boolean isOpen) {
        audioIcon.setImageResource(isOpen ? R.drawable.icon_muisc : R.drawable.icon_muisc_close);
    }

    public void setCallClick(OnClickListener onClickListener) {
        callIcon.setOnClickListener(onClickListener);
    }

    public void setTipsContent(String content) {
        tipsContent = content;
        tipsText.setText(content);
    }

    public void showCloseButton() {
        closeIcon.setVisibility(View.VISIBLE);
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public void updateCallButton() {
        audioIcon.setVisibility(View.VISIBLE);
        // The call button shows only when the manager's show-call text is exactly "1", and
        // comparing from the literal side also copes with null. The tips label is then hidden
        // while an audio or video call is active.
        if ("1".equals(GameCallManager.getInstance().getShowCallText())) {
            callIcon.setVisibility(View.VISIBLE);
            if (CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall()) {
                tipsText.setVisibility(View.GONE);
            } else {
                tipsText.setVisibility(View.VISIBLE);
            }
        } else {
            callIcon.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        }
    }

    private void refreshAudioState() {
        if (GameCallManager.getInstance().isInGameCall()) {
            updateAudioIcon(audioOn, gameAudioOn);
        } else {
            setAudioOpen(audioOn);
        }
    }

    /**
     * The icon shows open if either channel is on: audioOn false with gameOn true still gives the
     * open icon, and only both false gives the closed one.
     */
    public void updateAudioIcon(boolean audioOn, boolean gameOn) {
        audioIcon.setImageResource((audioOn || gameOn) ? R.drawable.icon_muisc : R.drawable.icon_muisc_close);
    }

    public void registerCallbacks() {
        GameCallManager.getInstance().setCallListener(new WebActionListener() {
            @Override
            public void onStart() {
                // Each callback posts its UI work, so listeners invoked off the main thread never
                // touch views directly.
                post(() -> {
                    inRoom = false;
                    callIcon.setImageResource(R.drawable.zhuoqiu_shenyin_icon_2);
                    tipsText.setText("进入房间中");
                });
            }

            @Override
            public void onSwitch(boolean inCall) {
                post(() -> {
                    inRoom = false;
                    callIcon.setImageResource(R.drawable.zhuoqiu_shenyin_icon_1);
                    tipsText.setText(tipsContent);
                    gameAudioOn = true;
                    // The toast is the hang-up-on text when the call is not outgoing and the
                    // abnormal-hang-up text otherwise.
                    String hangupHint = !AudioCallManager.getInstance().isCallOut() ? ApplicationBase.getAfterBean().getHang_up_on_toast() : ApplicationBase.getAfterBean().getAbnormal_hang_up_toast();
                    // inCall true marks the toast as handled; inCall false shows it unless an
                    // earlier onSwitch(true) set toastShown and no onStop has cleared it since.
                    if (inCall) {
                        toastShown = true;
                    } else if (!toastShown) {
                        ToastUtil.showToast(hangupHint);
                    }
                    refreshAudioState();
                });
            }

            @Override
            public void onSwitchState(boolean isIdle, boolean canAnsPushCall) {
                post(() -> {
                    inRoom = !isIdle;
                    callIcon.setImageResource(isIdle ? R.drawable.zhuoqiu_shenyin_icon_1 : R.drawable.zhuoqiu_shenyin_icon_2);
                });
            }

            @Override
            public void onReset() {
                post(() -> {
                    inRoom = false;
                    callIcon.setImageResource(R.drawable.zhuoqiu_shenyin_icon_2);
                    tipsText.setText("进入房间中");
                });
            }

            @Override
            public void onStop() {
                // Set on the calling thread before posting, so an onStatus that arrives before the
                // posted block runs already sees inRoom true.
                inRoom = true;
                post(() -> {
                    if (!AudioCallManager.getInstance().isCallOut()) {
                        ToastUtil.showToast(ApplicationBase.getAfterBean().getAuto_answer_toast());
                    }
                    refreshAudioState();
                    toastShown = false;
                });
            }

            @Override
            public void onMessage(String msg) {
                post(() -> {
                    inRoom = true;
                    tipsText.setText(msg);
                });
            }
        });

        GameCallManager.getInstance().setLoadingListener(new LoadingView2() {
            @Override
            public void showLoading() {
                post(() -> {
                    inRoom = false;
                    callIcon.setImageResource(R.drawable.zhuoqiu_shenyin_icon_1);
                    tipsText.setText(tipsContent);
                });
            }

            @Override
            public void showEmpty() {
                post(() -> {
                    inRoom = false;
                    callIcon.setImageResource(R.drawable.zhuoqiu_shenyin_icon_2);
                    tipsText.setText("进入房间中");
                });
            }

            @Override
            public void hideLoading() {
                post(() -> {
                    inRoom = false;
                    callIcon.setImageResource(R.drawable.zhuoqiu_shenyin_icon_2);
                    tipsText.setText("进入房间中");
                });
            }
        });

        GameCallManager.getInstance().setImListener(new StatusCallback() {
            @Override
            public void onStatus(int net) {
                // inRoom is read on the calling thread before posting; while it is false, status
                // values are dropped, and the icon keeps what the call events set.
                if (!inRoom) {
                    return;
                }
                post(() -> {
                    // Maps the value to four icons: at most 0, 1 to 30, 31 to 60, and above 60.
                    // For example, net 45 fails the first two tests and selects
                    // zhuoqiu_bofang_icon_2.
                    if (net <= 0) {
                        callIcon.setImageResource(R.drawable.zhuoqiu_shenyin_icon_2);
                    } else if (net <= 30) {
                        callIcon.setImageResource(R.drawable.zhuoqiu_bofang_icon_1);
                    } else if (net <= 60) {
                        callIcon.setImageResource(R.drawable.zhuoqiu_bofang_icon_2);
                    } else {
                        callIcon.setImageResource(R.drawable.zhuoqiu_bofang_icon_3);
                    }
                });
            }
        });
    }
}
