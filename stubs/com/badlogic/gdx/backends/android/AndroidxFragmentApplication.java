/*
 * Stand-in for the libGDX fragment under the name AnimFragment extends, which no served libGDX
 * has: from 1.9.12 on, the served AndroidFragmentApplication is itself an androidx Fragment and
 * does all the work.
 */
package com.badlogic.gdx.backends.android;

public class AndroidxFragmentApplication extends AndroidFragmentApplication {
}
