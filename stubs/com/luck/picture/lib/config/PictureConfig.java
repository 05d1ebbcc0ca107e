/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): the 2.x build with these names and
 * members is not on Maven Central (the served 2.7 changed them), and the project holds its own
 * activities of this library, which stay; this fills in around them: request code and selection modes.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
    /** Intent extra of the picked media list. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
