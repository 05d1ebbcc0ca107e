/*
 * Stand-in for the native phone-audio helper of an audio library (com.sjb.util), which ships in no
 * registry: the sound manager only creates it and, to let go of it, calls operate(2); it holds
 * nothing to let go of here.
 */
package com.sjb.util;

import android.content.Context;

public class PhoneNofinceAudio {

    public PhoneNofinceAudio(Context context) {
    }

    public void operate(int operation) {
    }
}
