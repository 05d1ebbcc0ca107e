package com.dorrerel.entity;

/**
 * The voice adapter settings of the SIP audio ("voice_adapter_new"): p1..p20 in the order
 * SipManager.setNewVoiceAdaper hands them to the AudioConfig (sample rates, modes, routes, AEC,
 * AGC, extra gains and stream types of the speaker and the earpiece).
 */
public class AudioConfigInfo {
    /**
     * No setter or constructor is shown, so an instance made with new holds 0 in all twenty
     * fields.
     */
    private int p1;
    private int p2;
    private int p3;
    private int p4;
    private int p5;
    private int p6;
    private int p7;
    private int p8;
    private int p9;
    private int p10;
    private int p11;
    private int p12;
    private int p13;
    private int p14;
    private int p15;
    private int p16;
    private int p17;
    private int p18;
    private int p19;
    private int p20;

    /**
     * The getter numbers give the position each value takes in the AudioConfig. Renumbering a
     * field moves its value to another audio setting.
     */
    public int getP1() {
        return p1;
    }

    public int getP2() {
        return p2;
    }

    public int getP3() {
        return p3;
    }

    public int getP4() {
        return p4;
    }

    public int getP5() {
        return p5;
    }

    public int getP6() {
        return p6;
    }

    public int getP7() {
        return p7;
    }

    public int getP8() {
        return p8;
    }

    public int getP9() {
        return p9;
    }

    public int getP10() {
        return p10;
    }

    public int getP11() {
        return p11;
    }

    public int getP12() {
        return p12;
    }

    public int getP13() {
        return p13;
    }

    public int getP14() {
        return p14;
    }

    public int getP15() {
        return p15;
    }

    public int getP16() {
        return p16;
    }

    public int getP17() {
        return p17;
    }

    public int getP18() {
        return p18;
    }

    public int getP19() {
        return p19;
    }

    public int getP20() {
        return p20;
    }
}
