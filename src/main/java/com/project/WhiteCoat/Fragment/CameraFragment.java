package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

/**
 * Full-screen camera preview that captures a still picture; the camera is opened in onResume and
 * released in onPause.
 */
public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PictureCallback {

    @BindView(R.id.lblCameraText)
    protected TextView lblCameraText;

    @BindView(R.id.surfaceCameraView)
    protected SurfaceView mCameraPreview;

    @BindView(R.id.iconTakePhoto)
    protected ImageView iconTakePhoto;

    @BindView(R.id.iconClose)
    protected ImageView iconClose;

    private String part;

    private Camera mCamera;

    private SurfaceHolder surfaceHolder;

    private View thisView = null;

    private Context context;

    private ImageView mCameraImage;

    private byte[] mCameraData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be set before callingGoogleAnalytic and the other base helpers are used
        // below.
        context = getActivity();

        setFragmentActivity(getActivity());

        // The view is built once and reused, so binding, argument reading and setup run only on
        // the first onCreateView.
        if (thisView == null) {

            thisView = inflater.inflate(R.layout.camera_nric, null);

            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();

            initUI();

            callingGoogleAnalytic("Log In");

        } else {

            // Do no inflate the layout again.
            // We return the current view as OnCreateView
            // But, First remove it from the parent (which could be null in the case).
            if (thisView.getParent() != null) {

                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        // Request focus on the layout so that it receives key events.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();

        // Implement OnKeyListener into the main Layout. [Android Back Button Handler]
        thisView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting only to ACTION_UP handles one back press once, not on both key down and
                // key up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    onBackPressed();

                    return true;
                }

                return false;
            }
        });

        return thisView;
    }

    public void DataFromPreviousPage() {

        if (getArguments() != null) {

            // part stays null when there are no arguments, and initUI then throws on part.equals.
            part = (String)getArguments().get("PART");
        }
    }

    public void initUI() {

        // Initialize the Preview Frame here (the frame in which the camera display the subject using Preview Frame)
        surfaceHolder = mCameraPreview.getHolder();

        // Initialize the callbacks in the Surface View class.
        surfaceHolder.addCallback(this);

        // Somehow, this is important to work in the preview Surface Frame
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The taken picture is shown here in place of the preview.
        mCameraImage = thisView.findViewById(R.id.cameraImage);

        // Initialize the click events of icons
        iconTakePhoto.setOnClickListener(this);
        iconClose.setOnClickListener(this);

        // Any value other than FRONT, including a different case, shows the back-side text.
        if (part.equals("FRONT")) {

            lblCameraText.setText(context.getResources().getText(R.string.position_front_text));
        } else {

            lblCameraText.setText(context.getResources().getText(R.string.position_back_text));
        }
    }

    @Override
    public void callBackPopup(Object result, int requestCode, int lblBody, Object object) {
        super.callBackPopup(result, requestCode, lblBody, object);
    }

    @Override
    public void jsonError(String error, int code) {
        super.jsonError(error, code);
    }

    private void captureImage() {

        // Take a picture with the camera ...
        // 1. First arg: Shutter callback.
        // 2. Second arg: RAW Picture callback.
        // 3. Third arg: Jpeg picture callback.
        mCamera.takePicture(null, null, this);
    }

    @Override
    public void onClick(View v) {

        if (iconTakePhoto.getId() == v.getId()) {

            // The camera stays null when it could not be opened.
            if (mCamera != null) {

                // Capture the image.
                captureImage();
            }

        } else if (iconClose.getId() == v.getId()) {

        } else {

            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        // Setting the Image data here
        mCameraData = data;

        // Implement the display of Image here
        setupImageDisplay();
    }

    @Override
    public void onResume() {

        super.onResume();
        //Open the camera instance, if it is currently null.
        if (mCamera == null) {

            try {

                // Any failure opening or starting the preview leaves mCamera set or null as it was
                // at that point, and only a toast is shown.
                mCamera = Camera.open();

                mCamera.setPreviewDisplay(mCameraPreview.getHolder());

                mCamera.startPreview();

            } catch (Exception err) {

                Toast.makeText(context, "Unable to open camera.", Toast.LENGTH_LONG).show();
            }

        }

        // Hides the menu and tabs every time the screen resumes, since other screens may have
        // shown them.
        setMenuVisibility(false, 0, "", 0);

        setTabVisibility(false);
    }

    @Override
    public void onPause() {

        super.onPause();

        // Stop the preview, and release the camera instance
        if (mCamera != null) {
            // The camera is a shared device resource, so it is released whenever the screen leaves
            // the foreground and reopened on resume.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void callbackJson(Object object, int code, int tag, View view) {

        super.callbackJson(object, code, tag, view);
    }

    private void setupImageCapture() {

        mCameraImage.setVisibility(View.INVISIBLE);

        mCameraPreview.setVisibility(View.VISIBLE);

        mCamera.startPreview();
    }

    private void setupImageDisplay() {

        Bitmap b = BitmapFactory.decodeByteArray(mCameraData, 0, mCameraData.length);

        mCameraImage.setImageBitmap(b);

        mCamera.stopPreview();

        mCameraPreview.setVisibility(View.INVISIBLE);

        mCameraImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Attach the preview now that the surface is valid, in case the camera opened before it.
        if (mCamera != null) {

            try {

                mCamera.setPreviewDisplay(holder);

                mCamera.startPreview();

            } catch (Exception err) {

                Toast.makeText(context, "Unable to open camera.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
