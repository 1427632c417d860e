// Stand-in for the icepick library (not served by any registry): stores a value of a type that a
// Bundle cannot hold directly.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
