package com.rensavio.im.data.avc;

import java.io.Serializable;

public class VideoDimensions implements Serializable {
    public static String VD_120x120;
    public static String VD_160x120;
    public static String VD_180x180;
    public static String VD_240x180;
    public static String VD_320x180;
    public static String VD_240x240;
    public static String VD_320x240;
    public static String VD_424x240;
    public static String VD_360x360;
    public static String VD_480x360;
    public static String VD_640x360;
    public static String VD_480x480;
    public static String VD_640x480;
    public static String VD_840x480;
    public static String VD_960x720;
    public static String VD_1280x720;
    public String width;
    public String height;
}
