package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

public abstract class BaseAdWrapper extends BidResultHandler {

  public boolean loaded = false;
  public boolean shown;
  public AdEventListener callback5;
  // the event listener under the name the adapters read it by
  public AdEventListener eventListener;
  // the slot under the name the full-screen adapter reads it by
  public AdSlot2 adConfig;

  public BaseAdWrapper(AdLoadListener adRequest, AdEventListener callback5, String posId, AdSlot2 callback) {
    super(adRequest, posId, callback);
    this.callback5 = callback5;
    this.eventListener = callback5;
    this.adConfig = callback;
  }

  // the same with the listener and slot as some adapters type them
  public BaseAdWrapper(AdLoadListener adRequest, com.zj.zjsdkplug.internal.callback.AdCallback callback5, String posId, com.zj.zjsdkplug.internal.model.AdSlotInfo callback) {
    this(adRequest, (AdEventListener) callback5, posId, (AdSlot2) callback);
  }

  public abstract void show(@Nullable Activity activity5);

}
