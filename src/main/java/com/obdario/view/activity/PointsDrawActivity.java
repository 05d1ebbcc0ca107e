/*
 * Runs a points lottery screen: a prize wheel, a vertically scrolling ticker of text lines, rule
 * and record dialogs, and a draw button. Home data arrives through showPointsHome or
 * showCachedPointsHome and fills the labels, ticker and wheel in initData. A draw goes from
 * requestDraw to presenter.exchangePrize, then showPrizeResult, then startSpin, then
 * startResultAnimation, and ends with showPrizeDialog. The requesting flag and the two running
 * animators keep a second draw from starting mid-sequence. A Timer thread and ScrollHandler
 * advance the ticker on the main thread, and onDestroy tears down the timers, handler, presenter
 * and animators.
 */
package com.obdario.view.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.RxTimer;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.PointsLooperAdapter;
import com.obdario.view.contract.PointsDrawPresenterImpl;
import com.obdario.view.contract.PrizeDrawContract;
import com.obdario.view.custom.CircularEaseOutInterpolator;
import com.obdario.view.custom.ImageLayout;
import com.obdario.view.custom.PointsDrawView;
import com.obdario.view.custom.dialog.NotIntegralDialog;
import com.obdario.view.custom.dialog.PointsDrawPrizeDialog;
import com.obdario.view.custom.dialog.PointsDrawRulerDialog;
import com.obdario.view.custom.dialog.RecordPointsDialog;
import com.obdario.view.model.bean.PointsDrawHomeBean;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;
import com.obdario.view.model.bean.PrizeDrawRecordBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 积分抽奖
 */
public class PointsDrawActivity extends BaseObdaRioActivity implements View.OnClickListener, PrizeDrawContract.PrizeDrawView, EventCallback {

    /**
     * Rotated by the spin animator with the same value as mImageLayout, so the drawn wheel and the
     * prize images placed on it stay aligned.
     */
    private PointsDrawView luckyView;
    private FrameLayout mImageLayout;

    /**
     * Assigned only through setPresenter; every use is null-checked because nothing in this class
     * assigns it otherwise.
     */
    private PrizeDrawContract.Presenter presenter;
    private PrizeDrawPrizeBean prizeBean;

    private TextView ruleTv;
    private TextView recordTv;

    private TextView buttonText, buttonSubText;
    private ImageView lightIv, titleImage, pointerIv, titleIcon;

    private String scene;
    private RecordPointsDialog recordDialog;

    private PointsDrawRulerDialog ruleDialog;

    private NoTouchRecyclerView looperRecycler;
    private PointsLooperAdapter looperAdapter;
    private CommonRoundFrameLayout loopLayout;

    private TextView copyrightText;

    private FaceGifHelper gifHelper;
    private PointsDrawHomeBean homeBean;

    /**
     * Index in prizeList of the prize returned by the last draw; startSpin sets it to -1 until a
     * matching id is found.
     */
    private int prizeIndex = 0;

    private List<PointsDrawHomeBean.DataBean.PrizeListBean> prizeList;

    /**
     * -1 means no ticker data, and scrollToNext then does nothing; otherwise it is the adapter
     * position last scrolled to and only ever grows.
     */
    private int loopPosition = -1;
    private Timer scrollTimer;
    private TimerTask scrollTask;

    public static final int MSG_SCROLL = 100;

    private boolean autoScroll = true;

    private ScrollHandler scrollHandler;
    private List<String> loopList = new ArrayList<>();

    /**
     * Screen-height thresholds in pixels: at or above designHeight the layout keeps its full
     * margins, and at or below compactHeight the scalable margins collapse to their minimum.
     */
    private int designHeight = 2400;
    private int compactHeight = 1920;
    private ConstraintLayout rootLayout;

    /**
     * Computed at field initialisation from the two fields above, so it is 480; it is a float so
     * the division in initView yields a fraction rather than an integer.
     */
    private float heightRange = designHeight - compactHeight;
    /**
     * Stays 1 on screens at least designHeight tall, because initView only recomputes it below
     * that height.
     */
    float scaleRatio = 1;
    private ImageView bgImage;


    /**
     * Must run before initView, because initLooper hands gifHelper to the ticker adapter.
     */
    private void initGifHelper() {
        gifHelper = new FaceGifHelper(this);
        gifHelper.setTextColor(R.color.points_top_looper);
        gifHelper.setAutoRefresh(false);
        gifHelper.setAnimated(true);
        gifHelper.start();
    }

    /**
     * Rebuilds one ImageLayout per prize and clears the old ones first, so calling initData again
     * for cached and fresh home data does not duplicate images.
     */
    private void buildPrizeViews() {
        if (prizeList == null) {
            return;
        }
        mImageLayout.removeAllViews();
        for (int i = 0; i < prizeList.size(); i++) {
            ImageLayout imageLayout = new ImageLayout(this);
            imageLayout.setPath(prizeList.get(i).getImage());
            // Each image is turned to the middle of its slice: with 8 prizes a slice is 45°, so
            // index 0 sits at 22.5° and index 3 at 157.5°.
            imageLayout.setRotation(360f / prizeList.size() * i + (360f / prizeList.size()) / 2f);
            mImageLayout.addView(imageLayout);
        }
    }

    /**
     * The TimerTask runs on the Timer's own thread, so it only posts MSG_SCROLL and the scrolling
     * itself happens in ScrollHandler on the thread that created it, which is the main thread here
     * via onCreate.
     */
    private void startScrollTimer() {
        scrollHandler = new ScrollHandler(this);
        scrollTimer = new Timer();
        scrollTask = new TimerTask() {
            @Override
            public void run() {
                // A ticker with zero or one line has nothing to scroll to.
                if (autoScroll && loopList.size() > 1) {
                    if (scrollHandler != null) {
                        // Skips a tick while an earlier message is still queued, so scroll
                        // requests cannot pile up when the main thread is busy.
                        if (scrollHandler.hasMessages(MSG_SCROLL)) {
                            return;
                        }
                        scrollHandler.sendEmptyMessage(MSG_SCROLL);
                    }
                }
            }
        };
        // First tick after 1.5 s, then one every 1.5 s until onDestroy cancels the timer.
        scrollTimer.schedule(scrollTask, 1500, 1500);
    }

    /**
     * The adapter holds loopList itself, so initData and showPrizeResult refill that same list and
     * call notifyDataSetChanged instead of building a new adapter.
     */
    private void initLooper() {
        SpeedLinearLayoutValueManager linearLayoutManager = new SpeedLinearLayoutValueManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setScrollSpeed(500);
        looperAdapter = new PointsLooperAdapter(this, loopList, gifHelper);
        looperRecycler.setLayoutManager(linearLayoutManager);
        looperRecycler.setAdapter(looperAdapter);
        startScrollTimer();
    }

    private ValueAnimator spinAnimator;
    private ValueAnimator resultAnimator;

    /**
     * Second stage of a draw: after the wheel stops, luckyView is told the winning slice and a
     * percent from 0 to 1 is fed to it over changeDuration ms, then the prize dialog opens.
     */
    private void startResultAnimation() {
        // prizeIndex was set by startSpin just before the spin that leads here.
        luckyView.setPosition(prizeIndex);
        resultAnimator = new ValueAnimator();
        resultAnimator.setFloatValues(0f, 1f);
        resultAnimator.setDuration(changeDuration);
        resultAnimator.addUpdateListener(animation -> {
            if (isFinishing() || isDestroyed()) {

            } else {
                float percent = (float) animation.getAnimatedValue();
                luckyView.setPercent(percent);
                luckyView.invalidate();
            }
        });
        resultAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() in onDestroy also ends the animation
                if (!isFinishing() && !isDestroyed()) {
                    showPrizeDialog(prizeBean);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        resultAnimator.start();
    }

    private boolean blinkFlag = true;
    /**
     * Set when a draw request goes out and cleared by both showPrizeResult and showPrizeError, so
     * repeated taps during the network call send only one exchangePrize.
     */
    private boolean requesting = false;

    /**
     * Called only from ScrollHandler on the main thread. With loopPosition at 0 the first tick
     * scrolls to 1, the next to 2, and so on.
     */
    private void scrollToNext() {
        if (loopPosition < 0) {
            return;
        }
        loopPosition++;
        if (looperRecycler != null) {
            looperRecycler.smoothScrollToPosition(loopPosition);
        }
    }


    /**
     * Disposes any interval already held by RxTimer before starting a 500 ms one that flips
     * blinkFlag; onDestroy disposes it again.
     */
    private void startLightBlink() {
        RxTimer.disposeSubscription();
        blinkFlag = true;
        RxTimer.startInterval(500, aLong -> {
            if (blinkFlag) {
                lightIv.setBackgroundResource(0);
            } else {
                lightIv.setBackgroundResource(0);
            }
            blinkFlag = !blinkFlag;
        });
    }

    /**
     * Needs home data, because the request carries its latest_time along with scene.
     */
    private void requestDraw() {
        if (homeBean == null || homeBean.getData() == null) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        if (presenter != null) {
            presenter.exchangePrize(scene, homeBean.getData().getLatest_time());
        }
    }

    /**
     * Each optional text hides its view when empty, so the server controls which labels appear.
     */
    private void initData() {
        if (homeBean == null || homeBean.getData() == null) {
            return;
        }

        PointsDrawHomeBean.DataBean data = homeBean.getData();

        if (StringUtils2.isNotEmpty(data.getPrize_record_text())) {
            recordTv.setVisibility(View.VISIBLE);
            recordTv.setText(data.getPrize_record_text());
        } else {
            recordTv.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(data.getRule_text())) {
            ruleTv.setVisibility(View.VISIBLE);
            ruleTv.setText(data.getRule_text());
        } else {
            ruleTv.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(data.getButton_text())) {
            buttonText.setVisibility(View.VISIBLE);
            buttonText.setText(data.getButton_text());
        } else {
            buttonText.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(data.getButton_subtext())) {
            buttonSubText.setVisibility(View.VISIBLE);
            buttonSubText.setText(data.getButton_subtext());
        } else {
            buttonSubText.setVisibility(View.GONE);
        }

        copyrightText.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(data.getCopyright())) {
            copyrightText.setText(data.getCopyright());
        } else {
            copyrightText.setText("");
        }

        // Same ticker update as in showPrizeResult: an empty or missing list hides the ticker and
        // sets loopPosition to -1, which stops scrollToNext.
        if (homeBean.getData().getLunbo_list() == null || homeBean.getData().getLunbo_list().size() == 0) {
            if (loopLayout != null) {
                loopLayout.setVisibility(View.GONE);
            }
            loopPosition = -1;
        } else {
            if (loopLayout != null) {
                loopLayout.setVisibility(View.VISIBLE);
            }
            // Only the first non-empty list resets the position to 0; later refreshes keep the
            // current scroll position.
            if (loopPosition == -1) {
                loopPosition = 0;
            }
            loopList.clear();
            loopList.addAll(homeBean.getData().getLunbo_list());
        }

        if (looperAdapter != null) {
            looperAdapter.notifyDataSetChanged();
        }

        ImageLoadHelper.getInstance().displayWithPlaceholder((Context) this, (Object) homeBean.getData().getTitle_img(),
                titleImage, -0x1);

        ImageLoadHelper.getInstance().displayWithPlaceholder((Context) this, (Object) homeBean.getData().getTitle_mini_img(),
                titleIcon, -0x1);
        // The wheel and its images are rebuilt only when the list is non-null; a null list leaves
        // the previous wheel in place.
        prizeList = homeBean.getData().getPrize_list();
        if (prizeList != null) {
            buildPrizeViews();
            luckyView.setData(prizeList);
            luckyView.invalidate();
        }
    }

    /**
     * Binds views, starts the ticker, then adjusts margins and heights by screen height. Every
     * adjustment is posted, so it runs after the views have been attached and laid out once.
     */
    private void initView() {
        luckyView = findViewById(R.id.luck);
        mImageLayout = findViewById(R.id.image_layout);
        pointerIv = findViewById(R.id.point_iv);
        lightIv = findViewById(R.id.light);
        titleImage = findViewById(R.id.title_image);
        titleIcon = findViewById(R.id.title_icon);
        recordTv = findViewById(R.id.point_record);
        ruleTv = findViewById(R.id.point_rule);
        buttonText = findViewById(R.id.immediately_tv);
        buttonSubText = findViewById(R.id.immediately_count_tv);

        looperRecycler = findViewById(R.id.looper_recycler);
        loopLayout = findViewById(R.id.points_recycle_com);

        copyrightText = findViewById(R.id.include_tv);
        bgImage = findViewById(R.id.image_bg);

        loopLayout.setRadius(DeviceInfoUtils.dpToPx(this, 20));
        // initLooper also starts the scroll timer, so the ticker is already scrolling before any
        // data has arrived.
        initLooper();

        findViewById(R.id.buttom_ll).setOnClickListener(this);
        findViewById(R.id.layoutLeft).setOnClickListener(this);
        pointerIv.setOnClickListener(this);
        ruleTv.setOnClickListener(this);
        recordTv.setOnClickListener(this);

        rootLayout = findViewById(R.id.cl);

        View clItem = findViewById(R.id.cl_item);
        View llLayout = findViewById(R.id.ll_layout);

        // Screens shorter than designHeight shrink several margins in proportion to scaleRatio;
        // taller screens keep the XML margins.
        if (designHeight > CommonUtils.getRealScreenHeight()) {

            if (CommonUtils.getRealScreenHeight() <= compactHeight) {
                scaleRatio = 0;
            } else {
                // For a 2160 px screen this gives (2160 - 1920) / 480 = 0.5.
                scaleRatio = (CommonUtils.getRealScreenHeight() - compactHeight) / heightRange;
            }
            titleImage.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                ConstraintLayout.LayoutParams bottomParam = (ConstraintLayout.LayoutParams) titleImage.getLayoutParams();
                // A 6 dp base plus up to 11 dp: with scaleRatio 0.5 the margin is 6 + 5.5 = 11.5
                // dp, converted to pixels and then truncated to int.
                bottomParam.bottomMargin = (int) (DeviceInfoUtils.dpToPx(this, 6) + DeviceInfoUtils.dpToPx(this, 11) * scaleRatio);
                titleImage.setLayoutParams(bottomParam);
            });

            loopLayout.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                ConstraintLayout.LayoutParams rootParam = (ConstraintLayout.LayoutParams) loopLayout.getLayoutParams();
                rootParam.bottomMargin = (int) (DeviceInfoUtils.dpToPx(this, 22) * scaleRatio);
                loopLayout.setLayoutParams(rootParam);
            });

            recordTv.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ConstraintLayout.LayoutParams rootParam = (ConstraintLayout.LayoutParams) recordTv.getLayoutParams();
                rootParam.topMargin = (int) (DeviceInfoUtils.dpToPx(this, 6) + DeviceInfoUtils.dpToPx(this, 11) * scaleRatio);
                recordTv.setLayoutParams(rootParam);
            });
            copyrightText.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                ConstraintLayout.LayoutParams rootParam = (ConstraintLayout.LayoutParams) copyrightText.getLayoutParams();
                rootParam.bottomMargin = (int) (DeviceInfoUtils.dpToPx(this, 2) + DeviceInfoUtils.dpToPx(this, 17) * scaleRatio);
                copyrightText.setLayoutParams(rootParam);
            });

            bgImage.post(() -> {
                ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
                // Pulls the background up by up to 44 dp on short screens: with scaleRatio 0.5 it
                // sits at 215 - 22 = 193 dp.
                bgParams.topMargin = DeviceInfoUtils.dpToPx(this, 215) - DeviceInfoUtils.dpToPx(this, 44 * (1 - scaleRatio));
                bgImage.setLayoutParams(bgParams);


                // Posted from inside the background callback so it is queued after the background
                // margin change has been requested.
                rootLayout.post(() -> {
                    int height = clItem.getHeight();


                    int[] loc = new int[2];
                    copyrightText.getLocationInWindow(loc);
                    int copyRightHeight = loc[1] + DeviceInfoUtils.dpToPx(this, 17 * scaleRatio + 12);
                    if (copyRightHeight > height) {
                        height = copyRightHeight;
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                    params.height = height;
                    rootLayout.setLayoutParams(params);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llLayout.getLayoutParams();
                    layoutParams.height = height;
                    llLayout.setLayoutParams(layoutParams);
                });
            });

        } else {
            rootLayout.post(() -> {
                int height = clItem.getHeight();


                int[] loc = new int[2];
                copyrightText.getLocationInWindow(loc);
                int copyRightHeight = loc[1] + DeviceInfoUtils.dpToPx(this, 17 * scaleRatio + 12);
                if (copyRightHeight > height) {
                    height = copyRightHeight;
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                params.height = height;
                rootLayout.setLayoutParams(params);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llLayout.getLayoutParams();
                layoutParams.height = height;
                llLayout.setLayoutParams(layoutParams);
            });
        }


    }

    private void handleUrl(String url) {
        if (StringUtils2.isNotEmpty(url)) {
            if (url.startsWith("obdario://points_start")) {
                requestDraw();
            } else {
                NavigationHelper.handleUrl(url, this);
            }
        }
    }

    /**
     * Defaults for the spin; startSpin resets them on every draw before reading server overrides,
     * so one response's values do not carry over to the next.
     */
    private int animRounds = 8;
    private long spinDuration = 4500;
    private long changeDuration = 1000;

    /**
     * Turns a prize id into a wheel position and starts the spin. If the list is empty or the id
     * matches no prize, nothing animates and the draw ends silently.
     */
    private void startSpin(String prizeId) {
        if (prizeList == null || prizeList.size() == 0) {
            return;
        }
        prizeIndex = -1;
        // The loop does not break, so if several prizes share an id the last one wins.
        for (int i = 0; i < prizeList.size(); i++) {
            if (prizeList.get(i).getId().equals(prizeId)) {
                prizeIndex = i;
            }
        }
        if (prizeIndex == -1) {
            return;
        }
        // Clears the highlight before spinning; the spin end listener sets it again before the
        // result animation.
        luckyView.setStartSelect(false);
        luckyView.invalidate();

        animRounds = 8;
        spinDuration = 4500;
        changeDuration = 1000;
        if (prizeBean != null && prizeBean.getData() != null) {
            // Server times are in seconds as strings: "3.2" becomes 3200 ms, and unparsable text
            // falls back to the default. Zero or negative results are raised to 1 ms or 1 round.
            spinDuration = (long) (StringUtil.parseDoubleOrDefault(prizeBean.getData().getAnim_time(), 4.5) * 1000);
            if (spinDuration <= 0) {
                spinDuration = 1;
            }
            animRounds = StringUtil.parseIntOrDefault(prizeBean.getData().getAnim_num(), 8);
            if (animRounds <= 0) {
                animRounds = 1;
            }
            changeDuration = (long) (StringUtil.parseDoubleOrDefault(prizeBean.getData().getAnim_change_time(), 1.0) * 1000);
            if (changeDuration <= 0) {
                changeDuration = 1;
            }
        }
        spinAnimator = new ValueAnimator();
        // Starts from the current angle mod 360 so consecutive draws don't accumulate rotation.
        // With 8 rounds, 8 prizes and index 2 it ends at 2880 - 2.5 * 45 = 2767.5°, which is
        // 247.5° mod 360; added to that image's own 112.5° this gives 360°, so the prize's slice
        // centre ends at angle 0 of the parent.
        spinAnimator.setFloatValues(mImageLayout.getRotation() % 360, animRounds * 360 - (prizeIndex + 0.5f) * 360f / prizeList.size());
        spinAnimator.setDuration(spinDuration);
        spinAnimator.setInterpolator(new CircularEaseOutInterpolator());
        spinAnimator.addUpdateListener(animation -> {
            // cancel() fires onAnimationEnd, whose own guard then skips the result stage.
            if (isFinishing() || isDestroyed()) {
                animation.cancel();
            }
            float animatedValue = (float) animation.getAnimatedValue();
            luckyView.setRotation(animatedValue);
            mImageLayout.setRotation(animatedValue);
        });
        spinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing() || isDestroyed()) {

                } else {
                    // Only a completed, uncancelled-by-destroy spin moves on to the result
                    // animation.
                    luckyView.setStartSelect(true);
                    startResultAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        spinAnimator.start();
    }

    @Override
    public void showPrizeRecordsError(ApiError error) {
        if (StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.show(error.getMessage());
        }
    }

    /**
     * Also reached from the record dialog through onEvent with later page numbers; results come
     * back in showPrizeRecords or showPrizeRecordsError.
     */
    public void requestRecord(String pageNumber) {
        if (presenter != null) {
            presenter.loadPrizeRecords(scene, pageNumber);
        }
    }

    @Override
    public void onClick(View v) {

        // Both the bottom button and the pointer start a draw, but not while either animator is
        // running; requestDraw's own flag covers the network phase before the spin starts.
        if (v.getId() == R.id.buttom_ll || v.getId() == R.id.point_iv) {
            if (spinAnimator != null && spinAnimator.isRunning()) {
                return;
            }

            if (resultAnimator != null && resultAnimator.isRunning()) {
                return;
            }
            requestDraw();
        } else if (v.getId() == R.id.point_record) {
            // The record button is enabled only once home data with a rule block has loaded, and
            // it always asks for page "1".
            if (homeBean == null || homeBean.getData() == null || homeBean.getData().getRule() == null) {
                return;
            }
            requestRecord("1");
        } else if (v.getId() == R.id.point_rule) {
            if (homeBean == null || homeBean.getData() == null || homeBean.getData().getRule() == null) {
                return;
            }
            // The dialog is filled from the home data of the first tap and then reused, so later
            // home updates do not change its icon, URL or title.
            if (ruleDialog == null) {
                ruleDialog = new PointsDrawRulerDialog(this);
                ruleDialog.setIconUrl(homeBean.getData().getRule().getTitle_img());
                ruleDialog.setUrl(homeBean.getData().getRule().getUrl());
                ruleDialog.setTitle(homeBean.getData().getRule().getTitle_text());
                ruleDialog.show();
            } else {
                ruleDialog.show();
            }
        } else if (v.getId() == R.id.layoutLeft) {
            finish();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initFullStatusBar is assigned before super.onCreate and fitsSystemWindows after it,
        // keeping the order the base class is given them in.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        fitsSystemWindows = false;
        setContentView(R.layout.activity_points_draw);
        scene =  getIntent().getStringExtra("scene");
        // The presenter reaches this activity only through setPresenter; the later null check
        // covers the case where it was never set.
        new PointsDrawPresenterImpl(this);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.Companion.applyStatusBar(this);

        StatusBarUtils.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));

        // Order matters: gifHelper must exist before initView, and initView's ticker setup must
        // happen before the first data callback refills loopList.
        initGifHelper();
        initView();
        startLightBlink();
        // Both requests use the scene taken from the launching intent, which may be null.
        if (presenter != null) {
            presenter.drawPrize(scene);
            presenter.loadAddressCities(scene);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops every source of later callbacks: the blink interval, the GIF helper, the rule
        // dialog's web view, the scroll timer and handler, the presenter and both animators.
        super.onDestroy();
        RxTimer.disposeSubscription();
        if (gifHelper != null) {
            gifHelper.stop();
            gifHelper.release();
        }
        if (ruleDialog != null) {
            ruleDialog.releaseWebView();
        }
        // Cancelling the timer stops future ticks, and clearing the handler's queue drops any
        // MSG_SCROLL already posted, so scrollToNext cannot run after destruction.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }

        if (presenter != null) {
            presenter.detach();
        }
        // Cancelling here fires the end listeners, whose isDestroyed checks keep them from
        // starting the next stage or opening a dialog.
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        if (resultAnimator != null) {
            resultAnimator.cancel();
        }
    }

    @Override
    public void showPrizeError(ApiError error) {
        // Cleared first so the user can try again whatever the error was, including a null one.
        requesting = false;
        if (error == null) {
            return;
        }
        // Codes 619, 618 and 617 get their own handling before the shared toast; any other code
        // only shows its message.
        if (error.getCode() == 619) {
            CommonUtils.showChargePopup(this, "", true, null, false);
        } else if (error.getCode() == 618) {
            //积分不足
            if (error.getData() != null && error.getData() instanceof PrizeDrawPrizeBean) {
                NotIntegralDialog notIntegralDialog = new NotIntegralDialog(this);
                notIntegralDialog.setListener(this);
                notIntegralDialog.setPrize((PrizeDrawPrizeBean) error.getData());
                notIntegralDialog.show();
            }

        } else if (error.getCode() == 617) {
            if (presenter != null) {
                presenter.loadAddressCities(scene);
            }
        }
        // The message toast is shown in every branch, including after a popup or dialog.
        if (StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.show(error.getMessage());
        }
    }

    @Override
    public void showPointsHome(PointsDrawHomeBean bean) {
        // Cached and fresh home data go through the same initData, so whichever arrives last
        // decides what is shown.
        homeBean = bean;
        initData();
    }

    @Override
    public void showPointsHomeError(ApiError error) {

    }

    @Override
    public void showPrizeResult(PrizeDrawPrizeBean prizeBean) {
        // Cleared before validation, so a missing or empty response still lets the user draw
        // again.
        requesting = false;
        if (prizeBean == null || prizeBean.getData() == null) {
            return;
        }
        this.prizeBean = prizeBean;
        if (this.prizeBean.getData().getLunbo_list() == null || this.prizeBean.getData().getLunbo_list().size() == 0) {
            if (loopLayout != null) {
                loopLayout.setVisibility(View.GONE);
            }
            loopPosition = -1;
        } else {
            if (loopLayout != null) {
                loopLayout.setVisibility(View.VISIBLE);
            }
            // Mirrors initData: the ticker keeps its position unless it had been turned off.
            if (loopPosition == -1) {
                loopPosition = 0;
            }
            loopList.clear();
            loopList.addAll(this.prizeBean.getData().getLunbo_list());
        }

        if (looperAdapter != null) {
            looperAdapter.notifyDataSetChanged();
        }

        // The whole result, including its animation settings, is stored in prizeBean before this
        // call because startSpin and showPrizeDialog read it.
        startSpin(this.prizeBean.getData().getPrize_id());

    }

    @Override
    public void showPrizeEmpty() {

    }

    @Override
    public void showNoPrize() {

    }

    @Override
    public void showCachedPointsHome(PointsDrawHomeBean bean) {
        // Same handling as showPointsHome.
        homeBean = bean;
        initData();
    }

    @Override
    public void showPrizeRecords(PrizeDrawRecordBean recordBean, String pageNumber) {
        // While the dialog is showing, a response for the page it already holds, or for page "1",
        // is ignored and any other page is passed to it; otherwise a new dialog is built with this
        // first response.
        if (recordBean == null || recordBean.getData() == null) {
            return;
        }
        if (recordDialog != null && recordDialog.isShowing()) {
            if (pageNumber.equals(recordDialog.getPageNumber())) {
                return;
            }
            // Page "1" only opens a dialog; it is not reloaded into one that is already open.
            if ("1".equals(pageNumber)) {
                return;
            }
            recordDialog.setPageNumber(pageNumber);
            recordDialog.setRecordData(recordBean);
            recordDialog.finishRefresh();
        } else {
            // Uses the record block of homeBean, so this branch expects home data to have loaded.
            recordDialog = new RecordPointsDialog(this);
            recordDialog.setListener(this);
            recordDialog.setRecordData(recordBean);
            recordDialog.setPageNumber(pageNumber);
            recordDialog.setRecordBean(homeBean.getData().getRecord());
            recordDialog.show();
        }
    }

    /**
     * A new dialog is created for every win, and its events come back through onEvent.
     */
    private void showPrizeDialog(PrizeDrawPrizeBean prizeBean) {
        PointsDrawPrizeDialog drawPrizeDialog = new PointsDrawPrizeDialog(this);
        drawPrizeDialog.setListener(this);
        drawPrizeDialog.setPrizeBean(prizeBean);
        drawPrizeDialog.show();
    }

    @Override
    public void showExchangeResult(BaseBean bean) {

    }

    @Override
    public void showExchangeError(ApiError error) {

    }

    @Override
    public void setPresenter(PrizeDrawContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Receives events from the dialogs given this activity as listener. Events 1 and 2 carry a
     * URL, 3 carries a record page number, 5 carries a URL, and any other event or non-String data
     * is ignored.
     */
    @Override
    public void onEvent(int event, Object data) {
        if (event == 1) {
            if (data instanceof String) {
                handleUrl((String) data);
            }
        } else if (event == 2) {
            if (data instanceof String) {
                handleUrl((String) data);
            }

        } else if (event == 3) {
            if (data instanceof String) {
                requestRecord((String) data);
            }

        } else if (event == 5) {
            if (data instanceof String) {
                String url = (String) data;
                if (StringUtils2.isBlank(url)) {
                    return;
                }
                // Opened from the chat menu, a messagelist URL just closes this screen instead of
                // navigating; every other URL and scene goes through handleUrl.
                if ("chat_menu".equals(scene)) {
                    if (url.startsWith("obdario://messagelist")) {
                        finish();
                    } else {
                        handleUrl(url);
                    }
                } else {
                    handleUrl(url);
                }
            }
        }

    }

    @Override
    public void onEventWithArgs(int event, Object data1, Object data2, Object data3) {

    }


    /**
     * Holds the activity weakly so messages still queued do not keep a destroyed activity in
     * memory; onDestroy also clears the queue.
     */
    static class ScrollHandler extends Handler {

        WeakReference<PointsDrawActivity> activityWeakReference;

        ScrollHandler(PointsDrawActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        /**
         * Runs on the main thread and forwards each MSG_SCROLL to scrollToNext if the activity has
         * not been collected.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCROLL) {

                if (activityWeakReference == null) {
                    return;
                }
                PointsDrawActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.scrollToNext();
                }
            }
        }
    }

}
