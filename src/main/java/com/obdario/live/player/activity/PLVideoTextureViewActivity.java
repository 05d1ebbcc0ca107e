/*
 * Shows a vertically swiped feed of blog videos, one SVideoRoomView page per entry of the blogList
 * passed in the intent, opening at the intent's position. A single roomContainer, inflated from
 * the layout picked by the player type setting, is moved by the page transformer into whichever
 * page settles at offset 0, and attachRoomView then makes that page the active room. In player
 * type "2" the container holds an Aliyun player that is pointed at the active blog's video URL and
 * loops it. A double-click praise broadcast draws a heart over rootBox and sends a praise through
 * the active room, and the share icon opens BlogShareView. The lifecycle methods pause, resume and
 * destroy the player, and the broadcast receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.obdario.live.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.media.widget.AliyunVodPlayerView;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.common.view.CardSlideView.vertical.VerticalViewPager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.share.ShareHelper;
import com.obdario.share.ShareUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.Fragment.SVideoRoomView;
import com.obdario.live.asynctask.OneKeyAccostAsyncTask;
import com.obdario.config.switches.DynamicModuleManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/PLVideoTextureViewActivity")
public class PLVideoTextureViewActivity extends BaseShareActivity {

    private static final String                logTag      = PLVideoTextureViewActivity.class
                                                               .getSimpleName();
    private Toast                              toast       = null;
    private FragmentManager                    fragmentManager;
    private RoomPagerAdapter                   pagerAdapter;
    /**
     * Assigned in instantiateItem to the last page the adapter built, which need not be the
     * visible page; the page holding the player container is tracked in activeRoomView instead.
     */
    private SVideoRoomView                     currentRoomView;
    /**
     * Page that currently hosts roomContainer, set only by attachRoomView; it stays null until the
     * first page settles, which is why the first-frame listener and the praise receiver check it
     * for null.
     */
    private SVideoRoomView                     activeRoomView;
    private RelativeLayout                     rootBox;
    private FrameLayout                        roomContainer;
    private VerticalViewPager                  viewPager;
    /**
     * Index of the selected page, updated by onPageSelected; the transformer compares it with page
     * ids (each id equals its adapter position), and the share listener uses it to pick the blog.
     */
    public int                                 currentItem;
    private boolean                            mounted;
    private boolean                            pendingFlag;
    /**
     * Adapter position the container is attached to; -1 means none yet, so the first page to
     * settle at offset 0 always attaches, and later transform calls for that same page skip
     * re-attaching.
     */
    private int                                roomId      = -1;
    private int                                position;
    /**
     * Replaced by readIntentExtras with the intent's serialized list; if the extra is absent it
     * becomes null, and getCount then reports zero pages.
     */
    public List<BlogEntity>                    blogList    = new ArrayList<BlogEntity>();
    private int                                currentPage = 0;
    BlogEntity                                 currentBlog;
    private AliyunVodPlayerView                playerView;
    private BroadcastReceiver                  shareReceiver;

    /**
     * Taken from the "KEY_FROM_ACTIVITY" extra; the value 1 makes attachRoomView hide the active
     * room's toolbar.
     */
    private int                                fromType    = 0;

    /**
     * True only when the player type setting is "2", the only case where playerView is created, so
     * playAliyunIfNeeded never calls into a null player in type "1".
     */
    private boolean aliyunMode = false;
    /**
     * Set true on every double-click praise broadcast and not reset anywhere in this class.
     */
    public boolean shareTriggered = false;

    /**
     * Shares the blog at currentItem: it puts a fresh ShareHelper carrying this class name, the
     * video URL and the user id into the static BlogShareView.shareManager, then starts
     * BlogShareView with the blog's share entity tagged with the blog id; a blog without a share
     * entity starts nothing.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_share) {
                BlogEntity blogEntity = blogList.get(currentItem);
                if (blogEntity != null) {
                    BlogShareView.shareManager = new ShareHelper();
                    BlogShareView.shareManager.setSourceClassName(PLVideoTextureViewActivity.class.getName());
                    BlogShareView.shareManager.setVideoUrl(blogEntity.getVideo_url());
                    BlogShareView.shareManager.setUserId(blogEntity.getUserid());
                    if (blogEntity.getShare() != null) {
                        ShareEntity shareEntity = blogEntity.getShare();
                        if (shareEntity != null) {
                            shareEntity.setBlog_id(blogEntity.getId());
                        }
                        Intent intent = new Intent(PLVideoTextureViewActivity.this, BlogShareView.class);
                        intent.putExtra("fromView", "blog");
                        intent.putExtra("blogEntity", shareEntity);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * position defaults to 0 when the extra is missing, so the feed then opens on the first blog.
     */
    private void readIntentExtras() {
        position = getIntent().getIntExtra("position", 0);
        fromType = getIntent().getIntExtra("KEY_FROM_ACTIVITY", 0);
        blogList = (List<BlogEntity>) this.getIntent().getSerializableExtra("blogList");
    }

    private void initIdleContainer() {


    }

    private void releaseIdleContainer() {


    }

    /**
     * Configures the Aliyun player inside the container to auto-play, loop and fit the video
     * inside the view without stretching.
     */
    private void initPlayer() {
        playerView = (AliyunVodPlayerView) roomContainer.findViewById(R.id.aliyunPlayerView);
        playerView.setVisibility(View.VISIBLE);
        playerView.setAutoPlay(true);
        playerView.setCirclePlay(true);
        // Volume is 0 when CommonUtils.isCallIntercepted("0") is true and 1 otherwise; onResume
        // applies the same rule again.
        if(CommonUtils.isCallIntercepted("0")){
            playerView.setVolume(0);
        }else{
            playerView.setVolume(1);
        }
        playerView.setStoragePath(FileManager.getInstance().getDatedDirPath(), true);
        //设置视频画面等比缩放
        playerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // The cover image and pause icon of the active room stay visible until the first video
        // frame renders, so no blank frame shows while the video loads.
        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {

                if(activeRoomView != null){
                    activeRoomView.findViewById(R.id.iv_bg).setVisibility(View.GONE);
                    activeRoomView.pauseIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the player type setting: "1" inflates the plain container, "2" inflates the Aliyun
     * container, lets the pager drag and sets up the player. It touches viewPager, so onCreate
     * must assign viewPager before calling it.
     */
    private void initRoomContainer() {
        if("1".equals(DynamicModuleManager.getInstance().getVideoPlayerType())){
            roomContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container, null);
            aliyunMode = false;
            initIdleContainer();
        } else if("2".equals(DynamicModuleManager.getInstance().getVideoPlayerType())){
            roomContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container_aliplayer, null);
            aliyunMode = true;
            viewPager.disableDragEvent = false;
            initPlayer();
        }

    }

    /**
     * Only type "2" creates playerView, so in every other case there is nothing to destroy.
     */
    private void releasePlayer() {
        if(playerView == null){

        } else {
            playerView.destroy();
        }
    }

    /**
     * On API 19 and later, hides the status and navigation bars in sticky immersive mode; the
     * keep-screen-on flag is set on every version.
     */
    private void setupFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stops whatever is playing, then hands the blog's URL to the player as a UrlSource;
     * initPlayer set auto-play, so no separate start call is made.
     */
    private void playVideoAt(int position) {
        currentBlog = blogList.get(position);
        playerView.stop();
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(currentBlog.getVideo_url());
        playerView.setLocalSource(urlSource);
    }

    private void playAliyunIfNeeded(int position) {
        if(aliyunMode){
            playVideoAt(position);
        }
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * Creates the receiver once and reuses it; every call registers it for the praise action, and
     * onDestroy unregisters it.
     */
    public void registerShareReceiver() {
        if (shareReceiver == null) {
            shareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent intent) {
                    AppLogs.logWarning("action = " + intent.getAction());
                    if (intent.getAction().equals(BroadcastActions.doubleClickPraise)) {
                        // The touch point arrives as float extras, defaulting to 0, and is
                        // truncated to whole pixels for the heart's margins.
                        int x = (int) intent.getFloatExtra("x", 0);
                        int y = (int) intent.getFloatExtra("y", 0);
                        shareTriggered = true;
                        showHeartAnimation(x,y);
                        if(activeRoomView != null){
                            activeRoomView.sendPraise();
                        }
                    }
                }
            };
        }

        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction(BroadcastActions.doubleClickPraise);
        registerReceiver(shareReceiver, shareFilter);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Forwards every activity result to the Tencent SDK with the QQ share listener, so results
     * from QQ sharing reach that listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
    }

    /**
     * The order matters: the views are looked up before initRoomContainer uses viewPager, the
     * listeners are installed before setAdapter, and setCurrentItem runs last so the feed opens on
     * the tapped blog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        setupFullScreen();
        readIntentExtras();
        mounted = false;

        this.viewPager = (VerticalViewPager) this.findViewById(R.id.view_pager);
        this.rootBox = (RelativeLayout) this.findViewById(R.id.root_box);

        initRoomContainer();

        this.fragmentManager = getSupportFragmentManager();
        this.pagerAdapter = new RoomPagerAdapter();
        this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentItem = position;
            }
        });
        // Runs for each visible page on every scroll step; position is the page's offset, where 0
        // is centered and -1 or 1 is one full page away.
        this.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                Log.e(logTag, "page.id == "+page.getId()+", position == "+position);
                SVideoRoomView roomView = (SVideoRoomView) page;
                // A page other than the selected one that is fully off screen shows its cover
                // again and loses any room_container view it holds.
                if(roomView.getId() != currentItem && (position <= -1 || position >= 1)){
                    roomView.findViewById(R.id.iv_bg).setVisibility(View.VISIBLE);
                    View mView = roomView.findViewById(R.id.room_container);
                    if(mView!=null){
                        if (mView.getParent() != null) {
                            if (mView.getParent() instanceof ViewGroup) {
                                ((ViewGroup)mView.getParent()).removeView(mView);
                            }
                        }
                    }
                }
                AppLogs.logWarningWithTag("Ryan", "getId=="+roomView.getId()+"==mCurrentItem=="+currentItem+"==position=="+position+"==mRoomId=="+roomId);
                // Example: swiping from page 2 to page 3 sets currentItem to 3 while roomId is
                // still 2, so when page 3 reaches offset 0 the container moves there; further
                // calls for page 3 then see roomId 3 and skip.
                if(roomView.getId() == currentItem && position == 0 && currentItem != roomId){
                    // A view can have only one parent, so the container is detached from the old
                    // page first; otherwise addView would throw IllegalStateException.
                    if(roomContainer.getParent() != null){
                        if (roomContainer.getParent() instanceof ViewGroup) {
                            ((ViewGroup)roomContainer.getParent()).removeView(roomContainer);
                        }
                    }
                    attachRoomView(roomView, currentItem);
                }
            }
        });
        this.viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(position);

        // 获取搭讪参数
        if (StringUtils2.isEmptyValue(PrefsStore.getString("oneKeyAccostParameters", ""))) {
            new OneKeyAccostAsyncTask().executeTask();
        }

        registerShareReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded because the receiver field is filled only by
        // registerShareReceiver.
        releasePlayer();
        if(shareReceiver != null){
            unregisterReceiver(shareReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // playerView exists only in type "2", so the pause and the resume in onResume are skipped
        // for type "1".
        if(playerView != null){
            playerView.pause();
        }
        toast = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(playerView != null){
            // The volume rule is applied again on every resume, so a change in
            // CommonUtils.isCallIntercepted("0") while the screen was away takes effect.
            if(CommonUtils.isCallIntercepted("0")){
                playerView.setVolume(0);
            }else{
                playerView.setVolume(1);
            }
            playerView.resume();
        }

    }

    /**
     * Stops the animations on the page that loses the container, makes the new page active, and
     * adds the container at child index 0 so it draws beneath the page's own overlays.
     */
    private void attachRoomView(SVideoRoomView roomView, int position) {
        if (this.activeRoomView != null) {
            this.activeRoomView.stopAnimations();
        }

        this.activeRoomView = roomView;

        // 隐藏工具条块
        if (1 == fromType) {
            activeRoomView.toolBar.setVisibility(View.GONE);
        }

        activeRoomView.addView(this.roomContainer, 0);
        playAliyunIfNeeded(position);
        // Recording the position here is what stops the page transformer from attaching the same
        // page again on later scroll frames.
        roomId = position;
        currentPage = 0;
    }

    /**
     * Builds one SVideoRoomView per blog; instantiateItem returns the view itself, so
     * isViewFromObject compares by identity, and the page id is set to the position so destroyItem
     * and the transformer can find pages by index.
     */
    class RoomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return blogList == null ? 0 : blogList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SVideoRoomView roomView = new SVideoRoomView(PLVideoTextureViewActivity.this);
            // A position past the end of the list yields a bare page that is never added to the
            // container.
            if (blogList.size() <= position) {
                return roomView;
            }

            currentRoomView = roomView;

            roomView.setmActivity(PLVideoTextureViewActivity.this);
            roomView.setmFragmentManager(fragmentManager);
            roomView.setUserInfo(PLVideoTextureViewActivity.this.blogList.get(position));
            final int id = position;
            roomView.setId(id);
            container.addView(roomView);
            // Tapping share first runs the page's own shareBlog, then the activity-wide listener
            // that opens BlogShareView.
            roomView.shareView.getIv_share().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomView.shareBlog();
                    shareClickListener.onClick(v);
                }
            });
            // 封面
            if (ObjectUtils.isNotEmpty(blogList.get(position).getPictures())) {
                String thumb = blogList.get(position).getPictures().get(0).getThumb();
                if(com.rensavio.android.sdk.util.StringUtil.isBlank(thumb)){
                    thumb = blogList.get(position).getPictures().get(0).getLarge();
                }
                ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(thumb) ? "" : thumb,
                        roomView.bgImage, AppConstants.AVATAR_OPTIONS_DEFAULT, new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // A missing bitmap or one with zero width or height ends the
                                // callback.
                                if (null == loadedImage || loadedImage.getWidth() <= 0 || loadedImage.getHeight() <= 0) {
                                    return;
                                }
                                float actualWidth = loadedImage.getWidth();
                                float actualHeight = loadedImage.getHeight();
                                float deviceWidth = CommonUtils.getRealScreenWidth();
                                float deviceHeight = ApplicationBase.screenHeight;
                                float naviBarHeight = DeviceInfoUtils.getNavigationBarHeight(PLVideoTextureViewActivity.this);
                            }
                        });
            }
            return roomView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the page by id, which equals its position because instantiateItem set it that
            // way.
            container.removeView(container.findViewById(position));
        }
    }

    /**
     * 播放心形动画
     */
    public void showHeartAnimation(int x, int y) {
        // Places a 50dp heart so its bottom center sits on the touch point; at density 3 the heart
        // is 150px, so a touch at (500, 800) gives a left margin of 425 and a top margin of 650.
        final ImageView heartView = new ImageView(this);
        heartView.setImageResource(R.drawable.heart_icon);

        int dw = DeviceInfoUtils.dpToPx(ApplicationBase.instance,50); //defines custom width
        int dh = DeviceInfoUtils.dpToPx(ApplicationBase.instance,50); //defines custom height

        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(dw, dh);
        llp.leftMargin = x - dw / 2;
        llp.topMargin  = y - dh;

        // Random tilt from Multipic_LookBigImage.randomInRange with bounds of -36 and 36 degrees,
        // used unchanged in both animation phases.
        final int angle = Multipic_LookBigImage.randomInRange(-MAX_ANGLE,MAX_ANGLE);

        final AnimationSet set = new AnimationSet(true);

        // Rotating from angle to angle with fillAfter holds a fixed tilt; the pivot (0.5, 1.0) is
        // the bottom center, so tilt and scale both stay anchored on the touch point.
        RotateAnimation rotateAnimation = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,1.0f);
        rotateAnimation.setDuration(10);
        rotateAnimation.setFillAfter(true);
        set.addAnimation(rotateAnimation);

        // Phase one shrinks the heart from 2.3 to 1.7 times its size over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                2.3f, 1.7f, 2.3f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heartView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Phase two starts 300 ms after phase one ends, then over 400 ms fades to
                // transparent, grows back to 2.3 times its size and rises, while the same tilt is
                // re-applied.
                final AnimationSet set2 = new AnimationSet(true);
                set2.setStartOffset(300);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(400);


                ScaleAnimation scaleAnimation2 = new ScaleAnimation(
                        1.7f, 2.3f, 1.7f, 2.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation2.setDuration(400);

                // A Y offset of -2.0 relative to itself moves the heart up by twice its own
                // height.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                        Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-2.0f);
                translateAnimation.setDuration(400);

                RotateAnimation rotateAnimation2 = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,1.0f);
                rotateAnimation2.setDuration(10);
                rotateAnimation2.setFillAfter(true);
                set2.addAnimation(rotateAnimation2);

                set2.addAnimation(alphaAnimation);
                set2.addAnimation(scaleAnimation2);
                set2.addAnimation(translateAnimation);

                set2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        heartView.setVisibility(View.GONE);
                        // The removal is posted so it happens after the draw pass that delivers
                        // this end callback, instead of changing rootBox's children in the middle
                        // of that pass.
                        rootBox.post(new Runnable() {
                            @Override
                            public void run() {
                                rootBox.removeView(heartView);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                heartView.startAnimation(set2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The heart is added to rootBox before the animation starts, because a view must be
        // attached to animate.
        rootBox.addView(heartView,llp);
        heartView.startAnimation(set);
    }

    /**
     * Upper bound in degrees for the random tilt of the heart; the lower bound is its negative.
     */
    private static final int MAX_ANGLE = 36;

    /** 长按视频是否弹出更多菜单（下载、举报） */
    public boolean longPressMenuEnabled = true;
}
