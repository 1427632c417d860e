/*
 * Wires the fragment's view fields to the views in its layout and clears them again. The
 * constructor finds each required view by id and fails with the field name if one is absent.
 * unbind sets the same fields back to null.
 */
package com.project.WhiteCoat.Fragment.upload_specialist_photo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class SelectReferralLetter_ViewBinding implements Unbinder {
    private SelectReferralLetter target;

    @UiThread
    public SelectReferralLetter_ViewBinding(SelectReferralLetter target, View source) {
        this.target = target;

        // Each id must exist in the source view with the type shown, or the lookup throws.
        target.imvUpFile = Utils.findRequiredViewAsType(source, R.id.imv_upfile, "field 'imvUpFile'", ImageView.class);
        target.rcvFile = Utils.findRequiredViewAsType(source, R.id.rcv_file, "field 'rcvFile'", RecyclerView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.view = Utils.findRequiredView(source, R.id.view_line, "field 'view'");
        target.tvTextHint = Utils.findRequiredViewAsType(source, R.id.tv_text_hint, "field 'tvTextHint'", PrimaryText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectReferralLetter target = this.target;
        // A second unbind throws, because target is nulled right after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvUpFile = null;
        target.rcvFile = null;
        target.btnNext = null;
        target.view = null;
        target.tvTextHint = null;
    }
}
