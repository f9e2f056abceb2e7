/*
 * Input filter that keeps whitespace out of edited text.
 */
package app.ui.common;

import android.text.InputFilter;
import android.text.Spanned;

public final class WhitespaceInputFilter implements InputFilter {
    public static final WhitespaceInputFilter instance = new WhitespaceInputFilter();

    // Rejects the whole input as soon as it contains a whitespace character.
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int[] accentColors = AppUtilsKt.getAccentColors();
        while (start < end) {
            int next = start + 1;
            if (Character.isWhitespace(source.charAt(start))) {
                // An empty string replaces the whole inserted range, so pasting "a b" inserts
                // nothing at all.
                return "";
            }
            start = next;
        }
        // Returning null tells InputFilter to accept the source unchanged. An empty range (start
        // equal to end, as in a pure deletion) skips the loop and ends here.
        return null;
    }
}
