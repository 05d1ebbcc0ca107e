/*
 * Binds the same album and newest-blog rows as UserinfoAlbumBlogBinder and reuses its bean, but
 * puts the count into the title and switches to another layout when the app's profile page style
 * is "5". Each holder keeps its own strip list and adapter. Binding a newest-blog row hands that
 * list and adapter to the binder fields and attaches a scroll listener, which calls loadMore once
 * the strip rests on its last item. loadMore runs BlogListTask with id 13, and onSuccess3 appends
 * the page to the bound strip. Clicks and loading later treat the context saved at bind as the
 * detail activity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.more.asynctask.BlogListTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.callback.ResultListener2;
import com.obdario.view.IntentFactory;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.ViewEventTag;

import java.util.ArrayList;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A single binder instance backs all holders, so its paging fields follow the newest-blog row
 * bound most recently.
 */
public class UserinfoAlbumBlogBinder3 extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder3.ViewHolder> implements View.OnClickListener, ResultListener2 {
    private Context context;
    private Items items;
    private MultiTypeAdapter adapter;
    /**
     * Null until loadMore first runs with a known user. isHasMore true marks a request in flight
     * and blocks further loads until onSuccess3 handles id 13.
     */
    private BlogListTask.SearchParams pageInfo;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int lastCompletelyVisibleItemPosition;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Tested only when the strip comes to rest.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // If the strip is empty, both values are -1, so the equality below still holds.
                int itemCount = layoutManager.getItemCount();
                // 判断最后一项是否完全可见
                if (lastCompletelyVisibleItemPosition == (itemCount - 1)) {
                    //加载更多功能的代码
                    loadMore();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    protected void onBindViewHolder(UserinfoAlbumBlogBinder3.ViewHolder holder, UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean userinfoAlbumBlogBean) {
        this.context = holder.itemView.getContext();
        holder.rootLayout.setTag(userinfoAlbumBlogBean);
        // Only a local copy gets the count added for display; the bean's own title stays as it is
        // for the constant comparisons below and in onClick.
        String title = userinfoAlbumBlogBean.getTitle();
        // The count is added only when it parses above zero: a title T with value "12" shows as
        // T(12), while a value of "0" or an empty value shows T alone.
        if (StringUtil.isNotEmpty(userinfoAlbumBlogBean.getValue()) && com.obdario.common.util.StringUtils2.parseInt(userinfoAlbumBlogBean.getValue()) > 0) {
            title =  title + "("+ userinfoAlbumBlogBean.getValue() + ")";
        }

        // Style "5" rows come from the album5 layout chosen in onCreateViewHolder; their title
        // view's params are read as RelativeLayout params here, so its top margin follows the
        // bean's marginTop.
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            params.setMargins(0, userinfoAlbumBlogBean.getMarginTop(), 0, 0);
            holder.titleView.setLayoutParams(params);
        }
        holder.titleView.setData(title);

        // The strip is rebuilt from the bean on each bind, which drops pages appended by earlier
        // loads.
        holder.items.clear();
        holder.items.addAll(userinfoAlbumBlogBean.getUserinfoImageBeans());
        holder.adapter.notifyDataSetChanged();
        int bottomLineVisibility = userinfoAlbumBlogBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(bottomLineVisibility);
        // Removes a listener a recycled holder may still carry, so an album row never pages.
        holder.recyclerView.clearOnScrollListeners();
        // Compares the raw bean title, not the one with the count, so the count suffix does not
        // hide the newest-blog row.
        if (UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.NEWEST_BLOG.equals(userinfoAlbumBlogBean.getTitle())) {
            this.adapter = holder.adapter;
            this.items = holder.items;
            // Paging restarts from 5, the same number loadMore builds its params with, because the
            // strip has just been refilled from the bean.
            if(this.pageInfo != null){
                this.pageInfo.setPage(5);
            }
            holder.recyclerView.addOnScrollListener(this.scrollListener);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The style is read when a holder is created, so holders made before a style change keep
        // their old layout; both layouts must contain the ids the ViewHolder looks up.
        View itemView = "5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style()) ?
                layoutInflater.inflate(R.layout.item_userinfoheader_album5,  viewGroup, false) :
                layoutInflater.inflate(R.layout.item_userinfoheader_album3,  viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onClick(View view) {
        // Only the row root is given this listener.
        switch (view.getId()) {
            case R.id.rel_userinfoheader_album_blog:
                // Requires the tag set in bind and a UserInfoDetailActivity host.
                if (view.getTag() != null && view.getTag() instanceof UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean
                        && view.getContext() instanceof UserInfoDetailActivity) {
                    UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlogBean = (UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean) view.getTag();
                    UserInfoDetailActivity detailActivity = (UserInfoDetailActivity) context;
                    MsUserInfoBean userInfoBean = detailActivity.userInfo;
                    if (userInfoBean != null && !com.obdario.common.util.StringUtils2.isEmptyValue(userInfoBean.getUserid())) {
                        if (UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.PERSONAL_ALBUM.equals(albumBlogBean.getTitle())) {
                            // The user's own album goes through dispatchForResult with code 1002
                            // on the detail activity; another user's album is a plain dispatch.
                            if (CommonUtils.isCurrentUser(detailActivity.userInfo.getUserid())) {
                                //个人相册跳转
                                ViewEventDispatcher.dispatchForResult(ViewEventTag.View_UserPhoto,
                                        IntentFactory.createUserIntent(detailActivity.userInfo.getUserid(), false, detailActivity.userInfo.getNickname()),
                                        detailActivity, 1002);
                            } else {
                                //个人相册跳转
                                ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto,
                                        view.getContext(),
                                        IntentFactory.createUserIntent(detailActivity.userInfo.getUserid(),
                                                false,
                                                detailActivity.userInfo.getNickname()));
                            }
                        } else if (UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.NEWEST_BLOG.equals(albumBlogBean.getTitle())) {
                            //最新动态跳转
                            Intent blogIntent = new Intent(context, DynamicListActivity.class);
                            blogIntent.putExtra("userid", detailActivity.userInfo.getUserid());
                            blogIntent.putExtra("userName", detailActivity.userInfo.getNickname());
                            blogIntent.putExtra("isFromDetail", true);

                            if (UserSession.getInstance().getUserId().equals(detailActivity.userInfo.getUserid())) {// 2为自己的动态
                                blogIntent.putExtra("indexFrom", 2);
                            } else {// 1为别人的动态
                                blogIntent.putExtra("indexFrom", 1);
                                blogIntent.putExtra("isfollowed", detailActivity.userInfo.getIsfollowed());
                            }
                            blogIntent.putExtra("userid", detailActivity.userInfo.getUserid());
                            blogIntent.putExtra("userName", detailActivity.userInfo.getNickname());
                            blogIntent.putExtra("userRemarkName", detailActivity.userInfo.getRemark());
                            detailActivity.startActivity(blogIntent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> map) {
    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> map) {
        // 13 matches the id given to BlogListTask in loadMore.
        switch (taskId) {
            case 13://最新动态列表
                // If the page returned under "list" is empty, the items and the offset stay as
                // they were.
                ArrayList pageBlogs = (ArrayList) map.get("list");
                String countStr = (String)map.get("count");
                if (pageInfo != null){
                    if (items != null && adapter != null && ObjectUtils.isNotEmpty(pageBlogs)) {
                        // Worked case: offset 5 plus page size 5 gives 10 for the following
                        // request.
                        pageInfo.setPage(pageInfo.getPage() + pageInfo.getPageSize());
                        items.addAll(pageBlogs);
                        adapter.notifyDataSetChanged();
                    }
                    // Reset after every success, even one with no rows, so reaching the end again
                    // sends a new request.
                    pageInfo.setHasMore(false);
                }
                break;
        }
    }

    @Override
    public void onError3(int taskId, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int taskId, Map<String, Object> map) {
    }

    /**
     * Non-static so the enclosing binder can be the row's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        View dividerView;
        RelativeLayout rootLayout;
        RecyclerView recyclerView;
        Items items = new Items();
        MultiTypeAdapter adapter;
        UserinfoImageBinder3 imageBinder;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            rootLayout = itemView.findViewById(R.id.rel_userinfoheader_album_blog);
            rootLayout.setOnClickListener(UserinfoAlbumBlogBinder3.this);
            recyclerView = itemView.findViewById(com.zq.ms.R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            imageBinder = new UserinfoImageBinder3();
            // The Object.class registration routes elements of every type to UserinfoImageBinder3.
            adapter.register(Object.class, imageBinder);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            // Horizontal, so "last item visible" means the right end of the strip.
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The first call creates params from the detail activity's user; after that, a task starts
     * only if none is marked running.
     */
    private void loadMore(){
        if(this.pageInfo == null){
            // context is null before any bind, and then no load starts.
            if(this.context != null){
                UserInfoDetailActivity detailActivity = (UserInfoDetailActivity) this.context;
                MsUserInfoBean userInfoBean = detailActivity.userInfo;
                if (userInfoBean != null && !com.obdario.common.util.StringUtils2.isEmptyValue(userInfoBean.getUserid())) {
                    // The user id becomes the keyword that execute sends.
                    this.pageInfo = new BlogListTask.SearchParams(StringUtils2.nullToEmpty(detailActivity.userInfo.getUserid()), 5,5,false);
                }
            }
        }
        if (pageInfo != null && !pageInfo.isHasMore()) {
            pageInfo.setHasMore(true);
            // Passes the keyword, the offset and the page size as strings; results arrive in
            // onSuccess3 under id 13.
            new BlogListTask(this, 13).execute(StringUtils2.nullToEmpty(pageInfo.getKeyword()),
                    String.valueOf(pageInfo.getPage()),
                    String.valueOf(pageInfo.getPageSize()));
        }
    }
}
