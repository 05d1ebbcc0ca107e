package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.util.StringHelper;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.asynctask.GetRoomUsersTask;
import com.obdario.live.asynctask.MedalGiftListTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.live.callback.LivePkAirdropPresenter;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2,
        ViewCountDownTimer.TickListener, AscTaskCallback,
        RedShowCountDownView.CountDownListener, LivePkAirdropPresenter.GiftStateListener {

    private RelativeLayout rootLayout;
    private FrameLayout bottomGiftContainer;
    private boolean giftSending2;
    public String multiClickNum = "1";
    private Gift selectedGift = null;

    private List<ChatMessage> chatMessages = new ArrayList<>();
    private ImageView giftImage;
    private FrameLayout giftContainer2;
    private FrameLayout giftFrame;
    private TextView giftCountText;
    private GradientRelativelayout gradientLayout;
    private LiveMessageAdapter messageAdapter;
    private ImageView closeButton;
    private RelativeLayout bottomPanel;
    private FragmentManager fragmentManager;
    private FrameLayout bannerLayout;
    private TextView onlineCountText;
    private AirDropCountdownThread airDropManager;
    public boolean giftToRoom;
    private TextView balanceTextView;
    private boolean isInRoom = false;
    private FrameLayout bottomGiftContainer2;
    private RedShowCountDownView countDownView;
    private FrameLayout adFrame;
    private ImageView adImageView;
    private RelativeLayout bannerRelativeLayout;
    private ImageView arrowImage;
    private ImageView shareImage;
    private FrameLayout applyMicContainer;
    private TextView countTextView2;
    private CircleTextProgressbar countdownProgress;
    private CastleGiftFrameLayout castleGiftLayout;
    private FrameLayout adFrame2;
    private ImageView giftActivityIcon;
    private GiftLongPressView giftLongPressView;
    private ImageView adBottomImage;
    private AirDropSuspendView airDropSuspendView;
    private TextView bigFontHintView;

    private LiveRedPacket currentRedPacket = null;
    private boolean isChatEnabled = false;
    private int currentTab;

    private void removeAirDrop(String id) {
        int position = -1;
        for (int i = 0; i < airDropList.size(); i++) {
            if (airDropList.get(i).getAirdrop_id().equals(id)) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < airDropList.size()) {
            airDropList.remove(position);
        }

        airDropManager.setEntities(airDropList);
        airDropSuspendView.setNum(airDropList.size());

        if (position != -1 && airDropList.size() > 0 && "1".equals(airDropList.get(0).getStatus())) {
            airDropSuspendView.playStateAnimation(2);
        }
    }

    private ImageView borderImage;
    public boolean isShowing = false;
    private String liveType2 = "";
    Micinguser micingUser;
    private String liveDataKey;
    private String anchorUserId = "";
    protected String currentUserId = "";
    private DisplayImageOptions avatarImageOptions = null;
    private DisplayImageOptions giftImageOptions = null;

    private void updateGiftPressProgress(int progress) {
        PreferenceStore.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        if (null != selectedGift && StringUtils2.isNotEmptyValue(selectedGift.getMulti()) && "1".equals(selectedGift.getMulti())) {
            if (countdownProgress != null) {
                if (progress == 100) {
                    countdownProgress.stop();
                } else {
                    countdownProgress.setProgress(progress * 100 / (GiftFragmentFactory.getInstance().getComboDuration("live") / 100));
                    countdownProgress.start();
                }
            }
            if (giftLongPressView != null) {
                giftLongPressView.setVisibility(View.VISIBLE);
            }
            if (giftImage != null) {
                ImageLoader.getInstance().displayImage(selectedGift.getImage(), giftImage, giftImageOptions);
            }
            if (giftCountText != null) {
                giftCountText.setText("" + multiClickNum);
            }
        }

    }


    private void sendGift(boolean silent2) {
        if (null == selectedGift) {
            return;
        }

        if (!NetworkUtils.isAvailable(true)) {
            ToastUtil.getInstance().showBottomToast(getActivity(), "");
            return;
        }

        if (giftSending2) {
            if (silent2) {
                return;
            }
            ToastHelper.show("操作频繁，请稍后再试");
            return;
        }
        giftSending2 = true;


        String objectId = giftToRoom ? anchorUserId : micingUser.getUserid();
        GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {

            @Override
            public void doAfterAscTaskSuccess(GiftResult giftResult) {
                giftSending2 = false;

                if (giftResult.data != null) {
                    giftResult.data.setBlind_box_image("");
                    onGiftSent(giftResult.data);
                }

            }

            @Override
            public void doAfterAscTaskError(ApiError errorEntity) {
                giftSending2 = false;
                if (errorEntity != null) {
                    try {
                        String message = ErrorMapper.getErrorMessage(getContext(), String.valueOf(errorEntity.getCode()), errorEntity.getMessage(), true);
                        if (StringHelper.isNotEmpty(message)) {
                            ToastHelper.show(message);
                        }
                    } catch (Exception e) {
                        BuglyHelper.reportMessage("" + e.toString());
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).setToUserId(objectId).setSource("live").build().runTask(new String[0]);
    }
    private String liveStatus = "liveing";

    private LiveRoomInfo.ConsumeTipsBean consumeTips;

    public String getLiveStatus() {
        return this.liveStatus;
    }

    public LiveRoomInfo.ConsumeTipsBean getConsumeTips() {
        return this.consumeTips;
    }

    /**
     * 处理发给本房间的礼物消息
     * @param mChatMessage
     */
    private void handleGiftMessage(ChatMessage mChatMessage) {
        if (mChatMessage == null) {
            return;
        }
        String roomId2 = mChatMessage.getToUserid();
        if (StringUtils2.isEmptyValue(roomId2) || !roomId.equals(roomId2)) {
            return;
        }
        if (mChatMessage.getCommType() != 6) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mChatMessage.getBody());
            Gift gift = GiftJsonParser.parseGift(jsonObject.getJSONObject("gift").toString());
            if (gift == null) {
                return;
            }
            String giftNum = "";
            if (jsonObject.has("giftNum")) {
                giftNum = jsonObject.getString("giftNum");
            }
            if (jsonObject.has("Forward")) {
                // 源送礼人ID
                String ForwardStr = jsonObject.getJSONArray("Forward").toString();
                JSONArray jsonArray = new JSONArray(ForwardStr);
                String userId = "";
                if (jsonArray.length() > 0) {
                    userId = jsonArray.getString(0);
                }
                pkView.addGiftScore(userId, StringUtils2.isEmptyValue(giftNum) ? 1 : Integer.parseInt(giftNum), gift);
            }
            addChatMessage(mChatMessage);
            // 显示消息
            chatMessages.add(mChatMessage);
            startRefreshTimer();
        } catch (JSONException e) {
            //无需处理
        }
    }

    public LivePkView pkView;

    private void updateRedPacketView(int what) {
        if (0 == what && currentRedPacket != null) {
            bannerRelativeLayout.setVisibility(View.VISIBLE);
            countTextView2.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), arrowImage, avatarImageOptions);
        } else {
            if (null != bannerRelativeLayout) {
                bannerRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭红包页面
     * @return 红包页面正在显示并已关闭时为 true
     */
    private boolean dismissRedPacketDialog(boolean openNext) {
        if (fragmentManager.findFragmentByTag("LiveRedPacketFragment") != null &&
                fragmentManager.findFragmentByTag("LiveRedPacketFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveRedPacketFragment");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            updateRedPacketView(1);
            isChatEnabled = false;
            showCloseButton(true);
            if (openNext) {
                showRedPacket(true);
            }
            return true;
        }
        return false;
    }
    private String anchorUserId2 = "";

    public void setGiftIcon(String iconUrl, String iconBgUrl) {
        if (adImageView == null) {
            return;
        } else if (StringHelper.isBlank(iconUrl) && StringHelper.isBlank(iconBgUrl)) {
            adImageView.setImageResource(R.drawable.ms_live_gifts_selector);
            return;
        }
        CommonUtils.loadBadgeImage(adImageView, iconBgUrl, iconUrl,
                DeviceInfoUtils.dpToPx(ApplicationBase.instance, 35.0F), R.drawable.ms_live_gifts_selector);
    }
    private RelativeLayout bottomLayout;
    public String anchorType = "1";

    /**
     * 显示跑马灯
     *
     * @param strMsg
     */
    public void showMarqueeText(String strMsg) {
        if (getActivity() == null) {
            return;
        }
        MarqueeTextView myView = new MarqueeTextView(getActivity());
        myView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        myView.setSingleLine(true);
        myView.setMarqueeRepeatLimit(3);
        myView.setTextColor(getActivity().getResources().getColor(R.color.white));
        myView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        myView.setBackgroundColor(Color.parseColor(""));
        myView.setText(strMsg);
        myView.setGravity(Gravity.CENTER);

        bannerLayout.removeAllViews();
        bannerLayout.addView(myView);

        myView.postDelayed(new Runnable() {
            @Override
            public void run() {
                myView.setVisibility(View.GONE);

            }
        }, 10000L);

    }
    private String roomId;

    public void setSecretMode(boolean secretMode) {
        isInRoom = secretMode;
    }

    /**
     * 更新 礼物 状态提示底图
     */
    public void setGiftBanner(String url) {
        if (null != giftActivityIcon) {
            if (StringHelper.isBlank(url)) {
                giftActivityIcon.setVisibility(View.GONE);
            } else {
                giftActivityIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(giftActivityIcon.getContext(), (Object) url, giftActivityIcon, 0);
            }
        }
    }

    public void setRedPacketOpened(boolean redPacketOpened) {
        this.isChatEnabled = redPacketOpened;
    }

    public void hideGiftLayer() {
        LiveFragmentTransactions.removeBeautyConfig(fragmentManager, this);
        giftContainer2.setVisibility(View.GONE);
        openFragmentCount--;
    }

    public void applyBigFontStyle() {
        PrefsStore.putBoolean("useBigFontInLive" + currentUserId, false);
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        relParam.width = CommonUtils.getRealScreenWidth() * 3 / 4;
        relParam.height = DeviceInfoUtils.dpToPx(getActivity(), 140.0F);
        relParam.rightMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 80.0F);
        gradientLayout.setLayoutParams(relParam);

        messageAdapter.notifyDataSetChanged();

        balanceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bigFontHintView.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.VISIBLE);
    }
    private DisplayImageOptions verticalGiftOptions = null;

    public void closeGiftSendLayer() {
        Logger2.log("ContentFragment", "", "关闭礼物发送层 closeGiftSendLayout :");
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (null == fragment) {
            return;
        }
        if (fragment instanceof GiftFragment) {
            GiftFragment giftFragment = (GiftFragment) fragment;
            giftFragment.broadcastCloseMultiSend();
        } else if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment giftFragment = (GiftCommonFragment) fragment;
        }
        try {
            LiveFragmentTransactions.removeGiftFragment(fragmentManager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        openFragmentCount--;
    }
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();

    public void refreshGiftLayers() {
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        LiveFragmentTransactions.removeConsumptionRule(fragmentManager, this);
    }

    public void loadGiftList() {
        new GetRoomUsersTask(this, 101).runTask(new String[]{roomId, "0", "20", "0"});
    }

    public void showMedalErrorDialog(String medalName, String medalIcon) {
        OneKeyLightMedalErrorDialog oneKeyLightMedalErrorDialog = new OneKeyLightMedalErrorDialog();
        oneKeyLightMedalErrorDialog.setMedalIconUrl(medalIcon);
        oneKeyLightMedalErrorDialog.setMedalName(medalName);
        oneKeyLightMedalErrorDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }

    public void requestRoomInfo(String userId) {
        new MedalGiftListTask(getActivity(), this).runTask(new String[]{userId, getLiveTitle(), roomId});
    }

    private void requestLiveDataIfNotEmpty(String value) {
        if (!StringUtils2.isEmptyValue(value)) {
            requestLiveData(liveDataKey, value);
        }
    }

    /**
     * 结束直播间
     */
    private void finishLiveRoom(boolean isCloseSave) {
        if (isCloseSave) {

        }else if(null!=liveType2&&"10".equals(liveType2)) {

            if(getActivity() instanceof CapStreamingPKActivity) {
                ((CapStreamingPKActivity)getActivity()).isEndingLive = true;
                ((CapStreamingPKActivity) getActivity()).cleanupStreamSession();
            }
            Intent intent;
            intent = new Intent(getActivity(), LiveEndingActivity.class);
            intent.putExtra("live_type", isPrivateCapStreaming() == true ? "private":"");
            intent.putExtra("roomid", roomId);
            startActivity(intent);
        }

        if(getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity)getActivity()).setServicePkActive(false);
            ((CapStreamingActivity) getActivity()).leaveRoom();
        }else if(getActivity() instanceof LiveAnchorActivity){
            ((LiveAnchorActivity) getActivity()).notifyLiveEnd();
        }
        if(getActivity()!=null) {
            getActivity().finish();
        }
    }

    public void showMedalDialog(){
        LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
        if (getActivity() != null&&!getActivity().isFinishing()&&!getActivity().isDestroyed()) {
            if (!(ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style()))) {
                // 原先的样式
                MyMedalDialog myMedalDialog = new MyMedalDialog();
                myMedalDialog.setRoomId(roomId);
                myMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalDialog");
            } else {
                // 新样式
                MyMedalNewDialog newDialog = new MyMedalNewDialog();
                newDialog.setAnchorId(roomId);
                newDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalNewDialog");
            }
        }
    }

    public static int openFragmentCount;

    private void showLiveAdDialog(String url) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        LiveAdFragmentDialog payDialogFragment = new LiveAdFragmentDialog();
        payDialogFragment.setUrl(url);
        FragmentTransaction transaction = fm.beginTransaction();
        payDialogFragment.show(transaction, "LiveAdFragmentDialog");
    }

    private void showCustomDialog(String dialogMessage) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(getActivity());
        dialog.setMessageText(dialogMessage);
        dialog.setTitle("");
        dialog.setButtonTexts("", "", "");
        dialog.setDialogType(DialogEnum.DialogType.ok);
        dialog.show();
    }
}
