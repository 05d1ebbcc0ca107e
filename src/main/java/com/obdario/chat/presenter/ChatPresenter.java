/*
 * Serves the chat screen by starting one background task per user action and passing each task's
 * result or error to whichever view this presenter was built with. Each constructor binds exactly
 * one view role (chat view, ad view, gift view, user-info view or success view) and registers the
 * presenter on it, so callbacks aimed at another role find that field null and skip it. destroy()
 * clears every view reference while tasks may still be running, which is why callbacks that touch
 * a view test it for null first. Boolean flags and a list of pending ids stop a second identical
 * request from starting before the first one's callback clears the guard. start() or reset() must
 * run before the animation-level methods, because they read and write the cache that start()
 * creates.
 */
package com.obdario.chat.presenter;

import android.content.Intent;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ChatEmojiListBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.asynctask.AdMessageTask;
import com.obdario.chat.asynctask.BaseBeanTask;
import com.obdario.chat.asynctask.BaseResultTask;
import com.obdario.chat.asynctask.ChatBoxCommitTask;
import com.obdario.chat.asynctask.ChatBoxSendTask;
import com.obdario.chat.asynctask.ChatBoxSimpleTask;
import com.obdario.chat.asynctask.ChatEmojiListTask;
import com.obdario.chat.asynctask.ChatInfoCardTask;
import com.obdario.chat.asynctask.ChatKitTask;
import com.obdario.chat.asynctask.DelUserIdTask;
import com.obdario.chat.asynctask.GameInfoTask;
import com.obdario.chat.asynctask.GameTask;
import com.obdario.chat.asynctask.GiftSendTask;
import com.obdario.chat.asynctask.GiftShopTask;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.asynctask.JoinFamilyTask;
import com.obdario.chat.asynctask.LoveTreeTask;
import com.obdario.chat.asynctask.NoticeDialogAsyncTask;
import com.obdario.chat.asynctask.SimpleTagTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.DelUserIdResult;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.BottomMenuTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.ApplyJoinFamilyTask;
import com.obdario.family.asynctask.InviteFamilyCardTask;
import com.obdario.live.asynctask.LivePayNoticeTask;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.UserExt;
import com.obdario.match.task.MatchQuickMsgTask;
import com.obdario.nearby.asynctask.InviteAvatarVerifyTask;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.data.ServerInfoParser;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds up to five view roles, but only the one passed to the chosen constructor is ever set; the
 * shared flags and the cache belong to this instance and are not shared between presenters.
 */
public class ChatPresenter implements ChatContract.Presenter {

    /**
     * Log tag that the level lookups pass to Logger2 when they trace the configs they scan.
     */
    public static final String TAG = "ChatPresenter";

    /**
     * Main chat view. Most task callbacks report here, and they do nothing once destroy() has set
     * it to null.
     */
    private ChatContract.View2 view;

    /**
     * Receives ad messages, notice dialogs and deletion results, and is handed to
     * RecentChatManager by sendGiftMessage.
     */
    private ChatContract.AdView adView;

    /**
     * Receives gift lists, gift send results and pay notices.
     */
    private ChatContract.GiftView2 giftView;

    /**
     * Receives UserInfo results from the profile sync tasks started by showEmotionPanel and
     * showAlert.
     */
    private ChatContract.UserInfoView userInfoView;

    private ChatContract.SuccessView guardianView;

    /**
     * Ids whose setStatus request is still in flight. The list is created on first use; an id is
     * added before its task starts and removed in either callback, so a repeat call for that id is
     * dropped in the meantime.
     */
    private ArrayList<String> pendingUserIds;

    /**
     * True while a sendChatMessage commit is running. Further sends are ignored until the success
     * or error callback resets it.
     */
    private boolean sendingMessage = false;

    /**
     * Set once setCoupon has shown a user card. It blocks further setCoupon calls until refresh()
     * clears it.
     */
    private boolean gameInviting = false;

    /**
     * Stores the last animation index shown for each user. It stays null until start() or reset()
     * runs, so showStatusError and showQinmidu depend on that call order.
     */
    private com.obdario.cache3.ChatUserExtCache chatUserExtCache;

    /**
     * Shared by clearDialog and setCoupon: while either has a ChatInfoCardTask running, neither
     * will start another. Both callbacks of each task clear it.
     */
    private boolean loadingChatCard = false;

    /**
     * Binds the gift role. The view must be non-null because setPresenter is called on it at once.
     */
    public ChatPresenter(ChatContract.GiftView2 view) {
        giftView = view;
        giftView.setPresenter(this);
    }

    /**
     * Binds the ad role and registers this presenter on it.
     */
    public ChatPresenter(ChatContract.AdView view) {
        adView = view;
        adView.setPresenter(this);
    }

    /**
     * Binds the main chat role, which most methods report to.
     */
    public ChatPresenter(ChatContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Binds the user-info role used by the profile sync methods.
     */
    public ChatPresenter(ChatContract.UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
        this.userInfoView.setPresenter(this);
    }

    /**
     * Binds the success-view role and registers this presenter on it.
     */
    public ChatPresenter(ChatContract.SuccessView view) {
        this.guardianView = view;
        this.guardianView.setPresenter(this);
    }

    @Override
    public void start() {
        // Builds a new cache under the session's current database name, so each call reflects the
        // session active at that moment.
        chatUserExtCache = new com.obdario.cache3.ChatUserExtCache(UserSession.getInstance().getDatabaseName());
    }

    /**
     * 警告
     */
    @Override
    public void showWarning(String userid) {
        // Runs BaseBeanTask for the user and passes the raw result to the view. On failure an
        // empty WatchGuardUserResult is set as the error's data before reporting, so the view gets
        // an error that carries that result type.
        BaseBeanTask task = new BaseBeanTask(new AsyncTaskCallback<BaseBean>() {

            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (view != null) {
                    view.showResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    WatchGuardUserResult result = new WatchGuardUserResult();
                    apiError.setData(result);
                    view.showNetError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userid);
        // Every task here gets its input through its constructor, so the execute arguments are
        // empty.
        task.executeTask(new String[0]);
    }

    @Override
    public void clearDialog(final String userid) {
        if(loadingChatCard){
            return;
        }
        loadingChatCard = true;
        // Loads the info card for userid and shows its data. Nothing happens while another card
        // request from here or from setCoupon is still running.
        ChatInfoCardTask task = new ChatInfoCardTask(new AsyncTaskCallback<ChatInfoCardResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatInfoCardResultBean result) {
                loadingChatCard = false;
                // A response without data still clears the flag but shows nothing.
                if (view != null && result.getData() != null) {
                    // The requested id is stamped onto the card before display, so the view
                    // receives it together with the card.
                    result.getData().setUserId(userid);
                    view.showInfoCardDetail(result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Errors are silent. Clearing the flag is what lets the next call try again.
                loadingChatCard = false;
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userid);

        task.executeTask(new Void[0]);
    }

    @Override
    public void showDialog(String buyerId, String type, String roomId) {
        // Builds a GiftTask for the buyer with the given type and room id. On success result.data
        // goes to the gift view; on failure the error goes to showGiftError.
        GiftTask.builder(buyerId, new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                if (giftView != null) {
                    giftView.showGift(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (giftView != null) {
                    giftView.showGiftError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).setType(type).setRoomId(roomId).build().executeTask(new String[0]);
    }

    @Override
    public void showEmotionPanel(String userid) {
        // Reads the application's stored location. Elements 0 and 1 follow the user id as the
        // second and third task arguments.
        Double[] location = ApplicationBase.getLocation();
        UserProfileSyncTask task = new UserProfileSyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                // Only a UserInfo result reaches the view. Any other BaseBean is ignored, and so
                // is null, because instanceof is false for null.
                if (userInfoView != null && baseBean instanceof UserInfo) {
                    userInfoView.showUserInfo((UserInfo) baseBean);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        // String.valueOf turns a null Double element into the text "null" instead of throwing.
        task.executeTask(new String[]{userid, String.valueOf(location[0]), String.valueOf(location[1])});
    }

    @Override
    public void showInfo(String tag) {
        // Starts GiftShopTask for the tag. Both callbacks are empty, so nothing is reported back
        // to any view.
        GiftShopTask task = new GiftShopTask(new AsyncTaskCallback<String>() {
            @Override
            public void doAfterAscTaskSuccess(String text) {

            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, tag);
        task.executeTask(new Void[0]);
    }

    @Override
    public void showInfoCard(String tag) {
        // Starts SimpleTagTask with a null callback, so no view hears back from it.
        SimpleTagTask task = new SimpleTagTask(tag, null);
        task.executeTask(new Void[0]);
    }

    @Override
    public void joinFamily(String userId) {
        // Loads the love tree for the user and passes it to the view.
        LoveTreeTask task = new LoveTreeTask(userId, new AsyncTaskCallback<LoveTreeResult>() {

            @Override
            public void doAfterAscTaskSuccess(LoveTreeResult result) {
                if (view != null) {
                    view.showLoveTree(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view == null) return;
                // Code 3000 is handled on its own: the view gets the DialogButton carried in the
                // error's data when there is one, and nothing otherwise. Every other code goes to
                // showNetError.
                if (apiError.getCode() == 3000) {
                    if (apiError.getData() != null && apiError.getData() instanceof DialogButton) {
                        view.showDialogButton(((DialogButton) apiError.getData()));
                    }
                } else {
                    view.showNetError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public void refresh() {
        // Clears only gameInviting, which lets setCoupon show a user card again. loadingChatCard
        // is left as it is.
        gameInviting = false;
    }

    @Override
    public void sendGiftMessage(String chatId, String giftId) {
        // Delegates to RecentChatManager together with the ad view, so the outcome reaches that
        // view through the manager and not through a task here.
        RecentChatManager.getInstance().loadChatInfo(adView, chatId, giftId);
    }

    @Override
    public void updateUnread(String chatId) {
        // Loads accost info for the chat and shows it only when the result is non-null. Errors are
        // dropped.
        AccostTask task = new AccostTask(new AsyncTaskCallback<AccostInfo>() {
            @Override
            public void doAfterAscTaskSuccess(AccostInfo result) {
                if (view != null && result != null) {
                    view.showAccostInfo(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        // Passes the chat id, then two empty strings, then the literal "message".
        task.executeTask(new String[]{chatId, "", "", "message"});
    }

    @Override
    public void setRemark(final String chatId, String remark) {
        // Runs InviteAvatarVerifyTask. On success it shows result.content as progress text, and it
        // saves the result's card info under chatId when that card exists and chatId is non-empty.
        InviteAvatarVerifyTask task = new InviteAvatarVerifyTask(new AsyncTaskCallback<InviteAvatarVerifyBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteAvatarVerifyBean result) {
                if (result != null) {
                    // The card is saved only while a view is attached, because the save sits
                    // inside the view check.
                    if (view != null) {
                        view.showProgress(result.content);
                        if (result.getCard_info() != null && StringUtils2.isNotEmpty(chatId)) {
                            ChatModuleManager.getInstance().saveInfoCard(chatId, result.getCard_info());
                        }
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, chatId, remark);
        task.executeTask(new Void[0]);
    }

    @Override
    public void setTitle(String sessionId, final String title) {
        // Commits the title for the session. On success the view gets back the caller's own title
        // and not data from the response.
        ChatBoxSimpleTask task = new ChatBoxSimpleTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (view != null) {
                    view.showGiftPanel(title);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showNetError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, sessionId, title);
        task.executeTask(new String[]{});
    }

    @Override
    public void setLabel(String friendId, String recordId) {
        // Runs InviteFamilyCardTask, built with the fixed argument "1", for the friend and the
        // record, and passes the card or the error to the view.
        InviteFamilyCardTask task = new InviteFamilyCardTask(new AsyncTaskCallback<InviteFamilyCardBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFamilyCardBean result) {
                if (view != null) {
                    view.showInviteFamilyCard(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showNetError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, "1");
        // friendId and recordId travel as execute arguments in that order, unlike most tasks here,
        // which take their input through the constructor.
        task.executeTask(new String[]{friendId, recordId});
    }


    @Override
    public void showGiftTipWithText(String topic, String message) {
        // Sends topic and message to ChatKitTask. The original message is passed back to the view
        // together with the result.
        ChatKitTask task = new ChatKitTask(topic, message, new AsyncTaskCallback<ChatKitResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatKitResult result) {
                if (view != null) {
                    view.showChatKit(result, message);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    // A 404 is reported as a network error. Any other error shows the server's
                    // message text next to the original message; for example, code 500 with
                    // message "hi" calls showNoticeText(errorText, "hi").
                    if (404 == apiError.getCode()) {
                        view.showNetError(apiError);
                    } else {
                        view.showNoticeText(apiError.getErrorMessage(), message);
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.executeTask(new String[]{});
    }

    /**
     * Works like clearDialog, but shows the card through showUserInfoCard together with the buyer
     * name.
     */
    @Override
    public void setCoupon(final String buyer, final String buyerId) {

        // Either guard stops the call: a card already shown (gameInviting), or a card request
        // still running from here or from clearDialog.
        if (gameInviting || loadingChatCard) {
            return;
        }
        loadingChatCard = true;
        ChatInfoCardTask task = new ChatInfoCardTask(new AsyncTaskCallback<ChatInfoCardResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatInfoCardResultBean result) {
                loadingChatCard = false;
                if (view != null && result.getData() != null) {
                    // Set only when a card was actually shown, so an empty response leaves the
                    // gate open.
                    gameInviting = true;
                    result.getData().setUserId(buyerId);
                    view.showUserInfoCard(buyer, result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                loadingChatCard = false;
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, buyerId);

        task.executeTask(new Void[0]);
    }

    @Override
    public void showPrompt(String friendId, String familyId, String type) {
        // Runs JoinFamilyTask for the friend, family and type.
        JoinFamilyTask task = new JoinFamilyTask(new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity result) {
                if (view != null) {
                    // Success goes to onJoinFamilyFailed with the result. An error whose data is a
                    // JoinFamilyEntity goes there too, and only errors without such data reach
                    // showNetError.
                    view.onJoinFamilyFailed(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    if(apiError.getData() instanceof JoinFamilyEntity){
                        view.onJoinFamilyFailed((JoinFamilyEntity) apiError.getData());
                    }else{
                        view.showNetError(apiError);
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, friendId, familyId, type);
        task.executeTask(new String[]{});
    }

    @Override
    public void showAlert(String userid, String sign) {
        // Same flow as showEmotionPanel, except that sign is also passed to the task's
        // constructor.
        Double[] location = ApplicationBase.getLocation();
        UserProfileSyncTask task = new UserProfileSyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (userInfoView != null && baseBean instanceof UserInfo) {
                    userInfoView.showUserInfo((UserInfo) baseBean);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, sign);
        task.executeTask(new String[]{userid, String.valueOf(location[0]), String.valueOf(location[1])});
    }

    @Override
    public void loadAdMessage() {
        // Loads the ad message. Success goes to showAdMessage and any error to onAdMessageFailed,
        // which receives no details.
        AdMessageTask task = new AdMessageTask(new AsyncTaskCallback<AdMessageBean>() {
            @Override
            public void doAfterAscTaskSuccess(AdMessageBean result) {
                if (adView != null) {
                    adView.showAdMessage(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (adView != null) {
                    adView.onAdMessageFailed();
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public void dismissLoading() {
        // Quick messages count as enabled when no after-bean is loaded, or when its quick_message
        // value is exactly "1". For example, "0" or a null value disables them.
        boolean quickMessageEnabled = ApplicationBase.getAfterBean() == null
                || "1".equals(ApplicationBase.getAfterBean().getQuick_message());
        if (view != null) {
            view.setEnabledState(quickMessageEnabled);
        }
    }

    @Override
    public void showNotice(final String chatId) {
        // Loads the notice dialog for the chat and passes it to the ad view along with chatId.
        // Errors are ignored.
        NoticeDialogAsyncTask task = new NoticeDialogAsyncTask(new AsyncTaskCallback<NoticeDialogBean>() {
            @Override
            public void doAfterAscTaskSuccess(NoticeDialogBean result) {
                if (adView != null) {
                    adView.showNoticeDialog(result, chatId);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, chatId);
        task.executeTask(new Void[0]);
    }

    @Override
    public void onSelect(String sessionId, final String giftId) {
        // Sends the gift in the session. result.data goes to onGiftSent, and errors go to the same
        // showGiftError used for gift loading.
        GiftSendTask task = new GiftSendTask(sessionId, giftId, new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult result) {
                if (giftView != null) {
                    giftView.onGiftSent(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (giftView != null) {
                    giftView.showGiftError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.executeTask(new String[0]);
    }


    @Override
    public List<QinmiduViewConfig> getViewConfigs() {
        // Parses the QinmiduViewConfig list from server info on every call. A null result becomes
        // a new empty list, so callers can iterate it without a null check.
        ServerInfoParser parser = new ServerInfoParser();
        List<QinmiduViewConfig> configs = parser.getQinmiduConfigs();
        return configs == null ? new ArrayList<>() : configs;
    }

    /**
     * Returns the position of the first config whose max is above the score parsed from friendly,
     * or the list size when none is. For maxes 10, 50 and 100, friendly "30" gives 1 and "120"
     * gives 3. An empty friendly counts as 0, and a non-numeric one makes parseDouble throw.
     */
    private int findAnimationIndex(String userId, String friendly) {
        double score = StringUtils2.isNotEmpty(friendly) ? Double.parseDouble(friendly) : 0;
        List<QinmiduViewConfig> configs = getViewConfigs();
        int index = 0;
        if (EmptyUtils.isNotEmpty(configs)) {
            for (QinmiduViewConfig config : configs) {
                Logger2.log(TAG, "遍历零界值 max：" + config.getMax());
                if (score < Double.parseDouble(config.getMax())) {
                    config.getAnimation_type();
                    Logger2.log(TAG, "最大值:" + config.getMax());
                    break;
                }
                index++;
            }
        }
        return index;
    }

    @Override
    public void onChangeRoom(String targetId, String gameType) {
        // Requests the game for the target and type, and shows it on the chat view.
        GameTask task = new GameTask(targetId, gameType, new AsyncTaskCallback<GameEntity>() {
            @Override
            public void doAfterAscTaskSuccess(GameEntity result) {
                if (view != null) {
                    // A success without game data becomes a 404 ApiError with a fixed message, so
                    // the view handles it like a failed request.
                    if (result != null && result.getData() != null) {
                        GameEntity.Game game = result.getData();
                        // Before display the game is marked with status "1", the requested game
                        // type and the target id, replacing any values the response held.
                        game.setGamestatus("1");
                        game.setGametype(gameType);
                        game.setOtherId(targetId);
                        view.showGame(game);
                    } else {
                        ApiError apiError = new ApiError(404, "网络异常，请检查网络");
                        view.showGameError(apiError);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showGameError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public void destroy() {
        // Drops every view reference and the pending id list. Tasks already running still call
        // back, and those that touch a view check for null first. The flags and the cache are
        // kept.
        this.view = null;
        this.giftView = null;
        this.adView = null;
        this.pendingUserIds = null;
        this.userInfoView = null;
        this.guardianView = null;
    }

    @Override
    public void showTagInfo(final String sessionId, String viewType) {
        // Loads the bottom menu for the session and view type. It is shown only when both the
        // result and its data are non-null, and errors are ignored.
        BottomMenuTask task = new BottomMenuTask(new AsyncTaskCallback<BottomMenuBean>() {
            @Override
            public void doAfterAscTaskSuccess(BottomMenuBean result) {
                if (view != null) {
                    if (result != null && result.getData() != null) {
                        view.showMenu(result.getData());
                    }
                }

            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, sessionId, viewType);

        task.executeTask(new String[0]);
    }

    @Override
    public void openChatWindow(String category, String module) {
        // Loads quick messages for the category and module and passes them to the view, or passes
        // the error.
        MatchQuickMsgTask task = new MatchQuickMsgTask(new AsyncTaskCallback<MatchQuickMsgListData>() {
            @Override
            public void doAfterAscTaskSuccess(MatchQuickMsgListData result) {
                if (view != null) {
                    view.showQuickMessages(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showNetError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, category, module);
        task.executeTask(new String[0]);
    }

    @Override
    public void showGiftTip(String sessionId) {
        // Loads guardian info for the session. As in showWarning, an error gets an empty
        // GuardianInfoResult as its data before it is reported.
        GuardianInfoTask task = new GuardianInfoTask(new AsyncTaskCallback<GuardianInfoResult>() {
            @Override
            public void doAfterAscTaskSuccess(GuardianInfoResult result) {
                if (view != null) {
                    view.showGuardianInfo(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    GuardianInfoResult result = new GuardianInfoResult();
                    apiError.setData(result);
                    view.showNetError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, sessionId);

        task.executeTask(new String[]{});
    }

    @Override
    public void hideKeyboard() {
        // Starts ChatEmojiListTask with the key "chat_emoji". Both callbacks are empty, so no view
        // is updated.
        ChatEmojiListTask task = new ChatEmojiListTask(new AsyncTaskCallback<ChatEmojiListBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatEmojiListBean result) {

            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, "chat_emoji");

        task.executeTask(new String[]{});
    }

    @Override
    public void setStatus(String socketId, final String userid) {

        // Drops a repeat request for an id already in flight. For example, two quick calls with id
        // A start one task, and a third call made after the callback starts another.
        if (pendingUserIds != null && pendingUserIds.contains(socketId)) {
            return;
        }

        // The list is created on first use and again after destroy() has set it to null.
        if (pendingUserIds == null) {
            pendingUserIds = new ArrayList<>();
        }

        pendingUserIds.add(socketId);

        ChatBoxSendTask task = new ChatBoxSendTask(new AsyncTaskCallback<ChatBoxSendBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatBoxSendBean result) {

                // Removing the id in both callbacks reopens it. After destroy() the list is null
                // and nothing is removed.
                if (pendingUserIds != null) {
                    pendingUserIds.remove(socketId);
                }

                if (view != null && result.getData() != null) {

                    // The box is shown under userid, not under socketId, which only keys the
                    // in-flight guard.
                    view.showChatBox(userid, result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

                if (pendingUserIds != null) {
                    pendingUserIds.remove(socketId);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, socketId);

        task.executeTask(new Void[0]);
    }

    @Override
    public void showDetail(String friendId, final String familyId, String recordId, String members) {
        // Applies to join the family with the record and members. As in showPrompt, a
        // JoinFamilyEntity carried by an error is shown like a success.
        ApplyJoinFamilyTask task = new ApplyJoinFamilyTask(friendId, familyId, recordId, members, new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity result) {
                if (view != null) {
                    view.showJoinFamilyResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    if(apiError.getData() instanceof JoinFamilyEntity){
                        view.showJoinFamilyResult((JoinFamilyEntity) apiError.getData());
                    }else{
                        view.showNetError(apiError);
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });

        task.executeTask(new String[]{});
    }

    @Override
    public void showPayTip(String confirm, String prepaidPrice, String message) {
        // Runs BaseResultTask, built with "chat", taking confirm, prepaidPrice and message as
        // execute arguments in that order, and passes the bean or the error to the view.
        BaseResultTask task = new BaseResultTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if (view != null) {
                    view.showBaseBean(baseBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showNetError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, "chat");

        task.executeTask(new String[]{confirm, prepaidPrice, message});
    }

    @Override
    public void showStatusError(int index, String userId) {
        // Stores index as the last animation shown for userId, keyed also by the session's user
        // id. It needs start() to have run first.
        chatUserExtCache.saveAnimationIndex(userId, UserSession.getInstance().getUserId(), index);
    }

    private int getSavedAnimationIndex(String userId) {
        // Reads the stored index for the user from the cache that start() created.
        return chatUserExtCache.queryAnimationIndex(userId);
    }

    // The animation only plays when the level is higher than the one saved last time.
    @Override
    public void showQinmidu(boolean animations, String index, String userId, String currentUser, List<QinmiduViewConfig> configs) {
        // Resolves the config for the score string. When nothing matches, because the list is
        // empty or the score is at or above every max, nothing is shown at all.
        QinmiduViewConfig config = findViewConfig(index, configs);
        if (config != null) {
            int animationIndex = config.getIndex();
            Logger2.log(TAG, "当前对应的动画 INDEX:" + animationIndex);
            int savedIndex = getSavedAnimationIndex(userId);
            Logger2.log(TAG, "上一次保存的动画 INDEX:" + savedIndex);
            String animationType = config.getAnimation_type();
            Logger2.log(TAG, "animations" + animations);
            // For example, with a saved index of 1, a new index of 2 plays the animation and saves
            // 2. A later call at level 2 then shows the state without animation.
            if (animations) {
                if (animationIndex > savedIndex) {
                    config.getIcon();
                } else {
                    animations = false;
                }
            }
            // Saving only when the animation plays means the stored index only rises through this
            // path.
            if (animations) {
                showStatusError(animationIndex, userId);
            }
            String iconName = config.getIcon();
            Logger2.log(TAG, "最后animations" + animations);
            Logger2.log(TAG, "animationType:" + animationType);
            if (view != null) {
                // The view is updated on every matched call, and the animations flag tells it
                // whether to play.
                view.showChatState(animationIndex, animationType, iconName, animations);
            }
        }
    }

    @Override
    public QinmiduViewConfig findViewConfig(String index, List<QinmiduViewConfig> configs) {
        // An empty index counts as score 0, and a non-numeric one makes parseDouble throw.
        double score = StringUtils2.isNotEmpty(index) ? Double.parseDouble(index) : 0;
        QinmiduViewConfig configResult = null;
        Logger2.log(TAG, "friendly:" + index);
        if (EmptyUtils.isNotEmpty(configs)) {
            int position = 0;
            // Only max is compared, strictly: for maxes 10 and 50, score 10 skips the first config
            // and returns the second with index 1. min appears only in the logs.
            for (QinmiduViewConfig config : configs) {
                Logger2.log(TAG, "遍历零界值 max：" + config.getMax() + ",min:" + config.getMin());
                if (score < Double.parseDouble(config.getMax())) {
                    Logger2.log(TAG, "最大值:" + config.getMax() + ",最小值:" + config.getMin());
                    // Writes the position into the caller's config object, which is where
                    // showQinmidu reads its index from.
                    config.setIndex(position);
                    configResult = config;
                    Logger2.log(TAG, "type:" + configResult.getAnimation_type());
                    break;
                }
                position++;
            }
        }
        return configResult;
    }

    @Override
    public void sendMessageWithExtra(String other, String inviteNo, String friendId,
                                     final String owner, String gameStatus, final boolean sendMsg) {
        // Requests game info for the invite. What happens next depends on gameStatus and sendMsg.
        GameInfoTask task = new GameInfoTask(other, inviteNo, friendId, owner, gameStatus, "",
                new AsyncTaskCallback<GameInfoEntity>() {

                    @Override
                    public void doAfterAscTaskSuccess(GameInfoEntity result) {
                        if (result != null && result.getData() != null) {

                            // Status "3" with sendMsg set takes the local path: the view is not
                            // told; instead the stored invite is updated and a notice message is
                            // sent. Any other case gives the game info to the view.
                            if("3".equals(gameStatus) && sendMsg){
                                GameInfoEntity.GameInfo gameInfo = result.getData();
                                // The user id comes from shared preferences, not from UserSession,
                                // and selects which user's DAOs are used.
                                String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                                ChatMessageDao chatDao = ChatMessageDao.getInstance(userid);
                                if (StringUtils2.isNotEmpty(gameInfo.getMsg_id())) {
                                    ChatMessage message = chatDao.getMessageByMsgId(gameInfo.getMsg_id());
                                    // The stored invite's H5 game status becomes the server's
                                    // invite status, but only when the message, its UserExt and
                                    // its H5 game all exist.
                                    if (message != null && message.getUserExt() != null && message.getUserExt().getH5Game() != null) {
                                        message.getUserExt().getH5Game().setGamestatus(gameInfo.getInvite_status());
                                        chatDao.addOrUpdateMessage(message);
                                    }
                                }

                                // The message id is the user id followed by the current
                                // millisecond time. For example, user "42" at 1000 ms gives
                                // "421000".
                                String msgId = userid + String.valueOf(System.currentTimeMillis());
                                ChatMessage chatMessage = ChatMessageManager.createMessage(userid, friendId, "", msgId , "游戏邀请已取消，可以主动约TA哦~", 7, "", 0L,0, "send");
                                UserExt userExt = new UserExt();
                                // The new message's extension carries only the type "6".
                                userExt.setType("6");
                                chatMessage.setUserExt(userExt);

                                // The message is sent as LongText first, then stored, then written
                                // to the recent list, and finally msgRefreshChatList is broadcast
                                // so receivers of that action can refresh.
                                ChatMessageManager.sendMessageByType("LongText", ChatMessageManager.buildClientMsgWithChatters(chatMessage, "LongText", "1"), friendId);
                                chatDao.insertMessage(chatMessage);
                                RecentMessageDao.getInstance(userid).saveRecentMessageAlt(CommonUtils.toRecentMessage(chatMessage, false));
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));

                            }else{
                                if (view != null) {
                                    view.showGameInfo(result.getData());
                                }
                            }
                        }

                    }

                    @Override
                    public void doAfterAscTaskError(ApiError apiError) {
                        if (view != null) {
                            view.showNetError(apiError);
                        }
                    }

                    @Override
                    public void dobeforeAscTask() {
                    }
                });
        task.executeTask(new String[0]);
    }

    @Override
    public void setMessageList(List<String> list, final boolean openService) {

        // When EmptyUtils reports the list empty, no task starts and no view is told.
        if(EmptyUtils.isNotEmpty(list)){
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the ids with commas and no trailing separator; for example, [a, b, c] gives
            // "a,b,c".
            for (int i=0;i<list.size(); i++){
                stringBuilder.append(list.get(i));
                if(i < list.size() - 1){
                    stringBuilder.append(",");
                }
            }

            DelUserIdTask task = new DelUserIdTask(stringBuilder.toString(),
                    new AsyncTaskCallback<DelUserIdResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(DelUserIdResult result) {
                            if (adView != null) {
                                // openService is passed through unchanged alongside the returned
                                // del_list.
                                adView.setTagList(result.del_list,openService);
                            }
                        }

                        @Override
                        public void doAfterAscTaskError(ApiError apiError) {
                            if (adView != null) {
                                adView.showAdError(apiError);
                            }
                        }

                        @Override
                        public void dobeforeAscTask() {
                        }
                    });
            task.executeTask(new String[]{});
        }

    }

    @Override
    public void sendChatMessage(String chatId, final ChatMessage message) {

        // Only one commit runs at a time. A second call during it is dropped, not queued, so that
        // message is never committed by this call.
        if(sendingMessage){
            return;
        }
        sendingMessage = true;

        ChatBoxCommitTask task = new ChatBoxCommitTask(new AsyncTaskCallback<ChatBoxSendBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatBoxSendBean result) {
                if(view != null){
                    view.showSendResult(result, message);
                }

                // Reset after the view is updated. The error path resets it too, so a failure does
                // not lock sending.
                sendingMessage = false;
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if(view != null){
                    view.showNetError(apiError);
                }
                sendingMessage = false;
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, chatId);
        task.executeTask(new String[]{});
    }

    @Override
    public void loadFriendInfo(String chatUserId, String currentUserId) {
        // Loads the pay notice for the chat user and the current user. The gift view gets the
        // result or the error.
        LivePayNoticeTask task = new LivePayNoticeTask(new AsyncTaskCallback<LivePayNoticeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LivePayNoticeBean result) {
                if (giftView != null) {
                    if (result != null) {
                        // Success and failure both show a toast first, with the result's content
                        // or the error's message, and only while a gift view is attached.
                        ToastUtil.showToast(result.getContent());
                    }

                    giftView.showLivePayNotice(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (giftView != null) {
                    if (apiError != null) {
                        ToastUtil.showToast(apiError.getErrorMessage());
                    }
                    giftView.showLivePayNoticeError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, chatUserId, currentUserId);

        task.executeTask(new String[]{});
    }



    /** 初始化：同 start() */
    @Override
    public void reset() {
        // Builds a new cache under the database name current at call time.
        start();
    }

    /**
     * Saves a quick message on the server (key, type, content in that order, as the quick message
     * screens send it); the server's content is shown as a toast.
     */
    @Override
    public void addQuickMessage(String key, String type, String content) {
        // Starts the task with execute, passing the three strings as task parameters, where the
        // other methods here use executeTask.
        new BaseResultTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                // The toast depends on non-empty content only, not on an attached view. Errors
                // reach the view only if one is present.
                if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
                    ToastUtil.showToast(baseBean.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showNetError(apiError);
                }
            }
        }).execute(key, type, content);
    }
}
