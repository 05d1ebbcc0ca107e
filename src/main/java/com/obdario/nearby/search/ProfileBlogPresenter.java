/*
 * Presenter that turns profile actions into asynchronous tasks and sends their results to the view
 * it was built with. Each constructor fills only one of the two view fields and registers itself
 * on that view, so callbacks addressed to the other view find it null and do nothing. Every call
 * starts a new task, and each callback checks its view for null first. release nulls both views so
 * late results are dropped. Only deleteFriend also broadcasts an event and updates the local
 * friend cache on success.
 */
package com.obdario.nearby.search;

import android.view.View;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.asynctask.UserTagTask;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.task.DynamicPraiseQueryTask;
import com.obdario.dynamic.task.DynamicPraisesLoadTask;
import com.obdario.dynamic.task.DynamicRefreshTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.asynctask.UserInfoBlogTask;
import com.obdario.more.entity.UserInfoBlogResult;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.asynctask.DelFunsTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.obdario.searchcache.FriendDataManager;

import java.util.Map;

/**
 * <p> 包含：获取blog列表，关注用户、取消关注、点赞、取消点赞、屏蔽</p>
 *
 */
public class ProfileBlogPresenter implements ProfileBlogContract.Presenter {
    private ProfileBlogContract.FollowView followView;
    private ProfileBlogContract.BlogView blogView;

    public ProfileBlogPresenter(ProfileBlogContract.FollowView view) {
        followView = view;
        view.setPresenter(this);
    }

    public ProfileBlogPresenter(ProfileBlogContract.BlogView view) {
        blogView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadBlogList(String userId) {
        // The "0" and "5" arguments are fixed on every call; only the user id varies.
        new UserInfoBlogTask(userId, "0", "5", new AsyncTaskCallback<UserInfoBlogResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(UserInfoBlogResult data) {
                if (blogView != null) {
                    blogView.showBlogList(data);
                }
            }

            // A failed load reports nothing to either view.
            @Override
            public void doAfterAscTaskError(ApiError error) {
            }
        }).executeTask();
    }

    @Override
    public void followUser(String userId) {
        // AscTaskCallback delivers success and failure alike to doAfterAscTask, where errno tells
        // them apart. The task gets null as its second constructor argument and the user id
        // through executeTask.
        new AddFollowAsyncTask(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                // Results that are not an AddFollowBean, null included, are ignored. Any non-zero
                // errno is turned into an ApiError built from errno and content and shown on
                // followView.
                if (result instanceof AddFollowBean) {
                    if (result.errno == 0) {
                        // 成功时无需处理
                    } else {
                        if (followView != null) {
                            ApiError error = new ApiError(result.errno, result.content);
                            followView.showError(error);
                        }
                    }
                }
            }
        }, null).executeTask(userId);

    }

    @Override
    public void blockUser(String userId) {
        // blockUser runs DelFunsTask with the user id. Unlike followUser, it checks any non-null
        // result, not only one bean type.
        new DelFunsTask(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                if (result != null) {
                    if (result.errno == 0) {
                        // 成功时无需处理
                    } else {
                        if (followView != null) {
                            ApiError error = new ApiError(result.errno, result.content);
                            followView.showError(error);
                        }
                    }
                }
            }
        }).executeTask(userId);
    }

    @Override
    public void cancelPraise(BlogEntity blog, View view) {

        // Both praise methods call blog.getId(), so blog must be non-null. They pass blog and the
        // tapped View back unchanged so the view can update that item in place.
        new DynamicPraiseQueryTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult data) {
                if (blogView != null) {
                    // This method runs a DynamicPraiseQueryTask (cancelBlogPraises) and reports
                    // success through onUnpraised.
                    blogView.onUnpraised(data, blog, view);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (blogView != null) {
                    // Praise errors go to blogView, while the follow-related actions report to
                    // followView.
                    blogView.showError(error);
                }
            }
        }, blog.getId()).executeTask();
    }

    @Override
    public void praiseBlog(BlogEntity blog, View view) {
        new DynamicPraisesLoadTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult data) {
                if (blogView != null) {
                    // This method runs a DynamicPraisesLoadTask (getDynamicPraises, the like) and
                    // reports success through onPraised.
                    blogView.onPraised(data, blog, view);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (blogView != null) {
                    blogView.showError(error);
                }
            }
        }, blog.getId()).executeTask();

    }

    @Override
    public void release() {
        followView = null;
        blogView = null;
    }

    @Override
    public void translateContent(final String translateContent) {

        // Overriding onStart2, onSuccess3, onError3 and onProgress replaces ResultListener2's
        // defaults, so events are not forwarded on to onTaskStart, onTaskResult, onTaskFailure or
        // onTaskProgress.
        new DynamicRefreshTask(new ResultListener2() {
            @Override
            public void onStart2(int requestCode, Map<String, Object> map) {
            }

            @Override
            public void onSuccess3(int requestCode, Map<String, Object> map) {
                // Both the view and the map must be present. The value under "resultStr" is cast
                // directly, so a non-String there throws ClassCastException; the view gets it
                // together with the original text.
                if (null != blogView && null != map) {
                    String result = (String) map.get("resultStr");
                    blogView.showMessage(result,translateContent);
                }
            }

            @Override
            public void onError3(int requestCode, Map<String, Object> map) {

            }

            @Override
            public void onProgress(int requestCode, Map<String, Object> map) {

            }
        }).executeTask(translateContent);

    }

    @Override
    public void removeBlog(String blogId) {
        // removeBlog runs CancelFocusTask with the blog id and handles the result like blockUser:
        // a non-null result with a non-zero errno becomes an ApiError on followView.
        new CancelFocusTask(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                if (result != null) {
                    if (result.errno == 0) {
                        // 成功时无需处理
                    } else {
                        if (followView != null) {
                            ApiError error = new ApiError(result.errno, result.content);
                            followView.showError(error);
                        }
                    }
                }
            }
        }, null).executeTask(blogId);

    }

    @Override
    public void deleteFriend(final String userId) {
        new UserTagTask(userId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            // On success, followView is notified first if bound, then the event is broadcast, then
            // the cache is patched. The last two steps run even after release.
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (null != followView) {
                    followView.onFollowResult(data);
                }
                // The key is the literal "friend_EVENT_CODE_003", not EventCodes.EVENT_CODE_003,
                // which resolves to "nearby_EVENT_CODE_003". Listeners must match this exact
                // string.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("friend_EVENT_CODE_003", userId));
                // A new FriendDataManager is made on each success. If the user is cached, its
                // friend_status is set to "0" and the object is passed to hasUser.
                FriendDataManager friendDataManager = new FriendDataManager();
                UserInfo userInfo = friendDataManager.getUserInfo(userId);
                if (userInfo != null) {
                    userInfo.setFriend_status("0");
                    friendDataManager.hasUser(userInfo);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (null != followView) {
                    followView.showError(error);
                }
            }
        }).executeTask();
    }

    @Override
    public void addFriend(final String toUserId, String fromType, String message) {

        // The message goes to BlacklistTask's constructor, and toUserId and fromType go to
        // executeTask. As in translateContent, the overrides cut off ResultListener2's default
        // forwarding.
        new BlacklistTask(new ResultListener2() {
            @Override
            public void onStart2(int requestCode, Map<String, Object> map) {

            }

            @Override
            public void onSuccess3(int requestCode, Map<String, Object> map) {
                // Unboxing expects a Boolean under "suc": a null map or a missing entry throws
                // NullPointerException. A false value shows nothing.
                boolean suc = (boolean) map.get("suc");

                if (suc) {
                    if (null != followView) {
                        followView.showToast(toUserId);
                    }
                }
            }

            @Override
            public void onError3(int requestCode, Map<String, Object> map) {

            }

            @Override
            public void onProgress(int requestCode, Map<String, Object> map) {

            }
        }, message).executeTask(toUserId, fromType);
    }

}
