/*
 * Loads an H5 ad through H5AdController on the UI thread and forwards each listener callback to
 * the bridge as an event on channel 6. The event types are error 1, load 2, reward 6 and close 7,
 * with custom ad events sent as type 10 carrying a JSON payload.
 */
package com.zj.zjsdkplug.internal.actions;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjH5AdListener;
import com.zj.zjsdkplug.internal.ad3.H5AdController;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5AdAction {

    public static void loadH5Ad(final JsBridge bridge, final ActionParams params) {
        // Activity已经被销毁，广告加载不报错
        if (bridge.activity.isFinishing()) {
            return;
        }

        bridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZjUser zjUser = new ZjUser(params.userId, "", "");
                // The controller is not kept in any field; only its listener reports back.
                new H5AdController(bridge.activity, params.posId, zjUser, new ZjH5AdListener() {
                    @Override
                    public void onZjAdLoad() {
                        bridge.dispatchEvent(6, JsBridge.buildEvent(2));
                    }

                    @Override
                    public void onZjAdError(ZjAdError zjAdError) {
                        bridge.dispatchEvent(6, JsBridge.buildErrorResult(1, zjAdError));
                    }

                    @Override
                    public void onZjAdClose() {
                        bridge.dispatchEvent(6, JsBridge.buildEvent(7));
                    }

                    @Override
                    public void onZjAdEvent(String position, String event, Map<String, Object> params) {
                        JSONObject rst = new JSONObject(params);
                        try {
                            rst.put("event", event);
                        } catch (JSONException ignored) {
                        }
                        bridge.dispatchEvent(6, JsBridge.buildResult(10, 0, rst.toString()));
                    }

                    @Override
                    public void onZjAdReward(String rewardName) {
                        bridge.dispatchEvent(6, JsBridge.buildEvent(6));
                    }
                });
            }
        });
    }
}
