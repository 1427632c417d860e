/*
 * Binds the call-screen views of VideoFragment1 from its layout, attaches the lab-results click
 * handler, and undoes both on unbind. Each field is found by id with a required lookup that throws
 * if the view is missing or is of another type. The lab-results view is also kept in view7f0a02dd
 * because, unlike the other views, it carries a listener that unbind must detach.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.twilio.video.VideoView;

public class VideoFragment1_ViewBinding implements Unbinder {
  private VideoFragment1 target;

  private View view7f0a02dd;

  @UiThread
  public VideoFragment1_ViewBinding(final VideoFragment1 target, View source) {
    this.target = target;

    View view;
    target.Ibtnconnect = Utils.findRequiredViewAsType(source, R.id.Ibtnconnect, "field 'Ibtnconnect'", ImageButton.class);
    target.IbtnMedicine = Utils.findRequiredViewAsType(source, R.id.IbtnMedicine, "field 'IbtnMedicine'", ImageView.class);
    target.IbtnCamera = Utils.findRequiredViewAsType(source, R.id.IbtnCamera, "field 'IbtnCamera'", ImageView.class);
    target.IbtnMute = Utils.findRequiredViewAsType(source, R.id.IbtnMute, "field 'IbtnMute'", ImageView.class);
    target.IbtnEnd = Utils.findRequiredViewAsType(source, R.id.IbtnEnd, "field 'IbtnEnd'", ImageView.class);
    // The field names differ from the ids: primaryVideoView is bound to other_view and
    // thumbnailVideoView to ourself_view.
    target.primaryVideoView = Utils.findRequiredViewAsType(source, R.id.other_view, "field 'primaryVideoView'", VideoView.class);
    target.thumbnailVideoView = Utils.findRequiredViewAsType(source, R.id.ourself_view, "field 'thumbnailVideoView'", VideoView.class);
    target.RelPreview = Utils.findRequiredViewAsType(source, R.id.RelPreview, "field 'RelPreview'", RelativeLayout.class);
    target.RelVideo = Utils.findRequiredViewAsType(source, R.id.RelVideo, "field 'RelVideo'", RelativeLayout.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", ConstraintLayout.class);
    target.tvTimeDuration = Utils.findRequiredViewAsType(source, R.id.tvTimeDuration, "field 'tvTimeDuration'", TextView.class);
    target.tvWhomCall = Utils.findRequiredViewAsType(source, R.id.tvWhomCall, "field 'tvWhomCall'", TextView.class);
    target.imgDoctor = Utils.findRequiredViewAsType(source, R.id.imgDoctor, "field 'imgDoctor'", ImageView.class);
    target.lblNumberOfMeds = Utils.findRequiredViewAsType(source, R.id.lblNumberOfMeds, "field 'lblNumberOfMeds'", TextView.class);
    target.lblCallingDr = Utils.findRequiredViewAsType(source, R.id.lblCallingDr, "field 'lblCallingDr'", TextView.class);
    // Looked up once as a plain View, so the same reference serves both the cast field and the
    // click listener. The description string names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.ivLabResults, "field 'ivLabResults' and method 'onLabResultClick'");
    target.ivLabResults = Utils.castView(view, R.id.ivLabResults, "field 'ivLabResults'", ImageView.class);
    view7f0a02dd = view;
    // DebouncingOnClickListener drops a click that follows another before its reset has run on the
    // main thread, so a quick double tap calls onLabResultClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLabResultClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment1 target = this.target;
    // Throws on a second call, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Ibtnconnect = null;
    target.IbtnMedicine = null;
    target.IbtnCamera = null;
    target.IbtnMute = null;
    target.IbtnEnd = null;
    target.primaryVideoView = null;
    target.thumbnailVideoView = null;
    target.RelPreview = null;
    target.RelVideo = null;
    target.buttonLayout = null;
    target.tvTimeDuration = null;
    target.tvWhomCall = null;
    target.imgDoctor = null;
    target.lblNumberOfMeds = null;
    target.lblCallingDr = null;
    target.ivLabResults = null;

    // Removing the listener keeps the view from holding the fragment through the click handler
    // after unbind.
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
  }
}
