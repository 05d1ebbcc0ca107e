/*
 * Runs the pat gesture in chats and the popups that follow it, and builds and sends pat messages.
 * setLayoutTwoClick installs a double-tap detector on an avatar view; a double tap shakes the
 * avatar, vibrates and opens a chat. showPat then shows one of two things: a pair of short-lived
 * tip popups, or, when the app config enables revoke bubbles, a tracked revocation bubble and
 * arrow popup that a Timer closes. The singleton holds the tracked popups, the timer and the
 * vibrator, and dismiss() clears all three. The text builders phrase a PatInfoMessage relative to
 * the current user, and sendRoomPat sends a room pat directly or hands it to the room activity or
 * the event bus.
 */
package com.obdario.chat.config;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PatCheckBean;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RoomPatInfoMessage;
import com.obdario.chat.view.TagPopupWindow;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.relation.UserRelationCache;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class PatManager {

    /**
     * Revocation bubble created only by showRevocationPopup, so it is always a TagPopupWindow when
     * set. dismiss() closes and clears it, and dismissIfMatch reads its tag.
     */
    private PopupWindow popupWindow;

    /**
     * Arrow popup shown beside the revocation bubble by showTipPopup. It is cleared together with
     * popupWindow in dismiss().
     */
    private PopupWindow tipPopup;

    /**
     * Fetched lazily in resetVibrator. release() drops it, so the next vibrate() fetches the
     * system service again.
     */
    private Vibrator vibrator;

    private String patText = "";

    /**
     * In-memory copy of the value stored under "KEY_PAT_MSGID_" plus the current user id. While it
     * is blank, getPatMsgId reloads it from PreferenceStore.
     */
    private String patMsgId;
    private long createTime = 0;

    private GsonParser patBean = new GsonParser();

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile PatManager instance = null;

    private PatManager() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static PatManager getInstance() {
        if (instance == null) {
            synchronized (PatManager.class) {
                if (instance == null) {
                    instance = new PatManager();
                }
            }
        }
        return instance;
    }

    public void setPatBean(GsonParser patBean) {
        this.patBean = patBean;
    }

    public void setPatMsgId(String patMsgId) {
        this.patMsgId = patMsgId;
        // The field is set at once and the store write is asynchronous, so a getPatMsgId call
        // right after this returns the in-memory value without waiting for the write.
        PreferenceStore.getInstance().putStringAsync("KEY_PAT_MSGID_" + UserSession.getInstance().getUserId(), patMsgId);
    }

    public void setCreateTime(long creatTime) {
        this.createTime = creatTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public GsonParser getPatBean() {
        return patBean;
    }

    public String getPatMsgId() {
        // Only a blank cache triggers the read, so a stored id survives process restarts. The key
        // includes the user id, so each account sees its own value.
        if (StringUtil.isBlank(patMsgId)) {
            patMsgId = PreferenceStore.getInstance().getString("KEY_PAT_MSGID_" + UserSession.getInstance().getUserId());
        }
        return patMsgId;
    }

    public String getPatText() {
        if (StringUtil.isBlank(patText)) {
            if (StringUtil.isNotEmpty(ApplicationBase.getCurrentUser().getPat_text())) {
                patText = "";
            }
            if (StringUtil.isBlank(patText) && null != ApplicationBase.getAppConfig().getPat_conf()) {
                if ("1".equals(ApplicationBase.getAppConfig().getPat_conf().getPat_setted())) {
                    patText = "";
                }
            }
        }
        return patText;
    }

    /**
     * 是否是撤回气泡
     */
    public boolean isRevokeBubble() {
        // Without a pat_conf the value stays "0", so revoke bubbles count as off.
        String revoke = "0";
        if (null != ApplicationBase.getAppConfig().getPat_conf()) {
            revoke = ApplicationBase.getAppConfig().getPat_conf().getRevoke_bubble();
        }
        return "1".equals(revoke);
    }

    /**
     * 释放震动和计时器
     */
    public void release() {
        // Cancelling the timer also drops the pending auto-dismiss task. Any popups that are
        // already showing stay open unless dismiss() is called.
        vibrator = null;
        cancelTimer();
    }

    /**
     * 重置拍一拍
     */
    public void reset() {
        // Only the in-memory id is cleared, not the stored one, so the next getPatMsgId call
        // reloads the persisted value from PreferenceStore.
        patText = "";
        patMsgId = "";
    }

    public void setLayoutTwoClick(View view, boolean isRoom, String toUserId) {
        // With an empty timeInfo, every double tap through this overload runs the relation-cache
        // check before opening a chat, and single taps report nothing.
        setLayoutTwoClick(view, isRoom, toUserId, "", null);
    }

    /**
     * 头像摇一摇效果动画
     */
    public void startAnimation(View view) {
        // The angles rock the view right, left, right, left and back to upright, over 400 ms in
        // total.
        ObjectAnimator objectAnimator = new ObjectAnimator();
        float[] angle = {0.0f, 5.0f, -5.0f, 5.0f, -5.0f, 0.0f};
        objectAnimator.setFloatValues(angle);
        objectAnimator.setPropertyName("rotation");
        objectAnimator.setDuration(400);
        objectAnimator.setTarget(view);
        // The pivot is the bottom centre, so the avatar rocks around its base. Before layout,
        // width and height are 0 and the pivot falls on the top-left corner.
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight());
        objectAnimator.start();
    }

    /**
     * 是否使用双击拍一拍
     */
    public boolean useDoubleClick() {
        // Returns true only when pat_conf exists and its is_switch is "1". Any other value,
        // including null, disables the double tap.
        if (ApplicationBase.getAppConfig().getPat_conf() == null) {
            return false;
        }
        if ("1".equals(ApplicationBase.getAppConfig().getPat_conf().getIs_switch())) {
            return true;
        }
        return false;
    }

    /**
     * 显示
     */
    private void showAnchored(View anchored, String patInfo, boolean isRevoke, String revokeTag, final int[] location) {
        // showPat passes its isRoom argument into this flag. When it is false, the bubble always
        // goes through showAbove with isRoom false.
        if (isRevoke) {
            View scrollView = null;
            // The list view used as the visible top edge is looked up only when the context is a
            // ChatRoomChatActivity. Every other context falls back to showAbove.
            if (!(anchored.getContext() instanceof NewChatActivity) && anchored.getContext() instanceof ChatRoomChatActivity) {
                scrollView = ((ChatRoomChatActivity)anchored.getContext()).getListView();
            }
            if (null != scrollView) {
                int[] topLocation = new int[2];
                scrollView.getLocationOnScreen(topLocation);
                int top = topLocation[1];

                int[] bottomLocation = new int[2];
                anchored.getLocationOnScreen(bottomLocation);
                int bottom = bottomLocation[1];

                // Example: the list top is at y=300 and 40dp is 120 px. An anchor at y=400 gives
                // 400-120=280, which is less than 300, so it is treated as near the top and
                // showAbove places the bubble under it. An anchor at y=500 gives 380, so showBelow
                // places the bubble above it.
                if (bottom - DensityUtils.dp2px(anchored.getContext(), 40) < top) {
                    //在可视区域上
                    showAbove(anchored, patInfo, true, revokeTag, location);
                } else {
                    //在可视区域下
                    showBelow(anchored, patInfo, true, revokeTag, location);
                }
            } else {
                // With no list view to compare against, the bubble is placed under the anchor.
                showAbove(anchored, patInfo, true, revokeTag, location);
            }
        } else {
            showAbove(anchored, patInfo, false, revokeTag, location);
        }
    }

    /**
     * 显示撤回气泡，可以通过撤回气泡来取消发送拍一拍
     * @param anchor 锚定view 消息头像
     * @param patInfo 拍一拍消息内容 “我拍了拍我自己”
     * @param isRoom 是否是房间
     * @param revokeTag 类似于消息id，用于通知消息撤回
     */
    private void showAbove(View anchor, String patInfo, boolean isRoom, String revokeTag, final int[] location) {
        // isBelow is false here, so both popups are placed at the given location's y plus the
        // anchor height, under the anchor.
        showRevocationPopup(anchor, patInfo, location, false, isRoom, revokeTag);
        showTipPopup(anchor, false,  location);
    }

    /**
     * 显示
     */
    private void showBelow(View anchor, String patInfo, boolean isRoom, String revokeTag, final int[] location) {
        // isBelow is true here, so the bubble is placed above the location using its measured
        // height, and the arrow is placed 11dp above the location.
        showRevocationPopup(anchor, patInfo, location, true,  isRoom, revokeTag);
        showTipPopup(anchor, true, location);
    }

    public void vibrate(Context context) {
        // resetVibrator either fetches the service or cancels any running vibration, so taps in
        // quick succession restart one 100 ms pulse instead of stacking pulses.
        resetVibrator(context);
        if (vibrator != null)
            vibrator.vibrate(100);
    }

    private void resetVibrator(Context context) {
        if (context != null) {
            if (vibrator == null) {
                // The application context is used so the cached service does not hold on to the
                // activity that supplied the context. A null context leaves the current state
                // unchanged.
                vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            } else {
                vibrator.cancel();
            }
        }
    }

    public long loadCreateTime(String msgId) {
        // The key joins the message id and user id with no separator. Missing entries read as 0.
        return PreferenceStore.getInstance().getLongValue("KEY_PAT_MSGID_CREATE_" + msgId + UserSession.getInstance().getUserId(), 0L);
    }

    public void saveCreateTime(String msgId, long create) {
        PreferenceStore.getInstance().putLongAsync("KEY_PAT_MSGID_CREATE_" + msgId + UserSession.getInstance().getUserId(), create);
    }

    public String buildPatKey(PatInfoMessage patInfoMessage) {
        // from_nick and pat_content are appended as they are, so a null one becomes the text
        // "null" through StringBuilder. to_nick and pat_text are turned into empty strings first.
        if (null == patInfoMessage) return "";
        StringBuilder sb = new StringBuilder();
        sb.append("")
                .append(patInfoMessage.getFrom_nick())
                .append("")
                .append(patInfoMessage.getPat_content())
                .append("")
                .append(StringUtil.nullToEmpty(patInfoMessage.getTo_nick()))
                .append("")
                .append(StringUtil.nullToEmpty(patInfoMessage.getPat_text()));
        return sb.toString();
    }

    /**
     * @param va 头像
     * @param isRoom 是否是房间
     * @param onEventCallback 单击回调
     */
    private GestureDetector createDoubleTapDetector(final View va, final boolean isRoom, final String userId, final String timeInfo, final EventCallback onEventCallback) {

        // Making the view clickable lets its own touch handling consume ACTION_DOWN when the
        // detector does not, so the rest of the gesture keeps reaching the touch listener.
        va.setClickable(true);
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The config is checked again at tap time, so turning the switch off after setup
                // disables taps that are already wired.
                if (!PatManager.this.useDoubleClick()) {
                    return false;
                }
                PatManager.this.startAnimation(va);
                PatManager.this.vibrate(va.getContext());
                // A blank timeInfo with a userId that is in the current user's relation cache ends
                // the tap after the shake and vibration, with no chat opened. Apart from this
                // check, both timeInfo cases navigate the same way.
                if (StringUtil.isBlank(timeInfo)) {
                    if (StringUtil.isNotEmpty(userId)) {
                        if (UserRelationCache.forUser(UserSession.getInstance().getUserId()).contains(userId)) {
                            return false;
                        }
                    }
                    // The room variant also passes an empty string and the tapped view to
                    // NavigationHelper.startChat.
                    if (isRoom) {
                        NavigationHelper.startChat(va.getContext(), userId, userId, timeInfo, "", va);
                    } else {
                        NavigationHelper.startChat(va.getContext(), userId, userId, timeInfo);
                    }
                } else {
                    if (isRoom) {
                        NavigationHelper.startChat(va.getContext(), userId, userId, timeInfo, "", va);
                    } else {
                        NavigationHelper.startChat(va.getContext(), userId, userId, timeInfo);
                    }
                }
                // Returning true marks the double tap as handled, including the cases where a chat
                // is opened.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Reports the single tap with code 1 and no payload. The callback is optional.
                if (null != onEventCallback) {
                    onEventCallback.onEvent(1, null);
                }
                return super.onSingleTapConfirmed(e);
            }
        };
        return new GestureDetector(va.getContext(), gestureListener);
    }

    /**
     * 双击事件使用方法 需要设置va的touch动画处理
     * @param va 双击指定view
     * @param isRoom 是否是房间
     * @param userId 对方ID
     * @param onEventCallback 单击回调
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setLayoutTwoClick(View va, final boolean isRoom, final String userId, final String timeInfo, final EventCallback onEventCallback) {
        // When the switch is off at setup, no touch listener is installed, so the view keeps its
        // existing touch behaviour.
        if (!useDoubleClick()) {
            return;
        }
        // 创建一个GestureDetector
        GestureDetector gestureDetector = createDoubleTapDetector(va, isRoom, userId, timeInfo, onEventCallback);
        // 在View的OnTouchListener中将事件传递给GestureDetector
        va.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public void showPat(View anchor, String patInfo, boolean isRoom, String revokeTag, final int[] location) {
        if (null == anchor) {
            return;
        }
        // Clearing old popups first also cancels and nulls the timer and task, so the code below
        // always builds a fresh TimerTask. A TimerTask cannot be scheduled twice.
        dismiss();
        boolean isRevoke = isRevokeBubble();
        if (isRevoke) {
            // Only this path fills popupWindow and tipPopup, so only it can later be closed by
            // dismiss(), dismissIfMatch or the timer.
            showAnchored(anchor, patInfo, isRoom, revokeTag, location);
            if (null == timer) {
                timer = new Timer();
            }
            if (null == timerTask) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer runs tasks on its own background thread, so the dismiss is
                        // posted to the main looper, where PopupWindow must be touched.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                };
            }
            int time =0;
            if (null != ApplicationBase.getAppConfig().getPat_conf()) {
                // The config gives the delay in seconds. An unparsable or missing value ends up as
                // 0 and falls back to 6, giving timer.schedule 6 × 1000 = 6000 ms.
                time = StringUtils2.parseInt(ApplicationBase.getAppConfig().getPat_conf().getRevoke_dismiss_time());
            }
            if (time == 0) {
                time = 6;
            }
            timer.schedule(timerTask,time * 1000);
        } else {
            // 创建一个数组来存储View在屏幕上的位置
            final int[] locations = new int[2];
            // The anchor's own screen position is used here, not the location passed in by the
            // caller.
            anchor.getLocationOnScreen(locations);
            // 显示文字提示，提常规拍一拍
            showTextPopup(anchor, patInfo, locations);
            // Neither popup on this path is stored in a field. Each closes itself after 2 seconds,
            // and dismiss() cannot reach them.
            showPopup(anchor);
        }
    }

    /**
     * Set on both tracked popups, so closing either one, for example by an outside touch, also
     * closes the other and cancels the timer. dismiss() is re-entered this way, and each of its
     * steps checks for null first.
     */
    private PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            PatManager.this.dismiss();
        }
    };

    private void showPopup(View view) {
        // The popup's width matches the anchor's width, so the icon row lines up under the anchor
        // when shown as a drop-down.
        PopupWindow mTipsPopupWindow = new PopupWindow(view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentVa = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_paiyipai_layout_row, null);
        mTipsPopupWindow.setContentView(contentVa);
        mTipsPopupWindow.setOutsideTouchable(true);
        ImageView paiyipaiTv = contentVa.findViewById(R.id.icon_iv);
        paiyipaiTv.setVisibility(View.VISIBLE);
        View rlitem = contentVa.findViewById(R.id.rl_item);
        // An Integer tag stored under R.id.iv_member_avatar on the anchor gives the icon's top
        // margin in pixels. Any other tag, or none, resets the margin to 0.
        Object tagTop = view.getTag(R.id.iv_member_avatar);
        mTipsPopupWindow.setAnimationStyle(R.style.pat_popupwindow);

        RelativeLayout.LayoutParams puLp = (RelativeLayout.LayoutParams) paiyipaiTv.getLayoutParams();
        if (tagTop instanceof Integer) {
            puLp.topMargin = (int) tagTop;
        } else {
            puLp.topMargin = 0;
        }
        paiyipaiTv.setLayoutParams(puLp);

        ViewGroup.LayoutParams layoutParams = rlitem.getLayoutParams();
        layoutParams.width = view.getWidth();
        rlitem.setLayoutParams(layoutParams);

        // The delayed dismiss is posted through the icon view, so it runs on the main thread 2000
        // ms after showing.
        Runnable mRunnable = mTipsPopupWindow::dismiss;
        paiyipaiTv.postDelayed(mRunnable, 2000);
        mTipsPopupWindow.showAsDropDown(view, 0, 0);
    }

    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Timer.cancel stops the background thread and TimerTask.cancel drops the pending run. Both
     * fields are nulled so showPat builds new ones.
     */
    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Each popup is dismissed only while showing and is then nulled. A repeated call, including
     * the call re-entered through listener, finds nothing left to do.
     */
    public void dismiss() {
        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        if (null != tipPopup) {
            if (tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            tipPopup = null;
        }
        cancelTimer();
    }

    /**
     * 显示撤回气泡
     * @param revokeTag 撤回标识，messageId
     */
    private void showRevocationPopup(View anchor, String patInfo, final int[] location, boolean isBelow, boolean isRoom, String revokeTag) {
        // The tag carries revokeTag so dismissIfMatch can tell which message this bubble belongs
        // to.
        popupWindow = new TagPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentVa = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_paiyipai_revocation_layout, null);
        ((TagPopupWindow)popupWindow).setTag(revokeTag);
        popupWindow.setContentView(contentVa);
        // 初始化popupView中的控件
        TextView paiyipaiTv = contentVa.findViewById(R.id.tv_paiyipai);
        paiyipaiTv.setText(patInfo);
        paiyipaiTv.setVisibility(View.VISIBLE);
        // The text is capped at 80% of the screen width. On a 1080 px screen that is 864 px.
        int width = CommonUtils.getScreenWidthPixels();
        paiyipaiTv.setMaxWidth((int) (width * 0.8f));

        final Object avatar = anchor.getTag(R.id.iv_member_avatar);
        // 撤回
        TextView revocationView = contentVa.findViewById(R.id.revocation_tv);
        // An empty revokeTag leaves the view's tag unset, so the click event below carries
        // whatever tag the view already has.
        if (StringUtil.isNotEmpty(revokeTag)) {
            revocationView.setTag(revokeTag);
        }
        revocationView.setOnClickListener(v -> {
            // The revoke click only posts chat_EVENT_CODE_049 with the tag on the event bus. It
            // does not close the bubble itself.
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_049", v.getTag()));
        });

        LinearLayout cl = contentVa.findViewById(R.id.content_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cl.getLayoutParams();
        // Uses the same avatar-tag rule as the other popups: an Integer sets the top margin, and
        // anything else sets 0.
        if (avatar instanceof Integer) {
            layoutParams.topMargin = (int) avatar;
        } else {
            layoutParams.topMargin = 0;
        }
        // The end margin is zeroed only when both the room flag and the below placement hold.
        if (isRoom && isBelow) {
            layoutParams.setMarginEnd(0);
        }
        cl.setLayoutParams(layoutParams);
        popupWindow.setOnDismissListener(listener);
        popupWindow.setAnimationStyle(R.style.pat_popupwindow);
        popupWindow.setOutsideTouchable(true);
        // The screen is split into fifths for horizontal placement. Example on 1080 px: x below
        // 432 anchors at the left, x between 432 and 648 (exclusive) centres, and anything else,
        // including exactly 432 or 648, anchors at the right.
        int gravity = Gravity.TOP | Gravity.START;
        int offsetX;
        if (location[0] < width * 2 / 5) {
            if (anchor instanceof AvatarCommonFrameView || anchor instanceof AvatarFrameLoadView) {
                // In the left zone, the bubble starts slightly left of the anchor: by 2dp for
                // avatar frame views and by 5dp for other views.
                offsetX = location[0] - DensityUtils.dp2px(anchor.getContext(), 2);
            } else {
                offsetX = location[0] - DensityUtils.dp2px(anchor.getContext(), 5);
            }
        } else if (location[0] > width * 2 / 5 && location[0] < width * 3 / 5) {
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            offsetX = 0;
        } else {
            gravity = Gravity.TOP | Gravity.END;
            // With END gravity, the x offset is measured from the right edge. Example: width 1080,
            // x=800, anchor width 120 gives 1080-800-120-50 = 110 px from the right.
            offsetX = width - location[0] - anchor.getWidth() - 50;
        }
        if (isBelow) {
            // The content is measured unbounded to get its height, because the window has not been
            // laid out yet. That height lifts the bubble above the location.
            contentVa.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int offsetY = location[1] - contentVa.getMeasuredHeight() - DensityUtils.dp2px(anchor.getContext(), 1);
            // The below placement uses a fixed 3.33dp x offset and ignores the computed offsetX.
            popupWindow.showAtLocation(anchor, gravity, DensityUtils.dp2px(anchor.getContext(), 3.33f), offsetY);
        } else {
            // The bubble's top sits on the location's y plus the anchor height, so it starts where
            // the anchor ends.
            int offsetY = location[1] + anchor.getHeight();
            popupWindow.showAtLocation(anchor, gravity, offsetX, offsetY);
        }
    }

    private void showTipPopup(View anchor, boolean isBelow, final int[] location) {
        // The width is the anchor's width, so the arrow image can sit over or under the anchor's
        // column.
        tipPopup = new PopupWindow(anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentVa = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_paiyipai_layout_row, null);
        tipPopup.setContentView(contentVa);

        // 初始化popupView中的控件
        ImageView paiyipaiTv = contentVa.findViewById(R.id.icon_iv);
        paiyipaiTv.setVisibility(View.VISIBLE);
        // The below placement uses the second arrow drawable, which points the other way, since
        // the bubble is then above the anchor.
        if (isBelow) {
            paiyipaiTv.setImageResource(R.drawable.paiyipai_tishi_jiao_2);
        } else {
            paiyipaiTv.setImageResource(R.drawable.paiyipai_tishi_jiao);
        }
        View rlitem = contentVa.findViewById(R.id.rl_item);

        Object tagTop = anchor.getTag(R.id.iv_member_avatar);
        tipPopup.setAnimationStyle(R.style.pat_popupwindow);
        RelativeLayout.LayoutParams puLp = (RelativeLayout.LayoutParams) paiyipaiTv.getLayoutParams();
        if (tagTop instanceof Integer) {
            puLp.topMargin = (int) tagTop;
        } else {
            puLp.topMargin = 0;
        }
        paiyipaiTv.setLayoutParams(puLp);

        ViewGroup.LayoutParams layoutParams = rlitem.getLayoutParams();
        layoutParams.width = anchor.getWidth();
        rlitem.setLayoutParams(layoutParams);

        // Outside touches do not close the arrow. It closes with the bubble through listener,
        // through dismiss(), or through the timer.
        tipPopup.setOutsideTouchable(false);
        tipPopup.setOnDismissListener(listener);
        if (isBelow) {
            // Gravity 0 makes x and y count from the window's top-left, so the arrow is placed at
            // the location's x and 11dp above its y.
            tipPopup.showAtLocation(anchor, 0, location[0], location[1] - DensityUtils.dp2px(anchor.getContext(), 11));
        } else {
            tipPopup.showAtLocation(anchor, 0, location[0], location[1] + anchor.getHeight());
        }
    }


    /**
     * 关闭状态显示
     */
    private void showTextPopup(View anchor, String patInfo, final int[] location) {
        // Shows the pat text under the anchor for 2 seconds when revoke bubbles are off. It uses
        // the same screen-fifths placement as the revocation bubble, with a fixed 15 px left shift
        // in the left zone.
        PopupWindow mTipsPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentVa = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_paiyipai_layout, null);
        mTipsPopupWindow.setContentView(contentVa);

        // 初始化popupView中的控件
        TextView paiyipaiTv = contentVa.findViewById(R.id.tv_paiyipai);
        paiyipaiTv.setText(patInfo);
        Object tagTop = anchor.getTag(R.id.iv_member_avatar);
        LinearLayout.LayoutParams puLp = (LinearLayout.LayoutParams) paiyipaiTv.getLayoutParams();
        if (tagTop instanceof Integer) {
            puLp.topMargin = (int) tagTop;
        } else {
            puLp.topMargin = 0;
        }
        mTipsPopupWindow.setAnimationStyle(R.style.pat_popupwindow);
        paiyipaiTv.setLayoutParams(puLp);
        mTipsPopupWindow.setOutsideTouchable(true);
        paiyipaiTv.setVisibility(View.VISIBLE);
        Runnable mRunnable = mTipsPopupWindow::dismiss;
        paiyipaiTv.postDelayed(mRunnable, 2000);

        int scrW = CommonUtils.getScreenWidthPixels();
        int gravity = Gravity.TOP | Gravity.START;
        int offsetX;
        if (location[0] < scrW * 2 / 5) {
            offsetX = location[0] - 15;
        } else if (location[0] > scrW * 2 / 5 && location[0] < scrW * 3 / 5) {
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            offsetX = 0;
        } else {
            gravity = Gravity.TOP | Gravity.END;
            offsetX = scrW - location[0] - anchor.getWidth() - 50;
        }
        int offsetY = location[1] + anchor.getHeight();
        mTipsPopupWindow.showAtLocation(anchor, gravity, offsetX, offsetY);
    }

    /** The pat text of a recent-list row (built from the row's pat ext). */
    public String buildChatText(RecentMessage recentMessage, UserInfo nickname) {
        // Copies only the user ext into a throwaway ChatMessage, so the recent row reuses the
        // chat-message text rules.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserExt(recentMessage.getUserExt());
        return buildChatText(chatMessage, nickname);
    }

    public String buildChatText(ChatMessage chatMessage, UserInfo nickname) {
        StringBuilder sb = new StringBuilder();
        // A missing message, user ext or pat info gives an empty result instead of an exception.
        if (null == chatMessage || null == chatMessage.getUserExt() || null == chatMessage.getUserExt().getPat_info()) {
            return sb.toString();
        }
        PatInfoMessage patInfoMessage = chatMessage.getUserExt().getPat_info();
        boolean isMyFrom = ApplicationBase.getCurrentUser().getUserid().equals(patInfoMessage.getFrom_uid());
        boolean isMyTo = ApplicationBase.getCurrentUser().getUserid().equals(patInfoMessage.getTo_uid());
        if (isMyFrom) {
            sb.append("");
        } else {
            sb.append("");
            // A non-empty remark on nickname replaces the sender's name. The same nickname is also
            // used for the target's name below.
            if (null != nickname && StringUtil.isNotEmpty(nickname.getRemark())) {
                sb.append(nickname.getRemark());
            } else {
                sb.append(patInfoMessage.getFrom_nick());
            }
            sb.append("");
        }
        sb.append(patInfoMessage.getPat_content());
        if (isMyTo) {
            if (isMyFrom) {
                sb.append("");
            } else {
                sb.append("");
            }
        } else {
            // When the sender and target ids match, after null is turned into an empty string, a
            // self-pat is phrased with no target name.
            if (StringUtil.nullToEmpty(patInfoMessage.getTo_uid()).equals(StringUtil.nullToEmpty(patInfoMessage.getFrom_uid()))) {
                sb.append("");
            } else {
                sb.append("");
                if (null != nickname && StringUtil.isNotEmpty(nickname.getRemark())) {
                    sb.append(nickname.getRemark());
                } else {
                    sb.append(StringUtil.nullToEmpty(patInfoMessage.getTo_nick()));
                }
                sb.append("");
            }
        }
        sb.append(StringUtil.nullToEmpty(patInfoMessage.getPat_text()));
        return sb.toString();
    }

    public String buildRecentText(RecentMessage chatMessage, UserInfo nickname) {
        StringBuilder sb = new StringBuilder();
        if (null == chatMessage || null == chatMessage.getUserExt() || null == chatMessage.getUserExt().getPat_info()) {
            return sb.toString();
        }
        PatInfoMessage patInfoMessage = chatMessage.getUserExt().getPat_info();
        boolean isMyFrom = ApplicationBase.getCurrentUser().getUserid().equals(patInfoMessage.getFrom_uid());
        boolean isMyTo = ApplicationBase.getCurrentUser().getUserid().equals(patInfoMessage.getTo_uid());
        if (isMyFrom) {
            sb.append("");
        } else {
            sb.append("");
            // Unlike buildChatText, a missing nickname is looked up from FriendDataManager by the
            // message's to_uid before the remark check.
            if (null == nickname) {
                nickname = new FriendDataManager().queryUserInfo(patInfoMessage.getTo_uid());
            }
            if (null != nickname && StringUtil.isNotEmpty(nickname.getRemark())) {
                sb.append(nickname.getRemark());
            } else {
                sb.append(patInfoMessage.getFrom_nick());
            }
            sb.append("");
        }
        sb.append(patInfoMessage.getPat_content());
        if (isMyTo) {
            if (isMyFrom) {
                sb.append("");
            } else {
                sb.append("");
            }
        } else {
            if (StringUtil.nullToEmpty(patInfoMessage.getTo_uid()).equals(StringUtil.nullToEmpty(patInfoMessage.getFrom_uid()))) {
                sb.append("");
            } else {
                sb.append("");
                if (null != nickname && StringUtil.isNotEmpty(nickname.getRemark())) {
                    sb.append(nickname.getRemark());
                } else {
                    sb.append(StringUtil.nullToEmpty(patInfoMessage.getTo_nick()));
                }
                sb.append("");
            }
        }
        sb.append(StringUtil.nullToEmpty(patInfoMessage.getPat_text()));
        return sb.toString();
    }

    public String buildCheckText(PatCheckBean checkBean, UserInfo nickname, String toUid) {
        // Built from a check result before sending, so there is no sender part. Only the target
        // depends on whether toUid is the current user.
        if (null == checkBean) return "";
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(checkBean.getPat_content());
        boolean isMyTo = ApplicationBase.getCurrentUser().getUserid().equals(toUid);
        if (isMyTo) {
            sb.append("");
        } else {
            sb.append("");
            if (null != nickname && StringUtil.isNotEmpty(nickname.getRemark())) {
                sb.append(nickname.getRemark());
            } else {
                sb.append(StringUtil.nullToEmpty(checkBean.getTo_nick()));
            }
            sb.append("");
        }
        sb.append(StringUtil.nullToEmpty(checkBean.getPat_text()));
        return sb.toString();
    }

    /**
     * Same branching as buildChatText, but it never uses remarks and always takes the raw
     * nicknames from the message.
     */
    public String buildText(PatInfoMessage patInfoMessage) {
        if (null == patInfoMessage) return "";
        StringBuilder sb = new StringBuilder();
        boolean isMyFrom = ApplicationBase.getCurrentUser().getUserid().equals(patInfoMessage.getFrom_uid());
        boolean isMyTo = ApplicationBase.getCurrentUser().getUserid().equals(patInfoMessage.getTo_uid());
        if (isMyFrom) {
            sb.append("");
        } else {
            sb.append("");
            sb.append(patInfoMessage.getFrom_nick());
            sb.append("");
        }
        sb.append(patInfoMessage.getPat_content());
        if (isMyTo) {
            if (isMyFrom) {
                sb.append("");
            } else {
                sb.append("");
            }
        } else {
            if (StringUtil.nullToEmpty(patInfoMessage.getTo_uid()).equals(StringUtil.nullToEmpty(patInfoMessage.getFrom_uid()))) {
                sb.append("");
            } else {
                sb.append("");
                sb.append(StringUtil.nullToEmpty(patInfoMessage.getTo_nick()));
                sb.append("");
            }
        }
        sb.append(StringUtil.nullToEmpty(patInfoMessage.getPat_text()));
        return sb.toString();

    }

    /**
     * The target's nickname, content and text come from patCheckBean, and the sender is the
     * current user. patKey is stored as the room message's to_user_id.
     */
    public String sendRoomPat(String patKey, String toUid, PatCheckBean patCheckBean, String msgId, String roomId) {
        RoomPatInfoMessage patInfo = new RoomPatInfoMessage();
        patInfo.setRoomid(roomId);
        String myName = StringUtil.nullToEmpty(ApplicationBase.getCurrentUser().getNickname());
        PatInfoMessage infoMessage = new PatInfoMessage();
        infoMessage.setFrom_uid(ApplicationBase.getCurrentUser().getUserid());
        infoMessage.setFrom_nick(myName);
        infoMessage.setTo_nick(patCheckBean.getTo_nick());
        infoMessage.setTo_uid(toUid);
        infoMessage.setPat_msg_id(msgId);
        infoMessage.setPat_content(patCheckBean.getPat_content());
        infoMessage.setPat_text(patCheckBean.getPat_text());
        patInfo.setTo_user_id(patKey);
        patInfo.setInfoMessage(infoMessage);
        // Example: if the user's family room id is "88" and roomId is "88", the pat is sent at
        // once and this returns an empty string. Otherwise the room activity route returns its
        // sendPatInfo result, and the event-bus route also returns an empty string.
        if (!trySendRoomPat(patInfo)) {
            if (getInstance().isRevokeBubble()) {
                ChatRoomChatActivity chatRoomChatActivity = ChatRoomChatActivity.instance;
                if (null != chatRoomChatActivity) {
                    return chatRoomChatActivity.sendPatInfo(patInfo);
                }
            }
            // Reached when the revoke bubble is off, or when no room activity instance exists. The
            // pat is handed off through EVENT_CODE_0173.
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0173", patInfo));
        }
        return "";
    }

    /**
     * Succeeds only when the current user has a family whose room_id equals the message's room id.
     * Every other case returns false and leaves sending to the caller.
     */
    private boolean trySendRoomPat(RoomPatInfoMessage roomPatMessage) {
        if (null == roomPatMessage) {
            return false;
        }
        FamilyInfo familyInfo = ApplicationBase.getCurrentUser().getFamily();
        if (null == familyInfo) {
            return false;
        }
        // 根据消息中的roomId，判断是否是这个房间
        String roomId = roomPatMessage.getRoomid();
        if (!roomId.equals(familyInfo.getRoom_id())) {
            return false;
        }
        MessageExt messageExt = new MessageExt();
        messageExt.setPat_info(roomPatMessage.getInfoMessage());
        // The message text comes from buildText, so it uses raw nicknames and never remarks.
        sendPatMessage(PatManager.getInstance().buildText(roomPatMessage.getInfoMessage()), messageExt, roomPatMessage.getRoomid());
        return true;
    }

    private void sendPatMessage(String text, MessageExt patExt, String roomId) {
        String nick = "";
        if (null != ApplicationBase.getCurrentUser()) {
            nick = ApplicationBase.getCurrentUser().getNickname();
        }
        if (StringUtils2.isNotEmptyValue(nick)) {
            // Line breaks are removed from the sender nickname before it is used in the message.
            nick = nick.replace("\n","");
        }
        String sysId = UserSession.getInstance().getUserId();

        if (StringUtils2.isEmptyValue(sysId))
            return;

        // Example: user id "42" at millis 1000 gives client id "421000". Sending stops quietly
        // when the user id or the text is empty.
        String clientMsgId = sysId + System.currentTimeMillis();
        if (StringUtils2.isEmptyValue(text))
            return;

        // The room id is passed both as the conversation and as the target, along with message
        // type 7 and the direction "send".
        ChatMessage chatMessage = ChatMessageManager.createMessage(roomId, sysId, roomId, nick, clientMsgId, text, 7, "", 0L, 0, "send");
        attachPatInfo(chatMessage, patExt);

        saveRoomMessage(chatMessage, "", false, roomId);
    }

    /**
     * Does nothing unless all three are present. A missing UserExt is created, so the pat info
     * always lands on the message.
     */
    private void attachPatInfo(ChatMessage chatMessage, MessageExt patExt) {
        if (null == patExt || null == chatMessage || null == patExt.getPat_info()) {
            return;
        }
        UserExt userExt = chatMessage.getUserExt();
        if (null == userExt) {
            userExt = new UserExt();
            chatMessage.setUserExt(userExt);
        }
        // The ext type is set to "31" next to the pat info.
        userExt.setType("31");
        userExt.setPat_info(patExt.getPat_info());

        chatMessage.setUserExt(userExt);
    }

    public void saveRoomMessage(ChatMessage msgvo, String rechargeRankContent, boolean isSecretTalk, String roomId) {
        // Example: room "88" and user "42" give the key "roomchat_88_42".
        String chatKey = "roomchat" + "_" + roomId + "_" + UserSession.getInstance().getUserId();
        // Without a family, nothing is sent. The family's role is sent along in the client
        // message.
        if (ApplicationBase.getCurrentUser().getFamily() != null) {
            ChatMessageManager.sendMessageByType("LongText", ChatMessageManager.buildClientMsg(msgvo, "LongText", ApplicationBase.getCurrentUser().getFamily().getRole(), rechargeRankContent, null, isSecretTalk), chatKey);
        }
    }

    /**
     * Unlike isRevokeBubble, this returns true only when its config value is "0". A missing
     * pat_conf gives false.
     */
    public boolean isRevokeMessageBubble() {
        AfterBean.PatConf patConf = ApplicationBase.getAppConfig().getPat_conf();
        if (null == patConf) {
            return false;
        }
        return "0".equals(patConf.getRevoke_messge_bubble());
    }

    public void dismissIfMatch(ChatMessage revokeMsg) {
        // Only a showing TagPopupWindow is checked. Its tag, with null read as empty, must equal
        // the revoked message's id for dismiss() to run.
        if (null != popupWindow && popupWindow instanceof TagPopupWindow) {
            if (popupWindow.isShowing()) {
                String tag = StringUtil.nullToEmpty(((TagPopupWindow) popupWindow).getTag());
                if (tag.equals(revokeMsg.getMsgID())) {
                    dismiss();
                }
                // The toast runs whenever the tagged bubble is showing, whether or not the ids
                // matched.
                ToastUtil.show("");
            }
        }
    }
}
