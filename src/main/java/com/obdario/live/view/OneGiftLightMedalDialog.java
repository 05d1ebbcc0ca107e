/*
 * A dialog lets the user pick how many of one gift to send in a live room. It shows the unit price
 * and a running total, and on send it takes the total from a locally cached gold balance and
 * passes the gift to the host ContentFragment for messaging and an animation broadcast. The
 * setters for gift, medal name, price, medal icon URL and host fragment must be called before the
 * view is created, because onCreateView reads those fields directly. The chosen count is kept
 * between 1 and the gift's own num, and the total is recomputed as count times unit price whenever
 * the text changes.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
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
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

/**
 * 点亮礼物
 */
public class OneGiftLightMedalDialog extends DialogFragment implements ResultListener2 {
    public static String TAG = "OneGiftLightMedalDialog";
    private String userId = "";
    private Button sendButton;
    private TextView medalNameView, singlePriceView, onekeyPriceView;
    private ImageView closeButton, giftIconView, medalIconView, addButton, reduceButton;
    private String subtitle, medalIconUrl, price, sendNote = "", medalName;
    private EditText numberEdit;
    private Gift gift;
    private RelativeLayout allBox;
    private DisplayImageOptions displayOptions;
    private ContentFragment contentFragment;

    /**
     * Cached gold balance, read from the "goldcoin" preference when the view is created, lowered
     * after each successful send and written back to the preference.
     */
    private int goldCoins = 0;

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setSendNote(String sendNote) {
        this.sendNote = sendNote;
    }

    public String getSendNote() {
        return sendNote;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog window uses the adDialog style rather than the default dialog theme.
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_onegiftlightmedal, container, false);

        // A missing or empty stored balance leaves goldCoins at 0, which sends every send attempt
        // to the balance-check branch, since the send path requires goldCoins > 0.
        if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", "")))
            goldCoins = Integer.parseInt(PrefsStore.getString("goldcoin", ""));

        numberEdit = view.findViewById(R.id.number_et);

        // The watcher is added before the other views are looked up, but it first fires on the
        // setText call further down, by which point onekeyPriceView and gift are in place.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Total shown equals count times unit price; for example, a count of "5" and a
                // gift price of "20" display " 100".
                onekeyPriceView.setText(" " + StringUtils2.parseInt(numberEdit.getText().toString().trim()) * StringUtils2.parseInt(gift.getPrice()));
            }
        });

        closeButton = view.findViewById(R.id.close);
        giftIconView = view.findViewById(R.id.gift_ico);
        medalNameView = view.findViewById(R.id.medal_name);
        allBox = view.findViewById(R.id.allbox);
        medalIconView = view.findViewById(R.id.img_medal_icon);
        singlePriceView = view.findViewById(R.id.single_price);
        onekeyPriceView = view.findViewById(R.id.onekey_price);
        addButton = view.findViewById(R.id.addbutton);
        // Tapping the outer container hides the soft keyboard opened by the count field.
        allBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ApplicationBase.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment only while the new count stays within gift.getNum(); with a limit of 5
                // and a current count of 5, 6 > 5 so nothing changes. The watcher refreshes the
                // total after setText.
                if (StringUtils2.parseInt(numberEdit.getText().toString().trim()) + 1 <= StringUtils2.parseInt(gift.getNum())) {
                    numberEdit.setText("" + (StringUtils2.parseInt(numberEdit.getText().toString().trim()) + 1));
                }
            }
        });
        reduceButton = view.findViewById(R.id.reducebutton);
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement stops at 1: from 2 it goes to 1, while from 1 the check 0 > 0 fails.
                if (StringUtils2.parseInt(numberEdit.getText().toString().trim()) - 1 > 0) {
                    numberEdit.setText("" + (StringUtils2.parseInt(numberEdit.getText().toString().trim()) - 1));
                    onekeyPriceView.setText(" " + StringUtils2.parseInt(numberEdit.getText().toString().trim()) * StringUtils2.parseInt(gift.getPrice()));
                }
            }
        });

        sendButton = view.findViewById(R.id.sendout_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        medalNameView.setText(medalName);
        // The preset price is shown briefly, then replaced when the count is set below and the
        // watcher recomputes the total.
        onekeyPriceView.setText(" " + price);
        singlePriceView.setText(" " + gift.getPrice());
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ImageLoader.getInstance().displayImage(medalIconUrl, medalIconView, displayOptions);
        ImageLoader.getInstance().displayImage(gift.getImage(), giftIconView, displayOptions);
        // The count starts at the gift's num, which is also the upper limit used by the add button
        // and the send check.
        numberEdit.setText(gift.getNum());
        // The phone input type brings up a numeric-style keypad for the count.
        numberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        try {
            // A text length is never negative, so this always moves the cursor to the end of the
            // preset count.
            if (numberEdit.getText().length() >= 0) {
                numberEdit.setSelection(numberEdit.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        numberEdit.requestFocus();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The count is checked against both bounds before any balance is touched, and a
                // toast explains a rejected value.
                if (StringUtils2.parseInt(numberEdit.getText().toString().trim()) < 1) {
                    Toast.makeText(ApplicationBase.instance, "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils2.parseInt(numberEdit.getText().toString().trim()) > StringUtils2.parseInt(gift.getNum())) {
                    Toast.makeText(ApplicationBase.instance, "礼物数量不能大于" + gift.getNum(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sending needs a positive balance that covers price times count; for example, a
                // balance of 150 with price 20 and count 5 needs 100, which leaves 50.
                if (goldCoins > 0 && goldCoins >= Integer.parseInt(gift.getPrice()) * StringUtils2.parseInt(numberEdit.getText()
                        .toString().trim())) {
                    // An empty field counts as one gift, although the checks above already run on
                    // the parsed value.
                    int giftNum = StringUtils2.isEmptyValue(numberEdit.getText().toString().trim()) ? 1 :
                        StringUtils2.parseInt(numberEdit.getText().toString().trim());
                    goldCoins -= Integer.parseInt(gift.getPrice()) * giftNum;
                    // The new balance is written both to preferences and to the in-memory user
                    // info so that later reads agree.
                    PrefsStore.commitString("goldcoin", "" + goldCoins);
                    ApplicationBase.getUserInfo().setGold("" + goldCoins);
                    // The host fragment's multi-send count, total and room flag are set before
                    // sendGiftMessage is called.
                    contentFragment.multiClickNum = "" + giftNum;
                    contentFragment.totalMultiGiftNum = giftNum;
                    contentFragment.giftToRoom = true;
                    // The gift's desc is overwritten with the room's nickname on the shared Gift
                    // object before it is sent.
                    gift.setDesc(contentFragment.roomInfo.getNickname());
                    contentFragment.sendGiftMessage(gift);
                    // 广播礼物
                    LiveGift liveGift = new LiveGift();
                    liveGift.setId(gift.getId());
                    liveGift.setPrice(gift.getPrice());
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                    liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                    liveGift.setGiftCount("" + giftNum);
                    liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    liveGift.setGiftNum("" + giftNum);
                    liveGift.setGiftReceiverId(contentFragment.getLiveTitle());
                    liveGift.setGiftReceiver(contentFragment.liveNicknameText.getText().toString());
                    contentFragment.broadcastGiftAnimation(liveGift);
                    // After the broadcast the host reloads its coin balance, and then this dialog
                    // closes.
                    contentFragment.loadGoldCoin();
                    OneGiftLightMedalDialog.this.dismiss();
                } else {
                    // 金币不足
                    contentFragment.checkGiftBalance(contentFragment.userId);
                    OneGiftLightMedalDialog.this.dismiss();
                }
            }
        });

        return view;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Required before showing, because the view reads price, num, image, id, name and animation
     * data from this gift.
     */
    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * Required before showing, because sending and broadcasting go through this host fragment and
     * its room info.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * The ResultListener2 callbacks are empty, so request results delivered to this dialog have no
     * effect.
     */
    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> ext) {
    }
}
