package com.teldezo;

/**
 * JNI 声明（SWIG 生成形式），实现在原生库中；调用前需由使用方加载该原生库。
 */
public class aacJNI {
    public final static native long new_intp();
    public final static native long copy_intp(int value);
    public final static native void delete_intp(long obj);
    public final static native void intp_assign(long obj, int value);
    public final static native int intp_value(long obj);
    public final static native long openEncoder(int size, int size1, String nalUnits, int size2, long size3);
    public final static native int encode(long obj, byte[] yuv420, int size);
    public final static native void closeEncoder(long obj);
    public final static native long openDecoder(String nalUnits, int size, int size1, long out_data);
    public final static native int decode(long obj, byte[] buffer, long out_data);
    public final static native void closeDecoder(long obj);
    public final static native void accEncode(String input, String output, int sampleRate);
}
