package com.zj.zjsdkplug.internal.model;

/**
 * A network slot as some adapters name its type; every slot is an {@link
 * com.zj.zjsdkplug.internal.slot.AdSlot2}.
 */
public class AdSlotInfo {
}
