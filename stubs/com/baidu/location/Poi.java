// Stand-in for the Baidu location SDK, which cannot be had here: only the members the app calls.
package com.baidu.location;

public class Poi {
    public java.lang.String getAddr() { return ""; }
    public java.lang.String getName() { return ""; }
    public java.lang.String getTags() { return ""; }
}
