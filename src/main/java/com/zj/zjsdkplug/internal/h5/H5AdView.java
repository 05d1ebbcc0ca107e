package com.zj.zjsdkplug.internal.h5;

public class H5AdView {
}
