package com.obdario.engine.data;

/**
 * 直播间数据管理；直播页只持有它的引用。
 */
public class LiveDataManager {
}
