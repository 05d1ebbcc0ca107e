/*
 * Holds a raw native pointer; getCPtr returns it, or 0 for a null handle.
 */
package com.teldezo;

public class NativeHandle {
  private long pointer;

  protected NativeHandle(long p, boolean b) {
    pointer = p;
  }

  protected static long getCPtr(NativeHandle obj) {
    return obj == null ? 0 : obj.pointer;
  }

  protected NativeHandle() {
    pointer = 0;
  }

}
