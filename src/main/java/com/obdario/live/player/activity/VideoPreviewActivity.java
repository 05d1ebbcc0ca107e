/*
 * Shows a full-screen, keep-awake preview whose image comes from the "background" extra, falling
 * back to "avatar" when that is empty. Any finger lift anywhere closes the screen. When the
 * "showTitle" extra is true, a title bar offers back and next; next sets the static nextStepCode
 * to 2000 before finishing, so code that runs after this screen closes can tell the two exits
 * apart. Orientation is adjusted through ActivityUtils2 before creation, and later requests are
 * ignored when ActivityUtils2 says to skip them.
 */
package com.obdario.live.player.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.interfaces.ClickAdapter;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.TitleLayout;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VideoPreviewActivity extends FragmentActivity {

    private static final String       logTag            = VideoPreviewActivity.class.getSimpleName();
    private String                    videoPath;

    private Toast                     toast             = null;
    private String                    backgroundUrl;

    private boolean                   finishedLoading;
    private boolean                   showTitle;
    private TitleLayout               titleLayout;
    private ImageView                 loadingImage;
    /**
     * Static, so it outlives the activity; only the next button sets it, and this class never
     * resets it, so a 2000 left by an earlier preview stays until other code clears it.
     */
    public static int                 nextStepCode      = 0;

    private void loadIntentExtras() {
        videoPath = this.getIntent().getStringExtra("videoPath");
        backgroundUrl = this.getIntent().getStringExtra("background");
        // An empty or missing "background" extra falls back to "avatar"; showTitle defaults to
        // false.
        if (TextUtils.isEmpty(backgroundUrl)) {
            backgroundUrl = this.getIntent().getStringExtra("avatar");
        }
        showTitle = this.getIntent().getBooleanExtra("showTitle", false);
    }

    private void setupFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Every ACTION_UP finishes the screen, yet the event still goes to super, so a title bar
     * button tapped on that same lift still runs its handler, and next still sets nextStepCode.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP){
            this.finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video_texture);
        setupFullScreen();
        loadIntentExtras();
        finishedLoading = false;
        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        // The title bar starts hidden and is shown only when the "showTitle" extra is true.
        titleLayout.setVisibility(View.GONE);
        if (showTitle) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setTitle("预览");
            titleLayout.setRightVisibilty(true);
            titleLayout.setRightText("下一步");
            titleLayout.setOnTitleLayoutListener(new ClickAdapter() {
                @Override
                public void leftClick() {
                    VideoPreviewActivity.this.finish();
                }

                @Override
                public void rightClick() {
                    nextStepCode = 2000;
                    VideoPreviewActivity.this.finish();
                }
            });
        }
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        // A blank background URL is passed to the loader as an empty string, which leaves the
        // display options to decide what the image view shows.
        ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(backgroundUrl) ? "" : backgroundUrl,
                loadingImage, AppConstants.PREVIEW_BACKGROUND_OPTIONS, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        // A missing bitmap or one with zero width or height ends the callback
                        // before the layout params are set again.
                        if (null == loadedImage || loadedImage.getWidth() <= 0 || loadedImage.getHeight() <= 0) {
                            return;
                        }

                        float actualWidth = loadedImage.getWidth();
                        float actualHeight = loadedImage.getHeight();
                        float deviceWidth = ApplicationBase.screenWidth;
                        float deviceHeight = ApplicationBase.screenHeight;
                        float naviBarHeight = DeviceInfoUtils.getNavigationBarHeight(VideoPreviewActivity.this);
                        ViewGroup.LayoutParams layoutParams = loadingImage.getLayoutParams();
                        loadingImage.setLayoutParams(layoutParams);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        toast = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Orientation requests are dropped whenever ActivityUtils2.shouldSkipOrientation returns true
     * for this activity; otherwise the framework applies them as usual.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.shouldSkipOrientation(VideoPreviewActivity.this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void handleVideoPath(String videoPath) {


    }

    private void releaseResources() {

    }

}
