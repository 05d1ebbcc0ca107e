/*
 * Shows one gift banner in a live room: sender avatar, trimmed nickname, receiver line, gift image
 * and an image-drawn "x N" count. setModel fills the views. showGift picks a plain or tiered combo
 * style, starts the entry animations and returns exitAnimator. Each count method rebuilds the
 * digits and replaces numAnimator, which the caller starts next. Its end listener steps the count,
 * takes the queue head when it is the same gift from the same sender, or waits and starts
 * exitAnimator. showGift reads gift and returns null until the layout listener has found the
 * grandparent RelativeLayout, so setModel and attachment come first.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleImageView;
import com.obdario.common.view.MaskImageView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.ThumbnailGiftConfig;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.AnimatorHelper;
import com.obdario.live.utils.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GiftFrameLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Used to create the digit ImageViews and to convert dp sizes. startTimer casts it to Activity
     * to post work to the UI thread, so counts of 188 or more need an Activity context.
     */
    private Context                    context;
    private LayoutInflater             inflater;
    /**
     * Gift currently on screen. Every queue check compares the waiting entry's id and sender id
     * with it, and checkNextGift replaces it when it takes a matching entry.
     */
    LiveGift                   gift;
    private DisplayImageOptions        imageOptions = null;
    private EventCallback              callback     = null;
    /**
     * Maps 'x' and the characters '0' to '9' to drawable ids, and is filled once in the
     * constructor. getDigitIcon turns any other character into 0, which clears the image.
     */
    private Map<Character, Integer>    digitIcons   = new HashMap<>();
    CircleImageView avatar;
    TextView        nickname, giftNameText;
    StrokeTextView  numText;
    private StrokeTextView numTextX;
    LinearLayout    numLayout;
    /**
     * Latest count animator. Every show* count method builds a new one and assigns it here without
     * starting it, so callers must start numAnimator after the call, not before.
     */
    ValueAnimator   numAnimator;
    private RelativeLayout rootLayout;//整个礼物显示的根布局
    private ImageView starsView, giftImage;
    private ImageView starsLeft, starsRight;
    private RelativeLayout relativeLayout;
    /**
     * Screen positions of numLayout2 and starsLeft. They are taken on the first showComboDigits
     * call only and reused afterwards, so the floating count and stars go where those views sat
     * inside the banner at that first call.
     */
    private int[] numLayout2Location;
    private int[] maskLocation;
    private ImageView continueIcon;
    private TextView  numLabel;
    private View      marginView;
    private LinearLayout numLayout2;//中间礼物x的数字层
    /**
     * Width of giftLayout, measured before it is attached. Slide-ins start at minus this value,
     * and the mask sweep range is derived from it.
     */
    private int giftWidth;
    /**
     * Start scale for the bounce on the plain count. showDigits shrinks numLayout from 1.4 to 1,
     * and the showNumberText and showCountingDigits paths pass it to
     * AnimatorHelper.scaleBounceAnimator.
     */
    private float   scale             = 1.4f;
    /**
     * True from the start of the banner slide-in until exitAnimator ends. starsAnim keeps
     * restarting itself, and the timer keeps replaying the mask, only while it is set.
     */
    private boolean running           = false;
    /**
     * Mask sweep range used by maskFadeOut; showGift sets both before building that animator.
     */
    private int     fadeStart;
    private int     fadeEnd;
    /**
     * Exit sequence built by each showGift call. Every count chain ends by starting it, and the
     * listener added at the end of showGift resets the banner when it finishes.
     */
    private AnimatorSet exitAnimator;
    private MaskImageView maskView;
    /**
     * Created on the first timer tick and kept. Each later tick adds a fresh slide-then-fade pair
     * to it and starts it again.
     */
    AnimatorSet loopAnimator;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Waiting list of gifts that arrive while the banner runs. Only the head is examined. It is
     * taken when its id and sender id match gift and its count is above 1, and the whole list is
     * cleared when exitAnimator ends.
     */
    List<LiveGift> giftSendModelList  = new ArrayList<>();
    /**
     * Result of comparing the gift's version with a fixed version string in showGift, or -1 when
     * the gift has no version. A value of 0 or more selects the combo display paths; below 0
     * selects the older counting paths.
     */
    int     versionCompare    = 0;
    public int     currentCount;
    private View bgView;
    private RelativeLayout giftLayout;
    private RelativeLayout giftBgLayout;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public LiveGift getGift() {
        return gift;
    }

    public List<LiveGift> getGiftSendModelList() {
        return giftSendModelList;
    }

    /**
     * Only a tap on the gift row reacts. With a callback, a current gift and a non-empty sender
     * id, it sends event 100 with a ChatMessage whose sender user id is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_live_gift) {
            if (callback != null && gift != null) {
                if (callback != null && gift != null) {
                    if (!StringUtils2.isEmptyValue(gift.getGiftSenderId())) {
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setFromUserid(gift.getGiftSenderId());
                        callback.onEventWithArgs(100, chatMessage, 0, 0);
                    }
                }
            }
        }
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the gift before anything else, so a model with an empty count still becomes the
     * current gift although none of the views are updated.
     */
    public void setModel(LiveGift gift) {
        this.gift = gift;
        if (StringUtils2.isEmptyValue(gift.getGiftCount())) {
            return;
        }
        if (!TextUtils.isEmpty(gift.getGiftSender())) {
            // ellipsize cuts by byte length. The dots are added only when it actually removed
            // characters, which the shorter result shows.
            String nn = ellipsize(gift.getGiftSender());
            nickname.setText(nn.length() < gift.getGiftSender().length() ? nn + "..." : nn);
        } else {
            nickname.setText("");
        }
        if (!TextUtils.isEmpty(gift.getGiftReceiver())) {
            String nn = ellipsize(gift.getGiftReceiver());
            String text = "送 " + (nn.length() < gift.getGiftReceiver().length() ? nn + "..." : nn);
            // The first character gets one colour, and everything from index 1 on (the space and
            // the receiver name) gets the other.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#B2ffffff")), 0, 1, Spanned
                    .SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fae389")), 1, text.length(), Spanned
                    .SPAN_EXCLUSIVE_INCLUSIVE);
            giftNameText.setText(builder);
        } else {
            giftNameText.setText("送 ");
        }

        AppLogs.logWarningWithTag("Ryan_","model.getGiftSenderAvatar()="+gift.getGiftSenderAvatar());
        // An empty avatar is passed as an empty string, so the loader shows the placeholder set
        // through showImageForEmptyUri.
        ImageLoader.getInstance().displayImage(!StringUtils2
                .isEmptyValue(gift.getGiftSenderAvatar()) ? gift.getGiftSenderAvatar() : "", avatar,
                imageOptions);
        ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, imageOptions);
    }

    /**
     * Replaces the current gift without touching any view, unlike setModel.
     */
    public void setmGift(LiveGift gift) {
        this.gift = gift;
    }

    /**
     * Sets up the loader options and the digit map before initViews, which inflates the banner and
     * adds it to this layout.
     */
    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // RGB_565 uses two bytes per pixel instead of four. One placeholder serves for an empty
        // URI, while loading and on failure, and bitmaps are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                        // 设置图片缓存在SD中
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType
                .EXACTLY).build();

        initDigitIcons();
        initViews();
    }

    /**
     * 初始化图标
     */
    private void initDigitIcons() {
        // Each character of a count is drawn as one ImageView with the drawable mapped here; 'x'
        // is the sign drawn before the digits.
        digitIcons.put('x', R.drawable.ms_gift_x2_icon);
        digitIcons.put('0', R.drawable.ms_gift_number_0);
        digitIcons.put('1', R.drawable.ms_gift_number_1);
        digitIcons.put('2', R.drawable.ms_gift_number_2);
        digitIcons.put('3', R.drawable.ms_gift_number_3);
        digitIcons.put('4', R.drawable.ms_gift_number_4);
        digitIcons.put('5', R.drawable.ms_gift_number_5);
        digitIcons.put('6', R.drawable.ms_gift_number_6);
        digitIcons.put('7', R.drawable.ms_gift_number_7);
        digitIcons.put('8', R.drawable.ms_gift_number_8);
        digitIcons.put('9', R.drawable.ms_gift_number_9);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Inflated without attaching, so that giftLayout can be measured and its width stored
        // before the tree is added to this layout.
        View animationView = inflater.inflate(R.layout.animation, this, false);
        giftLayout = (RelativeLayout) animationView.findViewById(R.id.rel_live_gift);
        giftLayout.setOnClickListener(this);
        bgView = animationView.findViewById(R.id.view_bg);
        rootLayout = (RelativeLayout) animationView.findViewById(R.id.root_rel_live_gift);
        maskView = (MaskImageView) animationView.findViewById(R.id.iv_mask);//连送时的遮罩图
        starsView = (ImageView) animationView.findViewById(R.id.iv_gift_stars);
        giftImage = (ImageView) animationView.findViewById(R.id.iv_live_gift_gift);
        numText = (StrokeTextView) animationView.findViewById(R.id.stv_live_gift_num);
        numText.setStrokeWidth(0);
        starsLeft = (ImageView) animationView.findViewById(R.id.iv_stars);
        starsRight = (ImageView) animationView.findViewById(R.id.iv_stars2);
        numLayout = (LinearLayout) animationView.findViewById(R.id.ll_live_gift_num);
        continueIcon = (ImageView) animationView.findViewById(R.id.iv_send_continue);
        numLabel = (TextView) animationView.findViewById(R.id.tv_gift_num);
        marginView = animationView.findViewById(R.id.multi_margin_view);//连送时的底部距离，只显示有礼物且连送的时候使用
        numLayout2 = (LinearLayout) animationView.findViewById(R.id.ll_live_gift_num2);
        numText.setStrokColor(Color.parseColor("#00000000"));
        numTextX = (StrokeTextView) animationView.findViewById(R.id.stv_live_gift_num_x);
        numTextX.setStrokeWidth(0);
        numTextX.setStrokColor(Color.parseColor("#00000000"));
        avatar = (CircleImageView) animationView.findViewById(R.id.iv_live_gift_avatar);
        nickname = (TextView) animationView.findViewById(R.id.tv_live_gift_nickanme);
        giftNameText = (TextView) animationView.findViewById(R.id.tv_live_gift_giftname);
        giftBgLayout = (RelativeLayout) animationView.findViewById(R.id.rel_gift_bg);
        giftWidth = DeviceInfoUtils.measureWidth(giftLayout);
        this.addView(animationView);
        // One-shot listener: it removes itself on the first layout pass, then stores the
        // grandparent if it is a RelativeLayout. That view hosts the floating count and stars in
        // combo mode, and showGift does nothing until it is set.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The removal method was renamed in API 16, so older devices need the earlier
                // name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (getParent().getParent() instanceof RelativeLayout) {
                    relativeLayout = (RelativeLayout) getParent().getParent();
                }
            }
        });
    }

    /**
     * Clears both backgrounds, then picks the count background by tier: counts from 1 to 999 use
     * giftBgLayout, higher counts use bgView. For example, 150 picks the fifth giftBgLayout image
     * and 2500 the second bgView image. A count of 0 or below fails the first test and lands in
     * the 10 to 29 tier.
     */
    private void setRelGiftBg(int curCount) {
        bgView.setBackgroundResource(0);
        giftBgLayout.setBackgroundResource(0);
        if (curCount >= 1 && curCount <= 9) {
            giftBgLayout.setBackgroundResource(R.drawable.bg_giftlayout_commom);
        } else if (curCount <= 29) {
            giftBgLayout.setBackgroundResource(R.drawable.bg_giftlayout_commom1);
        } else if (curCount <= 59) {
            giftBgLayout.setBackgroundResource(R.drawable.bg_giftlayout_commom2);
        } else if (curCount <= 99) {
            giftBgLayout.setBackgroundResource(R.drawable.bg_giftlayout_commom3);
        } else if (curCount <= 199) {
            giftBgLayout.setBackgroundResource(R.drawable.bg_giftlayout_commom4);
        } else if (curCount <= 499) {
            giftBgLayout.setBackgroundResource(R.drawable.bg_giftlayout_commom5);
        } else if (curCount <= 999) {
            giftBgLayout.setBackgroundResource(R.drawable.bg_giftlayout_commom6);
        } else if (curCount <= 1999) {
            bgView.setBackgroundResource(R.drawable.liansong_bg_1);
        } else if (curCount <= 4999) {
            bgView.setBackgroundResource(R.drawable.liansong_bg_2);
        } else {
            bgView.setBackgroundResource(R.drawable.liansong_bg_3);
        }
    }

    /**
     * 隐藏视图
     */
    private void hideNumViews() {
        // INVISIBLE keeps the space of the count views, so the banner does not resize. The count
        // animators make numLayout visible again on their first frame or at start.
        numText.setVisibility(INVISIBLE);
        numTextX.setVisibility(INVISIBLE);
        numLayout.setVisibility(INVISIBLE);
    }

    private void hideSecondNum() {
        // Hides the floating combo count; showComboDigits makes it visible on its first animation
        // frame.
        numLayout2.setVisibility(INVISIBLE);
    }

    private void starsAnim(final View view) {
        // Blinking burst over 1200 ms. The view grows from 0 to full scale while its alpha
        // switches between 1 and 0 every 0.15 of progress, then fades linearly over the last
        // tenth. It restarts itself on end while running is true.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setTarget(view);
        animator.setDuration(1200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float curValue = (Float) animation.getAnimatedValue();
                view.setScaleX(curValue);
                view.setScaleY(curValue);
                if (curValue >= 0.9f) {
                    // Last-tenth fade: at progress 0.95, alpha is (1 - 0.95) / 0.1 = 0.5, and it
                    // reaches 0 at 1. At exactly 0 no branch matches, and the alpha is left as it
                    // was.
                    view.setAlpha((1 - (float) animation.getAnimatedValue()) / 0.1f);
                } else if (curValue > 0 && curValue < 0.15f) {
                    view.setAlpha(1);
                } else if (curValue >= 0.15 && curValue < 0.3) {
                    view.setAlpha(0);
                } else if (curValue >= 0.3 && curValue < 0.45) {
                    view.setAlpha(1);
                } else if (curValue >= 0.45 && curValue < 0.6) {
                    view.setAlpha(0);
                } else if (curValue >= 0.6 && curValue < 0.75) {
                    view.setAlpha(1);
                } else if (curValue >= 0.75 && curValue < 0.9) {
                    view.setAlpha(0);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting only while running stops the loop once exitAnimator has ended.
                if (running) {
                    starsAnim(view);
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(VISIBLE);
            }
        });
        animator.start();
    }

    @NonNull
    private ImageView createXIcon() {
        // The sign is 19 by 17 dp, smaller than the 31 dp tall digits it precedes.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context,
                19), DeviceInfoUtils.dpToPx(context, 17));
        ImageView xImg = new ImageView(context);
        xImg.setLayoutParams(lp);
        xImg.setImageResource(getDigitIcon('x'));
        return xImg;
    }

    private void showContinueIcon() {
        // Swaps the text label that showGift filled with the count for the continue icon; used on
        // the combo path once the gift image has slid in.
        numLabel.setVisibility(INVISIBLE);
        continueIcon.setVisibility(VISIBLE);
    }

    /**
     * 显示数字的view
     */
    private void showNumViews() {
        numText.setVisibility(VISIBLE);
        numTextX.setVisibility(VISIBLE);
    }

    private void checkNextGift() {
        // Holds the banner for 2 s while watching the queue. Values run from 1 to 100, and each
        // frame checks the head of giftSendModelList. A head with the same id and sender and a
        // count above 1 ends the wait at once; otherwise the last frame decides between showing a
        // queued entry and starting exitAnimator.
        ValueAnimator nextAni = ValueAnimator.ofFloat(1f, 100f);
        nextAni.setTarget(numText);
        nextAni.setDuration(2000);
        nextAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (float) animation.getAnimatedValue();
                    if (curValue < 100) {
                        if (giftSendModelList.size() > 0) {
                            LiveGift gift = giftSendModelList.get(0);
                            if (GiftFrameLayout.this.gift != null && !StringUtils2.isEmptyValue(gift.getGiftCount()) && StringUtils2.parseInt(gift.getGiftCount()) > 1 && GiftFrameLayout.this.gift.getId().equals(gift.getId()) && GiftFrameLayout.this.gift.getGiftSenderId().equals(gift.getGiftSenderId())) {
                                // Cancelling stops further frames, so the same head is not taken
                                // twice. The entry then becomes the current gift and is removed
                                // after its count animator starts.
                                nextAni.cancel();
                                GiftFrameLayout.this.gift = gift;
                                AppLogs.logWarningWithTag("Ryan", "gift.getGiftNum()--" + gift.getGiftNum() + "--gift.getGiftCount()--" + gift.getGiftCount());
                                showDigits(StringUtils2.parseInt(gift.getGiftNum()), gift.getGiftCount(), exitAnimator);
                                numAnimator.start();
                                giftSendModelList.remove(0);
                            }
                        }
                    } else {
                        // Only the final frame, value 100, reaches here, so the queue gets one
                        // more look before the banner exits.
                        if (giftSendModelList.size() > 0) {
                            LiveGift gift = giftSendModelList.get(0);
                            if (GiftFrameLayout.this.gift != null && !StringUtils2.isEmptyValue(gift.getGiftCount()) && StringUtils2.parseInt(gift.getGiftCount()) > 1 && GiftFrameLayout.this.gift.getId().equals(gift.getId()) && GiftFrameLayout.this.gift.getGiftSenderId().equals(gift.getGiftSenderId())) {
                                if (!StringUtils2.isEmptyValue(gift.getGiftCount()) && !StringUtils2.isEmptyValue(gift.getGiftNum()) && StringUtils2.parseInt(gift.getGiftNum()) > 1) {
                                    // First number of the run: with count 25 and num 5, the combo
                                    // shows 21, 22, 23, 24 and then 25.
                                    int leftStartNum = StringUtils2.parseInt(gift.getGiftCount()) - StringUtils2.parseInt(gift.getGiftNum()) + 1;
                                    showComboDigits(StringUtils2.parseInt(gift.getGiftCount
                                                    ()), StringUtils2.parseInt(gift.getGiftCount()),
                                            leftStartNum, exitAnimator);
                                    numAnimator.start();
                                    giftSendModelList.remove(0);
                                } else {
                                    showDigits(StringUtils2.parseInt(gift.getGiftNum()), gift
                                            .getGiftCount(), exitAnimator);
                                    numAnimator.start();
                                    giftSendModelList.remove(0);
                                }
                            } else {
                                // A head that does not match is left in the list; the end listener
                                // of exitAnimator clears it.
                                exitAnimator.start();
                            }
                        } else {
                            exitAnimator.start();
                        }
                    }
                }
            }
        );
        nextAni.start();
    }

    @NonNull
    private ValueAnimator maskSlideIn() {
        // Sweeps the mask image from one banner width off the left to half a width in 500 ms, and
        // makes the mask visible at start. A new animator is built on each call so the timer can
        // replay it.
        ValueAnimator maskSlideIn = ValueAnimator.ofFloat(-giftWidth, giftWidth / 2);
        maskSlideIn.setTarget(maskView);
        maskSlideIn.setDuration(500);
        maskSlideIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                maskView.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });
        maskSlideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                maskView.setVisibility(VISIBLE);
            }
        });
        return maskSlideIn;
    }

    @NonNull
    private ValueAnimator maskFadeOut() {
        // Continues the sweep from fadeStart to fadeEnd in 800 ms while alpha falls linearly: 1 at
        // fadeStart, 0.5 halfway, 0 at fadeEnd. Both fields are read when the animator is built
        // and again in every frame, so they must be set before this is called.
        ValueAnimator maskFadeOut = ValueAnimator.ofFloat(fadeStart, fadeEnd);
        maskFadeOut.setTarget(maskView);
        maskFadeOut.setDuration(800);
        maskFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                maskView.setSourceTransX((Float) animation.getAnimatedValue());
                float curValue = (fadeEnd - (float) animation.getAnimatedValue()) / (fadeEnd - fadeStart);
                maskView.setAlpha(curValue);
            }
        });
        return maskFadeOut;
    }

    /**
     * 显示礼物数量的数字，并准备数字动画
     */
    private void showDigits(final int number, final String giftCount, final AnimatorSet set) {
        // Draws a count into numLayout and builds numAnimator. number is how many were sent in
        // this batch, and giftCount is the running total. For number 2 to 9, the display starts at
        // total - number + 1, and each end calls this again with giftCount one higher until the
        // shown number reaches the current gift's count; then checkNextGift takes over. Other
        // numbers show giftCount directly with one quick bounce.
        int leftStartNum = StringUtils2.parseInt(giftCount);
        setRelGiftBg(leftStartNum);
        numText.setText("" + giftCount);
        if (number > 1 && number < 10) {
            // Trace with the current gift's count at 7: number 3 and giftCount "7" show 5. The
            // next calls receive "8" and "9" and show 6 and 7. Since 7 equals the count, the run
            // stops.
            leftStartNum = leftStartNum - number + 1;
            AppLogs.logWarningWithTag("Ryan", "leftStartNum--" + leftStartNum);
        }
        final int finalNum = leftStartNum;
        char[] digits = String.valueOf(finalNum).toCharArray();
        // The row is rebuilt on each call: the sign first, then one image per digit, with '1' at
        // 14 dp wide and the others at 23 dp.
        numLayout.removeAllViews();
        ImageView xImg = createXIcon();
        numLayout.addView(xImg);
        numLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < digits.length; i++) {
            char c = digits[i];
            FrameLayout.LayoutParams lp;
            if ('1' == c) {
                lp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context, 14),
                        DeviceInfoUtils.dpToPx(context, 31));
            } else {
                lp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context, 23),
                        DeviceInfoUtils.dpToPx(context, 31));
            }
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(getDigitIcon(c));
            numLayout.addView(iv);
        }
        if (number > 1 && number < 10) {
            // The value stays at 1 for 20 ms, so this step only makes numLayout visible; the end
            // listener drives the one-by-one count.
            numAnimator = ValueAnimator.ofFloat(1, 1.0f);
            AppLogs.logWarningWithTag("Ryan", "ValueAnimator.ofFloat(1.8f, 1.0f);--");
            numAnimator.setTarget(numLayout);
            numAnimator.setDuration(20);
            numAnimator.setInterpolator(new AccelerateInterpolator());
            numAnimator.setInterpolator(new BounceInterpolator());
            numAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (numLayout.getVisibility() != VISIBLE) {
                        numLayout.setVisibility(VISIBLE);
                    }
                }
            });
            numAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only on the newer-version path does the end listener step the count or hand
                    // over to checkNextGift.
                    if (versionCompare >= 0) {
                        if (finalNum < StringUtils2.parseInt(gift.getGiftCount())) {
                            int count = StringUtils2.parseInt(giftCount) + 1;
                            AppLogs.logWarningWithTag("Ryan", "giftCount--" + giftCount + "----count----" + count);
                            showDigits(number, String.valueOf(count), set);
                            numAnimator.start();
                        } else {
                            checkNextGift();
                        }
                    } else {
                        if (giftSendModelList.size() > 0) {
                            LiveGift gift = giftSendModelList.get(0);
                        }
                    }
                }
            });
        } else {
            // For number 1, or 10 and above, numLayout shrinks from scale to 1 in 20 ms, then the
            // end listener looks at the queue.
            numAnimator = ValueAnimator.ofFloat(scale, 1.0f);
            numAnimator.setTarget(numLayout);
            numAnimator.setDuration(20);
            numAnimator.setInterpolator(new BounceInterpolator());
            numAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    numLayout.setScaleX((float) animation.getAnimatedValue());
                    numLayout.setScaleY((float) animation.getAnimatedValue());
                    if (numLayout.getVisibility() != VISIBLE) {
                        numLayout.setVisibility(VISIBLE);
                    }
                }
            });
            numAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (giftSendModelList.size() > 0) {
                        LiveGift gift = giftSendModelList.get(0);
                        // A matching head with num above 1 switches to the floating combo count,
                        // starting from count - num + 1. With num of 1 or less, the new total is
                        // drawn here directly. Both cases start the new numAnimator and then
                        // remove the head.
                        if (GiftFrameLayout.this.gift != null && !StringUtils2.isEmptyValue(gift.getGiftCount()) && StringUtils2.parseInt(gift.getGiftCount()) > 1 && GiftFrameLayout.this.gift.getId().equals(gift.getId()) && GiftFrameLayout.this.gift.getGiftSenderId().equals(gift.getGiftSenderId())) {
                            if (!StringUtils2.isEmptyValue(gift.getGiftCount()) && !StringUtils2.isEmptyValue(gift.getGiftNum()) && StringUtils2.parseInt(gift.getGiftNum()) > 1) {
                                int leftStartNum = StringUtils2.parseInt(gift.getGiftCount()) - StringUtils2.parseInt(gift.getGiftNum()) + 1;
                                showComboDigits(StringUtils2.parseInt(gift.getGiftCount()), StringUtils2.parseInt(gift.getGiftCount()),
                                        leftStartNum, set);
                                numAnimator.start();
                                giftSendModelList.remove(0);
                            } else {
                                showDigits(number, gift.getGiftCount(), set);
                                numAnimator.start();
                                giftSendModelList.remove(0);
                            }
                        } else {
                            // A head that is not the same gift from the same sender is dropped
                            // before the 2 s wait.
                            giftSendModelList.remove(0);
                            checkNextGift();
                        }
                    } else {
                        checkNextGift();
                    }
                }
            });
        }
    }

    private Integer getDigitIcon(char key) {
        // Returns 0 for any character without a mapping, for example the '-' of a negative count,
        // and setImageResource(0) then shows nothing for it.
        Integer icon = 0;
        try {
            icon = digitIcons.get(key);
        } catch (Exception e) {
        }
        return icon != null ? icon : 0;
    }

    /**
     * 连送时在上层布局中逐个增加显示的数字，直到finalNum
     */
    private void showComboDigits(final int finalNum, final int number, final int leftStartNum, final AnimatorSet set) {
        // Draws leftStartNum into numLayout2 and builds numAnimator. Each end calls this again
        // with leftStartNum + 1 until finalNum, then waits before starting set. numLayout2 and
        // both star views are moved from the banner into the grandparent RelativeLayout at their
        // old screen positions, so the count can be drawn outside the banner.
        String giftCount = "" + leftStartNum;
        numText.setText(giftCount);
        char[] digits = giftCount.toCharArray();
        numLayout2.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx
                (context, 19), DeviceInfoUtils.dpToPx(context, 17));
        ImageView xImg = new ImageView(context);
        xImg.setLayoutParams(lp);
        xImg.setImageResource(getDigitIcon('x'));
        numLayout2.addView(xImg);
        numLayout2.setGravity(Gravity.BOTTOM);
        for (int index = 0; index < digits.length; index++) {
            char c = digits[index];
            FrameLayout.LayoutParams lp1;
            if ('1' == c) {
                lp1 = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context, 14),
                        DeviceInfoUtils.dpToPx(context, 31));
            } else {
                lp1 = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context, 23),
                        DeviceInfoUtils.dpToPx(context, 31));
            }
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(lp1);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(getDigitIcon(c));
            numLayout2.addView(iv);
        }
        // Taken only on the first call, before the views are moved out of rootLayout below.
        if (numLayout2Location == null) {
            numLayout2Location = new int[2];
            numLayout2.getLocationOnScreen(numLayout2Location);
        }
        if (maskLocation == null) {
            maskLocation = new int[2];
            starsLeft.getLocationOnScreen(maskLocation);
        }
        // Each view is detached from whichever parent holds it before being added to
        // relativeLayout, because a view that already has a parent cannot be added to another
        // ViewGroup. On later calls rootLayout no longer holds them, and the RelativeLayout checks
        // remove them from relativeLayout.
        rootLayout.removeView(numLayout2);
        rootLayout.removeView(starsLeft);
        rootLayout.removeView(starsRight);
        if (numLayout2.getParent() instanceof RelativeLayout) {
            relativeLayout.removeView(numLayout2);
        }
        if (starsLeft.getParent() instanceof RelativeLayout) {
            relativeLayout.removeView(starsLeft);
        }
        if (starsRight.getParent() instanceof RelativeLayout) {
            relativeLayout.removeView(starsRight);
        }
        relativeLayout.addView(numLayout2);
        relativeLayout.addView(starsLeft);
        relativeLayout.addView(starsRight);
        int[] location = new int[2];
        // topMargin is the captured screen y minus the screen y of this banner's parent: 900 and
        // 600 give 300 px. leftMargin is the captured screen x unchanged, and location stays 0
        // when there is no parent.
        if (getParent()!=null) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).getLocationOnScreen(location);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) starsLeft
                .getLayoutParams();
        // Both star views receive the same LayoutParams object, so they sit at the same spot.
        layoutParams.leftMargin = maskLocation[0];
        layoutParams.topMargin = maskLocation[1] - location[1];
        starsLeft.setLayoutParams(layoutParams);
        starsRight.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) numLayout2
                .getLayoutParams();
        layoutParams2.leftMargin = numLayout2Location[0];
        layoutParams2.topMargin = numLayout2Location[1] - location[1];
        numLayout2.setLayoutParams(layoutParams2);

        // Intermediate numbers keep a constant value for 20 ms when the target is from 10 up to
        // 3343, and for 10 ms otherwise. The last number pops from 3x to 1x over 1000 ms.
        if (leftStartNum < finalNum) {
            if (finalNum >= 10 && finalNum < 100) {
                numAnimator = ValueAnimator.ofFloat(1f, 1.0f);
                numAnimator.setDuration(20);
            } else if (finalNum >= 100 && finalNum < 188) {
                numAnimator = ValueAnimator.ofFloat(1f, 1.0f);
                numAnimator.setDuration(20);
            } else if (finalNum >= 188 && finalNum < 1314) {
                numAnimator = ValueAnimator.ofFloat(1f, 1.0f);
                numAnimator.setDuration(20);
            } else if (finalNum >= 1314 && finalNum < 3344) {
                numAnimator = ValueAnimator.ofFloat(1f, 1.0f);
                numAnimator.setDuration(20);
            } else {
                numAnimator = ValueAnimator.ofFloat(1f, 1.0f);
                numAnimator.setDuration(10);
            }
        } else {
            numAnimator = ValueAnimator.ofFloat(3f, 1.0f);
            numAnimator.setDuration(1000);
        }
        numAnimator.setTarget(numLayout2);
        numAnimator.setInterpolator(new AccelerateInterpolator());
        numAnimator.setInterpolator(new BounceInterpolator());
        numAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                numLayout2.setScaleX((float) animation.getAnimatedValue());
                numLayout2.setScaleY((float) animation.getAnimatedValue());
                if (numLayout2.getVisibility() != VISIBLE) {
                    numLayout2.setVisibility(VISIBLE);
                }
            }
        });
        numAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The next number's animator is started here because showComboDigits only builds
                // it.
                int startNum = leftStartNum;
                if (startNum < finalNum) {
                    startNum++;
                    showComboDigits(finalNum, number, startNum, set);
                    numAnimator.start();
                } else {
                    // After the last number, the banner holds for 1500 ms (4000 ms above 520) and
                    // only then starts set.
                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1f);
                    valueAnimator.setTarget(numText);
                    if (finalNum > 520) {
                        valueAnimator.setDuration(4000);
                    } else {
                        valueAnimator.setDuration(1500);
                    }
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            set.start();

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    valueAnimator.start();
                }
            }
        });
    }

    /**
     * 设置数字
     */
    private void showNumberText(String gfCount, final AnimatorSet set) {
        // Draws the count as given into numLayout and bounces it with AnimatorHelper. On end, a
        // queue head that is the same gift from the same sender either starts a one-by-one count
        // or is drawn directly. Any other head is dropped, and with nothing to take, the banner
        // holds 1500 ms before a last queue check.
        numText.setText("" + gfCount);
        char[] digits = String.valueOf(gfCount).toCharArray();
        numLayout.removeAllViews();
        ImageView xImg = createXIcon();
        numLayout.addView(xImg);
        numLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < digits.length; i++) {
            char c = digits[i];
            FrameLayout.LayoutParams lp;
            if ('1' == c) {
                lp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context,
                        14), DeviceInfoUtils.dpToPx(context, 31));
            } else {
                lp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx
                        (context, 23), DeviceInfoUtils.dpToPx(context, 31));
            }
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(getDigitIcon(c));
            numLayout.addView(iv);
        }
        // The listener is attached to the freshly built animator; the caller starts it.
        numAnimator = AnimatorHelper.scaleBounceAnimator(numLayout, scale);
        numAnimator.addListener(new AnimatorListenerAdapter() {
                                    /**
                                     * 停留一段时间后再检查等待队列
                                     */
                                    private void waitForNext() {
                                        // Constant-value animator used as a 1500 ms delay. After
                                        // it, a matching head is taken, and anything else leads to
                                        // set.start().
                                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1f);
                                        valueAnimator.setTarget(numText);
                                        valueAnimator.setDuration(1500);
                                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                if (giftSendModelList.size() > 0) {
                                                    LiveGift gift = giftSendModelList.get(0);
                                                    if (GiftFrameLayout.this.gift != null && !StringUtils2.isEmptyValue(gift.getGiftCount()) && StringUtils2.parseInt(gift.getGiftCount()) > 1 && GiftFrameLayout.this.gift.getId().equals(gift.getId()) && GiftFrameLayout.this.gift.getGiftSenderId().equals(gift.getGiftSenderId())) {
                                                        if (!StringUtils2.isEmptyValue(gift.getGiftCount()) && !StringUtils2.isEmptyValue(gift.getGiftNum()) && StringUtils2.parseInt(gift.getGiftNum()) > 1) {
                                                            int leftStartNum = StringUtils2.parseInt(gift.getGiftCount()) - StringUtils2.parseInt(gift.getGiftNum()) + 1;
                                                            showCountingDigits(StringUtils2.parseInt(gift
                                                                            .getGiftCount()), leftStartNum,
                                                                    set);
                                                            numAnimator.start();
                                                            giftSendModelList.remove(0);
                                                        } else {
                                                            showNumberText(gift.getGiftCount(), set);
                                                            numAnimator.start();
                                                            giftSendModelList.remove(0);
                                                        }
                                                    } else {
                                                        // Here a non-matching head stays in the list; the
                                                        // exit listener clears the list.
                                                        set.start();
                                                    }
                                                } else {
                                                    set.start();
                                                }
                                            }
                                        });
                                        valueAnimator.start();
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        if (numLayout.getVisibility() != VISIBLE) {
                                            numLayout.setVisibility(VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (giftSendModelList.size() > 0) {
                                            LiveGift gift = giftSendModelList.get(0);
                                            if (GiftFrameLayout.this.gift != null && !StringUtils2.isEmptyValue(gift.getGiftCount()) && StringUtils2.parseInt(gift.getGiftCount()) > 1 && GiftFrameLayout.this.gift.getId().equals(gift.getId()) && GiftFrameLayout.this.gift.getGiftSenderId().equals(gift.getGiftSenderId())) {
                                                if (!StringUtils2.isEmptyValue(gift.getGiftCount()) && !StringUtils2.isEmptyValue(gift.getGiftNum()) && StringUtils2.parseInt(gift.getGiftNum()) > 1) {
                                                    int leftStartNum = StringUtils2.parseInt(gift.getGiftCount()) - StringUtils2.parseInt(gift.getGiftNum()) + 1;
                                                    showCountingDigits(StringUtils2.parseInt(gift
                                                                    .getGiftCount()), leftStartNum,
                                                            set);
                                                    numAnimator.start();
                                                    giftSendModelList.remove(0);
                                                } else {
                                                    showNumberText(gift.getGiftCount(), set);
                                                    numAnimator.start();
                                                    giftSendModelList.remove(0);
                                                }
                                            } else {
                                                // Dropped before waiting, so the check after the
                                                // delay looks at the next entry.
                                                giftSendModelList.remove(0);
                                                waitForNext();
                                            }
                                        } else {
                                            waitForNext();
                                        }
                                    }
                                }

        );
    }

    /**
     * 从startNum开始逐个增加显示的数字，直到number
     */
    void showCountingDigits(int number, int startNum, final AnimatorSet set) {
        // Shows startNum in numLayout and hands the target count to a NumberSequenceListener,
        // which steps by one until the target. params keeps the target because number is reused as
        // the shown value: showCountingDigits(10, 8, set) shows 8, 9 and 10.
        final int params = number;
        number = startNum;
        String gfCount = "" + number;
        numText.setText(gfCount);
        char[] digits = String.valueOf(gfCount).toCharArray();
        numLayout.removeAllViews();
        ImageView xImg = createXIcon();
        numLayout.addView(xImg);
        numLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < digits.length; i++) {
            char c = digits[i];
            FrameLayout.LayoutParams lp;
            if ('1' == c) {
                lp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context,
                        14), DeviceInfoUtils.dpToPx(context, 31));
            } else {
                lp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx
                        (context, 23), DeviceInfoUtils.dpToPx(context, 31));
            }
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(getDigitIcon(c));
            numLayout.addView(iv);
        }
        numAnimator = AnimatorHelper.scaleBounceAnimator(numLayout, scale);
        // The listener keeps its own copy of the shown and target numbers, so each step creates a
        // new one.
        numAnimator.addListener(new NumberSequenceListener(this, number, params, set)
        );
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 滴滴滴~~~开始动画
     */
    public AnimatorSet showGift(final int startNum, int number) {
        // Builds and starts the whole entry animation for the current gift and returns
        // exitAnimator. startNum is the running total, and number is the amount sent at once.
        // Returns null without effect while relativeLayout is unset, and needs gift set
        // beforehand, since its version and id are read.
        if (relativeLayout == null) {
            return null;
        }
        if (!StringUtils2.isEmptyValue(gift.getVersion())) {
            // A result of 0 or more selects the combo display; a missing version counts as -1.
            versionCompare = DeviceInfoUtils.compareVersion(gift.getVersion(), "3.7.2");
        } else {
            versionCompare = -1;
        }
        currentCount = number;
        rootLayout.setVisibility(VISIBLE);
        // Combo style: the banner grows to 48 dp, and its artwork, mask, stars and continue icon
        // follow the tier of number: 10 to 187, 188 to 1313, 1314 to 3343, or 3344 and up.
        if (number >= 10 && versionCompare >= 0) {
            numLabel.setText("x" + number);
            giftBgLayout.setBackgroundResource(0);
            maskView.setOriginal(null);
            if (number >= 10 && number <= 187) {
                giftLayout.setBackgroundResource(R.drawable.gift_grades_bg_new1);
                maskView.setImageResource(0);
                starsView.setImageResource(0);
                continueIcon.setImageResource(R.drawable.ms_gift_liansong_icon);
                starsLeft.setImageResource(0);
                starsRight.setImageResource(0);
            } else if (number >= 188 && number <= 1313) {
                giftLayout.setBackgroundResource(R.drawable.gift_grades_bg_new2);
                maskView.setImageResource(R.drawable.gift_grades_bg_new2_1);
                starsView.setImageResource(R.drawable.gift_grades_xx);
                starsLeft.setImageResource(R.drawable.azx);
                starsRight.setImageResource(R.drawable.azx);
                continueIcon.setImageResource(R.drawable.ms_gift_liansong_icon);
            } else if (number >= 1314 && number <= 3343) {
                giftLayout.setBackgroundResource(R.drawable.gift_grades_bg_new3);
                maskView.setImageResource(R.drawable.gift_grades_bg_new3_1);
                starsView.setImageResource(R.drawable.gift_grades_xx);
                starsLeft.setImageResource(R.drawable.azx2);
                starsRight.setImageResource(R.drawable.azx2);
                continueIcon.setImageResource(R.drawable.ms_gift_liansong_icon);
            } else if (number >= 3344) {
                giftLayout.setBackgroundResource(R.drawable.gift_grades_bg_new4);
                maskView.setImageResource(R.drawable.gift_grades_bg_new4_1);
                starsView.setImageResource(R.drawable.gift_grades_heart);
                starsLeft.setImageResource(R.drawable.azx3);
                starsRight.setImageResource(R.drawable.azx3);
                continueIcon.setImageResource(R.drawable.ms_gift_liansong_icon);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftLayout
                    .getLayoutParams();
            layoutParams.height = DeviceInfoUtils.dpToPx(context, 48);
            marginView.setVisibility(VISIBLE);
            giftLayout.setLayoutParams(layoutParams);
            hideSecondNum();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) avatar
                    .getLayoutParams();
            layoutParams1.leftMargin = DeviceInfoUtils.dpToPx(context, 5);
            avatar.setLayoutParams(layoutParams1);
        } else {
            // Plain style: 38 dp tall, count background from setRelGiftBg on the running total,
            // and no combo views or star images.
            marginView.setVisibility(GONE);
            numLabel.setVisibility(GONE);
            giftLayout.setBackgroundResource(0);
            setRelGiftBg(startNum);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftLayout
                    .getLayoutParams();
            layoutParams.height = DeviceInfoUtils.dpToPx(context, 38);
            giftLayout.setLayoutParams(layoutParams);
            continueIcon.setVisibility(GONE);
            numLayout2.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) avatar
                    .getLayoutParams();
            layoutParams1.leftMargin = DeviceInfoUtils.dpToPx(context, 3);
            avatar.setLayoutParams(layoutParams1);
            starsLeft.setImageResource(0);
            starsRight.setImageResource(0);
            starsView.setImageResource(0);
        }
        // Resets the alpha, scale and visibility left from a previous run, since the same views
        // are reused for every banner.
        starsLeft.setVisibility(GONE);
        starsLeft.setAlpha(1f);
        starsLeft.setScaleX(1f);
        starsLeft.setScaleY(1f);
        starsRight.setVisibility(GONE);
        starsRight.setAlpha(1f);
        starsRight.setScaleX(1f);
        starsRight.setScaleY(1f);
        maskView.setVisibility(GONE);
        maskView.setAlpha(1f);
        starsView.setAlpha(1f);
        starsView.setVisibility(GONE);
        hideNumViews();
        giftImage.setVisibility(INVISIBLE);
        numLayout2.setAlpha(1f);
        final ValueAnimator maskSlideIn = maskSlideIn();
        //maskView的左右移动view
        fadeStart = giftWidth / 2;
        // Set here because maskFadeOut() reads them. With giftWidth at 300 px and 30 dp as 90 px,
        // the fade sweeps from 150 to 240 px.
        fadeEnd = giftWidth / 2 + DeviceInfoUtils.dpToPx(context, 30);
        final ValueAnimator maskFadeOut = maskFadeOut();
        // Star pop over 500 ms: scale goes 0.7 to 1.0 to 1.3 while alpha rises from 0 to 1 and
        // falls back, for example 0.5 at both 0.85 and 1.15.
        final ValueAnimator starsAnim = ValueAnimator.ofFloat(0.7f, 1.0f, 1.3f);
        starsAnim.setTarget(starsView);
        starsAnim.setDuration(500);
        starsAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                starsView.setScaleX((float) animation.getAnimatedValue());
                starsView.setScaleY((float) animation
                        .getAnimatedValue());
                float alpha = 1.0f;
                if ((float) animation.getAnimatedValue() <= 1) {
                    alpha = ((float) animation.getAnimatedValue() - 0.7f) / 0.3f;
                } else {
                    alpha = (1.3f - (float) animation.getAnimatedValue()) / 0.3f;
                }
                starsView.setAlpha(alpha);
            }
        });
        starsAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On the newer path, 188 and up starts the endless blink on starsLeft, while 10 to
                // 187 keeps both side stars hidden.
                if (versionCompare >= 0) {
                    if (number >= 188) {
                        starsAnim(starsLeft);
                    } else if (number >= 10 && number <= 187) {
                        starsLeft.setVisibility(INVISIBLE);
                        starsRight.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                starsView.setVisibility(VISIBLE);
            }
        });
        // The banner slides in from one width to the left in 400 ms. Its start also makes this
        // layout visible and opaque and sets running.
        ValueAnimator giftLayoutSlideIn = ValueAnimator.ofFloat(-giftWidth, 0);
        giftLayoutSlideIn.setTarget(giftLayout);
        giftLayoutSlideIn.setDuration(400);
        giftLayoutSlideIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftLayout.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        giftLayoutSlideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
                setAlpha(1);
                running = true;
            }
        });
        // First exit part: moves the banner and the floating count up 100 px in 300 ms while alpha
        // falls from 1 to 0 (0.5 at -50), then hides the banner.
        ValueAnimator upMoveGradually = ValueAnimator.ofFloat(0, -100);
        upMoveGradually.setTarget(this);
        upMoveGradually.setDuration(300);
        upMoveGradually.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationY((Float) animation.getAnimatedValue());
                setAlpha(((float) animation.
                        getAnimatedValue() + 100) / 100f);
                // The floating count lives outside this layout, so it is moved and faded alongside
                // by hand.
                numLayout2.setTranslationY((Float) animation.getAnimatedValue());
                numLayout2.setAlpha(((float) animation.
                        getAnimatedValue() + 100) / 100f);

            }
        });
        upMoveGradually.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });
        // Second exit part: takes the translation from 100 back to 0 in 20 ms, so the next banner
        // starts in place.
        ValueAnimator downMoveGradually = ValueAnimator.ofFloat(100, 0);
        downMoveGradually.setTarget(this);
        downMoveGradually.setDuration(20);
        downMoveGradually.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationY((Float) animation.getAnimatedValue());
                numLayout2.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        // Combined by AnimatorHelper.playBefore and stored so the count chains can start it.
        exitAnimator = AnimatorHelper.playBefore(upMoveGradually, downMoveGradually);
        final ValueAnimator giftImageSlideIn = ValueAnimator.ofFloat(-giftWidth, 0);
        giftImageSlideIn.setTarget(giftImage);
        giftImageSlideIn.setDuration(400);
        giftImageSlideIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                giftImage.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        giftImageSlideIn.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                giftImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the image lands, the per-gift config is applied. For 10 or more, the image
                // drifts 5 dp right over 2.3 s, and the newer path also shows the continue icon.
                final ThumbnailGiftConfig config = ViewAnimations.getGiftConfig(gift.getId());
                ViewAnimations.showGiftConfig(giftImage, gift.getId(), config);
                if (number >= 10) {
                    if (versionCompare >= 0) {
                        showContinueIcon();
                    }
                    ValueAnimator giftImageShake = ValueAnimator.ofFloat(0,
                            DeviceInfoUtils.dpToPx(context, 5));
                    giftImageShake.setTarget(giftImage);
                    giftImageShake.setDuration(2300);
                    giftImageShake.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            giftImage.setTranslationX((Float) animation.getAnimatedValue());
                        }
                    });
                    giftImageShake.start();
                }
            }
        });

        // On the newer path with 10 or more, counts from 10 to 187 run up from 1 to number, while
        // 188 and more show number directly with the big pop. The gift image sits at -140 dp in
        // combo style and -54 dp otherwise.
        int number1 = 1;
        if (versionCompare >= 0) {
            if (number >= 10) {
                if (number >= 188) {
                    number1 = number;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftImage
                        .getLayoutParams();
                layoutParams.leftMargin = DeviceInfoUtils.dpToPx(context, -140);
                giftImage.setLayoutParams(layoutParams);
                showComboDigits(number, startNum, number1, exitAnimator);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftImage
                        .getLayoutParams();
                layoutParams.leftMargin = DeviceInfoUtils.dpToPx(context, -54);
                giftImage.setLayoutParams(layoutParams);
                showDigits(number, startNum + "", exitAnimator);
            }
        } else {
            // Older path: a batch above 1 counts from startNum - number + 1 to startNum, for
            // example 6 to 10 for 10 and 5, while a single gift shows startNum.
            if (number > 1) {
                int leftStartNum = startNum - number + 1;
                showCountingDigits(startNum, leftStartNum, exitAnimator);
            } else {
                showNumberText(startNum + "", exitAnimator);
            }
        }
        // Order: giftLayoutSlideIn first, then giftImageSlideIn. Only for 188 and up on the newer
        // path does maskSlideIn follow the slide and precede starsAnim and maskFadeOut.
        // numAnimator waits for starsAnim, which otherwise starts with the set, so the count
        // appears after 500 ms, or after about 1.4 s in the mask tiers.
        AnimatorSet animatorSet = new AnimatorSet();
        if (number >= 10 && versionCompare >= 0) {
            if (number < 10 || number > 187) {
                if (number >= 188 && number <= 1313) {
                    animatorSet.play(maskSlideIn).after(giftLayoutSlideIn);
                    animatorSet.play(starsAnim).after(maskSlideIn);
                    animatorSet.play(maskFadeOut).after(maskSlideIn);
                } else if (number >= 1314 && number <= 3343) {
                    animatorSet.play(maskSlideIn).after(giftLayoutSlideIn);
                    animatorSet.play(starsAnim).after(maskSlideIn);
                    animatorSet.play(maskFadeOut).after(maskSlideIn);

                } else if (number >= 3344) {
                    animatorSet.play(maskSlideIn).after(giftLayoutSlideIn);
                    animatorSet.play(maskFadeOut).after(maskSlideIn);
                    animatorSet.play(starsAnim).after(maskSlideIn);
                }
            }
        }
        animatorSet.play(giftImageSlideIn).after(giftLayoutSlideIn);
        animatorSet.play(numAnimator).after(starsAnim);
        animatorSet.start();
        // The mask replay timer runs only for batches of 188 or more; the exit listener cancels
        // it.
        if (number >= 188) {
            startTimer();
        }
        // Added to this call's exitAnimator: stops the timer, clears running so the star blink
        // ends, empties the queue and hides the banner content.
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (timer != null && timerTask != null) {
                    timerTask.cancel();
                    timer.cancel();
                    timer = null;
                }
                running = false;
                /**当序列整个都结束了，就清空所有等待队列**/
                giftSendModelList.clear();
                rootLayout.setVisibility(INVISIBLE);
                giftImage.setTag(-1);
            }
        });
        return exitAnimator;
    }

    private void startTimer() {
        // Runs on a Timer thread, with the first tick after 10 s and then one every 10 s. While
        // running is set and the fragment is active, each tick posts a mask replay to the UI
        // thread; otherwise the task cancels itself and the timer.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (running && ContentFragment.isFragmentActive) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            maskView.setAlpha(1);
                            if (loopAnimator == null) {
                                loopAnimator = new AnimatorSet();
                            }
                            loopAnimator.play(maskFadeOut()).after(maskSlideIn());
                            loopAnimator.start();
                        }
                    });
                } else if (timer != null && timerTask != null) {
                    timerTask.cancel();
                    timer.cancel();
                }
            }
        };
        timer.schedule(timerTask, 10000, 10000);
    }

    /**
     * 按字节长度截短字符串：超过6个汉字的字节数时逐个去掉末尾字符
     */
    public String ellipsize(String text) {
        // Drops the last character recursively until the platform-default byte length is at most
        // six times that of one CJK character. Android encodes in UTF-8, so the limit is 18 bytes:
        // six CJK characters pass, a seventh is cut, and a 20-letter ASCII name keeps 18 letters.
        // An empty string is returned as is.
        int maxCount = 6;
        String unitChar = "陌";
        int byteCount = unitChar.getBytes().length;
        if (text.getBytes().length > byteCount * maxCount) {
            return ellipsize(text.substring(0, text.length() - 1));
        }
        return text;
    }
}
