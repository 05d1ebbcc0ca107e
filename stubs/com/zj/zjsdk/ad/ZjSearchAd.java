// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjSearchAd {







    public static class LoadListener {
    }


    public interface ISearch {
    }


    public static class InteractionListener {
    }

}
