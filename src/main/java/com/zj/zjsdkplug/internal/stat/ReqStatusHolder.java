package com.zj.zjsdkplug.internal.stat;

public class ReqStatusHolder {
}
