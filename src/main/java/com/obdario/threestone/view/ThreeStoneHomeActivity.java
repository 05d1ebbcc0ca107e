/*
 * Shows the three-life stone screen built in code: a title bar, then a body that stacks a
 * RecyclerView of name entries under an empty-state label, then a bottom strip holding the action
 * button. onCreate wires the adapter and an AutoScrollController to the same items list, then asks
 * the presenter for data using the to_userid and scene extras. onThreeStoneSuccess refills that
 * list, hands it to the controller again, and sets the empty label and the button.
 * setContentHidden switches the bottom strip between INVISIBLE and VISIBLE, and onDestroy turns
 * scrolling off before detaching the presenter.
 */
package com.obdario.threestone.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.threestone.adapter.ThreeScrollLooperAdapter;
import com.obdario.threestone.model.ListBean;
import com.obdario.threestone.model.ThreeStoneBean;
import com.obdario.threestone.mvp.ThreeStoneContract;
import com.obdario.threestone.mvp.ThreeStonePresenterImpl;
import com.obdario.threestone.utils.AutoScrollController;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 三生石首页（obdario://three_stone?from_userid=...&to_userid=...&to_user_name=...&scene=...）：
 * 石上的名字列表自动滚动（AutoScrollController），滚动时隐藏下方的内容；
 * 底部按钮按服务端给的 tag 跳转（如去刻字）。
 */
public class ThreeStoneHomeActivity extends BaseObdaRioActivity implements ThreeStoneContract.ThreeStoneView {

    private ThreeStoneContract.ThreeStonePresenter presenter;
    /**
     * Shared by the adapter and the scroll controller, so it is always updated in place and never
     * reassigned.
     */
    private final List<ListBean> items = new ArrayList<>();
    private ThreeScrollLooperAdapter adapter;
    private AutoScrollController scrollController;
    private LinearLayout contentView;
    private TextView buttonView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("三生石");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());

        // The FrameLayout stacks the empty label over the list in the same area; the label is
        // added second so it draws on top.
        FrameLayout body = new FrameLayout(this);
        // A height of 0 with a weight of 1 gives the body all the height the title bar and bottom
        // strip do not use.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        body.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        body.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonView = new TextView(this);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setPadding(48, 24, 48, 24);
        contentView.addView(buttonView);
        // The bottom strip wraps its content and sits under the weighted body, so its height comes
        // first and the body shrinks to fit.
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        adapter = new ThreeScrollLooperAdapter(this, items);
        // Clicking an entry passes that entry's tag to NavigationHelper, with this activity as the
        // context.
        adapter.setClickListener(tag -> NavigationHelper.handleUrl(tag, this));
        recyclerView.setAdapter(adapter);
        scrollController = new AutoScrollController();
        // The controller receives the activity, list view, adapter and items before any data
        // arrives, so at this point it sees an empty list.
        scrollController.setActivity(this);
        scrollController.setRecyclerView(recyclerView);
        scrollController.setAdapter(adapter);
        scrollController.setItems(items);

        // The new instance is not stored here; presenter comes only through setPresenter and is
        // dereferenced on the next line.
        new ThreeStonePresenterImpl(this);
        // Missing to_userid and scene extras become empty strings; the current user id, 1, 20 and
        // an empty string are passed alongside them.
        presenter.loadThreeStone(StringUtils2.nullToEmpty(getIntent().getStringExtra("to_userid")),
                UserSession.getInstance().getUserId(), 1, 20, "", StringUtils2.nullToEmpty(getIntent().getStringExtra("scene")));
    }

    @Override
    public void setPresenter(ThreeStoneContract.ThreeStonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onThreeStoneSuccess(ThreeStoneBean bean) {
        // A null reply or null data leaves the screen unchanged, including an empty label that is
        // still hidden.
        if (bean == null || bean.getData() == null) {
            return;
        }
        ThreeStoneBean.DataBean data = bean.getData();
        // Clearing before adding means a reply with a null list empties the screen rather than
        // keeping old names.
        items.clear();
        if (data.getList() != null) {
            items.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        // The same list instance is passed again after each refill, so the controller picks up the
        // new contents.
        scrollController.setItems(items);
        // The empty label is shown only when the refilled list has no entries.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The tips text is updated only when empty_tips is present; otherwise the label keeps
        // whatever text it had before.
        if (data.getEmpty_tips() != null) {
            emptyView.setText(StringUtils2.nullToEmpty(data.getEmpty_tips().getContent()));
        }
        buttonView.setText(StringUtils2.nullToEmpty(data.getButton_text()));
        // The listener is replaced on each success and captures this reply's data, so a click uses
        // the latest button_tag; with an empty tag the click does nothing.
        buttonView.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(data.getButton_tag())) {
                NavigationHelper.handleUrl(data.getButton_tag(), this);
            }
        });
    }

    @Override
    public void onThreeStoneError(ApiError error) {
        // An error leaves the list untouched, so rows already loaded stay visible and the label
        // appears only when nothing is listed.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 名字列表滚动时隐藏下方的内容，停下后再显示 */
    public void setContentHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the strip's height, so the weighted body above does not
        // resize each time it toggles.
        contentView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // scrollController is created unconditionally in onCreate, so unlike presenter it is not
        // null-checked.
        scrollController.setEnabled(false);
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
