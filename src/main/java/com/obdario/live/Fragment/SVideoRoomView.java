/*
 * A FrameLayout overlay for the short-video player screen that shows share, praise, gift and close
 * controls over a playing blog video. Gestures on the room layout drive navigation: a single tap
 * finishes the activity, a double tap broadcasts a praise at the tap point, and a long press opens
 * a save/report menu. The host must call setmActivity, setmFragmentManager, setUserInfo and
 * setDuration. Praise results come back through doAfterAscTask, share counts through
 * ShareCountTask's callback, and accost data through getAccost or onSuccess3. The handler and the
 * stopped flag together schedule and end the share-button animation.
 */
package com.obdario.live.Fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.task.BlogPraiseTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.TextUtil;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.adapter.MyBlogListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogPraiseBean;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.live.utils.VideoTouchListener;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.share.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the ResultListener2 that receives request-coded results in
 * onSuccess3, and as the AscTaskCallback that BlogPraiseTask reports to in doAfterAscTask.
 */
public class SVideoRoomView extends FrameLayout implements View.OnClickListener, ResultListener2, AscTaskCallback {

    /**
     * Request code that onSuccess3 matches to read accost info from the result map.
     */
    public static final int ACCOST_TYPE = 1;
    private static final int SHARE_TYPE = 2;

    public LinearLayout toolBar;
    public ImageView bgImage;
    public PhotoSharePraiseView shareView;
    public PhotoSharePraiseView praiseView;
    private LinearLayout giftLayout;
    private ImageView heartIcon;
    private TextView priceText;
    public ImageView pauseIcon;

    /**
     * Both references come from setters. onClick and doAfterAscTask cast activity to
     * PLVideoTextureViewActivity, so setmActivity must be called before the user can tap close or
     * praise.
     */
    private FragmentManager fragmentManager;
    private Activity activity;
    private BlogEntity blog;
    public ChatMessageDao messageDao;
    private ImageView closeIcon;
    private Context context;
    private long duration;
    private CustomizecLoadingProgress loadingProgress;

    /**
     * Filled by sendAccostGift from the accost info and passed on to AccostTask.
     */
    private String giftId = "", msgId = "";

    /**
     * Ends the pulse loop when true. It is set by stopAnimations and shareBlog, and cleared again
     * at the start of every pulse cycle.
     */
    private boolean stopped;
    private View shareTip;
    private View rootView;
    private AccostInfo accostInfo;
    public RelativeLayout roomLayout;

    public SVideoRoomView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Although this field sits between the constructors, Java runs field initializers right after
     * super(), so the handler already exists when initViews runs.
     */
    private VideoHandler handler = new VideoHandler();

    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the parent attaches the inflated layout to this view, so rootView is
        // this FrameLayout and every lookup below searches its own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_room, this);
        giftLayout = rootView.findViewById(R.id.ll_gift);
        toolBar = rootView.findViewById(R.id.tool_bar);
        giftLayout.setOnClickListener(this);
        priceText = (TextView) rootView.findViewById(R.id.accost_price);
        pauseIcon = (ImageView) rootView.findViewById(R.id.iv_pause);

        roomLayout = (RelativeLayout) rootView.findViewById(R.id.rel_room);
        roomLayout.setOnTouchListener(new VideoTouchListener(new VideoTouchListener.GestureCallback() {
            @Override
            public void oneClick(MotionEvent ev) {
                ((Activity) context).finish();
            }

            @Override
            public void doubleClick(MotionEvent ev) {
                // A host opened with from type 1 ignores double taps, and the same check removes
                // the report item from the long-press menu.
                if (activity instanceof PLVideoTextureViewActivity) {
                    if (1 == ((PLVideoTextureViewActivity) activity).getFromType()) {
                        return;
                    }
                }
                // The coordinates come from the MotionEvent, so they are relative to roomLayout,
                // not the screen.
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.doubleClickPraise).putExtra("x", ev.getX()).putExtra("y", ev.getY()));
            }

            @Override
            public void longClick(MotionEvent ev) {
                // The long press menu acts on the host's currently shown list entry (blogList at
                // currentItem), not on this view's blog field.
                BlogEntity mBlog = ((PLVideoTextureViewActivity) context).blogList.get(((PLVideoTextureViewActivity) context).currentItem);
                showMoreMenu(mBlog);
            }
        }));
        shareView = (PhotoSharePraiseView) rootView.findViewById(R.id.photo_share);
        praiseView = (PhotoSharePraiseView) rootView.findViewById(R.id.photo_praise);
        praiseView.setOnClickListener(this);
        heartIcon = (ImageView) rootView.findViewById(R.id.iv_heart);
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        bgImage = (ImageView) rootView.findViewById(R.id.iv_bg);
        shareTip = rootView.findViewById(R.id.share_tip);
        // The DAO is bound to the logged-in user's id; sendAccostMessage stores outgoing chat
        // messages through it.
        messageDao = ChatMessageDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
        TextView textView = rootView.findViewById(R.id.tv_accost_name);
        textView.setText(AccostManager.getInstance().getAccostButtonLabel());
    }

    @SuppressLint("HandlerLeak")
    private class VideoHandler extends Handler {
        private static final int WHAT_ANIMATE = 0;
        public static final int WHAT_SAVE_VIDEO = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_ANIMATE:
                    startShareAnimation();
                    break;
                case WHAT_SAVE_VIDEO:
                    dismissLoading();
                    // A String payload is treated as a saved file path, and the media scanner
                    // broadcast makes the file visible to gallery apps. The toast appears even
                    // when no path is attached.
                    if (msg.obj instanceof String) {
                        String path = (String) msg.obj;

                        ApplicationBase.instance.sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    }
                    ToastUtil2.showToast("视频保存成功");
                    break;
            }
        }
    }

    /**
     * Clears the share count and swaps in a different share icon, then runs one 2000 ms pass that
     * shrinks the button from scale 1 through 0.5 to 0 and grows it back. When that pass ends, it
     * hands over to the repeating pulse.
     */
    private void startShareAnimation() {
        shareView.getTv_share_num().setText("");
        shareView.getIv_share().setImageResource(R.drawable.ms_dynamic_share_pyq);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0.5f, 0, 0.5f, 1);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                shareView.setScaleX(scale);
                shareView.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pulseShareAnimation();
            }
        });
        valueAnimator.start();
    }

    /**
     * Each cycle lasts 2000 ms and beats twice to 1.1x (1, 1.1, 1, 1.1, 1), then restarts itself
     * on end. Because the check comes at the end, a stop request lets the running cycle finish
     * back at scale 1 before the loop ends.
     */
    private void pulseShareAnimation() {
        stopped = false;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 1.1f, 1, 1.1f, 1);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                shareView.setScaleX(scale);
                shareView.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!stopped) {
                    pulseShareAnimation();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Dismisses only the most recent dialog, since showSavingProgress replaces loadingProgress on
     * every call.
     */
    public void dismissLoading() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }


    /**
     * Removing any pending WHAT_ANIMATE means a stop before the delay from setDuration elapses
     * keeps the animation from ever starting.
     */
    public void stopAnimations() {
        stopped = true;
        handler.removeMessages(VideoHandler.WHAT_ANIMATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                activity.finish();
                break;
            case R.id.ll_gift:
                AnalyticsHelper.onEvent(AnalyticsHelper.dtspDs);
                heartIcon.setTag(0);
                // The heart bounces from 1 to 1.3 and back over 1000 ms.
                ViewAnimations.scaleRepeated(heartIcon, 1000, 0, false, new BounceInterpolator(), 1f, 1.3f, 1f);
                showAccostTips();
                break;
            // Plays the heart at screen centre, lowered by half of 50 dp. For example, on a
            // 1080x1920 screen at density 3, 50 dp is 150 px, so the heart lands at (540, 1035).
            // shareTriggered is cleared first so a praise error can be toasted in doAfterAscTask.
            case R.id.photo_praise:
                ((PLVideoTextureViewActivity) activity).showHeartAnimation(DeviceInfoUtils.getScreenWidth() / 2,
                        DeviceInfoUtils.getScreenHeight() / 2 + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50) / 2);
                ((PLVideoTextureViewActivity) activity).shareTriggered = false;
                sendPraise();
                break;
        }
    }

    /**
     * Schedules the share animation at twice the given value, used as a millisecond delay: 15000
     * gives 30000 ms. Zero or negative values schedule nothing, and each positive call queues one
     * more message.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (duration > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(VideoHandler.WHAT_ANIMATE), duration * 2);
        }
    }

    /**
     * Requires a non-null blog, because its share and praise counts are read right away. It also
     * reloads accost info and refreshes both counters.
     */
    public void setUserInfo(BlogEntity blog) {
        this.blog = blog;
        getAccost();
        updateCount(shareView.getTv_share_num(), blog.getShares(), shareView.getIv_share(), R.drawable.video_share_icon_1, R.drawable.video_share_icon_0);
        updateCount(praiseView.getTv_share_num(), blog.getPraises(), praiseView.getIv_share(), R.drawable.video_praise_icon_2, R.drawable.video_praise_icon_1);
        // While the preference that shareBlog sets is still false, the tip stays hidden but a tap
        // on it starts shareBlog.
        if (!PrefsStore.getBoolean("popedLiveShareTip_SVideoRoomView", false)) {
            shareTip.setVisibility(View.GONE);
            shareTip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareBlog();
                }
            });
        }
        // The gift entry is hidden on the viewer's own blog, so a user cannot accost themselves.
        if (this.blog != null && this.blog.getUserid().equals(UserSession.getInstance().getUserId())) {
            giftLayout.setVisibility(View.GONE);
        } else {
            giftLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setmFragmentManager(FragmentManager mFragmentManager) {
        this.fragmentManager = mFragmentManager;
    }

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the arguments [blog id, user id, type] and parses the first as a long. It returns an
     * empty string on a failed request, a non-200 status, a JSON error or a nonzero errno.
     * Otherwise it returns the "share" field.
     */
    private class ShareCountTask extends CallbackAsyncTask3<String, Void, String> {

        private String shareResult = "";

        @Override
        protected String runInBackground(String... arg0) {

            HttpClient.ApiResponse response = ApiRequests.praisePhotoByType(Long.parseLong(arg0[0]), arg0[1], arg0[2]);
            if (!response.success || response.statusCode != 200) {
                return shareResult;
            }
            try {
                JSONObject jsonObject = new JSONObject(response.body);
                int errorNo = (Integer) jsonObject.get("errno");
                if (0 == errorNo) {
                    shareResult = (String) jsonObject.get("share");
                }
            } catch (JSONException e) {
            }
            return shareResult;
        }

    }

    /**
     * Uses the first picture's thumbnail, or its large image when the thumbnail is blank, and an
     * empty string when there are no pictures. The report dialog opens only when this view's
     * context is an Activity. A non-numeric blog id is sent as 0.
     */
    public void reportBlog(Context context, long pictureID) {
        if (blog != null) {
            String photoUrl = "";
            if (ObjectChecks.isNotEmpty(blog.getPictures())) {
                photoUrl = blog.getPictures().get(0).getThumb();
                if (StringUtils2.isBlank(photoUrl)) {
                    photoUrl = blog.getPictures().get(0).getLarge();
                }
            }

            if (getContext() instanceof Activity) {
                ReportParamsBean reportParamsBean = new ReportParamsBean((Activity) getContext());
                reportParamsBean.setUserid(blog.getUserid());
                reportParamsBean.setReportScene("blog");
                reportParamsBean.setBlogId(StringUtil.parseLongOrZero(blog.getId()));
                reportParamsBean.setImageUrl(StringUtil.nullToEmpty(photoUrl));
                CommonUtils.openReportDialog(reportParamsBean);
            }
        }
    }

    /**
     * Shows the count and reparses what the TextView holds. A positive value such as "12" stays
     * visible with the checked icon. "0" is blanked and gets the unchecked icon, so zero counts
     * never show as digits.
     */
    private void updateCount(TextView tvCount, String shareCount, CircleImageView circleImageView, int checkedResId, int uncheckedResId) {
        tvCount.setText(shareCount);
        if (TextUtil.parseIntSafe(tvCount.getText().toString()) > 0) {
            circleImageView.setImageResource(checkedResId);
        } else {
            tvCount.setText("");
            circleImageView.setImageResource(uncheckedResId);
        }
    }

    /**
     * Marks the share tip as seen, hides it and stops the pulse before asking the server for the
     * new share count.
     */
    public void shareBlog() {
        PrefsStore.commitBoolean("popedLiveShareTip_SVideoRoomView", true);
        shareTip.setVisibility(View.GONE);
        stopped = true;
        ShareCountTask task = new ShareCountTask();
        task.setCallback(new CallbackAsyncTask3.TaskCallback<Void, String>() {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                // An empty result means the request or its parsing failed, so counts are left as
                // they were. Otherwise the new count goes into this blog, the matching entry of
                // the shared list adapter, and the on-screen counter.
                if (!TextUtil.isBlankOrNull(s)) {
                    blog.setShares(s);
                    if (MyBlogListAdapter.sInstance != null) {
                        BlogEntity entity = MyBlogListAdapter.sInstance.findById(blog.getId());
                        if (entity != null) {
                            entity.setShares(s);
                            MyBlogListAdapter.sInstance.notifyDataSetChanged();
                        }
                    }
                    updateCount(shareView.getTv_share_num(), s, shareView.getIv_share(), R.drawable.video_share_icon_1, R.drawable.video_share_icon_0);
                }
            }
        });
        task.executeTask(new String[]{blog.getId() + "", blog.getUserid(), "2"});
    }

    /**
     * Without a blog nothing is sent. Passing this means the result arrives in doAfterAscTask.
     */
    public void sendPraise() {
        if (blog == null) {
            return;
        }
        new BlogPraiseTask(this).executeTask(new String[]{blog.getId()});
    }


    @Override
    public void doAfterAscTask(BaseBean BaseBean) {
        if (BaseBean instanceof BlogPraiseBean) {
            BlogPraiseBean blogPraiseBean = (BlogPraiseBean) BaseBean;
            if (BaseBean.getErrno() == 0) {
                int praiseNum = StringUtil.parseInt(blog.getPraises()) + 1;
                blog.setPraises(praiseNum + "");
                updateCount(praiseView.getTv_share_num(), blog.getPraises(), praiseView.getIv_share(), R.drawable.video_praise_icon_2, R.drawable.video_praise_icon_1);
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0020", blog));
                if ("1".equals(blogPraiseBean.getIs_send_message()) && getContext() instanceof Activity) {
                    CommonUtils.showBlogGuideMessage((Activity) getContext(), blog, "1");
                }
            } else if (!((PLVideoTextureViewActivity) activity).shareTriggered) {
                if (!TextUtils.isEmpty(BaseBean.getContent())) {
                    ToastUtil2.showToastAt(BaseBean.getContent(), 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 100));
                }
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Creates a new cancelable dialog on each call; the dialog is closed when the WHAT_SAVE_VIDEO
     * message arrives.
     */
    public void showSavingProgress() {
        loadingProgress = new CustomizecLoadingProgress(context);
        loadingProgress.showCompact();
        loadingProgress.showWithCancelable("正在保存", true);
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> result) {

    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> result) {
        // The ACCOST_TYPE result carries accost info. A missing result keeps the previous
        // accostInfo, and only when none exists is the gift entry disabled.
        if (requestCode == ACCOST_TYPE) {
            Object object = result.get("accostInfo");
            if (object instanceof AccostInfo) {
                accostInfo = (AccostInfo) object;
            }
            if (accostInfo != null) {
                // The price is shown only for a non-empty, nonzero gold value: "20" becomes
                // "(20金币)". For "0" or an empty value the old text is kept, while the gift entry
                // is still enabled.
                if (!StringUtil.isEmptyValue(accostInfo.getDialog().getGold()) && !accostInfo.getDialog().getGold().equals("0")) {
                    priceText.setText("(" + accostInfo.getDialog().getGold() + "金币)");
                }
                giftLayout.setEnabled(true);
            } else {
                priceText.setText("");
                giftLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> result) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> progress) {

    }

    /**
     * 发送礼物
     */
    public void sendAccostGift(AccostInfo accostInfo) {
        giftId = accostInfo.getGift_info().getId();
        msgId = accostInfo.getMsg_info().getId();
        // Compares the stored coin balance with the gift price. With a balance of "10" and a price
        // of "20", the charge dialog opens and nothing is sent.
        if (StringUtil.parseInt(PrefsStore.getString("goldcoin", "0")) < StringUtil.parseInt(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.showChargeDialog((FragmentActivity) context, "");
            return;
        }
        // The gift goes out through the intent service. The accost request itself runs only when
        // the blog owner's id is known, and this view is passed as its callback.
        sendGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
        if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
            new AccostTask(this).executeTask(new String[]{blog.getUserid(), giftId, msgId, "svideo", "1"});
        }
        AnalyticsHelper.trackEventById(105);
    }

    public void sendAccostMessage(String accost) {

        // The message id joins the sender's user id with the current time in milliseconds, so ids
        // differ per send at millisecond granularity.
        String messageID = ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis());
        String nickName = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickName = ApplicationBase.getUserInfo().getNickname();
        }
        // A message is created only when the accost text is non-empty and the blog has an owner
        // id. It is stored locally first, then broadcast so open chat screens can show it.
        if (!StringUtil.isEmptyValue(accost)) {
            ChatMessage cMessage;
            if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
                cMessage = ChatMessageManager.createMessage(
                        ApplicationBase.getUserInfo().getUserid(), blog.getUserid(), nickName, messageID,
                        accost, 7, "", 0, 3, "send");
                messageDao.insertMessage(cMessage);
                BroadcastSender.sendChatMessageBroadcast(cMessage);
            }
        }
    }

    /**
     * 启动服务发送礼物
     */
    public void sendGiftService(String LOCATION_GET_ADDRESS, Gift gift) {
        if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
            context.startService(new Intent(context, SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", blog.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", LOCATION_GET_ADDRESS)
                    .putExtra("gift_number", "1"));
        }
    }

    /**
     * Returns silently while the blog, fragment manager or accost info is missing. On the first
     * gift tap for each user, a confirm dialog is shown. Confirming records the flag and sends the
     * gift, while cancelling sends nothing. Both paths hide the navigation bar again. Later taps
     * send directly.
     */
    private void showAccostTips() {
        if (blog == null || fragmentManager == null || accostInfo == null) {
            return;
        }
        if (!PrefsStore.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false)) {
            final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
            dialog.setCheckVisible(false);
            dialog.setTipsType(0);
            dialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            dialog.setTipsListener(new ChatTipsFragmentDialog.TipsListener() {
                @Override
                public void onConfirm(String isCheck) {
                    dialog.dismiss();
                    giftLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    PrefsStore.commitBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                    sendAccostGift(accostInfo);
                }

                @Override
                public void cancel() {
                    giftLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            });
            dialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccostGift(accostInfo);
        }
    }

    private void showMoreMenu(BlogEntity blogEntity) {
        // The menu opens only inside the player activity and only while its longPressMenuEnabled
        // flag is set.
        if (context == null || !(context instanceof PLVideoTextureViewActivity) || !((PLVideoTextureViewActivity) context).longPressMenuEnabled) {
            return;
        }
        CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(getContext());

        List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>();
        listDialogBeans.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        // The save item is always offered. Report is added only for other users' blogs and not
        // when the host has from type 1.
        if (blogEntity != null && !UserSession.getInstance().getUserId().equals(blogEntity.getUserid())) {
            if (!(activity instanceof PLVideoTextureViewActivity) || 1 != ((PLVideoTextureViewActivity) activity).getFromType())
                listDialogBeans.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        }

        dialog.setItems(listDialogBeans);
        dialog.setTitle("请选择");
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean mMenuItem) {
                switch (mMenuItem.getMenuId()) {
                    case 1: {
                        // Without storage permission the user is routed to the permission screen
                        // and the save is dropped, so a second long press is needed after granting
                        // it.
                        if (!PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance()
                                    .build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation();
                            return;
                        }
                        // Saving goes through ShareHelper's watermark step, using the video URL
                        // and the viewer's user id.
                        ShareHelper shareHelper = new ShareHelper();
                        if (context instanceof Activity) {
                            shareHelper.setActivity((Activity) context);
                        }
                        shareHelper.setSourceTag("save_video");
                        shareHelper.setVideoUrl(blogEntity.getVideo_url());
                        shareHelper.setShareDesc(blogEntity.getUserid());
                        shareHelper.startWatermark(ApplicationBase.getUserInfo().getUserid(), "");
                    }
                    break;
                    case 2: {
                        AnalyticsHelper.trackEventById(23);
                        reportBlog((PLVideoTextureViewActivity) context, StringUtil.parseLongOrZero(blogEntity.getId()));
                    }
                    break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Replaces accostInfo synchronously, possibly with null. onSuccess3 can later fill it in, and
     * the gift tap in showAccostTips does nothing while it is null.
     */
    public void getAccost() {
        accostInfo = CommonUtils.getAccostInfo();
    }
}
