/*
 * Binds the views and click handlers a DialogAddressSearch needs, looking them up under its
 * window's decor view, and unbind undoes all of it. Each lookup fails at once when the layout
 * lacks the id. Two handlers forward debounced clicks to the dialog's onCloseClick and
 * onProceedAnywayClick.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class DialogAddressSearch_ViewBinding implements Unbinder {
  private DialogAddressSearch target;

  /**
   * Kept only so unbind can detach the click listener from the back button.
   */
  private View view7f0a0074;

  private View view7f0a0396;

  @UiThread
  public DialogAddressSearch_ViewBinding(DialogAddressSearch target) {
    // Searches the whole window, so the bound ids may sit anywhere in the dialog's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogAddressSearch_ViewBinding(final DialogAddressSearch target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.appBar_btnBack, "field 'btnBack' and method 'onCloseClick'");
    target.btnBack = Utils.castView(view, R.id.appBar_btnBack, "field 'btnBack'", ImageView.class);
    view7f0a0074 = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a quick
    // double tap runs onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.appBar_tvTitle, "field 'tvTitle'", TextView.class);
    target.appBarDivider = Utils.findRequiredView(source, R.id.appBar_divider, "field 'appBarDivider'");
    target.emptyPlaceholderView = Utils.findRequiredView(source, R.id.noSearchResultLayout, "field 'emptyPlaceholderView'");
    target.tvNoteArea = Utils.findRequiredViewAsType(source, R.id.tv_note_area, "field 'tvNoteArea'", PrimaryText.class);
    // Only a click handler is bound here; the view is not stored on the target.
    view = Utils.findRequiredView(source, R.id.lblProceedAnyway, "method 'onProceedAnywayClick'");
    view7f0a0396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedAnywayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAddressSearch target = this.target;
    // A second unbind throws, so it must be called once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.appBarDivider = null;
    target.emptyPlaceholderView = null;
    target.tvNoteArea = null;

    view7f0a0074.setOnClickListener(null);
    view7f0a0074 = null;
    view7f0a0396.setOnClickListener(null);
    view7f0a0396 = null;
  }
}
