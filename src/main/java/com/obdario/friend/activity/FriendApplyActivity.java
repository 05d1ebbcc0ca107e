/*
 * Loads friend applications page by page and shows them in a pull-to-refresh list. The presenter's
 * result fills the shared applies list, which the adapter renders as one row per applicant. Each
 * row's accept button hands the link stored in the row to NavigationHelper. An EventBus event
 * carrying an applicant id removes that row. The presenter field is assigned only through
 * setPresenter, so the ApplyListPresenter constructor must call it before the first load runs.
 */
package com.obdario.friend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.FriendApplyDataBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.friend.applylist.ApplyListPresenter;
import com.obdario.friend.applylist.FriendContract;
import com.obdario.friend.bean.result.ApplyListResult;
import com.obdario.friend.store.FriendEventCodes;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请（obdario://friend_apply_list）：ApplyListPresenter.applyFriend(页码, 上一页最后一人的 id) 分页加载
 * 申请人，每人一行（头像、昵称、申请的标题与附言），同意按钮打开申请带的链接（obdario://accept_friends_apply?userid=...）；
 * 同意成功（friend_EVENT_CODE_002，带申请人的 id）后那一行移除。
 */
@EventRegister
public class FriendApplyActivity extends BaseObdaRioActivity implements FriendContract.View2 {

    /**
     * Expected rows per full page. A page shorter than this is treated as the last one when
     * showApplyList passes the flag to the refresh layout.
     */
    private static final int PAGE_SIZE = 20;

    private FriendContract.Presenter presenter;
    /**
     * Rows shown by the adapter. Every change to this list is followed by
     * adapter.notifyDataSetChanged().
     */
    private final List<UserInfo> applies = new ArrayList<>();
    private BaseQuickAdapter<UserInfo, BaseViewHolder> adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of the last page that loaded successfully. Only showApplyList advances it, so a
     * failed load-more is retried with the same page number.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_apply);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("好友申请");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());

        adapter = new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_friend_apply, applies) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, UserInfo item) {
                // A missing apply_data is replaced by an empty bean so the getters below can be
                // called. Each of its null texts is then passed through nullToEmpty.
                FriendApplyDataBean apply = item.getApply_data() == null ? new FriendApplyDataBean() : item.getApply_data();
                ImageLoadHelper.getInstance().display(mContext, (Object) item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar), 0);
                // The accept button is hidden unless button_tag is non-empty. The link itself is
                // stored as the button's tag for the click handler.
                helper.setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_title, StringUtils2.nullToEmpty(apply.getTitle()))
                        .setText(R.id.tv_content, StringUtils2.nullToEmpty(apply.getBody()))
                        .setText(R.id.tv_accept, StringUtils2.nullToEmpty(apply.getButton_text()))
                        .setGone(R.id.tv_accept, StringUtils2.isNotEmpty(apply.getButton_tag()))
                        .setTag(R.id.tv_accept, apply.getButton_tag());
                // The link is read back from the tag at click time, so a recycled row opens the
                // link of the item it currently shows.
                helper.getView(R.id.tv_accept).setOnClickListener(v -> NavigationHelper.handleUrl((String) v.getTag(), FriendApplyActivity.this));
            }
        };
        adapter.bindToRecyclerView((RecyclerView) findViewById(R.id.recyclerView));
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // The cast picks which listener overload is registered. A refresh always restarts at page
        // 1.
        refreshLayout.a((OnRefreshListener) layout -> load(1));
        // Load-more asks for the page after the last one that arrived successfully.
        refreshLayout.a((OnLoadMoreListener) layout -> load(pageNo + 1));

        // The constructor result is not kept; the presenter reaches this activity through
        // setPresenter.
        new ApplyListPresenter(this);
        load(1);
    }

    private void load(int page) {
        // Page 1, or an empty list, sends an empty last id. Later pages send the last row's
        // userid; for example, with 20 rows held, page 2 sends applies.get(19).getUserid().
        String lastId = page == 1 || applies.isEmpty() ? "" : applies.get(applies.size() - 1).getUserid();
        presenter.applyFriend(page, lastId);
    }

    @Override
    public void setPresenter(FriendContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /** 一页申请：第 1 页换掉列表，其余接在后面 */
    @Override
    public void showApplyList(ApplyListResult apiResponse, int pageNo) {
        refreshLayout.f();
        refreshLayout.c();
        // A null response or a non-zero errno leaves both the rows and pageNo unchanged.
        if (apiResponse == null || apiResponse.getErrno() != 0) {
            return;
        }
        // A null data list counts as an empty page. On page 1 that clears every row.
        List<UserInfo> page = apiResponse.getData() == null ? new ArrayList<>() : apiResponse.getData();
        if (pageNo == 1) {
            applies.clear();
        }
        applies.addAll(page);
        // pageNo moves forward only after a successful response, so the next load-more asks for
        // the page after this one.
        this.pageNo = pageNo;
        adapter.notifyDataSetChanged();
        // The argument is true when the page is short. For example, 12 rows gives true and 20 rows
        // gives false.
        refreshLayout.a(page.size() < PAGE_SIZE);
    }

    @Override
    public void showError(ApiError error) {
        refreshLayout.f();
        refreshLayout.c();
        // An error with no message shows no toast.
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.show(error.getMessage());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // The superclass handles every event first. Only EVENT_STATE_CHANGED_002 removes a row
        // here, using the applicant id carried as the event value.
        if (FriendEventCodes.EVENT_STATE_CHANGED_002.equals(keyedValue.getKey())) {
            for (int i = 0; i < applies.size(); i++) {
                if (applies.get(i).getUserid().equals(keyedValue.getValue())) {
                    applies.remove(i);
                    adapter.notifyDataSetChanged();
                    // Only the first matching row is removed. The break also stops the loop before
                    // it walks indexes that shifted after remove.
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is non-null here only because the constructor call in onCreate set it through
        // setPresenter.
        presenter.detachView();
    }
}
