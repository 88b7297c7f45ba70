// Stand-in for the B4A library class adr.stringfunctions.stringfunctions: Basic-style string helpers.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }

    /** Like Basic's Mid: at most length characters from position start (1 = first); "" past the end. */
    public String _mid(String text, int start, int length) {
        int from = Math.max(start - 1, 0);
        if (from >= text.length() || length <= 0)
            return "";
        return text.substring(from, Math.min(text.length(), from + length));
    }
}
