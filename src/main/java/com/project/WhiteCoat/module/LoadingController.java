/*
 * Keeps one app-wide progress dialog: show replaces any open dialog with a new one built from the
 * given context, and close dismisses it.
 */
package com.project.WhiteCoat.module;

import android.content.Context;

import com.project.WhiteCoat.Dialog.DialogProgressBar;

public class LoadingController {
    private volatile static LoadingController loadingController;
    private DialogProgressBar loadingDialog;

    /**
     * Double-checked lazy creation; volatile makes the published instance visible to all threads.
     */
    public static LoadingController getInstance() {
        if (loadingController == null) {
            synchronized (LoadingController.class) {
                if (loadingController == null) {
                    loadingController = new LoadingController();
                }
            }
        }
        return loadingController;
    }

    public void show(Context context) {
        close();
        loadingDialog = new DialogProgressBar(context, false);
        loadingDialog.show();
    }

    public void close() {
        // Does nothing if no dialog was ever shown or the last one is already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
