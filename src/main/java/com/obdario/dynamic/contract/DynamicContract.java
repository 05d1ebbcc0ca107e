/*
 * Defines the MVP contract for the dynamic feature: one DynamicPresenter and several BaseView
 * interfaces it delivers results to, so each screen implements only the view it needs. The
 * presenter extends BasePresenter plus a comment-list and a blog-list presenter contract; its
 * overriding default methods satisfy those inherited methods by forwarding to this interface's own
 * abstract methods, so an implementer writes only the abstract ones. The non-overriding defaults
 * are extra names that forward the same way, with arguments passed through in order.
 */
package com.obdario.dynamic.contract;

import android.content.Context;
import android.view.View;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.bean.UserBlogListResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.live.entity.AccostInfo;

import java.util.List;

public interface DynamicContract {

    /**
     * Adds no methods to BaseView, for screens that bind the presenter but receive no results.
     */
    interface BaseEmptyView extends BaseView<DynamicPresenter> {
    }

    /*动态邀请相关视图接口*/
    interface DynamicInviteView extends BaseView<DynamicPresenter> {
        void showBanner(String requestType, DynamicBannerResult response);
        void showInvite(DynamicInviteResult response);
        void showBlogResult(String noticeType, BlogEntity response, int type);
        void showAccostResult(AccostInfo response, String dynamicType, String message);
        void showNetError(ApiError error);
        void showAccostError(AccostInfo accostInfo, String errorType, String errorMessage);
    }

    /*动态评论相关视图接口*/
    interface CommentView extends BaseView<DynamicPresenter> {
        void showComments(DynamicCommentResult response);
    }

    /*动态评论删除视图接口*/
    interface DeleteCommentView extends BaseView<DynamicPresenter> {
        void showDeleteResult(BaseBean response, String commentId, String type);
        void showReplyResult(String replyId, DynamicCommentResult response);
        void showCommentMenu(String replyId, String commentId, View view);
        void showCommentError(DynamicCommentResult response);
    }

    /*动态操作相关视图接口*/
    interface DynamicActionView extends BaseView<DynamicPresenter> {
        void showCommentList(DynamicCommentResult response);
        void showCommentReply(DynamicCommentResult response, String commentId);
        void showPraises(DynamicPraisesResult response);
        /** Same as showPraises. */
        default void showPraiseChange(DynamicPraisesResult response) {
            showPraises(response);
        }
        void showDeleteComment(BaseBean response, String commentId, String type);
        void showPublished(PublishCommentResult response);
        void showAccost(AccostInfo response, String dynamicType, String message);
        void showReplyUpdate(String replyId, DynamicCommentResult response);
        void showBlogUpdateAction(String noticeType, BlogEntity response, int type);
        void showActionMenu(String noticeType, String noticeText, View view);
        void showPraiseError(DynamicPraisesResult response);
        void showBlogError(BlogEntity blogEntity);
        void showAccostFailed(AccostInfo accostInfo, String errorType, String errorMessage);
        void showMenuError(String noticeType, String noticeText, View view);
    }

    /*动态发布相关视图接口*/
    interface PublishView extends BaseView<DynamicPresenter> {
        void showPublishSuccess(BlogEntity response);
        void showNotices(List<BlogNoticeEntity> response, boolean needRefresh, int startPosition, DialogButton response1);
        void showCommentPublished(PublishCommentResult response);
        void showNoticeUpdate(String noticeType, String noticeText);
    }

    /*动态点赞相关视图接口*/
    interface PraiseView extends BaseView<DynamicPresenter> {
        void showPraiseResult(DynamicPraisesResult response, BlogEntity response1, View view);
        void showPublishComment(PublishCommentResult response);
        void showStatus(String noticeType, String noticeText);
        void showUserBlogs(UserBlogListResult response, int type);
        void showUnpraiseResult(DynamicPraisesResult response, BlogEntity blogEntity, View view);
    }

    /*动态海报相关视图接口*/
    interface PosterView extends BaseView<DynamicPresenter> {
        void showPosters(List<BlogPosterEntity> response, String type);
        void showPosterInit(BlogPosterInitEntity response);
    }

    /*动态海报类型初始化视图接口*/
    interface PosterInitView extends BaseView<DynamicPresenter> {
        void showPosterSetup(BlogPosterInitEntity response);
    }

    interface PositionView extends BaseView<DynamicPresenter> {
        void onSuccess(List<DynamicPositionEntity> result);
    }

    interface BlogGalleryView extends BaseView<DynamicPresenter> {
        void showGallery(BaseBean galleryBlog, String noticeText);
        void showBlogUpdate(String noticeType, BlogEntity blogEntity, int type);
        void showEmpty();
    }

    /**
     * The two extra superinterfaces are written with fully qualified names because they are not
     * imported.
     */
    interface DynamicPresenter extends BasePresenter, com.obdario.feature.dynamic.contract.CommentListPresenter,
            com.obdario.blog.mvp.contract.DynamicListPresenter {
        /** 邀请发动态；同 requestDynamicStatus */
        @Override
        default void requestChatNotice(String userId) {
            // One-argument overload; the two-argument requestChatNotice is a separate abstract
            // method, reached from requestSync.
            requestDynamicStatus(userId);
        }

        /** 搭讪；同 requestChatNotice(userId, blogId) */
        @Override
        default void requestSync(String userId, String blogId) {
            // Calls the two-argument requestChatNotice, not the one-argument default above, so
            // this never reaches requestDynamicStatus; the one-argument requestSync stays
            // abstract.
            requestChatNotice(userId, blogId);
        }

        /** 取分享文案；同 showBlogStatus */
        @Override
        default void shareBlog(BlogEntity blog, int position) {
            // blog and position pass straight through as showBlogStatus's response and page.
            showBlogStatus(blog, position);
        }

        /** 送出招呼；同 startAccost */
        @Override
        default void sendAccost(Context context, AccostInfo accostInfo, String userId, String blogId) {
            // userId arrives as startAccost's accostType parameter and blogId as blog_id.
            startAccost(context, accostInfo, userId, blogId);
        }

        /** 同 showAccostList */
        @Override
        default void updateAccostStatus(List<AccostEntity> list) {
            showAccostList(list);
        }

        /** 顶部横幅；同 requestBlogDetail */
        @Override
        default void requestBanner(String type) {
            requestBlogDetail(type);
        }

        /** 一页一级评论，结果经 DeleteCommentView.showCommentError 返回 */
        @Override
        default void requestCommentList(String dynamicId, String offset) {
            // offset reaches requestMarkRead as its type argument.
            requestMarkRead(dynamicId, offset);
        }

        /** 一页楼中楼回复，结果经 DeleteCommentView.showReplyResult(parentId, ...) 返回 */
        @Override
        default void requestChildComments(String lastReplyId, String parentId) {
            // lastReplyId and parentId reach requestUnpraise as noticeType and commentId.
            requestUnpraise(lastReplyId, parentId);
        }

        /**
         * Forwards all five arguments in order, so dynamicId arrives as noticeType, commentId as
         * noticeText, parentId as blogId and userId as publicTime.
         */
        @Override
        default void praiseComment(String dynamicId, String commentId, String parentId, String userId, View view) {
            onCommentClick(dynamicId, commentId, parentId, userId, view);
        }

        @Override
        default void deleteComment(String commentId, String parentId) {
            // commentId and parentId reach requestNotify as commentId and blogId.
            requestNotify(commentId, parentId);
        }

        /** 删除一条（type "one"）或清空（"all"）动态通知，结果经 PublishView.showNoticeUpdate(noticeId, type) 返回 */
        default void deleteNotice(String noticeId, String type) {
            // noticeId reaches requestPraise as noticeType and type as commentId.
            requestPraise(noticeId, type);
        }


        /**
         * Also the target of loadPosterList, so poster paging goes through the same four
         * parameters.
         */
        void requestBlogList(String noticeType, int type, int startPosition, String noticeText);

        /** Loads one page of posters of a type; same as requestBlogList. */
        default void loadPosterList(String type, int page, int pageSize, String cursor) {
            // page goes to type, pageSize to startPosition and cursor to noticeText.
            requestBlogList(type, page, pageSize, cursor);
        }

        void requestBlogDetail(String noticeType);

        void requestDynamicStatus(String noticeType);

        void requestPraise(String noticeType, String commentId);

        void requestFollow(String commentId);

        void requestUnpraise(String noticeType, String commentId);

        void requestFavorite(String commentId);

        void requestUnfavorite(String commentId);

        void requestRemind(String publicTime, String commentId, long dateLong);

        void requestRead(String noticeId);

        void requestMarkRead(String noticeId, String type);

        /** Same as sendComment. */
        default void requestComment(String commentId, String text) {
            // Same target as loadPraiseList, so one sendComment implementation serves both names.
            sendComment(commentId, text);
        }

        void requestNotify(String commentId, String blogId);

        /** Same as publishComment. */
        default void requestPublish(String description, String video_url, String sound, String video_time, String picture) {
            // The five values are passed in order, so description arrives as blogId and picture as
            // commentId.
            publishComment(description, video_url, sound, video_time, picture);
        }

        /** Publishes a comment (blog id, text, reply-to user, target comment, comment). */
        void publishComment(String blogId, String content, String replyToUserId, String targetCommentId, String commentId);

        void requestLocation(String text, String term);

        /**
         * Two-argument overload reached from requestSync(userId, blogId), distinct from the
         * one-argument default.
         */
        void requestChatNotice(String noticeType, String noticeText);

        void requestRemove(String commentId);

        void requestReport(String commentId, String noticeId, String text);

        /**
         * One-argument overload left abstract; the two-argument default forwards elsewhere.
         */
        void requestSync(String noticeType);

        void requestUserBlogs(String publicTime, int type, String description, String location);

        void refreshBlogs(boolean needRefresh, int logContent, boolean needShow);

        void onPraiseClick(BlogEntity listData, View view);

        void onReplyClick(String noticeType, String noticeText, String blogId, String publicTime, View view);

        void showBlogStatus(BlogEntity response, int page);

        void onCommentClick(String noticeType, String noticeText, String blogId, String publicTime, View view);

        List<AccostEntity> getAccostList();

        BlogNoticeEntity getNoticeEntity();

        void startAccost(Context context, AccostInfo accostInfo, String accostType, String blog_id);

        void showAccostList(List<AccostEntity> list);

        AccostEntity findAccost(String accost_userid);

        void deleteAccost(AccostEntity entity);

        void onBlogClick(BlogEntity listData, View view);

        void sendComment(String publicTime, String description);

        /** 按偏移量加载一页点赞列表（每页 20 条），结果经 CommentView.showComments 返回；同 sendComment */
        default void loadPraiseList(String commentId, String offset) {
            // offset arrives as sendComment's description argument.
            sendComment(commentId, offset);
        }
    }
}
