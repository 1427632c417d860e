/*
 * Callback with one method that delivers a single value of type T.
 */
package com.project.WhiteCoat;

public interface ICallback<T> {
    public void onCallback(T t);
}
