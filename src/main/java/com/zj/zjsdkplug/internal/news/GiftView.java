package com.zj.zjsdkplug.internal.news;

/** the news user id setting under the name NewsLoader reads it by (the same static value) */
class GiftView extends NewsSettings {
}
