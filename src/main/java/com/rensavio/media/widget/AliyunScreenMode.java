/*
 * The two screen sizes a player view can take: small or full.
 */
package com.rensavio.media.widget;

public enum AliyunScreenMode {
    Small,
    Full

}
