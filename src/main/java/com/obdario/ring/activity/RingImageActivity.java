/*
 * Plays a full-screen SVGA animation for a received ring. The view is built and shown first, then
 * svga_url from the KEY_DATA JSON extra is loaded into that view through SvgaManager.
 */
package com.obdario.ring.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdario.common.util.SvgaManager;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;

import org.json.JSONObject;

/**
 * 收到戒指：全屏播放戒指指令（KEY_DATA，含 svga_url）里的动画，点击关闭
 */
public class RingImageActivity extends BaseRingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RensaVioSVGAImageView svgaView = new RensaVioSVGAImageView(this);
        svgaView.setOnClickListener(v -> finish());
        setContentView(svgaView);
        String svgaUrl = "";
        try {
            // A null or malformed extra makes the JSONObject constructor throw, and the catch
            // leaves svgaUrl empty.
            svgaUrl = new JSONObject(getIntent().getStringExtra("KEY_DATA")).optString("svga_url");
        } catch (Exception e) {
            // 指令无法解析时没有动画可放
        }
        // An empty URL closes the screen at once, so it never shows a blank view.
        if (TextUtils.isEmpty(svgaUrl)) {
            finish();
            return;
        }
        SvgaManager.getInstance().showSvgaImage(this, svgaUrl, svgaView);
    }
}
