/*
 * Static string helpers covering emptiness checks, repetition, zero padding, joining, file-name
 * cleanup, day.month.year date formatting, HTML tag handling and a byte reinterpretation. The date
 * helpers use buildIntegerToString for two-digit padding, and implode relies on isEmpty. No state
 * is shared between the methods.
 */
package com.prileno.kidssongs;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class sdnUtil {
    /**
     * Null, a string that is blank after trim, and an empty collection count as empty. Any other
     * object, including an empty array, does not.
     */
    public static boolean isEmpty(Object obj) {
        boolean empty = obj == null;

        if (obj != null) {
            if (obj instanceof String) {
                if (((String) obj).trim().length() == 0) {
                    empty = true;
                }
            } else if (obj instanceof Collection<?>) {
                if (((Collection<?>) obj).isEmpty()) {
                    empty = true;
                }
            }

        }
        return empty;
    }

    /**
     * Concatenates s pow times, e.g. pow("ab", 3) is "ababab". A pow of zero or less gives an
     * empty string.
     */
    public static String pow(String s, int pow) {
        StringBuffer buf = new StringBuffer();
        for (int sayi = 1; sayi <= pow; ++sayi) {
            buf.append(s);
        }
        return buf.toString();
    }
    /**
     * Drops every character found in the fixed set and keeps the rest in order, e.g. "a/b?.mp3"
     * becomes "ab.mp3". Spaces and dots survive.
     */
    public static String makeValidFileName(String s){
        String specialCharacters;
        specialCharacters = "~`!@#$%^&*()+=<>?:\"{}|,/;'[]\\";
        int strLength = s.length();
        char[] asciiArray = new char[strLength];
        s.getChars(0, strLength, asciiArray, 0);
        StringBuffer newString = new StringBuffer();
        for (int i = 0; i < strLength; i++) {
            if (specialCharacters.indexOf(asciiArray[i], 0) < 0)
                newString.append(asciiArray[i]);
        }
        return newString.toString();
    }
    /**
     * Returns the text after the last dot, e.g. "a.b.mp3" gives "mp3". With no dot, lastIndexOf
     * gives -1, so the whole string comes back.
     */
    public static String extension(String s){
        int location=s.lastIndexOf('.');
        return s.substring(location+1);

    }
    /**
     * Left-pads the number with zeros to count characters, e.g. (7, 2) gives "07". A number
     * already as long as count or longer comes back unchanged, because the loop does not run.
     */
    public static String buildIntegerToString(Integer numbersequence, int count) {
        String toret = String.valueOf(numbersequence);
        int realcount = count - toret.length();
        if (realcount < 0) {
            Exception x = new Exception("Count must less length value.");
        }

        for (int c = 0; c < realcount; c++) {
            toret = "0" + toret;
        }
        return toret;
    }
    /**
     * Puts the separator between elements but not after the last, e.g. [a, b, c] with "," gives
     * "a,b,c". A null or empty collection gives an empty string.
     */
    public static String implode(Collection c,String seperator){
        int size=0;
        String implode="";
        if(!sdnUtil.isEmpty(c)){
            size=c.size();
            int i=0;
            for(Object o:c){
                i++;
                // Holds exactly when i equals size, i.e. for the last element.
                if((i-1)==(size-1)){
                    implode+=o.toString();
                }else{
                    implode+=o.toString()+seperator;
                }
            }

        }
        return implode;
    }
    /**
     * Compares the date with today in the default time zone. The same day gives hour:minute, with
     * the hour unpadded and the minute padded to two digits. Any other day gives dd.MM.yyyy.
     */
    public static String getShortDate(Date date1){
        final Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        final Calendar c2 = Calendar.getInstance();
        int day1=0;
        int day2=0;
        int month1=0;
        int month2=0;
        int year1=0;
        int year2=0;
        day1=c2.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1.
        month1=c2.get(Calendar.MONTH)+1;
        year1= c2.get(Calendar.YEAR);
        day2=c1.get(Calendar.DAY_OF_MONTH);
        month2=c1.get(Calendar.MONTH)+1;
        year2= c1.get(Calendar.YEAR);
        return day1==day2&&year1==year2&&month1==month2?""+c1.get(Calendar.HOUR_OF_DAY)+":"+buildIntegerToString(c1.get(Calendar.MINUTE), 2):buildIntegerToString(day2, 2)+"."+buildIntegerToString(month2, 2)+"."+year2;

    }
    /**
     * Same dd.MM.yyyy form as getShortDate uses for other days, but with no today check. Null
     * gives an empty string.
     */
    public static String getShortDateOne(Date date1){
        if(date1 == null)
            return "";
        final Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        int day2=0;
        int month2=0;
        int year2=0;
        day2=c1.get(Calendar.DAY_OF_MONTH);
        month2=c1.get(Calendar.MONTH)+1;
        year2= c1.get(Calendar.YEAR);
        return buildIntegerToString(day2, 2)+"."+buildIntegerToString(month2, 2)+"."+year2;

    }
    /**
     * Appends ", hour:minute" to the dd.MM.yyyy date, with the hour unpadded and the minute padded
     * to two digits.
     */
    public static String getReadableDate(Date date1){
        if(date1 == null)
            return "";

        final Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        int day2=0;
        int month2=0;
        int year2=0;
        day2=c1.get(Calendar.DAY_OF_MONTH);
        month2=c1.get(Calendar.MONTH)+1;
        year2= c1.get(Calendar.YEAR);
        return buildIntegerToString(day2, 2)+"."+buildIntegerToString(month2, 2)+"."+year2+" , "+c1.get(Calendar.HOUR_OF_DAY)+":"+buildIntegerToString(c1.get(Calendar.MINUTE), 2);

    }
    /**
     * -1 replaces each tag with a space, 1 or 2 escapes the angle brackets as HTML entities, and
     * any other value returns the input as given.
     */
    public static String clearHtmlTags(String strHTML, int intWorkFlow) {

        String patternStr;
        String strTagLess;
        Pattern pattern;
        Matcher matcher;

        strTagLess = strHTML;

        if (intWorkFlow == -1) {
            // Matches from a < to the next >, so a < with no closing > is left in place.
            patternStr = "<[^>]*>";
            pattern = Pattern.compile(patternStr);
            matcher = pattern.matcher(strTagLess);
            strTagLess = matcher.replaceAll(" ");
        }

        if (intWorkFlow > 0 && intWorkFlow < 3) {
            patternStr = "[<]";
            pattern = Pattern.compile(patternStr);
            matcher = pattern.matcher(strTagLess);
            strTagLess = matcher.replaceAll("&lt;");
            pattern = Pattern.compile("[>]");
            matcher = pattern.matcher(strTagLess);
            strTagLess = matcher.replaceAll("&gt;");
        }

        return strTagLess;
    }
    /**
     * Encodes s as UTF-8 bytes and reads them back as ISO-8859-1, one char per byte. Each
     * non-ASCII character therefore becomes two or more chars, e.g. "é" becomes two, while ASCII
     * text is unchanged.
     */
    public static String convert(String s) throws UnsupportedEncodingException {
        if(s==null)
            return "";
        return new String(s.getBytes("UTF8"), "ISO-8859-1");
    }
    /**
     * Null gives an empty string. Otherwise the object's toString goes through the String
     * overload.
     */
    public static String convert(Object s) throws UnsupportedEncodingException {
        if(s==null)
            return "";
        return convert(s.toString());
    }
}
