/*
 * Stand-in for the crop screen UCropAspectActivity of the uCrop build inside PictureSelector 2.x
 * (com.yalantis.ucrop), not served on Maven Central: the app only tells this screen apart by its
 * type (no pop-ups over it), so it holds no members.
 */
package com.yalantis.ucrop;

import android.app.Activity;

public class UCropAspectActivity extends Activity {
}
