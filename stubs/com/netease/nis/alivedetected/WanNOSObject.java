// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected;

public class WanNOSObject {
}
