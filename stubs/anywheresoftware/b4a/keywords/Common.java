// Stand-in for the B4A runtime class Common: the language's keywords (log, calls between modules, timers, files).
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final String CRLF = "\n";
    /**
     * A fixed 1 in this stub, unlike B4A, where Density is the device's scale, such as 2 or 3 on
     * dense screens.
     */
    public static float Density = 1f;
    public static final DateTime DateTime = new DateTime();
    private static final Random random = new Random();

    /**
     * The id and color arguments are ignored here; in B4A the color tints the line in the IDE's
     * log.
     */
    public static void LogImpl(String id, String msg, int color) {
        System.out.println(msg);
        android.util.Log.i("B4A", msg);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    /** A random number from min (included) to max (excluded). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /** The number with at least minInts integer digits and at most maxFractions fraction digits. */
    public static String NumberFormat(double number, int minInts, int maxFractions) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        f.setMinimumIntegerDigits(minInts);
        f.setMaximumFractionDigits(maxFractions);
        return f.format(number);
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject((ba.processBA != null ? ba.processBA : ba).getLastException());
        return e;
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static DisplayMetrics metrics() {
        return BA.applicationContext.getResources().getDisplayMetrics();
    }

    public static int DipToCurrent(int dip) {
        return Math.round(dip * metrics().density);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        LayoutValues lv = new LayoutValues();
        lv.Width = metrics().widthPixels;
        lv.Height = metrics().heightPixels;
        lv.Scale = metrics().density;
        return lv;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String file) {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, file);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepRatio) {
        CanvasWrapper.BitmapWrapper b = LoadBitmap(dir, file);
        Bitmap bmp = b.getObject();
        if (keepRatio) {
            float scale = Math.min(width / (float) bmp.getWidth(), height / (float) bmp.getHeight());
            width = Math.max(1, Math.round(bmp.getWidth() * scale));
            height = Math.max(1, Math.round(bmp.getHeight() * scale));
        }
        b.setObject(Bitmap.createScaledBitmap(bmp, width, height, true));
        return b;
    }

    /** The BA of a running module (an activity only while resumed), or null. */
    private static BA targetBA(Object target) throws Exception {
        if (target instanceof B4AClass)
            return ((B4AClass) target).getBA();
        BA ba = (BA) BA.moduleClass(target).getField("processBA").get(null);
        return ba == null || ba.isActivityPaused() ? null : ba;
    }

    private static Object callSub(Object target, String sub, Object... args) throws Exception {
        BA ba = targetBA(target);
        if (ba == null || ba.htSubs == null)
            return "";
        Method m = ba.htSubs.get(sub.toLowerCase());
        if (m == null)
            return "";
        try {
            return m.invoke(ba.target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public static Object CallSubNew(BA ba, Object target, String sub) throws Exception {
        return callSub(target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg) throws Exception {
        return callSub(target, sub, arg);
    }

    public static void CallSubDelayed(BA ba, Object target, String sub) {
        callSubDelayed(ba, target, sub);
    }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg) {
        callSubDelayed(ba, target, sub, arg);
    }

    /** Posts the call; a service that doesn't run is started first. */
    private static void callSubDelayed(final BA ba, final Object target, final String sub, final Object... args) {
        try {
            Class<?> cls = BA.moduleClass(target);
            if (android.app.Service.class.isAssignableFrom(cls) && cls.getField("processBA").get(null) == null)
                StartService(ba, cls);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // An activity that is paused or not running is not started here, so callSub drops the
        // call; B4A's CallSubDelayed starts the activity and runs the sub once it resumes.
        BA.handler().post(new Runnable() {
            public void run() {
                try {
                    callSub(target, sub, args);
                } catch (Exception e) {
                    ba.handleError(e);
                }
            }
        });
    }

    /** The sub returns; it goes on with the event's arguments when the event is raised. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        // The sender is ignored in this stub, so any sender's event resumes the sub; in B4A, Wait
        // For (sender) only resumes for that sender's event.
        ba.waitFor(event, rs);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler().postDelayed(new Runnable() {
            public void run() {
                ba.resumeSub(rs, null);
            }
        }, Math.max(0, ms));
    }

    private static Intent serviceIntent(Object service) throws ClassNotFoundException {
        return new Intent(BA.applicationContext, BA.moduleClass(service));
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.startService(serviceIntent(service));
    }

    public static void StartServiceAtExact(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        AlarmManager am = (AlarmManager) BA.applicationContext.getSystemService(android.content.Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(BA.applicationContext, 1, serviceIntent(service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.setExact(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
    }

    public static void StartActivity(BA ba, Object intentOrActivity) throws ClassNotFoundException {
        Intent i = intentOrActivity instanceof Intent ? (Intent) intentOrActivity
                : new Intent(BA.applicationContext, BA.moduleClass(intentOrActivity));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BA.applicationContext.startActivity(i);
    }

    public static class File {
        private static final String ASSETS = "AssetsDir";

        public static String getDirAssets() {
            return ASSETS;
        }

        public static String getDirInternal() {
            return BA.applicationContext.getFilesDir().toString();
        }

        public static String getDirRootExternal() {
            return android.os.Environment.getExternalStorageDirectory().toString();
        }

        public static boolean Exists(String dir, String name) {
            if (ASSETS.equals(dir)) {
                try {
                    BA.applicationContext.getAssets().open(name).close();
                    return true;
                } catch (java.io.IOException e) {
                    return false;
                }
            }
            return new java.io.File(dir, name).exists();
        }

        public static void MakeDir(String parent, String dir) {
            new java.io.File(parent, dir).mkdirs();
        }

        /** Opens a file of the assets or of a folder. */
        public static java.io.InputStream OpenInput(String dir, String name) throws java.io.IOException {
            if (ASSETS.equals(dir))
                return BA.applicationContext.getAssets().open(name);
            return new java.io.FileInputStream(new java.io.File(dir, name));
        }
    }

    public static class Regex {
        public static String[] Split(String pattern, String text) {
            return java.util.regex.Pattern.compile(pattern).split(text);
        }
    }

    public static class Colors {
        public static final int Red = 0xFFFF0000, Green = 0xFF00FF00, Blue = 0xFF0000FF, Magenta = 0xFFFF00FF,
                LightGray = 0xFFCDCDCD;
    }

    public static class Bit {
        public static int ParseInt(String value, int radix) {
            return Integer.parseInt(value, radix);
        }
    }

    public static class Application {
        public static int getVersionCode() throws Exception {
            return BA.applicationContext.getPackageManager().getPackageInfo(BA.applicationContext.getPackageName(), 0).versionCode;
        }
    }
}
