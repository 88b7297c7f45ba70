// Stand-in for the B4A runtime class DateTime: the clock and one date format that Date and Time both use.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
    private SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public void setDateFormat(String pattern) {
        format = new SimpleDateFormat(pattern);
    }

    public String Date(long ticks) {
        return format.format(new Date(ticks));
    }

    public String Time(long ticks) {
        return format.format(new Date(ticks));
    }
}
