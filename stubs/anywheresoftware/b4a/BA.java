// Stand-in for the B4A runtime class BA: a module's state, its subs by name, events and conversions.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;

public class BA {
    public static Context applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    public BA processBA;
    public HashMap<String, Method> htSubs;
    public android.app.Service service;
    /** The instance whose subs are called (a class instance), or null for a module's static subs. */
    public final Object target;
    public final String className;
    private boolean activityPaused = true;
    private Exception lastException;
    private final HashMap<String, LinkedList<ResumableSub>> waiting = new HashMap<String, LinkedList<ResumableSub>>();

    public BA(Context context, Object unused1, Object unused2, String packageName, String className) {
        this(context, className);
    }

    public BA(Context context, Object unused1, Object unused2, SharedProcessBA.ModuleType type, String className) {
        this(context, className);
    }

    private BA(Context context, String className) {
        if (applicationContext == null && context != null)
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.target = null;
        this.className = className;
    }

    public BA(BA parent, Object self, HashMap<String, Method> htSubs, String className) {
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.target = self;
        this.htSubs = htSubs;
        this.className = className;
        this.activityPaused = false;
    }

    /** Maps each sub "_name" of the class to its event name "name". */
    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(), m);
            }
        }
    }

    private static Handler handler;

    /** The main looper's handler. */
    public static Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper())
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Calls the sub named after the event, or resumes a ResumableSub that waits for it. A missing sub is skipped. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        // This stub ignores allowDuringPause and throwErrorIfMissingSub: it raises events even
        // while the activity is paused, and returns null for a missing sub. B4A skips events of a
        // paused activity unless allowDuringPause is set, and throws for a missing sub when
        // throwErrorIfMissingSub is set.
        String name = event.toLowerCase();
        LinkedList<ResumableSub> list = waiting.get(name);
        if (list != null && !list.isEmpty()) {
            ResumableSub rs = list.removeFirst();
            senderHolder.set(sender);
            resumeSub(rs, params);
            return null;
        }
        Method m = htSubs == null ? null : htSubs.get(name);
        if (m == null)
            return null;
        senderHolder.set(sender);
        try {
            return m.invoke(target, params);
        } catch (InvocationTargetException e) {
            handleError(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    /** Events of sockets, streams, HTTP and location come from other threads: they run on the main looper. */
    public void raiseEventFromDifferentThread(final Object sender, final String event, final Object... params) {
        handler().post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, false, params);
            }
        });
    }

    public void waitFor(String event, ResumableSub rs) {
        String name = event.toLowerCase();
        if (!waiting.containsKey(name))
            waiting.put(name, new LinkedList<ResumableSub>());
        waiting.get(name).add(rs);
    }

    public void resumeSub(ResumableSub rs, Object[] result) {
        try {
            rs.resume(this, result);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /** An error that escapes a sub goes to starter's Application_Error; it is thrown on when that answers True. */
    public void handleError(Throwable t) {
        Exception e = t instanceof Exception ? (Exception) t : new RuntimeException(t);
        setLastException(e);
        boolean throwOn = true;
        try {
            Class<?> st = Class.forName(applicationContext.getPackageName() + ".starter");
            BA starterBA = (BA) st.getField("processBA").get(null);
            Method m = starterBA == null || starterBA.htSubs == null ? null : starterBA.htSubs.get("application_error");
            if (m != null && starterBA != this) {
                anywheresoftware.b4a.objects.B4AException ex = new anywheresoftware.b4a.objects.B4AException();
                ex.setObject(e);
                throwOn = (Boolean) m.invoke(null, ex, android.util.Log.getStackTraceString(e));
            }
        } catch (Exception ignored) {
        }
        if (throwOn)
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    /** The class that a module target names: a class, a module name such as "Main" or "Activity_Protokoll", or an instance. */
    public static Class<?> moduleClass(Object target) throws ClassNotFoundException {
        if (target instanceof Class)
            return (Class<?>) target;
        if (target instanceof String)
            return Class.forName(applicationContext.getPackageName() + "." + ((String) target).toLowerCase());
        return target.getClass();
    }

    public boolean isActivityPaused() {
        return activityPaused;
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
    }

    public boolean runHook(String hook, Object self, Object[] args) {
        return false;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    public static void LogInfo(String text) {
        anywheresoftware.b4a.keywords.Common.LogImpl("", text, 0);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    /** The index of the first value equal to the test value, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (String.valueOf(test).equals(String.valueOf(v)))
                return i;
        }
        return -1;
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    /** Whole numbers without a decimal part, as B4A shows them. */
    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return String.valueOf((long) value);
        return String.valueOf(value);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        return String.valueOf(o).charAt(0);
    }

    /** A sub that waits (Sleep, Wait For) and goes on in resume; state -1 means done. */
    public static class ResumableSub {
        public int state;
        public int catchState;

        public void resume(BA ba, Object[] result) throws Exception {
        }
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public static class SharedProcessBA {
        public enum ModuleType {
            RECEIVER
        }
    }
}
