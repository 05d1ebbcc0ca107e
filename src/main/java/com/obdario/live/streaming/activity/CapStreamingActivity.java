/*
 * Runs the anchor's camera publishing screen. onCreate reads the room id, mode, stream id, token
 * and type from the intent, puts the interactive ContentFragment on page 1 of a two-page pager,
 * then starts publishing. Publishing creates a LiveStreamController, registers it in
 * LiveStreamHolder and pushes the stream, and a publish error ends the room. stopLiveConference
 * releases the controller and clears the holder, and it is reached from leaveRoom, from the PK
 * hand-off and from onDestroy. liveType is static, so every instance shares one value.
 */
package com.obdario.live.streaming.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.stream.LiveStreamHolder;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.view.CustomViewPager;
import com.obdario.common.interfaces.EventCallback;

/**
 * 主播推流页面（旧版，LiveActivityRouter 未开启重构直播时使用）：预览摄像头并推流，ContentFragment 为互动层。
 * PK 连麦时跳转到 CapStreamingPKActivity。
 */
@Deprecated
public class CapStreamingActivity extends BaseShareActivity {

    /**
     * onCreate sets it from the intent, turning null into "", and onDestroy puts it back to "".
     */
    public static String liveType = "";

    /** 美颜回调，打开礼物面板时交给 ContentFragment */
    public EventCallback beautyConfig;
    /** 正在跳转到 PK 页面，退出时不发离开消息 */
    public boolean jumpingToPk;
    /** 等待录屏授权，期间不显示加载 */
    public boolean loadingPending;

    private String liveRoomId;
    private String liveModel;
    private String streamId;
    private String roomToken;
    /**
     * Becomes true once publishing starts and false in stopLiveConference; setLinkMicActive also
     * writes it directly.
     */
    private boolean conferenceActive;
    /**
     * While true, startPkActivity returns at once without stopping or starting anything.
     */
    private boolean linkMicPending;
    /**
     * OR-ed with the servicePk argument when the PK page is started.
     */
    private boolean servicePkActive;
    private TextureView previewView;
    private LiveStreamController liveManager;
    /**
     * Index 0 holds an empty page and index 1 the ContentFragment; the pager opens on index 1.
     */
    private final Fragment[] fragments = new Fragment[2];

    private final StreamStateListener publishStateListener = new StreamStateListener() {
        @Override
        public void onStreamStateChanged(StreamInfo streamInfo, StreamState state, int errorCode, String extendedData) {
            // Only the ERROR state is acted on, by stopping the stream and finishing the page;
            // every other state is ignored.
            if (state == StreamState.ERROR) {
                leaveRoom();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera_streaming);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        liveRoomId = getIntent().getStringExtra("liveRoomId");
        liveModel = getIntent().getStringExtra("live_model");
        streamId = getIntent().getStringExtra("stream_id");
        roomToken = getIntent().getStringExtra("roomtoken");
        String type = getIntent().getStringExtra("live_type");
        // A missing live_type becomes "", so later reads and the PK intent never see null.
        liveType = type == null ? "" : type;
        beautyConfig = BeautyUtils.createBeautyListener(null, null);
        previewView = (TextureView) findViewById(R.id.cameraPreview_textureView);
        // Hides the pre-start panel, since publishing begins at the end of onCreate without
        // waiting for input.
        findViewById(R.id.rel_live_before_start_content).setVisibility(View.GONE);

        fragments[0] = new EmptyFragment();
        ContentFragment contentFragment = new ContentFragment();
        contentFragment.setRoomId(liveRoomId);
        fragments[1] = contentFragment;
        CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.vp_live_living_content);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Shows the ContentFragment first; swiping to page 0 shows the empty fragment.
        viewPager.setCurrentItem(1);
        // Called last, after the pager and its fragments exist.
        startPublish();
    }

    /** 预览并推流 */
    private void startPublish() {
        // Order matters: create the controller, attach the error listener, start streaming with
        // the app live config, attach the preview, register the controller in LiveStreamHolder,
        // then publish.
        liveManager = new LiveStreamController(getApplicationContext(), liveModel);
        liveManager.setVideoCallback(publishStateListener);
        liveManager.startStreaming(ApplicationBase.getLiveConfig(), false);
        liveManager.setPreviewView(previewView);
        LiveStreamHolder.setInstance(liveManager);
        // For example, stream_id "abc" publishes as abc, and an empty or missing stream_id falls
        // back to liveRoomId.
        String id = StringUtils2.isNotEmpty(streamId) ? streamId : liveRoomId;
        liveManager.publishStream(StreamInfo.builder().setStreamId(id).setStreamToken(roomToken).build());
        // Marked active as soon as publishStream is called, without waiting for a state callback.
        conferenceActive = true;
    }

    /** 礼物动画提示；空字符串表示动画结束 */
    public void onLiveNotice(String msg) {
    }

    public boolean isConferenceActive() {
        return conferenceActive;
    }

    /** 停止推流 */
    public void stopLiveConference() {
        // The null check lets repeated calls, such as leaveRoom followed by onDestroy, release the
        // controller only once, while conferenceActive is cleared on every call.
        if (liveManager != null) {
            liveManager.stopStreaming();
            liveManager.release();
            liveManager = null;
            LiveStreamHolder.setInstance(null);
        }
        conferenceActive = false;
    }

    public void setLinkMicActive(boolean active) {
        // Writes the same flag that publishing sets, so isConferenceActive returns whichever value
        // was written last.
        conferenceActive = active;
    }

    public void setLinkMicPending(boolean pending) {
        linkMicPending = pending;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setServicePkActive(boolean active) {
        servicePkActive = active;
    }

    /** 进入 PK 连麦页面，本页面结束 */
    public void startPkActivity(String token, String roomId, boolean servicePk, String streamId) {
        // A pending link-mic request blocks the switch completely.
        if (linkMicPending) {
            return;
        }
        // Set before stopLiveConference and finish, so it is already true during teardown.
        jumpingToPk = true;
        // Local publishing is stopped before the PK activity is launched.
        stopLiveConference();
        Intent intent = new Intent(this, CapStreamingPKActivity.class);
        intent.putExtra("role", 1);
        intent.putExtra("roomtoken", token);
        // Uses this page's room id when roomId is empty.
        intent.putExtra("liveRoomId", StringUtils2.isNotEmpty(roomId) ? roomId : liveRoomId);
        // True if either the argument or the flag set through setServicePkActive is true.
        intent.putExtra("servicePk", servicePk || servicePkActive);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("live_type", liveType);
        intent.putExtra("live_model", liveModel);
        intent.putExtra("isJumpToPkMic", true);
        startActivity(intent);
        // Finishing leads to onDestroy, where stopLiveConference runs again but finds no
        // controller, and liveType is reset.
        finish();
    }

    /** 结束直播并离开 */
    public void leaveRoom() {
        stopLiveConference();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops publishing for exits that did not go through leaveRoom, then clears the shared
        // liveType.
        stopLiveConference();
        liveType = "";
    }
}
