/*
 * Single static helper that never throws on bad text: it tries an integer parse, then a double
 * parse, and otherwise gives 0.
 */
package com.project.WhiteCoat.Utils;

/**
 * Lenient conversions for numbers that arrive as text.
 */
public class ParsingUtils {

    /**
     * "12" and " 12 " give 12, a decimal such as "12.0" or "12.7" gives its whole part, and null,
     * empty or non-numeric text gives 0.
     */
    public static int fromString(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException notInteger) {
            try {
                // The cast truncates toward zero and saturates: "-12.7" gives -12, "1e3" gives
                // 1000, "3000000000" gives Integer.MAX_VALUE and "NaN" gives 0.
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException notNumber) {
                return 0;
            }
        }
    }
}
