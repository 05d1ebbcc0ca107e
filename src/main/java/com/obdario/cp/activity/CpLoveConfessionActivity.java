/*
 * Shows a confession screen built only from a serialized result passed in the intent; it does no
 * loading of its own and its setPresenter is empty. Tapping a gift makes it the single selected
 * one by rewriting is_default on every item. The send button builds a cp_invite_send link from the
 * target user id and the first selected gift, then hands it to ParseJsonData.parseTag. The
 * optional bottom button and title-bar right button are shown only when the data gives them text.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.cp.adapter.CpConfessionGiftAdapter;
import com.obdario.cp.bean.CpConfessionGiftBean;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

/**
 * CP表白：两人的头像、表白文案与礼物（打开它的 cp_invite_info 链接已取得的数据），
 * 选一件礼物送出即发出 CP 邀请（cp_invite_send 链接）。
 */
public class CpLoveConfessionActivity extends CpBaseActivity implements CpHomeContract.LoveConfessionView {

    private ImageView myAvatarView, toAvatarView;
    private TextView descView, giftTitleView, sendView, bottomView;
    private CpConfessionGiftAdapter giftAdapter;
    private CpLoveConfessionResult.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_love_confession, "CP表白");
        myAvatarView = findViewById(R.id.my_avatar_iv);
        toAvatarView = findViewById(R.id.to_avatar_iv);
        descView = findViewById(R.id.desc_tv);
        giftTitleView = findViewById(R.id.gift_title_tv);
        sendView = findViewById(R.id.send_tv);
        bottomView = findViewById(R.id.bottom_tv);
        RecyclerView giftView = findViewById(R.id.gift_rv);
        giftAdapter = new CpConfessionGiftAdapter(R.layout.item_cp_confession_gift, new ArrayList<>());
        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Exactly one gift ends with is_default "1": tapping position 2 of four gives 0,0,1,0.
            // This replaces any default that came with the data.
            for (int i = 0; i < giftAdapter.getData().size(); i++) {
                giftAdapter.getData().get(i).setIs_default(i == position ? "1" : "0");
            }
            giftAdapter.notifyDataSetChanged();
        });
        giftAdapter.bindToRecyclerView(giftView);
        sendView.setOnClickListener(v -> sendGift());
        initLoveConfession((CpLoveConfessionResult) getIntent().getSerializableExtra("KEY_LOVE_CONFESSION_DATA"));
    }

    /** 选中的礼物（is_default 为 "1"）发给对方 */
    private void sendGift() {
        // Sending needs loaded data with a target user; without either, the tap does nothing.
        if (data == null || data.getTo_user() == null) {
            return;
        }
        // When no gift has is_default "1", the loop finishes without sending anything.
        for (CpConfessionGiftBean gift : giftAdapter.getData()) {
            if ("1".equals(gift.getIs_default())) {
                ParseJsonData.parseTag("obdario://cp_invite_send?to_userid=" + data.getTo_user().getUserid() + "&gift_id=" + gift.getId() + "&gift_num=1", this);
                return;
            }
        }
    }

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
    }

    @Override
    public void showError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void initLoveConfession(CpLoveConfessionResult loveConfession) {
        if (loveConfession == null || loveConfession.getData() == null) {
            return;
        }
        data = loveConfession.getData();
        // Each avatar is loaded only when its user is present, so a missing side keeps the view's
        // current image.
        if (data.getMy_user() != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, (Object) data.getMy_user().getAvatar(), myAvatarView, 0);
        }
        if (data.getTo_user() != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, (Object) data.getTo_user().getAvatar(), toAvatarView, 0);
        }
        descView.setText(StringUtils2.nullToEmpty(data.getCp_desc()));
        giftTitleView.setText(StringUtils2.nullToEmpty(data.getGift_title()));
        sendView.setText(StringUtils2.nullToEmpty(data.getGift_send_button()));
        // A null gift list becomes an empty list, which leaves nothing selectable and makes send a
        // no-op.
        giftAdapter.setNewData(data.getGift_list() == null ? new ArrayList<>() : data.getGift_list());
        CpLoveConfessionResult.ButtonBean bottom = data.getBottom_desc();
        // bottomView is made visible only here; with no text it keeps its layout visibility and
        // gets no click listener.
        if (bottom != null && StringUtils2.isNotEmpty(bottom.getText())) {
            bottomView.setText(bottom.getText());
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setOnClickListener(v -> ParseJsonData.parseTag(bottom.getTag(), this));
        }
        CpLoveConfessionResult.ButtonBean right = data.getRight_button();
        if (right != null && StringUtils2.isNotEmpty(right.getText())) {
            // The right button reuses the common title bar's right text view rather than a view of
            // this layout.
            TextView rightView = ((CommonTitleView) findViewById(R.id.commonTitleView)).getTv_right();
            rightView.setText(right.getText());
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(v -> ParseJsonData.parseTag(right.getTag(), this));
        }
    }
}
