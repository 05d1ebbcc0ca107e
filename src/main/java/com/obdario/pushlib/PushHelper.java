package com.obdario.pushlib;

/**
 * 推送相关的系统判断，见 RomDetector
 */
public class PushHelper extends RomDetector {
}
