package com.obdario.live.streaming.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.JsonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveUserRewardFragment;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.AnimatorHelper;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.broadcast2.BroadcastSender;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.Date;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {
    public static            int                      openFragmentCount          = 0;
    public  LivePkView     pkView;
    private TimerTask      countdownTask;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    public  LiveRoomInfo roomInfo;
    private String       roomName               = "";
    private String  liveType2                   = "";
    public  boolean giftToRoom;
    private Gift    selectedGift           = null;
    public  String  multiClickNum          = "1";
    public  int     totalMultiGiftNum      = 0;
    private String  giftNumber             = "0";
    Micinguser micingUser;
    private TextView            onlineCountText;
    private LiveAsViewContainer adLeft2Container;
    private LiveAsViewContainer adLeft3Container;
    private LiveAsViewContainer adLeft23Container;

    private String roomId;
    private String anchorUserId             = "";
    private String anchorId;
    protected String currentUserId = "";
    private String   liveStatus             = "liveing";
    private View     rootView               = null;
    private FragmentManager fragmentManager;

    private RelativeLayout        contentLayout;
    private FrameLayout           overlayLayout;
    private FrameLayout           containerLayout;
    private FrameLayout           noticeRewardContainer;
    private ImageView             iconImage;
    private int                   confirmMode;
    private LivePkAnimationView   pkAnimationView;
    private CastleGiftFrameLayout castleGiftLayout;
    private LiveAsViewContainer   adRight4Container;
    private LiveAsViewContainer   adTop4Container;
    private int                   adRight4Visibility     = View.GONE;
    private LiveAsViewContainer   adRight5Container;
    private LiveAsViewContainer   adTop5Container;
    private int                   adRight5Visibility     = View.GONE;
    private ImageView             adLeftImage;
    private ImageView             adBottomImage;
    private ImageView             pkIcon;
    private RedShowCountDownView  countDownView;

    private void sendAirDropInvite(AirDropEntity airDropEntity) {
        UserExt userExt = new UserExt();
        userExt.setType("7");
        userExt.setAirDrop(airDropEntity);
        // Type "7" in the extension and message type 7 go together for the air-drop invite.
        sendMessageWithExt("我召唤了" + airDropEntity.getName() + "，升级版本可参与抢空投礼物哦~", 7, userExt);
    }

    public void showPkPush(PkPushBean pkPushBean) {
        // pkView is dereferenced without a check, so it must exist before a push arrives. The icon
        // is switched to its on state afterwards.
        pkView.setPushDataValue(pkPushBean);
        updatePkView(pkPushBean);
        if (pkIcon != null) {
            pkIcon.setImageResource(R.drawable.live_tool_pk_icon_on);
        }
    }

    private void showRewardFragment(String reward, String money) {
        // Any reward notice already shown is closed first, so only one reward fragment occupies
        // the container.
        if (isRewardNoticeVisible()) {
            closeNoticeRewardFragment();
        }
        FragmentTransaction fm = fragmentManager.beginTransaction();
        Fragment fragment = new LiveUserRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward", reward);
        bundle.putString("money", money);
        fragment.setArguments(bundle);
        // The fragment is added with a back-stack entry under the same tag, so back navigation
        // removes it.
        fm.add(R.id.fl_live_notice_reward, fragment, "fl_live_notice_reward").addToBackStack("fl_live_notice_reward");
        // commitAllowingStateLoss lets this run after state is saved. The transaction may then be
        // lost on restore.
        fm.commitAllowingStateLoss();
        noticeRewardContainer.setVisibility(View.VISIBLE);
        // Controls are hidden while the reward notice is showing.
        setControlsVisible(false);
        // openFragmentCount is static and shared by all instances. Each open adds one here.
        openFragmentCount++;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public void showPkView(boolean freeTicket) {
        try {
            if (pkView != null) {
                pkView.setVisibility(View.VISIBLE);
                // The countdown starts before the layout is adjusted and layer 1 is shown. Any
                // exception from these steps is printed and otherwise ignored.
                pkView.startStartCountdown();
                adjustPkLayout();
                setLayersVisible(1, true);
                // The PK animation plays only for a free ticket and only if its view exists.
                if (freeTicket) {
                    if (pkAnimationView != null) {
                        pkAnimationView.startPkAnimation();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(String data) {
        // Empty or null data is ignored, and anything else is treated as a URL to handle.
        if (!TextUtils.isEmpty(data)) {
            handleUrl(data);
        }
    }

    private void showAdLive(AdLiveEntity adLive, int is_ad) {
        // 50dp and 38dp are converted with the device density, for example 100px and 76px at 2x.
        // They are the side lengths of the square side and top ad slots.
        int halfWidth = DeviceInfoUtils.dpToPxWithDpi(getActivity(), 50.0F);
        int halfWidth2 = DeviceInfoUtils.dpToPxWithDpi(getActivity(), 38.0F);
        if (is_ad == 0 && adLive != null) {
            if (adLeftImage == null) {
                adLeftImage = rootView.findViewById(R.id.iv_ad_live_left1);
            }
            if (adLeftImage != null) {
                if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                    adLeftImage.setOnClickListener(this);
                    adLeftImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(adLive.act_img, adLeftImage, giftImageOptions);
                } else {
                    adLeftImage.setVisibility(View.GONE);
                }
            }
        }

        // Branch 23 and branches 2/3 are exclusive. When is_ad is 0, the 23 slot is filled and the
        // 2 and 3 slots are skipped.
        if (is_ad == 0 || is_ad == 23 || is_ad == 2 || is_ad == 3) {
            if (is_ad == 0 || is_ad == 23) {
                if (adLive != null) {
                    // Each slot overwrites position on the same shared entity. When is_ad is 0,
                    // one object is bound to several slots in turn and ends with the last position
                    // written.
                    adLive.position = "23";
                    if (adLeft23Container == null) {
                        adLeft23Container = rootView.findViewById(R.id.ll_live_ad_left23);
                    }
                    if (adLeft23Container != null) {
                        // act_img is rewritten in place by buildThumbUrl on every slot. When is_ad
                        // is 0, later slots rebuild from an already rewritten value.
                        adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                        if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so this slot sizes to its
                            // content. The fixed slots use the 50dp size.
                            adLeft23Container.setAdSize(-2, -2);
                            adLeft23Container.setVisibility(View.VISIBLE);
                            adLeft23Container.setListener(messageListener, 208, adLive);
                            adLeft23Container.bind(adLive);
                        } else {
                            adLeft23Container.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (is_ad == 0 || is_ad == 2) {
                    if (adLeft2Container == null) {
                        adLeft2Container = rootView.findViewById(R.id.ll_live_ad_left2);
                    }
                    if (adLive != null) {
                        adLive.position = "2";
                        if (adLeft2Container != null) {
                            adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                            if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                                adLeft2Container.setAdSize(halfWidth, halfWidth);
                                adLeft2Container.setVisibility(View.VISIBLE);
                                adLeft2Container.setListener(messageListener, 206, adLive);
                                adLeft2Container.bind(adLive);
                            } else {
                                // An empty image leaves this slot INVISIBLE, keeping its space,
                                // while the other slots use GONE.
                                adLeft2Container.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

                if (is_ad == 0 || is_ad == 3) {
                    if (adLive != null) {
                        adLive.position = "3";
                        if (adLeft3Container == null) {
                            adLeft3Container = rootView.findViewById(R.id.ll_live_ad_left3);
                        }
                        if (adLeft3Container != null) {
                            adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                            if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                                adLeft3Container.setAdSize(halfWidth, halfWidth);
                                adLeft3Container.setVisibility(View.VISIBLE);
                                adLeft3Container.setListener(messageListener, 207, adLive);
                                adLeft3Container.bind(adLive);
                            } else {
                                adLeft3Container.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        if (is_ad == 0 || is_ad == 4) {
            if (adLive != null) {
                adLive.position = "4";
                if (adRight4Container == null) {
                    adRight4Container = rootView.findViewById(R.id.ll_live_ad_right4);
                }
                if (adTop4Container == null) {
                    adTop4Container = rootView.findViewById(R.id.ll_live_ad_top4);
                }
                if (adRight4Container != null) {
                    adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                    if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                        adRight4Container.setAdSize(halfWidth, halfWidth);
                        adRight4Container.setVisibility(View.VISIBLE);
                        adRight4Container.setListener(messageListener, 209, adLive);
                        adRight4Container.bind(adLive);
                        // The right-slot visibility is tracked in a field next to the view. Top4
                        // is shown and hidden together with right4 but is not tracked.
                        adRight4Visibility = View.VISIBLE;

                        adTop4Container.setAdSize(halfWidth2, halfWidth2);
                        adTop4Container.setVisibility(View.VISIBLE);
                        adTop4Container.setListener(messageListener, 209, adLive);
                        adTop4Container.bind(adLive);
                    } else {
                        adRight4Container.setVisibility(View.GONE);
                        adRight4Visibility = View.GONE;
                        adTop4Container.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (is_ad == 0 || is_ad == 5) {
            if (adLive != null) {
                adLive.position = "5";
                if (adRight5Container == null) {
                    adRight5Container = rootView.findViewById(R.id.ll_live_ad_right5);
                }
                if (adTop5Container == null) {
                    adTop5Container = rootView.findViewById(R.id.ll_live_ad_top5);
                }
                if (adRight5Container != null) {
                    adLive.act_img = buildThumbUrl(adLive.act_img, adLive.act_url);
                    if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                        adRight5Container.setAdSize(halfWidth, halfWidth);
                        adRight5Container.setVisibility(View.VISIBLE);
                        adRight5Container.setListener(messageListener, 210, adLive);
                        adRight5Container.bind(adLive);
                        adRight5Visibility = View.VISIBLE;

                        adTop5Container.setAdSize(halfWidth2, halfWidth2);
                        adTop5Container.setVisibility(View.VISIBLE);
                        adTop5Container.setListener(messageListener, 210, adLive);
                        adTop5Container.bind(adLive);
                    } else {
                        adRight5Container.setVisibility(View.GONE);
                        adRight5Visibility = View.GONE;
                        adTop5Container.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (is_ad == 0 || is_ad == 6) {
            // The bottom image is never looked up here, so it stays untouched until something else
            // assigns it. Its image URL is used as given, without buildThumbUrl.
            if (adLive != null && adBottomImage != null) {
                if (StringUtils2.isNotEmptyValue(adLive.act_img)) {
                    adBottomImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(adLive.act_img, adBottomImage, giftImageOptions);
                } else {
                    adBottomImage.setVisibility(View.GONE);
                }
            }
        }

        // Visibilities are saved after every slot update. During a PK the layer-1 views are then
        // forced visible again over whatever the ad pass changed.
        saveViewVisibilities();
        if ("pking".equals(liveStatus)) {
            setLayersVisible(1, true);
        }
    }

    private void onAdClick(AdLiveEntity item) {
        // A null item is ignored. The item's act_url is handled the same way as clicked URLs.
        if (item != null) {
            handleUrl(item.act_url);
        }
    }

    private int getSelectionStart(EditText contentEdit) {
        return contentEdit.getSelectionStart();
    }

    private void sendGift(int giftCount, Gift gift) {
        LiveGift liveGift;
        if (gift != null && !StringUtils2.isEmptyValue(anchorUserId)) {
            // Only a zero count on a gift whose multi flag is "1" records it as the selected gift.
            // The press progress is set to 100 only while the gift panel is not visible.
            if (giftCount == 0 && gift != null && StringUtils2.isNotEmptyValue(gift.getMulti()) && "1".equals(gift.getMulti())) {
                selectedGift = gift;
                if (!GiftFragment.isVisibleNow) {
                    updateGiftPressProgress(100);
                }
            }

            Logger2.log("ContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

            liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            // The gift count comes from totalMultiGiftNum, not from giftCount. giftNum carries the
            // per-click multiClickNum, so one click of "10" at a running total of 30 sends count
            // "30" and num "10".
            liveGift.setGiftCount("" + totalMultiGiftNum);
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum(this.multiClickNum);
            // When giftToRoom is false the receiver comes from micingUser, so a mic user must be
            // set before a non-room gift is sent. The same choice is repeated for the message text
            // and for the forward target.
            liveGift.setGiftReceiverId(giftToRoom ? anchorUserId : micingUser.getUserid());
            liveGift.setGiftReceiver(giftToRoom ? (roomInfo != null && !StringUtils2.isEmptyValue(roomInfo.getNickname()) ? roomInfo.getNickname() : "") : micingUser.getNickname());
            // The receiver name is stored in the gift's desc. sendGiftMessage later copies it to
            // the broadcast message as the gift receiver, so this must run before sendGiftMessage.
            gift.setDesc(giftToRoom ? (roomInfo != null && !StringUtils2.isEmptyValue(roomInfo.getNickname()) ? roomInfo.getNickname() : "") : micingUser.getNickname());
            sendGiftMessage(gift);
            broadcastGiftAnimation(liveGift);
        }
    }

    private void shakeView(TextView view) {
        if (view != null) {
            AnimatorHelper.scaleBounceAnimator(view, 1.8F).start();
        }
    }

    public void sendGiftMessage(Gift gift) {
        try {
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

            if (StringUtils2.isNotEmptyValue(anchorUserId)) {
                // The anchor id "8000" is excluded from sending, as is an empty anchor id.
                if (!anchorUserId.equals("8000")) {
                    ChatMessage msg = new ChatMessage();
                    String giftString = JsonUtils.toJson(gift);

                    JSONObject data = new JSONObject();
                    JSONObject json1 = new JSONObject(giftString);
                    data.put("gift", json1);

                    String roomUserId = giftToRoom ? this.anchorUserId : this.micingUser.getUserid();
                    // The receiver id is spliced into literal JSON array text, so a numeric id
                    // yields a one-element array of numbers; a non-numeric id makes JSONArray
                    // throw JSONException, which the catch below swallows and the gift message is
                    // not sent.
                    JSONArray giftSendArray = new JSONArray("[" + roomUserId + "]");

                    data.put("Forward", giftSendArray);
                    // parseLongOrZero turns a non-numeric multiClickNum into 0 instead of failing
                    // the send.
                    data.put("giftNum", StringUtils2.parseLongOrZero(multiClickNum));
                    data.put("Type", "");
                    msg.setBody(data.toString());
                    msg.setCreateTime(new Date().getTime());
                    // The id is the user id followed by the current millis, so two sends by the
                    // same user in the same millisecond produce equal ids.
                    msg.setMsgID(userid + System.currentTimeMillis());
                    msg.setState(2);
                    msg.setCommType(6);
                    msg.setFromUserid(userid);
                    msg.setToUserid(roomId);
                    msg.setMsgSendType("send");
                    msg.setShowName(ApplicationBase.getUserInfo().getNickname());
                    msg.setLocalFileName("played");
                    // The file-length field is reused to carry the running multi-gift total.
                    msg.setFileLength(totalMultiGiftNum);
                    // Without a room id nothing is forwarded or broadcast, and only a failure
                    // toast is shown.
                    if (!StringUtils2.isEmptyValue(roomId)) {
                        PropertysBean propertysBean = buildPropertysBean();

                        ChatMessage giftForwardMsg = ChatMessageManager.buildGiftForwardMsg(msg, roomName, liveType2, null, null, null, propertysBean);
                        // The local broadcast goes out only after the forward call. It gets the
                        // receiver name set afterwards, so the forwarded message does not carry
                        // that field.
                        ChatMessageManager.sendMessageByType("gift", giftForwardMsg, anchorId + "");
                        msg.setGiftReceiver(gift.getDesc());
                        BroadcastSender.sendChatMessageBroadcast(msg);
                    } else {
                        ToastUtil.getInstance().showBottomToast(getActivity(), "送礼失败");
                    }
                }
            }
        } catch (NumberFormatException e) {
        } catch (JSONException e) {
        }

    }

    private void showTipsDialog(int type, String title, String switchText, String okText, String cancelText) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle(title);
        dialog.setSwitchText(switchText);
        dialog.setCancelText(cancelText);
        dialog.setOkText(okText);
        dialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {

            @Override
            public void onConfirm(String content) {
                // Only type 0 acts on confirm. It sets confirm mode 2 and requests room info with
                // "1". Cancel does nothing.
                if (type == 0) {
                    confirmMode = 2;
                    requestRoomInfo(roomId, "1");
                }
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog is shown through the activity's fragment manager, so it needs an attached
        // activity.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

}
