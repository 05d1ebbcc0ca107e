/*
 * Declares a public class with no fields or methods.
 */
package com.rensavio.media;

public class MediaUtils {
}
