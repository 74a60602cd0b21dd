/*
 * Plain JUnit checks, with no Android runner, of the static text, file-name and date helpers in
 * sdnUtil, each asserting exact outputs for ordinary and edge inputs.
 */
package com.prileno.kidssongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class SdnUtilTest {
    @Test
    public void isEmptyCountsNullBlankStringsAndEmptyCollections() {
        assertTrue(sdnUtil.isEmpty(null));
        assertTrue(sdnUtil.isEmpty(" \t"));
        assertTrue(sdnUtil.isEmpty(new ArrayList<String>()));
        assertFalse(sdnUtil.isEmpty("no"));
        assertFalse(sdnUtil.isEmpty(Arrays.asList("a")));
        // Blank strings count as empty, but an empty array does not.
        assertFalse(sdnUtil.isEmpty(new String[0]));
    }

    @Test
    public void textFileNameAndDateHelpersDoWhatTheirCommentsSay() throws Exception {
        assertEquals("ababab", sdnUtil.pow("ab", 3));
        assertEquals("", sdnUtil.pow("ab", 0));
        assertEquals("abc", sdnUtil.makeValidFileName("a/b?c"));
        assertEquals("mp3", sdnUtil.extension("song.mp3"));
        // A name with no dot comes back whole.
        assertEquals("song", sdnUtil.extension("song"));
        assertEquals("07", sdnUtil.buildIntegerToString(7, 2));
        // The width is a minimum: 7 is padded to 07, while 123 keeps all three digits.
        assertEquals("123", sdnUtil.buildIntegerToString(123, 2));
        assertEquals("a,b,c", sdnUtil.implode(Arrays.asList("a", "b", "c"), ","));
        assertEquals("", sdnUtil.implode(null, ","));
        assertEquals("a b", sdnUtil.clearHtmlTags("a<br>b", -1));
        // With -1 a <br> becomes a space; with 0 the tag is left in place.
        assertEquals("<b>", sdnUtil.clearHtmlTags("<b>", 0));
        assertEquals("Ã¤", sdnUtil.convert("ä"));

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        // A time today prints as hour:minute with no leading zero on the hour; any other day
        // prints as day.month.year, with a two-digit day and month and a four-digit year.
        assertEquals("9:05", sdnUtil.getShortDate(today.getTime()));
        Calendar other = Calendar.getInstance();
        other.set(2024, Calendar.MARCH, 7);
        assertEquals("07.03.2024", sdnUtil.getShortDate(other.getTime()));
        assertEquals("07.03.2024", sdnUtil.getShortDateOne(other.getTime()));
        assertEquals("", sdnUtil.getReadableDate(null));
    }
}
