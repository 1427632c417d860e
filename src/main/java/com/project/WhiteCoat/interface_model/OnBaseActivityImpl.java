/*
 * Lets content ask its host screen for a gallery or camera photo, returned through
 * OnPhotoListener, and set the host's right-hand button.
 */
package com.project.WhiteCoat.interface_model;

import com.project.WhiteCoat.Constant.Constants;

public interface OnBaseActivityImpl {
    void openGallery(OnPhotoListener onPhotoListener);

    void takePicture(Constants.CameraFacing cameraFacing, OnPhotoListener onPhotoListener);

    void showButtonRight(int id);

    void setButtonRightDrawable(int id);
}
