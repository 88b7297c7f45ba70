// Stand-in for the B4A runtime class DateTime: the clock, the date format that Date uses and the time format that Time uses.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
    private SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public void setDateFormat(String pattern) {
        format = new SimpleDateFormat(pattern);
    }

    public void setTimeFormat(String pattern) {
        timeFormat = new SimpleDateFormat(pattern);
    }

    public String Date(long ticks) {
        return format.format(new Date(ticks));
    }

    public String Time(long ticks) {
        return timeFormat.format(new Date(ticks));
    }
}
