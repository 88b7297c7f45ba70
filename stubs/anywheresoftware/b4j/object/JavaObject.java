// Stand-in for the B4A JavaObject library class JavaObject: creates objects and calls methods by name.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    public void InitializeContext(BA ba) {
        setObject(BA.applicationContext);
    }

    /** A new instance made with the constructor whose parameters accept the arguments. */
    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Constructor<?> best = null;
        for (Constructor<?> c : Class.forName(className).getConstructors())
            if (accepts(c.getParameterTypes(), a) && (best == null || moreSpecific(c.getParameterTypes(), best.getParameterTypes())))
                best = c;
        if (best == null)
            throw new NoSuchMethodException("No constructor of " + className + " accepts these arguments.");
        try {
            setObject(best.newInstance(a));
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Calls the public method of that name whose parameters accept the arguments. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Method best = null;
        for (Method m : getObject().getClass().getMethods())
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), a)
                    && (best == null || moreSpecific(m.getParameterTypes(), best.getParameterTypes())))
                best = m;
        if (best == null)
            throw new NoSuchMethodException("No method " + name + " accepts these arguments.");
        try {
            return best.invoke(getObject(), a);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive())
                    return false;
            } else if (!box(types[i]).isInstance(args[i]))
                return false;
        }
        return true;
    }

    private static boolean moreSpecific(Class<?>[] a, Class<?>[] b) {
        for (int i = 0; i < a.length; i++)
            if (!box(b[i]).isAssignableFrom(box(a[i])))
                return false;
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == boolean.class) return Boolean.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return Void.class;
    }
}
