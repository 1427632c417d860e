/*
 * Binds four CameraFragment view fields to the views with matching ids in the inflated layout and
 * clears them again in unbind. Any missing or wrongly typed view makes the constructor throw, and
 * unbind throws if called a second time.
 */
package com.project.WhiteCoat.Fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class CameraFragment_ViewBinding implements Unbinder {

    private CameraFragment target;

    @UiThread
    public CameraFragment_ViewBinding(CameraFragment target, View source) {

        this.target = target;

        target.lblCameraText = Utils.findRequiredViewAsType(source, R.id.lblCameraText, "field 'lblCameraText'", TextView.class);
        target.iconTakePhoto = Utils.findRequiredViewAsType(source, R.id.iconTakePhoto, "field 'iconTakePhoto'", ImageView.class);
        target.iconClose = Utils.findRequiredViewAsType(source, R.id.iconClose, "field 'iconClose'", ImageView.class);
        // The field name differs from its id: mCameraPreview is read from surfaceCameraView.
        target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.surfaceCameraView, "field 'mCameraPreview'", SurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        CameraFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblCameraText = null;
        target.iconTakePhoto = null;
        target.iconClose = null;
        target.mCameraPreview = null;
    }
}
