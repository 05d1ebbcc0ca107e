/*
 * Shows a medal card with a two-column gift grid and sends those gifts either into a live room or,
 * outside a room, to a target user so the medal lights up. Callers fill the fields through setters
 * before the dialog is shown, because onCreateView reads them once to build the card and to pick
 * the mode: a non-null contentFragment means live-room mode. The one-click button runs
 * LiveOneKeyMedalAsyncTask with this dialog as its listener, and the result comes back in
 * onSuccess3. Tapping a single grid item sends that gift directly. When the balance is too low,
 * control goes to the room's balance check or to openRechargeDialog.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.airdrop.view.MaxHeighGridView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.adapter.NotLiveTwoKeyLightMedalAdapter;
import com.obdario.live.asynctask.LiveOneKeyMedalAsyncTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.callback.ResultListener2;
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
 * Implements ResultListener2 so the one-click request can report back to it; of the four
 * callbacks, only onSuccess3 has a body.
 */
public class TwoKeyLightMedalNotLiveDialog extends DialogFragment implements ResultListener2 {

    public static String                         TAG                 = "OneKeyLightMedalDialog";
    private   ImageView                          closeView;
    private   TextView                           descText;
    private   FaceGifHelper                      faceGifHelper;
    private   String                             currentUserId       = "";
    private   String                             medalId;
    private   String                             medalIconUrl;
    private   String                             medalName;
    private   String                             medalDesc           = "";
    /**
     * Receiver of the medal gifts outside a room. It defaults to empty and is passed to the async
     * task, the send service, the self-send checks and the medal-list activities.
     */
    private   String                             targetUserId        = "";
    private   DisplayImageOptions                displayOptions;
    private   Button                             sendButton;
    private   ImageView                          medalIconView;
    private   TextView                           medalNameView;
    private   String                             price;
    private   TextView                           priceText;
    private   MaxHeighGridView                   giftGridList;
    private   TextView                           charmText;
    /**
     * An empty value or exactly "0" hides the charm line in onCreateView.
     */
    private   String                             charmValue          = "";   //  魅力值
    private   boolean                            charmEnabled        = false;
    /**
     * Cached from the "goldcoin" preference. It stays 0 while that preference is empty and is read
     * again before each single-gift send outside a room.
     */
    private   int                                goldCoin            = 0;    //  用户金币数
    private   String                             sourceId            = "";
    /**
     * Gifts shown in the grid. Building the view copies each gift's num into its temporary count,
     * and a single send outside a room overwrites num with the chosen quantity.
     */
    private   List<Gift>                         gifts               = new ArrayList<Gift>();
    private   NotLiveTwoKeyLightMedalAdapter                           giftAdapter;
    /**
     * When non-null, it selects live-room mode everywhere: the button label, the charm and
     * description block, where the balance comes from, and where results go.
     */
    private   ContentFragment                    contentFragment;
    /**
     * Passed as the third argument of the one-click task, after medalId and targetUserId.
     */
    private   String                             medalExtra          = "";
    /**
     * Request id that onSuccess3 accepts; results carrying any other id are ignored.
     */
    public static int  REQUEST_SEND_GIFT                             = 1;

    /**
     * Checks each medal-list activity that currently has a static instance, GetMedalListActivity
     * first. For a first-charge user, the first instance found shows the bind-mobile popup and the
     * method returns. Otherwise each instance present has its own method called, so both run when
     * both exist. If neither instance is set, nothing happens.
     */
    private void openRechargeDialog() {
        if (GetMedalListActivity.instance != null) {
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.checkBindMobilePopup(GetMedalListActivity.instance, "");
                return;
            } else {
                GetMedalListActivity.instance.showInsufficientGoldDialog();
            }
        }
        if (GetMedalListNewActivity.instance != null) {
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.checkBindMobilePopup(GetMedalListNewActivity.instance, "");
                return;
            } else {
                GetMedalListNewActivity.instance.playNextGiftAnimation();
            }
        }
    }

    public void setCharmValue(String charmValue) {
        this.charmValue = charmValue;
    }

    public String getCharmValue() {
        return this.charmValue;
    }

    public String getMedalExtra() {
        return this.medalExtra;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getTargetUserId() {
        return this.targetUserId;
    }

    public FaceGifHelper getFaceGifHelper() {
        return this.faceGifHelper;
    }

    public boolean isCharmEnabled() {
        return this.charmEnabled;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the app's adDialog style rather than the default dialog theme.
        return new Dialog(this.getActivity(), R.style.adDialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false; the DialogFragment attaches the returned view itself.
        View inflate = layoutInflater.inflate(R.layout.activity_twokeylightmedal, viewGroup, false);
        // The preference is parsed only when it is non-empty, so goldCoin stays 0 for a user with
        // no stored balance.
        if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
            this.goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
        }
        giftGridList = (MaxHeighGridView) inflate.findViewById(R.id.gift_grid_list);
        closeView = (ImageView) inflate.findViewById(R.id.close);
        medalNameView = (TextView) inflate.findViewById(R.id.medal_name);
        medalIconView = (ImageView) inflate.findViewById(R.id.img_medal_icon);
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.transparent).showImageOnFail(R.drawable.transparent).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.charmText = (TextView) inflate.findViewById(R.id.tv_add_charm);
        this.descText = (TextView) inflate.findViewById(R.id.medal_desc);
        // The charm line and medal description are filled only outside a live room; in room mode
        // they keep whatever the layout defines.
        if (this.contentFragment == null) {
            if (StringUtils2.isEmptyValue(this.getCharmValue()) || "0".equals(this.getCharmValue())) {
                this.charmText.setVisibility(View.GONE);
            } else {
                this.charmText.setVisibility(View.VISIBLE);
                this.charmText.setText("点亮可获得" + this.getCharmValue() + "威望值加成");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.charmText.getText().toString());
                // The prefix "点亮可获得" is five characters long, so the span starts at index 5 and
                // covers exactly the charm value. For example, a value of "20" colours indexes 5
                // to 7. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), 5, this.getCharmValue().length() + 5, 33);
                this.charmText.setText(spannableStringBuilder);
            }
            this.descText.setVisibility(View.VISIBLE);
            // With a FaceGifHelper set, the description is rendered through it; without one, the
            // description is set as plain text.
            if (this.faceGifHelper != null) {
                this.faceGifHelper.loadAndDisplayGif(this.getMedalDesc(), this.descText, this.getMedalDesc(), null, null, true);
            } else {
                this.descText.setText(this.getMedalDesc());
            }
        }
        this.priceText = (TextView) inflate.findViewById(R.id.onekey_price);
        this.sendButton = (Button) inflate.findViewById(R.id.sendout_button);
        // The adapter receives the same room fragment, which may be null.
        this.giftAdapter = new NotLiveTwoKeyLightMedalAdapter(this.getActivity());
        this.giftAdapter.setContentFragment(this.contentFragment);
        this.giftGridList.setNumColumns(2);
        this.giftGridList.setAdapter(this.giftAdapter);
        if (this.gifts != null) {
            // Copies each gift's current num into its temporary count before the list reaches the
            // adapter. A null list skips this loop and is handed to the adapter as it is.
            for (Gift sGift : this.gifts) {
                sGift.setCountTemp(sGift.getNum());
            }
        }
        this.giftAdapter.setGiftList(this.gifts);
        this.giftAdapter.notifyDataSetChanged();
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoKeyLightMedalNotLiveDialog.this.dismiss();
            }
        });
        this.medalNameView.setText(this.medalName);
        this.priceText.setText(" " + this.price);
        this.currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ImageLoader.getInstance().displayImage(this.medalIconUrl, this.medalIconView, this.displayOptions);
        // The label follows the mode: "一键点亮" outside a room and "一键送出" inside one.
        if (this.contentFragment == null) {
            this.sendButton.setText("一键点亮");
        } else {
            this.sendButton.setText("一键送出");
        }
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without sending anything when GiftSendManager reports that the target is
                // the sender.
                if (GiftSendManager.getInstance().isSendingToSelf(TwoKeyLightMedalNotLiveDialog.this.targetUserId)) {
                    return;
                }

                // The task gets medalId, targetUserId and medalExtra in that order. It reports
                // back to this dialog, whose onSuccess3 handles the outcome and dismisses on
                // success.
                LiveOneKeyMedalAsyncTask asyncTask = new LiveOneKeyMedalAsyncTask(TwoKeyLightMedalNotLiveDialog.this);
                asyncTask.executeTask(new String[]{TwoKeyLightMedalNotLiveDialog.this.medalId, TwoKeyLightMedalNotLiveDialog.this.targetUserId, TwoKeyLightMedalNotLiveDialog.this.medalExtra});
            }
        });
        // A tap on an item arrives as type 1, with the item view in data0 and the position in
        // data1. Any other shape is ignored and the dialog stays open.
        giftAdapter.setItemClickListener(new EventCallback() {
            @Override
            public void onEvent(int type, Object data) {}

            @Override
            public void onEventWithArgs(int type, Object data0, Object data1, Object data2) {
                if (1 == type && (data1 instanceof Integer) && (data0 instanceof View)) {
                    int position = (int) data1;
                    View view = (View) data0;
                    final Gift gift = giftAdapter.getGiftList().get(position);
                    if (contentFragment != null) {
                        // The price must be non-empty and no greater than the room's getGiftNum()
                        // balance. For example, a price of "50" against a balance of 30 goes to
                        // checkGiftBalance instead of sending.
                        if (gift != null && !StringUtil.stringEmpty(gift.getPrice())//判断礼物正确性
                                && Integer.parseInt(gift.getPrice()) <= contentFragment.getGiftNum()) {//判断余额

                            // If the live title names the sender, the dialog closes without
                            // sending.
                            if (GiftSendManager.getInstance().isSendingToSelf(contentFragment.getLiveTitle())) {
                                dismiss();
                                return;
                            }

                            // The gift's own num is written into the room's multi-click fields
                            // before the gift message is sent.
                            contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
                            contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
                            contentFragment.giftToRoom = true;
                            // The gift's desc is overwritten with the room's nickname before the
                            // message goes out.
                            gift.setDesc(contentFragment.roomInfo.getNickname());
                            contentFragment.sendGiftMessage(gift);
                            // The LiveGift copies the gift's fields, names the logged-in user as
                            // sender, and names the room (live title and nickname text) as
                            // receiver for the room's gift animation.
                            LiveGift liveGift = new LiveGift();
                            liveGift.setId(gift.getId());
                            liveGift.setPrice(gift.getPrice());
                            liveGift.setImage(gift.getImage());
                            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                            liveGift.setGiftCount(String.valueOf(gift.getNum()));
                            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
                            liveGift.setName(gift.getName());
                            liveGift.setMulti(gift.getMulti());
                            liveGift.setAnim_type(gift.getAnim_type());
                            liveGift.setGiftNum(gift.getNum());
                            liveGift.setGiftReceiverId(contentFragment.getLiveTitle());
                            liveGift.setGiftReceiver(contentFragment.liveNicknameText.getText().toString());
                            contentFragment.broadcastGiftAnimation(liveGift);
                            // Reloads the room's gold balance after the send.
                            contentFragment.loadGoldCoin();

                        } else {//礼物余额不足
                            contentFragment.checkGiftBalance(contentFragment.userId);

                        }
                    } else {

                        // Outside a room, the same self-send check also closes the dialog without
                        // sending.
                        if (GiftSendManager.getInstance().isSendingToSelf(getTargetUserId())) {
                            dismiss();
                            return;
                        }

                        // The quantity comes from the tapped item's number field, not from the
                        // gift's num.
                        EditText et = (EditText) view.findViewById(R.id.number_et);
                        // The quantity must lie between 1 and the gift's num. For example, with
                        // num "5", entering 7 shows the "too many" toast and leaves the dialog
                        // open.
                        final int giftNum = StringUtils2.parseInt(et.getText().toString().trim());
                        if (giftNum < 1) {
                            Toast.makeText(ApplicationBase.instance, "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (giftNum > StringUtils2.parseInt(gift.getNum())) {
                            Toast.makeText(ApplicationBase.instance, "礼物数量不能大于" + gift.getNum(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Re-reads the stored balance so the check below uses the latest saved
                        // value.
                        if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
                            goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
                        }
                        // Hides the keyboard before the recharge flow or the dismiss, if the
                        // number field still has a window.
                        InputMethodManager imm = (InputMethodManager) ApplicationBase.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            if (et != null && et.getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                            }
                        }
                        // Requires price times quantity in coins. A price of "10" with quantity 3
                        // needs 30 coins, so a balance of 25 opens the recharge flow and returns
                        // with the dialog still open. A balance of 0 or less always goes there.
                        if (goldCoin <= 0 || goldCoin < Integer.parseInt(gift.getPrice()) * StringUtils2.parseInt(et.getText().toString().trim())) {
                            openRechargeDialog();
                            return;
                        }
                        if (gift != null) {
                            // Overwrites num with the chosen quantity before the gift is put into
                            // the intent.
                            gift.setNum("" + giftNum);
                            if (getActivity() != null) {
                                // SendGiftIntentService receives the gift, the target user, an
                                // mBlog_id of 0 and the quantity as a string. A broadcast then
                                // asks the medal list to refresh for medalId. Both steps run only
                                // while the fragment is attached to an activity.
                                getActivity().startService(
                                        new Intent(getActivity(),
                                                SendGiftIntentService.class)
                                                .putExtra("gift",
                                                        gift)
                                                .putExtra("userId",
                                                        getTargetUserId())
                                                .putExtra("mBlog_id",
                                                        0)
                                                .putExtra(
                                                        "gift_number", "" + giftNum));
                                getActivity().sendBroadcast(new Intent(BroadcastActions.refreshMedalList).putExtra("KEY_DATA", medalId));
                            }

                        }
                    }
                    // Reached by every path that did not return early, including the room's
                    // insufficient-balance branch.
                    dismiss();
                }
            }
        });
        return inflate;
    }

    public void setCharmEnabled(boolean charmEnabled) {
        this.charmEnabled = charmEnabled;
    }

    /**
     * 设置勋章详情
     *
     * @param medalDesc
     */
    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }

    /**
     * 设置勋章ID
     *
     * @param medalId
     */
    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    /**
     * 设置勋章图片地址
     *
     * @param medalIconUrl
     */
    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    /**
     * 设置勋章名字
     *
     * @param medalName
     */
    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalDesc() {
        return medalDesc;
    }

    /**
     * 点亮额外参数
     *
     * @param medalExtra
     */
    public void setMedalExtra(String medalExtra) {
        this.medalExtra = medalExtra;
    }

    /**
     * 设置标题显示勋章的价格
     *
     * @param price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 点亮用户id
     *
     * @param targetUserId
     */
    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    public void onStart2(int id, Map<String, Object> data) {

    }

    @Override
    public void onSuccess3(int id, Map<String, Object> data) {
        // Only errno 0 counts as success. Errno 619 goes to the same balance flows as a failed
        // local balance check, and any other value shows a failure toast and leaves the dialog
        // open.
        if (id == REQUEST_SEND_GIFT) {
            Integer errno = (Integer) data.get("errno");
            List<Gift> resultList = (List<Gift>) data.get("gifts");
            if (errno == 0) {
                if (contentFragment != null) {
                    // Each returned gift is announced and animated in the room exactly as a single
                    // tapped gift is.
                    for (Gift sGift : resultList) {

                        contentFragment.multiClickNum = "" + StringUtil.cInt(sGift.getNum());
                        contentFragment.totalMultiGiftNum = StringUtil.cInt(sGift.getNum());
                        contentFragment.giftToRoom = true;
                        sGift.setDesc(contentFragment.roomInfo.getNickname());
                        contentFragment.sendGiftMessage(sGift);
                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(sGift.getId());
                        liveGift.setPrice(sGift.getPrice());
                        liveGift.setImage(sGift.getImage());
                        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                        liveGift.setGiftCount(String.valueOf(sGift.getNum()));
                        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
                        liveGift.setName(sGift.getName());
                        liveGift.setMulti(sGift.getMulti());
                        liveGift.setAnim_type(sGift.getAnim_type());
                        liveGift.setGiftNum(sGift.getNum());
                        liveGift.setGiftReceiverId(contentFragment.getLiveTitle());
                        liveGift.setGiftReceiver(contentFragment.liveNicknameText.getText().toString());
                        contentFragment.broadcastGiftAnimation(liveGift);

                    }
                    if (contentFragment != null) {
                        contentFragment.loadGoldCoin();
                    }
                } else {
                    // Outside a room, the returned list and target go to each medal-list activity
                    // that has an instance, possibly both, to confirm the lighting.
                    if (GetMedalListActivity.instance != null) {
                        GetMedalListActivity.instance.showLightConfirmDialog(resultList, targetUserId);
                    }
                    if (GetMedalListNewActivity.instance != null) {
                        GetMedalListNewActivity.instance.showConfirmDialog(resultList, targetUserId);
                    }
                }

                // Dismisses only after errno 0.
                dismiss();
            } else {
                if (errno == 619) {
                    if (contentFragment != null) {
                        contentFragment.checkGiftBalance(contentFragment.userId);
                        // Outside a room, the dialog stays open while the recharge flow is shown.
                        dismiss();
                    } else {
                        openRechargeDialog();
                    }
                } else {

                    Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError3(int id, Map<String, Object> data) {

    }

    @Override
    public void onProgress(int id, Map<String, Object> data) {

    }

    /**
     * onCreateView reads this once to set the button label and the charm and description block;
     * the click handlers and onSuccess3 read it again each time they run.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Keeps the caller's list reference. Building the view and later sends write counts into the
     * gifts in that list.
     */
    public void setGifts(List<Gift> list) {
        this.gifts = list;
    }
}
