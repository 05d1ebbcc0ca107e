/*
 * Shows a CP invitation the user has received. onCreate finds the views, sets empty adapters and
 * asks the presenter to load the invitation from the link parameters. The reply reaches
 * initInviteCode, which fills the inviter, description, rule and play lists and the two buttons.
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
import com.obdario.cp.bean.result.CpToInviteResult;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的 CP 邀请：KEY_INTENT_CFG 为链接的参数。显示邀请人、邀请说明、CP 规则与玩法，
 * 两个按钮（拒绝、同意）打开各自的链接后关闭页面。
 */
public class CpBeInviteActivity extends CpBaseActivity implements CpHomeContract.ToInviteView {

    private CpHomeContract.HomeView presenter;
    private ImageView avatarView;
    private TextView nameView, descView, rulesTitleView, playTitleView;
    private TextView[] buttons;
    private CpInviteRulesAdapter rulesAdapter;
    private CpInviteInteractAdapter interactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_be_invite, "CP邀请");
        avatarView = findViewById(R.id.user_avatar_iv);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.desc_tv);
        rulesTitleView = findViewById(R.id.rules_title_tv);
        playTitleView = findViewById(R.id.play_title_tv);
        // Order matters: server button 0 goes to tv_cancel and button 1 to tv_sure.
        buttons = new TextView[]{findViewById(R.id.tv_cancel), findViewById(R.id.tv_sure)};
        RecyclerView rulesView = findViewById(R.id.rules_rv);
        rulesAdapter = new CpInviteRulesAdapter(R.layout.item_cp_invite_rule, new ArrayList<>());
        rulesView.setAdapter(rulesAdapter);
        RecyclerView playView = findViewById(R.id.play_rv);
        interactAdapter = new CpInviteInteractAdapter(R.layout.item_cp_invite_interact, new ArrayList<>());
        playView.setAdapter(interactAdapter);
        // presenter is assigned only in setPresenter and is read on the next line, so the
        // constructor must have registered itself by then.
        new CpActivityPresenter(this);
        // A missing extra is sent as an empty string; the second argument is passed as empty.
        presenter.requestToInvite(StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_INTENT_CFG")), "");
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
    public void initInviteCode(CpToInviteResult cpToInviteResult) {
        CpToInviteResult.DataBean data = cpToInviteResult.getData();
        // No data leaves the page empty.
        if (data == null) {
            return;
        }
        // Sections the server left out keep their current text.
        if (data.getUserinfo() != null) {
            nameView.setText(data.getUserinfo().getNickname());
            ImageLoadHelper.getInstance().display(this, data.getUserinfo().getAvatar(), avatarView);
        }
        if (data.getInvite_info() != null) {
            descView.setText(data.getInvite_info().getDesc());
        }
        if (data.getCp_rule_desc() != null) {
            rulesTitleView.setText(data.getCp_rule_desc().getTitle());
            // A null list is swapped for an empty one so the adapter is cleared, not handed null.
            rulesAdapter.setNewData(data.getCp_rule_desc().getDesc_list() == null ? new ArrayList<>() : data.getCp_rule_desc().getDesc_list());
        }
        if (data.getCp_play_desc() != null) {
            playTitleView.setText(data.getCp_play_desc().getTitle());
            interactAdapter.setNewData(data.getCp_play_desc().getDesc_list() == null ? new ArrayList<>() : data.getCp_play_desc().getDesc_list());
        }
        // A missing button list counts as empty, hiding both buttons.
        List<CpToInviteResult.ButtonBean> list = data.getButton() == null ? new ArrayList<>() : data.getButton();
        for (int i = 0; i < buttons.length; i++) {
            // Server buttons map by position; with one button only tv_cancel shows, and buttons
            // past the second are ignored.
            CpToInviteResult.ButtonBean button = i < list.size() ? list.get(i) : null;
            // Visibility is set for every slot so a slot without a button is hidden.
            buttons[i].setVisibility(button == null ? TextView.GONE : TextView.VISIBLE);
            if (button != null) {
                buttons[i].setText(button.getText());
                // The listener captures this slot's button; the link opens first, then the page
                // closes.
                buttons[i].setOnClickListener(v -> {
                    ParseJsonData.parseTag(button.getTag(), this);
                    finish();
                });
            }
        }
    }
}
