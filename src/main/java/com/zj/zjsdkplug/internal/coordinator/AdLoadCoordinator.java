package com.zj.zjsdkplug.internal.coordinator;

public class AdLoadCoordinator {





    public interface AdAdapterCreator {
    }


    public static class AdLoadListener {
    }

}
