/*
 * Stand-in for PictureSelector 2.x's PictureExternalPreviewActivity (com.luck.picture.lib), not served with these names: the app
 * only tells this screen apart by its type (no pop-ups over it), so it holds no members.
 */
package com.luck.picture.lib;

import android.app.Activity;

public class PictureExternalPreviewActivity extends Activity {
}
