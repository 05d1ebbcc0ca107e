/*
 * Shows one user's posts as a paged list with pull-to-refresh and load-more, and lets the reader
 * like or unlike each post. onCreate builds the title, adapter and refresh listeners, then asks
 * the presenter for the first page. The presenter answers through the PraiseView callbacks.
 * showUserBlogs fills the shared blogs list, and the two praise results edit one BlogEntity in
 * place and redraw only that row. The presenter reference is stored only in setPresenter, so every
 * request depends on that callback having run.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.bean.UserBlogListResult;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.nearby.adapter.UserInfoBlogAdapter;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个用户的动态（好友资料页的动态栏、obdario://blog?userid=...）：extras "userid"、"userName"、"user_avatar"。
 * 列表经 DynamicPresenter.requestUserBlogs（UserBlogListTask，每页 20 条，页码为已加载的条数）加载，
 * 条目是资料页的动态条目（UserInfoBlogAdapter）；点赞经 onBlogClick（getDynamicPraises，结果回到
 * showUnpraiseResult），取消赞经 onPraiseClick（cancelBlogPraises，结果回到 showPraiseResult）。
 */
public class UserBlogListActivity extends BaseActivity implements DynamicContract.PraiseView {

    /**
     * Page size the server is expected to return. A page shorter than this is treated as the last
     * one.
     */
    private static final int PAGE_SIZE = 20;

    private DynamicContract.DynamicPresenter presenter;
    /**
     * The adapter is built over this same list instance, and it is also indexed by click position.
     * For that reason it is cleared and refilled, never reassigned.
     */
    private final List<BlogEntity> blogs = new ArrayList<>();
    private UserInfoBlogAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_blog_list);
        userId = StringUtils2.nullToEmpty(getIntent().getStringExtra("userid"));
        String userName = StringUtils2.nullToEmpty(getIntent().getStringExtra("userName"));
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // An empty name gives the plain title "动态". A name N gives N + "的动态".
        titleView.getTv_title().setText(userName.isEmpty() ? "动态" : userName + "的动态");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());

        adapter = new UserInfoBlogAdapter(blogs);
        // Turns off the adapter's more-action element, so rows show only the actions handled
        // below.
        adapter.setMoreActionVisible(false);
        adapter.bindToRecyclerView((RecyclerView) findViewById(R.id.recyclerView));
        // Opens the detail page for the tapped post, passing its id as "blogid".
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, Dynamic_Details_Activity.class);
            intent.putExtra("blogid", blogs.get(position).getId());
            startActivity(intent);
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // Only taps on the praise view are handled. Other child clicks are ignored.
            if (view.getId() == R.id.praise_view) {
                BlogEntity blog = blogs.get(position);
                // A post whose is_praise is "1" goes to onPraiseClick. Any other value, including
                // null, goes to onBlogClick. "1".equals keeps a null flag from throwing.
                if ("1".equals(blog.getIs_praise())) {
                    presenter.onPraiseClick(blog, view);
                } else {
                    presenter.onBlogClick(blog, view);
                }
            }
        });
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // The casts pick which a overload gets each lambda. The lambdas read presenter only when
        // they fire, so they may be registered before the presenter exists.
        refreshLayout.a((OnRefreshListener) layout -> presenter.requestUserBlogs(userId, 0, "", ""));
        // The offset is the number of posts already loaded. After two full pages it is 40.
        refreshLayout.a((OnLoadMoreListener) layout -> presenter.requestUserBlogs(userId, blogs.size(), "", ""));

        // presenter is assigned only in setPresenter. The request on the next line therefore needs
        // that callback to have run during this construction.
        new DynamicPresenter(this);
        presenter.requestUserBlogs(userId, 0, "", "");
    }

    @Override
    public void setPresenter(DynamicContract.DynamicPresenter presenter) {
        this.presenter = presenter;
    }

    /** 一页动态：页码 0 换掉列表，其余接在后面；不满一页即没有更多 */
    @Override
    public void showUserBlogs(UserBlogListResult response, int type) {
        // These run before the error check, so a failed reply leaves the layout in the same state
        // as a good one.
        refreshLayout.f();
        refreshLayout.c();
        if (response == null || response.getErrno() != 0) {
            return;
        }
        // Type 0 (first load, refresh, reload) replaces the list. A positive type appends to it.
        if (type <= 0) {
            blogs.clear();
        }
        // A null data list counts as an empty page. It therefore adds nothing and is treated as
        // short.
        List<BlogEntity> page = response.getData() == null ? new ArrayList<>() : response.getData();
        blogs.addAll(page);
        adapter.notifyDataSetChanged();
        // The argument is true for a short page. For example, 7 posts gives 7 < 20, which is true.
        // A full page of 20 gives false.
        refreshLayout.a(page.size() < PAGE_SIZE);
    }

    /** getDynamicPraises（点赞）的结果 */
    @Override
    public void showUnpraiseResult(DynamicPraisesResult response, BlogEntity blogEntity, View view) {
        if (response != null && response.getErrno() == 0) {
            blogEntity.setIs_praise("1");
            // Adds one to the stored count string, so "12" becomes "13".
            blogEntity.setPraises(String.valueOf(StringUtils2.parseInt(blogEntity.getPraises()) + 1));
            // The list index is shifted by the header count to get the adapter position. With one
            // header, index 3 redraws position 4.
            adapter.notifyItemChanged(blogs.indexOf(blogEntity) + adapter.getHeaderLayoutCount());
        } else if (response != null) {
            // A non-zero errno shows the server's message and leaves the post unchanged. A null
            // response is silently ignored.
            showToast(response.getContent());
        }
    }

    /** cancelBlogPraises（取消赞）的结果 */
    @Override
    public void showPraiseResult(DynamicPraisesResult response, BlogEntity blogEntity, View view) {
        if (response != null && response.getErrno() == 0) {
            blogEntity.setIs_praise("0");
            // The count is clamped at zero, so "0" stays "0" instead of becoming "-1".
            blogEntity.setPraises(String.valueOf(Math.max(0, StringUtils2.parseInt(blogEntity.getPraises()) - 1)));
            adapter.notifyItemChanged(blogs.indexOf(blogEntity) + adapter.getHeaderLayoutCount());
        } else if (response != null) {
            showToast(response.getContent());
        }
    }

    /** 评论发出或动态有变：重新加载第一页 */
    @Override
    public void showPublishComment(PublishCommentResult response) {
        // Ignores the response and reloads the first page.
        presenter.requestUserBlogs(userId, 0, "", "");
    }

    @Override
    public void showStatus(String noticeType, String noticeText) {
        presenter.requestUserBlogs(userId, 0, "", "");
    }

    @Override
    public void showError(ApiError error) {
        // Same two calls as in showUserBlogs, so an error ends in the same layout state as a
        // reply.
        refreshLayout.f();
        refreshLayout.c();
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter may still be null if onCreate did not get far enough to set it.
        if (presenter != null) {
            presenter.release();
        }
    }
}
