/*
 * Runs the invite-friends page. onCreate binds the views, starts the gif helper and registers one
 * binder per record row class. It then has the presenter load the cached page and the fresh one,
 * and both are drawn by showFriendInfo, which also builds the tabs. selectedType decides which
 * record list loadRecords requests and which of the three result callbacks may replace the shared
 * rows. onDestroy detaches the presenter and stops the looper adapter and the gif helper.
 */
package com.obdario.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.InviteLooperAdapter;
import com.obdario.view.adapter.binder.InviteLeftNewBinder;
import com.obdario.view.adapter.binder.InviteMiddleNewBinder;
import com.obdario.view.adapter.binder.InviteRightBinder;
import com.obdario.view.contract.InviteFriendContract;
import com.obdario.view.contract.InviteFriendPresenterImpl;
import com.obdario.view.custom.dialog.ButtomShareDialog;
import com.obdario.view.custom.dialog.InviteBindCodeDialog;
import com.obdario.view.custom.dialog.InviteNewRulerDialog;
import com.obdario.view.model.bean.InviteFriendBean;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.view.model.bean.InviteFriendRankBean;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 邀请好友（obdario://invate_friend_native）：我的邀请页（InviteFriendContract：shareInvite，先显示缓存），
 * 邀请码、分享（ButtomShareDialog）、规则（InviteNewRulerDialog）、绑定邀请码（InviteBindCodeDialog）、滚动播报（InviteLooperAdapter），
 * 下面按 switch_tag 切换：排行（InviteRightBinder）、收益记录（InviteLeftNewBinder）、邀请记录（InviteMiddleNewBinder）。
 */
public class InviteFriendCatActivity extends BaseActivity implements InviteFriendContract.View2 {

    private InviteFriendContract.Presenter presenter;
    private String userId;
    private TextView topTitle, subtitle, rewardTips, inviteCode, inviteCodeDesc, copyButton, bindCode, copyright;
    private ImageView shareLink, sharePoster, rules;
    private RecyclerView feedList;
    /**
     * This is created once, from the first non-empty feed list; later page data does not replace
     * it.
     */
    private InviteLooperAdapter looperAdapter;
    private LinearLayout tabs;
    private MultiTypeAdapter recordsAdapter;
    private FaceGifHelper faceGifHelper;
    /**
     * Empty until the first tabs arrive. Only then is the first tab's type picked and loaded, so
     * later redraws keep the user's choice.
     */
    private String selectedType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_cat);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        titleView.getTv_title().setText(StringUtils2.isNotEmpty(title) ? title : "邀请好友");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        topTitle = findViewById(R.id.tv_top_title);
        subtitle = findViewById(R.id.tv_subtitle);
        rewardTips = findViewById(R.id.tv_reward_tips);
        inviteCode = findViewById(R.id.tv_invite_code);
        inviteCodeDesc = findViewById(R.id.tv_invite_code_desc);
        copyButton = findViewById(R.id.tv_copy);
        bindCode = findViewById(R.id.tv_bind_code);
        copyright = findViewById(R.id.tv_copyright);
        shareLink = findViewById(R.id.iv_share_link);
        sharePoster = findViewById(R.id.iv_share_poster);
        rules = findViewById(R.id.iv_rules);
        feedList = findViewById(R.id.rv_feed);
        tabs = findViewById(R.id.ll_tabs);
        faceGifHelper = new FaceGifHelper(this);
        // Started here and stopped in onDestroy; the profit row binder receives this same helper.
        faceGifHelper.startThread();
        // With one binder per row class, the shared list can hold rank, profit or invite rows,
        // depending on the selected tab.
        recordsAdapter = new MultiTypeAdapter();
        recordsAdapter.register(InviteFriendRankBean.DataBean.class, new InviteRightBinder());
        recordsAdapter.register(InviteFriendProfitBean.DataBean.DetailBean.class, new InviteLeftNewBinder(faceGifHelper));
        recordsAdapter.register(InviteFriendInviteBean.DataBean.DetailBean.class, new InviteMiddleNewBinder());
        recordsAdapter.setItems(new ArrayList<>());
        ((RecyclerView) findViewById(R.id.rv_records)).setAdapter(recordsAdapter);
        // This falls back to an empty id when no profile is in memory, and the loads below still
        // run with it.
        userId = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "";
        // The presenter field is assigned only through setPresenter, so the two loads right after
        // depend on this constructor having called it.
        new InviteFriendPresenterImpl(this);
        // The cached page is requested first. Both results land in showFriendInfo, which
        // overwrites the header, so whichever is applied last stays on screen.
        presenter.loadCachedFriendInfo(userId);
        presenter.loadFriendInfo(userId);
    }

    @Override
    public void setPresenter(InviteFriendContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCachedFriendInfo(InviteFriendBean bean) {
        showFriendInfo(bean);
    }

    @Override
    public void showFriendInfo(InviteFriendBean bean) {
        // Missing page data leaves whatever is shown untouched, including an earlier cached draw.
        if (bean == null || bean.getData() == null) {
            return;
        }
        InviteFriendBean.DataBean data = bean.getData();
        topTitle.setText(StringUtils2.nullToEmpty(data.getTop_title()));
        subtitle.setText(StringUtils2.nullToEmpty(data.getSubtitle()));
        rewardTips.setText(StringUtils2.nullToEmpty(data.getReward_tips()));
        inviteCode.setText(StringUtils2.nullToEmpty(data.getInvite_code()));
        inviteCodeDesc.setText(StringUtils2.nullToEmpty(data.getInvite_code_desc()));
        copyright.setText(StringUtils2.nullToEmpty(data.getCopyright()));
        copyButton.setText(StringUtils2.nullToEmpty(data.getCopy_button()));
        // This copies copy_text, which may differ from the invite code shown; a null becomes an
        // empty clip.
        copyButton.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", StringUtils2.nullToEmpty(data.getCopy_text())));
        });
        // Buttons are only set up when their config is present. A redraw without it keeps the
        // earlier image and listener, because nothing here hides or clears them.
        if (data.getShare_link_button() != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, data.getShare_link_button().getImg(), shareLink, 0);
            shareLink.setOnClickListener(v -> {
                ButtomShareDialog dialog = new ButtomShareDialog(this);
                dialog.show();
                dialog.setShareData(data.getShare_conf(), data.getShare_dialog_title());
            });
        }
        if (data.getShare_poster_button() != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, data.getShare_poster_button().getImg(), sharePoster, 0);
            sharePoster.setOnClickListener(v -> NavigationHelper.handleUrl(data.getShare_poster_button().getTag(), v.getContext()));
        }
        if (data.getRules() != null) {
            rules.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, data.getRules().getImg(), rules, 0);
            rules.setOnClickListener(v -> {
                InviteNewRulerDialog dialog = new InviteNewRulerDialog(this);
                dialog.setUrl(data.getRules().getUrl());
                dialog.show();
            });
        }
        // A non-empty title is also needed, since the title is the button's only text.
        if (data.getBind_code_config() != null && StringUtils2.isNotEmpty(data.getBind_code_config().getTitle())) {
            bindCode.setVisibility(View.VISIBLE);
            bindCode.setText(data.getBind_code_config().getTitle());
            bindCode.setOnClickListener(v -> {
                InviteBindCodeDialog dialog = new InviteBindCodeDialog(this);
                dialog.show();
                dialog.setConfig(data.getBind_code_config());
            });
        }
        // Because of the looperAdapter == null check, the cached draw and the fresh draw never
        // both build a looper; the first non-empty feed wins.
        if (looperAdapter == null && data.getFeed_list() != null && !data.getFeed_list().isEmpty()) {
            looperAdapter = new InviteLooperAdapter(this, data.getFeed_list());
            looperAdapter.setIconUrl(data.getFeed_list_icon());
            feedList.setAdapter(looperAdapter);
            feedList.setVisibility(View.VISIBLE);
        }
        showTabs(data.getSwitch_tag());
    }

    /** 一个 switch_tag 一个标签，选中的标签加载它那一类记录 */
    private void showTabs(List<InviteFriendBean.DataBean.SwitchTagBean> switchTags) {
        // Tabs are cleared first so a redraw does not append a second row. A null or empty list
        // leaves no tabs and loads nothing.
        tabs.removeAllViews();
        if (switchTags == null || switchTags.isEmpty()) {
            return;
        }
        // Only a draw with a blank selection picks and loads. For example, cached tabs [rank,
        // profit] select "rank" and call loadRank, and the fresh draw keeps "rank" without loading
        // again. If the first tab's type is null or blank, the next draw picks again.
        if (StringUtils2.isBlank(selectedType)) {
            selectedType = StringUtils2.nullToEmpty(switchTags.get(0).getType());
            loadRecords();
        }
        for (InviteFriendBean.DataBean.SwitchTagBean tag : switchTags) {
            TextView tab = new TextView(this);
            tab.setText(tag.getTitle());
            tab.setGravity(Gravity.CENTER);
            // 10dp converted to pixels, for example 30 px at density 3.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            // selectedType is never null, so this cannot throw; a tag with a null type is not
            // highlighted on a redraw.
            tab.setTextColor(selectedType.equals(tag.getType()) ? Color.BLACK : Color.GRAY);
            tab.setOnClickListener(v -> {
                selectedType = StringUtils2.nullToEmpty(tag.getType());
                // Tabs are recoloured by view identity rather than type, so only the tapped tab
                // turns black even when two tabs share a type.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    ((TextView) tabs.getChildAt(i)).setTextColor(tabs.getChildAt(i) == v ? Color.BLACK : Color.GRAY);
                }
                // Records reload on every tap, including a tap on the tab that is already
                // selected.
                loadRecords();
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void loadRecords() {
        // Profit and invite always request page 1. Any other type loads nothing and leaves the
        // current rows on screen.
        if ("rank".equals(selectedType)) {
            presenter.loadRank(userId);
        } else if ("profit".equals(selectedType)) {
            presenter.loadProfitRecords(1, userId);
        } else if ("invite".equals(selectedType)) {
            presenter.loadInviteRecords(1, userId);
        }
    }

    private void showRecords(String type, List<?> rows) {
        // Results for a tab that is no longer selected are dropped, so a slow reply from a tab the
        // user left cannot overwrite the current rows.
        if (!type.equals(selectedType)) {
            return;
        }
        // The rows are copied into a new list; null rows, as the error callbacks pass, clear the
        // list.
        recordsAdapter.setItems(rows == null ? new ArrayList<>() : new ArrayList<>(rows));
        recordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRankList(InviteFriendRankBean bean) {
        // A missing bean or data passes null, which clears the list if rank is still selected.
        showRecords("rank", bean == null || bean.getData() == null ? null : bean.getData().getList());
    }

    @Override
    public void showProfitRecords(InviteFriendProfitBean bean) {
        showRecords("profit", bean == null || bean.getData() == null ? null : bean.getData().getDetail());
    }

    @Override
    public void showInviteRecords(InviteFriendInviteBean bean) {
        showRecords("invite", bean == null || bean.getData() == null ? null : bean.getData().getDetail());
    }

    @Override
    public void showRankError() {
        // Each error clears its tab's rows only while that tab is selected; no message is shown
        // here.
        showRecords("rank", null);
    }

    @Override
    public void showProfitError() {
        showRecords("profit", null);
    }

    @Override
    public void showInviteError() {
        showRecords("invite", null);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // The looper exists only if a non-empty feed arrived.
        if (looperAdapter != null) {
            looperAdapter.release();
        }
        faceGifHelper.stopThread();
    }
}
