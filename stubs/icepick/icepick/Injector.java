// Stand-in for the icepick library (not served by any registry): the base classes that the
// generated X$$Icepick helpers extend and use.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Map;

public class Injector {

    /**
     * Base of a generated helper for a view. A helper overrides both methods, wraps the state of
     * super in a Bundle and adds its own fields; this base keeps the state as it is.
     */
    public static class View<T> extends Injector {

        public Parcelable save(T target, Parcelable state) {
            return state;
        }

        public Parcelable restore(T target, Parcelable state) {
            return state;
        }
    }

    /**
     * Reads and writes the values of one helper in a Bundle, each under the helper's base key
     * followed by the field name, so that helpers of a class and its superclass never clash.
     */
    public static class Helper {

        private static final String PARENT_KEY = "<parent state>";

        private final String baseKey;
        /** Custom bundlers by field name, for fields whose type a Bundle cannot hold directly. */
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(baseKey + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(baseKey + key, value);
        }

        /** The state of the superclass that putParent wrapped. */
        public Parcelable getParent(Bundle state) {
            return state.getParcelable(baseKey + PARENT_KEY);
        }

        /** A new Bundle that holds the state of the superclass; the helper adds its fields to it. */
        public Bundle putParent(Parcelable parentState) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(baseKey + PARENT_KEY, parentState);
            return bundle;
        }
    }
}
