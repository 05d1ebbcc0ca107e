/*
 * Binds one profile row type that shows a title, a count and a horizontal strip, used for both the
 * personal album row and the newest-blog row, and opens the matching screen when the row is
 * tapped. Each view holder owns its own strip list and inner adapter. Binding a newest-blog row
 * copies that list and adapter into binder fields and attaches a scroll listener, which calls
 * loadMore when the strip comes to rest on its last item. loadMore starts BlogListTask with id 13,
 * and onSuccess3 appends the returned page to that shared list. A bind must come before any scroll
 * or click, because both read the context that the bind stores.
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
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.more.asynctask.BlogListTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;
import com.obdario.callback.ResultListener2;
import com.obdario.view.IntentFactory;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.ViewEventTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One instance serves every holder it creates, so the context, items, adapter and pageInfo fields
 * describe whichever newest-blog row was bound last.
 */
public class UserinfoAlbumBlogBinder extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder.ViewHolder> implements View.OnClickListener, ResultListener2 {
    /**
     * Set on every bind; onClick and loadMore both cast it to UserInfoDetailActivity.
     */
    private Context context;
    /**
     * Points at the bound newest-blog holder's list, and the adapter below at its adapter, so
     * onSuccess3 can append to the strip on screen; both stay null until such a row is bound.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    /**
     * Created lazily by loadMore from the shown user's id. Its hasMore flag is set true while a
     * request runs and back to false when case 13 succeeds, so idle scrolls in between start no
     * second task.
     */
    private BlogListTask.SearchParams pageInfo;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int lastCompletelyVisibleItemPosition;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Checks only once scrolling settles, so a scroll gesture is tested once rather than
            // on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // With an empty strip, itemCount - 1 is -1 and
                // findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1), so
                // the test below also holds.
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
    protected void onBindViewHolder(UserinfoAlbumBlogBinder.ViewHolder holder, UserinfoAlbumBlogBean userinfoAlbumBlogBean) {
        // Stored for onClick and loadMore, which need the hosting activity's user.
        this.context = holder.itemView.getContext();
        // The tag lets onClick recover which bean the tapped row shows.
        holder.rootLayout.setTag(userinfoAlbumBlogBean);
        holder.titleView.setTitleAndValue(userinfoAlbumBlogBean.getTitle(), userinfoAlbumBlogBean.getValue());
        // The holder's own list is refilled from the bean, so pages appended by onSuccess3 live
        // only in the holder and are dropped on the next bind.
        holder.items.clear();
        holder.items.addAll(userinfoAlbumBlogBean.getUserinfoImageBeans());
        holder.adapter.notifyDataSetChanged();
        int bottomLineVisibility = userinfoAlbumBlogBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(bottomLineVisibility);
        // A recycled holder may still carry the listener from an earlier newest-blog bind;
        // clearing it first means only the newest-blog row pages on scroll.
        holder.recyclerView.clearOnScrollListeners();
        if (UserinfoAlbumBlogBean.NEWEST_BLOG.equals(userinfoAlbumBlogBean.getTitle())) {
            // Only the newest-blog row is wired for paging; the album row's strip never loads
            // more.
            this.adapter = holder.adapter;
            this.items = holder.items;
            // The strip was just refilled from the bean alone, so paging restarts at 5, the same
            // number loadMore builds its params with.
            if(this.pageInfo != null){
                this.pageInfo.setPage(5);
            }
            holder.recyclerView.addOnScrollListener(this.scrollListener);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.item_userinfoheader_album,  viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onClick(View view) {
        // Only the row root has this binder as its click listener, so the root id is the only case
        // handled.
        switch (view.getId()) {
            case R.id.rel_userinfoheader_album_blog:
                // Needs both the bean set as the tag in bind and a detail-activity host, because
                // the shown user comes from that activity's userInfo.
                if (view.getTag() != null && view.getTag() instanceof UserinfoAlbumBlogBean
                        && view.getContext() instanceof UserInfoDetailActivity) {
                    UserinfoAlbumBlogBean albumBlogBean = (UserinfoAlbumBlogBean) view.getTag();
                    UserInfoDetailActivity detailActivity = (UserInfoDetailActivity) context;
                    MsUserInfoBean userInfoBean = detailActivity.userInfo;
                    // Without a user id there is nothing to open, so the tap is ignored.
                    if (userInfoBean != null && !StringUtils2.isEmptyValue(userInfoBean.getUserid())) {
                        if (UserinfoAlbumBlogBean.PERSONAL_ALBUM.equals(albumBlogBean.getTitle())) {
                            // The user's own album is dispatched for a result with request code
                            // 1002 on the detail activity; another user's album is a plain
                            // dispatch.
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
                        } else if (UserinfoAlbumBlogBean.NEWEST_BLOG.equals(albumBlogBean.getTitle())) {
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
        // 13 is the task id that loadMore gives BlogListTask; other ids are ignored.
        switch (taskId) {
            case 13://最新动态列表
                // The task reports the page under "list"; if ObjectUtils finds it empty, the strip
                // and the offset stay unchanged.
                ArrayList pageBlogs = (ArrayList) map.get("list");
                String countStr = (String)map.get("count");
                if (pageInfo != null){
                    if (items != null && adapter != null && ObjectUtils.isNotEmpty(pageBlogs)) {
                        // The offset moves by one page size per non-empty result: starting from 5
                        // with size 5, it becomes 10 for the next request.
                        pageInfo.setPage(pageInfo.getPage() + pageInfo.getPageSize());
                        items.addAll(pageBlogs);
                        adapter.notifyDataSetChanged();
                    }
                    // Cleared whether or not rows arrived, so the next idle scroll at the end can
                    // issue another request.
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
     * Inner rather than static so the constructor can register the enclosing binder as the row's
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView titleView;
        View dividerView;
        RelativeLayout rootLayout;
        RecyclerView recyclerView;
        Items items = new Items();
        MultiTypeAdapter adapter;
        UserinfoImageBinder imageBinder;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            rootLayout = itemView.findViewById(R.id.rel_userinfoheader_album_blog);
            rootLayout.setOnClickListener(UserinfoAlbumBlogBinder.this);
            recyclerView = itemView.findViewById(com.zq.ms.R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            imageBinder = new UserinfoImageBinder();
            // Registering Object.class sends every element, whatever its type, to the one image
            // binder.
            adapter.register(Object.class, imageBinder);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            // Horizontal orientation makes "last item fully visible" mean scrolled to the right
            // end.
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Builds paging params on the first call, then starts a BlogListTask only if none is already
     * marked running.
     */
    private void loadMore(){
        // Before any bind, context is null and nothing is loaded.
        if(this.pageInfo == null){
            if(this.context != null){
                UserInfoDetailActivity detailActivity = (UserInfoDetailActivity) this.context;
                MsUserInfoBean userInfoBean = detailActivity.userInfo;
                if (userInfoBean != null && !StringUtils2.isEmptyValue(userInfoBean.getUserid())) {
                    // The user id is stored as the keyword that execute sends below.
                    this.pageInfo = new BlogListTask.SearchParams(StringUtils2.nullToEmpty(detailActivity.userInfo.getUserid()), 5,5,false);
                }
            }
        }
        if (pageInfo != null && !pageInfo.isHasMore()) {
            pageInfo.setHasMore(true);
            // Sends the keyword, the current offset and the page size as strings; the result comes
            // back through onSuccess3 with id 13.
            new BlogListTask(this, 13).execute(StringUtils2.nullToEmpty(pageInfo.getKeyword()),
                    String.valueOf(pageInfo.getPage()),
                    String.valueOf(pageInfo.getPageSize()));
        }
    }

    /**
     * Row data for both rows; the title must equal one of the two constants for a tap or paging to
     * do anything.
     */
    public static class UserinfoAlbumBlogBean extends UserinfoBase implements Serializable {
        public static final String PERSONAL_ALBUM = "个人相册";
        public static final String NEWEST_BLOG = "最新动态";

        private String title;
        private String value;//个人相册-相册数目；最新动态-动态数目
        private List userinfoImageBeans = new ArrayList();//个人相册-相册列表；最新动态-最新动态列表

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List getUserinfoImageBeans() {
            return userinfoImageBeans;
        }

        /**
         * Copies into the existing list, so a list obtained earlier from getUserinfoImageBeans
         * sees the new contents; a null argument makes ArrayList.addAll throw.
         */
        public void setUserinfoImageBeans(List list) {
            this.userinfoImageBeans.clear();
            this.userinfoImageBeans.addAll(list);
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
