/*
 * Holds configuration entries (a type, name, value and enabled flag, plus an optional level, extra
 * number and description) and two process-wide SparseArray tables of them. The memory table is
 * guarded by a lock and has a ten-minute lifetime: updateMemoryConfigs stores the table, the
 * loaded flag and a new deadline, and getMemoryConfigs returns null once that deadline has passed.
 * The global table is set and read directly, with no lock and no expiry.
 */
package com.mob.secverify.pure.core;

import android.util.SparseArray;
import com.mob.secverify.util.SecLogger;

public class PureConfig {

  private static volatile long expireTime;
  private static Object lock = new Object();
  private static SparseArray<PureConfig> memoryConfigs;
  private static SparseArray<PureConfig> globalConfigs;

  private static boolean loaded;

  public static SparseArray<PureConfig> getMemoryConfigs() {
    synchronized (lock) {
      // expireTime starts at 0, so before any update this test is true and null is returned; for
      // example, a table stored at time t is returned until t+10 min and then becomes null.
      if (System.currentTimeMillis() > expireTime) {
        // Skips the log when no update has ever set a deadline, so only a real expiry is logged.
        if (expireTime > 0) {
          SecLogger.getInstance().log("[SecPure] ==>%s", "memory config expire");
        }
        memoryConfigs = null;
      }
      return memoryConfigs;
    }
  }

  /**
   * Reports the hasConfig value from the last update; expiry does not reset it, so this can be
   * true while getMemoryConfigs returns null.
   */
  public static boolean isLoaded() {
    synchronized (lock) {
      return loaded;
    }
  }

  public static SparseArray<PureConfig> getGlobalConfigs() {
    return globalConfigs;
  }

  public int type;
  public String name;
  public String value;

  public int getLevel() {
    return level;
  }

  public Integer getExtra() {
    return extra;
  }

  public String getDesc() {
    return desc;
  }

  public boolean enabled;
  private int level;
  private Integer extra;
  private String desc;


  /**
   * Leaves level at 0 and extra and desc at null.
   */
  public PureConfig(int type, String name, String value, boolean enabled) {
    this.type = type;
    this.name = name;
    this.value = value;
    this.enabled = enabled;
  }

  public PureConfig(int type, String name, String value, boolean enabled, int level,
      Integer extra, String desc) {
    this.type = type;
    this.name = name;
    this.value = value;
    this.enabled = enabled;
    this.level = level;
    this.extra = extra;
    this.desc = desc;
  }


  public static void updateMemoryConfigs(SparseArray<PureConfig> configs, boolean hasConfig) {
    synchronized (lock) {
      loaded = hasConfig;
      // memory configs stay valid for ten minutes
      expireTime = System.currentTimeMillis() + 10 * 60 * 1000;
      memoryConfigs = configs;
    }
  }

  public static void setGlobalConfigs(SparseArray<PureConfig> configs) {
    globalConfigs = configs;
  }
}
