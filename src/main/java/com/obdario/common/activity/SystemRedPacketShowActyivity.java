/*
 * Shows a red packet's opening screen, then its result: the amount, a message, and an optional
 * share or link button. onCreate reads the packet and mode flags from the launching Intent, picks
 * the first view through showState, and may open the packet by itself. Tapping the open button
 * starts the spin, and 250 ms later requestRedPacketData sends request id 100. onTaskSuccess
 * receives the answer, stops the spin by setting hasResult, and passes the JSON to handleResponse,
 * which updates the packet, the stored coin total and the views, then schedules finish after 3 s.
 * A share-result broadcast and the static shareState flag link this screen to the share screen it
 * can launch.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.listener.TaskResultListener;
import com.obdario.common.AppGlobals;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.LiveRequestTask;
import com.obdario.live.asynctask.LiveStringAsyncTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统红包领取页面
 */
public class SystemRedPacketShowActyivity extends FragmentActivity implements TaskResultListener, AdapterView.OnItemClickListener {

    private LinearLayout totalLayout;// 外部容器
    private LinearLayout openingLayout;
    private LinearLayout resultLayoutContainer;
    private LinearLayout openingContainer;
    private Button shareButton;

    private ImageView headerImage;// 头像
    private ImageView resultHeaderImage;// 头像
    private ImageView closeImage;// 关闭图标
    private ImageView resultCloseImage;// 关闭图标
    private ImageView openImage;// 打开按钮

    private TextView numsText;// 金币数字
    private TextView moneyUnitText;// 单位
    private TextView introText;// 描述

    private TextView nicknameText;// 昵称
    private TextView resultNicknameText;// 昵称
    private TextView introTextView;// 描述
    private TextView resultIntroText;// 描述
    private TextView moneyButton;// 领取按钮
    private TextView detailText;// 明细

    /**
     * Read from the "redPacket" Serializable extra in onCreate and used there without a null
     * check, so the launching Intent must supply it; handleResponse writes server values back into
     * it.
     */
    private LiveRedPacket redPacket = null;

    /**
     * Set when the open button is tapped and cleared only in onTaskSuccess; while set, further
     * taps on the open button are ignored.
     */
    private boolean isOpening;
    /**
     * Becomes true once a non-empty response for request 100 arrives; startOpenAnimation checks it
     * to stop re-spinning and to hide the open button.
     */
    private boolean hasResult;
    /**
     * Last server error code; "100" makes the next request send "1" as its second parameter and
     * makes the money button in mode 0 re-request instead of sharing.
     */
    private String errno = "";
    private String roomId = "";
    private String goldNum = "";
    private String packetsType = "";
    private String fromType = "";
    private String moneySum = "";// 金钱数额

    private RelativeLayout resultLayout;// 主容器

    private EventCallback dataCallback = null;
    private DisplayImageOptions headerOptions = null;
    private DisplayImageOptions resultHeaderOptions = null;

    /**
     * Mode from the "apiIndex" extra: 0 (default) requests through LiveRequestTask, 1 through
     * LiveStringAsyncTask with the sender's user id, 2 sends nothing and shows the share result
     * after a 2 s timer.
     */
    private int apiIndex = 0;
    /**
     * When 1, onCreate starts on the share-result view (state 5) instead of the opening view,
     * except in mode 2.
     */
    private int showIndex = 0;
    private int shareResult = 0;// 分享结果 1：成功 其他：失败
    /**
     * Static so it can be read outside this class: set to 1 just before LiveShareActivity is
     * launched, reset to 0 whenever showState draws the share result.
     */
    public static int shareState = 0;// 分享中

    private Gson gson = new Gson();

    /**
     * Points at the current activity between onCreate and onDestroy, null otherwise.
     */
    public static SystemRedPacketShowActyivity instance;

    private ViewCountDownTimer countDownTimer;

    /**
     * From the "tag_info" extra; when non-empty the packet opens itself and the request is built
     * with this tag.
     */
    private String tagInfo = "";
    /**
     * Guards unregisterReceiver in onDestroy so it only runs after registerResultReceiver has
     * registered the receiver.
     */
    private boolean receiverRegistered = false;

    /**
     * Sends the open request for the current mode and does nothing without a packet. Mode 0 and
     * any unknown value send the packet id (or ""), "1" if the last errno was "100" else "", and
     * the scene type as text; e.g. id "p9", errno "100", scene 2 gives {"p9","1","2"}. Id 100 is
     * the only id onTaskSuccess handles.
     */
    private void requestRedPacketData() {
        if (redPacket == null) {
            return;
        }
        switch (apiIndex) {
            case 0:
            default:
                if (StringUtils2.isNotEmpty(tagInfo)) {
                    new LiveRequestTask(SystemRedPacketShowActyivity.this, tagInfo, 100)
                            .startTask(new String[]{StringUtil.isNotEmptyValue(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "",
                                    StringUtil.isNotEmptyValue(errno) && "100".equals(errno) ? "1" : "", redPacket.getScene_type() + ""});
                } else {
                    new LiveRequestTask(SystemRedPacketShowActyivity.this, 100).startTask(new String[]{StringUtil.isNotEmptyValue(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "",
                            StringUtil.isNotEmptyValue(errno) && "100".equals(errno) ? "1" : "", redPacket.getScene_type() + ""});
                }
                break;
            // Mode 1 sends only the sender's user id, empty when missing.
            case 1:
                new LiveStringAsyncTask(this).startTask(new String[]{StringUtil.isNullOrEmpty(redPacket.getUserid()) ? "" : redPacket.getUserid()});
                break;
            // Mode 2 makes no request; its result view comes from the timer started in onCreate.
            case 2:
                break;
        }
    }

    /**
     * Returns the packet's own content text, or a fixed default message when the packet is missing
     * or its content is empty; used for the errno "100" message and the success message.
     */
    private String getContentOrDefault() {
        return redPacket != null && StringUtil.isNotEmptyValue(redPacket.getContent()) ?
                redPacket.getContent() : "恭喜发财,大吉大利";

    }

    private void hideMoneyButton() {
        moneyButton.setVisibility(View.GONE);
    }

    /**
     * Parses the open response and drives the result view. Empty input is ignored. Unparseable
     * JSON or a missing errno shows the failure state. A non-"0" errno also shows failure, with
     * the server text, or with the packet text when errno is "100". Only errno "0" reaches the
     * data handling and the delayed finish.
     */
    private void handleResponse(String responseStr) {
        try {
            if (!StringUtil.isNotEmptyValue(responseStr)) {
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(responseStr, false);
            if (jsonObject == null) {
                showState(4, "");
                return;
            }
            // Kept in the field, not a local, so requestRedPacketData and the money button can
            // react to "100" later.
            errno = jsonObject.optString("errno");
            String content = jsonObject.optString("content");
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (!StringUtil.isNotEmptyValue(errno))
            {
                showState(4, content);
                return;
            }

            if (!"0".equals(errno))
            {
                if ("100".equals(errno))
                {
                    showState(4, getContentOrDefault());
                }
                else
                {
                    showState(4, content);
                }
                return;
            }

            // With errno "0" but no data object, nothing is updated, yet the 3 s auto-close is
            // still scheduled.
            if (dataObj != null)
            {
                redPacket.setContent(dataObj.optString("content"));
                goldNum = dataObj.optString("goldnum");
                fromType = dataObj.optString("fromtp");
                packetsType = dataObj.optString("packetstp");

                if (StringUtil.isNotEmptyValue(goldNum))
                {
                    numsText.setText(goldNum);
                    redPacket.setGoldnum(goldNum);
                    // 添加到本地金币数额
                    String goldcoin = PrefsStore.getString("goldcoin", "0");
                    // Adds the won coins to the locally stored total; e.g. stored "120" plus
                    // goldnum "30" stores "150".
                    int temp = StringUtil.parseInt(goldcoin);
                    temp += StringUtil.parseInt(goldNum);
                    PrefsStore.commitString("goldcoin", temp + "");
                }
                if (StringUtil.isNotEmptyValue(packetsType))
                {
                    redPacket.setPacketstype(packetsType);
                }

                // moneysum is read only when the key exists; if reading throws, the error is
                // logged and moneySum keeps its previous value, and an empty value leaves the
                // packet's amount unchanged.
                if (dataObj.has("moneysum"))
                {
                    try {
                        moneySum = dataObj.getString("moneysum");
                    } catch (Exception e) {
                        AppLogs.logError("===moneysum===" + e.getMessage());
                    }

                    if (StringUtil.isNotEmptyValue(moneySum))
                    {
                        redPacket.setMoneysum(moneySum);
                    }
                }

                String msg = getContentOrDefault();


                // Packet type "1" is cash: the unit switches to yuan and state 2 is shown; any
                // other type, including empty, shows the coin result state 1.
                if ("1".equals(packetsType))
                {
                    moneyUnitText.setText("元");


                    showState(2, msg);
                }
                else
                {
                    showState(1, msg);
                }

                // For cash packets the detail id is saved to preferences under "pkdtlid" when
                // present.
                if (StringUtil.isNotEmptyValue(packetsType) && "1".equals(packetsType))
                {
                    String pkdtlId = dataObj.optString("pkdtlid");
                    if (StringUtil.isNotEmptyValue(pkdtlId))
                    {
                        // 保存红包详情ID
                        PrefsStore.commitString("pkdtlid", pkdtlId);
                    }
                }

                // When the server sends a packet time, it is broadcast app-wide together with the
                // sender's user id; an empty value sends nothing.
                if (dataObj.has("packetstime"))
                {
                    String packetstime = dataObj.getString("packetstime");
                    if (!StringUtil.isEmptyValue(packetstime)) {
                        Intent intent = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                        intent.putExtra("packetstime", packetstime);
                        intent.putExtra("userid", redPacket.getUserid());
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }

                // A "button" object, parsed with Gson into RedButtonBean, replaces the money
                // button and intro with a titled button, and the result panel grows to 374 dp to
                // fit it; a missing button or empty title hides the share button.
                if (dataObj.has("button")) {

                    RedButtonBean buttonBean = gson.fromJson(dataObj.getString("button"), RedButtonBean.class);

                    if (buttonBean != null && !TextUtils.isEmpty(buttonBean.getTitle())) {

                        ViewGroup.LayoutParams layoutParams = resultLayout.getLayoutParams();
                        layoutParams.height = DeviceInfoUtils.dpToPx(this, 374);
                        resultLayout.setLayoutParams(layoutParams);

                        moneyButton.setVisibility(View.GONE);

                        introText.setVisibility(View.GONE);

                        shareButton.setVisibility(View.VISIBLE);
                        shareButton.setText(buttonBean.getTitle());
                        // The listener captures buttonBean; a button with an empty URL does
                        // nothing on tap, otherwise NavigationHelper handles the URL.
                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (!TextUtils.isEmpty(buttonBean.getUrl())) {
                                    NavigationHelper.handleUrl(buttonBean.getUrl(), SystemRedPacketShowActyivity.this);
                                }

                            }
                        });
                    } else {
                        shareButton.setVisibility(View.GONE);
                    }

                } else {
                    shareButton.setVisibility(View.GONE);
                }
            }

            // Closes the screen 3 s after a handled success; onDestroy removes this callback so it
            // does not run after destruction.
            resultCloseImage.postDelayed(finishRunnable, 3000);
            // Runs after the views are set, with this response's packet type, which may be empty.
            CommonUtils.handleZeroStatus(packetsType);

        } catch (JSONException e) {
            // 解析失败时直接返回
        }
    }

    /**
     * Posted on resultCloseImage in handleResponse and removed in onDestroy.
     */
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            SystemRedPacketShowActyivity.this.finish();
        }
    };
    /**
     * One listener for every clickable view here; taps on totalLayout fall through to the default
     * branch and do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_red_open:
                    // 打开红包
                    if (!isOpening) {
                        // The flag stays set until onTaskSuccess, so repeated taps during one open
                        // send only one request.
                        isOpening = true;
                        // Starts the spin at once with duration 0; its end listener then keeps
                        // spinning 360° every 400 ms until hasResult is set.
                        startOpenAnimation(0, 0, 0);
                        // The request is sent 250 ms after the spin starts.
                        openImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestRedPacketData();
                            }
                        }, 250);
                    }
                    break;
                case R.id.live_red_close:
                case R.id.live_red_close_result:
                    // 关闭红包
                    finish();
                    break;
                case R.id.tv_live_red_detail:
                    // 查看红包明细
                    AppLogs.logError("===========查看红包手气===========");
                    // 发送广播携带数据
                    Intent detailIntent = new Intent(BroadcastActions.liveRedPacketDetail);
                    // The detail view is shown elsewhere; this only broadcasts its action with
                    // index 4.
                    detailIntent.putExtra("index", 4);
                    ApplicationBase.appContext.sendBroadcast(detailIntent);
                    break;
                case R.id.tv_live_red_money_button:
                    // 领取现金：
                    if (apiIndex == 0 && StringUtil.isNotEmptyValue(errno) && "100".equals(errno))
                    {
                        // In mode 0 after errno "100", the button retries: back to the opening
                        // view, spin, and a new request that now sends "1" as its second
                        // parameter.
                        showState(0, "");
                        startOpenAnimation(0, 0, 0);
                        requestRedPacketData();
                    }
                    else
                    {
                        // Otherwise it opens the share screen with an entity of share type "1".
                        Intent intent = new Intent(SystemRedPacketShowActyivity.this, LiveShareActivity.class);// 跳到分享界面
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareType("1");
                        if (apiIndex == 1) {
                            // In mode 1, a missing or zero cash amount ("0", "0.0" or "0.00")
                            // shares only an invite text; any other string, e.g. "0.000", counts
                            // as an amount and shares the coin count with the cash share text.
                            if (StringUtil.isEmptyValue(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)) {
                                // 没有现金金额
                                shareEntity.setObj2("快来和我一起看直播抢现金红包");
                            } else {
                                shareEntity.setObj1(redPacket.getGoldnum());
                                shareEntity.setObj2(AppGlobals.getHelper().getCashShareText());
                            }
                        } else {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(AppGlobals.getHelper().getGoldShareText());
                        }
                        // Marks a share in progress and stores the coin count so showState(5) can
                        // display it when the share result comes back.
                        shareState = 1;
                        PrefsStore.commitString("_share_nums", redPacket.getGoldnum());

                        intent.putExtra("from", 3);
                        intent.putExtra("shareEntity", shareEntity);

                        intent.putExtra("share_roomid", roomId);
                        startActivity(intent);
                        AnalyticsHelper.trackEventById(87);

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listens for the share-result broadcast; called once at the end of onCreate and undone in
     * onDestroy.
     */
    public void registerResultReceiver() {
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.shareRedPacketResult);
        this.registerReceiver(resultReceiver, filter);
    }

    /**
     * 分享广播
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null) return;
            if (BroadcastActions.shareRedPacketResult.equals(intent.getAction())) {
                // The index extra is read and discarded.
                intent.getIntExtra("index", 0);
                // A missing "reslut" extra yields -1, which showState outside mode 2 treats like
                // any non-1 value: a failed share.
                int reslut = intent.getIntExtra("reslut", -1);
                shareResult = reslut;
                // 显示分享结果
                showState(5, "");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fixOrientation runs before super.onCreate; setRequestedOrientation below may drop later
        // orientation requests.
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live_red_show);

        instance = this;
        // Marks a red packet page as open for ContentFragment; onDestroy resets it to 0.
        ContentFragment.redPacketPageState = 3;
        redPacket = (LiveRedPacket) getIntent().getSerializableExtra("redPacket");
        roomId = getIntent().getStringExtra("share_roomid");
        apiIndex = getIntent().getIntExtra("apiIndex", 0);
        showIndex = getIntent().getIntExtra("showindex", 0);
        // "shareReslut" gives the initial share outcome for a screen opened directly on state 5.
        shareResult = getIntent().getIntExtra("shareReslut", 0);// 分享结果 1：成功 其他：失败
        tagInfo = getIntent().getStringExtra("tag_info");

        // Both image options are built the same way: RGB_565, memory and disk cache, exact scaling
        // and a circular displayer.
        if (headerOptions == null) {
            headerOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
                    .imageScaleType( ImageScaleType.EXACTLY).build();
        }

        if (resultHeaderOptions == null) {
            resultHeaderOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
                    .imageScaleType( ImageScaleType.EXACTLY).build();
        }

        resultLayout = (RelativeLayout) findViewById(R.id.rel_red_result);

        //分享的按钮
        shareButton = (Button)findViewById(R.id.btn_share);

        // 容器
        totalLayout = (LinearLayout) findViewById(R.id.layout_live_red_total);
        openingLayout = (LinearLayout) findViewById(R.id.layout_live_red_get_opening);
        resultLayoutContainer = (LinearLayout) findViewById(R.id.layout_live_red_get_result);
        // 打开按钮
        openImage = (ImageView) findViewById(R.id.img_red_open);


        // totalLayout gets the shared listener, whose default branch ignores it.
        totalLayout.setOnClickListener(clickListener);
        openImage.setOnClickListener(clickListener);


        // Overrides the opening panel's height with 260 dp.
        openingContainer = (LinearLayout) findViewById(R.id.ll_opening);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)openingContainer.getLayoutParams();
        layoutParams.height = DeviceInfoUtils.dpToPx(this, 260);
        openingContainer.setLayoutParams(layoutParams);

        // 金币数量和描述
        numsText = (TextView) findViewById(R.id.tv_red_nums);
        moneyUnitText = (TextView) findViewById(R.id.tv_red_nums_money);

        introText = (TextView) findViewById(R.id.tv_red_nums_intro);
        moneyButton = (TextView) findViewById(R.id.tv_live_red_money_button);
        detailText = (TextView) findViewById(R.id.tv_live_red_detail);

        introTextView = (TextView) findViewById(R.id.live_red_intro);
        resultIntroText = (TextView) findViewById(R.id.live_red_intro_result);
        nicknameText = (TextView) findViewById(R.id.live_red_nickname);
        nicknameText.setText(AppGlobals.getHelper().getNickname());
        resultNicknameText = (TextView) findViewById(R.id.live_red_nickname_result);
        resultNicknameText.setText(AppGlobals.getHelper().getNickname());
        closeImage = (ImageView) findViewById(R.id.live_red_close);
        resultCloseImage = (ImageView) findViewById(R.id.live_red_close_result);
        headerImage = (ImageView) findViewById(R.id.live_red_header);
        // Both avatars start hidden; the loader below still fills them when the packet has an
        // avatar, but nothing in this class makes them visible again.
        headerImage.setVisibility(View.GONE);
        resultHeaderImage = (ImageView) findViewById(R.id.live_red_header_result);
        resultHeaderImage.setVisibility(View.GONE);
        closeImage.setOnClickListener(clickListener);
        resultCloseImage.setOnClickListener(clickListener);

        detailText.setOnClickListener(clickListener);
        moneyButton.setOnClickListener(clickListener);

        // Mode 1 hides the detail link from the start; showState also hides it on every call.
        if (apiIndex == 1) {
            detailText.setVisibility(View.INVISIBLE);
        }

        if (StringUtil.isNotEmptyValue(redPacket.getAvatar())) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImage, headerOptions);
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), resultHeaderImage, resultHeaderOptions);
        }
        if (StringUtil.isNotEmptyValue(redPacket.getNickname())) {
            nicknameText.setText(redPacket.getNickname());
            resultNicknameText.setText(redPacket.getNickname());
        }
        if (StringUtil.isNotEmptyValue(redPacket.getContent())) {
            introTextView.setText(redPacket.getContent());
            resultIntroText.setText(redPacket.getContent());
        }
        // Picks the first view: showIndex 1 shows the share result (state 5), except in mode 2,
        // which shows the opening view and spins; any other showIndex shows the opening view.
        if (showIndex == 1) {
            if (apiIndex == 2) {
                showState(0, redPacket.getContent());
                startOpenAnimation(0, 0, 0);
            } else {
                showState(5, redPacket.getContent());
            }
        } else {
            showState(0, redPacket.getContent());
        }

        // Mode 2 has no request; after 2 s the timer shows the share result using the current
        // shareResult.
        if (apiIndex == 2) {
            countDownTimer = new ViewCountDownTimer(2000, 1000);
            countDownTimer.setListener(new ViewCountDownTimer.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // 显示领取结果
                    showState(5, redPacket.getContent());
                }
            });
            countDownTimer.start();
        }

        // With a tag the packet opens itself: spin now, a simulated tap on the open button 400 ms
        // later, and the request 250 ms after that.
        if (StringUtils2.isNotEmpty(tagInfo)) {
            startOpenAnimation(0, 0, 0);
            openImage.postDelayed(() -> openImage.performClick(), 400);

        }
        // Registered last; receiverRegistered lets onDestroy skip unregistering if this never ran.
        registerResultReceiver();
    }


    @Override
    public void onDestroy() {
        // Resets the page state, unregisters the receiver once and clears its reference, removes
        // the pending auto-finish, and clears the static instance.
        super.onDestroy();
        ContentFragment.redPacketPageState = 0;
        if (resultReceiver != null && receiverRegistered) {
            this.unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        resultCloseImage.removeCallbacks(finishRunnable);

        instance = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped when OrientationUtils.shouldSkipOrientation returns
        // true.
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 根据不同的状态，显示页面内容
     * @param state 0：打开 1：打开结果 2：领取现金 4：失败 5：分享结果
     */
    private void showState(int state, String content) {

        // State 0 shows the opening panel; 1, 2, 4 and 5 show the result panel; 3 and unknown
        // values change neither panel but still run the detail and intro handling below.
        switch (state) {
            case 0:
                openingLayout.setVisibility(View.VISIBLE);
                resultLayoutContainer.setVisibility(View.GONE);
                break;
            default:

                break;
            case 1:
                resultLayoutContainer.setVisibility(View.VISIBLE);
                openingLayout.setVisibility(View.GONE);
                // Unlike states 2 and 4, which keep the old text, empty content here clears
                // introText.
                introText.setText(StringUtil.isEmptyValue(content) ? "" : content);
                numsText.setVisibility(View.VISIBLE);
                moneyUnitText.setVisibility(View.VISIBLE);
                hideMoneyButton();
                // 打开结果
                break;
            case 2:
                //领取现金
                resultLayoutContainer.setVisibility(View.VISIBLE);
                openingLayout.setVisibility(View.GONE);
                if (StringUtil.isNotEmptyValue(content)) {
                    introText.setText(content);
                }
                moneyButton.setText("分享并领取");
                hideMoneyButton();

                numsText.setVisibility(View.VISIBLE);
                moneyUnitText.setVisibility(View.VISIBLE);
                break;
            case 3:

                break;
            case 4:
                resultLayoutContainer.setVisibility(View.VISIBLE);
                openingLayout.setVisibility(View.GONE);
                if (StringUtil.isNotEmptyValue(content)) {
                    introText.setText(content);
                }
                moneyButton.setText("10金币再抢");
                hideMoneyButton();

                // Failure makes the amount and unit invisible, so they keep their space but show
                // nothing.
                numsText.setVisibility(View.INVISIBLE);
                moneyUnitText.setVisibility(View.INVISIBLE);
                break;
            case 5:
                //分享结果
                resultLayoutContainer.setVisibility(View.VISIBLE);
                openingLayout.setVisibility(View.GONE);
                // Any share-result display ends the in-progress share flag.
                shareState = 0;
                // In mode 2 the success texts, the packet's coin number and the yuan unit are
                // shown, whatever shareResult holds.
                if (apiIndex == 2) {
                    resultIntroText.setText("恭喜您成功领取现金红包");
                    introText.setText("现金可提现，邀请的人越多金额越大哦！");

                    if(redPacket!=null){
                    String nums = redPacket.getGoldnum();
                    if (StringUtil.isNotEmptyValue(nums)) {
                        numsText.setText(nums);
                        numsText.setVisibility(View.VISIBLE);
                    }}
                    moneyUnitText.setText("元");
                    moneyUnitText.setVisibility(View.VISIBLE);

                    resultIntroText.setVisibility(View.GONE);
                    introText.setVisibility(View.VISIBLE);
                    if (shareResult == 1) {
                        hideMoneyButton();
                    } else {
                        hideMoneyButton();
                    }
                } else {
                    // Outside mode 2, only result 1 counts as success; the amount shown is the one
                    // stored under "_share_nums" when the share screen was launched.
                    if (shareResult == 1) {
                        // 分享成功
                        resultIntroText.setText("恭喜您成功领取现金红包");
                        introText.setText("现金可提现，邀请的人越多金额越大哦！");
                        String nums = PrefsStore.getString("_share_nums", "");
                        if (StringUtil.isNotEmptyValue(nums)) {
                            numsText.setText(nums);
                            numsText.setVisibility(View.VISIBLE);
                        }
                        moneyUnitText.setText("元");
                        moneyUnitText.setVisibility(View.VISIBLE);

                        resultIntroText.setVisibility(View.GONE);
                        introText.setVisibility(View.VISIBLE);
                        hideMoneyButton();
                    } else {

                        // Any other result, including -1 from a broadcast without the extra, shows
                        // the failure texts with the amount hidden.
                        resultIntroText.setText("现金红包领取失败");
                        introText.setText("只有分享成功才能拿到现金红包哦！");
                        numsText.setVisibility(View.INVISIBLE);
                        moneyUnitText.setVisibility(View.INVISIBLE);
                        resultIntroText.setVisibility(View.GONE);
                        introText.setVisibility(View.VISIBLE);
                        hideMoneyButton();
                    }
                }
                break;
        }

        // Whatever fromType holds, the detail link ends up INVISIBLE.
        if (StringUtil.isEmptyValue(fromType)) {
            detailText.setVisibility(View.INVISIBLE);
        } else {
            if ("1".equals(fromType)) {
                detailText.setVisibility(View.INVISIBLE);
            } else {
                detailText.setVisibility(View.INVISIBLE);
            }
        }


        // Outside state 5, non-empty content is written to both intro views, which are then set
        // GONE; empty content sets them INVISIBLE instead, keeping their space.
        if (state != 5) {
            if (StringUtil.isNotEmptyValue(content)) {
                introTextView.setText(content);
                introTextView.setVisibility(View.GONE);
                resultIntroText.setText(content);
                resultIntroText.setVisibility(View.GONE);
            } else {
                introTextView.setVisibility(View.INVISIBLE);
                resultIntroText.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onTaskStart(int id, Map<String, Object> paramMap) {
    }

    @Override
    public void onProgress(int id, Map<String, Object> paramMap) {
    }

    @Override
    public void onTaskSuccess(int id, Map<String, Object> paramMap) {
        // Only request 100 is handled; an empty result leaves hasResult false, so the spin goes
        // on.
        if (id == 100) {
            String sys_resultStr = (String) paramMap.get("resultStr");
            AppLogs.logWarningWithTag("Morgan", "sys_resultStr===" + sys_resultStr);
            if (StringUtil.isNotEmptyValue(sys_resultStr)) {
                hasResult = true;
                handleResponse(sys_resultStr);
            }
        }
        // Cleared for every id, so the open button accepts taps again after any success callback.
        isOpening = false;
    }

    /**
     * Errors change nothing: hasResult and isOpening keep their values, so the spin goes on and
     * open taps stay ignored.
     */
    @Override
    public void onTaskError(int id, Map<String, Object> paramMap) {
    }

    /**
     * 打开红包动画
     * startFrom 0：立即完成，其他：旋转400毫秒
     * 未拿到结果前会持续旋转
     */
    private void startOpenAnimation(int startFrom, float fromDegrees, float toDegrees) {
        // The pivot is the open button's centre, taken from its current size.
        final float centerX = openImage.getWidth() / 2.0f;
        final float centerY = openImage.getHeight() / 2.0f;

        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 0f, true);
        // startFrom 0 gives a 0 ms run that ends at once and so starts the 400 ms spin from
        // onAnimationEnd; one tap thus spins at 0, 400, 800 ms and on until the result arrives.
        rotation.setDuration(startFrom == 0 ? 0 : 400);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each finished spin starts the next while no result has arrived, so the loop
                // stops at the first spin that ends after hasResult becomes true.
                if (!hasResult) {
                    startOpenAnimation(1, 0, 360);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotation.start();
        // Once a result exists the button is hidden instead of animated, which also ends the loop.
        if (!hasResult) {
            openImage.setVisibility(View.VISIBLE);
            openImage.startAnimation(rotation);
        } else {
            openImage.setVisibility(View.GONE);
        }
    }

    /**
     * Back is swallowed; the screen closes only through the close icons or the 3 s auto-finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Item clicks are not handled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
