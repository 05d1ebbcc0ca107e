// Stand-in for the Beizi ad SDK, which cannot be had here: only the members the app calls.
package com.beizi.fusion;

public class BeiZiCustomController {
    public java.lang.String getOaidVersion() { return ""; }
}
