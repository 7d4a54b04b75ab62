package com.obrilor.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void sizesAreTruncatedToTwoDecimalsPerUnit() {
        assertEquals("1.50MB", StringUtils.getSize(1572864));
        assertEquals("1MB", StringUtils.getSize(StringUtils.UNIT_MB));
        assertEquals("1.04KB", StringUtils.getSize(1075));
        assertEquals("1023B", StringUtils.getSize(1023));
    }

    @Test
    public void emailCheckUsesAndroidPatterns() {
        assertTrue(StringUtils.checkEmailUserName("user@example.com"));
        assertFalse(StringUtils.checkEmailUserName("not an email"));
    }
}
