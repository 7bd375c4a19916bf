/*
 * Checks that HelperUtils.emailFormat accepts an address with a name, an @ and a domain, and
 * rejects one without @, one with nothing after @, and an empty string.
 */
package com.zalsania.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelperUtilsTest {

    @Test
    public void emailFormat() {
        assertTrue(HelperUtils.emailFormat("ann@mail.example"));
        assertFalse(HelperUtils.emailFormat("ann.mail.example"));
        assertFalse(HelperUtils.emailFormat("ann@"));
        assertFalse(HelperUtils.emailFormat(""));
    }
}
