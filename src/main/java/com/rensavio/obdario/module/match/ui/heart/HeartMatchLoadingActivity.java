/*
 * Runs a matching-in-progress screen with a beating heart and two expanding rings, a spinning star
 * frame animation and a looping meteor shower, while a presenter loads data. onCreate builds every
 * animator in initHeartAnimations and then starts them. Each loop keeps itself going through end
 * listeners that start the next set. The action button switches between enterMatchingState, which
 * restarts the animations and calls presenter.loadUserList, and resetToStartState, which stops
 * only the heart and ring sets and calls presenter.loadStatus. The shared isMatching flag decides
 * whether the beat repeats and whether ring visibility changes, so it is cleared before any set is
 * cancelled. A keyed event carrying a user id opens a chat screen through ARouter.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.contract.MatchContract;
import com.rensavio.obdario.module.match.contract.MatchPresenterImpl;
import com.rensavio.obdario.module.match.ui.BaseMatchActivity;
import com.rensavio.obdario.module.match.view.BlurMaskFilterView;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 心动速配漂浮动画
 *
 */
@EventRegister
public class HeartMatchLoadingActivity extends BaseMatchActivity implements  MatchContract.View2{


    private ImageView imageStar;
    /**
     * Toggle button: its text and background show whether matching is running, and the click
     * handler set in initDatas picks the next state from isMatching.
     */
    private TextView textAction;
    //心动匹配流星view
    private ImageView imageMeteorOne,imageMeteorTwo,imageMeteorThree,imageMeteorFour;
    private CommonTitleView titleBar;
    /**
     * Parent that the four meteor ImageViews are added to at runtime by the setupMeteor methods.
     */
    private RelativeLayout layoutContent;

    //心跳动画
    private ImageView imageHeart;
    //心跳动画关联的光圈动画
    private BlurMaskFilterView imageCircleOne, imageCircleTwo;

    /**
     * Assigned only in setPresenter. It must already be set when onCreate calls presenter.start().
     */
    private MatchContract.Presenter presenter;
    /**
     * Created on the first showRuleDialog call and reused on later calls.
     */
    private AlertDialog ruleDialog;


    //屏幕尺寸的宽高
    private float screenWidth, screenHeight;

    //动画时长
    private long defaultDuration = 1000;

    //缩小动画时长,心跳动画放大动画时长
    private long heartShrinkDuration = 300, heartGrowDuration = 150;
    //心跳回弹1下动画时长
    private long heartBounceDuration = 140;

    //光圈变化时长,
    private long circleOneDuration = 800, circleTwoDuration = 1000;

    //动画开关
    private boolean isMatching = true;

    //匹配流星动画控制
    private AnimatorSet meteorSetOne,meteorSetTwo,meteorSetThree,meteorSetFour;

    //第一个光圈
    private AnimatorSet circleOneAnimSet;
    //第二个光圈
    private AnimatorSet circleTwoAnimSet;



    ScaleAnimation scaleAnimation;
    /**
     * Taken from imageStar in initHeartAnimations by a cast, so the layout's star image must be an
     * AnimationDrawable or that cast throws ClassCastException.
     */
    private AnimationDrawable starAnimDrawable;

    //心动匹配时点击放大的心动动画
    private AnimatorSet heartFirstAnimSet,heartSecondAnimSet;



    @Override
    protected int initContentView() {
        return R.layout.match_activity_heart_match;
    }


    @Override
    protected void initDatas() {

        // isMatching starts true, so the first click stops matching and a second click starts it
        // again.
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isMatching){
                   resetToStartState();
                }else{
                    enterMatchingState();
                }
            }
        });

    }

    @Override
    protected void initViews() {

        StatusBarUtils.setTransparentStatusBar(this);
        initStatusBar(R.id.statusBarTintView);

        this.initTitleBar();
        // These view fields are assigned only here. onCreate uses imageHeart, imageStar and
        // layoutContent right after super.onCreate, so this method has to have run by then.
        imageHeart = findViewById(R.id.imageHeart);
        imageStar = findViewById(R.id.imageStar);
        textAction = findViewById(R.id.textAction);
        layoutContent = findViewById(R.id.layoutContent);
        //心动动画的光圈
        imageCircleOne =  findViewById(R.id.imageCircleOne);
        imageCircleTwo =  findViewById(R.id.imageCircleTwo);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The new object is discarded; the presenter field is set only through setPresenter, so
        // the next line works only if that callback has already run.
        new MatchPresenterImpl(this);
        presenter.start();

        // Screen size is read before initHeartAnimations because the meteor setups place and move
        // the meteors by fractions of it.
        this.screenWidth = DensityUtils.getScreenWidth(this);
        this.screenHeight = DensityUtils.getScreenHeight(this);

        // Builds every animator and fetches the star drawable. The start methods below dereference
        // those fields, so this call must come first.
        initHeartAnimations();

        startStarSpin();

        startMeteorShower();

        startHeartAnimation();

        // Calls startHeartAnimation, startStarSpin and startMeteorShower again after the direct
        // calls above, each guarded by an isRunning check. It also switches the button to its
        // cancel look, hides the rule icon and calls presenter.loadUserList.
        enterMatchingState();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Ends the self-restarting loops so no end listener starts another set after the screen is
        // gone.
        stopAllAnimations();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event){
        super.onMessageEvent(event);

        // EventBus delivers this on the main thread. Only this key is handled here, and its value
        // is cast to String, so a payload of another type throws ClassCastException.
        if("EVENT_CODE_0002".equals(event.getKey())){//收到好友

            String userId = (String) event.getValue();
            // Opens the chat route with the received id under the extra key userid.
            ARouter.getInstance().build("/app/NewChatActivity").withString("userid", userId).navigation();
        }
    }

    private void showRuleDialog(String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A fresh content view is inflated on every call.
        View dialogView = View.inflate(HeartMatchLoadingActivity.this,R.layout.match_dialog_heart_rule_tips, null);
        ImageView imageClose = (ImageView)dialogView.findViewById(R.id.imageClose);
        TextView textContent = (TextView)dialogView.findViewById(R.id.textContent);
        builder.setView(dialogView);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruleDialog.dismiss();
            }
        });
        // The content string is treated as HTML markup and rendered through Html.fromHtml.
        textContent.setText(Html.fromHtml(content));
        // The dialog is created only when none exists yet. Its window background is set to
        // transparent so only the inflated layout's own drawing shows.
        if (ruleDialog == null) {
            ruleDialog = builder.create();
            Window window = ruleDialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        ruleDialog.show();
    }

    private void setupMeteorOne() {

        // Meteor one starts at x=300 and two thirds down the screen, and stays GONE until its set
        // starts. With a height of 1920 it starts at y=1280 and moves down by 1440, ending at
        // 2720, below the screen.
        imageMeteorOne = new ImageView(this);
        imageMeteorOne.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        imageMeteorOne.setImageResource(R.drawable.match_liuxing);
        imageMeteorOne.setX(300);
        imageMeteorOne.setY(screenHeight/3*2);
        imageMeteorOne.setVisibility(View.GONE);
        layoutContent.addView(imageMeteorOne);


        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageMeteorOne, "alpha", 0.0f, 1.0f, 0f);
        // A newly created view has zero translation, so the animators move the meteor from its
        // setX/setY position by exactly the end values.
        float mTranslationX = imageMeteorOne.getTranslationX(), mTranslationY = imageMeteorOne.getTranslationY();


        ObjectAnimator animatorMoveX = ObjectAnimator.ofFloat(imageMeteorOne,"translationX", mTranslationX, 100f);
        ObjectAnimator animatorMoveY = ObjectAnimator.ofFloat(imageMeteorOne,"translationY", mTranslationY, screenHeight/4*3);
        meteorSetOne = new AnimatorSet();
        meteorSetOne.setDuration(2000);
        meteorSetOne.setInterpolator(new LinearInterpolator());
        // Alpha rises from 0 to 1 and falls back to 0 over the same 2000 ms linear timeline as the
        // move, so the meteor fades in and out along its path.
        meteorSetOne.play(animatorAlpha).with(animatorMoveX).with(animatorMoveY);

    }

    private void setupMeteorTwo() {

        imageMeteorTwo = new ImageView(this);
        imageMeteorTwo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        imageMeteorTwo.setImageResource(R.drawable.match_liuxing);
        imageMeteorTwo.setX(300);
        // Meteor two uses fixed coordinates: it starts at (300, 200) and, after translating by
        // (100, 400), ends at (400, 600).
        imageMeteorTwo.setY(200);
        imageMeteorTwo.setVisibility(View.GONE);
        layoutContent.addView(imageMeteorTwo);


        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageMeteorTwo, "alpha", 0.0f, 1.0f, 0f);
        float mTranslationX = imageMeteorTwo.getTranslationX(), mTranslationY = imageMeteorTwo.getTranslationY();


        ObjectAnimator animatorMoveX = ObjectAnimator.ofFloat(imageMeteorTwo,"translationX", mTranslationX, 100f);
        ObjectAnimator animatorMoveY = ObjectAnimator.ofFloat(imageMeteorTwo,"translationY", mTranslationY, 400f);
        meteorSetTwo = new AnimatorSet();
        meteorSetTwo.setDuration(2000);
        meteorSetTwo.setInterpolator(new LinearInterpolator());
        meteorSetTwo.play(animatorAlpha).with(animatorMoveX).with(animatorMoveY);

    }

    private void setupMeteorThree() {

        imageMeteorThree = new ImageView(this);
        imageMeteorThree.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        imageMeteorThree.setImageResource(R.drawable.match_liuxing);
        // Meteor three starts 100 right of the screen's horizontal centre at y=100 and drops by a
        // third of the height. For example, at 1080x1920 it starts at (640, 100) and ends at (740,
        // 740).
        imageMeteorThree.setX(screenWidth/2+100);
        imageMeteorThree.setY(100);
        imageMeteorThree.setVisibility(View.GONE);
        layoutContent.addView(imageMeteorThree);


        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageMeteorThree, "alpha", 0.0f, 1.0f, 0f);
        float mTranslationX = imageMeteorThree.getTranslationX(), mTranslationY = imageMeteorThree.getTranslationY();


        ObjectAnimator animatorMoveX = ObjectAnimator.ofFloat(imageMeteorThree,"translationX", mTranslationX, 100f);
        ObjectAnimator animatorMoveY = ObjectAnimator.ofFloat(imageMeteorThree,"translationY", mTranslationY,screenHeight/3);
        meteorSetThree = new AnimatorSet();
        meteorSetThree.setDuration(2000);
        meteorSetThree.setInterpolator(new LinearInterpolator());
        meteorSetThree.play(animatorAlpha).with(animatorMoveX).with(animatorMoveY);

    }

    private void setupMeteorFour() {

        imageMeteorFour = new ImageView(this);
        imageMeteorFour.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        imageMeteorFour.setImageResource(R.drawable.match_liuxing);
        // Meteor four starts 200 beyond screenWidth at y=100, and its translation targets are half
        // the screen width and half the screen height.
        imageMeteorFour.setX(screenWidth + 200);
        imageMeteorFour.setY(100);
        imageMeteorFour.setVisibility(View.GONE);
        layoutContent.addView(imageMeteorFour);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageMeteorFour, "alpha", 0.0f, 1.0f, 0f);
        float mTranslationX = imageMeteorFour.getTranslationX(), mTranslationY = imageMeteorFour.getTranslationY();

        ObjectAnimator animatorMoveX = ObjectAnimator.ofFloat(imageMeteorFour,"translationX", mTranslationX, screenWidth/2);
        ObjectAnimator animatorMoveY = ObjectAnimator.ofFloat(imageMeteorFour,"translationY", mTranslationY,screenHeight/2);

        meteorSetFour = new AnimatorSet();
        meteorSetFour.setDuration(2000);
        meteorSetFour.setInterpolator(new LinearInterpolator());
        meteorSetFour.play(animatorAlpha).with(animatorMoveX).with(animatorMoveY);
    }

    /**
     * 开始流星动画
     */
    private void startMeteorShower(){
        //4个流星satrt
        if(!meteorSetTwo.isRunning()){
            meteorSetTwo.start();
        }

        if(!meteorSetFour.isRunning()){
            meteorSetFour.start();
        }

        // Each meteor's visibility follows its set: it is shown when the set starts and set to
        // GONE when it ends, so it is hidden between runs.
        meteorSetTwo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                imageMeteorTwo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageMeteorTwo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Four's end starts the second wave, Three and One, each only if it is not already
        // running.
        meteorSetFour.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                imageMeteorFour.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageMeteorFour.setVisibility(View.GONE);

                if(!meteorSetThree.isRunning()){
                    meteorSetThree.start();
                }

                if(!meteorSetOne.isRunning()){
                    meteorSetOne.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        meteorSetThree.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                imageMeteorThree.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageMeteorThree.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // One's end starts Two and Four, which closes the loop. Two's and Three's end listeners
        // only hide their views, so the loop depends entirely on Four's and One's listeners.
        meteorSetOne.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                imageMeteorOne.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageMeteorOne.setVisibility(View.GONE);

                if(!meteorSetTwo.isRunning()){
                    meteorSetTwo.start();
                }

                if(!meteorSetFour.isRunning()){
                    meteorSetFour.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 开始星星旋转
     */
    private void startStarSpin(){
        if(!starAnimDrawable.isRunning()){
            starAnimDrawable.start();
        }
    }

    /**
     * 开始心动动画：放大+光圈
     */
    private void startHeartAnimation(){

        // Starting this set begins the beat cycle. After that, the sets' end listeners keep it
        // going for as long as isMatching is true.
        if(!heartFirstAnimSet.isRunning()){
            heartFirstAnimSet.start();
        }

    }

    /**
     * Builds one heartbeat from scale steps on imageHeart. heartFirstAnimSet waits 1000 ms,
     * shrinks from 1.0 to 0.8 over 300 ms and grows back over 150 ms; heartSecondAnimSet then dips
     * to 0.95 and back over 140 ms. One full beat takes 1000 + 300 + 150 + 140 = 1590 ms.
     */
    private void initHeartAnimations() {
        heartFirstAnimSet = new AnimatorSet();
        heartSecondAnimSet = new AnimatorSet();

        ObjectAnimator scaleXAnimatorSmall = ObjectAnimator.ofFloat(imageHeart, "scaleX", 1.0f,0.8f);
        ObjectAnimator scaleYAnimatorSmall = ObjectAnimator.ofFloat(imageHeart, "scaleY", 1.0f,0.8f);

        final AnimatorSet animatorSet1 = new AnimatorSet();
        final AnimatorSet animatorSet2 = new AnimatorSet();


        animatorSet1.setDuration(heartShrinkDuration);
        animatorSet1.setInterpolator(new LinearInterpolator());
        animatorSet1.playTogether(scaleXAnimatorSmall,scaleYAnimatorSmall);//可以并行一块执行
        animatorSet1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                Logger2.log(TAG, " animatorSet1 onAnimationStart");

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Both rings start the moment the shrink ends, not when the whole first set ends,
                // so they expand while the heart grows back.
                Logger2.log(TAG," animatorSet1 onAnimationEnd");

                //开启光圈动画
                startCircleOneAnimation();
                startCircleTwoAnimation();


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator scaleXAnimatorBig = ObjectAnimator.ofFloat(imageHeart, "scaleX", 0.8f,1f);
        ObjectAnimator scaleYAnimatorBig = ObjectAnimator.ofFloat(imageHeart, "scaleY", 0.8f,1f);
        animatorSet2.setDuration(heartGrowDuration);
        animatorSet2.setInterpolator(new LinearInterpolator());
        animatorSet2.playTogether(scaleXAnimatorBig,scaleYAnimatorBig);

        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger2.log(TAG," animatorSet2 onAnimationStart");

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Logger2.log(TAG," animatorSet2 onAnimationEnd");


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // The short bounce that follows each beat, with the values 1, 0.95 and 1 played over
        // heartBounceDuration.
        ObjectAnimator scaleXAnimator3 = ObjectAnimator.ofFloat(imageHeart, "scaleX", 1f,0.95f,1f);
        ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(imageHeart, "scaleY", 1f,0.95f,1f);

        heartSecondAnimSet.setDuration(heartBounceDuration);
        heartSecondAnimSet.setInterpolator(new LinearInterpolator());
        heartSecondAnimSet.playTogether(scaleXAnimator3,scaleYAnimator3);

        heartSecondAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger2.log(TAG," animatorHeartSetSecond animatorSet3 onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Logger2.log(TAG,"animatorHeartSetSecond  animatorSet3 onAnimationEnd");

                // This is the only place the beat repeats. Once isMatching is false, the cycle
                // stops after this bounce.
                if(isMatching){
                    //重新开始
                    heartFirstAnimSet.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        //缩小+光圈优先
        heartFirstAnimSet.setInterpolator(new LinearInterpolator());
        // The shrink set runs before the grow set. The parent set has no duration of its own, so
        // each child keeps its 300 ms and 150 ms.
        heartFirstAnimSet.play(animatorSet1).before(animatorSet2);
        // This 1000 ms pause applies on every restart too, because the loop calls start() on this
        // same set.
        heartFirstAnimSet.setStartDelay(1000);
        heartFirstAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger2.log(TAG," animatorSetHeartFirst  onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Logger2.log(TAG," animatorSetHeartFirst  onAnimationEnd,开始 animatorHeartSetSecond");
                // Chains to the bounce. cancel() also fires onAnimationEnd, so cancelling this set
                // starts heartSecondAnimSet, which the cancel methods then cancel on their next
                // step.
                heartSecondAnimSet.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        //星星动画
        starAnimDrawable = (AnimationDrawable) imageStar.getDrawable();

        // Each setup adds a new ImageView to layoutContent, so every call of initHeartAnimations
        // adds four more meteor views.
        setupMeteorTwo();
        setupMeteorFour();
        setupMeteorThree();
        setupMeteorOne();

    }


    private void startCircleOneAnimation() {
        Logger2.log(TAG,"animationCirlcleOne() ----->start");

        // The set is built on the first call and cached, and later beats just restart it.
        if(circleOneAnimSet != null){
            circleOneAnimSet.start();
            return;
        }
        // Made visible directly for the first build; on later runs the start listener below shows
        // the ring.
        imageCircleOne.setVisibility(View.VISIBLE);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageCircleOne, "alpha", 0.0f,1.0f,0f);
        // Alpha and scale share one 800 ms linear timeline: the ring grows from half to four times
        // its size while it fades in and then out.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(imageCircleOne,"scaleX",0.5f,4f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(imageCircleOne,"scaleY",0.5f,4f);
        animatorScaleX.setRepeatMode(ObjectAnimator.RESTART);
        animatorScaleY.setRepeatMode(ObjectAnimator.RESTART);

         circleOneAnimSet = new AnimatorSet();
        circleOneAnimSet.setDuration(circleOneDuration);
        circleOneAnimSet.setInterpolator(new LinearInterpolator());
        circleOneAnimSet.play(animatorAlpha).with(animatorScaleX).with(animatorScaleY);
        circleOneAnimSet.start();
        circleOneAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                Logger2.log(TAG,"真正开始第一个光圈");

                // Visibility is changed only while matching. When cancelHeartAnimations cancels
                // this set with isMatching false, the end callback leaves the ring's visibility as
                // it was.
                if(isMatching){
                    imageCircleOne.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Logger2.log(TAG,"第一个光圈 结束");


                if(isMatching){
                    Logger2.log(TAG,"真正开始第二个光圈");
                    imageCircleOne.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void startCircleTwoAnimation() {

        // Unlike ring one, ring two is made visible on every call, before the cached-set check.
        imageCircleTwo.setVisibility(View.VISIBLE);

        if(circleTwoAnimSet != null){
            circleTwoAnimSet.start();
            return;
        }

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageCircleTwo, "alpha", 0.0f,1.0f,0f);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(imageCircleTwo,"scaleX",0.5f,4f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(imageCircleTwo,"scaleY",0.5f,4f);
        animatorScaleX.setRepeatMode(ObjectAnimator.RESTART);
        animatorScaleY.setRepeatMode(ObjectAnimator.RESTART);


        circleTwoAnimSet = new AnimatorSet();
        circleTwoAnimSet.setDuration(circleTwoDuration);
        // The delay is 140 + 150 = 290 ms and the run lasts 1000 ms. Measured from the end of the
        // shrink, ring one runs from 0 to 800 ms and ring two from 290 to 1290 ms, so they overlap
        // from 290 to 800 ms.
        circleTwoAnimSet.setStartDelay(heartBounceDuration+heartGrowDuration);
        circleTwoAnimSet.setInterpolator(new LinearInterpolator());
        circleTwoAnimSet.play(animatorAlpha).with(animatorScaleX).with(animatorScaleY);
        circleTwoAnimSet.start();

        circleTwoAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger2.log(TAG,"开始第二个光圈");

                if(isMatching){
                    imageCircleTwo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(isMatching){
                  imageCircleTwo.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    private void initTitleBar(){
        titleBar = findViewById(R.id.titleBar);
        // The right icon requests the rule content. The showRule callback displays that content in
        // showRuleDialog.
        titleBar.getIv_right().setVisibility(View.VISIBLE);
        titleBar.getIv_right().setImageResource(R.drawable.match_top_doubt_icon_white);
        titleBar.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadRule(3);
            }
        });
        //返回点击
        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 重置到初始状态
     */
    private void resetToStartState(){
        // isMatching is cleared before cancelling so that the end callbacks fired by cancel
        // neither restart the beat nor hide the rings.
        this.isMatching = false;
        this.cancelHeartAnimations();
        textAction.setText(getResources().getString(R.string.common_start));//重新开启
        textAction.setBackgroundResource(R.drawable.match_speed_start_button);
        // The rule icon is visible only outside matching; enterMatchingState hides it again.
        titleBar.getIv_right().setVisibility(View.VISIBLE);

        presenter.loadStatus(3);
    }

    private void enterMatchingState(){
        // Set before the start calls so the bounce's end listener keeps repeating the beat.
        isMatching = true;
        textAction.setText(getResources().getString(R.string.common_cancel));
        textAction.setBackgroundResource(R.drawable.match_speed_cancel_button);

        this.startHeartAnimation();
        this.startStarSpin();
        this.startMeteorShower();

        titleBar.getIv_right().setVisibility(View.GONE);

        presenter.loadUserList(3);

    }


    /**
     * 停止所有动画
     */
    private void stopAllAnimations() {

        // Cleared first for the same reason as in resetToStartState: cancelled sets fire end
        // callbacks that check this flag.
        isMatching = false;

        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }

        //星星动画停止
        starAnimDrawable.stop();

        if(meteorSetTwo != null){
            meteorSetTwo.cancel();
        }

        if(meteorSetFour!=null){
            // Four's and One's listeners are removed before cancel because cancel fires
            // onAnimationEnd, and those two listeners would otherwise start the next meteor wave.
            meteorSetFour.removeAllListeners();
            meteorSetFour.cancel();

        }

        if(meteorSetThree != null){
            meteorSetThree.cancel();
        }

        if(meteorSetOne != null){
            meteorSetOne.removeAllListeners();
            meteorSetOne.cancel();
        }

        //停止心动动画
        if(heartFirstAnimSet != null){
            // Cancelling the first heart set starts the bounce through its end listener, so the
            // bounce set is cancelled after it.
            heartFirstAnimSet.cancel();
        }

        if(heartSecondAnimSet != null){
            heartSecondAnimSet.cancel();
        }

    }

    /**
     * 停止心动的动画
     */
    private void cancelHeartAnimations(){

        // Called from resetToStartState after isMatching is false. Only the heart and ring sets
        // stop; the star and the meteors keep running.
        if(heartFirstAnimSet != null){
            heartFirstAnimSet.cancel();
        }

        if(heartSecondAnimSet != null){
            heartSecondAnimSet.cancel();
        }

        // The ring sets are created lazily at the end of the first shrink, so they are still null
        // if no shrink has finished yet.
        if(circleOneAnimSet != null){
            circleOneAnimSet.cancel();
        }

        if(circleTwoAnimSet != null){
            circleTwoAnimSet.cancel();
        }
    }

    @Override
    public void showStatus(int speedStatus) {

    }

    @Override
    public void showResult(int type) {

    }

    @Override
    public void showRule(int type, String content) {

        // The type argument is ignored; only the content string is shown.
        showRuleDialog(content);
    }

    @Override
    public void setPresenter(MatchContract.Presenter presenter) {
        // This is the only assignment of the presenter field.
        this.presenter = presenter;
    }

    @Override
    public void onNetError(ApiError apiError) {
        // Error handling is passed to handleErrorAction.
        handleErrorAction(apiError);
    }
}
