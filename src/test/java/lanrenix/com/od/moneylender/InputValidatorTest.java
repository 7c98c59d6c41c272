/*
 * Pins the validators' edge cases. isEmpty counts whitespace, the placeholder date even when
 * padded with spaces, and 0.0 as empty. The email check needs an @, and hastEmptySpace reacts to a
 * space but not a tab. The equality checks treat two nulls as equal and one null as unequal. Both
 * range checks include their bounds, and isBetween takes the value as text.
 */
package lanrenix.com.od.moneylender;

import static lanrenix.com.od.moneylender.Helpers.InputValidator.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {
    @Test
    public void emptyCoversBlankPlaceholderDateAndZero() {
        assertTrue(isEmpty(""));
        assertTrue(isEmpty(" \t"));
        assertTrue(isEmpty(" 1753-01-01 "));
        assertFalse(isEmpty("2026-01-05"));
        assertTrue(isEmpty(0.0));
        assertFalse(isEmpty(0.01));
    }

    @Test
    public void emailAndSpaceChecks() {
        assertFalse(isNotValidEmail("demo.user@mail.com"));
        assertTrue(isNotValidEmail("demo.mail.com"));
        assertTrue(hastEmptySpace("de mo"));
        assertFalse(hastEmptySpace("de\tmo"));
    }

    @Test
    public void equalityWithNulls() {
        assertFalse(isNotValuesEquals("a", "a"));
        assertTrue(isNotValuesEquals("a", null));
        assertTrue(isValuesEquals(null, null));
        assertFalse(isValuesEquals(null, "a"));
        assertTrue(isValuesEquals("a", "a"));
    }

    @Test
    public void betweenAndNotBetweenAreInclusiveOfBounds() {
        assertTrue(isBetween("1", 1, 10));
        assertTrue(isBetween("10", 1, 10));
        assertFalse(isBetween("11", 1, 10));
        assertTrue(isNotBetween(0, 1, 10));
        assertFalse(isNotBetween(1, 1, 10));
        assertFalse(isNotBetween(10, 1, 10));
        assertTrue(isNotBetween(11, 1, 10));
    }
}
