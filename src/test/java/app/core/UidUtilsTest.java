/*
 * Pins UidUtils by example. extractUid takes the first uid-like run, so "1U12345x" gives "1U12345"
 * ahead of "1U999", while "1U12" and null both give "". isValidUid accepts a lower-case u and
 * plain digits but rejects trailing letters and "". isPlainText rejects JSON and null.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UidUtilsTest {

    @Test
    public void extractsTheFirstUidAndChecksWholeUids() {
        assertEquals("1U12345", UidUtils.extractUid("id=1U12345x and 1U999"));
        assertEquals("", UidUtils.extractUid("1U12"));
        assertEquals("", UidUtils.extractUid(null));

        assertTrue(UidUtils.isValidUid("1u123"));
        assertTrue(UidUtils.isValidUid("1234"));
        assertFalse(UidUtils.isValidUid("1U12345x"));
        assertFalse(UidUtils.isValidUid(""));

        assertTrue(UidUtils.isPlainText("plain"));
        assertFalse(UidUtils.isPlainText("{\"a\":1}"));
        assertFalse(UidUtils.isPlainText(null));
    }
}
