// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.movie;

public class ZJMovieInteractionListener {
    public void onMovieAdShow() {}

    public void onMovieAdClick() {}

    public void onMovieAdClose() {}

    public void onMovieAdCompleted() {}

    public void onMovieAdRenderFailed(int p0, java.lang.String p1) {}

    public int getSkipTime(int p0) { return 0; }

}
