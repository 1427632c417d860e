// Stand-in for the icepick library (not served by any registry): saves and restores the @State
// fields of an object through its generated X$$Icepick helper class, found by class name.
package icepick;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    private static final String HELPER_SUFFIX = "$$Icepick";

    /** Helper per target class; a class with no helper in its hierarchy maps to NO_HELPER. */
    private static final Map<Class<?>, Injector.View<Object>> HELPERS = new HashMap<>();
    private static final Injector.View<Object> NO_HELPER = new Injector.View<>();

    private Icepick() {
    }

    /**
     * Lets the target's helper write its fields into a Bundle that wraps the given state; returns
     * the state as it was when the class has no helper.
     */
    public static <T> Parcelable saveInstanceState(T target, Parcelable state) {
        Injector.View<Object> helper = helperFor(target.getClass());
        if (helper == NO_HELPER) {
            return state;
        }
        return helper.save(target, state);
    }

    /**
     * Lets the target's helper read its fields back from the state that saveInstanceState made,
     * and returns the wrapped parent state for the superclass.
     */
    public static <T> Parcelable restoreInstanceState(T target, Parcelable state) {
        if (state == null) {
            return null;
        }
        Injector.View<Object> helper = helperFor(target.getClass());
        if (helper == NO_HELPER) {
            return state;
        }
        return helper.restore(target, state);
    }

    /**
     * The helper of the nearest class in the hierarchy that has one. Framework classes are not
     * searched, since no helper is ever generated for them.
     */
    @SuppressWarnings("unchecked")
    private static synchronized Injector.View<Object> helperFor(Class<?> cls) {
        Injector.View<Object> helper = HELPERS.get(cls);
        if (helper != null) {
            return helper;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
            helper = NO_HELPER;
        } else {
            try {
                Class<?> helperClass = Class.forName(name + HELPER_SUFFIX, true, cls.getClassLoader());
                helper = (Injector.View<Object>) helperClass.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Class<?> parent = cls.getSuperclass();
                helper = parent == null ? NO_HELPER : helperFor(parent);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create the state helper " + name + HELPER_SUFFIX, e);
            }
        }
        HELPERS.put(cls, helper);
        return helper;
    }
}
