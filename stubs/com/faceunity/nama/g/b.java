// Stand-in for the FaceUnity beauty SDK, which cannot be had here: only the members the app calls.
package com.faceunity.nama.g;

public class b {
    public static java.lang.Object a(int p0) { return null; }
}
