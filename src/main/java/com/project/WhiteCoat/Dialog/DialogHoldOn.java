/*
 * Plain Dialog with no content or behaviour of its own; it only passes the context on to Dialog.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog the video screen dismisses once the booking moves on (VideoFragment1 only null-checks
 * and dismisses it; nothing there shows one).
 */
public class DialogHoldOn extends Dialog {

    public DialogHoldOn(Context context) {
        super(context);
    }
}
