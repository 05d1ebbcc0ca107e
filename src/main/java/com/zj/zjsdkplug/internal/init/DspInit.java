/*
 * A static entry taking two strings and a string list; its body is empty.
 */
package com.zj.zjsdkplug.internal.init;

public class DspInit {
    public static void initDsp(java.lang.String p0, java.lang.String p1, java.util.LinkedList<java.lang.String> p2) {}

}
