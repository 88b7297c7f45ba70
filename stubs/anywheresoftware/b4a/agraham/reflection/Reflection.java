// Stand-in for agraham's Reflection library class Reflection: calls methods and reads fields by name.
package anywheresoftware.b4a.agraham.reflection;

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
        return invoke(publicMethod(Target.getClass(), method), Target);
    }

    /** Calls the method of Target that takes one argument of the named class, such as "java.lang.String". */
    public Object RunMethod2(String method, String arg, String argType) throws Exception {
        return invoke(publicMethod(Target.getClass(), method, Class.forName(argType)), Target, arg);
    }

    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    /** A public method, looked up on a public class or interface (the target's own class may be hidden). */
    private static Method publicMethod(Class<?> c, String name, Class<?>... types) throws NoSuchMethodException {
        for (; c != null; c = c.getSuperclass()) {
            if (Modifier.isPublic(c.getModifiers())) {
                try {
                    return c.getMethod(name, types);
                } catch (NoSuchMethodException ignored) {
                }
            }
            for (Class<?> i : c.getInterfaces()) {
                try {
                    return i.getMethod(name, types);
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object invoke(Method m, Object target, Object... args) throws Exception {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
