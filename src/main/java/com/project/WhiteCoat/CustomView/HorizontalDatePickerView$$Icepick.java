/*
 * Persists the view's selectedDatePosition through instance state. save nests the superclass state
 * as the parent inside a Bundle and adds the int under "selectedDatePosition". restore reads the
 * int back, then passes the nested parent state to the superclass.
 */
package com.project.WhiteCoat.CustomView;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class HorizontalDatePickerView$$Icepick<T extends com.project.WhiteCoat.CustomView.HorizontalDatePickerView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H
      = new Injector.Helper("com.project.WhiteCoat.CustomView.HorizontalDatePickerView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.selectedDatePosition = H.getInt(bundle, "selectedDatePosition");
    // Restore unwraps the parent before calling super, mirroring save, so the superclass gets back
    // exactly the state it produced.
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "selectedDatePosition", target.selectedDatePosition);
    return bundle;
  }
}
