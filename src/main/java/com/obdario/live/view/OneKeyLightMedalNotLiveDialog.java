/*
 * Shows a dialog listing a medal's gifts, from which the user can either send every gift in one
 * step with the bottom button or send a single gift by tapping it in the grid. Callers fill in
 * ids, texts, price and the gift list through setters before the view is created, because
 * onCreateView reads them once. Whether a ContentFragment is attached decides each branch: with
 * one, gifts are posted into the room through the fragment's message and animation methods;
 * without one, a single gift goes to SendGiftIntentService and a bulk result is handed to a
 * medal-list activity. The one-step request runs through LiveOneKeyMedalAsyncTask, and its answer
 * is handled in onSuccess3.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.airdrop.view.MaxHeighGridView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.adapter.LiveOneKeyLightMedalAdapter;
import com.obdario.live.asynctask.LiveOneKeyMedalAsyncTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The dialog passes itself to LiveOneKeyMedalAsyncTask as the listener; of the four
 * ResultListener2 callbacks only onSuccess3 has a body.
 */
public class OneKeyLightMedalNotLiveDialog  extends DialogFragment implements ResultListener2 {

    /**
     * Receiver id: checked by isSendingToSelf, sent as the second task argument and used as the
     * service's userId extra. The id fields start as empty strings, not null.
     */
    private String currentUserId = "";
    private String medalOwnerId = "";
    private String roomUserId = "";
    private String medalName;
    /**
     * Last balance read from the goldcoin preference; it stays at its old value when the stored
     * string is empty, and it is read again before each single-gift send when no fragment is
     * attached.
     */
    private int goldCoin = 0;
    private String medalIconUrl;
    private String price;
    private MaxHeighGridView giftGridView;
    private TextView medalNameView;
    private ImageView medalIconView;
    private ImageView closeView;
    private TextView priceView;
    private Button sendButton;
    private TextView medalDescView;
    private DisplayImageOptions imageOptions;
    /**
     * onSuccess3 ignores any result whose requestCode differs from this value.
     */
    public static int REQUEST_SEND_GIFT = 1;
    public static String DIALOG_TAG = "OneKeyLightMedalDialog";
    private String liveId;
    private String descText ="";
    private TextView charmTextView;
    /**
     * Hidden when empty or "0", and only used when no ContentFragment is attached.
     */
    private String charmBonus = "";

    public void setCharmBonus(String charmBonus) {
        this.charmBonus = charmBonus;
    }

    public String getCharmBonus() {
        return charmBonus;
    }

    public String getMedalOwnerId() {
        return medalOwnerId;
    }

    public String getRoomUserId() {
        return roomUserId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public boolean isMedalFlag() {
        return medalFlag;
    }

    private boolean medalFlag = false;

    /**
     * Whether this is null selects the mode in onCreateView, in both click handlers and in
     * onSuccess3, so it has to be set before the dialog is shown.
     */
    private ContentFragment contentFragment;
    private FaceGifHelper faceGifHelper;
    private LiveOneKeyLightMedalAdapter giftAdapter;
    /**
     * The same list object is given to the adapter in onCreateView; setGifts only replaces this
     * field, so calling it after the view exists leaves the grid unchanged.
     */
    private List<Gift> gifts = new ArrayList<>();

    private String selfUserId = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the adDialog theme; its content comes from onCreateView.
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_onekeylightmedal, container, false);

        // The stored balance must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise; an empty value keeps the previous goldCoin.
        if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
            goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
        }
        giftGridView = (MaxHeighGridView) layout.findViewById(R.id.gift_grid_list);
        closeView = (ImageView) layout.findViewById(R.id.close);
        medalNameView = (TextView) layout.findViewById(R.id.medal_name);
        medalIconView = (ImageView) layout.findViewById(R.id.img_medal_icon);
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        charmTextView = (TextView) layout.findViewById(R.id.tv_add_charm);
        medalDescView = (TextView) layout.findViewById(R.id.medal_desc);
        // The charm line and the description are filled in only when there is no ContentFragment;
        // with one, they keep whatever the layout declares.
        if (contentFragment == null) {
            if (StringUtils2.isEmptyValue(getCharmBonus()) || "0".equals(getCharmBonus())) {
                charmTextView.setVisibility(View.GONE);
            } else {
                charmTextView.setVisibility(View.VISIBLE);
                charmTextView.setText("点亮可获得" + (getCharmBonus()) + "威望值加成");
                // The fixed prefix before the bonus is five characters long, so the span from 5 to
                // 5 plus the bonus length colours just the bonus; with a bonus of "20" it covers
                // indexes 5 to 7.
                SpannableStringBuilder style=new SpannableStringBuilder(charmTextView.getText().toString());
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")),5,5+(getCharmBonus().length()),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                charmTextView.setText(style);
            }

            medalDescView.setVisibility(View.VISIBLE);
            // With a FaceGifHelper the description goes through showFaceText; otherwise it is set
            // as plain text.
            if (faceGifHelper != null) {
                faceGifHelper.showFaceText(getDescText(), medalDescView, getDescText(), null, null, true);
            } else {
                medalDescView.setText(getDescText());
            }
        }
        priceView = (TextView) layout.findViewById(R.id.onekey_price);
        sendButton = (Button) layout.findViewById(R.id.sendout_button);
        giftAdapter = new LiveOneKeyLightMedalAdapter(getActivity());
        giftAdapter.setContentFragment(contentFragment);
        giftGridView.setAdapter(giftAdapter);
        giftAdapter.setGiftList(gifts);
        giftAdapter.notifyDataSetChanged();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        medalNameView.setText(medalName);
        priceView.setText(" "+ price);
        selfUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ImageLoader.getInstance().displayImage(medalIconUrl, medalIconView, imageOptions);
        // The label follows the same mode switch, but the click action below is the same task in
        // both modes.
        if (contentFragment == null) {
            sendButton.setText("一键点亮");
        } else {
            sendButton.setText("一键送出");
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when GiftSendManager reports that the receiver is the current user;
                // the dialog stays open.
                if (GiftSendManager.getInstance().isSendingToSelf(currentUserId)) {
                    return;
                }
                // Task arguments, in order: live id, receiver id, medal owner id. The result comes
                // back as a Map in onSuccess3.
                new LiveOneKeyMedalAsyncTask(OneKeyLightMedalNotLiveDialog.this).executeTask(new String[]{liveId, currentUserId, medalOwnerId});
            }
        });
        giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gift comes from the adapter's list, which is the gifts list set on this
                // dialog.
                final Gift gift = giftAdapter.getGiftList().get(position);
                if (contentFragment != null) {
                    // Low balance in the room: with price "100" and getGiftNum() returning 50, the
                    // fragment re-checks the balance and the dialog closes without sending.
                    if (gift == null || StringUtil.stringEmpty(gift.getPrice())
                            || Integer.parseInt(gift.getPrice()) > contentFragment.getGiftNum()) {
                        contentFragment.checkGiftBalance(contentFragment.userId);
                        dismiss();
                        return;
                    }
                    // In the room, the receiver id is the fragment's getLiveTitle() value, the
                    // same value later set as the animation's receiver id.
                    if (GiftSendManager.getInstance().isSendingToSelf(contentFragment.getLiveTitle())) {
                        dismiss();
                        return;
                    }
                    // The fragment's multi-click counters take this gift's count, and giftToRoom
                    // is set before sendGiftMessage is called; onSuccess3 repeats these steps for
                    // each returned gift.
                    contentFragment.multiClickNum = StringUtil.cInt(gift.getNum())+"";
                    contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
                    contentFragment.giftToRoom = true;
                    gift.setDesc(contentFragment.roomInfo.getNickname());
                    contentFragment.sendGiftMessage(gift);

                    // A LiveGift copy pairs the gift with the logged-in user as sender and the
                    // fragment's title id and nickname text as receiver, for
                    // broadcastGiftAnimation.
                    LiveGift mLiveGift = new LiveGift();
                    mLiveGift.setId(gift.getId());
                    mLiveGift.setPrice(gift.getPrice());
                    mLiveGift.setImage(gift.getImage());
                    mLiveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                    mLiveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                    mLiveGift.setGiftCount(String.valueOf(gift.getNum()));
                    mLiveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
                    mLiveGift.setName(gift.getName());
                    mLiveGift.setMulti(gift.getMulti());
                    mLiveGift.setAnim_type(gift.getAnim_type());
                    mLiveGift.setGiftNum(gift.getNum());
                    mLiveGift.setGiftReceiverId(contentFragment.getLiveTitle());
                    mLiveGift.setGiftReceiver(contentFragment.liveNicknameText.getText().toString());

                    contentFragment.broadcastGiftAnimation(mLiveGift);
                    // After sending, the fragment reloads the coin balance.
                    contentFragment.loadGoldCoin();
                } else {
                    // Without a fragment, the self-send check uses currentUserId and closes the
                    // dialog.
                    if (GiftSendManager.getInstance().isSendingToSelf(getCurrentUserId())) {
                        dismiss();
                        return;
                    }
                    // Re-reading the preference picks up any balance change made since the view
                    // was created.
                    if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
                        goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
                    }
                    // Example: goldCoin 30 and price "50" fail the check, so
                    // handleInsufficientCoins runs and the early return keeps the dialog open;
                    // goldCoin 80 sends the gift. gift.getPrice() must parse as an int here.
                    if (goldCoin <= 0 || goldCoin < Integer.parseInt(gift.getPrice())) {
                        handleInsufficientCoins();
                        return;
                    } else {
                        if (gift != null) {
                            // A tap sends one unit: the gift's count is overwritten with "1", and
                            // gift_number is also "1".
                            gift.setNum("1");
                            if (getActivity() != null) {
                                // The send is handed to SendGiftIntentService with the gift, the
                                // receiver id, mBlog_id 0 and count "1" as extras, and only while
                                // the fragment is attached to an activity.
                                getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
                                        .putExtra("gift", gift)
                                        .putExtra("userId", getCurrentUserId())
                                        .putExtra("mBlog_id", 0)
                                        .putExtra("gift_number", "1"));
                                // refreshMedalList is broadcast with the live id under KEY_DATA
                                // right after the service is started, without waiting for it to
                                // finish.
                                getActivity().sendBroadcast(new Intent(BroadcastActions.refreshMedalList).putExtra(
                                        "KEY_DATA", liveId
                                ));
                            }
                        }

                    }
                }
                // Every path that does not return early closes the dialog here.
                dismiss();
            }
        });
        return layout;
    }

    // Returns true when the first-charge prompt was shown instead.
    private boolean handleInsufficientCoins() {
        // Checks both medal-list activities in turn. For each live instance, a pending first
        // charge shows the bind-mobile popup and returns true at once, so the second activity is
        // skipped; otherwise that activity's own method runs and the check moves on.
        if (GetMedalListActivity.instance != null) {
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.checkBindMobilePopup(GetMedalListActivity.instance, "");
                return true;
            }
            GetMedalListActivity.instance.showInsufficientGoldDialog();
        }
        if (GetMedalListNewActivity.instance != null) {
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.checkBindMobilePopup(GetMedalListNewActivity.instance, "");
                return true;
            }
            GetMedalListNewActivity.instance.playNextGiftAnimation();
        }
        return false;
    }

    public void setMedalFlag(boolean flag) {
        this.medalFlag = flag;

    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getDescText() {
        return descText;
    }

    public void setMedalOwnerId(String medalOwnerId) {
        this.medalOwnerId = medalOwnerId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRoomUserId(String roomUserId) {
        this.roomUserId = roomUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> result) {

    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> result) {
        // errno is unboxed by a cast, so the map must hold an Integer under "errno"; "gifts" is
        // read before the errno check but used only on success.
        if (requestCode == REQUEST_SEND_GIFT) {
            int errno = (int) result.get("errno");
            List<Gift> lightMedalGifts = (List<Gift>) result.get("gifts");
            if (errno == 0) {
                if (contentFragment != null) {
                    // With a fragment, each returned gift goes through the same room-message and
                    // animation steps as a single tap, and the balance then reloads once after the
                    // loop.
                    for (Gift gift : lightMedalGifts) {
                        contentFragment.multiClickNum = StringUtil.cInt(gift.getNum())+"";
                        contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
                        contentFragment.giftToRoom = true;
                        gift.setDesc(contentFragment.roomInfo.getNickname());
                        contentFragment.sendGiftMessage(gift);

                        LiveGift mLiveGift = new LiveGift();
                        mLiveGift.setId(gift.getId());
                        mLiveGift.setPrice(gift.getPrice());
                        mLiveGift.setImage(gift.getImage());
                        mLiveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                        mLiveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                        mLiveGift.setGiftCount(String.valueOf(gift.getNum()));
                        mLiveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
                        mLiveGift.setName(gift.getName());
                        mLiveGift.setMulti(gift.getMulti());
                        mLiveGift.setAnim_type(gift.getAnim_type());
                        mLiveGift.setGiftNum(gift.getNum());
                        mLiveGift.setGiftReceiverId(contentFragment.getLiveTitle());
                        mLiveGift.setGiftReceiver(contentFragment.liveNicknameText.getText().toString());

                        contentFragment.broadcastGiftAnimation(mLiveGift);
                    }
                    if (contentFragment != null) {
                        contentFragment.loadGoldCoin();
                    }
                }else {
                    // Without a fragment, the returned gifts and the receiver id go to whichever
                    // medal-list activity exists, or to both if both do.
                    if (GetMedalListActivity.instance != null) {
                        GetMedalListActivity.instance.showLightConfirmDialog(lightMedalGifts, currentUserId);
                    }
                    if (GetMedalListNewActivity.instance != null) {
                        GetMedalListNewActivity.instance.showConfirmDialog(lightMedalGifts, currentUserId);
                    }
                }
                // A result with errno 0 always closes the dialog.
                dismiss();

            } else if (errno == 619) {
                // Error 619 shares the low-balance handling: the fragment re-checks its balance,
                // or handleInsufficientCoins runs, and a true result from it returns early and
                // leaves the dialog open.
                if (contentFragment != null) {
                    contentFragment.checkGiftBalance(contentFragment.userId);
                } else if(handleInsufficientCoins()) {
                    return;
                }

                dismiss();

            } else {
                // Any other errno only shows a toast, and the dialog stays open.
                Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> result) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> result) {

    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
