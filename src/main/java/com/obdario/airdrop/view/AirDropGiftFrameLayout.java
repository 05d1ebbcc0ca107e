/*
 * Plays the one-shot air drop entrance animation over the layout. The three-argument constructor
 * inflates the sender layout and starts hidden. playGiftAnimation makes the layout visible, adds a
 * full-size SVGAImageView and loads the "airship_comein" asset. When the asset loads, it injects
 * the sender's head image plus frame and title bitmaps chosen by level, and marks a fixed set of
 * layers as tappable. A tap on one of those layers is reported to the AirDropErrorListener with
 * the gift id and layer key. The end of the single playback is reported to the AnimationListener.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.airdrop.listener.AirDropErrorListener;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaManager;
import com.obdario.live.view.BaseGiftFramelayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAClickAreaListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

/**
 * 空投礼物动画布局
 */

public class AirDropGiftFrameLayout extends BaseGiftFramelayout {

    public AirDropGiftFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    private AnimationFrameLayout.AnimationListener animationListener;

    public void setAnimationListener(AnimationFrameLayout.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    private AirDropErrorListener airDropClickListener;

    public void setAirDropClickListener(AirDropErrorListener airDropClickListener) {
        this.airDropClickListener = airDropClickListener;
    }

    private Context context7;

    public AirDropGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 播放空投动画
     */
    private SVGAImageView svgaImageView;
    /**
     * headUrl is shown only for levels other than "1". level chooses the frame and title artwork.
     * giftId is only passed back to the click listener.
     */
    public void playGiftAnimation(String headUrl, String level,  String giftId) {
        setVisibility(VISIBLE);
        // Each call adds a new image view to the layout. Views from earlier calls stay, and the
        // field then refers only to the newest one.
        svgaImageView = new SVGAImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        svgaImageView.setLayoutParams(layoutParams);
        addView(svgaImageView);

        // A single loop means onFinished fires after one pass, which is when the animation
        // listener is told the effect ended.
        svgaImageView.setLoops(1);
        svgaImageView.setOnAnimKeyClickListener(new SVGAClickAreaListener() {
            @Override
            public void onClick(@NotNull String clickedKey) {
                if(airDropClickListener != null){
                    // Every tap on a registered layer forwards the layer key and this call's gift
                    // id.
                    airDropClickListener.onAirDropError(giftId, clickedKey);
                }
            }
        });

        SvgaManager.getInstance().loadSvga(context, "airship_comein", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity item) {
                setVisibility(VISIBLE);

                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                /** 设置头像 level=1隐藏 */
                if(StringUtils2.isNotEmpty(headUrl) && !"1".equals(level)){
                    dynamicEntity.setDynamicImage(headUrl,"head");
                }

                int engImageResId = 0;
                int cnImageResId = 0;
                // A null level throws NullPointerException at this String switch. An unrecognised
                // level leaves both ids at 0, so no frame or title is injected. Level "1" gets a
                // frame but no title.
                switch (level) {
                    case "1":
                        engImageResId = R.drawable.img_frame0;
                        break;
                    case "2":
                        engImageResId = R.drawable.img_frame2_sqdj;
                        cnImageResId = R.drawable.img_title2_hzqj;
                        break;
                    case "3":
                        engImageResId = R.drawable.img_frame3_ycwg;
                        cnImageResId = R.drawable.img_title3_ycwg;
                        break;
                    case "4":
                        engImageResId = R.drawable.img_frame4_fkdg;
                        cnImageResId = R.drawable.img_title4_fkdg;
                        break;
                    case "5":
                        engImageResId = R.drawable.img_frame5_hqgq;
                        cnImageResId = R.drawable.img_title5_hqgq;
                        break;
                }
                Bitmap engBitmap = null;
                Bitmap cnBitmap = null;
                // An id of 0 means no artwork for that slot, so nothing is decoded.
                if(engImageResId!=0){
                    engBitmap = BitmapFactory.decodeResource(getContext().getResources(), engImageResId);
                }
                if(cnImageResId!=0){
                    cnBitmap = BitmapFactory.decodeResource(getContext().getResources(), cnImageResId);
                }
                // decodeResource can return null, so each bitmap is injected only if decoding
                // produced one.
                if (engBitmap != null) {
                    dynamicEntity.setDynamicImage(engBitmap, "frame");
                }
                if (cnBitmap != null) {
                    dynamicEntity.setDynamicImage(cnBitmap, "title");
                }
                // Layer keys from the SVGA asset that respond to taps. A tap on any other layer
                // does not reach the click listener.
                List<String> clickAreaKeys = Arrays.asList("psd_42","psd_38","psd_36","psd_1347","psd_34","psd_32","psd_30","liwu06_0","liwu06_1","liwu06","liwu05_1","liwu05","liwu04_2","liwu04_1","liwu04_0","liwu04","liwu03_0","liwu03","liwu02_0","liwu02","liwu01_0","liwu01");
                dynamicEntity.setClickArea(clickAreaKeys);

                SVGADrawable drawable = new SVGADrawable(item, dynamicEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
                // Only onFinished is handled. A load failure is swallowed by the empty onError,
                // leaving the layout visible but empty.
                svgaImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        if(animationListener!=null){
                            animationListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onPause() {

                    }
                });
            }

            @Override
            public void onError() {

            }
        } );
    }

    /**
     * Both shorter constructors end here. The layout starts GONE and stays hidden until prepare or
     * playGiftAnimation makes it visible.
     */
    public AirDropGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context7 = context;
        View mRootView = View.inflate(context, R.layout.effect_gift_sender_show, this);
        initView(mRootView);
        setVisibility(GONE);
    }

    /** 播放前显示出来（直播间在 playGiftAnimation 之前调用） */
    public void prepare() {
        setVisibility(VISIBLE);
    }
}
