/*
 * Static pass-throughs to the aacJNI native methods that turn NativeHandle objects into raw
 * pointers with getCPtr and wrap returned pointers in new handles. Encoder and decoder instances
 * are raw long values: the open call returns one, encode or decode uses it, and the close call
 * takes it back.
 */
package com.teldezo;

public class AacCodec {


  public static NativeHandle newIntp() {
    long cPtr = aacJNI.new_intp();
    // A zero pointer yields null instead of a handle.
    return (cPtr == 0) ? null : new NativeHandle(cPtr, false);
  }

  public static int intpValue(NativeHandle obj) {
    // A null handle reaches native code as pointer 0.
    return aacJNI.intp_value(NativeHandle.getCPtr(obj));
  }

  public static void closeEncoder(long obj) {
    aacJNI.closeEncoder(obj);
  }

  public static NativeHandle copyIntp(int value) {
    long cPtr = aacJNI.copy_intp(value);
    return (cPtr == 0) ? null : new NativeHandle(cPtr, false);
  }

  public static void deleteIntp(NativeHandle obj) {
    aacJNI.delete_intp(NativeHandle.getCPtr(obj));
  }

  public static void intpAssign(NativeHandle obj, int value) {
    aacJNI.intp_assign(NativeHandle.getCPtr(obj), value);
  }

  public static long openEncoder(int size, int size1, int size2, String nalUnits, NativeHandle size3) {
    // The string argument goes third and size2 fourth, so the native argument order differs from
    // this method's own.
    return aacJNI.openEncoder(size, size1, nalUnits, size2, NativeHandle.getCPtr(size3));
  }

  public static int encode(long obj, byte[] yuv420, int size) {
    return aacJNI.encode(obj, yuv420, size);
  }

  public static long openDecoder(String nalUnits, int size, int size1, NativeHandle out_data) {
    return aacJNI.openDecoder(nalUnits, size, size1, NativeHandle.getCPtr(out_data));
  }

  public static int decode(long obj, byte[] buffer, NativeHandle out_data) {
    return aacJNI.decode(obj, buffer, NativeHandle.getCPtr(out_data));
  }

  public static void closeDecoder(long obj) {
    aacJNI.closeDecoder(obj);
  }

  public static void accEncode(String input, String output, int sampleRate) {
    aacJNI.accEncode(input, output, sampleRate);
  }

}
