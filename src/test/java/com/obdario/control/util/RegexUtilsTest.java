/*
 * Checks RegexUtils's phone rules: an 11-digit number starting 13 passes, while a 10-digit number
 * or one starting 12 fails; extraction returns the number found in the text, or an empty string.
 */
package com.obdario.control.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegexUtilsTest {

    @Test
    public void phoneNumberForLoginIsRecognised() {
        assertTrue(RegexUtils.isMobile("13812345678"));
        assertFalse(RegexUtils.isMobile("1381234567"));
        assertFalse(RegexUtils.isMobile("12812345678"));
        assertEquals("13512345678", RegexUtils.extractMobile("call me at 13512345678 today"));
        assertEquals("", RegexUtils.extractMobile("no number"));
    }
}
