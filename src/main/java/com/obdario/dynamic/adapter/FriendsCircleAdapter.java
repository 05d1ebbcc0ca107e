/*
 * Binds feed posts to rows that show the author, a gender and age label, collapsible text,
 * pictures or video, like and comment counters, a nested child-comment list and an optional
 * location. convert does the full binding, while convertPayloads handles two string payloads that
 * refresh only the counters or the comment list of a row that is already bound. Row clicks go out
 * through the adapter's child-click listeners, and clicks inside the nested comment list are
 * forwarded to the EventCallback set by setCallBack. The holders list is scanned to reveal video
 * play icons and is emptied by recycleHolders.
 */
package com.obdario.dynamic.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.SexLabelView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.nearby.adapter.BlogChildCommentAdapter;
import com.obdario.nearby.view.BlogActionView;
import com.obdario.nearby.view.BlogContentTextView;
import com.obdario.nearby.view.BlogPicVideoContentView;

import java.util.ArrayList;
import java.util.List;

public class FriendsCircleAdapter extends BaseQuickAdapter<BlogEntity, FriendsCircleAdapter.BlogViewHolder> {
    public int maxImageSize = 1280;
    private EventCallback callBack;
    private FaceGifHelper faceGifHelper;
    /**
     * Holders scanned by the video-icon methods; clearHolders replaces the list with null rather
     * than emptying it.
     */
    private List<BlogViewHolder> holders = new ArrayList<>();

    public FriendsCircleAdapter(int layoutResId, @Nullable List<BlogEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Reveals the video icon for each listed holder whose post has a video URL, but only while
     * auto play is allowed; icons are never hidden here.
     */
    public void showVideoIcons() {
        for (BlogViewHolder holder : holders) {
            // holder.blog is assigned in convert, so it holds the post last bound to that holder.
            if (StringUtils2.isNotEmpty(holder.blog.getVideo_url()) && CommonUtils.isVideoAutoPlayAllowed()) {
                holder.getView(R.id.iv_dynamic_vidoe).setVisibility(View.VISIBLE);
            }
        }
    }

    public void showVideoIconsIfReady() {
        // Differs from showVideoIcons only by returning early when ObjectUtils reports the list
        // empty.
        if (ObjectUtils.isEmpty(holders)) {
            return;
        }
        for (BlogViewHolder holder : holders) {
            if (StringUtils2.isNotEmpty(holder.blog.getVideo_url()) && CommonUtils.isVideoAutoPlayAllowed()) {
                holder.getView(R.id.iv_dynamic_vidoe).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCallBack(EventCallback callBack) {
        this.callBack = callBack;
    }

    public void clearHolders() {
        holders = null;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void convertPayloads(@NonNull final BlogViewHolder helper, BlogEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Each payload is a refresh key string; unknown keys are ignored, so the row keeps its
        // current content for them.
        for (String payload : (List<String>) (List) payloads) {
            // Refreshes only the comment count, the like count and the liked state, plus the
            // "more" label, without rebinding the whole row.
            if ("REFRESH_COMMENT_SHARE_LIKE_ACCOST".equals(payload)) {
                BlogActionView praiseView = helper.getView(R.id.praise_view);
                BlogActionView commentView = helper.getView(R.id.comment_view);
                if (commentView != null) {
                    commentView.setActionNum(item.getComments());
                }
                if (praiseView != null) {
                    praiseView.setActionNum(item.getPraises());
                    praiseView.setIsAction(item.getIs_praise());
                }
                if (StringUtils2.isNotEmpty(item.getComment_list_more_button())) {
                    // The "{num}" placeholder is filled with the comment count; for example, the
                    // template "{num} more" with comments "12" gives "12 more".
                    helper.setText(R.id.more_comment_tv, item.getComment_list_more_button().replace("{num}", item.getComments()));
                }
            } else if ("REFRESH_ADD_COMMENT".equals(payload)) {
                BlogActionView commentView = helper.getView(R.id.comment_view);
                if (commentView != null) {
                    commentView.setActionNum(item.getComments());
                }
                RecyclerView recyclerView = helper.getView(R.id.comment_rv);
                // Returning here ends the whole method, so any later payloads in the list are not
                // processed.
                if (recyclerView == null) return;
                if (EmptyUtils.isNotEmpty(item.getComment_list())) {
                    helper.setGone(R.id.comment_child_layout, true);
                    if (recyclerView.getAdapter() instanceof BlogChildCommentAdapter) {
                        ((BlogChildCommentAdapter) recyclerView.getAdapter()).setNewData(item.getComment_list());
                    }
                    // The "more" label appears only when the total exceeds the shown maximum;
                    // comments "8" with max "5" shows it, while "5" with "5" hides it.
                    if (StringUtils2.parseInt(item.getComments()) > StringUtils2.parseInt(item.getMax_comment_num())
                            && StringUtils2.isNotEmpty(item.getComment_list_more_button())) {
                        helper.setText(R.id.more_comment_tv, item.getComment_list_more_button().replace("{num}", item.getComments()))
                                .setGone(R.id.more_comment_tv, true);
                    } else {
                        helper.setGone(R.id.more_comment_tv, false);
                    }
                } else {
                    helper.setGone(R.id.comment_child_layout, false);
                }
            }
        }
    }

    @Override
    protected void convert(@NonNull final BlogViewHolder helper, final BlogEntity item) {
        BlogViewHolder holder = helper;
        // Stores the bound post and position on the holder so the video helpers can reach them
        // through getBlogEntity.
        holder.blog = item;
        holder.position = helper.getLayoutPosition();
        ImageView avatar = helper.getView(R.id.iv_icon_image);
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getAvatar(), avatar, 0);
        // The more-comments tag is stored on the view itself, so a child-click handler can read it
        // back from the view.
        helper.setText(R.id.user_name, item.getNickname())
                .setText(R.id.tv_publictime, item.getDateline())
                .setTag(R.id.more_comment_tv, item.getComment_list_more_tag())
                .addOnClickListener(R.id.more_comment_tv)
                .addOnClickListener(R.id.iv_icon_image)
                .addOnClickListener(R.id.user_name);
        SexLabelView sexLabelView = helper.getView(R.id.sex_label_view);
        sexLabelView.setGender(item.getGender()).setAge(item.getAge());
        BlogPicVideoContentView picVideoView = helper.getView(R.id.pic_video_view);
        picVideoView.setData(item, helper.getAdapterPosition());
        picVideoView.setFastCallBack(callBack);
        BlogContentTextView tvContent = helper.getView(R.id.dynamic_content_tv);
        // Text collapses to three lines; the callback writes the expanded state into the post, so
        // setContent can restore it when the row is rebound after recycling.
        tvContent.setMaxLine(3);
        tvContent.setCallBack(new EventCallback() {
            @Override
            public void onEvent(int type, Object data) {
                if (data instanceof Boolean) {
                    item.setDescTextExpand((boolean) data);
                }
            }

            @Override
            public void onEventWithArgs(int type, Object data, Object params, Object extraData) {

            }
        });
        tvContent.setContent(item.getDescription(), item.isDescTextExpand());
        final BlogActionView praiseView = helper.getView(R.id.praise_view);
        final BlogActionView commentView = helper.getView(R.id.comment_view);
        praiseView.setUserId(item.getUserid());
        commentView.setUserId(item.getUserid());
        praiseView.setIsAction(item.getIs_praise());
        praiseView.setActionNum(item.getPraises());
        commentView.setActionNum(item.getComments());
        RecyclerView recyclerView = helper.getView(R.id.comment_rv);
        // The nested RecyclerView belongs to a reused holder; without this check every rebind
        // would add another decoration and the gaps would stack.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every child comment except the first gets a 5 dp top gap.
                    if (parent.getChildAdapterPosition(view) > 0) {
                        outRect.top = DensityUtils.dp2px(mContext, 5);
                    } else {
                        outRect.top = 0;
                    }
                }
            });
        }
        // A fresh child adapter is built and bound on every full bind, replacing the one left from
        // the row's previous post.
        BlogChildCommentAdapter commentAdapter = new BlogChildCommentAdapter(R.layout.adapter_blog_child_comment, item.getComment_list());
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Name clicks send event 105 with the post and that comment's tag; content clicks
                // send event 106 with the post only.
                CommentsInfo info = (CommentsInfo) adapter.getData().get(position);
                if (view.getId() == R.id.name_tv) {
                    if (callBack != null) {
                        callBack.onEventWithArgs(105, item, info.getTag(), null);
                    }
                } else if (view.getId() == R.id.comments_content) {
                    if (callBack != null) {
                        callBack.onEventWithArgs(106, item, null, null);
                    }
                }
            }
        });
        commentAdapter.setFaceGifHelper(faceGifHelper);
        commentAdapter.bindToRecyclerView(recyclerView);
        // Applies the same visibility rules as the REFRESH_ADD_COMMENT payload path, so a full
        // bind and a partial refresh give the same layout.
        if (EmptyUtils.isNotEmpty(item.getComment_list())) {
            helper.setGone(R.id.comment_child_layout, true);
            if (StringUtils2.parseInt(item.getComments()) > StringUtils2.parseInt(item.getMax_comment_num())
                    && StringUtils2.isNotEmpty(item.getComment_list_more_button())) {
                helper.setText(R.id.more_comment_tv, item.getComment_list_more_button().replace("{num}", item.getComments()))
                        .setGone(R.id.more_comment_tv, true);
            } else {
                helper.setGone(R.id.more_comment_tv, false);
            }
        } else {
            helper.setGone(R.id.comment_child_layout, false);
        }
        // The location label is shown and clickable only when the post has a location; otherwise
        // it is removed from layout.
        if (StringUtils2.isNotEmpty(item.getLocation())) {
            helper.setGone(R.id.district_tv, true)
                    .setText(R.id.district_tv, item.getLocation())
                    .addOnClickListener(R.id.district_tv);
        } else {
            helper.setGone(R.id.district_tv, false);
        }
        // no divider below the last item
        helper.setGone(R.id.line, helper.getAdapterPosition() != mData.size() + getHeaderLayoutCount() - 1);
        // These views report clicks through the adapter's item child click listener rather than
        // their own listeners.
        helper.addOnClickListener(R.id.praise_view)
                .addOnClickListener(R.id.comment_view)
                .addOnClickListener(R.id.comment_child_layout);
    }

    public void recycleHolders() {
        // Icons are revealed before the list is cleared; in the other order the loop would find no
        // holders.
        showVideoIconsIfReady();
        if (ObjectUtils.isNotEmpty(holders)) {
            holders.clear();
        }
    }

    /**
     * Holder that gives the video helpers access to the bound post and to the video container,
     * cover and play icon inside the row's picture and video view.
     */
    public static class BlogViewHolder extends BaseVideoHolder {
        public BlogEntity blog;
        public int position;
        private BlogPicVideoContentView picVideoView;

        public BlogViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder; each getter returns null when the layout has no picture
            // and video view.
            picVideoView = itemView.findViewById(R.id.pic_video_view);
        }

        @Override
        public BlogEntity getBlogEntity() {
            return blog;
        }

        @Override
        public ViewGroup getContainerView() {
            if (picVideoView == null) return null;
            return picVideoView.getVideoGroup();
        }

        @Override
        public ImageView getCoverView() {
            if (picVideoView == null) return null;
            return picVideoView.getVideoCover();
        }

        @Override
        public ImageView getPlayIcon() {
            if (picVideoView == null) return null;
            return picVideoView.getPlayIv();
        }
    }
}
