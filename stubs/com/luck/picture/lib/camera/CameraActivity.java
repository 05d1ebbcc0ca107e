/*
 * Stand-in for PictureSelector 2.x's CameraActivity (com.luck.picture.lib.camera), not served with these names: the app
 * only tells this screen apart by its type (no pop-ups over it), so it holds no members.
 */
package com.luck.picture.lib.camera;

import android.app.Activity;

public class CameraActivity extends Activity {
}
