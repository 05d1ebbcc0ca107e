/*
 * Shows a live-stream "system red packet" dialog: the user taps to open the packet, the server
 * reply is shown as a result, and the user may share to claim cash. onCreate reads the packet and
 * the apiIndex, showindex and shareReslut arguments, and registers a receiver for share results.
 * onCreateView fills the views and picks the first state through showResultState. Tapping the open
 * image spins it and then calls requestOpenPacket, whose task answers through onSuccess3 or
 * onError3 with type 100. handleOpenResponse then parses the JSON, updates the packet and stored
 * coin total, and shows the result, and dismissRunnable closes the dialog 3000 ms later. State is
 * shared through the static ContentFragment.redPacketState and sSharedFlag, and the PrefsStore
 * keys "_share_nums", "goldcoin" and "pkdtlid".
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.AppGlobals;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.LiveRequestTask;
import com.obdario.live.asynctask.LiveStringAsyncTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.callback.ResultListener2;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播系统红包领取界面
 */
public class SystemRedPacketShowFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener2 {

    /**
     * Equals the shareResult value that the state-5 branches of showResultState test for a
     * successful share.
     */
    public static final int SHARE_STATE_SHARED = 1;

    private LinearLayout totalLayout;
    private LinearLayout openingLayout;
    private LinearLayout resultLayout;
    private LiveRedPacket redPacket = null;
    private RelativeLayout resultRoot;
    private ImageView openImage;
    private ImageView closeImage;
    private ImageView closeResultImage;
    private ImageView headerImage;
    private ImageView headerResultImage;
    private LinearLayout openingContainer;
    private TextView nicknameText;
    private TextView nicknameResultText;
    private TextView numsText;
    private TextView numsMoneyText;
    private TextView introText;
    private TextView introResultText;
    private TextView numsIntroText;
    private TextView moneyButton;
    /**
     * Last errno read by handleOpenResponse. When it is "100", requestOpenPacket sends "1" as its
     * second argument, and with apiIndex 0 the money button retries the request instead of
     * sharing.
     */
    private String errno = "";
    private TextView detailText;
    /**
     * Room id from the "share_roomid" argument, passed on to LiveShareActivity when the user
     * shares.
     */
    private String shareRoomId = "";
    private String goldNum = "";
    private String packetsType = "";
    /**
     * The "fromtp" value of a successful reply. When it is empty or "1", showResultState makes
     * detailText INVISIBLE; any other value makes it GONE.
     */
    private String fromType = "";
    /**
     * The "moneysum" string of a successful reply. With apiIndex 1, a value of "0", "0.0" or
     * "0.00" makes the share text the fixed invite message instead of the cash share content.
     */
    private String moneySum = "";
    private EventCallback listener = null;
    private DisplayImageOptions openOptions = null;
    private DisplayImageOptions headerOptions = null;
    /**
     * 领取接口类型
     */
    private int apiIndex = 0;

    /**
     * With a value of 1, onCreateView jumps straight to the result (state 5) unless apiIndex is 2.
     */
    private int showIndex = 0;
    /**
     * 分享结果：1成功
     */
    private int shareResult = 0;
    /**
     * Updates shareResult whenever a share-result broadcast arrives, so the state-5 text reflects
     * whether the share worked. It ignores broadcasts once the fragment has no activity.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.showShareResultNotice.equals(action)) {
                intent.getIntExtra("index", 0);
                // The extra key is read exactly as "reslut". A missing extra gives -1, which
                // counts as a failed share in state 5.
                shareResult = intent.getIntExtra("reslut", -1);

                showResultState(5, "");
            }
        }
    };

    private Gson gson = new Gson();
    private Button shareButton;
    private ContentFragment contentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the red-packet dialog as showing; onDestroy sets it back to 0.
        ContentFragment.redPacketState = 3;
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle. Each later read falls back to the field's initial value when its key
        // is missing.
        redPacket = (LiveRedPacket) getArguments().getSerializable("redPacket");
        shareRoomId = getArguments().getString("share_roomid", shareRoomId);
        apiIndex = getArguments().getInt("apiIndex", apiIndex);
        showIndex = getArguments().getInt("showindex", showIndex);
        shareResult = getArguments().getInt("shareReslut", shareResult);
        // The two option sets are built the same way: circular, RGB_565, cached in memory and on
        // disk, scaled exactly.
        if (openOptions == null) {
            openOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        if (headerOptions == null) {
            headerOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        // Registration happens here, in onCreate, so that a result sent while the share screen is
        // in front still reaches this fragment. It is skipped if no activity is attached yet.
        registerShareReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_show, container, false);
        resultRoot = view.findViewById(R.id.rel_red_result);
        shareButton = view.findViewById(R.id.btn_share);
        totalLayout = view.findViewById(R.id.layout_live_red_total);
        openingLayout = view.findViewById(R.id.layout_live_red_get_opening);
        resultLayout = view.findViewById(R.id.layout_live_red_get_result);
        openImage = (ImageView) view.findViewById(R.id.img_red_open);

        totalLayout.setOnClickListener(clickListener);
        openImage.setOnClickListener(clickListener);
        openingContainer = (LinearLayout) view.findViewById(R.id.ll_opening);
        // Fixes the opening container at 260 dp, converted to pixels for the current screen.
        RelativeLayout.LayoutParams ivParams =
                (RelativeLayout.LayoutParams) openingContainer.getLayoutParams();
        ivParams.height = DeviceInfoUtils.dpToPx(
                getActivity(), 260);
        openingContainer.setLayoutParams(ivParams);
        numsText = (TextView) view.findViewById(R.id.tv_red_nums);
        numsMoneyText = (TextView) view.findViewById(R.id.tv_red_nums_money);
        numsIntroText = (TextView) view.findViewById(R.id.tv_red_nums_intro);
        moneyButton = (TextView) view.findViewById(R.id.tv_live_red_money_button);
        detailText = (TextView) view.findViewById(R.id.tv_live_red_detail);
        introText = (TextView) view.findViewById(R.id.live_red_intro);
        introResultText = (TextView) view.findViewById(R.id.live_red_intro_result);
        nicknameText = (TextView) view.findViewById(R.id.live_red_nickname);
        // Fills in the helper's default sender name first; the packet's own nickname replaces it
        // further down when it is non-empty.
        nicknameText.setText(AppGlobals.getHelper().getRedPacketSenderName());
        nicknameResultText = (TextView) view.findViewById(R.id.live_red_nickname_result);
        nicknameResultText.setText(AppGlobals.getHelper().getRedPacketSenderName());

        closeImage = (ImageView) view.findViewById(R.id.live_red_close);
        closeResultImage = (ImageView) view.findViewById(R.id.live_red_close_result);
        headerImage = (ImageView) view.findViewById(R.id.live_red_header);
        headerImage.setVisibility(View.GONE);
        headerResultImage = (ImageView) view.findViewById(R.id.live_red_header_result);
        headerResultImage.setVisibility(View.GONE);
        closeImage.setOnClickListener(clickListener);
        closeResultImage.setOnClickListener(clickListener);
        detailText.setOnClickListener(clickListener);
        moneyButton.setOnClickListener(clickListener);
        // showResultState sets detailText visibility again at the end of every call, so this only
        // lasts until the first state is shown.
        if (apiIndex == 1) {
            detailText.setVisibility(View.INVISIBLE);
        }
        if (redPacket != null) {
            // Both avatars load only when the URL is non-empty. Even so, the header views stay
            // GONE as set above.
            if (StringUtils2.isNotEmptyValue(redPacket.getAvatar())) {
                ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImage, openOptions);
                ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerResultImage, headerOptions);
            }

            if (StringUtils2.isNotEmptyValue(redPacket.getNickname())) {
                nicknameText.setText(redPacket.getNickname());
                nicknameResultText.setText(redPacket.getNickname());
            }

            if (StringUtils2.isNotEmptyValue(redPacket.getContent())) {
                introText.setText(redPacket.getContent());
                introResultText.setText(redPacket.getContent());
            }

            // The packet's content text is passed as the message, so states other than 5 also copy
            // it into both intro views.
            if (showIndex == 1) {

                // With apiIndex 2 the opening view is shown and a zero-length flip starts the
                // spin. The timer below then moves the dialog to the result state.
                if (apiIndex == 2) {
                    showResultState(0, redPacket.getContent());
                    playFlipAnimation(0, 0f, 0f);
                } else {
                    showResultState(5, redPacket.getContent());
                }
            } else {
                showResultState(0, redPacket.getContent());
            }

            // Only apiIndex 2 uses the timer, created with the arguments 2000 and 1000. onTick2
            // does nothing; only onFinish acts, switching to state 5 with the packet content.
            if (apiIndex == 2) {
                countDownTimer = new ViewCountDownTimer(2000, 1000);
                countDownTimer.setListener(new ViewCountDownTimer.TickListener() {
                    @Override
                    public void onTick2(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        showResultState(5, redPacket.getContent());
                    }
                });
                countDownTimer.start();
            }
        }

        return view;
    }

    private ViewCountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate so that ContentFragment sees no red packet showing.
        ContentFragment.redPacketState = 0;
        // The receiver is unregistered only when an activity is still attached, and is then set to
        // null so it is not unregistered twice.
        if (shareReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }

        // Removes a pending auto-close so closeFragment does not run after the fragment is
        // destroyed.
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Switches between the opening view (state 0) and the result view, and fills the result texts.
     * State 1 is a normal win, 2 is a cash packet ("packetstp" "1"), 4 is a failure or error, and
     * 5 is the share outcome. Any other value changes only the detail and intro views. For
     * example, a reply with packetstp "1" and content "hi" calls this with 2 and "hi": the result
     * view shows, numsIntroText reads "hi", and the amount views become visible.
     */
    private void showResultState(int redState, String msg) {

        String numberStr = "";
        if (redState == 4) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if (StringUtils2.isNotEmptyValue(msg)) {
                numsIntroText.setText(msg);
            }

            moneyButton.setText("10金币再抢");
            // The retry label is set, but the button is hidden right away, as it is in every
            // result state.
            hideMoneyButton();
            numsText.setVisibility(View.INVISIBLE);
            numsMoneyText.setVisibility(View.INVISIBLE);
        } else if (redState == 5) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            // Entering the share-result state clears the static flag that the share button set.
            sSharedFlag = 0;

            // apiIndex 2 always shows the success text with the packet's goldnum in yuan, whatever
            // shareResult is. This reads redPacket, so it must not be null here.
            if (apiIndex == 2) {
                introResultText.setText("恭喜您成功领取现金红包");
                numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");

                String count = redPacket.getGoldnum();
                if (StringUtils2.isNotEmptyValue(count)) {
                    numsText.setText(count);
                    numsText.setVisibility(View.VISIBLE);
                }

                numsMoneyText.setText("元");
                numsMoneyText.setVisibility(View.VISIBLE);

                introResultText.setVisibility(View.GONE);
                numsIntroText.setVisibility(View.VISIBLE);
                if (shareResult == 1) {
                    hideMoneyButton();
                } else {
                    hideMoneyButton();
                }
            } else {
                // For other APIs a share result of 1 shows success with the amount saved under
                // "_share_nums" when the user tapped share. Any other value, including -1 from a
                // broadcast with no "reslut" extra, shows the failure text and hides the amounts.
                if (shareResult == 1) {
                    introResultText.setText("恭喜您成功领取现金红包");
                    numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");

                    String count = PrefsStore.getString("_share_nums", "");
                    if (StringUtils2.isNotEmptyValue(count)) {
                        numsText.setText(count);
                        numsText.setVisibility(View.VISIBLE);
                    }

                    numsMoneyText.setText("元");
                    numsMoneyText.setVisibility(View.VISIBLE);

                    introResultText.setVisibility(View.GONE);
                    numsIntroText.setVisibility(View.VISIBLE);
                    hideMoneyButton();
                } else {
                    introResultText.setText("现金红包领取失败");
                    numsIntroText.setText("只有分享成功才能拿到现金红包哦！");

                    numsText.setVisibility(View.INVISIBLE);
                    numsMoneyText.setVisibility(View.INVISIBLE);

                    introResultText.setVisibility(View.GONE);
                    numsIntroText.setVisibility(View.VISIBLE);
                    hideMoneyButton();
                }
            }


        } else if (redState == 2) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if (StringUtils2.isNotEmptyValue(msg)) {
                numsIntroText.setText(msg);
            }
            moneyButton.setText("分享并领取");
            hideMoneyButton();

            numsText.setVisibility(View.VISIBLE);
            numsMoneyText.setVisibility(View.VISIBLE);
        } else if (redState == 1) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            // numberStr starts empty, so an empty msg also clears numsIntroText.
            if (!StringUtils2.isEmptyValue(msg)) {
                numberStr = msg;
                numsIntroText.setText(numberStr);
            } else {
                numsIntroText.setText(numberStr);
            }

            numsText.setVisibility(View.VISIBLE);
            numsMoneyText.setVisibility(View.VISIBLE);

            hideMoneyButton();
        } else if (redState == 0) {
            openingLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }

        // Runs for every state: detailText becomes INVISIBLE when fromType is empty or "1" and
        // GONE otherwise, so it never becomes visible here.
        if (StringUtils2.isEmptyValue(fromType) || "1".equals(fromType)) {
            detailText.setVisibility(View.INVISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }

        // State 5 sets its own intro texts above and is skipped here. For other states a non-empty
        // msg is copied into both intro views and they are hidden (GONE); an empty msg leaves the
        // old text and makes them INVISIBLE.
        if (redState != 5) {
            if (StringUtils2.isNotEmptyValue(msg)) {
                introText.setText(msg);
                introText.setVisibility(View.GONE);
                introResultText.setText(msg);
                introResultText.setVisibility(View.GONE);
            } else {
                introText.setVisibility(View.INVISIBLE);
                introResultText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void hideMoneyButton() {
        moneyButton.setVisibility(View.GONE);
    }

    /**
     * Uses the looper of the thread that builds the fragment; dismissRunnable is posted on it.
     */
    private Handler handler = new Handler();

    /**
     * Posted 3000 ms after a result or error is shown, so the dialog closes by itself; onDestroy
     * removes it.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            closeFragment();
        }
    };

    /**
     * Picks the close broadcast by apiIndex, both with index 9; only the non-2 one also carries
     * showindex. It then notifies the listener with event 1. The fragment does not remove itself
     * here.
     */
    private void closeFragment() {
        if (apiIndex != 2) {
            Intent intent = new Intent(BroadcastActions.closeNotice);
            intent.putExtra("index", 9);
            intent.putExtra("showindex", showIndex);
            ApplicationBase.instance.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(BroadcastActions.appShowCloseNotice);
            intent.putExtra("index", 9);
            ApplicationBase.instance.sendBroadcast(intent);
        }

        if (listener != null) {
            listener.onEvent(1, null);
        }
    }

    /**
     * Does nothing when there is no packet or when apiIndex is 2. For apiIndex 0 the arguments are
     * packet id, retry flag and scene type. For example, packet id "p1" after an errno of "100"
     * gives {"p1", "1", scene type as text}; on a first try the middle value is "".
     */
    private void requestOpenPacket() {
        if (redPacket != null) {
            if (apiIndex == 2) {
                return;
            } else if (apiIndex == 1) {
                new LiveStringAsyncTask(this).executeTask(new String[]{
                        !StringUtils2.isNullOrEmpty(redPacket.getUserid()) ? redPacket.getUserid() : ""});
            } else {
                new LiveRequestTask(this, 100).executeTask(new String[]{
                        StringUtils2.isNotEmptyValue(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "",
                        StringUtils2.isNotEmptyValue(errno)
                                && "100".equals(errno) ? "1" : "",
                        redPacket.getScene_type() + ""});
            }
        }
    }

    /**
     * Set once a type-100 reply is handled and never cleared, so it stops the spin loop. Any later
     * playFlipAnimation call, such as the money-button retry, hides openImage instead of spinning
     * it.
     */
    private boolean resultReady;
    private boolean opening;

    @Override
    public void onSuccess3(int successType, Map<String, Object> map) {
        // Only type 100, used by the LiveRequestTask built in requestOpenPacket, is handled; other
        // types only clear the opening flag.
        if (successType == 100) {
            String strResult = (String) map.get("resultStr");
            if (StringUtils2.isNotEmptyValue(strResult)) {
                resultReady = true;
                handleOpenResponse(strResult);
            } else {
                // The request tasks report a failed request as an empty result, never through
                // onError3, so it is handled as an error here.
                onError3(successType, map);
            }
        }
        // Cleared for any callback type, so the open image accepts taps again after a reply.
        opening = false;
    }

    @Override
    public void onStart2(int beginType, Map<String, Object> map) {

    }

    @Override
    public void onError3(int errorType, Map<String, Object> map) {
        // Shows the failure state and schedules the auto-close. resultReady is set first so the
        // spinning image stops at the end of its current turn.
        if (errorType == 100) {
            resultReady = true;
            showResultState(4, "");
            handler.postDelayed(dismissRunnable, 3000);
        }
        opening = false;
    }

    @Override
    public void onProgress(int progressType, Map<String, Object> map) {

    }

    @Override
    public void onCancel(boolean cancelType) {

    }

    @Override
    public void onComplete() {

    }

    //分享成功通知
    public static int sSharedFlag = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_red_open:
                    // The opening flag stops repeat taps from starting a second request while one
                    // is in flight. It is cleared in onSuccess3 and onError3.
                    if (opening == false) {
                        // The spin starts at once, and the request is sent 250 ms later from the
                        // open image's message queue.
                        opening = true;
                        playFlipAnimation(0, 0f, 0f);
                        openImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestOpenPacket();
                            }
                        }, 250);
                    }
                    break;

                case R.id.tv_live_red_detail:
                    AppLogs.logError("===========查看红包手气===========");
                    // Asks for the packet details through the close broadcast with index 4. The
                    // dialog itself stays open.
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 4);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;

                case R.id.tv_live_red_money_button:
                    // Retry path: after errno "100" with apiIndex 0, the opening view comes back
                    // and the request is sent again, this time with the retry flag "1".
                    if (apiIndex == 0
                            && StringUtils2.isNotEmptyValue(errno)
                            && "100".equals(errno)) {
                        showResultState(0, "");
                        playFlipAnimation(0, 0f, 0f);
                        requestOpenPacket();
                    } else {
                        //分享事件发送
                        Intent share_intent = new Intent(getActivity(), LiveShareActivity.class);
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareType("1");

                        // apiIndex 1 shares the cash text and amount only when moneySum is
                        // non-empty and not a zero string. Other APIs always share the packet's
                        // goldnum with the gold share content.
                        if (apiIndex == 1) {
                            if (!StringUtils2.isEmptyValue(moneySum)
                                    && !"0".equals(moneySum)
                                    && !"0.0".equals(moneySum)
                                    && !"0.00".equals(moneySum)) {
                                shareEntity.setObj1(redPacket.getGoldnum());
                                shareEntity.setObj2(AppGlobals.getHelper().getCashShareContent());
                            } else {
                                shareEntity.setObj2("快来和我一起看直播抢现金红包");
                            }
                        } else {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(AppGlobals.getHelper().getGoldShareContent());
                        }

                        sSharedFlag = 1;

                        // The amount is stored so that state 5 can show it if the share-result
                        // broadcast reports success.
                        PrefsStore.commitString("_share_nums", redPacket.getGoldnum());
                        share_intent.putExtra("from", 3);
                        share_intent.putExtra("shareEntity", shareEntity);
                        share_intent.putExtra("share_roomid", shareRoomId);
                        startActivity(share_intent);
                        AnalyticsHelper.trackEventById(87);
                    }
                    break;

                case R.id.live_red_close:
                case R.id.live_red_close_result:
                    closeFragment();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Listens only for the share-result action. It needs an attached activity, because
     * registration goes through getActivity().
     */
    public void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.showShareResultNotice);
        if (getActivity() != null) {
            getActivity().registerReceiver(shareReceiver, filter);
        }
    }

    /**
     * The fragment passed here opens the URL of the reply's "button" object; without it the share
     * button does nothing.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Parses the open reply and shows its result. A reply that is not JSON, or has an empty errno,
     * becomes state 4. errno "0" with data is a win, "100" shows the packet greeting in state 4,
     * and any other errno shows the reply's content in state 4. Every path that reaches the end
     * schedules the auto-close.
     */
    private void handleOpenResponse(String strResult) {
        try {
            if (!StringUtils2.isNotEmptyValue(strResult)) {
                return;
            }
            JSONObject object = JsonUtils.parseJsonObject(strResult, false);
            if (object == null) {
                showResultState(4, "");
                handler.postDelayed(dismissRunnable, 3000);
                return;
            }

            // Stored in the field so that a later money-button tap or request can tell a "100"
            // reply apart.
            errno = object.optString("errno");
            String contentStr = object.optString("content");
            final JSONObject data = object.optJSONObject("data");

            if (!StringUtils2.isNotEmptyValue(errno)) {
                showResultState(4, contentStr);
                handler.postDelayed(dismissRunnable, 3000);
                return;
            }
            if ("0".equals(errno)) {//领取成功
                // When errno is "0" but data is missing, no result state is shown here; only
                // handleZeroStatus and the auto-close run.
                if (null != data) {
                    redPacket.setContent(data.optString("content"));
                    goldNum = data.optString("goldnum");
                    fromType = data.optString("fromtp");
                    packetsType = data.optString("packetstp");

                    if (StringUtils2.isNotEmptyValue(goldNum)) {
                        numsText.setText(goldNum);

                        redPacket.setGoldnum(goldNum);

                        // Adds the won coins to the stored total; for example, a stored "120" plus
                        // goldnum "30" is saved as "150".
                        String coinStr = PrefsStore.getString("goldcoin", "0");
                        int total = StringUtils2.parseInt(coinStr);
                        total += StringUtils2.parseInt(goldNum);
                        PrefsStore.commitString("goldcoin", total + "");
                    }

                    if (StringUtils2.isNotEmptyValue(packetsType)) {
                        redPacket.setPacketstype(packetsType);
                    }

                    if (data.has("moneysum")) {
                        // Read inside its own try so that a bad moneysum is only logged and does
                        // not end the whole parse.
                        try {
                            moneySum = data.getString("moneysum");
                        } catch (Exception e) {
                            AppLogs.logError("===moneysum===" + e.getMessage());
                        }
                        if (StringUtils2.isNotEmptyValue(moneySum)) {
                            redPacket.setMoneysum(moneySum);
                        }
                    }

                    // The greeting comes from the content just set from data, or falls back to the
                    // fixed greeting when that is empty.
                    final String numString = getRedPacketContent();
                    // packetstp "1" marks a cash packet, shown in state 2 with the amount in yuan;
                    // any other type uses state 1.
                    if ("1".equals(packetsType)) {
                        numsMoneyText.setText("元");
                        showResultState(2, numString);
                    } else {
                        showResultState(1, numString);
                    }

                    if (StringUtils2.isNotEmptyValue(packetsType)
                            && "1".equals(packetsType)) {
                        // 保存流水ID
                        String pkdtlid = data.optString("pkdtlid");
                        if (StringUtils2.isNotEmptyValue(pkdtlid)) {
                            PrefsStore.commitString("pkdtlid", pkdtlid);
                        }
                    }
                    // A non-empty packetstime is broadcast together with the packet's user id. A
                    // JSONException here or in "button" skips the rest, including the auto-close.
                    if (data.has("packetstime")) {
                        String packetstime = data.getString("packetstime");
                        if (!StringUtils2.isEmptyValue(packetstime)) {
                            Intent inviteRedIntent = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                            inviteRedIntent.putExtra("packetstime", packetstime);
                            inviteRedIntent.putExtra("userid", redPacket.getUserid());
                            ApplicationBase.instance.sendBroadcast(inviteRedIntent);
                        }
                    }

                    // A "button" with a title enlarges the result box to 374 dp and replaces the
                    // money button and intro text with a share button that opens its URL. A
                    // missing title, or no activity, hides the share button.
                    if (data.has("button")) {
                        RedButtonBean button = gson.fromJson(data.getString("button"), RedButtonBean.class);
                        if (button == null || TextUtils.isEmpty(button.getTitle()) || getActivity() == null) {
                            shareButton.setVisibility(View.GONE);
                        } else {
                            ViewGroup.LayoutParams rootParams = resultRoot.getLayoutParams();
                            rootParams.height = DeviceInfoUtils.dpToPx(getActivity(), 374);
                            resultRoot.setLayoutParams(rootParams);

                            moneyButton.setVisibility(View.GONE);
                            numsIntroText.setVisibility(View.GONE);
                            shareButton.setVisibility(View.VISIBLE);
                            shareButton.setText(button.getTitle());
                            shareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(button.getUrl()) && contentFragment != null) {
                                        contentFragment.openWebUrl(button.getUrl());
                                    }
                                }
                            });
                        }
                    } else {
                        shareButton.setVisibility(View.GONE);
                    }
                }

                // Runs for every errno "0" reply, with whatever packetsType was read (the empty
                // string if data was missing).
                CommonUtils.handleZeroStatus(packetsType);
            } else if ("100".equals(errno)) {
                showResultState(4, getRedPacketContent());
            } else {
                showResultState(4, contentStr);
            }

            handler.postDelayed(dismissRunnable, 3000);
        } catch (JSONException e) {
            // 解析失败时不做处理
        }
    }

    /**
     * Falls back to a fixed greeting when there is no packet or its content is empty.
     */
    private String getRedPacketContent() {
        return redPacket != null && StringUtils2.isNotEmptyValue(redPacket.getContent())
                ? redPacket.getContent() : "恭喜发财,大吉大利";
    }

    /**
     * The listener gets event 1 from closeFragment.
     */
    public void setListener(EventCallback listener) {
        this.listener = listener;
    }


    /**
     * @param mode       0=开始翻转，1=翻转中
     * @param fromAngle  起始角度
     * @param toAngle    结束角度
     */
    private void playFlipAnimation(final int mode, float fromAngle, float toAngle) {
        // The pivot is read from the image's current size each time. Before layout both sizes are
        // 0, so the pivot is then the top-left corner.
        final float centerX = openImage.getWidth() / 2.0F;
        final float centerY = openImage.getHeight() / 2.0F;

        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(fromAngle, toAngle, centerX, centerY, 0, true);
        // Mode 0 lasts no time, so it ends at once and its end handler starts the first 400 ms
        // turn. fillAfter keeps the final frame after each turn ends.
        rotate3dAnimation.setDuration(mode == 0 ? 0 : 400);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The spin restarts itself from 0 to 360 degrees on every end until resultReady
                // becomes true. resultReady is set when a code-100 reply arrives: a non-empty
                // result string, or an empty one or an error for a failed request.
                if (resultReady == false) {
                    playFlipAnimation(1, 0, 360);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rotate3dAnimation.start();

        // When a reply is already handled, the image is hidden instead of animated. The end
        // handler then starts no further turn, since resultReady is true.
        if (resultReady == false) {
            openImage.setVisibility(View.VISIBLE);
            openImage.startAnimation(rotate3dAnimation);
        } else {
            openImage.setVisibility(View.GONE);
        }
    }
}
