/*
 * Builds a gift detail screen in code. It shows the gift's image, its name with an optional count,
 * its price, and the receiver's avatar with either a nickname or a head count. The count is taken
 * from the static receiverIds string, and only when no nickname was passed. When the intent
 * carries both a gift and a receiver_id, a send button starts SendGiftIntentService for one gift
 * and closes with RESULT_OK.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.view.BaseActivity;

/**
 * 礼物详情：点开聊天室里一条礼物消息后显示这份礼物（图、名称、单价、数量）和收礼人。
 * 送给多人时收礼人 id 列表放在 receiverIds，界面显示人数。
 * 从礼物商店打开（带 receiver_id）时可把这份礼物送给收礼人。
 */
public class GiftDetailActivity extends BaseActivity {
    /** 多人收礼时的收礼人 id，逗号分隔。 */
    public static String receiverIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gift gift = (Gift) getIntent().getSerializableExtra("gift");
        String toNickname = getIntent().getStringExtra("to_nickname");
        String toAvatar = getIntent().getStringExtra("to_avatar");
        // gift_total defaults to 0, and then the " x" suffix is left off the name.
        int giftTotal = getIntent().getIntExtra("gift_total", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The size is 96 dp converted to pixels and truncated; at a density of 2.0 it is 192 px,
        // and the receiver avatar gets half of that, 96 px.
        int size = (int) (96 * getResources().getDisplayMetrics().density);

        ImageView giftImage = new ImageView(this);
        root.addView(giftImage, new LinearLayout.LayoutParams(size, size));
        TextView giftName = new TextView(this);
        root.addView(giftName);
        TextView giftPrice = new TextView(this);
        root.addView(giftPrice);
        if (gift != null) {
            // With gift_total 3 the name reads, for example, "Rose x3".
            giftName.setText(gift.getName() + (giftTotal > 0 ? " x" + giftTotal : ""));
            giftPrice.setText(gift.getPrice());
            if (!TextUtils.isEmpty(gift.getImage())) {
                Glide.with(this).load(gift.getImage()).into(giftImage);
            }
        }

        ImageView receiverAvatar = new ImageView(this);
        root.addView(receiverAvatar, new LinearLayout.LayoutParams(size / 2, size / 2));
        if (!TextUtils.isEmpty(toAvatar)) {
            Glide.with(this).load(toAvatar).into(receiverAvatar);
        }
        TextView receiver = new TextView(this);
        if (!TextUtils.isEmpty(toNickname)) {
            receiver.setText(toNickname);
        } else if (!TextUtils.isEmpty(receiverIds)) {
            receiver.setText(String.valueOf(receiverIds.split(",").length));
        }
        root.addView(receiver);

        // Opened from the gift shop with a receiver: the send button gives them one of this gift through SendGiftIntentService.
        String receiverId = getIntent().getStringExtra("receiver_id");
        // Without a gift there is nothing to send, and without a receiver_id there is no one to
        // send to; in either case the screen is display-only.
        if (gift != null && !TextUtils.isEmpty(receiverId)) {
            Button send = new Button(this);
            send.setId(R.id.send);
            send.setText(R.string.gift_detail_send);
            send.setOnClickListener(v -> {
                // The quantity is fixed at "1". blog_id and room_id are passed as they came in and
                // are null when the opener did not supply them.
                startService(new Intent(this, SendGiftIntentService.class).putExtra(SendGiftIntentService.GIFT_EXTRA, gift)
                        .putExtra(SendGiftIntentService.USER_ID_EXTRA, receiverId)
                        .putExtra(SendGiftIntentService.GIFT_NUMBER_EXTRA, "1")
                        .putExtra(SendGiftIntentService.BLOG_ID_EXTRA, getIntent().getStringExtra("blog_id"))
                        .putExtra(SendGiftIntentService.ROOM_ID_EXTRA, getIntent().getStringExtra("room_id")));
                // RESULT_OK is set as soon as the service is started. It does not wait for the
                // send to succeed.
                setResult(RESULT_OK);
                finish();
            });
            root.addView(send);
        }
        setContentView(root);
    }
}
