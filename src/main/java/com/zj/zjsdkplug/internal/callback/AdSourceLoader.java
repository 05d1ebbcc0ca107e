package com.zj.zjsdkplug.internal.callback;

public class AdSourceLoader<T> {
}
