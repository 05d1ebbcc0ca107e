/*
 * Holds the most recent normal and HD output images as static byte arrays shared across the
 * process. The setters write under the class lock, while the getters read without it.
 */
package com.netease.nis.alivedetected.entity;

public class CurrentImage {
    public static byte[] currentOutPut;
    public static byte[] currentOutPutHD;

    public static byte[] getCurrentOutPut() {
        return currentOutPut;
    }

    public static byte[] getCurrentOutPutHD() {
        return currentOutPutHD;
    }

    public static void setCurrentOutPut(byte[] currentOutPut) {
        synchronized (CurrentImage.class) {
            CurrentImage.currentOutPut = currentOutPut;
        }
    }

    public static void setCurrentOutPutHD(byte[] currentOutPutHD) {
        synchronized (CurrentImage.class) {
            CurrentImage.currentOutPutHD = currentOutPutHD;
        }
    }
}
