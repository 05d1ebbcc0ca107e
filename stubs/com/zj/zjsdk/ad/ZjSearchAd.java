// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjSearchAd {







    public interface LoadListener {
            default void onLoad(com.zj.zjsdk.ad.ZjSearchAd.ISearch p0) {}
            default void onError(com.zj.zjsdk.ad.ZjAdError p0) {}
    }


    public interface ISearch {
    
        default void setInteractionListener(com.zj.zjsdk.ad.ZjSearchAd.InteractionListener l) { }

        default void setExtra(String extra) { }

        default void show(android.app.Activity activity) { }
    }


    public interface InteractionListener {
            default void onShowError(com.zj.zjsdk.ad.ZjAdError p0) {}
            default void onFinish() {}
            default void onClose() {}
    }

}
