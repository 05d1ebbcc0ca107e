// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static class Builder {
        public java.lang.Object build() { return null; }
        public void setTagForChildDirectedTreatment(int p0) {}
        public void setTagForUnderAgeOfConsent(int p0) {}
    }
}
