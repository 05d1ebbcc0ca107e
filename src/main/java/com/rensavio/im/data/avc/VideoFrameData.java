/*
 * Empty serializable type with no fields or methods.
 */
package com.rensavio.im.data.avc;

import java.io.Serializable;

public class VideoFrameData implements Serializable {
}
