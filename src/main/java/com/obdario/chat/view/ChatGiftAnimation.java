/*
 * Plays a gift on one image in three chained phases. First the image fades, grows and slides in,
 * then it grows from 1x to 2x in place, then it fades, shrinks from 2x and slides out.
 * showGiftWithFlag starts the chain and sets the shared animating flag. The PhaseAnimationListener
 * held in animationListener moves the chain on by its state field each time a phase ends, and the
 * last phase hides the view, clears the flag and reports 1 to the callback. The image is sized to
 * a third of the screen width, and that size sets the horizontal position of every slide.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.SoundManager;

public class ChatGiftAnimation extends FrameLayout {
    
    public Context context;
    ImageView giftImage;
    
    /**
     * Stored and returned as it is; nothing in this class reads it.
     */
    private Object animationTag = null;
    
    /**
     * 动画状态回调
     */
    public ProgressListener callback = null;
    
    /**
     * 给自己发礼物or自动播
     */
    public boolean isSelf = false;
    
    /**
     * 标志是否在动画播放中，提供获取状态函数
     */
    public boolean animating = false;
    
    /**
     * 礼物类型 1:普通礼物 2:中等礼物
     */
    int giftType = 1;
    
    /**
     * 用来控制动画。显现，效果，消失
     */
    public AnimationStateListener animationListener = new PhaseAnimationListener(this);
    
    public ChatGiftAnimation(Context context) {
        this(context, null);
    }
    
    public ChatGiftAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    /**
     * 关闭礼物动画，供任意场合使用
     */
    public void hideGift() {
        // The try/catch lets the view-level hiding and the flag reset below run even if touching
        // the image throws.
        try {
            giftImage.setAnimation(null);
            giftImage.setVisibility(GONE);
        } catch (Exception ex) {
        }
        // Clearing animating lets showGift start again, but unlike the normal end of the exit
        // phase, this path does not report 1 to the callback.
        animating = false;
        this.setVisibility(GONE);
    }
    
    /**
     * 播放礼物音效
     */
    void reportGiftShown() {
        // The first argument comes from giftType (1 gives one value, any other type the other),
        // the second from isSelf. Only the listener calls this, when the entry phase starts.
        SoundManager.getInstance().playSound((giftType == 1 ? 4 : 5), isSelf ? 5 : 1);
    }
    
    /**
     * 通知外部动画状态 0:开始 1:结束
     */
    void notifyCallback(int flag) {
        if (callback != null) {
            // Flag 0 is sent by showGiftWithFlag before the view becomes visible, and flag 1 by
            // the listener after the exit phase; the overlay itself is passed as the second
            // argument.
            callback.onProgress(flag, this);
        }
    }
    
    /**
     * 加载视图
     */
    void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_chatgift_animation, this, true);
        giftImage = findViewById(R.id.control_chatgiftanimation_image);
    
        // The image edge is a third of the screen width, so a 1080 px wide screen gives a 360 x
        // 360 image; createTranslateAnimation reads this width back from the layout params.
        int width = DeviceInfoUtils.getScreenWidth() / 3;
        ViewGroup.LayoutParams param = giftImage.getLayoutParams();
        // If the inflated image has no params, a new square set is built; otherwise the existing
        // params are resized in place.
        if (param == null) {
            param = new ViewGroup.LayoutParams(width, width);
        } else {
            param.height = width;
            param.width = width;
        }
        giftImage.setLayoutParams(param);
    }
    
    /**
     * 返回循环一次的CycleInterpolator
     */
    CycleInterpolator getTranslate() {
        return new CycleInterpolator(1f);
    }
    
    /**
     * 创建平移动画
     *
     * @param time                   时间
     * @param showType               0:出现 1:消失 2:停留
     * @param isMedium               是否是中等礼物
     * @return
     */
    TranslateAnimation createTranslateAnimation(int showType, long time, boolean isMedium) {
        // Measuring with the screen size as an AT_MOST limit gives a fallback width, used when the
        // layout params hold no positive width, as with MATCH_PARENT or WRAP_CONTENT.
        giftImage.measure(
                //以屏幕大小为上限测量
                View.MeasureSpec.makeMeasureSpec(DeviceInfoUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(DeviceInfoUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
        float width = giftImage.getMeasuredWidth();
        ViewGroup.LayoutParams param = giftImage.getLayoutParams();
        if (param != null) {
            if (param.width > 0) {
                width = param.width;
            }
        }
        // This is the fraction of the parent's width that centres the image. With the image a
        // third of the screen wide, (1 - 1/3) / 2 = 1/3, and X starts and ends at this value in
        // every case.
        float xMarign = (1 - width / DeviceInfoUtils.getScreenWidth()) / 2;

        // The resting vertical position, as a fraction of parent height: 0.4 for medium gifts, 0.3
        // for ordinary ones.
        float hMarign = (isMedium) ? 0.4f : 0.3f;
        float toX = 1f;
        //相对于父布局的位置
        float[] porint = new float[]{xMarign, xMarign, toX, hMarign};
        switch (showType) {
            //出现的动画
            case 0:
                // Ordinary gifts drop in instead, from Y = 0 at the top down to 0.3.
                if (!isMedium) {
                    porint[2] = 0;
                    porint[3] = hMarign;
                }
                break;
            //消失的动画
            case 1:
                // On exit, a medium gift rises from 0.4 to the top (0), and an ordinary one falls
                // from 0.3 to the bottom (1).
                if (isMedium) {
                    porint[2] = hMarign;
                    porint[3] = 0f;
                } else {
                    porint[2] = hMarign;
                    porint[3] = 1f;
                }
                break;
            //停留在当前位置
            case 2:
                // Start and end are both the resting point, so the image stays where the entry
                // phase left it while the bounce scales it; any other showType keeps the array's
                // defaults.
                porint[0] = xMarign;
                porint[1] = xMarign;
                porint[2] = hMarign;
                porint[3] = hMarign;
                break;

        }
        TranslateAnimation animal = new TranslateAnimation(
                //起始点X轴坐标，相对于父布局的距离比
                Animation.RELATIVE_TO_PARENT, porint[0],
                //终点X轴坐标,
                Animation.RELATIVE_TO_PARENT, porint[1],
                //起始点Y轴坐标,
                Animation.RELATIVE_TO_PARENT, porint[2],
                //终点Y轴坐标,
                Animation.RELATIVE_TO_PARENT, porint[3]);
        animal.setDuration(time);
        return animal;
        
    }
    
    /**
     * 设置动画Tag
     */
    public void setAnimationTag(Object animationTag) {
        this.animationTag = animationTag;
    }
    
    public Object getAnimationTag() {
        return animationTag;
    }
    
    /**
     * 设置礼物图
     */
    public void setGiftResource(Bitmap giftBitmap) {
        giftImage.setImageBitmap(giftBitmap);
    }
    
    /**
     * 抽象的动画状态控制监听器
     */
    public class AnimationStateListener implements android.view.animation.Animation.AnimationListener {
        /**
         * 0:消失动画
         * 1:出现动画
         * 2:放大动画
         */
        public int state = 0;
        
        @Override
        public void onAnimationEnd(Animation animation) {
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        
        @Override
        public void onAnimationStart(Animation animation) {
        }
        
    }
    
    /**
     * 显示礼物动画
     */
    public boolean showGift(boolean isMedium) {
        // Same as showGiftWithFlag with isSelf false.
        return showGiftWithFlag(isMedium, false);
    }
   
    /**
     * 播放发送礼物动画
     */
    public boolean showGiftWithFlag(boolean isMedium, boolean isSelf) {
        // While a chain is running, this returns false without touching any state, so calls made
        // during playback are dropped, not queued.
        if (animating) {
            return false;
        }
        animating = true;
        this.isSelf = isSelf;
        giftType = isMedium ? 2 : 1;
        // The callback hears 0 before the view becomes visible and the first phase starts.
        notifyCallback(0);
        setVisibility(VISIBLE);
        playEnterAnimation();
        return true;
    }
    
    /**
     * 加载礼物出现时动画
     */
    void playEnterAnimation() {
        AppLogs.logWithTag("xiaoming", "启动时间3:" + System.currentTimeMillis());
        ScaleAnimation sa;
        TranslateAnimation ta;
        AlphaAnimation aa;
        // Entry phase: alpha 0 to 1, scale 0 to 1 about the centre, and the slide to the resting
        // position, all 1500 ms under one AccelerateInterpolator shared by the set.
        aa = createAlphaAnimation(false, 1500);
        sa = createScaleAnimation(0, 1500);
        ta = createTranslateAnimation(0, 1500, giftType == 2);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateInterpolator());
        
        set.addAnimation(aa);
        set.addAnimation(sa);
        set.addAnimation(ta);
        
        // State must be set before the set starts: the listener's start handler reads 1 to play
        // the sound, and its end handler reads 1 to begin the bounce.
        animationListener.state = 1;
        set.setAnimationListener(animationListener);
        // fillAfter keeps the final transform, so between phases the image stays at its resting
        // place and size instead of jumping back to its layout position.
        set.setFillAfter(true);//禁止自动重置
        giftImage.setVisibility(VISIBLE);
        giftImage.startAnimation(set);
    }
    
    /**
     * 礼物放大动画
     */
    void playBounceAnimation() {
        AppLogs.logWithTag("xiaoming","发出花显示动画2" + System.currentTimeMillis());
        ScaleAnimation sa;
        TranslateAnimation ta;
        // Bounce phase: scale 1 to 2 over 1500 ms with a BounceInterpolator. The 10 ms translate
        // that does not move keeps the image at the resting position, because a new animation
        // replaces the transform kept from the previous one.
        sa = createScaleAnimation(2, 1500);
        ta = createTranslateAnimation(2, 10, giftType == 2);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new BounceInterpolator());
        set.addAnimation(sa);
        set.addAnimation(ta);
        
        // State 2 makes the listener start the exit phase when this set ends.
        animationListener.state = 2;
        set.setAnimationListener(animationListener);
        set.setFillAfter(true);//禁止自动重置
        giftImage.startAnimation(set);
    }
    
    /**
     * 礼物消失动画
     */
    void playStartAnimation() {
        AppLogs.logWithTag("xiaoming","发出花显示动画0" + System.currentTimeMillis());
        ScaleAnimation sa;
        TranslateAnimation ta;
        AlphaAnimation aa;
        // Exit phase: alpha 1 to 0, scale 2 to 0 (starting from the size the bounce ended on), and
        // the slide out, each 1500 ms.
        aa = createAlphaAnimation(true, 1500);
        sa = createScaleAnimation(1, 1500);
        ta = createTranslateAnimation(1, 1500, giftType == 2);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateInterpolator());
        //添加动画
        set.addAnimation(aa);
        set.addAnimation(sa);
        set.addAnimation(ta);
        // 设置状态
        animationListener.state = 0;
        //添加动画监听
        set.setAnimationListener(animationListener);
        // With state 0, set just above, the listener hides both views, clears animating and
        // reports 1 to the callback when this set ends.
        set.setFillAfter(true);//禁止自动重置
        //开始动画
        giftImage.startAnimation(set);
    }
    
    /**
     * 创建透明动画
     *
     * @param hide 隐藏(透明)
     * @param time 时间
     * @return
     */
    AlphaAnimation createAlphaAnimation(boolean hide, long time) {
        // hide true gives 1 to 0; false gives 0 to 1.
        AlphaAnimation va = new AlphaAnimation(hide ? 1 : 0, hide ? 0 : 1);
        va.setDuration(time);
        return va;
    }
    
    /**
     * 创建缩放动画
     * 0 0-1 小变大
     * 1 2-0 大变小
     * 2 1-2 放大
     *
     * @param type 类型
     * @param time 时间ms
     * @return
     */
    ScaleAnimation createScaleAnimation(int type, long time) {
        ScaleAnimation va = null;
        // Every case pivots on the image's centre (0.5 of its own size), so the image grows and
        // shrinks in place; the play methods use only these three types.
        switch (type) {
            //由0-1从最小到最大
            case 0:
                va = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            //由2-0从最大到最小
            case 1:
                va = new ScaleAnimation(2, 0, 2, 0, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            //由1-2放大
            case 2:
                va = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
        }
        va.setDuration(time);
        return va;
    }
    
}
