/*
 * Binds DOBInputView's four annotated view fields and its click handler by looking up each id in a
 * source view; the one-argument form uses the target itself as the source. Clicks on the
 * click-handler view pass through a debouncing listener to onDOBInputViewClick. unbind clears
 * those fields and the listener, and a second call throws because target was already cleared.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DOBInputView_ViewBinding implements Unbinder {
  private DOBInputView target;

  private View clickHandlerView;

  @UiThread
  public DOBInputView_ViewBinding(DOBInputView target) {
    this(target, target);
  }

  @UiThread
  public DOBInputView_ViewBinding(final DOBInputView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is missing or the
    // view has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dob_input_tvTitle, "field 'tvTitle'", TextView.class);
    target.etDob = Utils.findRequiredViewAsType(source, R.id.dob_input_etDob, "field 'etDob'", EditText.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.dob_input_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.dob_input_tvError, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dob_input_clickHandlerView, "method 'onDOBInputViewClick'");
    clickHandlerView = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // first one, so rapid taps open a single picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDOBInputViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DOBInputView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etDob = null;
    target.ivIcon = null;
    target.tvError = null;

    clickHandlerView.setOnClickListener(null);
    clickHandlerView = null;
  }
}
