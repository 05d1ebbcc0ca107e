/*
 * Shows a gift banner: a sender strip naming the sender and the gift, ribbon backgrounds picked by
 * the gift's price, and an "x" plus digit images for the gift count that pop from 1.2 down to
 * normal scale. Subclasses inflate their layout and pass it to initView. setModel then stores the
 * gift, sets the text and backgrounds, and waits for the next layout pass before starting the
 * animation, so widths and screen positions can be measured. A full run slides the sender strip in
 * first, while a repeat count only re-pops the number, or queues the pop if a slide is still
 * running. Taps on the strip and the end of each started run are reported through the
 * EventCallback.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class BaseGiftFramelayout extends FrameLayout  implements View.OnClickListener{


    protected Context context;
    protected LiveGift gift;
    private RelativeLayout senderLayout;
    private RelativeLayout ribbonOneLayout;
    private RelativeLayout ribbonTwoLayout;
    private RelativeLayout ribbonThreeLayout;
    private LinearLayout giftNumLayout;
    private TextView nicknameText;
    /**
     * Receives event 100 when the sender strip is tapped and event 1008 when a started count
     * animation finishes; it may stay null, and both sends check for that.
     */
    private EventCallback callback = null;
    //显示或隐藏标志位
    protected boolean showing = false;
    protected DisplayImageOptions options = null;
    protected DisplayImageOptions roundedOptions = null;
    /**
     * True from the first frame of the slide-in until the whole set ends; while it is true, a new
     * count only sets pending instead of starting a second pop.
     */
    private boolean animating = false;
    /**
     * Set when a count arrives during a slide-in; the end listener then plays one extra pop and
     * clears it, so several counts arriving meanwhile collapse into a single replay.
     */
    private boolean pending = false;
    private RelativeLayout effectRootLayout;
    /**
     * Screen position of the count tag, cleared and re-read at the start of each
     * buildCountAnimator call and used to place the number layout over the tag.
     */
    int[] location;
    private LinearLayout giftNumTagLayout;

    /**
     * Scale the number starts from before shrinking to 1 in the pop animation.
     */
    private float initialScale = 1.2f;

    public LiveGift getmGift() {
        return gift;
    }

    /**
     * Maps 'x' and the characters '0' to '9' to their drawable ids, filled once by the
     * constructor; any other character has no entry.
     */
    private Map<Character, Integer> digitResIds = new HashMap<Character, Integer>();

    public BaseGiftFramelayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Both option sets cache in memory and on disk, decode as RGB_565 and show the same
        // default header image while loading, for an empty URI and on failure; roundedOptions also
        // rounds corners with a 90 dp radius.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        roundedOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(context, 90)))
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        initDigitIcons();
    }

    /**
     * Picks backgrounds by the price parsed as an int: 0-999 uses strip shape 1, ribbon 1 and no
     * second ribbon; 1000-9999 uses shape 2 with ribbons 2 and 4; 10000 and up uses shape 2 with
     * ribbons 3 and 4. A price of "1500" thus gets shape 2, ribbon 2 and ribbon 4. An empty or
     * negative price leaves the previous backgrounds in place, and the price must be a decimal
     * integer, since parseInt throws otherwise.
     */
    private void setBg(LiveGift gift) {
        if (!StringUtils2.isEmptyValue(gift.getPrice())) {
            int price = Integer.parseInt(gift.getPrice());
            if (price >= 0 && price <= 999) {
                senderLayout.setBackgroundResource(R.drawable.shape_gift_bg_1);
                ribbonOneLayout.setBackgroundResource(R.drawable.coloured_ribbon_1);
                ribbonTwoLayout.setBackgroundResource(0);
            } else if (price >= 1000 && price <= 9999) {
                senderLayout.setBackgroundResource(R.drawable.shape_gift_bg_2);
                ribbonOneLayout.setBackgroundResource(R.drawable.coloured_ribbon_2);
                ribbonTwoLayout.setBackgroundResource(R.drawable.coloured_ribbon_4);

            } else if (price >= 10000 && price <= 29999) {
                senderLayout.setBackgroundResource(R.drawable.shape_gift_bg_2);
                ribbonOneLayout.setBackgroundResource(R.drawable.coloured_ribbon_3);
                ribbonTwoLayout.setBackgroundResource(R.drawable.coloured_ribbon_4);

            } else if (price >= 30000) {
                senderLayout.setBackgroundResource(R.drawable.shape_gift_bg_2);
                ribbonOneLayout.setBackgroundResource(R.drawable.coloured_ribbon_3);
                ribbonTwoLayout.setBackgroundResource(R.drawable.coloured_ribbon_4);

            }
        }
    }

    /**
     * Looks up the views this class drives inside the subclass's inflated layout. It must run
     * before setModel, which uses these views without null checks. Taps on the sender strip go to
     * onClick.
     */
    protected void initView(View v){

        effectRootLayout = v.findViewById(R.id.rel_effect_gift_sender_root);
        ribbonOneLayout = v.findViewById(R.id.rel_effect_gift_sender2);
        ribbonTwoLayout = v.findViewById(R.id.rel_effect_gift_sender3);
        ribbonThreeLayout = v.findViewById(R.id.rel_effect_gift_sender4);
        senderLayout = v.findViewById(R.id.rel_effect_gift_sender);
        senderLayout.setOnClickListener(this);

        giftNumLayout = v.findViewById(com.zq.ms.R.id.ll_gift_num);
        giftNumTagLayout = v.findViewById(R.id.ll_gift_num_tag);
        nicknameText = v.findViewById(R.id.tv_effect_nickname);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rel_effect_gift_sender) {
            if (callback != null && gift != null && callback != null) {
                // Only a tap that has a known sender id is reported; the id goes out as the
                // from-user of a ChatMessage in event 100.
                if (!StringUtils2.isEmptyValue(gift.getGiftSenderId())) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setFromUserid(gift.getGiftSenderId());
                    callback.onEventWithArgs(100, chatMessage, 0, 0);
                }
            }
        }
    }
    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }
    /**
     * Each call gives the first ribbon fresh wrap-content params, so its width is computed again
     * later from the new text. A null gift changes only those params and keeps the previous gift.
     * A non-null gift is stored, its text and backgrounds are set, and the animation is scheduled
     * for after the next layout.
     */
    public void setModel(LiveGift gift) {
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ribbonOneLayout.setLayoutParams(rlLp);

        if (gift != null) {
            this.gift = gift;
            String msg = this.gift.getGiftSender() + " 赠送 " + this.gift.getName();
            nicknameText.setText(msg);
            setBg(gift);
            animateAfterLayout();
        }
    }

    /**
     * Chooses between a short run and a full run by comparing the count with the gift number as
     * ints. If either is empty or the count is greater, only the number pops, e.g. count "6" with
     * number "5". Otherwise, e.g. count "3" with number "5", the sender strip first slides in from
     * one screen width left of its place, and the pop follows.
     */
    private void startGiftAnimation() {
        AnimatorSet countAnimator = null;
        if (StringUtils2.isEmptyValue(gift.getGiftCount()) || StringUtils2.isEmptyValue(gift.getGiftNum()) || Integer.parseInt(gift.getGiftCount()) > Integer.parseInt(gift.getGiftNum())) {
            if (!this.animating) {
                this.pending = false;
                countAnimator = new AnimatorSet();

                countAnimator.play(buildCountAnimator());
                countAnimator.start();
            } else {
                // Nothing starts here and no end listener is added, so this call sends no 1008
                // event; the running set's end listener plays the queued pop.
                this.pending = true;
            }
        } else {
            countAnimator = new AnimatorSet();
            // The number stays hidden during the 600 ms slide and becomes visible on the first
            // frame of the pop.
            giftNumLayout.setVisibility(View.INVISIBLE);
            ValueAnimator locationAnimator = ValueAnimator.ofFloat(-ApplicationBase.screenWidth, 0);
            locationAnimator.setDuration(600);
            locationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Marked from the first frame rather than at start, so a count that arrives
                    // before that frame still starts its own pop.
                    animating = true;
                    float fraction = (float) animation.getAnimatedValue();
                    senderLayout.setTranslationX(fraction);
                }
            });
            // The pop starts only after the slide ends.
            countAnimator.play(buildCountAnimator()).after(locationAnimator);
            countAnimator.start();
        }

        // Only a set started in this call gets the listener; it clears animating, replays a queued
        // pop, then reports event 1008.
        if (countAnimator != null) {
            countAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    if (pending) {
                        AnimatorSet set = new AnimatorSet();

                        set.play(buildCountAnimator());
                        set.start();
                        pending = false;
                    }

                    if (callback != null) {
                        callback.onEvent(1008, null);
                    }
                }
            });
        }
    }

    private void initDigitIcons() {
        this.digitResIds.put('x', R.drawable.ms_gift_x2_icon);
        this.digitResIds.put('0', R.drawable.ms_gift_number_0);
        this.digitResIds.put('1', R.drawable.ms_gift_number_1);
        this.digitResIds.put('2', R.drawable.ms_gift_number_2);
        this.digitResIds.put('3', R.drawable.ms_gift_number_3);
        this.digitResIds.put('4', R.drawable.ms_gift_number_4);
        this.digitResIds.put('5', R.drawable.ms_gift_number_5);
        this.digitResIds.put('6', R.drawable.ms_gift_number_6);
        this.digitResIds.put('7', R.drawable.ms_gift_number_7);
        this.digitResIds.put('8', R.drawable.ms_gift_number_8);
        this.digitResIds.put('9', R.drawable.ms_gift_number_9);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Rebuilds the number from the current count, resizes the first ribbon to fit, moves the
     * number layout over the count tag inside effectRootLayout, and returns an unstarted scale
     * animator. It reads view widths and screen positions, so it depends on running after layout,
     * which animateAfterLayout arranges.
     */
    @NonNull
    private ValueAnimator buildCountAnimator() {
        location = null;
        // A null count gives no digits. Any character missing from digitResIds gives a
        // null id, and unboxing that id in setImageResource throws.
        char digits[] = (gift.getGiftCount() == null ? "" : gift.getGiftCount()).toCharArray();
        // Old digits are removed first, so a new count never appends to the previous one.
        giftNumLayout.removeAllViews();

        ImageView ivMultipleIcon = createMultiplyIcon();

        giftNumLayout.addView(ivMultipleIcon);
        giftNumLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < digits.length; i++) {
            char digit = digits[i];
            FrameLayout.LayoutParams ivLp = null;
            // '1' gets a narrower 10 dp image and other digits get 16 dp, all 21 dp tall; count
            // "12" thus gives the 19 dp multiply sign, then a 10 dp image and a 16 dp image.
            if('1' == digit){
                ivLp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context, 10), DeviceInfoUtils.dpToPx(context, 21));
            }else {
                ivLp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context, 16), DeviceInfoUtils.dpToPx(context, 21));
            }
            ImageView ivDigit = new ImageView(context);

            ivDigit.setLayoutParams(ivLp);
            ivDigit.setScaleType(ImageView.ScaleType.FIT_XY);
            ivDigit.setImageResource(getDigitResId(digit));

            giftNumLayout.addView(ivDigit);
        }

        RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) ribbonOneLayout.getLayoutParams();
        // The ribbon spans the nickname text plus the number plus 25 dp; for example, 300 px of
        // text and a 120 px number at density 3 give 300 + 120 + 75 = 495 px.
        rlLp.width = nicknameText.getWidth() + DeviceInfoUtils.measureWidth(giftNumLayout) + DeviceInfoUtils.dpToPx(context, 25);
        ribbonOneLayout.setLayoutParams(rlLp);
        // Because location was cleared at the top, the tag's screen position is read on every
        // call.
        if(location == null) {
            location = new int[2];
            giftNumTagLayout.getLocationOnScreen(location);
        }
        // 将数字布局移到根布局, 对齐到标签位置
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) giftNumLayout.getLayoutParams();
        layoutParams.leftMargin = location[0];
        int[] location1 = new int[2];
        this.getLocationOnScreen(location1);
        // The left margin takes the tag's screen x as is, while the top margin is the tag's screen
        // y minus this view's, e.g. 640 - 400 = 240 px.
        layoutParams.topMargin = location[1]- location1[1];
        giftNumLayout.setLayoutParams(layoutParams);
        // The number layout is detached from ribbonThreeLayout, or from effectRootLayout after an
        // earlier call, before it is added to effectRootLayout, since a view can have only one
        // parent.
        ribbonThreeLayout.removeView(giftNumLayout);
        if(giftNumLayout.getParent() instanceof RelativeLayout ) {
            effectRootLayout.removeView(giftNumLayout);
        }
        effectRootLayout.addView(giftNumLayout);


        // Scales from 1.2 to 1 over 200 ms; only the last interpolator set takes effect, so the
        // shrink bounces.
        ValueAnimator numScaleAnimator = ValueAnimator.ofFloat(initialScale, 1f);
        numScaleAnimator.setTarget(giftNumLayout);
        numScaleAnimator.setDuration(200);
        numScaleAnimator.setInterpolator(new AccelerateInterpolator());
        numScaleAnimator.setInterpolator(new BounceInterpolator());
        numScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftNumLayout.setScaleX((float) animation.getAnimatedValue());
                giftNumLayout.setScaleY((float) animation.getAnimatedValue());

                // Reveals, on the first frame, the number that was hidden before the slide-in.
                if (giftNumLayout.getVisibility() != View.VISIBLE) {
                    giftNumLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return numScaleAnimator;
    }

    @NonNull
    private ImageView createMultiplyIcon() {
        FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams(DeviceInfoUtils.dpToPx(context, 19), DeviceInfoUtils.dpToPx(context, 17));
        ImageView ivMultiply = new ImageView(context);

        ivMultiply.setLayoutParams(ivLp);
        ivMultiply.setImageResource(digitResIds.get('x'));

        return ivMultiply;
    }

    /**
     * Hides the effect root only; the showing flag is left unchanged.
     */
    public void hide() {
        if (effectRootLayout != null) {
            effectRootLayout.setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Registers a one-shot listener on the effect root. On the next layout pass, the listener
     * unregisters itself and then starts the animation, so the new text's width and the tag's
     * position are known. Nothing happens if initView has not set the root.
     */
    protected void animateAfterLayout() {
        if (effectRootLayout != null) {
            effectRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The removeOnGlobalLayoutListener name exists from API 16; older releases
                    // have only the removeGlobalOnLayoutListener spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        effectRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        effectRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    startGiftAnimation();
                }
            });

        }
    }

    /**
     * Returns the id boxed, so a character with no entry gives null to the caller.
     */
    private Integer getDigitResId(char digit) {
        try {
            return digitResIds.get(digit);
        } catch (Exception e) {
            return 0;
        }
    }
}
