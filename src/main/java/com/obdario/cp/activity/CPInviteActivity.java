/*
 * Shows a CP invitation the user is about to send. onCreate finds the views, sets empty adapters
 * and asks the presenter to load the invitation from the link parameters. The presenter's answer
 * arrives in initCpFromInviteData, which fills the title, both avatars, the rule and play lists
 * and the invite button. Errors only show a toast.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpInviteInteractAdapter;
import com.obdario.cp.adapter.CpInviteRulesAdapter;
import com.obdario.cp.bean.result.CpFromInviteResult;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

/**
 * 向一位用户发出 CP 邀请：KEY_INTENT_CFG 为链接的参数。显示双方头像、CP 规则与玩法，
 * 按钮打开服务端给的链接（发送邀请）。
 */
public class CPInviteActivity extends CpBaseActivity implements CpHomeContract.FromInviteView {

    /**
     * Typed as CpHomeContract.HomeView and set only through setPresenter.
     */
    private CpHomeContract.HomeView presenter;
    private ImageView myAvatarView, toAvatarView;
    private TextView titleView, rulesTitleView, playTitleView, inviteButton;
    private CpInviteRulesAdapter rulesAdapter;
    private CpInviteInteractAdapter interactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_invite, "组CP");
        myAvatarView = findViewById(R.id.me_avatar_iv);
        toAvatarView = findViewById(R.id.user_avatar_iv);
        titleView = findViewById(R.id.title_tv);
        rulesTitleView = findViewById(R.id.rules_title_tv);
        playTitleView = findViewById(R.id.play_title_tv);
        inviteButton = findViewById(R.id.invite_tv);
        RecyclerView rulesView = findViewById(R.id.rules_rv);
        rulesAdapter = new CpInviteRulesAdapter(R.layout.item_cp_invite_rule, new ArrayList<>());
        rulesView.setAdapter(rulesAdapter);
        RecyclerView playView = findViewById(R.id.play_rv);
        interactAdapter = new CpInviteInteractAdapter(R.layout.item_cp_invite_interact, new ArrayList<>());
        playView.setAdapter(interactAdapter);
        // The presenter object is not kept here; presenter is assigned only in setPresenter and
        // the next line reads it, so the constructor must have called setPresenter by then.
        new CpActivityPresenter(this);
        // A missing KEY_INTENT_CFG extra is sent as an empty string rather than null.
        presenter.requestFromInvite(StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_INTENT_CFG")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void initCpFromInviteData(CpFromInviteResult cpFromInviteResult) {
        CpFromInviteResult.DataBean data = cpFromInviteResult.getData();
        // With no data the page keeps its empty views.
        if (data == null) {
            return;
        }
        titleView.setText(StringUtils2.nullToEmpty(data.getTitle()));
        // Each section is filled only when the server sent it; an absent section keeps whatever
        // the views already show.
        if (data.getMy_user() != null) {
            ImageLoadHelper.getInstance().display(this, data.getMy_user().getAvatar(), myAvatarView);
        }
        if (data.getTo_user() != null) {
            ImageLoadHelper.getInstance().display(this, data.getTo_user().getAvatar(), toAvatarView);
        }
        if (data.getCp_rule_desc() != null) {
            rulesTitleView.setText(data.getCp_rule_desc().getTitle());
            // A null list is replaced by an empty one so the adapter is cleared rather than handed
            // null.
            rulesAdapter.setNewData(data.getCp_rule_desc().getDesc_list() == null ? new ArrayList<>() : data.getCp_rule_desc().getDesc_list());
        }
        if (data.getCp_play_desc() != null) {
            playTitleView.setText(data.getCp_play_desc().getTitle());
            interactAdapter.setNewData(data.getCp_play_desc().getDesc_list() == null ? new ArrayList<>() : data.getCp_play_desc().getDesc_list());
        }
        CpFromInviteResult.ButtonBean button = data.getButton();
        // The button shows only when the server gave a non-empty tag, e.g. no button object or an
        // empty tag hides it.
        inviteButton.setVisibility(button != null && StringUtils2.isNotEmpty(button.getTag()) ? TextView.VISIBLE : TextView.GONE);
        // The listener is attached in every case, but a GONE view gets no clicks, so the tag is
        // only opened while the button is visible.
        inviteButton.setOnClickListener(v -> ParseJsonData.parseTag(button.getTag(), this));
    }
}
