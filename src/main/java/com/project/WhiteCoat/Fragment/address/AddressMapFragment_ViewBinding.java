/*
 * ButterKnife binder that looks up the fragment's views by id, stores them in its package-private
 * fields and attaches click handlers for search and select. The fragment depends on the
 * constructor having run before it touches those fields. unbind reverses the binding and may be
 * called only once.
 */
package com.project.WhiteCoat.Fragment.address;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class AddressMapFragment_ViewBinding implements Unbinder {
  private AddressMapFragment target;

  private View imageSearchView;
  private View textSelectView;

  @UiThread
  public AddressMapFragment_ViewBinding(final AddressMapFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the
    // inflated layout.
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.textSubAddress = Utils.findRequiredViewAsType(source, R.id.text_sub_address, "field 'textSubAddress'", TextView.class);
    target.inputDetailAddress = Utils.findRequiredViewAsType(source, R.id.input_detail_address, "field 'inputDetailAddress'", EditText.class);
    target.inputPostalCode = Utils.findRequiredViewAsType(source, R.id.input_detail_post_code, "field 'inputPostalCode'", CustomEditView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.image_search, "field 'viewSearch' and method 'onSearchClick'");
    target.viewSearch = view;
    imageSearchView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one tap opens only one search
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    // The select button is not stored in the fragment; it is kept here only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.text_select, "method 'onSelectLocationClick'");
    textSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectLocationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressMapFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddress = null;
    target.textSubAddress = null;
    target.inputDetailAddress = null;
    target.inputPostalCode = null;
    target.viewSearch = null;

    // Listeners and view references are dropped so this binder no longer holds the views or the
    // fragment.
    imageSearchView.setOnClickListener(null);
    imageSearchView = null;
    textSelectView.setOnClickListener(null);
    textSelectView = null;
  }
}
