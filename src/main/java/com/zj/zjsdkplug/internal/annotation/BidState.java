/*
 * A marker annotation with no elements; with no retention set, it keeps the default class-file
 * retention.
 */
package com.zj.zjsdkplug.internal.annotation;

public @interface BidState {
}
