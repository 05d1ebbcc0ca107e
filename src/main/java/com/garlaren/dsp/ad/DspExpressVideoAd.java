package com.garlaren.dsp.ad;

public class DspExpressVideoAd {


    public void setInteractionListener(com.zj.zjsdkplug.internal.feed.DspFeedFullVideoLoader.DspFeedFullVideoAd p0) {}

    public void render(android.app.Activity p0) {}


    public interface InteractionListener {
    }

}
