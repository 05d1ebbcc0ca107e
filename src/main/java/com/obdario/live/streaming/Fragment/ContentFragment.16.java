package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.SdkStringUtils;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.gift.GiftIds;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LivePkState;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.obdario.live.view.MedalNewGiftFragmentDialog;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {

    private RelativeLayout giftContainer;

    //礼物动画框
    private BaseGiftFramelayout baseGiftLayout;

    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private String anchorUserId = ""; // 主播ID
    private int pkCount = 0;
    private View rootView = null;

    private FrameLayout userInfoContainer;         // 顶部用户信息布局
    private FrameLayout chatFrame;  // 底部聊天弹幕布局
    private FrameLayout bottomDanmakuContainer; // 底部弹幕

    private TextView onlineCountText;        // 在线观众数
    private ImageView closeButton;        // 关闭按钮
    private RelativeLayout bottomBar2;        // 底部布局2

    private ImageView liveMoreRedDot;        //更多按钮红点

    public RecordView recordView;

    private ViewCountDownTimer viewCountDownTimer;

    /**
     * 进场入口
     */
    private EnterFrameLayout enterFrame;
    private EnterFrameLayout3 enterEffectLayout;

    /**
     * 左1广告位
     */
    private ImageView adLeftImage; // 美颜按钮功能
    /**
     * 左23广告位, 与左2、左3互斥
     */
    private LiveAsViewContainer adLeft23Container;
    /**
     * 左2广告位
     */
    private LiveAsViewContainer adLeft2Container;
    /**
     * 左3广告位
     */
    private LiveAsViewContainer adLeft3Container;

    //右4广告位
    private LiveAsViewContainer adRight4Container;
    //右5广告位
    private LiveAsViewContainer adRight5Container;

    private LiveAsViewContainer adTop4Container;
    private LiveAsViewContainer adTop5Container;

    private int adRight4Visibility = View.GONE;
    private int adRight5Visibility = View.GONE;

    private ImageView adBottomImage;
    private boolean isMoreRedDotShown;//直播底部更多按钮小红点状态
    private ArrayList<LiveProhibitEntity> prohibitList;

    // 礼物动画框
    private GiftFrameLayout giftFrameLayoutA;
    private GiftFrameLayout giftFrameLayoutB;
    private GiftFrameLayout giftFrameLayoutC;
    private GiftFrameLayout bigGiftLayout;
    //云城堡动画框
    private CastleGiftFrameLayout castleGiftLayout;
    // 烟花动画框
    private Fireworks2017GiftFrameLayout fireworksFrame;

    private long airDropTime;
    private LivePkContracts.AirDropListener airDropListener;
    private LiveMenuFragment liveMenuFragment;
    private boolean giftSending;

    /**
     * 可合并礼物的缓存, 以礼物Id+送礼人Id为键
     */
    private Map<String, List<LiveGift>> giftCache = new HashMap<>();

    /**
     * 礼物动画队列
     */
    List<LiveGift> giftQueue = new ArrayList<>();
    /**
     * 弹幕队列
     */
    List<ChatMessage> barrageQueue = new ArrayList<>();
    /**
     * 溢出弹幕队列
     */
    List<ChatMessage> overflowBarrageQueue = new ArrayList<>();

    /**
     * 待播动画礼物列表
     */
    List<LiveGift> animGiftQueue = new ArrayList<>();

    private boolean animating = false;

    /**
     * Plays at most one gift per call, always the head of animGiftQueue; callers must call again
     * to advance the queue. A null head or a head with an empty id returns early and is not
     * removed, so it blocks the queue until the list is changed elsewhere.
     */
    private void playQueuedGift(boolean isNeedRedownload) {
        int anim = 1;
        if (animGiftQueue.size() > 0) {
            LiveGift model = animGiftQueue.get(0);
            if (model == null || StringUtils2.isEmptyValue(model.getId())) return;
            if (!animating) {
                // Anim types "16" and "17" skip all type remapping and resource checks and go
                // straight to dispatch with their own type.
                if (!"16".equals(model.getAnim_type()) && !"17".equals(model.getAnim_type())) {
                    if (GiftIds.getGiftIdList().contains(model.getId())) {
                        // Gifts in the GiftIds list are remapped only while the gift switch is
                        // open: combo gifts become "15", promo gifts "13", all others "18". With
                        // the switch closed they keep their incoming type and no file check is
                        // done.
                        if (GiftIds.isGiftSwitchOpen()) {
                            if (GiftIds.isComboGift(model.getId())) {
                                model.setAnim_type("15");
                            } else if (GiftIds.isPromoGift(model.getId())) {
                                model.setAnim_type("13");
                            } else {
                                model.setAnim_type("18");
                            }
                            // The resource check looks for a non-empty directory named
                            // "anim_gift_" plus the gift id under the gift source dir; listFiles()
                            // returns null when the path is not a directory, so a plain file at
                            // that path counts as missing.
                            File file = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId());
                            // 动画资源不存在或为空时, 允许下载则下载, 否则播放文字动画
                            if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                                // A download is only attempted when the caller asked for it, the
                                // type is not "1", and the server flag gift_anim_download is "1".
                                // Otherwise the type is forced to "-1000", the text-only fallback.
                                if (isNeedRedownload && !"1".equals(model.getAnim_type()) && "1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                    anim = 0;
                                } else {
                                    model.setAnim_type("-1000");
                                }
                            }
                        }
                    } else {
                        File file = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId());
                        // 动画资源不存在或为空时, 允许下载则下载, 否则播放文字动画
                        if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                            if (isNeedRedownload && !"1".equals(model.getAnim_type()) && "1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                anim = 0;
                            } else {
                                model.setAnim_type("-1000");
                            }
                        }
                    }
                }
                // anim stays 1 unless a download was chosen above; the "-1000" check keeps a gift
                // already forced to the text fallback from triggering a download.
                if (anim == 0 && !"-1000".equals(model.getAnim_type())) {
                    loadGiftResource(model, model.getId());
                } else {
                    dispatchMessageType(model.getAnim_type());
                }
                // The head is removed only after it has been dispatched or handed to the loader,
                // so a throw in either call leaves it at the head.
                animGiftQueue.remove(0);

                // Runs after removal and uses the possibly remapped type; only type "14" in a
                // player context resets the follow state.
                if ("14".equals(model.getAnim_type()) && getActivity() != null) {
                    if (LiveActivityRouter.getInstance().isPlayerContext(getActivity())) {
                        resetFollowState();
                    }
                }
            } else {
                // While an animation runs, a queued gift with the same id as the playing one is
                // merged into the playing layout and dropped from the queue. A blind-box gift is
                // dropped outright while another blind-box gift plays. Any other head waits for
                // the current animation to end.
                if (baseGiftLayout != null && baseGiftLayout.getmGift() != null && !StringUtils2.isEmptyValue(baseGiftLayout.getmGift().getId()) && baseGiftLayout.getmGift().getId().equals(model.getId())) {
                    baseGiftLayout.setModel(model);
                    animGiftQueue.remove(0);
                } else if (baseGiftLayout != null && baseGiftLayout.getmGift() != null && baseGiftLayout.getmGift().isFromBlindBox() && model.isFromBlindBox()) {
                    animGiftQueue.remove(0);
                }
            }
        }
    }

    /**
     * 设置贵族进场气泡的位置
     *
     */
    private void updateBottomMargins(RelativeLayout.LayoutParams params) {
        // The bubble sits above both the layout whose params were passed in and the measured
        // height of bottomBar2. For example, a params height of 200 px and a bar of 120 px give a
        // marginBottom of 320 px.
        final int marginBottom = params.height + DeviceInfoUtils.measureHeight(bottomBar2);
        /**
         * 更新信息流的bottomMargin
         */
        enterFrame.setMarginBottom(marginBottom);
        // The effect layout gets two extra 10dp steps on top of the base margin to offset the 10dp
        // top and bottom padding set on the next line.
        enterEffectLayout.setMarginBottom(marginBottom + (DeviceInfoUtils.dpToPx(getActivity(), 10.0F) * 2));
        enterEffectLayout.setPadding(0, DeviceInfoUtils.dpToPx(getActivity(), 10.0F), 0, DeviceInfoUtils.dpToPx(getActivity(), 10.0F));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatFrame.getLayoutParams();
        // The chat frame is lifted a further 60dp above the same base margin so it clears the
        // entry bubbles.
        layoutParams.bottomMargin = marginBottom + (DeviceInfoUtils.dpToPx(getActivity(), 60.0F));
        chatFrame.setLayoutParams(layoutParams);
    }

    /**
     * 添加礼物到队列中, 并开始播放队列里的礼物
     *
     * @param gift
     */
    private void addGiftToQueue(LiveGift gift) {
        // 版本号大等于3.7.2版用特殊礼物动画方式, 否则用原方式
        boolean shouldUseNewMethod = false;
        if (StringUtils2.isEmptyValue(gift.getVersion())) {
            shouldUseNewMethod = false;
        } else {
            // Senders on version 3.7.2 or later use merge-by-count; an empty version always takes
            // the older path.
            shouldUseNewMethod = DeviceInfoUtils.compareVersion(gift.getVersion(), "3.7.2") >= 0;
        }
        if (shouldUseNewMethod) {
            // 新版
            String giftId = gift.getId() + gift.getGiftSenderId();
            // 与数量相同的正在播放的礼物合并, 都不能合并时才进入队列
            if ((giftFrameLayoutA.getGift() == null || !giftId.equals(giftFrameLayoutA.getGift().getId() + giftFrameLayoutA.getGift().getGiftSenderId())
                    || giftFrameLayoutA.currentCount != Integer.parseInt(gift.getGiftNum()) || !checkAndQueueGift(giftFrameLayoutA, gift))
                    && (giftFrameLayoutB.getGift() == null || !giftId.equals(giftFrameLayoutB.getGift().getId() + giftFrameLayoutB.getGift().getGiftSenderId())
                    || giftFrameLayoutB.currentCount != Integer.parseInt(gift.getGiftNum()) || !checkAndQueueGift(giftFrameLayoutB, gift))
                    && (giftFrameLayoutC.getGift() == null || !giftId.equals(giftFrameLayoutC.getGift().getId() + giftFrameLayoutC.getGift().getGiftSenderId())
                    || giftFrameLayoutC.currentCount != Integer.parseInt(gift.getGiftNum()) || !checkAndQueueGift(giftFrameLayoutC, gift))
                    && (bigGiftLayout.getGift() == null || !giftId.equals(bigGiftLayout.getGift().getId() + bigGiftLayout.getGift().getGiftSenderId())
                    || bigGiftLayout.currentCount != Integer.parseInt(gift.getGiftNum()) || !checkAndQueueGift(bigGiftLayout, gift))) {
                // A gift matching the last queued gift's id and sender is not queued again; it is
                // parked in giftCache under that key. Cached gifts are not played from here.
                if (giftQueue.size() > 0) {
                    String queueGiftId = giftQueue.get(giftQueue.size() - 1).getId() + giftQueue.get(giftQueue.size() - 1).getGiftSenderId();
                    if (giftId.equals(queueGiftId)) {
                        // 队列最后一个礼物与当前添加的礼物相同, 放到缓存队列中
                        if (giftCache.containsKey(giftId)) {
                            List<LiveGift> list = giftCache.get(giftId);
                            list.add(gift);
                        } else {
                            List<LiveGift> list = new ArrayList<>();
                            list.add(gift);
                            giftCache.put(giftId, list);
                        }
                    } else {
                        // 不能合并, 添加到队列中
                        giftQueue.add(gift);
                    }
                } else {
                    // 播放队列为空, 添加当前礼物
                    giftQueue.add(gift);
                }
            }
        } else {
            // Must-play gifts bypass both frame merging and the cache, so repeated ones each take
            // their own queue slot.
            if (gift.isMustPlay()) {
                // 必播礼物直接进队列
                giftQueue.add(gift);
            } else {
                // 旧版, 和原来逻辑一样
                String giftId = gift.getId() + gift.getGiftSenderId();
                // The older path matches frames by id and sender only, with no count check, and
                // ignores whether checkAndQueueGift accepted the gift. A matched gift is never
                // queued or cached here.
                if (giftFrameLayoutA.getGift() != null && giftId.equals(giftFrameLayoutA.getGift().getId() + giftFrameLayoutA.getGift().getGiftSenderId())) {
                    checkAndQueueGift(giftFrameLayoutA, gift);
                } else if (giftFrameLayoutB.getGift() != null && giftId.equals(giftFrameLayoutB.getGift().getId() + giftFrameLayoutB.getGift().getGiftSenderId())) {
                    checkAndQueueGift(giftFrameLayoutB, gift);
                } else if (giftFrameLayoutC.getGift() != null && giftId.equals(giftFrameLayoutC.getGift().getId() + giftFrameLayoutC.getGift().getGiftSenderId())) {
                    checkAndQueueGift(giftFrameLayoutC, gift);
                } else if (bigGiftLayout.getGift() != null && giftId.equals(bigGiftLayout.getGift().getId() + bigGiftLayout.getGift().getGiftSenderId())) {
                    checkAndQueueGift(bigGiftLayout, gift);
                } else {
                    if (giftQueue.size() > 0) {
                        String queueGiftId = giftQueue.get(giftQueue.size() - 1).getId() + giftQueue.get(giftQueue.size() - 1).getGiftSenderId();
                        if (giftId.equals(queueGiftId)) {
                            // 队列最后一个礼物与当前添加的礼物相同, 放到缓存队列中
                            if (giftCache.containsKey(giftId)) {
                                List<LiveGift> list = giftCache.get(giftId);
                                list.add(gift);
                            } else {
                                List<LiveGift> list = new ArrayList<>();
                                list.add(gift);
                                giftCache.put(giftId, list);
                            }
                        } else {
                            // 不能合并, 添加到队列中
                            giftQueue.add(gift);
                        }
                    } else {
                        // 播放队列为空, 添加当前礼物
                        giftQueue.add(gift);
                    }
                }
            }
        }
        // While the user is sending a gift, the gift frames are hidden again after every addition.
        if (giftSending) {
            hideGiftFrames();
        }
    }

    public void broadcastGiftAnimation(LiveGift entity) {
        Intent intent = new Intent(BroadcastActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", entity);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 设置禁言选项列表, 并在末尾追加“其他”
     *
     * @param prohibitList
     */
    public void setProhibitList(List<LiveProhibitEntity> prohibitList) {
        // The cast needs an ArrayList at runtime, or a ClassCastException is thrown. The list is
        // kept by reference and "其他" is appended to the caller's own list, so calling this twice
        // with the same list adds it twice.
        this.prohibitList = (ArrayList<LiveProhibitEntity>) prohibitList;
        LiveProhibitEntity liveProhibitEntity = new LiveProhibitEntity();
        liveProhibitEntity.setRemark("其他");
        // Type 1 marks the appended "其他" entry apart from the server-supplied options.
        liveProhibitEntity.setType(1);
        this.prohibitList.add(liveProhibitEntity);
    }

    /**
     * 礼物勋章弹窗
     *
     * @param model
     */
    private void showMedalDialog(MedalAnimEntity model) {
        if (getActivity() != null) {
            // The new-style dialog is used only when newstyle is "1"; a null model goes to the old
            // dialog. Both share one tag.
            if (model != null && "1".equals(model.getNewstyle())) {
                MedalNewGiftFragmentDialog medalNewGiftFragmentDialog = new MedalNewGiftFragmentDialog();
                medalNewGiftFragmentDialog.setMedalEntity(model);
                medalNewGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
            } else {
                MedalGiftFragmentDialog medalGiftFragmentDialog = new MedalGiftFragmentDialog();
                medalGiftFragmentDialog.setModel(model);
                medalGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
            }

        }
    }


    /**
     * 添加弹幕到队列中
     *
     * @param message
     */
    private void addBarrageMessage(ChatMessage message) {
        // Messages with no sender id are dropped before any queueing.
        if (StringUtils2.isEmptyValue(message.getFromUserid())) return;
        // Only messages whose user ext barrage flag is "1" are shown as barrage; propertys is
        // filled with an empty list so later readers need no null check.
        if (message.getUserExt() != null && !StringUtils2.isEmptyValue(message.getUserExt().barrage) && "1".equals(message.getUserExt().barrage)) {
            if (message.getUserExt().propertys == null) {
                message.getUserExt().propertys = new ArrayList<>();
            }
            // 弹幕队列中的消息数量小于等于备用消息队列时, 展示到顶部弹幕
            if (barrageQueue.size() <= overflowBarrageQueue.size()) {
                barrageQueue.add(message);
                showTopDanmaku();
            } else {
                // 否则放入备用消息队列, 并展示底部弹幕
                overflowBarrageQueue.add(message);
                showBottomDanmaku();
            }
        }
    }

    /**
     * 更新直播间广告位, channel 为 0 时刷新全部
     *
     * @param liveAdList
     * @param channel
     */
    private void showAdLiveEntries(AdLiveEntityList liveAdList, int channel) {
        // Pixel sizes are worked out before the null check: 50dp for the left and right slots,
        // 38dp for the top slots.
        int dpToPx = DeviceInfoUtils.dpToPxWithDpi(getActivity(), 50.0F);
        int dpToPxSmall = DeviceInfoUtils.dpToPxWithDpi(getActivity(), 38.0F);
        if (liveAdList != null) {
            if (channel == 0) {
                AdLiveEntity adLiveEntity1 = liveAdList.left_1;
                if (adLiveEntity1 != null && StringUtils2.isNotEmptyValue(adLiveEntity1.act_img)) {
                    adLeftImage = (ImageView) rootView.findViewById(R.id.iv_ad_live_left1);
                    // The left 1 image shows only while no beauty image URL has been stored for
                    // this user. Storing it right after means it is shown once per user; later
                    // calls hide it as INVISIBLE. If the view lookup returns null, the else branch
                    // throws.
                    if (adLeftImage != null && adLiveEntity1.act_img != null && StringUtils2.isEmptyValue(PrefsStore.getString(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img", ""))) {
                        adLeftImage.setOnClickListener(this);
                        adLeftImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(adLiveEntity1.act_img, adLeftImage, giftImageOptions);
                        PrefsStore.commitString(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img", adLiveEntity1.act_img);
                    } else {
                        adLeftImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
            /**
             * 优先加载left23
             */
            if (channel == 0 || channel == 23 || channel == 2 || channel == 3) {
                AdLiveEntity adLiveEntity23 = liveAdList.left_23;
                if (adLiveEntity23 != null && StringUtils2.isNotEmptyValue(adLiveEntity23.act_img)) {
                    adLiveEntity23.position = "23";
                    if (adLeft23Container == null) {
                        adLeft23Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left23);
                    }
                    if (adLeft23Container != null) {
                        adLeft23Container.setAdSize(DeviceInfoUtils.dpToPx(getActivity(), 77.0F), DeviceInfoUtils.dpToPx(getActivity(), 84.0F));
                        adLeft23Container.setListener(messageListener, 208, adLiveEntity23);
                        adLeft23Container.bind(adLiveEntity23);
                    }
                } else {
                    // When left 23 is empty, an empty left 2 is hidden as INVISIBLE, but an empty
                    // left 3 is left as it was.
                    if (channel == 0 || channel == 2) {
                        if (adLeft2Container == null) {
                            adLeft2Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left2);
                        }
                        AdLiveEntity adLiveEntity2 = liveAdList.left_2;
                        if (adLiveEntity2 != null && StringUtils2.isNotEmptyValue(adLiveEntity2.act_img)) {
                            adLiveEntity2.position = "2";
                            if (adLeft2Container != null) {
                                adLeft2Container.setAdSize(dpToPx, dpToPx);
                                adLeft2Container.setListener(messageListener, 206, adLiveEntity2);
                                adLeft2Container.bind(adLiveEntity2);
                            }
                        } else {
                            if (adLeft2Container != null) {
                                adLeft2Container.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    if (channel == 0 || channel == 3) {
                        AdLiveEntity adLiveEntity3 = liveAdList.left_3;
                        if (adLiveEntity3 != null && StringUtils2.isNotEmptyValue(adLiveEntity3.act_img)) {
                            adLiveEntity3.position = "3";
                            if (adLeft3Container == null) {
                                adLeft3Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left3);
                            }
                            if (adLeft3Container != null) {
                                adLeft3Container.setAdSize(dpToPx, dpToPx);
                                adLeft3Container.setListener(messageListener, 207, adLiveEntity3);
                                adLeft3Container.bind(adLiveEntity3);
                            }
                        }
                    }
                }
            }

            if (channel == 0 || channel == 4) {
                AdLiveEntity adLiveEntity4 = liveAdList.right_4;
                if (adLiveEntity4 != null && StringUtils2.isNotEmptyValue(adLiveEntity4.act_img)) {
                    adLiveEntity4.position = "4";
                    if (adRight4Container == null) {
                        adRight4Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right4);
                    }
                    if (adRight4Container != null) {
                        adRight4Container.setAdSize(dpToPx, dpToPx);
                        adRight4Container.setListener(messageListener, 209, adLiveEntity4);
                        adRight4Container.bind(adLiveEntity4);
                    }
                    if (adTop4Container == null) {
                        adTop4Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_top4);
                    }
                    if (adTop4Container != null) {
                        adTop4Container.setAdSize(dpToPxSmall, dpToPxSmall);
                        adTop4Container.setListener(messageListener, 209, adLiveEntity4);
                        adTop4Container.bind(adLiveEntity4);
                        adTop4Container.setVisibility(View.VISIBLE);
                    }
                    // adRight4Visibility and adRight5Visibility record whether each right slot has
                    // content. A channel that is not refreshed keeps its last value.
                    adRight4Visibility = View.VISIBLE;
                } else {
                    adRight4Visibility = View.GONE;
                }
            }
            if (channel == 0 || channel == 5) {
                AdLiveEntity adLiveEntity5 = liveAdList.right_5;
                if (adLiveEntity5 != null && StringUtils2.isNotEmptyValue(adLiveEntity5.act_img)) {
                    adLiveEntity5.position = "5";
                    if (adRight5Container == null) {
                        adRight5Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right5);
                    }
                    if (adRight5Container != null) {
                        adRight5Container.setAdSize(dpToPx, dpToPx);
                        adRight5Container.setListener(messageListener, 210, adLiveEntity5);
                        adRight5Container.bind(adLiveEntity5);
                    }
                    if (adTop5Container == null) {
                        adTop5Container = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_top5);
                    }
                    if (adTop5Container != null) {
                        adTop5Container.setAdSize(dpToPxSmall, dpToPxSmall);
                        adTop5Container.setListener(messageListener, 210, adLiveEntity5);
                        adTop5Container.bind(adLiveEntity5);
                        adTop5Container.setVisibility(View.VISIBLE);
                    }
                    // When the anchor's own stream shows a medal ad linking to "viewmedal", a
                    // per-user flag records that a medal has been set to the live.
                    if (!StringUtils2.isEmptyValue(adLiveEntity5.act_url) && adLiveEntity5.act_url.contains("viewmedal") && !StringUtils2.isEmptyValue(anchorUserId) && anchorUserId.equals(ApplicationBase.userInfo.getUserid())) {
                        PrefsStore.commitBoolean("hasSetMedalToLive" + ApplicationBase.userInfo.getUserid(), true);
                    }
                    adRight5Visibility = View.VISIBLE;
                } else {
                    adRight5Visibility = View.GONE;
                }
            }

            if (channel == 0 || channel == 6) {
                AdLiveEntity adLiveEntity6 = liveAdList.bottom_6;
                if (adLiveEntity6 != null && StringUtils2.isNotEmptyValue(adLiveEntity6.act_img)) {
                    // The bottom image is never hidden when its ad is empty, and it stays
                    // untouched if the view was never set.
                    if (adBottomImage != null) {
                        adBottomImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(adLiveEntity6.act_img, adBottomImage, giftImageOptions);
                    }
                }
            }
        }
    }


    /**
     * 展示弹幕
     *
     * @param view    弹幕布局
     * @param message 弹幕消息
     */
    private void showDanmaku(final DanmakuFrameLayout view, final ChatMessage message) {
        view.setmRecordView(recordView);
        view.setModel(message);
        view.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On animation end the oldest child of the bottom container is removed, whichever
                // view animated. This assumes children are added and finish in order.
                if (bottomDanmakuContainer.getChildCount() > 0) {
                    bottomDanmakuContainer.removeViewAt(0);
                }
            }
        });

    }

    /**
     * 展示礼物
     *
     * @param view 展示动画的框体
     * @param gift 展示礼物的对象
     */
    private void showGiftInLayout(final GiftFrameLayout view, LiveGift gift) {
        view.setModel(gift);
        // Both the gift count and the gift number must be numeric strings, or parsing throws
        // before the animation starts.
        AnimatorSet showAnimatorSet = view.showGift(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
        if (showAnimatorSet != null) {
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The frame's gift is cleared before hideGiftFrames so the frame counts as
                    // free for merging and new gifts.
                    view.setmGift(null);
                    hideGiftFrames();
                }
            });
        }
    }

    public void setLiveMenus(ArrayList<LiveMenu> menus) {
        if (liveMenuFragment == null) {
            liveMenuFragment = new LiveMenuFragment();
        }
        liveMenuFragment.setMenuList(menus);
        // Stops at the first "createpk" menu. The red dot is updated only when the PK setting name
        // is not "1"; otherwise it keeps its state.
        if (ObjectChecks.isNotEmpty(menus)) {
            for (LiveMenu menu : menus) {
                if ("createpk".equals(menu.getKey())) {
                    if (!"1".equals(LivePkState.getInstance().getPkSettingName())) {
                        isMoreRedDotShown = LivePkState.getInstance().isMoreRedPacketAllowed();
                        if (this.liveMoreRedDot != null) {
                            liveMoreRedDot.setVisibility(isMoreRedDotShown ? View.VISIBLE : View.GONE);
                        }
                    }
                    return;
                }
            }
        }
    }

    private void claimAirDrop(AirDropEntity entity) {
        long openTime = StringUtils2.parseLongOrZero(entity.getOpen_time());
        // airDropTime is added to local epoch seconds as a server clock offset. For example, an
        // open time of 1000, an offset of 5 and a local time of 990 leave 5 seconds, which is at
        // most 5 and gives the "about to open" toast.
        long countDown = openTime - (airDropTime + System.currentTimeMillis() / 1000);
        if (countDown > 0) {
            // Gender limit "1" admits only gender 1 and "2" only gender 2; the toasts show only
            // while the drop is still counting down.
            if ("1".equals(entity.getGender_limit()) && "2".equals(ApplicationBase.getUserInfo().getGender())) {
                ToastUtil.show("仅限男士可领哦");
                return;
            } else if ("2".equals(entity.getGender_limit()) && "1".equals(ApplicationBase.getUserInfo().getGender())) {
                ToastUtil.show("仅限女士可领哦");
                return;
            }

            if (countDown > 5) {
                if (SdkStringUtils.isBlank(entity.getCall_nickname())) {
                    // Falls back to the plain form when there is no caller nickname, so the toast
                    // never starts with an empty "的" prefix.
                    ToastUtil.show(entity.getName() + "正在降落哦~");
                } else {
                    ToastUtil.show(entity.getCall_nickname() + "的" + entity.getName() + "正在降落");
                }
            } else {
                ToastUtil.show("空投即将开抢！");
            }
        } else {
            // Once the countdown reaches zero or less, including an open time that parses to 0,
            // the drop id is passed to the listener instead of a toast.
            if (airDropListener != null) {
                airDropListener.onPkError(entity.getAirdrop_id());
            }
        }
    }

}
