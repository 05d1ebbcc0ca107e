package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.callback.LivePkContracts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2,
        ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener,
        LivePkContracts.LivePkAirdropPresenter {

    private LinearLayout chatLayout;

    private TextView countView2;//星光值提示

    private ImageView anchorAvatarView;
    private ImageView shareImage;
    private ImageView adImageView;
    private ImageView audienceIcon;

    private String roomId;//房间Id
    public String anchorType = "1";
    private boolean hasAvatar;

    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private AirDropSuspendView airDropSuspendView;
    private RedShowCountDownView countDownView;
    private List<ChatMessage> chatMessages2 = new ArrayList<>();
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private String liveStatus = "liveing";
    private String anchorUserId = "";//主播ID

    private LiveMessageAdapter messageAdapter;
    private long airDropTime;
    private int danmakuCount = 0;
    private View rootView = null;
    private boolean followed = false;

    public boolean isShowing = false;
    public RecordView recordView;
    public LivePkView pkView;
    private BaseGiftFramelayout baseGiftLayout;
    private Float vicePkValue = anchorPkValue = 0.0F;
    private TextView onlineCountText;
    private List<String> blockedUserIds = new ArrayList<>();
    private LinearLayout bottomBar;
    private RelativeLayout bottomLayout;
    private RelativeLayout rootLayout;
    private int xingguangValue;
    private Map<String, List<LiveGift>> giftCache = new HashMap<>();
    List<LiveGift> giftQueue = new ArrayList<>();   //礼物播放队列
    List<LiveGift> animGiftQueue = new ArrayList<>();   //礼物播放队列
    private long lastClickTime2;
    private FrameLayout giftFrame;
    int anchorLevel;
    private boolean animating = false;
    private FrameLayout giftContainerB;
    private CastleGiftFrameLayout castleGiftLayout;
    private FrameLayout bannerLayout;

    private void updateUpgradeTip(int xgNum, int phase) {
        if (xgNum < 10000) {// < 1w
            if (phase == 1) {
                countView2.setText("距离升级差" + xgNum + "星光");
                bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
            } else if (phase == 0) {
                countView2.setText("还差" + xgNum + "星光值升至" + anchorLevel + "级主播");
            }
        } else if (xgNum >= 10000 && xgNum < 10000000) {
            float count;
            int num = xgNum % 10000;
            int tempNum = xgNum / 1000;
            if (num >= 1000) {
                count = (float) ((tempNum + 1) / 10.0);
                if (phase == 1) {
                    countView2.setText("距离升级差" + count + "万星光");
                    bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
                } else if (phase == 0) {
                    countView2.setText("还差" + count + "万星光值升至" + anchorLevel + "级主播");
                }
            } else {
                count = (float) ((tempNum / 10.0));
            }
            if (phase == 1) {
                countView2.setText("距离升级差" + count + "万星光");
                bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
            } else if (phase == 0) {
                countView2.setText("还差" + count + "万星光值升至" + anchorLevel + "级主播");
            }
        } else if (xgNum >= 10000000) {
            int num2 = xgNum % 100000;
            int count1 = xgNum / 100000;
            if (num2 >= 0) {
                count1++;
                if (phase == 1) {
                    countView2.setText("距离升级差" + count1 + "万星光");
                    bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
                } else if (phase == 0) {
                    countView2.setText("还差" + count1 + "万星光值升至" + anchorLevel + "级主播");
                }
            }
            if (phase == 1) {
                countView2.setText("距离升级差" + count1 + "万星光");
                bottomBar.setBackgroundResource(com.obdario.R.drawable.live_xg_bg_normal);
            } else if (phase == 0) {
                countView2.setText("还差" + count1 + "万星光值升至" + anchorLevel + "级主播");
            }
        }
        if (anchorAvatarView != null) {
            if (hasAvatar) {
                anchorAvatarView.setVisibility(View.VISIBLE);
            } else {
                anchorAvatarView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        super.onChatMessage(message);
        if (getActivity() == null) return;
        String fromUser = message.getFromUserid();
        if (!StringUtils2.isEmptyValue(fromUser) && fromUser.contains("roomchat")) {
            String[] split = fromUser.split("_");
            AppLogs.logWarningWithTag("Dev_", "liveRoomId==" + roomId + "==split[1]==" + split[1]);
            if (StringUtils2.isNotEmptyValue(roomId) && roomId.equals(split[1])) {
                if (message.getCommType() == 8) {
                    chatMessages2.add(message);
                    messageAdapter.notifyDataSetChanged();
                    updateNewMessageHint();
                } else if (message.getCommType() == 7) {
                    if (MessageTypeUtils.isAirDropMessage(message)) {
                        AirDropEntity air = message.getUserExt().getAirDrop();
                        air.setCall_avatar(message.getUserExt().avatar);
                        air.setCall_nickname(message.getShowName());
                        if ("2".equals(air.getStatus())) {
                            air.setPlayed(true);
                            air.setClickable(true);
                            updateAirDropState(air,false,false);
                        }
                        addAirDrop(air);
                        if (ObjectChecks.isNotEmpty(airDropList) && air == airDropList.get(0)) {
                            if ("1".equals(air.getStatus())) {
                                airDropSuspendView.playStateAnimation(1);
                            }
                        }
                        return;
                    }
                    if (!"0".equals(StringUtils2.nullToEmpty(message.getUserExt() != null ? message.getUserExt().getShow_text() : ""))) {
                        chatMessages2.add(message);
                        messageAdapter.notifyDataSetChanged();
                    }
                    updateNewMessageHint();
                    addBarrageMessage(message);
                } else if (message.getCommType() == 6) {//送礼物
                    try {

                        JSONObject jsonObject = new JSONObject(message.getBody());

                        String g = jsonObject.getJSONObject("gift").toString();
                        Gift gift = GiftJsonParser.parseGift(g);
                        String giftReceiver = "";
                        String forward = jsonObject.getJSONArray("Forward").toString();
                        JSONArray jsonArray = new JSONArray(forward);
                        if (jsonArray.length() > 0) {
                            giftReceiver = jsonArray.getString(0);
                        }


                        String senderAvatar = "";
                        if (jsonObject.has("avatar")) {
                            senderAvatar = jsonObject.getString("avatar");
                        }

                        LiveGift giftSend = new LiveGift();
                        giftSend.setId(gift.getId());
                        giftSend.setPrice(gift.getPrice());
                        giftSend.setGiftSenderAvatar(senderAvatar);
                        giftSend.setImage(gift.getImage());
                        giftSend.setGiftSender(!StringUtils2.isEmptyValue(message.getShowName()) ? message.getShowName() : "");
                        giftSend.setGiftCount(String.valueOf(message.getFileLength()));
                        if (split.length <= 2) return;
                        giftSend.setGiftSenderId(split[2]);
                        giftSend.setName(gift.getName());
                        giftSend.setMulti(gift.getMulti());
                        giftSend.setAnim_type(gift.getAnim_type());
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            giftSend.setFromBlindBox(true);
                        }

                        String giftNum = "1";
                        //获取接收方用于PK
                        giftSend.setGiftReceiverId(giftReceiver);

                        //记录礼物信息
                        recordGift(giftSend);

                        if (jsonObject.has("giftNum")) {
                            giftNum = jsonObject.getString("giftNum");
                        }
                        if (jsonObject.has("version")) {
                            giftSend.setVersion(jsonObject.getString("version"));
                        }

                        if ((message.getUserExt() == null || !"1".equals(message.getUserExt().getNot_gift_anim())) &&
                                !(gift == null) && !StringUtils2.isEmptyValue(gift.getPrice()) && !"0".equals(giftNum)) {
                            //计算当前主播的星光值
                            if (!StringUtils2.isEmptyValue(giftReceiver) && giftReceiver.equals(anchorUserId) && message.getIsHistoryMsg() != 1) {
                                int value = StringUtils2.parseInt(gift.getPrice()) * StringUtils2.parseInt(giftNum);
                                xingguangValue += value;
                            }
                            updateStarValue();
                            pkView.addGiftScore(giftReceiver, !StringUtils2.isEmptyValue(giftNum) ? Integer.parseInt(giftNum) : 1, gift);
                        }

                        if (!jsonObject.has("giftNum")) {
                            addGiftToQueue(giftSend);
                        } else {
                            // 支持多倍且无特殊动画的礼物要排队
                            if (!StringUtils2.isEmptyValue(gift.getMulti())) {
                                if (StringUtils2.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) {
                                    if ("1".equals(gift.getMulti())) {
                                        giftSend.setGiftNum(giftNum);
                                        addGiftToQueue(giftSend);
                                    }
                                }
                            }
                        }

                        if (!StringUtils2.isEmptyValue(giftSend.getAnim_type()) && !"0".equals(giftSend.getAnim_type())) {
                            giftSend.setGiftNum(giftNum);
                            animGiftQueue.add(giftSend);
                            resetFollowState();
                        }
                        message.setGiftReceiver(giftSend.getGiftReceiver());
                        chatMessages.add(message);
                        startRefreshTimer();

                    } catch (JSONException e) {
                    }

                } else if(message.getCommType() == 0){
                    if(!StringUtils2.isEmptyValue(message.getFromUserid()) && blockedUserIds != null && !blockedUserIds.contains(message.getFromUserid())) {
                        blockedUserIds.add(message.getFromUserid());
                        chatMessages2.add(message);
                        messageAdapter.notifyDataSetChanged();
                        updateNewMessageHint();
                    }
                    String body = message.getBody();
                    if(!StringUtils2.isEmptyValue(body)) {
                        try{
                            int count = StringUtils2.parseInt(body);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < count; i++) {
                                        try {
                                            Thread.sleep(100);
                                            if(getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        playNextFrame();
                                                    }
                                                });
                                            }
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                }
                            }).start();
                        }catch (Exception e) {
                        }
                    }
                }
            } else {
                if(!followed) {
                    checkFollowState(split[1]);
                }
            }

        }
    }

    /**
     * 检查是否需要压入队列
     */
    private boolean checkAndQueueGift(GiftFrameLayout baseGiftFramelayout, LiveGift giftSend) {
        LiveGift model = null;
        if (baseGiftFramelayout.getGiftSendModelList().size() > 0) {
            model = baseGiftFramelayout.getGiftSendModelList().get(baseGiftFramelayout.getGiftSendModelList().size() - 1);
        } else {
            model = baseGiftFramelayout.getGift();
        }
        if (!StringUtils2.isEmptyValue(model.getGiftCount()) && !StringUtils2.isEmptyValue(giftSend.getGiftCount())) {
            if (Integer.parseInt(model.getGiftCount()) < Integer.parseInt(giftSend.getGiftCount())) {
                if (!StringUtils2.isEmptyValue(giftSend.getGiftNum()) && Integer.parseInt(giftSend.getGiftNum()) <= 9) {
                    baseGiftFramelayout.getGiftSendModelList().add(giftSend);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 播放礼物动画
     */
    private void showFireworksGift(final Fireworks2017GiftFrameLayout layout, LiveGift gift) {
        layout.setModel(gift);
        final AnimatorSet animatorSet = layout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(layout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //移除动画View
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

    private void showLibgdxGift(final LibgdxGiftFragment fragment, LiveGift gift) {
        fragment.setGift(gift);
        setGiftLayout(fragment.getGiftFrameLayout());
        fragment.setListener(new LibgdxGiftFragment.GiftAnimationListener() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                //移除动画View
                hideGiftAnimationView();
                resetFollowState();
            }
        });
        fragment.playPendingGift();
        fragment.getGiftFrameLayout().setShowing(true);
    }

    private void showLuckyCameraGift(final LuckyCameraGiftFrameLayout layout, LiveGift gift) {
        layout.setModel(gift);
        setGiftLayout(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);
                hideGiftAnimationView();
                resetFollowState();
            }
        });
        layout.playGift(gift.getGiftSender(), gift.getGiftSenderAvatar(), gift.getGiftReceiver(), gift.getGiftReceiverAvatar());
    }

    private void showSvgaGift(final SvgaGiftFrameLayout layout, LiveGift gift) {
        layout.setModel(gift);
        setGiftLayout(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);
                hideGiftAnimationView();
                resetFollowState();
            }
        });
        layout.loadSvga(gift.getId());
    }

    private void playNextGift(GiftFrameLayout baseGiftFramelayout) {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            if (gift == null || !gift.isMustPlay()) {
                reportGiftPlayed(gift);
            }
            if (!baseGiftFramelayout.isRunning()) {
                String key = gift.getId() + gift.getGiftSenderId();
                if (giftCache.containsKey(key)) {
                    ArrayList<LiveGift> liveGifts = (ArrayList<LiveGift>) giftCache.get(key);
                    baseGiftFramelayout.getGiftSendModelList().addAll(liveGifts);
                }
                showGiftInLayout(baseGiftFramelayout, gift);
                giftQueue.remove(0);
                giftCache.remove(key);
            }
        }
    }

    private void showCommonGift(final CommonGiftFrameLayout layout, LiveGift gift) {
        layout.setModel(gift);
        final AnimatorSet animatorSet = layout.runGiftAnimation();
        setGiftLayout(layout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

        });
    }

    private void showRocketGift(final RocketGiftFrameLayout rocketGiftFrameLayout, LiveGift gift) {
        rocketGiftFrameLayout.setModel(gift);
        final AnimatorSet animatorSet = rocketGiftFrameLayout.runGiftAnimation();
        setGiftLayout(rocketGiftFrameLayout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

        });
        rocketGiftFrameLayout.setVisibility(View.VISIBLE);
    }

    private void setGiftLayout(BaseGiftFramelayout layout) {
        animating = true;
        baseGiftLayout = layout;
        if (recordView.giftHidden) {
            baseGiftLayout.setVisibility(View.VISIBLE);
        } else {
            baseGiftLayout.setVisibility(View.GONE);
        }
    }

    private void showAirplaneGift(final AirplaneGiftFrameLayout layout, final LiveGift gift) {
        layout.setModel(gift);
        final AnimatorSet animatorSet = layout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(layout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftAnimationView();
                    resetFollowState();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

            });
        } else {
            hideGiftAnimationView();
            resetFollowState();
        }
    }

    private void showMeteorGift(final MeteorGiftFrameLayout giftLayout, final LiveGift gift) {
        giftLayout.setModel(gift);
        final AnimatorSet animatorSet = giftLayout.runGiftAnimation();
        setGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void showGuardGift(final GuardGiftFrameLayout giftLayout, final LiveGift gift) {
        giftLayout.setModel(gift);
        final AnimatorSet animatorSet = giftLayout.runGiftAnimation();
        setGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void showFireBalloonGift(final FireBalloonGiftFrameLayout layout, final LiveGift gift) {
        layout.setModel(gift);
        final AnimatorSet animatorSet = layout.initDigitIcons();
        setGiftLayout(layout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layout.runGiftAnimation();
                hideGiftAnimationView();
                resetFollowState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

        });
    }

    private void showFenghuangGift(final FenghuangGiftFrameLayout giftLayout, final LiveGift gift) {
        giftLayout.setModel(gift);
        final AnimatorSet animatorSet = giftLayout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftAnimationView();
                    resetFollowState();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

            });
        }
    }

    private void showFireCrackerGift(final FireCrackerGiftFrameLayout giftLayout, final LiveGift gift) {
        giftLayout.setModel(gift);
        final AnimatorSet animatorSet = giftLayout.runGiftAnimation();
        if (animatorSet != null) {
            setGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftAnimationView();
                    resetFollowState();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

            });
        }
    }
}
