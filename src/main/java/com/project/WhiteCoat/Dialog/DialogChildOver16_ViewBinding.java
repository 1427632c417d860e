/*
 * Binds the views of a DialogChildOver16 from a given root view into that dialog's fields, and
 * releases them again. The constructor looks up each id in the root and casts it to the field's
 * type. unbind clears every bound field and may be called only once.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class DialogChildOver16_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled; it becomes null after unbind, which marks the binding as
   * cleared.
   */
  private DialogChildOver16 target;

  @UiThread
  public DialogChildOver16_ViewBinding(DialogChildOver16 target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the root view or the
    // view is not of the given class, and the quoted field name appears in that error.
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomEditView.class);
    target.lblTextTurn18 = Utils.findRequiredViewAsType(source, R.id.lblTextTurn18, "field 'lblTextTurn18'", TextView.class);
    target.closeAdult18Layout = Utils.findRequiredViewAsType(source, R.id.closeAdult18Layout, "field 'closeAdult18Layout'", RelativeLayout.class);
    target.already18InfoLayout = Utils.findRequiredViewAsType(source, R.id.already18InfoLayout, "field 'already18InfoLayout'", RelativeLayout.class);
    target.lblAlready18 = Utils.findRequiredViewAsType(source, R.id.lblAlready18, "field 'lblAlready18'", TextView.class);
    target.lblInvitetoWhiteCoat = Utils.findRequiredViewAsType(source, R.id.lblInvitetoWhiteCoat, "field 'lblInvitetoWhiteCoat'", TextView.class);
    // The field name and the layout id differ here: tvInviteLater is filled from
    // R.id.lblInviteLater.
    target.tvInviteLater = Utils.findRequiredViewAsType(source, R.id.lblInviteLater, "field 'tvInviteLater'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogChildOver16 target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.lblTextTurn18 = null;
    target.closeAdult18Layout = null;
    target.already18InfoLayout = null;
    target.lblAlready18 = null;
    target.lblInvitetoWhiteCoat = null;
    target.tvInviteLater = null;
  }
}
