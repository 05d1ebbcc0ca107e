package com.zj.zjsdkplug.internal.load;

public class AdLoadListener {











    public interface AdAdapterCreator {
    }


    public interface AdapterCreator {
    }


    public static class ResultListener {
    }


    public static class AdAdapterCallback {
    }


    public static class RequestCallback {
    }

    public void a(java.lang.Object p0, com.zj.zjsdkplug.internal.reward.RewardVideo p1) {}

    public void a(java.lang.Object p0, int p1, java.lang.String p2) {}

    public void onLoadFail(java.lang.Object p0, int p1, java.lang.String p2) {}

    public void onLoadSuccess(java.lang.Object p0, com.zj.zjsdkplug.internal.banner.PangleBannerAd p1) {}

    public void onLoadSuccess(java.lang.Object p0, com.zj.zjsdkplug.internal.banner.TtExpressBannerAd p1) {}

    public void onLoadSuccess(java.lang.Object p0, com.zj.zjsdkplug.internal.banner.WindMillBannerAd p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.AdmobInterstitialAd p1) {}

    public void onLoadFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.AdmobRewardedAd p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.FullScreenVideoAdapter p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.GdtFullScreenAd p1) {}

    public void onLoadError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    public void onLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.QqRewardVideoAdapter p1) {}

    public void a(java.lang.Object p0, com.zj.zjsdkplug.internal.reward.RewardInterstitial p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.RewardVideoAdapter p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.WindMillRewardAdapter p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.ZjDspRewardAdapter p1) {}

    public void onLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.ZjDspRewardVideoAdapter p1) {}

}
