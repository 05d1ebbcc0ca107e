// Stand-in for the Aliyun video player, which cannot be had here: a player that decodes nothing.
package com.aliyun.player.bean;

public enum InfoCode {
    CacheSuccess, CacheError, SwitchToSoftwareVideoDecoder
}
