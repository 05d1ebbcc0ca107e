/*
 * Plays a rain of falling keyword images over this layout. startAnim first checks the shared
 * keyword config for two things: the enable flag for the message source, and a cooldown for that
 * source. It then picks random images from the keyword's list and drops each one with its own
 * TranslateAnimation, from a random x above the top edge to below the bottom. ImageViews are
 * pooled across calls and added back after removeAllViews. The animation with the largest start
 * offset gets a listener that hides the whole view when it ends. setAnimBounds must be given a
 * positive width first, because random.nextInt(animWidth) rejects zero.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.chat.message.KeywordManager;
import com.obdario.chat.model.bean.MessageKeywordConfig;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MessageKeywordAnimView extends RelativeLayout {

    private Context context;

    /**
     * Pool reused by index on every run; it grows to the largest animCount seen and never shrinks.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * 33dp converted to pixels, used as each image's width and height and in the start and fall
     * distances.
     */
    private int imageSize = 0;
    /**
     * Wall-clock time of the last accepted start, compared against the per-source cooldown.
     */
    private long lastAnimTime = 0;
    /**
     * Width and height of the area the images fall through; the width bounds both the random start
     * x and the sideways drift.
     */
    private int animWidth = 0;
    private int animHeight = 0;

    public MessageKeywordAnimView(@NonNull Context context) {
        this(context, null);
    }

    public MessageKeywordAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageKeywordAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        imageSize = DensityUtils.dp2px(context, 33);
    }

    public void setAnimBounds(int width, int height) {
        this.animWidth = width;
        this.animHeight = height;
    }

    /**
     * An unrecognised from value skips the enable check and uses a cooldown of 0. The method
     * returns early when the config is null, the source flag is not "1", the cooldown has not
     * passed, or the image list is empty.
     */
    public void startAnim(String from, MessageKeywordInfo keywordInfo) {
        MessageKeywordConfig keywordConfig = KeywordManager.getInstance().getKeywordConfig();
        if (keywordConfig == null) {
            return;
        }
        int delay = 0;
        if ("chat".equals(from)) {
            delay = StringUtils2.parseInt(keywordConfig.getChat_intercept_time());
            if (!"1".equals(keywordInfo.getChat_enable())) {
                return;
            }
        } else if ("family".equals(from)) {
            delay = StringUtils2.parseInt(keywordConfig.getFamily_intercept_time());
            if (!"1".equals(keywordInfo.getFamily_enable())) {
                return;
            }
        } else if ("room".equals(from)) {
            delay = StringUtils2.parseInt(keywordConfig.getRoom_intercept_time());
            if (!"1".equals(keywordInfo.getRoom_enable())) {
                return;
            }
        }

        // Example: chat_intercept_time 5000 and a second chat call 3000 ms after the first, so
        // 3000 < 5000 and nothing plays.
        if (System.currentTimeMillis() - lastAnimTime < delay) {
            return;
        }
        // The timestamp is stored before the empty-image check, so a keyword with no images still
        // starts the cooldown.
        lastAnimTime = System.currentTimeMillis();

        Random random = new Random();
        List<String> images = new ArrayList<>();
        int animCount = StringUtils2.parseInt(keywordConfig.getAnim_count());
        int animTime = StringUtils2.parseInt(keywordConfig.getAnim_time());
        // A count of zero or less falls back to 20 drops.
        if (animCount <= 0) {
            animCount = 20;
        }

        if (EmptyUtils.isEmpty(keywordInfo.getImages())) {
            return;
        }
        setVisibility(VISIBLE);
        // Detaches the previous run's views so pooled ImageViews have no parent when addView adds
        // them back, which Android otherwise rejects.
        removeAllViews();
        // Images are drawn with replacement, so one image can appear many times and a one-image
        // list fills every drop with it.
        for (int i = 0; i < animCount; i++) {
            int idx = random.nextInt(keywordInfo.getImages().size());
            String imageUrl = keywordInfo.getImages().get(idx);
            images.add(imageUrl);
        }

        // 记录开始最晚的动画，结束后隐藏整个视图
        TranslateAnimation lastAnimation = null;
        int lastStartOffset = 0;
        for (int i = 0; i < images.size(); i++) {
            String url = images.get(i);
            // A drawable from KeywordManager is shown at once; when it returns null, the image
            // loader fetches the URL into the view instead.
            BitmapDrawable drawable = KeywordManager.getInstance().loadBitmapDrawable(context, url);
            ImageView imageView = i < imageViews.size() ? imageViews.get(i) : null;
            if (imageView == null) {
                imageView = new ImageView(context);
                android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
                imageView.setLayoutParams(layoutParams);
                imageViews.add(imageView);
            }
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) url, imageView, 0);
            }
            // Start x is random in 0..animWidth-1, and y is one image size above the top so the
            // image begins out of view.
            imageView.setTranslationX(random.nextInt(animWidth));
            imageView.setTranslationY(-imageSize);
            addView(imageView);

            // When anim_time halves to less than 1, the start offset is 0 instead of random.
            // Example: anim_time 3000 gives each fall 1500 ms, started at a random offset in
            // 0..1499 ms.
            int durationTime = animTime / 2;
            int startOffset = durationTime > 0 ? random.nextInt(durationTime) : 0;
            // Sideways drift is random in -animWidth/2 up to animWidth/2-1, and the fall is
            // animHeight plus two image sizes, so the image ends fully below the area. Example:
            // animWidth 1000 gives a drift between -500 and 499.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0f,
                    TranslateAnimation.ABSOLUTE, random.nextInt(animWidth) - animWidth / 2,
                    TranslateAnimation.ABSOLUTE, 0f,
                    TranslateAnimation.ABSOLUTE, animHeight + imageSize * 2
            );
            translateAnimation.setFillAfter(false);
            translateAnimation.setDuration(durationTime);
            translateAnimation.setStartOffset(startOffset);
            // Drops that start 1000 ms or later fall linearly; earlier ones ease in and out.
            translateAnimation.setInterpolator(startOffset < 1000 ? new AccelerateDecelerateInterpolator() : new LinearInterpolator());
            // Every drop in a run has the same duration, so the largest offset also ends last.
            // Because the comparison is strict against 0, a run where every offset is 0 attaches
            // no listener and sends no event.
            if (startOffset > lastStartOffset) {
                lastStartOffset = startOffset;
                lastAnimation = translateAnimation;
            }
            imageView.startAnimation(translateAnimation);

        }

        // One analytics event per run, carrying the keyword's key, sent only when a hide listener
        // is attached.
        if (lastAnimation != null) {
            HashMap<String, Object> params = new HashMap();
            params.put("key_anim", TextUtil.safeString(keywordInfo.getKey()));
            AnalyticsHelper.onEventWithParams(AnalyticsHelper.messageKeyAnim, params);
            lastAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideView();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * The view stays GONE until the next accepted startAnim sets it VISIBLE again.
     */
    private void hideView() {
        try {
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
