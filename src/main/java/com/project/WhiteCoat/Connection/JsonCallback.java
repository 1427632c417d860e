/*
 * Callback pair for a request result: a result object with its codes and view, or an error title;
 * SaveBitmapAsyncTask reports only through callbackJson.
 */
package com.project.WhiteCoat.Connection;

import android.view.View;

public interface JsonCallback {
    public void callbackJson(Object json, int result, int method, View view);
    public void jsonError(String errorTitle, int method);
}
