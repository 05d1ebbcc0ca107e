/*
 * Routes a numbered action from the script bridge to the static helper that handles it, through
 * one shared instance. Some actions return the helper's own status code. The rest report only
 * later, through bridge events, and return 0 here.
 */
package com.zj.zjsdkplug.internal.actions;

import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.InvokeHandler;
import com.zj.zjsdkplug.internal.bridge.JsBridge;

public class ActionDispatcher implements InvokeHandler {

    /**
     * The instance lives in a nested holder class, so it is created when the holder is first used.
     */
    public static ActionDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static final ActionDispatcher INSTANCE = new ActionDispatcher();

        public static ActionDispatcher getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public int handle(JsBridge bridge, int action, ActionParams params) {
        // Each case number is the action id sent by the caller. Actions 2 and 3 share one helper
        // and differ only by the flag, which picks the event channel. Cases that break, and any
        // unknown action, reach the final return 0, so 0 does not prove the action was recognised
        // or finished.
        switch (action) {
            case 1:
                return RewardedAdLoader.loadRewardedAd(bridge, params);
            case 2:
                InterstitialAction.loadInterstitial(bridge, params, true);
                break;
            case 3:
                InterstitialAction.loadInterstitial(bridge, params, false);
                break;
            case 4:
                ContentVideoAction.registerCallback(bridge, params);
                break;
            case 5:
                return ContentVideoAction.handleContentVideo(bridge, params);
            case 6:
                H5AdAction.loadH5Ad(bridge, params);
                break;
            case 7:
                MiniAdLauncher.showMiniAd(bridge, params);
                break;
            case 8:
                return NovelAdHelper.showNovelAd(bridge, params);
            case 9:
                NewsAction.loadNews(bridge, params);
                break;
            case 10:
                return NewsAction.handleNews(bridge, params);
            case 11:
                return BannerAction.showBanner(bridge, params);
            case 12:
                return TaskAdManager.loadTaskAd(bridge, params);
            case 13:
                return TaskAdManager.openTask(bridge, params);
            default:
                break;
        }
        return 0;
    }
}
