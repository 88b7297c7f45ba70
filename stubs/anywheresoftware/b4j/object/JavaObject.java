// Stand-in for the B4A JavaObject library class JavaObject: creates objects and calls methods by name.
package anywheresoftware.b4j.object;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    /**
     * In this stub the wrapped object is always the application context, whereas the B4A library's
     * InitializeContext wraps the calling module's own context, such as its activity.
     */
    public void InitializeContext(BA ba) {
        setObject(BA.applicationContext);
    }

    /** A new instance, made with the constructor whose parameters accept the arguments. */
    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        try {
            setObject(((Constructor<?>) find(Class.forName(className).getConstructors(), className, args)).newInstance(args));
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Calls the public method of that name whose parameters accept the arguments. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        try {
            return ((Method) find(getObject().getClass().getMethods(), name, args)).invoke(getObject(), args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static Executable find(Executable[] candidates, String name, Object[] args) throws NoSuchMethodException {
        for (Executable e : candidates) {
            if (e instanceof Method && !e.getName().equals(name) || e.getParameterCount() != args.length)
                continue;
            boolean accepts = true;
            for (int i = 0; i < args.length; i++) {
                Class<?> t = MethodType.methodType(e.getParameterTypes()[i]).wrap().returnType();
                accepts &= args[i] == null ? !e.getParameterTypes()[i].isPrimitive() : t.isInstance(args[i]);
            }
            if (accepts)
                return e;
        }
        throw new NoSuchMethodException(name);
    }
}
