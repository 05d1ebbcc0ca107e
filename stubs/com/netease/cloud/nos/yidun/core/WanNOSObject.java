// Stand-in for the NetEase NOS upload SDK, which cannot be had here: only the members the app calls.
package com.netease.cloud.nos.yidun.core;

/** Where an upload goes: bucket and object name. */
public class WanNOSObject {
    private java.lang.String nosBucketName;
    private java.lang.String nosObjectName;

    public java.lang.String getNosObjectName() { return nosObjectName; }
    public void setNosObjectName(java.lang.String name) { nosObjectName = name; }
    public void setNosBucketName(java.lang.String name) { nosBucketName = name; }
}
