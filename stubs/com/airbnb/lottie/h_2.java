/*
 * Stand-in for lottie's drawable under the shrunk name the app calls (b() drops the composition
 * and its bitmaps); lottie itself is served through the pom.
 */
package com.airbnb.lottie;

public class h_2 extends LottieDrawable {

    public void b() {
        clearComposition();
    }
}
