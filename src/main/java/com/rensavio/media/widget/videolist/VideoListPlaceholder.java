/*
 * Empty class with no fields or methods; it only declares a type.
 */
package com.rensavio.media.widget.videolist;

public class VideoListPlaceholder {
}
