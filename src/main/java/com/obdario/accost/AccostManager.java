/*
 * Process-wide singleton behind the accost flow. It reads feature flags and button text from
 * ApplicationBase.getAfterBean(), fetches accost info and sends the accost through async tasks,
 * starts SendGiftIntentService for the attached gift, and records accosts in a local AccostDao. It
 * also plays SVGA overlay animations over the tapped view. In-memory maps link accost messages to
 * their gift messages, so onMessageStatusChanged can mirror, delete or announce status. A
 * pending-user map gates updateAccostState. After clearCache, saveAccostRecord rebuilds the DAO on
 * demand.
 */
package com.obdario.accost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.data.db.cache.AccostDao;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache2.dao.UserDao;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.asynctask.AccostTask2;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 打招呼
 */
public class AccostManager {

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static AccostManager instance;
    /**
     * Bound to the current session's database name at construction; clearCache nulls it and
     * saveAccostRecord rebuilds it.
     */
    private AccostDao accostDao;
    /**
     * 记录消息id对应的礼物消息id，用以更新或删除礼物消息。
     */
    private ConcurrentHashMap<String, String> giftMsgIds = new ConcurrentHashMap<>();
    /**
     * Ids of accost messages that get a sent toast at status 2; filled by trackAccostMessage.
     */
    private CopyOnWriteArrayList<String> accostMsgIds = new CopyOnWriteArrayList<>();
    /**
     * Users with an accost in progress; only key presence matters to canAccost, and the stored
     * value is always true.
     */
    private HashMap<String, Boolean> pendingUsers = new HashMap<>();

    public AccostManager() {
        accostDao = new AccostDao(UserSession.getInstance().getDbName());
    }

    /**
     * Lazily creates the singleton; the second null check inside the lock stops two racing threads
     * from both constructing one.
     */
    public static AccostManager getInstance() {
        if (instance == null) {
            synchronized (AccostManager.class) {
                if (instance == null) {
                    instance = new AccostManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断消息是否是搭讪消息
     */
    public boolean isAccostMessage(ChatMessage msg) {
        if (msg.getUserExt() != null) {
            // Type "21" on the user extension marks an accost message; a null extension means it
            // is not one.
            return "21".equals(msg.getUserExt().getType());
        }
        return false;
    }

    /**
     * 判断消息是否是搭讪消息
     */
    public boolean isAccostMessage(RecentMessage msg) {
        if (msg.getUserExt() != null) {
            return "21".equals(msg.getUserExt().getType());
        }
        return false;
    }

    /**
     * 是否开启打招呼文字
     */
    public boolean isTextAccostEnabled() {
        return "1".equals(ApplicationBase.getAfterBean().getText_accost_status());
    }

    /**
     * 开启打招呼样式二
     */
    public boolean isAccostButtonStyleTwo() {
        return "2".equals(ApplicationBase.getAfterBean().getAccost_button_text_style());
    }

    /**
     * 播放搭讪心跳动画
     */
    public void playHeartbeat(SVGAImageView animImageView, boolean loop) {

        if (animImageView == null) {
            return;
        }
        animImageView.setVisibility(View.VISIBLE);
        // loop selects -1 loops; otherwise a single pass.
        animImageView.setLoops(loop ? -1 : 1);
        animImageView.f();
        SVGAParser.i.b().a(animImageView.getContext());
        // Parse errors are ignored, leaving the view visible as set above.
        SVGAParser.i.b().b("accost/heartbeat.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                animImageView.setImageDrawable(drawable);
                animImageView.e();
                animImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onFinished() {
                        animImageView.setImageResource(R.drawable.heartbeat);
                    }

                    @Override
                    public void onPause() {

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 释放打招呼记录的数据库对象
     */
    public void clearCache() {
        // Only drops the reference; saveAccostRecord later recreates the DAO with whatever
        // database name the session reports then.
        accostDao = null;
    }

    /**
     * 获取打招呼界面按钮显示文字
     */
    public String getAccostButtonText() {
        return ApplicationBase.getAfterBean().getAccost_button_text();
    }

    /**
     * 发送打招呼相关事件
     */
    public void postAccostEvent(String value) {
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0163", value));
    }

    /**
     * 请求打招呼信息
     */
    public void requestAccost(String uid, String tId, final AccostCallback callback) {
        // Unlike AccostHelper's private copy, errors go only to the callback, with no toast or
        // popup.
        new AccostTask2(uid, tId, new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult result) {
                if (callback != null) {
                    callback.onSuccess(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (callback != null) {
                    callback.onFailed(apiError.getCode(), apiError.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute(new String[0]);
    }

    /**
     * 保存动态的打招呼记录并通知动态刷新
     */
    public void saveBlogAccostRecord(String uid, String blogId) {
        // Both ids must be non-blank; otherwise nothing is saved or posted.
        if (!StringUtils2.isBlank(uid) && !StringUtils2.isBlank(blogId)) {
            // saveAccostRecord stores the time, its extraInfo and uid, so the blog id is what the
            // record keeps.
            saveAccostRecord(uid, "blog", blogId);
            // The event carries a bare BlogEntity with just the id and the current time as call
            // time.
            BlogEntity blogEntity = new BlogEntity();
            blogEntity.setCallTimes(System.currentTimeMillis());
            blogEntity.setId(blogId);
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0022", blogEntity));
        }
    }

    /**
     * 在按钮位置播放搭讪动画
     */
    public boolean playAccostAnimation(Context context, SVGAImageView animImageView, AccostFinishListener onFinishListener) {
        // Returns false without touching any view when text accost is off, so the caller knows
        // nothing will play.
        if (!isTextAccostEnabled()) {
            return false;
        }
        int[] location = new int[2];
        animImageView.getLocationInWindow(location);

        if (context == null || location.length != 2) {
            return false;
        }

        SVGAImageView loaderImageView = new SVGAImageView(context);
        // Example: a button at window position (x, y) gets a 54dp square overlay whose top-left
        // corner sits at (x minus 12dp, y minus 13dp), so the animation extends past the button on
        // the top and left.
        ViewGroup.MarginLayoutParams clp = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(context, 54), DensityUtils.dp2px(context, 54));
        clp.setMargins(location[0] - DensityUtils.dp2px(context, 12), location[1] - DensityUtils.dp2px(context, 13), 0, 0);
        loaderImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loaderImageView.setLayoutParams(clp);
        // For a non-Activity context no overlay is added or parsed, yet the method still returns
        // true.
        if (context instanceof Activity) {
            // The overlay sits in the activity's content frame and is positioned only by its
            // margins.
            ViewGroup group = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            if (group == null){
                return false;
            }
            // Added before parsing, so the overlay is already in place when the loader swaps
            // views; AccostAnimationCallback removes it again.
            group.addView(loaderImageView);
            // One pass, so playback ends and AccostAnimationCallback can run its cleanup.
            loaderImageView.setLoops(1);
            loaderImageView.f();
            SVGAParser.i.b().a(context);
            // The loader receives the button, the new overlay, the content group and the listener,
            // all of which the callback later needs.
            SVGAParser.i.b().b("accost/data_accost.svga",
                    new AccostAnimationLoader(this, animImageView, loaderImageView, context, group, onFinishListener));
        }
        return true;
    }

    /**
     * Same flow as playAccostAnimation, but for a plain ImageView. It uses a 59dp overlay offset
     * 16.66dp left and 18dp up, the user-info heart asset, and HeartAnimationLoader, which hides
     * the image without resetting it.
     */
    public boolean playUserInfoAccostAnimation(Context context, ImageView animImageView, AccostFinishListener onFinishListener) {
        if (!isTextAccostEnabled()) {
            return false;
        }
        int[] location = new int[2];
        animImageView.getLocationInWindow(location);

        if (context == null || location.length != 2) {
            return false;
        }
        SVGAImageView loaderImageView = new SVGAImageView(context);
        ViewGroup.MarginLayoutParams clp = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(context, 59), DensityUtils.dp2px(context, 59));
        clp.setMargins(location[0] - DensityUtils.dp2px(context, 16.66F), location[1] - DensityUtils.dp2px(context, 18f), 0, 0);
        loaderImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loaderImageView.setLayoutParams(clp);
        if (context instanceof Activity) {
            ViewGroup group = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            if (group == null){
                return false;
            }
            group.addView(loaderImageView);
            loaderImageView.setLoops(1);
            loaderImageView.f();
            SVGAParser.i.b().a(context);
            SVGAParser.i.b().b("accost/user_info_accost_heat.svga",
                    new HeartAnimationLoader(this, animImageView, loaderImageView, context, group, onFinishListener));
        }
        return true;
    }

    /**
     * 向服务端发送打招呼信息
     */
    public void sendAccost(final String uid,
                           final String gid,
                           final String msgID,
                           final String targetID, final AccostActionListener accostActionListener) {
        // Accosting yourself returns silently: no task runs and the listener gets neither
        // callback.
        if (ApplicationBase.getUserInfo().getUserid().equals(uid))
            return;
        new AccostResultTask(uid, gid, msgID, targetID, new AsyncTaskCallback<AccostResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(AccostResult result) {
                if (accostActionListener != null) {
                    accostActionListener.onSuccess();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (accostActionListener != null) {
                    if (apiError == null) {
                        // A null error becomes code 0 with a generic failure message, so the
                        // listener always gets values.
                        apiError = new ApiError(0, "请求失败");
                    }
                    accostActionListener.onFailed(apiError.getCode(), apiError.getMessage());
                }
            }
        }).execute(new String[0]);
    }

    /**
     * 保存本地打招呼记录
     */
    public void saveAccostRecord(String uid, String tId, String extraInfo) {
        // Rebuilt here if clearCache dropped it.
        if (accostDao == null) {
            accostDao = new AccostDao(UserSession.getInstance().getDbName());
        }
        // Only the current time, extraInfo and uid are written.
        accostDao.recordCall(System.currentTimeMillis(), extraInfo, uid);
    }

    /**
     * 发送礼物（打招呼）
     */
    public void startSendGiftService(Context context,
                                     String uid,
                                     AccostInfo accostInfo) {
        // Returns without starting the service if the info or its gift is missing, the context is
        // not an Activity, or uid is empty.
        if (accostInfo == null)
            return;
        if (accostInfo.getGift_info() == null) {
            return;
        }
        if (!(context instanceof Activity) || !StringUtils2.isNotEmpty(uid))
            return;
        Activity activity = (Activity) context;
        Intent sendGiftService = new Intent(activity, SendGiftIntentService.class);
        // The blog id is fixed to "0" and the gift count to "1" for every accost gift.
        sendGiftService.putExtra("gift", accostInfo.getGift_info()).
         putExtra("userId", uid).
         putExtra("mBlog_id", "0").
         putExtra("accostText", accostInfo.getMsg_info().getContent()).
         putExtra("ACCOST_WEBP_NAME", StringUtils2.nullToEmpty(accostInfo.getMsg_info().getWebp_name())).
         putExtra("ACCOST_WEBP_URL", StringUtils2.nullToEmpty(accostInfo.getMsg_info().getWebp_url())).
         putExtra("accostMessageTips", accostInfo.getMessage_tips()).
         putExtra("gift_number", "1");
        // The webp image is added unless play_on_chat is exactly "0"; a null play_on_chat also
        // adds it.
        if (!"0".equals(accostInfo.getMsg_info().getPlay_on_chat())) {
            sendGiftService.putExtra(
             "ACCOST_WEBP_IMAGE",
             StringUtils2.nullToEmpty(accostInfo.getMsg_info().getWebp_image()));
        }
        activity.startService(sendGiftService);
    }

    /**
     * 样式二时固定返回“打招呼”，否则返回配置的按钮文字
     */
    public String getAccostButtonLabel() {
        if ("2".equals(ApplicationBase.getAfterBean().getAccost_button_text_style())) {
            return "打招呼";
        }
        return ApplicationBase.getAfterBean().getAccost_button_text();
    }

    /**
     * Any entry, whatever its value, makes canAccost return false for that tag.
     */
    public void markPending(String TAG) {
        if (pendingUsers != null) {
            pendingUsers.put(TAG, true);
        }
    }

    /**
     * A blank tag is always allowed; otherwise the tag is allowed only while no pending entry
     * exists.
     */
    public boolean canAccost(String TAG) {
        if (StringUtils2.isBlank(TAG)) {
            return true;
        }
        return !(pendingUsers != null && pendingUsers.get(TAG) != null);
    }

    /**
     * 更新搭讪状态
     * @param to_uid 被搭讪用户ID
     */
     public void updateAccostState(String to_uid,boolean isAccosted){
         if (StringUtils2.isBlank(to_uid)) return;
        // Only a user without a pending entry gets its flag written; a pending user is left
        // unchanged.
        if (canAccost(to_uid)) {
            UserDao ud = UserDao.getInstance(UserSession.getInstance().getUserId());
            ud.setUserFlag(to_uid, isAccosted);
            if (pendingUsers != null) {
                pendingUsers.remove(to_uid);
            }
        };
    }

    /**
     * A later call for the same msgId overwrites the earlier gift id.
     */
    public void bindGiftMsg(String msgId, String giftMsgId) {
        giftMsgIds.put(msgId, giftMsgId);
    }
    /**
     * Duplicates are kept; onMessageStatusChanged only checks contains.
     */
    public void trackAccostMessage(String msgId) {
        accostMsgIds.add(msgId);
    }

    /**
     * Syncs an accost message's status onto its bound gift message and, at status 2 for tracked
     * messages, shows a sent toast; non-accost and null messages are ignored.
     */
    public void onMessageStatusChanged(ChatMessage msg, int status) {
        if(msg!=null && isAccostMessage(msg) ){
            // Returns early unless CommonUtils.isAboveTenThousand accepts the recipient id, which
            // also skips the toast.
            if (!CommonUtils.isAboveTenThousand(msg.getToUserid()))
                return;
            String msgID = msg.getMsgID();
            String giftMsgId = giftMsgIds.get(msgID);

            // Gift handling needs a bound gift message; without one, only the toast check runs.
            if (StringUtils2.isNotEmpty(giftMsgId)) {
                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(UserSession.getInstance().getUserId());
                // Status 4 removes both messages. If updateAckSync returns false for the
                // recipient, the recent conversation is deleted; otherwise its first message is
                // refreshed. An event plus a broadcast then refresh the chat UI.
                if (status == 4) {
                    chatMessageDao.deleteByMsgId(giftMsgId);
                    chatMessageDao.deleteByMsgId(msgID);
                    if (!chatMessageDao.updateAckSync(msg.getToUserid(), 1)) {
                        RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).delete(msg.getToUserid());
                    } else {
                        ChatModuleManager.getInstance().refreshFirstMessage(UserSession.getInstance().getUserId(), msg.getToUserid());
                    }
                    MsgUserData msgUserData = new MsgUserData();
                    msgUserData.setMsgId(giftMsgId);
                    msgUserData.setUserId(msg.getToUserid());
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_028", msgUserData));
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                } else {
                    // Any other status is copied onto the gift message so both show the same
                    // state.
                    chatMessageDao.updateState(giftMsgId,status);
                    RecentChatManager.getInstance().checkAndRecordMsgId(msgID);
                }
            }
            // Runs whether or not a gift message was bound; the wording follows
            // isAccostButtonStyleTwo.
            if (status==2&&accostMsgIds.contains(msgID)){
                if(getInstance().isAccostButtonStyleTwo()){
                    ToastUtil.showToast("打招呼已发出");
                }else {
                    ToastUtil.showToast("搭讪已发出");
                }
            }
        }
    }
}
