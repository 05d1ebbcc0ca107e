package com.obdario.common.display;

/**
 * 头像的显示方式：圆形，无边框
 */
public class AvatarDisplayer extends CircleBitmapDisplayer {
}
