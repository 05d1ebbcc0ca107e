/*
 * Stream modes, each tied to a string code; getMode maps a code back to its mode and falls back to
 * RTC for an unknown or null code, so "3" gives CDN and "9" gives RTC.
 */
package com.obdario.live.sdk.entity;

public enum StreamMode {
    RTC("1"), L3("2"), CDN("3");

    private String value;

    StreamMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static StreamMode getMode(String value) {
        StreamMode[] streamModes = StreamMode.values();

        for (StreamMode mode : streamModes) {
            if (mode.getValue().equals(value)) {
                return mode;
            }
        }
        return RTC;
    }
}
