/*
 * Full-screen activity whose only content is a BoomLightView: it starts the animation in onCreate
 * and closes itself once the view reports it is hidden.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import com.obdario.chat.view.BoomLightView;
import com.obdario.view.BaseActivity;

/**
 * 爆灯动画：为 KEY_USERID 这位用户爆灯成功后全屏播放一次爆灯（BoomLightView），播完关闭。
 */
public class BoomLightShowActivity extends BaseActivity {
    private BoomLightView boomLightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boomLightView = new BoomLightView(this);
        setContentView(boomLightView);
        boomLightView.setBoomLightCallBack(new BoomLightView.BoomLightCallback() {
            @Override
            public void onBeatEnd() {
            }

            @Override
            public void onHidden() {
                // Hiding ends the show, so the activity finishes; onBeatEnd does nothing.
                finish();
            }
        });
        boomLightView.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the view on destroy, including when the activity closes before the animation ends.
        boomLightView.stop();
        super.onDestroy();
    }
}
