/*
 * Hosts a content-video ad page inside the proxy activity and reports through the activity result
 * whether an optional watch task was completed. onCreate builds a root FrameLayout that holds an
 * inner ad layout and a back button, then posts setupTask. setupTask reads the task settings from
 * the ad config and starts the loader. On load success, showAd renders the ad into the inner
 * layout and, when the task style is non-zero, overlays a TaskView. Video and page callbacks drive
 * the TaskView's timer, and every exit path calls sendCloseResult so the result carries a code, a
 * message and the taskDone flag.
 */
package com.zj.zjsdkplug.internal.activity;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentVideo;
import com.zj.zjsdkplug.internal.ad3.AdLoader;
import com.zj.zjsdkplug.internal.ad3.ContentVideoLoader;
import com.zj.zjsdkplug.internal.model.AdParams;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.task.TaskConfig;
import com.zj.zjsdkplug.internal.task.TaskStyle;
import com.zj.zjsdkplug.internal.task.TaskView;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ContentAdActivity extends ActivityProxy implements ZjContentVideo.LoadListener, ZjContentVideo.InteractionListener {

    public static final String TAG = "ContentAd";

    /**
     * Root view; it holds the ad layout and the back button and, once the ad is shown, the
     * TaskView.
     */
    public FrameLayout container;
    /**
     * Generated id of the inner ad layout; showAd passes it to the ad so the ad renders there.
     */
    public int containerId;
    public TaskView taskView;
    public TaskConfig taskConfig;
    public TaskStyle taskStyle;
    /**
     * Set only by the TaskView's finish callback, and copied into every later close result.
     */
    public boolean taskDone;

    public final void loadAd(String adId) {
        // The activity itself is the load listener, so onZjAdLoadSuccess or onZjAdLoadError
        // follows.
        AdLoader videoLoader = new ContentVideoLoader(adId, this);
        videoLoader.resetReportState();
        videoLoader.load();
    }

    public final void setupTask() {
        try {
            String adId = getActivity().getIntent().getExtras().getString("a");
            // Takes the params of the first source of the first slot in the type-8 config for this
            // ad id; a missing config, an empty list or absent extras throws here and ends in a -2
            // close result.
            AdParams adParams = ConfigRepository.AdConfigManager.getInstance().getAdConfig(8, adId).second.slots.get(0).sources.get(0).params;
            TaskConfig.TaskConfigBuilder taskConfigBuilder = new TaskConfig.TaskConfigBuilder();
            // A style of 0, the default, makes showAd skip the task overlay entirely.
            taskConfigBuilder.style = adParams.getInt("task_style", 0);
            taskConfigBuilder.target = adParams.getInt("task_target", 120);
            taskConfigBuilder.validDuration = adParams.getInt("task_valid_duration", 30);
            this.taskConfig = new TaskConfig(taskConfigBuilder);

            TaskStyle.TaskStyleBuilder taskStyleBuilder = new TaskStyle.TaskStyleBuilder();
            taskStyleBuilder.width = adParams.getInt("task_width", 140);
            taskStyleBuilder.height = adParams.getInt("task_height", 140);
            taskStyleBuilder.template = adParams.getInt("task_template", 1);
            // Color.parseColor throws on a malformed value, which also lands in the -2 branch.
            taskStyleBuilder.textColor = Color.parseColor(adParams.getString("task_text_color", "#FFFFFF"));
            taskStyleBuilder.foregroundColor = Color.parseColor(adParams.getString("task_foreground_color", "#FF0000"));
            taskStyleBuilder.backgroundColor = Color.parseColor(adParams.getString("task_background_color", "#FFFFFF"));
            taskStyleBuilder.imageUrlMap = parseImageUrlMap(adParams.getString("task_image_url_map", ""));
            this.taskStyle = new TaskStyle(taskStyleBuilder);

            loadAd(adId);
        } catch(Throwable ignore) {
            sendCloseResult(-2, ignore.getClass().getSimpleName());
            getActivity().finish();
        }
    }

    public final View createBackButton(Context context) {
        // A 48dp square, with a quarter of that size (12dp) as the margin on every side.
        int parentSize = DisplayUtils.dp2px(context, 48.0F);
        int innerSize = parentSize / 4;
        ImageView backButton = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parentSize, parentSize);
        params.setMargins(innerSize, innerSize, innerSize, innerSize);
        backButton.setLayoutParams(params);
        backButton.setImageResource(R.drawable.zj_sdk_ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the tap through the same close path as the hardware back key.
                onKeyDown(KeyEvent.KEYCODE_BACK);
            }
        });
        return backButton;
    }

    public final void showAd(ZjContentVideo.ContentVideoAd contentVideoAd) {
        // onShowAd is not public, so it is invoked reflectively
        try {
            Method method = contentVideoAd.getClass().getDeclaredMethod("onShowAd", Activity.class, int.class, Object.class);
            method.setAccessible(true);
            // The third argument is null; containerId tells the ad which view to render into.
            method.invoke(contentVideoAd, getActivity(), containerId, null);
        } catch(Throwable ignore) {
            Logger2.error(TAG, "reflect error", ignore);
            // A reflection failure ends the page with code -3 before any task view is made.
            sendCloseResult(-3, ignore.getClass().getSimpleName());
            getActivity().finish();
            return;
        }
        if(taskConfig != null && taskConfig.style != 0) {
            try {
                this.taskView = new TaskView(getActivity(), taskConfig, taskStyle);
                taskView.setTaskListener(new TaskView.TaskListener() {
                    @Override
                    public void onFinish() {
                        taskDone = true;
                        // The result is updated but the page stays open; the user still leaves
                        // with back.
                        sendCloseResult(0, null);
                    }
                });
                container.addView(taskView);
                taskView.setVisibility(View.VISIBLE);
                taskView.start();
            } catch(Throwable ignore) {
                // A failure to build or start the task view closes the page with code -4.
                sendCloseResult(-4, ignore.getClass().getSimpleName());
                getActivity().finish();
            }
        }
    }

    // Entries are "progress:urlEncodedImageUrl", separated by ';'
    public final Map<Float, String> parseImageUrlMap(String urlMap) {
        // Example: "0.5:a%2Fb.png;0:c.png;x" yields {0.5 → "a/b.png"}. The 0 entry fails the
        // progress > 0 check, and "x" fails to parse, so only that entry is skipped. A repeated
        // progress keeps the last URL.
        Map<Float, String> imageUrlMap = new HashMap<>();
        if(StringUtils2.isNotEmpty(urlMap)) {
            try {
                String[] pairs = urlMap.split(";");
                for(String pair : pairs) {
                    try {
                        // The limit of 2 keeps any further ':' inside the URL part.
                        String[] pairItems = pair.split(":", 2);
                        float process = Float.parseFloat(pairItems[0]);
                        String imageUrl = URLDecoder.decode(pairItems[1], "UTF-8");
                        if(StringUtils2.isNotEmpty(imageUrl) && process > 0) {
                            imageUrlMap.put(process, imageUrl);
                        }
                    } catch(Throwable ignore) {
                    }
                }
            } catch(Throwable ignore) {
            }
        }
        return imageUrlMap;
    }

    public final void sendCloseResult(int code, String msg) {
        Intent i = new Intent();
        i.putExtra("event", "close");
        // msg is formatted with %s, so a null message appears as the text null; for example, code
        // 0 with a null message and the task done gives {"code":0,"msg":"null","task":true}.
        i.putExtra("msg", String.format(Locale.getDefault(), "{\"code\":%d,\"msg\":\"%s\",\"task\":%b}", code, msg, taskDone));
        // RESULT_OK is set for failures too; outcomes differ only by the code inside msg.
        getActivity().setResult(Activity.RESULT_OK, i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.container = new FrameLayout(getActivity());
        FrameLayout adLayout = new FrameLayout(getActivity());
        // A generated id keeps the ad layout addressable without a layout resource.
        this.containerId = View.generateViewId();
        adLayout.setId(containerId);
        container.addView(adLayout);

        container.addView(createBackButton(getActivity()));

        getActivity().setContentView(container);
        try {
            // Posting runs setupTask on a later UI-thread turn, after onCreate has set the content
            // view.
            adLayout.post(new Runnable() {
                @Override
                public void run() {
                    setupTask();
                }
            });
        } catch(Throwable ignore) {
            // Only a failure to post lands here, closing with code -1; errors inside setupTask are
            // handled there.
            sendCloseResult(-1, ignore.getClass().getSimpleName());
            getActivity().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before finish so the caller receives it; taskDone tells whether
            // the task completed.
            sendCloseResult(0, null);
            if(taskView != null) {
                try {
                    // Destroy errors are only printed, so the page still finishes.
                    taskView.destroy();
                } catch(Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
            getActivity().finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageEnter() {
    }

    @Override
    public void onPageLeave() {
        if(taskView != null) {
            // Leaving the page pauses the task timer.
            TaskView.TaskTimer task = taskView.getCtdTask();
            if(task != null) {
                task.pause();
            }
        }
    }

    @Override
    public void onVideoStart(ZjContentVideo.ContentItem contentItem) {
        if(taskView != null) {
            TaskView.TaskTimer task = taskView.getCtdTask();
            if(task != null) {
                // The timer is started per content item, keyed by that item's id.
                task.start(contentItem.id);
            }
        }
    }

    @Override
    public void onVideoResume(ZjContentVideo.ContentItem contentItem) {
        if(taskView != null) {
            TaskView.TaskTimer task = taskView.getCtdTask();
            if(task != null) {
                task.resume();
            }
        }
    }

    @Override
    public void onVideoPaused(ZjContentVideo.ContentItem contentItem) {
        if(taskView != null) {
            TaskView.TaskTimer task = taskView.getCtdTask();
            if(task != null) {
                task.pause();
            }
        }
    }

    @Override
    public void onVideoCompleted(ZjContentVideo.ContentItem contentItem) {
        if(taskView != null) {
            TaskView.TaskTimer task = taskView.getCtdTask();
            if(task != null) {
                task.complete();
            }
        }
    }

    @Override
    public void onVideoError(ZjContentVideo.ContentItem contentItem, int position, int duration) {
    }

    @Override
    public void onZjAdLoadError(ZjAdError adError) {
        // An error code of 0 is replaced by -5 so it cannot be mistaken for the normal close code
        // 0.
        sendCloseResult(adError.getErrorCode() == 0 ? -5 : adError.getErrorCode(), adError.getErrorMsg());
        getActivity().finish();
    }

    @Override
    public void onZjAdLoadSuccess(ZjContentVideo.ContentVideoAd ad) {
        // Registers this page for playback callbacks before the ad is shown.
        ad.setInteractionListener(this);
        showAd(ad);
    }

    @Override
    public void onZjAdShowError(ZjAdError adError) {
        // Uses the same code mapping as onZjAdLoadError.
        sendCloseResult(adError.getErrorCode() == 0 ? -5 : adError.getErrorCode(), adError.getErrorMsg());
        getActivity().finish();
    }
}
