// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(java.lang.String p0, java.lang.String p1) {}
    public void setCustomController(com.sigmob.windad.WindCustomController p0) {}
}
