/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central; an animation
 * renderer, not rebuilt here: a parsed animation: its size, frame
 * rate and frame count, read from the file's header (the zlib-packed protobuf of SVGA 2, or the
 * movie.spec JSON of an SVGA 1 zip).
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    final float width;
    final float height;
    final int fps;
    final int frames;

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    /** Number of frames. */
    public int e() {
        return frames;
    }
}
