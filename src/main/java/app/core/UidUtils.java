/*
 * String checks for user ids written as 1U followed by digits, plus a check that text contains no
 * braces.
 */
package app.core;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UidUtils {

    public static String extractUid(String str) {
        if (str == null) {
            return "";
        }
        // Returns the first match anywhere in the input, for example "id:1U12345x" gives
        // "1U12345". Only an uppercase U matches here, and null input or no match gives an empty
        // string.
        Pattern p = Pattern.compile("(1U[0-9]{3,})");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    public static boolean isValidUid(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches requires the whole string to fit one pattern, so "1u123" and "1234" pass while
        // "123" and "1U12" fail.
        Pattern p = Pattern.compile("(1U[0-9]{3,})|(1u[0-9]{3,})|([0-9]{4,})");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean isPlainText(String str) {
        if (!(TextUtils.isEmpty(str))) {
            return (str.indexOf("{") == -1) && (str.indexOf("}") == -1);
        }
        return false;
    }
}
