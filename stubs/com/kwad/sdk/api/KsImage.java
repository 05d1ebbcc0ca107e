// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsImage {
    public int getHeight() { return 0; }
    public java.lang.String getImageUrl() { return ""; }
    public int getWidth() { return 0; }
    public boolean isValid() { return false; }
}
