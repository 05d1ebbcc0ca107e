/*
 * Carries an image's width and height as public ints, zero until assigned.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class ImageData implements Serializable {
    public int image_width;
    public int image_height;
}
