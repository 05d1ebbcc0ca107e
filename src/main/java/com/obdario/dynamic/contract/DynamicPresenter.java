/*
 * Connects a set of view contracts to background tasks for dynamics (blogs), comments, praises,
 * notices, topics, invites and accosts. Each of the ten constructors binds exactly one view field
 * and registers itself with that view through setPresenter; every other view field stays null.
 * Each request method builds a task with an anonymous callback and executes it, and the callback
 * forwards success or error to whichever view fields are still non-null. start() must run before
 * any method that touches accostDao, and release() cancels the request handle and drops every view
 * reference, so results that arrive afterwards reach nobody. Invite requests are limited to one
 * per dynamic per calendar day through a date string kept in CacheManager.
 */
package com.obdario.dynamic.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.data.db.cache.AccostDao;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.dao.cache.DynamicNoticeDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.TimeUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.asynctask.AccostTask2;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.asynctask.GalleryBlogTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.bean.DynamicLocationResult;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.bean.DynamicTopicInitResult;
import com.obdario.dynamic.bean.DynamicTopicListResult;
import com.obdario.dynamic.bean.UserBlogListResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.dynamic.task.CommonTagListTask;
import com.obdario.dynamic.task.DeleteDyCommentTask;
import com.obdario.dynamic.task.DynamicBannerLoadTask;
import com.obdario.dynamic.task.DynamicCommentListTask;
import com.obdario.dynamic.task.DynamicCommentLoadTask;
import com.obdario.dynamic.task.DynamicCommentSendTask;
import com.obdario.dynamic.task.DynamicDetailLoadTask;
import com.obdario.dynamic.task.DynamicInviteTask;
import com.obdario.dynamic.task.DynamicLocationTask;
import com.obdario.dynamic.task.DynamicNoticeLoadTask;
import com.obdario.dynamic.task.DynamicPraiseQueryTask;
import com.obdario.dynamic.task.DynamicPraiseTask;
import com.obdario.dynamic.task.DynamicPraiseWithTagTask;
import com.obdario.dynamic.task.DynamicPraisesLoadTask;
import com.obdario.dynamic.task.DynamicPublishCommentTask;
import com.obdario.dynamic.task.DynamicRefreshTask;
import com.obdario.dynamic.task.DynamicTopicInitTask;
import com.obdario.dynamic.task.DynamicTopicListLoadTask;
import com.obdario.dynamic.task.UserBlogListTask;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPresenter implements DynamicContract.DynamicPresenter {
    /**
     * Log tag passed to Logger2 in showAccostList.
     */
    private static final String TAG = "DynamicPresenter";
    public static final int MAX_LENGTH = 500;
    /**
     * Only the view handed to the constructor is set; the rest stay null until release() nulls
     * them all, which is why every callback checks each field for null before calling it.
     */
    private DynamicContract.PosterInitView topicView;
    private DynamicContract.PositionView locationView;
    private DynamicContract.PublishView accostView;
    private DynamicContract.PosterView topicListView;
    private DynamicContract.DynamicInviteView noticeView;
    private DynamicContract.CommentView blogView;
    private DynamicContract.DeleteCommentView commentView;
    private DynamicContract.BlogGalleryView bannerView;
    private DynamicContract.DynamicActionView dynamicView;
    private DynamicContract.PraiseView galleryView;
    /**
     * release() cancels this handle only when it is non-null and not already cancelled.
     */
    private org.xutils.common.Callback.Cancelable requestHandle = null;
    /**
     * Created in start() from the current session's database name; it stays null until then, so
     * getAccostList, findAccost, showAccostList, requestRemind, deleteAccost and the non-charge
     * path of sendGift all require start() to have run first.
     */
    private AccostDao accostDao;

    /**
     * Binds the view and calls setPresenter so the view holds this instance; the other nine
     * constructors follow the same pattern for their own view type.
     */
    public DynamicPresenter(DynamicContract.PosterInitView topicView) {
        this.topicView = topicView;
        this.topicView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.DynamicInviteView noticeView) {
        this.noticeView = noticeView;
        this.noticeView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.PosterView topicListView) {
        this.topicListView = topicListView;
        this.topicListView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.PositionView locationView) {
        this.locationView = locationView;
        this.locationView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.PublishView accostView) {
        this.accostView = accostView;
        this.accostView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.BlogGalleryView bannerView) {
        this.bannerView = bannerView;
        this.bannerView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.PraiseView galleryView) {
        this.galleryView = galleryView;
        this.galleryView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.DynamicActionView dynamicView) {
        this.dynamicView = dynamicView;
        this.dynamicView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.CommentView blogView) {
        this.blogView = blogView;
        this.blogView.setPresenter(this);
    }

    public DynamicPresenter(DynamicContract.DeleteCommentView commentView) {
        this.commentView = commentView;
        this.commentView.setPresenter(this);
    }

    @Override
    public List<AccostEntity> getAccostList() {
        // Reads straight from the accost DAO with no network call, so start() must have created
        // the DAO first.
        return accostDao.getDynamicList();
    }

    @Override
    public void sendComment(String dynamicId, String content) {
        // The string "20" is passed as a fixed third argument to the send task; both blogView and
        // dynamicView receive the same result object when both are bound.
        DynamicCommentSendTask task = new DynamicCommentSendTask(new AsyncTaskCallback<DynamicCommentResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicCommentResult data) {
                if (blogView != null) {
                    blogView.showComments(data);
                }
                if (dynamicView != null) {
                    dynamicView.showCommentList(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (blogView != null) {
                    blogView.showError(apiError);
                }
                if (dynamicView != null) {
                    dynamicView.showError(apiError);
                }
            }
        }, dynamicId, content, "20");
        task.execute();
    }

    @Override
    public void requestLocation(String text, String term) {
        // The search text and term are handed to the task as given, and only the result's data
        // field is passed on to the location view.
        DynamicLocationTask task = new DynamicLocationTask(text, term, new AsyncTaskCallback<DynamicLocationResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicLocationResult data) {
                if (locationView != null) {
                    locationView.onSuccess(data.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (locationView != null) {
                    locationView.showError(apiError);
                }
            }
        });
        task.execute();
    }

    @Override
    public void requestBlogDetail(String position) {
        // Position is captured by the callback and echoed back with the banner result, so the view
        // can tell which slot the banner belongs to.
        DynamicBannerLoadTask task = new DynamicBannerLoadTask(position, new AsyncTaskCallback<DynamicBannerResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicBannerResult data) {
                if (noticeView != null) {
                    noticeView.showBanner(position, data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (noticeView != null) {
                    noticeView.showNetError(apiError);
                }
            }
        });
        task.execute();
    }

    @Override
    public void requestPraise(String tag, String id) {
        // The CommonTagBean returned on success is not passed on; the publish view is told only
        // the tag and id it asked for.
        CommonTagListTask task = new CommonTagListTask(tag, id, new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (accostView != null) {
                    accostView.showNoticeUpdate(tag, id);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (accostView != null) {
                    accostView.showError(apiError);
                }
            }
        });
        task.execute();
    }

    @Override
    public void requestUnpraise(String dynamicId, String commentId) {
        // Both views are told the comment id alongside the result so each can find the affected
        // row.
        DynamicCommentListTask task = new DynamicCommentListTask(new AsyncTaskCallback<DynamicCommentResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicCommentResult result) {
                if (commentView != null) {
                    commentView.showReplyResult(commentId, result);
                }
                if (dynamicView != null) {
                    dynamicView.showReplyUpdate(commentId, result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (commentView != null) {
                    // A CommentsInfo holding only the comment id is attached as the error's tag so
                    // the view can tell which comment failed; the dynamic view branch below sets
                    // the same apiError's tag again with an equal id, so both views see the same
                    // comment id.
                    CommentsInfo commentsInfo = new CommentsInfo();
                    commentsInfo.comment_id = commentId;
                    apiError.setTag(commentsInfo);
                    commentView.showError(apiError);
                }
                if (dynamicView != null) {
                    CommentsInfo commentsInfo = new CommentsInfo();
                    commentsInfo.comment_id = commentId;
                    apiError.setTag(commentsInfo);
                    dynamicView.showError(apiError);
                }
            }
        }, dynamicId, commentId);
        task.execute();
    }

    @Override
    public void requestFollow(String dynamicId) {
        // Loads the detail of one dynamic; a successful result without a blog entity is dropped
        // before any view is touched.
        DynamicDetailLoadTask task = new DynamicDetailLoadTask(new AsyncTaskCallback<DynamicDetailResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicDetailResult result) {
                if (null == result || null == result.getBlogEntity()) {
                    return;
                }
                if (accostView != null) {
                    accostView.showPublishSuccess(result.getBlogEntity());
                }
                if (dynamicView != null) {
                    dynamicView.showBlogError(result.getBlogEntity());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // A 404 error, or a null error, is swallowed: neither view is told and no
                // analytics event is recorded. Any other code reaches both bound views and then
                // records the analytics event once.
                if (apiError != null && apiError.getCode() != 404) {
                    if (accostView != null) {
                        accostView.showError(apiError);
                    }
                    if (dynamicView != null) {
                        dynamicView.showError(apiError);
                    }
                    AnalyticsHelper.trackEventById(75);
                }
            }
        }, dynamicId);
        task.execute();
    }

    @Override
    public void requestChatNotice(String origin, String id) {
        // The task is always tagged with the literal "blog"; origin and id are captured so the
        // views can match the accost result to the entry they came from.
        AccostTask2 task = new AccostTask2(origin, "blog", new AsyncTaskCallback<AccostResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(AccostResult data) {
                // Only data.data is null-checked, so a non-null AccostResult with empty data
                // notifies neither view.
                if (noticeView != null && data.data != null) {
                    noticeView.showAccostResult(data.data, origin, id);
                }
                if (dynamicView != null && data.data != null) {
                    dynamicView.showAccost(data.data, origin, id);
                }
            }

            // Accost errors are ignored here; no view is informed.
            @Override
            public void doAfterAscTaskError(ApiError apiError) {
            }
        });
        task.execute();
    }

    @Override
    public void requestDynamicStatus(String dynamicId) {
        // Limits invites to one per dynamic per day: the stored date string for this id is
        // compared with today's yyyy-MM-dd string, and a match shows the toast and skips the
        // network entirely. A value saved on an earlier day, or nothing saved, does not match, so
        // the request goes ahead.
        String inviteDate = getInviteDate(dynamicId);
        String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if (currentDate.equals(inviteDate)) {
            ToastUtil.show("邀请成功，期待Ta的新动态吧");
            return;
        }

        DynamicInviteTask task = new DynamicInviteTask(dynamicId, new AsyncTaskCallback<DynamicInviteResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicInviteResult result) {
                // On success the server's content is shown as a toast and today's date is stored,
                // so further calls for this dynamic today return at the early check above.
                ToastUtil.show(result.getContent());
                saveInviteDate(dynamicId);
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Only an error that carries a DynamicInviteResult with a non-null message, and
                // whose code is 3000, leads anywhere; every other error is dropped without a toast
                // or a view call.
                if (apiError.getData() != null) {
                    DynamicInviteResult result = (DynamicInviteResult) apiError.getData();
                    if (result == null) {
                        return;
                    }
                    if (result.getMessage() == null) {
                        return;
                    }
                    if (apiError.getCode() == 3000) {
                        // The date is read again because another call for the same dynamic can
                        // have saved it while this request was running.
                        String inviteDate = getInviteDate(dynamicId);
                        String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
                        if (currentDate.equals(inviteDate)) {
                            ToastUtil.show("邀请成功，期待Ta的新动态吧");
                            return;
                        } else {
                            // The date is saved before the chat invite is sent, so a repeat call
                            // later the same day stops at the early check and does not send a
                            // second invite.
                            saveInviteDate(dynamicId);

                            DynamicInviteResult.InviteMessage inviteMessage = result.getMessage();
                            ChatModuleManager.getInstance().sendInviteMessage(dynamicId, inviteMessage);
                            if (noticeView != null) {
                                noticeView.showInvite(result);
                            }
                        }
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public void requestMarkRead(String dynamicId, String value) {
        // The value argument is passed to the task together with the fixed string "50", and is
        // also echoed to the dynamic view with the result.
        DynamicCommentLoadTask task = new DynamicCommentLoadTask(new AsyncTaskCallback<DynamicCommentResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicCommentResult result) {
                if (commentView != null) {
                    commentView.showCommentError(result);
                }
                if (dynamicView != null) {
                    dynamicView.showCommentReply(result, value);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (commentView != null) {
                    commentView.showError(apiError);
                }
                if (dynamicView != null) {
                    dynamicView.showError(apiError);
                }
            }
        }, dynamicId, value, "50");
        task.execute();
    }

    @Override
    public void requestNotify(String dynamicId, String commentId) {
        // The delete task receives only the dynamic id; commentId is used solely to tell the views
        // which comment the result refers to.
        DeleteDyCommentTask task = new DeleteDyCommentTask(new AsyncTaskCallback<BaseBean>() {

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (commentView != null) {
                    commentView.showDeleteResult(data, dynamicId, commentId);
                }
                if (dynamicView != null) {
                    dynamicView.showDeleteComment(data, dynamicId, commentId);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (commentView != null) {
                    commentView.showError(apiError);
                }
                if (dynamicView != null) {
                    dynamicView.showError(apiError);
                }
            }
        }, dynamicId);
        task.execute();
    }

    @Override
    public void requestRemove(String id) {
        // Loads praises for the given id and reports them only to the dynamic view.
        DynamicPraisesLoadTask task = new DynamicPraisesLoadTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                if (dynamicView != null) {
                    dynamicView.showPraises(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (dynamicView != null) {
                    dynamicView.showError(apiError);
                }
            }
        }, id);
        task.execute();
    }

    @Override
    public void requestSync(String sort) {
        // The same data.data goes to both topicListView and topicView when both are bound; errors
        // are ignored.
        DynamicTopicInitTask task = new DynamicTopicInitTask(sort, new AsyncTaskCallback<DynamicTopicInitResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DynamicTopicInitResult data) {
                if (topicListView != null) {
                    topicListView.showPosterInit(data.data);
                }
                if (topicView != null) {
                    topicView.showPosterSetup(data.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        });
        task.execute();
    }

    @Override
    public void start() {
        // Opens the accost DAO against the logged-in user's database; calling it again replaces
        // the DAO with a new instance.
        accostDao = new AccostDao(UserSession.getInstance().getDbName());
    }

    @Override
    public AccostEntity findAccost(String dynamicId) {
        // Delegates to the DAO lookup by blog id; start() must have run first.
        return accostDao.findByBlogId(dynamicId);
    }

    @Override
    public BlogNoticeEntity getNoticeEntity() {
        // Converts the newest stored notice for display; toBlogNotice returns null when the DAO
        // has no notice to give.
        return toBlogNotice(DynamicNoticeDao.getInstance().getLatestNotice());
    }

    @Override
    public void requestReport(String photoId, String type, String watermark) {
        // Note the argument order passed to the task: type first, then photoId, then watermark;
        // the watermark is echoed to the view on success.
        GalleryBlogTask task = new GalleryBlogTask(type, photoId, watermark, new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (bannerView != null) {
                    bannerView.showGallery(data, watermark);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError ae) {
                // Any error, whatever its code, is shown to the banner view as the empty state.
                if (bannerView != null) {
                    bannerView.showEmpty();
                }
            }
        });
        task.execute();
    }

    @Override
    public void showAccostList(List<AccostEntity> data) {
        // A null or empty list is skipped, so the DAO is asked to insert only when there is at
        // least one entity.
        if (ObjectUtils.isNotEmpty(data)) {
            accostDao.insertAll(data);
            Logger2.info(TAG, "删除成功");
        }
    }

    @Override
    public void requestFavorite(String id) {
        // The refresh task reports through ResultListener2; on success the view receives the
        // string stored under "resultStr" in the result map, together with the id that was passed
        // to execute.
        new DynamicRefreshTask(new ResultListener2() {
            @Override
            public void onStart2(int type, Map<String, Object> dataMap) {
            }

            @Override
            public void onSuccess3(int type, Map<String, Object> dataMap) {
                if (galleryView != null && dataMap != null) {
                    String resultStr = (String) dataMap.get("resultStr");
                    galleryView.showStatus(resultStr, id);
                }
            }

            @Override
            public void onError3(int type, Map<String, Object> dataMap) {
            }

            @Override
            public void onProgress(int progress, Map<String, Object> dataMap) {
            }
        }).execute(id);
    }

    @Override
    public void requestUnfavorite(String id) {
    }

    @Override
    public void requestRead(String id) {
    }

    /**
     * Clears notifications through the dynamic module manager; refreshBlogs calls it only after
     * showing locally cached notices on a refresh.
     */
    private void syncNotices() {
        DynamicModuleManager.getInstance().clearNotifications();
    }

    @Override
    public void refreshBlogs(boolean isRefresh, int offset, boolean isAdapterEmpty) {
        // With an empty adapter the first page comes from the local notice cache (20 rows from
        // offset). If rows exist they are shown with the local flag set to true, the cache is
        // cleared and, on refresh, notifications are cleared too, and the method returns without a
        // network call. If the cache is empty and this is a refresh, an empty list is shown
        // instead. In every other case, including any call with a non-empty adapter, the server is
        // asked.
        if (isAdapterEmpty) {
            List<DynamicNoticeEntity> mNoticeEntities = DynamicNoticeDao.getInstance().getNoticeList(offset, 20);
            if (ObjectUtils.isNotEmpty(mNoticeEntities)) {
                if (accostView != null) {
                    // The conversion happens only when the publish view is bound; the method still
                    // returns below without loading from the network when it is not.
                    List<BlogNoticeEntity> data = toBlogNotices(mNoticeEntities);
                    accostView.showNotices(data, true, offset, null);
                    // The notice store is cleared once its rows have been handed to the view.
                    DynamicNoticeDao.getInstance().clearNotices();
                    if (isRefresh) {
                        syncNotices();
                    }
                }
                return;
            } else if (isRefresh) {
                List<BlogNoticeEntity> data = new ArrayList<>();
                accostView.showNotices(data, true, offset, null);
                return;
            }
        }

        // Uses the same page size of 20 as the local cache read above, starting at the caller's
        // offset.
        DynamicNoticeLoadTask task = new DynamicNoticeLoadTask(offset, 20, 0, 0, new AsyncTaskCallback<DynamicNoticeResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DynamicNoticeResult data) {
                if (accostView != null) {
                    // The false flag marks the list as server-loaded, in contrast to the true used
                    // for locally cached notices; the clear_dialog value is passed through
                    // unchanged.
                    accostView.showNotices(data.data, false, offset, data.getClear_dialog());
                }
                // Only a first-page load (offset 0) clears the local notice store; loading later
                // pages leaves it as it is.
                if (offset == 0) {
                    DynamicNoticeDao.getInstance().clearNotices();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (accostView != null) {
                    accostView.showError(apiError);
                }
            }
        });
        task.execute();
    }

    @Override
    public void showBlogStatus(BlogEntity blog, int position) {
        // Only non-blank share text is forwarded; a blank or null result reaches no view. Each
        // bound view receives the text together with the blog and its list position.
        CallbackAsyncTask3.TaskCallback<Void, String> temp = new CallbackAsyncTask3.TaskCallback<Void, String>() {

            @Override
            protected void onSuccess(String shareText) {
                super.onSuccess(shareText);
                if (!StringUtil.isBlankOrNull(shareText)) {
                    if (noticeView != null) {
                        noticeView.showBlogResult(shareText, blog, position);
                    }
                    if (dynamicView != null) {
                        dynamicView.showBlogUpdateAction(shareText, blog, position);
                    }
                    if (bannerView != null) {
                        bannerView.showBlogUpdate(shareText, blog, position);
                    }
                }
            }
        };
        // The task's parameters are the blog id as a string, the blog's user id and the fixed type
        // "2", matching the order that fetchShare reads them in.
        TagShareTask task = new TagShareTask();
        task.setCallback(temp);
        task.execute(blog.getId() + "", blog.getUserid(), "2");
    }

    @Override
    public void requestBlogList(String id, int page, int offset, String value) {
        // Loads one page of a topic's posters; id, page, offset and value are passed to the task
        // unchanged.
        DynamicTopicListLoadTask task = new DynamicTopicListLoadTask(id, page, offset, value, new AsyncTaskCallback<DynamicTopicListResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DynamicTopicListResult data) {
                if (topicListView != null) {
                    // The result's timestamp is passed to the view along with the posters.
                    topicListView.showPosters(data.data, data.timestamp);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (topicListView != null) {
                    topicListView.showError(apiError);
                }
            }
        });
        task.execute();
    }

    @Override
    public void release() {
        // After this every view field is null, so tasks that finish later run their callbacks
        // without reaching any view; the accost DAO is left in place.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
        dynamicView = null;
        noticeView = null;
        topicListView = null;
        topicView = null;
        locationView = null;
        blogView = null;
        commentView = null;
        accostView = null;
        bannerView = null;
        galleryView = null;
    }

    /**
     * 开始搭讪
     */
    @Override
    public void startAccost(Context context, AccostInfo info, String accostOrigin, String dynamic_id) {
        // Accosts from the dynamic feed always use "blog" as the message type.
        sendGift(context, info, accostOrigin, "blog", dynamic_id);
    }

    public void sendGift(Context context, AccostInfo accostInfo, String accostOrigin, String msgType, String data_id) {
        // An empty accost origin ends the call before anything else happens, so no charge check,
        // gift service or network request takes place.
        if (!StringUtils2.isNotEmpty(accostOrigin)) {
            return;
        }

        // accostInfo and its gift and message info are dereferenced without null checks, so
        // callers must pass them fully filled in.
        String gift_id = accostInfo.getGift_info().getId();
        String call_id = accostInfo.getMsg_info().getId();
        String accostMessage = accostInfo.getMsg_info().getContent();
        UserInfo.MessageTips accostMessageTips = accostInfo.getMessage_tips();
        // not enough gold coins for the gift price
        if (com.obdario.common.util.StringUtil.parseNumber(PrefsStore.getString("goldcoin", "0")) < com.obdario.common.util.StringUtil.parseNumber(accostInfo.getGift_info().getPrice()) * 1) {
            // For example, a stored balance of "30" against a gift price of "50" fails the check,
            // since 30 < 50. Because a missing balance defaults to "0", any positive price fails
            // when nothing is stored. On failure the charge dialog is shown only for a
            // FragmentActivity context, both bound views are told of the failure, and no gift is
            // sent.
            if (context instanceof FragmentActivity) {
                CommonUtils.showChargeDialog((FragmentActivity) context, "");
            }
            if (noticeView != null) {
                noticeView.showAccostError(accostInfo, accostOrigin, data_id);
            }
            if (dynamicView != null) {
                dynamicView.showAccostFailed(accostInfo, accostOrigin, data_id);
            }
            return;
        }
        // The gift service starts before the local call is recorded and before the server request
        // is sent.
        startGiftService(context, accostMessage, accostInfo.getGift_info(), accostOrigin, accostMessageTips);
        // Unless the accost change status is "1", the call time is recorded in the DAO and an
        // EVENT_CODE_0022 event is posted with a BlogEntity that carries only the dynamic id and
        // the same call time, so subscribers can update that dynamic.
        if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
            accostDao.recordCall(System.currentTimeMillis(), data_id, accostOrigin);
            BlogEntity entity = new BlogEntity();
            entity.setCallTimes(System.currentTimeMillis());
            entity.setId(data_id);
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0022", entity));
        }
        // No accost request is sent when the origin is the current user's own id.
        if (!ApplicationBase.getUserInfo().getUserid().equals(accostOrigin)) {
            sendAccostRequest(accostOrigin, gift_id, call_id, msgType, data_id);
        }
    }

    /**
     * 开启礼物发送服务
     */
    public void startGiftService(Context context, String accostMessage, Gift gift, String accostOrigin, UserInfo.MessageTips accostMessageTips) {
        // Nothing is started unless the context is an Activity and the origin is non-empty;
        // otherwise the method returns without any signal. The service always receives a gift
        // count of "1" and a blog id extra of 0.
        if (context instanceof Activity && StringUtils2.isNotEmpty(accostOrigin)) {
            String gift_number = "1";
            ((Activity) context).startService(
                    new Intent((Activity) context, SendGiftIntentService.class)
                            .putExtra("gift", gift)
                            .putExtra("userId", accostOrigin)
                            .putExtra("mBlog_id", 0)
                            .putExtra("accostText", accostMessage)
                            .putExtra("accostMessageTips", accostMessageTips)
                            .putExtra("gift_number", gift_number));
        }
    }

    private void sendAccostRequest(String accostOrigin, String gift_id, String call_id, String msgType, String data_id) {
        // A successful accost result is ignored; only errors are forwarded, to the notice and
        // dynamic views.
        AccostResultTask accostResultTask = new AccostResultTask(accostOrigin, gift_id, call_id, msgType, data_id, new AsyncTaskCallback<AccostResult>() {

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (noticeView != null) {
                    noticeView.showError(apiError);
                }
                if (dynamicView != null) {
                    dynamicView.showError(apiError);
                }
            }

            @Override
            public void doAfterAscTaskSuccess(AccostResult data) {
            }

            @Override
            public void dobeforeAscTask() {

            }

        });
        accostResultTask.execute();
    }

    /**
     * Maps a cached DynamicNoticeEntity onto a BlogNoticeEntity for display, returning null for
     * null input.
     */
    private BlogNoticeEntity toBlogNotice(DynamicNoticeEntity dynamicNoticeEntity) {
        if (dynamicNoticeEntity == null) {
            return null;
        }
        BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
        blogNoticeEntity.setBlog_id(dynamicNoticeEntity.getDynamic_id());
        blogNoticeEntity.setId(dynamicNoticeEntity.getNotice_id());
        blogNoticeEntity.setContent(dynamicNoticeEntity.getContent());
        blogNoticeEntity.setPicture(dynamicNoticeEntity.getDynamic_cover());
        blogNoticeEntity.setReplyto_nickname(dynamicNoticeEntity.getReplyto_nickname());
        blogNoticeEntity.setReplyto_userid(dynamicNoticeEntity.getReplyto_userid());
        blogNoticeEntity.setUserid(dynamicNoticeEntity.getUserid());
        blogNoticeEntity.setType(dynamicNoticeEntity.getType());
        blogNoticeEntity.comment_id = dynamicNoticeEntity.getComment_id();
        blogNoticeEntity.setF_comment_id(dynamicNoticeEntity.getF_comment_id());
        // Names and avatars live in the entity's JSON blob; optString yields an empty string for
        // missing keys, and the JSON userid is used only when the column value is blank.
        if (StringUtils2.isNotEmpty(dynamicNoticeEntity.getJson())) {
            try {
                JSONObject noticeObj = new JSONObject(dynamicNoticeEntity.getJson());
                blogNoticeEntity.setNickname(noticeObj.optString("nickname"));
                blogNoticeEntity.setRemark_name(noticeObj.optString("remark_name"));
                blogNoticeEntity.setReplyto_remark_name(noticeObj.optString("replyto_remark_name"));
                blogNoticeEntity.setAvatar(noticeObj.optString("avatar"));
                blogNoticeEntity.setAvatar_verify(noticeObj.optString("avatar_verify"));
                if (StringUtils2.isBlank(blogNoticeEntity.getUserid())) {
                    blogNoticeEntity.setUserid(noticeObj.optString("userid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The dateline is formatted relative to the current clock, so the same notice shows a
        // different label as time passes, while the raw time is kept as a string.
        blogNoticeEntity.setDateline(TimeUtils.formatRelativeTime(System.currentTimeMillis(), dynamicNoticeEntity.getTime()));
        blogNoticeEntity.setTime(String.valueOf(dynamicNoticeEntity.getTime()));
        return blogNoticeEntity;
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise one entry per input, in
     * the same order.
     */
    private List<BlogNoticeEntity> toBlogNotices(List<DynamicNoticeEntity> data) {
        if (ObjectUtils.isEmpty(data)) {
            return null;
        }
        List<BlogNoticeEntity> list = new ArrayList<>();
        for (DynamicNoticeEntity entity : data) {
            list.add(toBlogNotice(entity));
        }
        return list;
    }

    /**
     * Loads the share text of a blog; params are blog id, user id and type.
     */
    public static class TagShareTask extends CallbackAsyncTask3<String, Void, String> {
        /**
         * Starts out as an empty string, so any failed or skipped load returns "".
         */
        private String shareText = "";

        @Override
        protected String fetchShare(String... params) {
            // An empty blog id or user id returns "" without a network call.
            if (TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1]))
                return "";
            HttpClient.ApiResponse response = ApiRequests.praisePhotoByType(Long.valueOf(params[0]), params[1], params[2]);
            // The share text is taken only when the response succeeded with HTTP 200 and the
            // body's errno is 0; for example, a body with errno 1 leaves shareText as "". A JSON
            // parse error is swallowed and also yields "".
            if (response.success && response.code == 200) {
                try {
                    JSONObject object = new JSONObject(response.body);
                    if ((Integer) object.get("errno") == 0) {
                        shareText = (String) object.get("share");
                    }
                } catch (JSONException e) {
                }
            }
            return shareText;
        }
    }

    // remembers the day an invite was sent for this dynamic
    private void saveInviteDate(String dynamicId) {
        // The key is the dynamic id followed by a fixed suffix, and the value is today's
        // yyyy-MM-dd string; requestDynamicStatus compares it by string equality, so an entry only
        // matches on the same calendar day.
        String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        CacheManager.getInstance().saveString(dynamicId + "KEY_INVITE_DYNAMIC", currentDate);
    }

    private String getInviteDate(String dynamicId) {
        return CacheManager.getInstance().getString(dynamicId + "KEY_INVITE_DYNAMIC");
    }


    @Override
    public void onReplyClick(String dynamicId, String commentId, String value, String groupId, View view) {
        // Only dynamicId and commentId are sent; value and view are kept for the menu callback on
        // success, and the server's content is toasted when the result is non-null.
        DynamicPraiseTask task = new DynamicPraiseTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                if (dynamicView != null) {
                    dynamicView.showMenuError(commentId, value, view);
                }
                if (result != null) {
                    ToastUtil.showMessage(result.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (dynamicView != null) {
                    dynamicView.showError(apiError);
                }
            }
        }, dynamicId, commentId);
        task.execute();
    }

    @Override
    public void onPraiseClick(BlogEntity blog, View view) {
        // The praise query is keyed by the blog id; galleryView also receives the blog and the
        // clicked view so it can update that item.
        DynamicPraiseQueryTask task = new DynamicPraiseQueryTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                if (galleryView != null) {
                    galleryView.showPraiseResult(result, blog, view);
                }
                if (dynamicView != null) {
                    dynamicView.showPraiseChange(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (galleryView != null) {
                    galleryView.showError(apiError);
                }
                if (dynamicView != null) {
                    dynamicView.showError(apiError);
                }
            }

        }, blog.getId());
        task.execute();
    }

    @Override
    public void onCommentClick(String dynamicId, String commentId, String groupId, String parentId, View view) {
        // The parent id goes to the task together with the dynamic and comment ids; groupId is not
        // sent and is only passed to the menu callbacks with the clicked view.
        DynamicPraiseWithTagTask task = new DynamicPraiseWithTagTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                if (commentView != null) {
                    commentView.showCommentMenu(commentId, groupId, view);
                }
                if (dynamicView != null) {
                    dynamicView.showActionMenu(commentId, groupId, view);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (commentView != null) {
                    commentView.showError(apiError);
                }
                if (dynamicView != null) {
                    dynamicView.showError(apiError);
                }
            }

        }, dynamicId, commentId, parentId);
        task.execute();
    }

    @Override
    public void onBlogClick(BlogEntity blog, View view) {
        // Uses the same load task as requestRemove, but the result goes only to galleryView as an
        // unpraise result for the clicked blog.
        DynamicPraisesLoadTask task = new DynamicPraisesLoadTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                if (galleryView != null) {
                    galleryView.showUnpraiseResult(result, blog, view);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (galleryView != null) {
                    galleryView.showError(apiError);
                }
            }

        }, blog.getId());
        task.execute();
    }

    @Override
    public void requestUserBlogs(String touid, int page, String user_id, String ownerUid) {
        // Requests pages of 20 with the fixed argument "0"; the page number is echoed to the view
        // with the result.
        UserBlogListTask task = new UserBlogListTask(touid, ownerUid, "0", page, 20, user_id
                , new AsyncTaskCallback<UserBlogListResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(UserBlogListResult result) {
                if (galleryView != null) {
                    galleryView.showUserBlogs(result, page);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (galleryView != null) {
                    galleryView.showError(apiError);
                }
            }
        });
        task.execute();
    }

    @Override
    public void requestRemind(String userId, String blogId, long calltime) {
        // Records the call locally through the DAO only; no network request is made.
        accostDao.recordCall(calltime, blogId, userId);
    }

    @Override
    public void deleteAccost(AccostEntity entity) {
        // A null entity is ignored rather than passed to the DAO.
        if (entity == null) {
            return;
        }
        accostDao.delete(entity);
    }

    @Override
    public void publishComment(String userId, String accostMessage, String accostMessageTips, String category, String blogId) {
        // The static flag is shared by every presenter instance; while it is true, publishComment
        // returns immediately and no view callback fires.
        if (DynamicPublishCommentTask.publishing) {
            return;
        }
        DynamicPublishCommentTask.publishing = true;
        DynamicPublishCommentTask task = new DynamicPublishCommentTask(new AsyncTaskCallback<PublishCommentResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(PublishCommentResult result) {
                if (dynamicView != null) {
                    dynamicView.showPublished(result);
                }
                if (accostView != null) {
                    accostView.showCommentPublished(result);
                }
                if (galleryView != null) {
                    galleryView.showPublishComment(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (dynamicView != null) {
                    // PUSH_COMMENT_TAG marks this error as a publish failure. galleryView receives
                    // the same ApiError object, so it carries the tag only when the dynamic view
                    // or the publish view was also bound.
                    apiError.setTag((Object) "PUSH_COMMENT_TAG");
                    dynamicView.showError(apiError);
                }
                if (accostView != null) {
                    apiError.setTag((Object) "PUSH_COMMENT_TAG");
                    accostView.showError(apiError);
                }
                if (galleryView != null) {
                    galleryView.showError(apiError);
                }
            }
        }, userId, accostMessage, accostMessageTips, category, blogId);
        task.execute();
    }
}
