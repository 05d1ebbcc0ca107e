/*
 * Shared constants: three size values, media type codes, and the prefix and suffix that
 * MediaFiles.buildVideoFilePath puts around video file names.
 */
package com.rensavio.video.util;

public class RecordConfig {

	public static final int SMALL_SIZE = 180;
	public static final int MEDIUM_SIZE = 500;
	public static final int LARGE_SIZE = 1300;

	public static final int TYPE_NONE = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VIDEO = 2;

	public static final String VIDEO_PREFIX = "VID_";
	public static final String VIDEO_SUFFIX = ".mp4";


}
