// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected.entity;

public class GetConfigResponse {
    public int code;
    public java.lang.Object msg;
    public java.lang.String result;
    public static class NosConfig {
        public java.lang.Object avatarErrorData;
        public java.lang.Object bucketName;
        public java.lang.Object errorImageDatas;
    }
    public static class Result {
        public java.lang.String actions;
        public boolean asyncUploadImage;
        public java.lang.String hdActions;
        public boolean needCloudCheck;
        public boolean needHdImage;
        public boolean needReduceCheck;
        public java.lang.Object needSample;
        public com.netease.nis.alivedetected.entity.GetConfigResponse.NosConfig nosConfig;
        public int openEnhance;
        public int openUpDevice;
        public java.lang.Object reduceCount;
        public java.lang.Object sampleConfig;
        public java.lang.String token;
    }
}
