/*
 * Shows a red packet as a popup screen, from closed packet to claimed reward. Launch extras decide
 * the entry. The screen either plays a flip and zoom on a closed packet (state 0) or goes straight
 * to a result or share state. Tapping the packet, or an automatic tap when tag_info is present,
 * sends a presenter query chosen by apiIndex. The JSON reply comes back through showLiveResult
 * into handleResponse, which fills in the reward and picks the next showState. Which buttons
 * appear depends on Boolean view tags that handleResponse and showState set and
 * updateButtonVisibility reads. The static instance field and ContentFragment.redPacketPopupState
 * are set in onCreate and reset in onDestroy.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.entity.RedPacketZoomBean;
import com.obdario.common.presenter.LiveContract;
import com.obdario.common.presenter.LivePresenterImpl;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统红包显示页
 */
public class SystemRedPacketShowActivityNew extends FragmentActivity implements View.OnClickListener, LiveContract.LiveResultView {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a screen of this
     * class is alive.
     */
    public static SystemRedPacketShowActivityNew instance = null;
    /**
     * The only write in this class is the reset to 0 in share-result state 5.
     */
    public static int resultState = 0;

    private TextView  moneyButton,errorHintText,titleText,resultTitleText,nicknameText,numsIntroText,numsText,detailText,numsMoneyText,pageTitleText;
    private RensaVioSVGAImageView  goldSvga, flyGoldSvga, bgSvga,openBgSvga;
    private ImageView openImage,headerImage;
    private RelativeLayout redPacketLayout,coverLayout,openingLayout;
    private Button  shareButton;
    private LinearLayout closeLayout;
    private LiveContract.Presenter presenter;
    private String tagInfo;
    /**
     * Queue of zoom steps: playOpenAnimation fills it and playZoomSequence takes one step at a
     * time from the head.
     */
    private List<RedPacketZoomBean> list = new ArrayList<>();
    /**
     * Share outcome from the receiver's broadcast. State 5 treats 1 as success and any other
     * value, including the default -1, as not shared.
     */
    private int result = 0;
    /**
     * errno holds the last response's errno. When it is "100", the next queryLiveInfo sends
     * share_flag "1", and with apiIndex 0 the money button reopens the packet instead of
     * navigating.
     */
    private String goldNum = "",packetsType = "",moneySum="",shareRoomId = "",errno;
    /**
     * When 1, initData skips the closed packet and shows share state 5 directly, unless apiIndex
     * is 2.
     */
    private int showIndex = 0;
    private LiveRedPacket redPacket = null;
    /**
     * Selects the open path: 1 calls queryLiveDetail and 2 sends no request, relying on a 2-second
     * countdown to show state 5. Any other value calls queryLiveInfo.
     */
    private int apiIndex = 0;
    private boolean isRequest;
    private ViewCountDownTimer countDownTimer;
    /**
     * Registered in onCreate through registerResultReceiver and unregistered once in onDestroy.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.showShareResultNotice.equals(intent.getAction())) {
                intent.getIntExtra("index",0);
                // The extra key is spelled "reslut", so a sender must use that exact key; without
                // it the value is -1.
                int reslut = intent.getIntExtra("reslut",-1);
                result = reslut;
                // Passing true replays the entry animations, so the share result arrives with the
                // same bounce and cover slide as other results.
                showState(5,"", true);
            }
        }
    };

    private void openPacket() {
        // isRequest blocks a second open while a request is in flight. showLiveResult and onError
        // clear it, so if neither comes back the open button stays inert for the rest of this screen.
        if (!isRequest) {
            isRequest = true;
            if (redPacket != null) {
                // With apiIndex 2 no request is sent, but isRequest has already been set, so later
                // taps also send nothing.
                if(apiIndex!=2) {
                    if (apiIndex == 1) {
                        // A blank user id is passed as an empty string rather than null.
                        if (!StringUtils2.isNullOrEmpty(redPacket.getUserid())) {
                            presenter.queryLiveDetail(redPacket.getUserid());
                        } else {
                            presenter.queryLiveDetail("");
                        }
                    } else {
                        String share_flag = "";
                       // Trace: a first reply with errno "100" shows error state 4. The money
                       // button then resets to state 0 and calls openPacket again, and this second
                       // request carries share_flag "1".
                       if("100".equals(errno)){
                           share_flag = "1";
                       }
                       else {
                           share_flag = "";
                       }
                        presenter.queryLiveInfo(tagInfo, redPacket.getPacketsid(), share_flag, String.valueOf(redPacket.getScene_type()));
                    }
                }
            }
        }
    }


    /**
     * Every result state calls this because initView leaves the packet INVISIBLE. The visibility
     * checks avoid setting a value that is already in place.
     */
    private void revealLayouts() {
        if (redPacketLayout.getVisibility() != View.VISIBLE) {
            redPacketLayout.setVisibility(View.VISIBLE);
        }
        if (closeLayout.getVisibility() != View.VISIBLE) {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after initView and before initData, since initData reads redPacket, apiIndex,
     * showIndex and tagInfo.
     */
    private void readIntentExtras() {
        redPacket = (LiveRedPacket) getIntent().getSerializableExtra("redPacket");
        apiIndex = getIntent().getIntExtra("apiIndex",0);
        tagInfo = getIntent().getStringExtra("tag_info");
        shareRoomId = getIntent().getStringExtra("share_roomid");
        showIndex = getIntent().getIntExtra("showindex", 0);
    }

    /**
     * Entry effect shared by the result states: bounce the opening layout, start the decorative
     * SVGA views, then slide the cover away.
     */
    private void startEntryAnimations() {
        playShakeAnimation();
        playSvgas();
        hideCover();
    }

    /**
     * Starts the three decorative animations. initView limits the gold, flying-gold and background
     * views to one loop each.
     */
    private void playSvgas() {
        SvgaManager.getInstance().loadSvga(this, goldSvga, "");
        SvgaManager.getInstance().loadSvga(this, bgSvga, "");
        SvgaManager.getInstance().loadSvga(this, flyGoldSvga,  "");
    }

    /**
     * Flips the packet from -71° to 0 about its centre in 150 ms, then scales the opening layout
     * 0.6→1.0 (150 ms), 1.0→0.95 (250 ms) and 0.95→1.0 (150 ms). That is a 550 ms bounce, after
     * which playZoomSequence enables the open button.
     */
    private void playOpenAnimation() {
        // 绕Y轴翻转
        redPacketLayout.setPivotX(redPacketLayout.getWidth() / 2f);
        redPacketLayout.setPivotY(redPacketLayout.getHeight() / 2f);
        redPacketLayout.setRotationY(-71);
        openingLayout.setScaleX(0.6f);
        openingLayout.setScaleY(0.6f);
        openingLayout.setPivotX(openingLayout.getWidth() / 2f);
        openingLayout.setPivotY(openingLayout.getHeight() / 2f);
        // Camera distance scales with screen density, so a 480 dpi screen gets 15360, which keeps
        // the Y rotation's perspective mild.
        redPacketLayout.setCameraDistance(getResources().getDisplayMetrics().densityDpi * 32);
        redPacketLayout.setVisibility(View.VISIBLE);
        coverLayout.setVisibility(View.VISIBLE);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(redPacketLayout, "rotationY", -71, 0);
        moveAnimator.setDuration(150);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.addListener(new AnimatorListenerAdapter() {

            @Override

            public void onAnimationEnd(Animator animation) {
                // The animation can end after the screen is destroyed, so the SVGA load is skipped
                // then.
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) return;
                SvgaManager.getInstance().loadSvga(SystemRedPacketShowActivityNew.this, openBgSvga, "");
            }
        });
        moveAnimator.start();

        RedPacketZoomBean first = new RedPacketZoomBean(0.6f,0.6f,1.0f,1.0f,150),
        second = new RedPacketZoomBean(1.0f,1.0f,0.95f,0.95f,250),
        third = new RedPacketZoomBean(0.95f,0.95f,1.0f,1.0f,150);

        // Clearing first keeps steps left from an earlier interrupted run from being replayed
        // before the new ones.
        list.clear();
        list.add(first);
        list.add(second);
        list.add(third);

        playZoomSequence();
    }

    /**
     * Plays the queued steps one at a time, each step's end starting the next. When the queue is
     * empty, the open button is enabled and the close button shown. If the screen is destroyed
     * mid-chain, the chain stops and the button stays disabled.
     */
    private void playZoomSequence() {
        if (EmptyUtils.isEmpty(list)) {
            openImage.setEnabled(true);
            closeLayout.setVisibility(View.VISIBLE);
            return;
        }
        RedPacketZoomBean bean = list.get(0);
        list.remove(0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(openingLayout, "scaleX",  bean.getStartX(), bean.getEndX());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(openingLayout, "scaleY",  bean.getStartY(), bean.getEndY());
        AnimatorSet set = new AnimatorSet();
        set.setDuration(bean.getDuration());
        set.setInterpolator(new LinearInterpolator());
        set.play(scaleX).with(scaleY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) return;
                playZoomSequence();
            }
        });
        set.start();
    }

    /**
     * Lifts the opening layout 7 dp and back to rest over 600 ms.
     */
    private void playShakeAnimation() {
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(openingLayout, "translationY", 0,
            -DensityUtils.dp2px(SystemRedPacketShowActivityNew.this, 7), 0);
        moveAnimator.setDuration(600);
        moveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        moveAnimator.start();
    }

    /**
     * Leaves at once if no redPacket arrived. Otherwise it picks the first state. With showIndex 1
     * and apiIndex 2 it shows the closed packet animated, and with showIndex 1 and any other
     * apiIndex it shows share state 5 without animation. In all other cases it shows the closed
     * packet animated.
     */
    private void initData() {
        new LivePresenterImpl(this);
        if (null == redPacket) {
            finish();
            return;
        }
        headerImage.setVisibility(View.GONE);
        nicknameText.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);

        titleText.setVisibility(View.VISIBLE);
        resultTitleText.setVisibility(View.VISIBLE);
        // Both titles are sized to fit before the nickname is set, so a long nickname shrinks
        // instead of overflowing.
        if (StringUtils2.isNotEmptyValue(redPacket.getNickname())) {
            fitTitleTextSize(redPacket.getNickname());
            fitResultTextSize(redPacket.getNickname());
            titleText.setText(redPacket.getNickname());
            resultTitleText.setText(redPacket.getNickname());
        }
        // Falls back to a fixed greeting when the packet has no title tips.
        String start_title = StringUtils2.isNotEmpty(redPacket.getTitle_tips()) ? redPacket.getTitle_tips() : "恭喜获得";
        pageTitleText.setText(start_title);
        if (showIndex == 1) {
            if(apiIndex == 2){
                showState(0, redPacket.getContent(), true);
            }
            else {
                showState(5, redPacket.getContent(), false);
            }
        } else {
            showState(0,redPacket.getContent(), true);
        }

        if (apiIndex == 2) {// 倒计时结束后自动显示结果
            // Runs 2000 ms with 1000 ms ticks. Only onFinish acts, moving the screen to share
            // state 5 about two seconds after launch.
            countDownTimer = new ViewCountDownTimer(2000,1000);
            countDownTimer.setListener(new ViewCountDownTimer.TickListener() {
                @Override
                public void onTick2(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    showState(5, redPacket.getContent(), true);
                }
            });
            countDownTimer.start();

        }
        if(StringUtils2.isNotEmpty(tagInfo)){
            // A non-empty tag_info opens the packet automatically after 600 ms. The tap goes
            // through onClick, so the network check and isRequest guard still apply.
            openImage.postDelayed(() -> openImage.performClick(),600);
        }
    }

    /**
     * Binds views and sets their starting state. The open button starts disabled until the zoom
     * chain or a non-animated state 0 enables it. The packet is INVISIBLE, so it keeps its layout
     * size while hidden.
     */
    private void initView() {
        redPacketLayout = findViewById(R.id.red_packet_layout);
        openingLayout = findViewById(R.id.rel_opening);
        openBgSvga = findViewById(R.id.open_bg_svga);
        openImage = (ImageView)findViewById(R.id.img_red_open);
        coverLayout = findViewById(R.id.cover_layout);
        titleText = findViewById(R.id.red_title_tv);
        closeLayout = (LinearLayout)findViewById(R.id.close);
        goldSvga = findViewById(R.id.red_packet_gold_svga);
        flyGoldSvga = findViewById(R.id.red_packet_fly_gold_svga);
        bgSvga =  findViewById(R.id.red_packet_bg_svga);
        moneyButton = (TextView)findViewById(R.id.tv_live_red_money_button);
        numsText = (TextView)findViewById(R.id.tv_red_nums);
        numsMoneyText = (TextView)findViewById(R.id.tv_red_nums_money);
        shareButton = (Button)findViewById(R.id.btn_share);
        detailText = (TextView)findViewById(R.id.tv_live_red_detail);
        headerImage = (ImageView)findViewById(R.id.live_red_header);
        numsIntroText = (TextView)findViewById(R.id.tv_red_nums_intro);
        nicknameText = (TextView)findViewById(R.id.live_red_nickname);
        errorHintText = (TextView)findViewById(R.id.error_hint_tv);
        resultTitleText = (TextView)findViewById(R.id.red_title_result_tv);
        pageTitleText = (TextView)findViewById(R.id.page_title_tv);

        moneyButton.setVisibility(View.GONE);
        numsIntroText.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        redPacketLayout.setVisibility(View.INVISIBLE);

        openImage.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        moneyButton.setOnClickListener(this);
        detailText.setOnClickListener(this);
        openImage.setEnabled(false);
        goldSvga.setLoops(1);
        goldSvga.setClearsAfterStop(false);
        flyGoldSvga.setLoops(1);
        bgSvga.setLoops(1);
        openBgSvga.setInterceptDetachedFromWindow(true);
        goldSvga.setInterceptDetachedFromWindow(true);
        flyGoldSvga.setInterceptDetachedFromWindow(true);
        bgSvga.setInterceptDetachedFromWindow(true);
    }

    /**
     * Parses the open reply. An errno of "0" means success: it records the reward, updates stored
     * gold, sets button tags, shows state 1 or 2, and schedules finish after 3 s. Any other errno,
     * a missing errno or unparseable JSON shows error state 4 with the reply's content.
     */
    private void handleResponse(String result) {
        try {
            if (StringUtils2.isNotEmptyValue(result)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
                if (jsonObject != null) {
                    errno = jsonObject.optString("errno");
                    String content = jsonObject.optString("content");
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (StringUtils2.isNotEmptyValue(errno)) {
                        if ("0".equals(errno)) {
                            if (dataJson != null) {
                                content = dataJson.optString("content");
                                redPacket.setContent(content);
                                goldNum = dataJson.optString("goldnum");
                                packetsType = dataJson.optString("packetstp");
                                if (StringUtils2.isNotEmptyValue(goldNum)) {
                                    numsText.setText(goldNum);
                                    redPacket.setGoldnum(goldNum);
                                    // 将此次领取到的红包金币加入本地存储的金币数里
                                    int have = StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0"));
                                    int nums = StringUtils2.parseInt(goldNum);
                                    int gold = have + nums;
                                    PrefsStore.commitString("goldcoin", "" + gold);
                                }
                                if (StringUtils2.isNotEmptyValue(packetsType)) {
                                    redPacket.setPacketstype(packetsType);
                                }
                                if (dataJson.has("moneysum")) {
                                    try{
                                        moneySum = dataJson.optString("moneysum");
                                    }catch (Exception e){
                                        AppLogs.logError("===moneysum==="+e.getMessage());
                                    }
                                    if (StringUtils2.isNotEmptyValue(moneySum)) {// 领取到的现金
                                        redPacket.setMoneysum(moneySum);
                                    }
                                }
                                String con = getContentOrDefault();
                                // A packetstp of "1" means cash: the unit is 元 and state 2 is
                                // shown. Any other value, including empty, shows gold state 1.
                                if ("1".equals(packetsType)) {// 红包奖励发放方式：1为现金
                                    numsMoneyText.setText("元");
                                    showState(2, con, true);
                                } else {
                                    numsMoneyText.setText("金币");//默认为金币
                                    showState(1, con, true);
                                }

                                if (StringUtils2.isNotEmptyValue(packetsType) && "1".equals(packetsType)) {//红包的发放方式
                                    // The pkdtlid is stored only for cash packets and only when it
                                    // is non-empty.
                                    String pkdtlid = dataJson.optString("pkdtlid");
                                    if (StringUtils2.isNotEmptyValue(pkdtlid)) {
                                        PrefsStore.commitString("pkdtlid",pkdtlid);
                                    }
                                }
                                if (dataJson.has("packetstime")) {
                                    String packetstime = dataJson.getString("packetstime");
                                    if (!StringUtils2.isEmptyValue(packetstime)) {
                                        // The packet time is broadcast app-wide together with the
                                        // packet's user id, for other screens to pick up.
                                        Intent redPaperPacketsIntent = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                                        redPaperPacketsIntent.putExtra("packetstime", packetstime);
                                        redPaperPacketsIntent.putExtra("userid", redPacket.getUserid());
                                        ApplicationBase.instance.sendBroadcast(redPaperPacketsIntent);
                                    }
                                }
                                String button_text = dataJson.optString("button_text");
                                String button_tag = dataJson.optString("button_tag");
                                if(StringUtils2.isNotEmpty(button_text)){
                                    moneyButton.setText(button_text);
                                    // The Boolean in the plain tag marks the button for display in
                                    // updateButtonVisibility. The keyed id_tag slot is separate
                                    // and holds the link that onClick opens.
                                    moneyButton.setTag(Boolean.valueOf(true));
                                    moneyButton.setTag(R.id.id_tag,button_tag);
                                }
                                if(StringUtils2.isNotEmpty(content)){
                                    // Marks the intro text for display only when the reply carried
                                    // content.
                                    numsIntroText.setTag(Boolean.valueOf(true));
                                }
                                if (dataJson.has("button")) {
                                    GsonParser gsonParser = new GsonParser();
                                    final RedButtonBean button = gsonParser.fromJson(dataJson.getString("button"), RedButtonBean.class);
                                    if(button!=null&&!TextUtils.isEmpty(button.getTitle())){
                                        // A share button with a title takes priority:
                                        // updateButtonVisibility then shows it alone and hides the
                                        // money button and intro.
                                        shareButton.setTag(Boolean.valueOf(true));
                                        shareButton.setText(button.getTitle());
                                        shareButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(!TextUtils.isEmpty(button.getUrl()))
                                                NavigationHelper.handleUrl(button.getUrl(),SystemRedPacketShowActivityNew.this);
                                            }
                                        });
                                    }
                                }
                            }
                            // Success closes the screen 3 seconds later, even when the reply had
                            // no data object.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) return;
                                    finish();
                                }
                            }, 3000);
                            // packetsType may still be empty here when data was missing.
                            CommonUtils.handleZeroStatus(packetsType);
                        } else if ("100".equals(errno)) {
                            showState(4, content, true);
                        } else {
                            showState(4, content, true);
                        }
                    } else {
                        showState(4, content, true);
                    }
                } else {
                    showState(4, "", true);
                }
                // After any parsed reply the packet can no longer be tapped open. Only the errno
                // "100" money-button path re-enables it, through state 0.
                openImage.setEnabled(false);
            }
        } catch (Exception e) {
        }
    }

    private String getContentOrDefault() {
        // Falls back to a fixed blessing when the packet has no content.
        if (redPacket != null && StringUtils2.isNotEmptyValue(redPacket.getContent())){
            return redPacket.getContent();
        }
        return "恭喜发财,大吉大利";
    }

    /**
     * Starts with all three hidden. A share button tagged true is shown alone. Otherwise the money
     * button and intro text each appear only if their own tag is Boolean true.
     */
    private void updateButtonVisibility() {
        moneyButton.setVisibility(View.GONE);
        numsIntroText.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        if(shareButton.getTag() instanceof Boolean && (Boolean)shareButton.getTag()){
            moneyButton.setVisibility(View.GONE);
            numsIntroText.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            return;
        }
        if (moneyButton.getTag() instanceof Boolean && (Boolean)moneyButton.getTag()) {
            moneyButton.setVisibility(View.VISIBLE);
        }
        if (numsIntroText.getTag() instanceof Boolean && (Boolean)numsIntroText.getTag()) {
            numsIntroText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns content unchanged, or a fixed reward line when it is empty.
     */
    private String getRewardText(String content) {
        if (!StringUtils2.isNotEmpty(content)) {
            return "恭喜获得奖励";
        }
        return content;
    }

    /**
     * Tries text sizes from 20 dp down to 1 dp and applies the first one whose measured width is
     * under 230 dp. For example, if a name measures 260 dp at 20 and 220 dp at 17, size 17 is
     * applied. If no size fits, setTextSize is never called.
     */
    private void fitResultTextSize(String text){
        TextPaint paint = resultTitleText.getPaint();
        float willUseWidth = DensityUtils.dp2px(SystemRedPacketShowActivityNew.this,230);
        for (int size = 20; size > 0; size--){
            paint.setTextSize(DensityUtils.dp2px(ApplicationBase.instance,size));
            float currentWidth = paint.measureText(StringUtils2.nullToEmpty(text));
            if (currentWidth < willUseWidth){
                resultTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                break;
            }
        }

    }

    /**
     * Same search as fitResultTextSize, starting at 22 dp against a 250 dp limit.
     */
    private void fitTitleTextSize(String text){
        TextPaint titlePaint = titleText.getPaint();
        float willUseWidth = DensityUtils.dp2px(SystemRedPacketShowActivityNew.this,250);

        for (int size = 22; size > 0; size--){
            titlePaint.setTextSize(DensityUtils.dp2px(ApplicationBase.instance,size));
            float currentWidth = titlePaint.measureText(StringUtils2.nullToEmpty(text));
            if (currentWidth < willUseWidth){
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                break;
            }
        }
    }

    /**
     * Returns early when the cover is already hidden, which also skips the button update.
     * Otherwise it uses a negative top margin to slide the cover up by the packet's on-screen top
     * over 350 ms. A top of 400 px moves the margin from 0 to -400. It fades the cover to 0.3
     * alpha from 150 ms, updates the buttons at 100 ms, and hides the cover at the end.
     */
    private void hideCover() {
        titleText.setVisibility(View.GONE);
        if (this.coverLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] outLocation = new int[2];
        redPacketLayout.getLocationOnScreen(outLocation);
        final int top = outLocation[1];

        ValueAnimator moveAnimator = ValueAnimator.ofInt(0, top);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) return;
                int num = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                layoutParams.topMargin = -num;
                coverLayout.setLayoutParams(layoutParams);
            }
        });
        moveAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) return;
                coverLayout.setVisibility(View.GONE);
            }
        });
        moveAnimator.setDuration(350);
        moveAnimator.start();
        coverLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) return;
                ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(coverLayout, "alpha", new float[]{1F, 0.3F});
                moveAnimator.setDuration(200);
                moveAnimator.start();
            }
        }, 150);

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) return;
                updateButtonVisibility();
            }
        }, 100);
    }

    /**
     * Listens only for the share-result action, which drives state 5.
     */
    public void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.showShareResultNotice);
        SystemRedPacketShowActivityNew.this.registerReceiver(resultReceiver, filter);
    }

    /**
     * The open button checks connectivity before calling openPacket. The detail text broadcasts
     * closeNotice with index 4. The money button either reopens the packet, when apiIndex is 0 and
     * errno is "100", or opens the id_tag link if present and then closes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.img_red_open:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                openPacket();
                break;
            case R.id.tv_live_red_detail:
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 4);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            case R.id.tv_live_red_money_button:
                if (0 == apiIndex && StringUtils2.isNotEmptyValue(errno) && "100".equals(errno)) {
                    // This non-animated state 0 shows the cover and re-enables the open button
                    // before the new request.
                    showState(0,"",false);
                    openPacket();
                } else {
                    if(moneyButton.getTag(R.id.id_tag) instanceof String) {
                        String buttonTag = (String) moneyButton.getTag(R.id.id_tag);
                        NavigationHelper.handleUrl( buttonTag,moneyButton.getContext());
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is applied before super.onCreate and setContentView so that it affects the
        // window.
        ActivityUtils2.applyActivityStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_red_packet_show_new);
        // Marks the popup as showing. onDestroy sets the state back to 0.
        ContentFragment.redPacketPopupState = 3;
        instance = this;
        // initView, readIntentExtras and initData must keep this order, since each step uses what
        // the one before prepared.
        initView();
        readIntentExtras();
        initData();
        registerResultReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        instance = null;
        ContentFragment.redPacketPopupState = 0;
        // Setting the receiver to null after unregistering stops a second unregister.
        if (null != resultReceiver) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(getWindow()!=null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window fills the width and fits
            // its content in height.
            getWindow().setLayout(-1, -2);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Requests to change orientation are ignored while ActivityUtils2 reports the orientation
        // as locked.
        if (ActivityUtils2.isOrientationLocked(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void showLiveResult(String result) {
        if (StringUtils2.isNotEmptyValue(result)) {
            handleResponse(result);
        }
        // The flag is cleared even for an empty result. onError clears it as well, so a new open
        // request can follow an error.
        isRequest = false;
    }

    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError message) {
        // Clearing the flag lets the user tap the packet again after a failed request.
        isRequest = false;
        if(message!=null) {
            ToastUtil.showMessage(message.getMessage());
        }
    }

    /**
     * 页面显示逻辑处理方法
     * @param type        0待打开，1金币结果，2现金结果，4错误提示，5分享结果
     * @param content     显示文字内容
     * @param isNoDismiss 是否播放打开动画
     */
    private void showState(int type, String content, boolean isNoDismiss) {
        switch (type) {
            case 5://分享结果返回时的情况
                revealLayouts();
                resultState = 0;
                // When apiIndex is 2, no share broadcast is needed: the packet's own goldnum is
                // shown in 元.
                if(apiIndex == 2){
                    numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
                    if(redPacket!=null){
                        String goldnum = redPacket.getGoldnum();
                        if(StringUtils2.isNotEmptyValue(goldnum)){
                            numsText.setText(goldnum);
                            numsText.setVisibility(View.VISIBLE);
                        }
                    }
                    numsMoneyText.setText("元");
                    numsMoneyText.setVisibility(View.VISIBLE);

                }
                else {
                    // A successful share shows the amount stored under "_share_nums". An
                    // unsuccessful one hides the amount and shows a reminder to share.
                    if (result == 1) {//分享成功的
                        numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
                        String shareNums = PrefsStore.getString("_share_nums", "");
                        if (StringUtils2.isNotEmptyValue(shareNums)) {
                            numsText.setText(shareNums);
                            numsText.setVisibility(View.VISIBLE);
                        }
                        numsMoneyText.setText("元");
                        numsMoneyText.setVisibility(View.VISIBLE);

                    } else {
                        numsIntroText.setText("只有分享成功才能拿到现金红包哦！");
                        numsText.setVisibility(View.INVISIBLE);
                        numsMoneyText.setVisibility(View.INVISIBLE);
                    }
                }
                // Forces the intro text to appear when updateButtonVisibility runs, unless a share
                // button is tagged.
                numsIntroText.setTag(Boolean.valueOf(true));
                // True plays the entry animations and reveals buttons through hideCover's delayed
                // update. False hides the cover at once and updates the buttons immediately.
                if (isNoDismiss) {
                    startEntryAnimations(); // 首次打开时的效果
                } else {
                    coverLayout.setVisibility(View.GONE);
                    playSvgas();
                    updateButtonVisibility();
                }
                break;
            case 4://接口返回错误的情况
                revealLayouts();
                errorHintText.setVisibility(View.VISIBLE);
                // Shows the reply's error content, or an empty string when there is none.
                errorHintText.setText(StringUtils2.isEmptyValue(content) ? "" : content);
                numsIntroText.setText("");
                numsText.setVisibility(View.GONE);
                numsMoneyText.setVisibility(View.GONE);

                if (isNoDismiss) {
                    startEntryAnimations();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    playSvgas();
                    updateButtonVisibility();
                }
                break;
            // Cash result: numsText already holds the amount from handleResponse, and
            // numsMoneyText reads 元.
            case 2:
                revealLayouts();
                numsText.setVisibility(View.VISIBLE);
                numsMoneyText.setVisibility(View.VISIBLE);
                numsIntroText.setText(StringUtils2.isEmptyValue(content) ? "" : content);
                if (isNoDismiss) {
                    startEntryAnimations();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    playSvgas();
                    updateButtonVisibility();
                }
                break;
            // Gold result: the same as case 2, with numsMoneyText reading 金币.
            case 1:
                revealLayouts();
                numsText.setVisibility(View.VISIBLE);
                numsMoneyText.setVisibility(View.VISIBLE);
                numsIntroText.setText(StringUtils2.isEmptyValue(content) ? "" : content);
                if (isNoDismiss) {
                    startEntryAnimations();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    playSvgas();
                    updateButtonVisibility();
                }
                break;
            case 0:
                // True waits 100 ms and then runs the flip and zoom, which enables the open button
                // at its end. False shows the closed packet at once with the cover visible, all
                // buttons hidden and the open button enabled.
                if (isNoDismiss) {
                    redPacketLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (ContextUtils.isContextDestroyed(SystemRedPacketShowActivityNew.this)) return;
                            playOpenAnimation();
                        }
                    }, 100);
                } else {
                    coverLayout.setVisibility(View.VISIBLE);
                    moneyButton.setVisibility(View.GONE);
                    numsIntroText.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    openImage.setEnabled(true);
                    revealLayouts();
                }
                break;
        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

}
