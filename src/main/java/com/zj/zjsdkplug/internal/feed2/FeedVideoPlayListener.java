package com.zj.zjsdkplug.internal.feed2;

public class FeedVideoPlayListener {
}
