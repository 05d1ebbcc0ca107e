package com.zj.zjsdkplug.internal.model;

public class AdSlotInfo {
}
