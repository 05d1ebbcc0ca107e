package com.garlaren.dsp.internal.model;

public class AdInfo2 {
    public Object title;

    public Object description;

    public Object imageUrl;

}
