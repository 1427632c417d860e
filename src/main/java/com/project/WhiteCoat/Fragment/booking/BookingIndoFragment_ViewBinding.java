/*
 * Extends the base binding to also bind the self and child consult groups. Unbinding clears these
 * two fields before delegating to the base class for the greeting view.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class BookingIndoFragment_ViewBinding extends BookingFragment_ViewBinding {
  private BookingIndoFragment target;

  @UiThread
  public BookingIndoFragment_ViewBinding(BookingIndoFragment target, View source) {
    super(target, source);
    this.target = target;

    target.selfConsult = Utils.findRequiredViewAsType(source, R.id.group_consult_self, "field 'selfConsult'", LinearLayout.class);
    target.childConsult = Utils.findRequiredViewAsType(source, R.id.group_consult_child, "field 'childConsult'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BookingIndoFragment target = this.target;
    // Each binding level keeps its own target reference, so this check and the base class's check
    // both run, and a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selfConsult = null;
    target.childConsult = null;

    // Called last so the base class clears tvAccountName and its own target reference.
    super.unbind();
  }
}
