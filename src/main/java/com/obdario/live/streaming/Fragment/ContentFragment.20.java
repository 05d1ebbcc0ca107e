package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.live.Fragment.LiveMenuAudienceFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.streaming.view.record.AudioEncoderConfig;
import com.obdario.live.streaming.view.record.Recorder;
import com.obdario.live.streaming.view.record.VideoEncoderConfig;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LivePkState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 标题: 直播
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, EventCallback, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {

    public static int openFragmentCount = 0;


    private GiftFrameLayout giftFrameLayoutB;
    private HorizontalListView horizontalList;
    private RelativeLayout bottomLayout2;
    public LivePkView pkView;//pk布局
    private RelativeLayout rootLayout;//根布局
    private AirDropListDialog airDropDialog;//空投列表
    private FrameLayout chatFrame;
    public RecordView recordView;//录屏
    private ImageView shareImage;
    private ImageView avatarView;
    private LiveRoomInfo.ConsumeTipsBean consumeTips;// 礼物赠送的副标题和支付提示金额
    private LiveMenuAudienceFragment audienceMenuFragment;
    private TextView onlineCountText;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private ZanView zanView;
    public LiveRoomInfo roomInfo;
    private String liveStatus = "liveing";
    private String avatarUrl = "";//主播头像

    private FragmentManager fragmentManager;
    private AirDropSuspendView airDropSuspendView;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<AirDropEntity>();
    private AirDropCountdownThread airDropManager;
    private LivePkContracts.LivePkView2 airDropListener;
    private boolean delayedScrollDone;
    private FrameLayout bannerLayout;
    private ImageView adImageView;
    public boolean isPkVisible = true;// pk界面的声音可点击状态
    List<LiveGift> animGiftQueue = new ArrayList<>();

    private void showCarGift(final CarGiftFrameLayout carGiftFrameLayout, LiveGift liveGift) {
        carGiftFrameLayout.setModel(liveGift);
        AnimatorSet animatorSet = carGiftFrameLayout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(carGiftFrameLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    carGiftFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftAnimationView();
                            resetFollowState();
                        }
                    }, 500);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void showCastleGift(final CastleGiftFrameLayout castleGiftFrameLayout, LiveGift liveGift) {
        castleGiftFrameLayout.setModel(liveGift);
        AnimatorSet animatorSet = castleGiftFrameLayout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(castleGiftFrameLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    castleGiftFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftAnimationView();
                            resetFollowState();
                        }
                    }, 500);
                }
            });
        }
    }

    private void showShipGift(final ShipGiftFrameLayout shipGiftFrameLayout, LiveGift liveGift) {
        shipGiftFrameLayout.setModel(liveGift);
        AnimatorSet animatorSet = shipGiftFrameLayout.runGiftAnimation();
        setGiftLayout(shipGiftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }
        });
    }

    private void showBikeGift(final BikeGiftFrameLayout bikeGiftFrameLayout, LiveGift liveGift) {
        bikeGiftFrameLayout.setModel(liveGift);
        AnimatorSet animatorSet = bikeGiftFrameLayout.runGiftAnimation();
        setGiftLayout(bikeGiftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }
        });
    }


    private void showEnterAnimation(View enterFrameLayout, final ChatRoomMember chatRoomMember) {
        if (StringUtils2.parseInt(chatRoomMember.getNobility_level()) >= 3) {
            final EnterFrameLayout3 enterFrameLayout3 = (EnterFrameLayout3) enterFrameLayout;
            enterFrameLayout3.setModel(chatRoomMember);
            AnimatorSet animatorSet = enterFrameLayout3.playEnterAnimation();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showEnterMember();
                }
            });
        } else {
            final EnterFrameLayout enterFrameLayout1 = (EnterFrameLayout) enterFrameLayout;
            enterFrameLayout1.setModel(chatRoomMember);
            AnimatorSet animatorSet = enterFrameLayout1.startEnterAnimation();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showEnterMember();
                }
            });
        }
    }


    private void bindDanmakuLayout(DanmakuFrameLayout danmakuFrameLayout, ChatMessage data) {
        danmakuFrameLayout.setmRecordView(recordView);
        danmakuFrameLayout.setModel(data);
        AnimatorSet animatorSet = danmakuFrameLayout.startAnimation();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chatFrame.getChildCount() > 0) {
                    chatFrame.removeViewAt(0);
                }
            }
        });
    }


    @Override
    public void setPresenter(LivePkContracts.LivePkView2 airListener) {
        airDropListener = airListener;
    }

    @Override
    public void onError(ApiError apiError) {
        if (null != apiError) {
            ToastUtil.showBottomToast(apiError.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void handleProjectionResult(int resultCode, Intent data) {
        MediaProjection mediaProjection = recordView.projectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            return;
        }
        final VideoEncoderConfig video = recordView.createVideoConfig();
        AudioEncoderConfig audio = null;
        if (LiveActivityRouter.getInstance().isPlayerContext(getActivity())) {
            audio = recordView.createAudioConfig();
        }
        if (video == null) {
            mediaProjection.stop();
            return;
        }
        final File file = new File(StringUtils2.isEmptyValue(recordView.recordPath) ? "" : recordView.recordPath);
        recordView.recorder = createRecorder(mediaProjection, video, audio, file);
        recordView.startRecording();

        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).isRecording = true;
        }
        if (getActivity() instanceof LivePlayActivity) {
            ((LivePlayActivity) getActivity()).isRecording = true;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Recorder createRecorder(MediaProjection mediaProjection, VideoEncoderConfig video, AudioEncoderConfig audio, final File file) {
        Recorder mRecorder = new Recorder(video, audio,
                1, mediaProjection, file.getAbsolutePath());
        mRecorder.setRecordingListener(new Recorder.RecordingListener() {
            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordView.stopRecording();
                            if (StringUtils2.isNotEmptyValue(recordView.recordPath)) {
                                if (recordView.recordedTime >= 2 * 1000) {
                                    AppLogs.logWarningWithTag("Dana", "onStop");
                                    resumeRecordPlayback();
                                } else {
                                    ToastUtil.showToast("录屏时间过短");
                                }
                            }
                            if (getActivity() instanceof PlaybackActivity) {
                                ((PlaybackActivity) getActivity()).isRecording = false;
                            }
                            if (getActivity() instanceof LivePlayActivity) {
                                ((LivePlayActivity) getActivity()).isRecording = false;
                            }
                            zanView.setVisibility(View.VISIBLE);
                        }
                    });
                    if (error != null) {
                        error.printStackTrace();
                        file.delete();
                    } else {
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                .addCategory(Intent.CATEGORY_DEFAULT)
                                .setData(Uri.fromFile(file));
                        getActivity().sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onStart() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zanView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onProgress(long timeRecord) {
                if (startTime <= 0) {
                    this.startTime = timeRecord;
                }
                final long l = (timeRecord - startTime) / 1000;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordView.setSelect(l);
                        }
                    });
                }
            }
        });
        return mRecorder;
    }


    public void setAudienceMenus(ArrayList<LiveMenu> menus) {
        if (audienceMenuFragment == null) {
            audienceMenuFragment = new LiveMenuAudienceFragment();
        }
        if (menus != null) {
            Iterator<LiveMenu> iterator = menus.iterator();
            while (iterator.hasNext()) {
                LiveMenu next = iterator.next();
                if (next != null && StringUtil.isNotEmpty(next.getKey())) {
                    if ("screen".equals(next.getKey()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || isPrivatePlayback())) {
                        iterator.remove();
                    }
                }
            }
        }
        audienceMenuFragment.setMenuList(menus);
    }

    public void setConsumeTips(LiveRoomInfo.ConsumeTipsBean consumeTips) {
        this.consumeTips = consumeTips;
    }


    private void showFireBalloonSvgaGift(final FireBalloonSvgaGiftFrameLayout fireBalloonSvgaGiftFrameLayout, LiveGift liveGift) {
        fireBalloonSvgaGiftFrameLayout.setModel(liveGift);
        setGiftLayout(fireBalloonSvgaGiftFrameLayout);
        fireBalloonSvgaGiftFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                fireBalloonSvgaGiftFrameLayout.setVisibility(View.GONE);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart() {
                fireBalloonSvgaGiftFrameLayout.removeAllViews();
            }
        });
        fireBalloonSvgaGiftFrameLayout.playSvgaGift(liveGift.getId(), liveGift.getGiftReceiver(), liveGift.getGiftReceiverAvatar());
    }

    private void showAirDropGift(final AirDropGiftFrameLayout airDropGiftFrameLayout, LiveGift liveGift) {
        setGiftLayout(airDropGiftFrameLayout);
        airDropGiftFrameLayout.prepare();
        airDropGiftFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                airDropGiftFrameLayout.setVisibility(View.GONE);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart() {
                airDropGiftFrameLayout.removeAllViews();
            }
        });
        airDropGiftFrameLayout.playGiftAnimation(liveGift.getGiftSenderAvatar(), liveGift.getName(), liveGift.getId());
    }

    /**
     * 空投发布回调
     *
     * @param callAirDropBean
     */
    @Override
    public void onAirDropCalled(CallAirDropBean callAirDropBean) {
        if (airDropDialog != null) {
            airDropDialog.dismiss();
        }
        if (callAirDropBean == null) {
            return;
        }

        AirDropEntity entity = new AirDropEntity();
        entity.setAirdrop_id(callAirDropBean.getAirdrop_id());
        entity.setAirship_slogan(callAirDropBean.getAirship_slogan());
        entity.setDelay_time(callAirDropBean.getDelay_time());
        entity.setExpire_time(callAirDropBean.getExpire_time());
        entity.setOpen_time(callAirDropBean.getOpen_time());
        entity.setLevel(callAirDropBean.getLevel());
        entity.setName(callAirDropBean.getName());
        entity.setGender_limit(callAirDropBean.getGender_limit());
        entity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        entity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());

        if ("0".equals(callAirDropBean.getTime_set())) {
            //已经开启
            entity.setStatus("2");
        } else {
            entity.setStatus("1");
        }

        sendAirDropInvite(entity);
        if ("2".equals(entity.getStatus())) {
            entity.setPlayed(true);
            entity.setClickable(true);
            handleAirDropEntity(entity, false, false);
        }
        addAirDropEntity(entity);
    }


    /**
     * 空投状态修改回调
     *
     * @param airDropId
     */
    @Override
    public void onPkActionResult(String airDropId, BaseBean baseBean) {
        removeAirDrop(airDropId);
        AirDropUtils.playReceiveSound();
    }

    /**
     * 空投领取回调
     *
     * @param msg
     */
    @Override
    public void onPkActionProgress(String air_drop_id, String msg, int statusCode) {
        ToastUtil.showToast(msg);
        removeAirDrop(air_drop_id);
    }


    /**
     * 付费提醒节目回调
     */
    @Override
    public void onPayNoticeLoaded(LivePayNoticeBean bean) {
        if (null != bean && bean.getData() != null) {
            if (roomInfo != null && roomInfo.getConsume_tips() != null) {
                //这里缓存付费提醒状态status -- de 值,之后作为判断显示提示框的标记
                if ("0".equals(bean.getData().getStatus())) {
                    //刷新标记
                    //付费提醒状态status值变为0的时候,需要清空指定的key值
                    PreferenceStore.getInstance().putString("me_ROOMCHAT_SEND_GOLD_STILL" + UserSession.getInstance().getUserId(), "");
                }
                PreferenceStore.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + UserSession.getInstance().getUserId(), bean.getData().getStatus());
                roomInfo.getConsume_tips().setStatus(bean.getData().getStatus());
                roomInfo.getConsume_tips().setMoney(bean.getData().getMoney());
                roomInfo.getConsume_tips().setMoney_text(bean.getData().getMoney_text());
            }
            //发送刷新付费提醒状态的事件
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0126"));
        }
    }


    /**
     * pk功能和空投功能合并,此回调对应的是点击pk后,显示pk布局
     */
    @Override
    public void onPkInitiated(PkInitiateResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        if (CommonUtils.isContextDestroyed(getContext())) {
            return;
        }
        if (result.getData().getPk_time() != null) {
            LivePkState.getInstance().setPkSettings(result.getData().getPk_time().getValue(),
                    result.getData().getPk_time().getValue_list());
        }
        LiveFragmentTransactions.showPkParent(fragmentManager,this, this.roomInfo, result, this.messageListener);
        openFragmentCount++;
    }

    /**
     * 请求语音菜单的绑定夫人收到服务端回调,首先显示返回状态吐司,接着根据返回状态决定是否直接
     * 修改PK界面左下角图标以及PK模块(麦克风图标/声音输出流)的状态
     *
     * @param result
     */
    @Override
    public void onAudioMenuLoaded(AudioMenuPkResult result) {
        if (result != null) {
            //显示吐司语
            ToastUtil.showBottomToast(result.getContent());
        }
        //修改PK界面左下角图标以及PK模块(麦克风图标\声音输出流)的状态
        if (getActivity()instanceof LiveAnchorActivity){
            boolean b = ((LiveAnchorActivity) getActivity()).sendPkStreamOption(isPkVisible);
            if (b){
                isPkVisible ^= true;//取反
            }
        }
        pkView.setSoundState(isPkVisible);
    }

    private void addAirDropEntity(AirDropEntity entity) {
        if (getActivity() == null || airDropList == null || airDropManager == null) {
            return;
        }
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        airDropList.add(entity);
        Collections.sort(airDropList);

        //检测列表状态
        airDropManager.setEntities(airDropList);

        airDropSuspendView.setNum(airDropList.size());

        //刷新当前第一个线程状态
        AirDropEntity firstAirDropEntity = airDropList.get(0);
        if (entity == firstAirDropEntity) {
            if ("1".equals(entity.getStatus())) {
                airDropSuspendView.playStateAnimation(1);
            } else if ("2".equals(entity.getStatus())) {
                airDropSuspendView.playStateAnimation(3);
            }
        }
    }

    /**
     * 播放出来提示层
     *
     * @param airDropEntity 红包
     * @param isChange      红包状态是否更换发生变更
     * @param isPlay        播放界面
     */
    private void handleAirDropEntity(AirDropEntity airDropEntity, boolean isChange, boolean isPlay) {
        if (!isPlay) {
            LiveGift model = new LiveGift();
            model.setId(airDropEntity.getAirdrop_id());
            model.setPrice("");
            model.setImage(airDropEntity.getAirship_slogan());
            model.setName(airDropEntity.getLevel());
            model.setGiftSenderAvatar(airDropEntity.getCall_avatar());
            model.setMulti("0");
            model.setAnim_type("17");
            model.setGiftNum("");
            if (!StringUtils2.isEmptyValue(model.getAnim_type()) && !"0".equals(model.getAnim_type())) {
                animGiftQueue.add(model);
                resetFollowState();
            }
        }
        if (isChange) {
            airDropSuspendView.playStateAnimation(3);
        }
    }

    private void handleAirDropCmd(AirDropCmdData cmdData) {
        LiveGift liveGift = new LiveGift();
        liveGift.setPrice(cmdData.getGift_price());
        liveGift.setId(cmdData.getGift_id());
        liveGift.setGiftSenderAvatar(cmdData.getSender_avatar());
        liveGift.setImage(cmdData.getGift_image());
        liveGift.setGiftSender(StringUtil.nullToEmpty(cmdData.getSender_name()));
        liveGift.setGiftCount(cmdData.getGift_num());
        liveGift.setGiftSenderId(cmdData.getSender_userid());
        liveGift.setName(cmdData.getGift_name());
        liveGift.setMulti("0");
        liveGift.setAnim_type(cmdData.getAnim_type());
        liveGift.setGiftReceiverId(cmdData.getReceive_userid());
        liveGift.setGiftReceiverAvatar(cmdData.getReceive_avatar());
        liveGift.setGiftReceiver(cmdData.getReceive_name());
        liveGift.setGiftNum(cmdData.getGift_num());
        liveGift.setMustPlay(true);
        addGiftToQueue(liveGift);
        if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
            animGiftQueue.add(liveGift);
            resetFollowState();
        }
    }


    public void setAirDropList(List<ServerAirDropListBean> list) {
        if (list == null) {
            return;
        }

        airDropList.clear();
        for (ServerAirDropListBean bean : list) {
            AirDropEntity entity = new AirDropEntity();
            entity.setStatus(bean.getStatus());
            entity.setName(bean.getName());
            entity.setLevel(bean.getLevel());
            entity.setOpen_time(bean.getOpen_time());
            entity.setExpire_time(bean.getExpire_time());
            entity.setDelay_time(bean.getDelay_time());
            entity.setAirship_slogan(bean.getAirship_slogan());
            entity.setCall_avatar(bean.getCall_avatar());
            entity.setCall_nickname(bean.getCall_nickname());
            entity.setGender_limit(bean.getGender_limit());
            entity.setAirdrop_id(bean.getAirdrop_id());
            if ("2".equals(entity.getStatus())) {
                entity.setPlayed(true);
                entity.setClickable(true);
            }
            airDropList.add(entity);
        }
        Collections.sort(airDropList);
        airDropManager.setEntities(airDropList);
        if (airDropList.size() > 0) {
            AirDropEntity entity = airDropList.get(0);
            if ("1".equals(entity.getStatus())) {
                airDropSuspendView.playStateAnimation(2);
            } else if ("2".equals(entity.getStatus())) {
                airDropSuspendView.playStateAnimation(3);
            }
        }
        airDropSuspendView.setNum(airDropList.size());
    }
}
