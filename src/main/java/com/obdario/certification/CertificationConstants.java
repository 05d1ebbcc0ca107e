/*
 * String constants shared by certification code: two plain values and an authenticity-mode key
 * made by prepending PREFIX.
 */
package com.obdario.certification;

public class CertificationConstants {

    public static final String PREFIX = "certificaiton_";

    public static final String VALUE_1 = "1";
    public static final String VALUE_2 = "2";

    public interface Authenticity{
        public static final String AUTHENTICITY_MODE_KEY = PREFIX + "AUTHENTICITY_MODE";
    }
}
