// Stand-in for agraham's Reflection library class Reflection: calls methods and reads fields by name.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.BA;

public class Reflection {
    /** The object that RunMethod and RunMethod2 work on. */
    public Object Target;

    public Object GetContext(BA ba) {
        return BA.applicationContext;
    }

    /** Calls the method of Target that takes no argument. */
    public Object RunMethod(String method) throws Exception {
        return invoke(findMethod(Target.getClass(), method), Target);
    }

    /** Calls the method of Target that takes one argument of the named type ("java.lang.String", "int", ...). */
    public Object RunMethod2(String method, String arg, String argType) throws Exception {
        Class<?> type = classOf(argType);
        return invoke(findMethod(Target.getClass(), method, type), Target, convert(arg, type));
    }

    public Object GetStaticField(String className, String field) throws Exception {
        Class<?> cls = Class.forName(className);
        Field f;
        try {
            f = cls.getField(field);
        } catch (NoSuchFieldException e) {
            f = cls.getDeclaredField(field);
            f.setAccessible(true);
        }
        return f.get(null);
    }

    /** A public method (also inherited, looked up on a public class or interface), else one declared by the class or a superclass. */
    private static Method findMethod(Class<?> cls, String name, Class<?>... types) throws NoSuchMethodException {
        Method m = publicMethod(cls, name, types);
        if (m != null)
            return m;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static Method publicMethod(Class<?> c, String name, Class<?>... types) {
        if (c == null)
            return null;
        if (Modifier.isPublic(c.getModifiers())) {
            try {
                return c.getMethod(name, types);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        for (Class<?> i : c.getInterfaces()) {
            Method m = publicMethod(i, name, types);
            if (m != null)
                return m;
        }
        return publicMethod(c.getSuperclass(), name, types);
    }

    private static Object invoke(Method m, Object target, Object... args) throws Exception {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static Class<?> classOf(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            case "boolean": return boolean.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name);
        }
    }

    /** The text as a value of the type. */
    private static Object convert(String arg, Class<?> type) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(arg);
        if (type == long.class || type == Long.class) return Long.parseLong(arg);
        if (type == float.class || type == Float.class) return Float.parseFloat(arg);
        if (type == double.class || type == Double.class) return Double.parseDouble(arg);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(arg);
        if (type == short.class || type == Short.class) return Short.parseShort(arg);
        if (type == byte.class || type == Byte.class) return Byte.parseByte(arg);
        if (type == char.class || type == Character.class) return arg.charAt(0);
        return arg;
    }
}
