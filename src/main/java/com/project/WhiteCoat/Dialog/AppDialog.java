/*
 * Shows a "sorry" dialog through the DialogOK2 builder when the chosen doctor is offline, filling
 * its message from the doctor type and passing the caller's listener through to the dialog.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;

public class AppDialog {
    public static void showDoctorOffline(Context ctx, DoctorInfo data, DialogOK2.OnDialogListener dialogListener) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(ctx);
        builder.setTitle(ctx.getString(R.string.sorry));
        builder.setContent(ctx.getString(R.string.the_doctor_that_you_have_selected,
                data.getDoctorType(),
                data.getDoctorType()));
        builder.setDialogListener(dialogListener);
        builder.show();
    }
}
