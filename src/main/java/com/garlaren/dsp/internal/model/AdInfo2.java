/*
 * Plain holder of an ad's title, description and image URL text.
 */
package com.garlaren.dsp.internal.model;

public class AdInfo2 {
    public String title;

    public String description;

    public String imageUrl;

}
