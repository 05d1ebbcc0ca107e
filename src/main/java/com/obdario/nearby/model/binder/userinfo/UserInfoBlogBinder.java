/*
 * Shows a profile's blog section: a title with the post count, a nested list driven by a
 * per-holder UserInfoBlogAdapter, an optional footer, and an empty view. The empty view differs
 * when userId equals the session user. Taps inside the nested list go to the EventCallback
 * listener as numbered events. Taps on the section or the empty view go to onClick, which either
 * asks the owner to add a post or opens a friend's full blog list. The listener and faceGifHelper
 * are copied into each adapter when its holder is created, so set them before the RecyclerView
 * creates holders.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.UserBlogListActivity;
import com.obdario.nearby.adapter.UserInfoBlogAdapter;
import com.obdario.nearby.model.bean.UserInfoBlogBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoBlogBinder extends ItemViewBinder<UserInfoBlogBean, UserInfoBlogBinder.ViewHolder> implements
        View.OnClickListener {
    /**
     * The id of the profile being shown; comparing it with the session user's id decides between
     * the owner and a visitor.
     */
    public String userId;
    private FaceGifHelper       faceGifHelper;

    /**
     * Receives every event. Most handlers read this field at click time, but each adapter gets its
     * value once, when the holder is built.
     */
    public EventCallback listener;

    /**
     * Leaves faceGifHelper null, and the null is passed on to every adapter.
     */
    public UserInfoBlogBinder(String userId) {
        this.userId = userId;
    }

    public UserInfoBlogBinder(String userId, FaceGifHelper faceGifHelper) {
        this.userId = userId;
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * Handles taps on the section layout and the empty view; views without a UserInfoBlogBean tag
     * are ignored. With no posts, only the owner gets event 0. With posts, UserBlogListActivity
     * opens only inside a UserInfoDetailActivity whose loaded userInfo has friend_status "1".
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof UserInfoBlogBean) {
            if (EmptyUtils.isEmpty(((UserInfoBlogBean) v.getTag()).getBlogEntities())) {
                if (CommonUtils.isCurrentUser(userId)) {
                    // 空白处点击触发进入添加界面
                    if (null != listener) {
                        listener.onEvent(0, null);
                    }
                }
            } else {
                // 好友点击空白处触发进入朋友圈
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) v.getContext();
                    if (null != userInfoDetailActivity.userInfo && "1".equals(userInfoDetailActivity.userInfo
                            .getFriend_status())) {
                        Intent blogListIntent = new Intent(v.getContext(), UserBlogListActivity.class);
                        blogListIntent.putExtra("userid", userInfoDetailActivity.userInfo.getUserid());
                        blogListIntent.putExtra("userName", userInfoDetailActivity.userInfo.getNickname());
                        blogListIntent.putExtra("user_avatar", userInfoDetailActivity.userInfo.getAvatar());
                        userInfoDetailActivity.startActivity(blogListIntent);
                    }
                }
            }
        }
    }

    /**
     * An inner class, so the constructor can read the binder's userId, listener and faceGifHelper
     * as they are at creation time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView             recyclerView;
        UserinfoItemTitleView3   titleView;
        RelativeLayout blogItemLayout;
        UserInfoBlogAdapter      blogAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(com.zq.ms.R.id.recyclerView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);

            blogItemLayout = itemView.findViewById(R.id.rel_blog_item);

            // Each holder owns its adapter, which starts empty and is filled by setNewData in
            // onBindViewHolder.
            blogAdapter = new UserInfoBlogAdapter(new ArrayList<BlogEntity>());
            blogAdapter.setMoreActionVisible(false);
            blogAdapter.bindToRecyclerView(recyclerView);

            View emptyView;
            // The owner check runs once per holder. The empty-view type and the title's enter
            // arrow stay fixed for the holder's life, even if userId changes later.
            if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId)) {
                emptyView = View.inflate(itemView.getContext(), R.layout.layout_user_info_blog_empty, null);
                // On the owner's own empty layout, a tap sends event 0, the same add request that
                // onClick sends.
                emptyView.findViewById(R.id.content_layout).setOnClickListener(v -> {
                    if (null != listener) {
                        listener.onEvent(0, null);
                    }
                });
                titleView.setShowEnter(true);
            } else {
                emptyView = View.inflate(itemView.getContext(), R.layout.layout_user_info_other_blog_empty, null);
                titleView.setShowEnter(false);
            }
            // BaseQuickAdapter shows this view whenever its data list is empty.
            blogAdapter.setEmptyView(emptyView);
            blogAdapter.setFaceGifHelper(faceGifHelper);
            blogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter,
                                        View view, int position) {
                    // The position indexes the adapter's data; the event is 104 with the bean, the
                    // position and the tapped view.
                    BlogEntity bean = (BlogEntity) adapter.getData().get(position);
                    if (null != listener) {
                        listener.onEventWithArgs(104, bean, position, view);
                    }
                }
            });
            blogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    BlogEntity bean = (BlogEntity) adapter.getData().get(position);

                    // Maps child views to event codes: 100 for more actions, 101 for praise, 102
                    // for comment, 104 for a comment row, 103 for reply. The location tag is
                    // opened directly, and any other id does nothing.
                    switch (view.getId()) {
                        case R.id.more_action_iv: {
                            //更多操作
                            if (null != listener) {
                                listener.onEventWithArgs(100, bean, position, view);
                            }
                            break;
                        }
                        case R.id.praise_view: {
                            //点赞
                            if (null != listener) {
                                listener.onEventWithArgs(101, bean, position, view);
                            }
                            break;
                        }
                        case R.id.comment_view: {
                            //评论
                            if (null != listener) {
                                listener.onEventWithArgs(102, bean, position, view);
                            }
                            break;
                        }
                        case R.id.comment_child_layout: {
                            if (null != listener) {
                                // Uses the same code 104 as an item tap, but sends 0 in place of
                                // the position and the view.
                                listener.onEventWithArgs(104, bean, 0, 0);
                            }
                            break;
                        }
                        case R.id.more_comment_tv: {
                            //回复
                            if (null != listener) {
                                // Sends the tapped view's tag, not the position, as the second
                                // argument.
                                listener.onEventWithArgs(103, bean, view.getTag(), 0);
                            }
                            break;
                        }
                        case R.id.district_tv:
                            // 点击位置标签
                            CommonUtils.openLocationDetail(bean);
                            break;
                    }
                }
            });
            // Copies the listener's current value. A later setListener does not reach adapters
            // that already exist.
            blogAdapter.setClickCallback(listener);

            // Taps on the empty view also go to onClick. onClick acts only when the view's tag is
            // a UserInfoBlogBean.
            emptyView.setOnClickListener(UserInfoBlogBinder.this);
        }
    }

    /**
     * Call this before holders are created; see the note on the listener field.
     */
    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_user_info_blog, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserInfoBlogBean item) {
        // Appends the count when present: title "Posts" with blog_num "5" becomes "Posts(5)".
        String title = item.getTitle();
        if (StringUtils2.isNotEmpty(item.getBlog_num())) {
            title += "(" + item.getBlog_num() + ")";
        }
        holder.titleView.setData(title);
        holder.blogAdapter.setNewData(item.getBlogEntities());

        // Footers are cleared on every bind because holders are recycled. Style "1" adds a
        // look-more link, style "2" adds no-more text, and any other style adds none.
        holder.blogAdapter.removeAllFooterView();
        if ("1".equals(item.getBottom_style())) {
            View footerView = View.inflate(holder.recyclerView.getContext(), R.layout.layout_blog_foot_look_more, null);
            TextView lookTv = footerView.findViewById(R.id.look_tv);
            lookTv.setText(item.getBottom_text());
            lookTv.setTag(item.getBottom_tag());
            lookTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is bottom_tag; a null or non-String tag makes the tap do nothing.
                    if (view.getTag() instanceof String) {
                        NavigationHelper.handleUrl((String) view.getTag(), view.getContext());
                    }
                }
            });
            holder.blogAdapter.addFooterView(footerView);
        } else if ("2".equals(item.getBottom_style())) {
            View footerView = View.inflate(holder.recyclerView.getContext(), R.layout.layout_blog_foot_no_more, null);
            TextView noMoreTv =  footerView.findViewById(R.id.no_more_tv);
            noMoreTv.setText(item.getBottom_text());
            holder.blogAdapter.addFooterView(footerView);
        }

        // Grey right-hand text appears only on the owner's own profile when it has no posts; in
        // every other case it is cleared, so a recycled title view shows none.
        if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId) && (EmptyUtils.isEmpty
                (item.getBlogEntities()))) {
            holder.titleView.setRightGreyText(item.getRightText());
        } else {
            holder.titleView.setRightGreyText("");
        }

        // Only a visitor's empty view is customized. It uses empty_text or a fixed default text.
        // When empty_icon is set, that image loads into load_iv and the built-in icon is hidden;
        // otherwise the reverse.
        if (!StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId)) {
            View emptyView;
            ImageView emptyIv;
            TextView emptyTv;
            ImageView loadIv;
            emptyView = holder.blogAdapter.getEmptyView();
            if (emptyView != null) {
                emptyIv = emptyView.findViewById(R.id.empty_iv);
                emptyTv = emptyView.findViewById(R.id.empty_tv);
                loadIv = emptyView.findViewById(R.id.load_iv);
                if (emptyTv != null && StringUtils2.isNotEmpty(item.getEmpty_text())) {
                    emptyTv.setText(item.getEmpty_text());
                } else if (null != emptyTv) {
                    emptyTv.setText("尚未发布好友圈");
                }
                if (StringUtils2.isNotEmpty(item.getEmpty_icon()) && emptyIv != null && loadIv != null) {
                    emptyIv.setVisibility(View.GONE);
                    loadIv.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(loadIv.getContext(), item.getEmpty_icon(), loadIv, 0);
                } else if (emptyIv != null && loadIv != null) {
                    emptyIv.setVisibility(View.VISIBLE);
                    loadIv.setVisibility(View.GONE);
                }
            }

        }

        // The tag and listener are set again on each bind, so onClick sees the current bean.
        holder.blogItemLayout.setTag(item);
        holder.blogItemLayout.setOnClickListener(this);
    }

}
