/*
 * Three mechanisms share this activity's state. A single loading dialog is made lazily, shown or
 * hidden on the UI thread, and dismissed on destroy. A photo request stores the caller's callback
 * and request code and starts the camera or a picker; the result handler then returns the Uri
 * through that callback. Fragments go into one container as back stack entries tagged with their
 * class's simple name. Back presses pop them, and removals asked for after the state was saved
 * wait in a list until the activity resumes.
 */
package com.project.WhiteCoat;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the activities other than MainActivity that host BaseFragmentNew screens: a loading
 * dialog, a photo from the camera or the gallery, and a stack of fragments in one container where
 * every pushed fragment is a back stack entry named after its class.
 */
public class BaseActivityNew extends AppCompatActivity {

    private static final int REQUEST_CODE_GALLERY = 0x1;
    private static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

    private DialogProgressBar loadingDialog;

    /**
     * Only one photo request is remembered. A second takePicture or openGallery before the first
     * answer overwrites these fields, so whichever result comes back goes to the latest caller
     * with the latest request code.
     */
    private PopupCallback photoCallback;
    private int photoRequestCode;
    /**
     * Where the camera app writes the photo; its result intent carries no Uri.
     */
    private Uri takenPhoto;
    /**
     * Tags whose removal came after the state was saved; they are removed when the activity resumes.
     */
    private final List<String> pendingRemovals = new ArrayList<>();

    /**
     * Shows or hides the one loading dialog of this activity; repeated calls do not stack dialogs.
     */
    public void toggleLoading(boolean isLoading) {
        // Posting to the UI thread lets callbacks on other threads call this. The checks inside
        // run when the runnable runs, not when toggleLoading is called.
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new DialogProgressBar(this, false);
            }
            // Calls are not counted: after true, true, false the dialog is hidden, so overlapping
            // loads must not each toggle it.
            if (isLoading) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } else if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Opens the camera. The photo comes back as callBackPopup(uri, POPUP_SET_PHOTO1, requestCode,
     * null), the same call MainActivity makes after a photo.
     */
    public void takePicture(PopupCallback callback, int requestCode, Constants.CameraFacing cameraFacing) {
        this.photoCallback = callback;
        this.photoRequestCode = requestCode;
        Intent getCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // createTempFile makes an empty, uniquely named file in the app's external pictures
        // folder. Its FileProvider content Uri, with the write grant below, lets the camera app
        // fill that file. Each call replaces takenPhoto with the new Uri.
        try {
            // The authority must match the FileProvider declared in the manifest.
            takenPhoto = FileProvider.getUriForFile(this, "com.project.WhiteCoat.android.provider",
                    File.createTempFile("whitecoat_img", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
            getCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, takenPhoto);
            getCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Camera apps may ignore the facing hint.
            getCameraIntent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing.ordinal());
            startActivityForResult(getCameraIntent, REQUEST_CODE_TAKE_PICTURE);
        } catch (IOException e) {
            // When the file cannot be created, the camera is never started and the callback never
            // hears back.
            e.printStackTrace();
        }
    }

    /**
     * Opens an image picker; the picked image comes back like a camera photo.
     */
    public void openGallery(PopupCallback callback, int requestCode) {
        this.photoCallback = callback;
        this.photoRequestCode = requestCode;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose"), REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super passes on results for requests that fragments started; this method then reacts
        // only to its own two codes. A cancelled capture or pick delivers nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri photo = null;
        if (requestCode == REQUEST_CODE_GALLERY) {
            photo = data != null ? data.getData() : null;
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            photo = takenPhoto;
        } else {
            return;
        }
        if (photo != null && photoCallback != null) {
            // The caller's request code travels in the method argument, so one callback serving
            // several photo requests can tell their answers apart; the last argument is always
            // null here.
            photoCallback.callBackPopup(photo, APIConstants.POPUP_SET_PHOTO1, photoRequestCode, null);
        }
    }

    /**
     * The view the fragments are pushed into. Subclasses with their own layout return its
     * container.
     */
    protected int getFragmentContainerId() {
        return android.R.id.content;
    }

    public void pushFragment(Fragment fragment) {
        pushFragment(fragment, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    /**
     * Shows the fragment in the container on top of the current one, as a back stack entry named
     * after the fragment's class.
     */
    public void pushFragment(Fragment fragment, Constants.TransitionType transitionType) {
        // The simple name is both the fragment tag and the back stack entry name, so
        // removeFragment must be given that same name. Two instances of one class share a tag, and
        // lookups by it find the one pushed last.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (transitionType == Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT) {
            transaction.setCustomAnimations(R.anim.push_slide_in_right, R.anim.push_slide_out_left,
                    R.anim.pop_slide_in_left, R.anim.pop_slide_out_right);
        }
        transaction.replace(getFragmentContainerId(), fragment, tag);
        transaction.addToBackStack(tag);
        // Pushes also come from network callbacks that can land after onSaveInstanceState.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Goes back to the fragment pushed at the given position (0 is the first one), keeping it, or
     * removing it too when inclusive.
     */
    public void popToFragment(int index, boolean inclusive) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (index < 0 || index >= fragmentManager.getBackStackEntryCount()) {
            return;
        }
        // Example: with entries A, B and C at positions 0 to 2, popToFragment(1, false) leaves A
        // and B and shows B, while popToFragment(1, true) leaves only A. popBackStack is queued,
        // so the stack has not yet changed when this returns.
        fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(index).getId(),
                inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /**
     * Takes the fragment pushed under this tag (its class's simple name) off the stack, with
     * everything pushed above it.
     */
    public void removeFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Searches from the top down, so the most recently pushed entry with this name is matched;
        // a tag not on the stack does nothing.
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                // A pop after the state is saved throws, so the tag is queued once instead.
                // onPostResume calls this method again for it.
                if (fragmentManager.isStateSaved()) {
                    if (!pendingRemovals.contains(tag)) {
                        pendingRemovals.add(tag);
                    }
                } else {
                    fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                return;
            }
        }
    }

    /**
     * The fragment on top gets the first say; then the top fragment is popped, and with one (or
     * no) fragment left the activity closes instead of showing an empty container.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (current instanceof BackPressInterceptor && ((BackPressInterceptor) current).onBackPressedIntercept()) {
            return;
        }
        // Example: with entries A and B, back pops B and shows A. With only A left, the activity
        // finishes and A's entry is never popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The list is copied and cleared before the loop because removeFragment can add a tag back
        // to pendingRemovals. Changing the list while iterating over it would throw
        // ConcurrentModificationException.
        List<String> tags = new ArrayList<>(pendingRemovals);
        pendingRemovals.clear();
        for (String tag : tags) {
            removeFragment(tag);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving its window when the
        // activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
