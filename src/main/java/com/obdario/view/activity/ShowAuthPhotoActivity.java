/*
 * Displays the current user's verification photo and offers a re-verify button that opens
 * SetYourPhotoActivity. The photo path is first read from the shared preference "AuthPhotoPath".
 * Only when that value is blank does a background TaskRunner run, and its completion callback
 * fetches the avatar info, stores the path in the preference and posts it to photoHandler for
 * display. Later visits therefore skip the fetch once a path has been cached.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.StringUtils2;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

public class ShowAuthPhotoActivity extends BaseActivity {

    private ImageView authPhotoImage;
    private CommonTitleView titleView;
    /**
     * Caches in memory and on disk, so repeat visits can reuse the same remote image; EXACTLY
     * scales the image down to the view size.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Acts only when fetchAvatarInfo returns "0" in its first slot, taking the path from the
     * second slot; any other code leaves the image empty. Display goes through photoHandler, so
     * the view update happens on the handler's thread.
     */
    CompletionListener authPhotoCallback = new CompletionListener() {
        @Override
        public void onComplete(TaskMessage message) {
            String result[] = UserLoginHelper.fetchAvatarInfo();
            if (result[0].equals("0")) {
                SharePreferenceHelp.getInstance(ShowAuthPhotoActivity.this).setStringValue("AuthPhotoPath", result[1]);
                postPhotoMessage(0, result[1]);
            }
        }
    };
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so handleMessage can touch authPhotoImage. Only what == 0 is handled, and a blank
     * path is ignored.
     */
    private Handler photoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String photoPath = (String) msg.obj;
                if (StringUtils2.isBlankOrNull(photoPath)) {
                } else {
                    ImageLoader.getInstance().displayImage(photoPath, authPhotoImage, displayOptions);
                }
            }
        }
    };

    /**
     * Must run after initTitle, because titleView is assigned there. It replaces the fixed title
     * text with the user's nickname followed by a suffix.
     */
    private void init() {
        authPhotoImage = (ImageView) findViewById(R.id.my_auth_photo_img);
        titleView.getTv_title().setText(ApplicationBase.getUserInfo().getNickname() + "的认证");
    }


    private void initTitle() {
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("真人认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button restarts verification by opening SetYourPhotoActivity, and this
        // screen stays on the back stack.
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("重新认证");
        titleView.getTv_right().setBackgroundResource(R.drawable.toolbar_button_defaults);
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivitySlideLeft(new Intent(ShowAuthPhotoActivity.this, SetYourPhotoActivity.class));
            }
        });
    }

    /**
     * Uses the cached path when there is one. A value starting with "http", which also covers
     * https, is loaded through ImageLoader; any other value is decoded as a local file. A blank
     * value starts the background fetch instead.
     */
    public void removeAddedGiftViews() {
        String authPhotoPath = SharePreferenceHelp.getInstance(this).getStringValue("AuthPhotoPath");
        if (StringUtils2.isBlankOrNull(authPhotoPath)){
            // The task is started with an empty TaskMessage, and authPhotoCallback is attached
            // before startWorker, so the listener is already in place when the work completes.
            TaskRunner runner = new TaskRunner();
            TaskMessage taskMessage = new TaskMessage();
            runner.recycle(taskMessage);
            runner.setDefaultListener(authPhotoCallback);
            runner.startWorker();
        }else{
            if (authPhotoPath.startsWith("http")){
                ImageLoader.getInstance().displayImage(authPhotoPath, authPhotoImage, displayOptions);
            }else{
                authPhotoImage.setImageBitmap(ImageUtils.loadBitmap(authPhotoPath));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_auth_photo);
        initTitle();
        init();
        // Runs after init, so authPhotoImage is already bound when a cached path is displayed
        // straight away.
        removeAddedGiftViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wraps the code and payload in a Message for photoHandler; a what value other than 0 is
     * ignored there.
     */
    public void postPhotoMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        photoHandler.sendMessage(msg);
    }
}
