/*
 * One presenter class serves several family screens. Each constructor stores exactly one view and
 * calls its setPresenter(this), and every other view field stays null. Each request method builds
 * an async task with an anonymous callback and starts it with executeTask. The callback forwards
 * the success or error to the view that owns that request, and only when that view field is
 * non-null. So a presenter built for one view silently drops results meant for the others, and
 * detachView stops all later deliveries. Sending a message reports back only through atMeView, and
 * only when a successful result carries a string under "resultStr".
 */
package com.obdario.family.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.asynctask.ChatSquareListTask;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chatroom.request.RoomRequestTask;
import com.obdario.family.asynctask.AdFamilyTask;
import com.obdario.family.asynctask.CheckJoinFamilyTask;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.FamilyAtMeMessageTask;
import com.obdario.family.asynctask.FamilyFollowTask;
import com.obdario.family.asynctask.FamilyForbiddenConfigTask;
import com.obdario.family.asynctask.FamilyInfoCheckTask;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.asynctask.GiftReceiveTask;
import com.obdario.family.asynctask.GiftUsersTask;
import com.obdario.family.asynctask.JoinFamilyTask;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyForbiddenConfigBean;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyAtMeMessageResult;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.family.entity.GiftUsersBean;

import java.util.Map;

/**
 * Description: 家族信息获取
 */
public class FamilyPresenter implements FamilyContract.Presenter {

    public static final String TAG = "FamilyPresenter";

    /**
     * This view receives the join pre-check, join and follow results. Like the fields below, it is
     * null unless the matching constructor was used.
     */
    private FamilyContract.FamilyFollowView followView;
    /**
     * TYPE_ONE and TYPE_TWO are written into an ApiError as its tag before squareView.onError. A
     * tag of 1 marks a failed family check and a tag of 2 marks a failed recommendation list.
     * Errors from requestSquareList carry neither tag.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private FamilyContract.GiftUsersView giftUsersView;
    private FamilyContract.JoinFamilyView joinFamilyView;
    private FamilyContract.SquareView squareView;

    private FamilyContract.AtMeMessageView atMeView;

    private FamilyContract.GiftReceiveView giftReceiveView;

    private FamilyContract.ForbiddenConfigView forbiddenView;

    /**
     * setPresenter(this) gives the view a way to call the request methods back. Passing null
     * throws a NullPointerException at that call.
     */
    public FamilyPresenter(FamilyContract.GiftReceiveView giftReceiveView) {
        this.giftReceiveView = giftReceiveView;
        this.giftReceiveView.setPresenter(this);
    }

    /**
     * This method does nothing, so no request is sent until the view calls one of the request
     * methods itself.
     */
    @Override
    public void start() {
    }

    /**
     * Tasks already running still finish. Their callbacks then meet the null checks and return
     * without touching any view.
     */
    @Override
    public void detachView() {
        joinFamilyView = null;
        squareView = null;
        giftUsersView = null;
        followView = null;
        atMeView = null;
        forbiddenView = null;
        giftReceiveView = null;
    }

    @Override
    public void requestFamilyCheck() {
        new FamilyInfoCheckTask(new AsyncTaskCallback<FamilyCheckbean>() {

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(FamilyCheckbean entity) {
                if (squareView != null)
                    squareView.onFamilyCheck(entity);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (squareView != null) {
                    // setTag changes the error object itself before the view sees it. The view
                    // reads the tag to tell this failure apart from the ad-family one.
                    error.setTag(TYPE_ONE);
                    squareView.onError(error);
                }
            }

        }).executeTask();
    }

    @Override
    public void requestGiftReceive(String giftNo, String tgiftNo, String giftCount) {
        // The three arguments reach the task after the callback, in the same order they were
        // received.
        new GiftReceiveTask(new AsyncTaskCallback<GiftReceiveBean>() {

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(GiftReceiveBean entity) {
                if (null != giftReceiveView) {
                    giftReceiveView.onGiftReceive(entity);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (null != giftReceiveView) {
                    // GiftReceiveView's default onError passes the error on to onLoadError, so an
                    // implementer may override only that method.
                    giftReceiveView.onError(error);
                }
            }

        }, giftNo, tgiftNo, giftCount).executeTask();
    }

    @Override
    public void requestAdFamily() {
        new AdFamilyTask(new AsyncTaskCallback<AdFamilyBean>() {

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(AdFamilyBean entity) {
                if (squareView != null)
                    squareView.onAdFamily(entity);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (squareView != null) {
                    // Tag 2 separates this failure from the family check's tag 1, because both end
                    // in the same squareView.onError.
                    error.setTag(TYPE_TWO);
                    squareView.onError(error);
                }
            }

        }).executeTask();
    }

    @Override
    public void checkJoinFamily(String familyId) {
        // Both outcomes go only to followView. A presenter built for any other view runs the check
        // and discards its result.
        new CheckJoinFamilyTask(new AsyncTaskCallback<CheckJoinFamilyBean>() {

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CheckJoinFamilyBean entity) {
                if (followView != null)
                    followView.onCheckJoinFamily(entity);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (followView != null)
                    followView.onError(error);
            }
        }, familyId).executeTask();
    }

    @Override
    public void requestSquareList(final String familyId, String familyName) {
        // familyId is final so the success callback can hand it to onSquareList together with the
        // list. The task is built with "hall" and three empty strings, and the family name is set
        // as its keyword before it runs.
        new ChatSquareListTask(new AsyncTaskCallback<ChatSquareListBean>() {

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(ChatSquareListBean entity) {
                if (squareView != null)
                    squareView.onSquareList(entity, familyId);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

                // Unlike the other two square requests, this error is not tagged, and a null error
                // is not forwarded.
                if (squareView != null && error != null)
                    squareView.onError(error);

            }
        },"hall","","","").setKeyword(familyName).executeTask();
    }

    @Override
    public void requestGiftUsers(String familyId) {
        new GiftUsersTask(new AsyncTaskCallback<GiftUsersBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(GiftUsersBean entity) {
                if (giftUsersView != null)
                    giftUsersView.onGiftUsers(entity);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (giftUsersView != null)
                    giftUsersView.onError(error);
            }
        }, familyId).executeTask();
    }

    @Override
    public void joinFamily(String familyId, String code) {
        // Both ids pass through NumberUtils.normalize before the task gets them.
        new JoinFamilyTask(NumberUtils.normalize(familyId), NumberUtils.normalize(code), new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity entity) {
                // On success, both views receive the same entity. followView gets it through
                // onJoinFailed.
                if (joinFamilyView != null)
                    joinFamilyView.onJoinFamily(entity);
                if (followView != null)
                    followView.onJoinFailed(entity);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // JoinFamilyView's default onError forwards the error to onJoinFamilyError.
                if (joinFamilyView != null)
                    joinFamilyView.onError(error);
                if (followView != null) {
                    // If getData() is null or holds another type, instanceof is false and entity
                    // stays null. In that case followView gets the plain error instead.
                    JoinFamilyEntity entity = error.getData() instanceof JoinFamilyEntity ? ((JoinFamilyEntity) error.getData())
                            : null;
                    if (entity != null) {
                        followView.onJoinFailed(entity);
                    } else {
                        followView.onError(error);
                    }
                }
            }
        }).executeTask();
    }

    @Override
    public void sendFamilyMessage(int type, String familyId, String familyName, String message) {
        // The listener's own type parameter shadows the method's type, so each callback uses the
        // value the task reports back. The task is built with the caller's type and false, then
        // runs with familyId, familyName and message.
        new RoomRequestTask(new ResultListener2() {

            @Override
            public void onStart2(int type, Map<String, Object> map) {
            }

            @Override
            public void onSuccess3(int type, Map<String, Object> map) {
                // Only a String stored under "resultStr" reaches the view, passed as the message
                // of onMessageError. A missing key or a non-string value is ignored.
                if (atMeView != null && map != null) {
                    Object tipObj = map.get("resultStr");
                    if (tipObj instanceof String) {
                        atMeView.onMessageError(type, (String) tipObj);
                    }
                }
            }

            // Errors are ignored, so on a failed send the view is never told anything.
            @Override
            public void onError3(int type, Map<String, Object> map) {
            }

            @Override
            public void onProgress(int type, Map<String, Object> map) {
            }
        },type,false).executeTask(familyId, familyName, message);
    }

    @Override
    public void sendFamilyGroupMessage(int type, boolean isGroup, String familyId, String familyName, String message, String systemParams) {
        // This works like sendFamilyMessage but uses FamilyRequestTask, which is given isGroup and
        // receives systemParams as a fourth argument.
        new FamilyRequestTask(new ResultListener2() {

            @Override
            public void onStart2(int type, Map<String, Object> map) {
            }

            @Override
            public void onSuccess3(int type, Map<String, Object> map) {
                if (atMeView != null && map != null) {
                    Object tipObj = map.get("resultStr");
                    if (tipObj instanceof String) {
                        atMeView.onMessageError(type, (String) tipObj);
                    }
                }
            }

            @Override
            public void onError3(int type, Map<String, Object> map) {
            }

            @Override
            public void onProgress(int type, Map<String, Object> map) {
            }
        },type,isGroup).executeTask(familyId, familyName, message, systemParams);
    }

    /**
     * actionType is captured so it can be echoed to onAtMeMessages unchanged. It is also sent as
     * text: for example, actionType 2 and pageSize 20 run the task with status, page, "2", "20".
     */
    @Override
    public void requestAtMeMessages(final String status, String page, final int actionType, final int pageSize) {
        new FamilyAtMeMessageTask(new AsyncTaskCallback<FamilyAtMeMessageResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(FamilyAtMeMessageResult entity) {
                if (atMeView != null) {
                    atMeView.onAtMeMessages(entity, actionType);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (atMeView != null)
                    atMeView.onError(error);
            }
        }).executeTask(status, page, String.valueOf(actionType), String.valueOf(pageSize));
    }

    /**
     * The status and id reach the task in that order. followFamily calls this method with the
     * family id in place of apply_id.
     */
    @Override
    public void requestFollow(final String status, String apply_id) {
        new FamilyFollowTask(new AsyncTaskCallback<FamilyFollowBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(FamilyFollowBean entity) {
                if (followView != null)
                    followView.onFollow(entity);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (followView != null)
                    followView.onError(error);
            }
        }, status, apply_id).executeTask();
    }

    /**
     * userId is final so onForbiddenResult can report which member the result belongs to.
     */
    @Override
    public void forbidFamilyMember(final String familyId, final String userId) {
        new FamilyActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean entity) {
                if (forbiddenView != null)
                    forbiddenView.onForbiddenResult(entity, userId);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (forbiddenView != null)
                    forbiddenView.onError(error);
            }
        }, familyId, userId).executeTask();
    }

    @Override
    public void requestForbiddenConfig(final String familyId) {
        // The configuration goes only to forbiddenView. Any other presenter discards it.
        new FamilyForbiddenConfigTask(new AsyncTaskCallback<FamilyForbiddenConfigBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(FamilyForbiddenConfigBean entity) {
                if (forbiddenView != null) {
                    forbiddenView.onForbiddenConfig(entity);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (forbiddenView != null)
                    forbiddenView.onError(error);
            }
        }, familyId).executeTask();
    }

    /**
     * Java picks a constructor overload from the argument's static type. A view class that
     * implements several of these view interfaces must be cast to one of them, or the call will
     * not compile as ambiguous.
     */
    public FamilyPresenter(FamilyContract.FamilyFollowView followView) {
        this.followView = followView;
        this.followView.setPresenter(this);
    }

    public FamilyPresenter(FamilyContract.AtMeMessageView atMeView) {
        this.atMeView = atMeView;
        this.atMeView.setPresenter(this);
    }

    public FamilyPresenter(FamilyContract.SquareView squareView) {
        this.squareView = squareView;
        this.squareView.setPresenter(this);
    }

    public FamilyPresenter(FamilyContract.ForbiddenConfigView forbiddenView) {
        this.forbiddenView = forbiddenView;
        this.forbiddenView.setPresenter(this);
    }

    public FamilyPresenter(FamilyContract.GiftUsersView giftUsersView) {
        this.giftUsersView = giftUsersView;
        this.giftUsersView.setPresenter(this);
    }

    public FamilyPresenter(FamilyContract.JoinFamilyView joinFamilyView) {
        this.joinFamilyView = joinFamilyView;
        this.joinFamilyView.setPresenter(this);
    }

}
