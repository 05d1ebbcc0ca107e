// Stand-in for the NetEase NOS upload SDK, which cannot be had here: only the members the app calls.
package com.netease.cloud.nos.yidun.core;

public class WanNOSObject {
    public java.lang.Object getNosObjectName() { return null; }
    public void setNosBucketName(java.lang.Object p0) {}
}
