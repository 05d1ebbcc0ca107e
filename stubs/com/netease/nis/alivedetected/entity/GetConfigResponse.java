// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected.entity;

public class GetConfigResponse {
    public int code;
    public java.lang.String msg;
    public java.lang.String result;
    /** Where a failed check's images are uploaded: the upload token and object name of each. */
    public static class NosData {
        public java.lang.String xNosToken;
        public java.lang.String objectName;
    }
    public static class NosConfig {
        public NosData avatarErrorData;
        public java.lang.String bucketName;
        public NosData[] errorImageDatas;
    }
    public static class SampleConfig {
        public java.lang.String sampleTime;
    }
    public static class Result {
        public java.lang.String actions;
        public boolean asyncUploadImage;
        public java.lang.String hdActions;
        public boolean needCloudCheck;
        public boolean needHdImage;
        public boolean needReduceCheck;
        public boolean needSample;
        public com.netease.nis.alivedetected.entity.GetConfigResponse.NosConfig nosConfig;
        public int openEnhance;
        public int openUpDevice;
        public int reduceCount;
        public SampleConfig sampleConfig;
        public java.lang.String token;
    }
}
