// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): the list behind the
// buffers that the clients return.
package com.google.android.libraries.places.compat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class ListBuffer<T> implements Iterable<T> {

    private List<T> items;

    ListBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public T get(int position) {
        return items().get(position);
    }

    public int getCount() {
        return items().size();
    }

    @Override
    public Iterator<T> iterator() {
        return items().iterator();
    }

    /** Frees the buffer; it must not be read afterwards. */
    public void release() {
        items = null;
    }

    private List<T> items() {
        if (items == null) {
            throw new IllegalStateException("The buffer has been released");
        }
        return items;
    }
}
