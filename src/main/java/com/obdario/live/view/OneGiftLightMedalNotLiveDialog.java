/*
 * Shows a dialog where the user picks how many of one gift to send toward a medal, then spends
 * gold and sends that gift either into a live room or to a single user. Callers fill in the gift,
 * prices, medal details, target and an optional ContentFragment through setters before the dialog
 * is shown, because onCreateView reads them once. With a ContentFragment, gold is deducted and
 * saved locally and the fragment sends and animates the gift. Without one, SendGiftIntentService
 * is started and a medal-list refresh is broadcast. Otherwise a gold shortfall is passed to
 * whichever medal list activity is open.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;
import java.util.Map;

/**
 * Implements ResultListener2 so results for OneKeyLightMedalDialog.GIFT_REQUEST_CODE reach
 * onSuccess3; the other callbacks do nothing.
 */
public class OneGiftLightMedalNotLiveDialog extends DialogFragment implements ResultListener2 {
    public static String dialogTag = "OneGiftLightMedalDialog";

    private Gift gift;
    /**
     * Starts empty, so getDesc returns an empty string rather than null until setDesc is called.
     */
    private String desc = "";
    private String medalIconUrl;
    private String medalName;
    private DisplayImageOptions imageOptions;

    private ImageView giftIcon;
    private TextView medalNameView;
    private ImageView closeButton;
    private RelativeLayout allBox;
    private ImageView medalIcon;
    private TextView singlePrice;
    private TextView onekeyPrice;
    private EditText numberEdit;
    private ImageView addButton;
    private ImageView reduceButton;
    private Button sendButton;
    /**
     * Cached balance parsed from the "goldcoin" preference; it stays 0 when that preference is
     * empty, and then every send fails the balance check.
     */
    private int goldCoin = 0;
    /**
     * Total shown in onekeyPrice when the view opens; the TextWatcher replaces it as soon as the
     * count text changes.
     */
    private String price;
    private String userId = "";
    private String targetUserId = "";
    /**
     * Sent as the KEY_DATA extra of the refreshMedalList broadcast after a non-live send.
     */
    private String broadcastData;
    private String roomId = "";

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * Optional; when set and no ContentFragment is present, the description is rendered through
     * loadAndDisplayGif instead of plain setText.
     */
    private FaceGifHelper faceGifHelper;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_onegiftlightmedalnotlive, container, false);
        // Without a gift the dialog dismisses itself and returns the bare view, since every
        // listener below reads gift.
        if (gift == null) {
            dismiss();
            return view;
        }
        if(!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
            goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
        }
        numberEdit = (EditText) view.findViewById(R.id.number_et);
        // Recomputes the total as count times unit price on every edit, for example count 3 and
        // price "10" show " 30"; setText from the add and reduce buttons also fires it.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onekeyPrice.setText(" " + StringUtils2.parseInt(numberEdit.getText().toString().trim()) * StringUtils2.parseInt(gift.getPrice()));
            }
        });
        closeButton = (ImageView) view.findViewById(R.id.close);
        giftIcon = (ImageView) view.findViewById(R.id.gift_ico);
        medalNameView = (TextView) view.findViewById(R.id.medal_name);
        allBox = (RelativeLayout) view.findViewById(R.id.allbox);
        medalIcon = (ImageView) view.findViewById(R.id.img_medal_icon);
        singlePrice = (TextView) view.findViewById(R.id.single_price);
        onekeyPrice = (TextView) view.findViewById(R.id.onekey_price);
        addButton = (ImageView) view.findViewById(R.id.addbutton);
        medalDesc = (TextView) view.findViewById(R.id.medal_desc);

        // Tapping the background box hides the soft keyboard opened for the count field.
        allBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ApplicationBase.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);//强制隐藏键盘
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments only while the new count stays at or below gift.getNum(), so that
                // value is the upper bound: at 5 of 5 a tap does nothing.
                if(StringUtils2.parseInt(numberEdit.getText().toString().trim()) + 1 <= StringUtils2.parseInt(gift.getNum())){
                    numberEdit.setText((StringUtils2.parseInt(numberEdit.getText().toString().trim()) + 1) + "");
                }
            }
        });

        reduceButton = (ImageView) view.findViewById(R.id.reducebutton);
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements only while the result stays above zero, so the buttons never go below
                // 1; the total is also set here even though setText already triggered the watcher.
                if(StringUtils2.parseInt(numberEdit.getText().toString().trim()) - 1 > 0){
                    numberEdit.setText((StringUtils2.parseInt(numberEdit.getText().toString().trim()) - 1) + "");
                    onekeyPrice.setText(" " + StringUtils2.parseInt(numberEdit.getText().toString().trim()) * StringUtils2.parseInt(gift.getPrice()));
                }
            }
        });

        sendButton = (Button) view.findViewById(R.id.sendout_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        medalNameView.setText(medalName);
        // The starting total comes from the price field passed in by the caller, not from count
        // times unit price.
        onekeyPrice.setText(" " + price);
        singlePrice.setText(" " + gift.getPrice());
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ImageLoader.getInstance().displayImage(medalIconUrl, medalIcon, imageOptions);
        ImageLoader.getInstance().displayImage(gift.getImage(), giftIcon, imageOptions);
        // The count starts at gift.getNum(), the same value the add button and the send check
        // treat as the maximum.
        numberEdit.setText(gift.getNum());
        // Phone input type gives a numeric keypad for the count.
        numberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        try {
            if (numberEdit.getText().length() >= 0) {
                // Places the caret after the prefilled count so typing appends to it.
                numberEdit.setSelection(numberEdit.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        numberEdit.requestFocus();
        // The medal description is made visible only outside a live room; with a ContentFragment
        // it keeps its layout default.
        if (contentFragment == null) {
            medalDesc.setVisibility(View.VISIBLE);
            if (faceGifHelper != null) {
                faceGifHelper.loadAndDisplayGif(getDesc(), medalDesc, getDesc(), null, null, true);
            } else {
                medalDesc.setText(getDesc());
            }
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num;
                // Validation runs first for both paths: counts below 1 or above gift.getNum() show
                // a toast and return without dismissing.
                if (StringUtils2.parseInt(numberEdit.getText().toString().trim()) < 1) {
                    Toast.makeText(ApplicationBase.instance, "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils2.parseInt(numberEdit.getText().toString().trim()) > StringUtils2.parseInt(gift.getNum())) {
                    Toast.makeText(ApplicationBase.instance, "礼物数量不能大于" + gift.getNum(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Live-room path, chosen whenever a ContentFragment was set.
                if (contentFragment != null) {
                    // For example gold 50, unit price 20 and count 3 need 60, so the fragment is
                    // asked to check the balance and the dialog closes without sending.
                    if (goldCoin <= 0 || goldCoin < Integer.parseInt(gift.getPrice())
                            * StringUtils2.parseInt(numberEdit.getText().toString().trim())) {
                        contentFragment.checkGiftBalance(contentFragment.userId);
                        dismiss();
                        return;
                    }
                    int number = 1;
                    if(StringUtils2.isEmptyValue(numberEdit.getText().toString().trim())){
                        number = 1;
                    }else{
                        number = StringUtils2.parseInt(numberEdit.getText().toString().trim());
                    }
                    // Deducts locally before sending: gold 100, price 20, count 3 leaves 40, which
                    // is written to preferences and to the user info.
                    goldCoin -= Integer.parseInt(gift.getPrice()) * number;
                    PrefsStore.commitString("goldcoin", goldCoin+"");
                    ApplicationBase.getUserInfo().setGold("" +  goldCoin);
                    // These fragment fields are set before sendGiftMessage is called, and gift's
                    // description is overwritten with the room owner's nickname.
                    contentFragment.multiClickNum = "" + number;
                    contentFragment.totalMultiGiftNum = number;
                    contentFragment.giftToRoom = true;
                    gift.setDesc(contentFragment.roomInfo.getNickname());
                    contentFragment.sendGiftMessage(gift);
                    // Builds a separate LiveGift for the animation, with the sender taken from
                    // current user info and the receiver from the fragment's live title and
                    // nickname text.
                    LiveGift liveGift = new LiveGift();
                    liveGift.setId(gift.getId());
                    liveGift.setPrice(gift.getPrice());
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                    liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                    liveGift.setGiftCount("" + number);
                    liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    liveGift.setGiftNum("" + number);
                    liveGift.setGiftReceiverId(contentFragment.getLiveTitle());
                    liveGift.setGiftReceiver(contentFragment.liveNicknameText.getText().toString());
                    contentFragment.broadcastGiftAnimation(liveGift);
                    // After the animation is queued, the fragment reloads the gold balance.
                    contentFragment.loadGoldCoin();
                } else {
                    // Non-live path; a gift aimed at the user's own id closes the dialog without
                    // sending.
                    if (GiftSendManager.getInstance().isSendingToSelf(getTargetUserId())){
                        dismiss();
                        return;
                    }

                    if (gift != null && numberEdit != null && OneGiftLightMedalNotLiveDialog.this.getActivity() != null) {
                        num = 1;
                        if(!StringUtils2.isEmptyValue(numberEdit.getText().toString().trim())){
                            num =  StringUtils2.parseInt(numberEdit.getText().toString().trim());
                        }
                        // Re-reads the stored balance, so a change made after the view opened is
                        // used for this check.
                        if(!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
                            goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
                        }
                        // On a shortfall the medal list activity handles it and the method returns
                        // without dismissing, so the dialog stays open.
                        if(goldCoin <= 0 || goldCoin < Integer.parseInt(gift.getPrice())
                                * StringUtils2.parseInt(numberEdit.getText().toString().trim())){
                            tryOpenMedalList();
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) ApplicationBase.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && numberEdit != null && numberEdit.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);//强制隐藏键盘
                        }
                        // The chosen count replaces gift's num before the gift is placed in the
                        // service intent.
                        gift.setNum(num + "");
                        if (OneGiftLightMedalNotLiveDialog.this.getActivity() != null) {
                            // The service receives the gift, the target user id, an mBlog_id of 0
                            // and the count as a string.
                            OneGiftLightMedalNotLiveDialog.this.getActivity().startService(new Intent(OneGiftLightMedalNotLiveDialog.this.getActivity(), SendGiftIntentService.class).putExtra("gift", gift)
                                    .putExtra("userId", getTargetUserId()).putExtra("mBlog_id", 0).putExtra("gift_number", ""+ num));
                            // Tells listeners to refresh the medal list, passing broadcastData
                            // through unchanged.
                            OneGiftLightMedalNotLiveDialog.this.getActivity().sendBroadcast(new Intent(BroadcastActions.refreshMedalList).putExtra("KEY_DATA", broadcastData));
                        }
                    }
                }
                // Reached after a live-room send, after a non-live send, or when the non-live
                // guard finds no activity.
                dismiss();
            }
        });
        return view;
    }

    // Handles a lack of gold on an open medal list page; returns true when the recharge page was opened
    private boolean tryOpenMedalList() {
        // GetMedalListActivity is checked first; when the new recharge flow is off it shows its
        // dialog and GetMedalListNewActivity is still checked, so both open pages can show one,
        // and false is returned.
        if(GetMedalListActivity.instance != null){
            if(AppUtils.isNewRechargeEnabled()){
                AppUtils.openRecharge(GetMedalListActivity.instance, "");
                return true;
            }
            GetMedalListActivity.instance.showNotEnoughGoldDialog();
        }
        if(GetMedalListNewActivity.instance != null){
            if(AppUtils.isNewRechargeEnabled()){
                AppUtils.openRecharge(GetMedalListNewActivity.instance, "");
                return true;
            }
            GetMedalListNewActivity.instance.showNotEnoughGoldDialog();
        }
        return false;
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> returnMap) {

    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> returnMap) {
        // Only results for GIFT_REQUEST_CODE are handled; errno is read as an Integer and gifts as
        // a list of Gift.
        if (requestCode == OneKeyLightMedalDialog.GIFT_REQUEST_CODE) {
            int errno = (Integer) returnMap.get("errno");
            List<Gift> giftListTosend = (List<Gift>) returnMap.get("gifts");
            if (errno == 0) {
                // On errno 0 outside a live room, each open medal list activity gets a confirm
                // dialog with the returned gifts and the target id; the dialog closes either way.
                if (contentFragment == null) {
                    if(GetMedalListActivity.instance != null){
                        GetMedalListActivity.instance.showLightConfirmDialog(giftListTosend, targetUserId);
                    }
                    if (GetMedalListNewActivity.instance != null) {
                        GetMedalListNewActivity.instance.showConfirmDialog(giftListTosend, targetUserId);
                    }
                }
                dismiss();
            }else if(errno == 619){
                // For errno 619 outside a live room, if a recharge page opened the dialog stays
                // open; in every other case it closes.
                if (contentFragment == null && tryOpenMedalList()) {
                    return;
                }
                dismiss();
            } else {
                // Any other errno shows a failure toast and leaves the dialog open.
                Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> returnMap) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> returnMap) {

    }

    public void setBroadcastData(String broadcastData) {
        this.broadcastData = broadcastData;
    }

    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    /**
     * A null value selects non-live mode both when the view is built and when send is clicked.
     */
    private ContentFragment contentFragment;
    private TextView medalDesc;

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Must be called before the dialog is shown to select the live-room path and hide the
     * description.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Only the starting total text uses this; later totals are computed from gift's price.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
