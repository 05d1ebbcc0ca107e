/*
 * Hosts SmallVideoRecorderFragment in a bare FrameLayout and, when the fragment reports a finished
 * recording, returns its path to the caller under "video_path" with RESULT_OK and closes.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.view.BaseActivity;

/**
 * 拍摄小视频：全屏显示录制面板（SmallVideoRecorderFragment），录好后把视频路径以 "video_path" 返回给调用方。
 */
@Route(path = "/app/CameraVideoActivity")
public class CameraVideoActivity extends BaseActivity implements SmallVideoRecorderFragment.OnRecordFinishListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed framework id lets the fragment manager find the container again after the
        // activity is recreated.
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second recorder.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), SmallVideoRecorderFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onRecordFinished(String videoPath) {
        Intent data = new Intent();
        data.putExtra("video_path", videoPath);
        // Leaving without a recording leaves the default RESULT_CANCELED and no data.
        setResult(RESULT_OK, data);
        finish();
    }
}
