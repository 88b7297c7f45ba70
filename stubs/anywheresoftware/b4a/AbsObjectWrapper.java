// Stand-in for the B4A runtime class AbsObjectWrapper: a wrapper around one Android or Java object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    /** Puts the object into the given wrapper and returns that wrapper. */
    @SuppressWarnings("unchecked")
    public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object o) {
        ((AbsObjectWrapper<Object>) wrapper).setObject(o);
        return wrapper;
    }

    public T getObject() {
        if (object == null)
            throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
        return object;
    }

    public T getObjectOrNull() {
        return object;
    }

    public void setObject(T o) {
        object = o;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @Override
    public String toString() {
        return object == null ? "(" + getClass().getSimpleName() + ") Not initialized" : String.valueOf(object);
    }
}
