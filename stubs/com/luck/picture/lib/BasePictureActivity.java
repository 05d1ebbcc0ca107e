/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served with these names: the base of
 * the preview screens, the same as PictureBaseActivity.
 */
package com.luck.picture.lib;

public class BasePictureActivity extends PictureBaseActivity {
}
