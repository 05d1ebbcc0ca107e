package com.zj.zjsdkplug.internal.compliance;

public class PermissionsCallback {
    public void callback(java.util.ArrayList<java.lang.Object> p0) {}

}
