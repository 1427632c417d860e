/*
 * Shows a full-screen pager of photo URIs where the user can move with arrows or swipes, delete
 * the current photo, or retake it from the camera or the gallery. The list passed in is the one
 * this code edits, so deletes and replacements change the caller's list in place. setArrangement
 * keeps selectedIndex, the pager position and the arrow visibility in step. Each delete or
 * replacement rebuilds the adapter and posts DeleteSymptomPhotoEvent or UploadSymptomPhotoEvent on
 * the default EventBus. The dialog is also its own PopupCallback, so the retake dialog and the
 * capture results come back to callBackPopup.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Adapter.PhotoViewPagerAdapter;
import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.JazzyView.JazzyViewPager;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.DeleteSymptomPhotoEvent;
import com.project.WhiteCoat.eventbus.event.UploadSymptomPhotoEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogPhotoReview extends Dialog implements PopupCallback {
    private Context context;
    private Handler handler;

    private RelativeLayout leftArrowLayout, rightArrowLayout, deleteLayout;
    private TextView lblRetake, lblIndexOfPhoto;

    /**
     * Zero-based index of the photo on screen. setArrangement and onPageSelected change it.
     */
    private int selectedIndex;

    private JazzyViewPager viewPager;
    private PhotoViewPagerAdapter photoViewPagerAdapter;

    private List<Uri> bitmapUriList;
    private PopupCallback thisPopupCallback;

    /**
     * Kept so that a second tap on Retake while the chooser is still showing does not open another
     * one.
     */
    private DialogUploadPhoto uploadPhotoDialog;

    public DialogPhotoReview(Context context, final PopupCallback popupCallback, int popupType, List<Uri> bitmapUriList, int selectedIndex) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.selectedIndex = selectedIndex;

        // Stored so the anonymous listeners can hand this dialog on as the callback for retake
        // results.
        thisPopupCallback = this;
        this.context = context;
        handler = new Handler();

        this.bitmapUriList = bitmapUriList;
        setContentView(R.layout.dialog_photo_review);
        // The back key cannot dismiss the dialog. The normal way out is the close button, which
        // reports the edited list.
        setCancelable(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout closeLayout = findViewById(R.id.closeLayout);
        leftArrowLayout = findViewById(R.id.leftArrowLayout);
        rightArrowLayout = findViewById(R.id.rightArrowLayout);
        deleteLayout = findViewById(R.id.deleteLayout);
        lblRetake = findViewById(R.id.lblRetake);

        lblIndexOfPhoto = findViewById(R.id.lblIndexOfPhoto);
        viewPager = findViewById(R.id.viewPager);

        photoViewPagerAdapter = new PhotoViewPagerAdapter(context, bitmapUriList, viewPager);
        viewPager.setClipToPadding(false);
        viewPager.setAdapter(photoViewPagerAdapter);
        // The pager starts on page 0. The jump to the selected page is posted 200 ms later rather
        // than made here.
        viewPager.setCurrentItem(0);

        // A selected index past the end is not applied; the label then shows the count over
        // itself, e.g. 3/3. A null list leaves the label as it is.
        if (bitmapUriList != null && (bitmapUriList.size() - 1) >= this.selectedIndex) {
            lblIndexOfPhoto.setText((this.selectedIndex + 1) + "/" + bitmapUriList.size());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(DialogPhotoReview.this.selectedIndex);
                }
            }, 200);
        }
        else if (bitmapUriList != null) {
            lblIndexOfPhoto.setText(bitmapUriList.size() + "/" + bitmapUriList.size());
        }

        // setArrangement ignores an index outside the list. For an index past the end, the arrows
        // and the pager are left as they are.
        setArrangement(this.selectedIndex);

        leftArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going left from page 0 passes -1, which setArrangement ignores. Going right past
                // the last page is ignored the same way.
                setArrangement(viewPager.getCurrentItem() - 1);
            }
        });

        rightArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setArrangement(viewPager.getCurrentItem() + 1);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes arrive here. The label shows the 1-based position: with five photos, i =
                // 2 reads "3/5".
                DialogPhotoReview.this.selectedIndex = i;
                lblIndexOfPhoto.setText((i + 1) + "/" + bitmapUriList.size());
                setArrangement(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The index is read before removal, and that same index is posted in
                    // DeleteSymptomPhotoEvent once the pager is rebuilt or the dialog closed.
                    int index = viewPager.getCurrentItem();
                    bitmapUriList.remove(index);

                    if (bitmapUriList != null && bitmapUriList.size() > 0) {
                        // Setting a new adapter puts the pager back on its first page. So the
                        // label reads "1/n", getCurrentItem() - 1 is -1, setArrangement(0) runs,
                        // and selectedIndex ends at 0.
                        photoViewPagerAdapter = new PhotoViewPagerAdapter(context, bitmapUriList, viewPager);
                        viewPager.setAdapter(photoViewPagerAdapter);

                        int currentIndex = viewPager.getCurrentItem() + 1;
                        lblIndexOfPhoto.setText(currentIndex + "/" + bitmapUriList.size());
                        if (viewPager.getCurrentItem() - 1 != -1)
                            setArrangement(viewPager.getCurrentItem() - 1);
                        else
                            setArrangement(0);

                        viewPager.setCurrentItem(DialogPhotoReview.this.selectedIndex);
                    }
                    else {
                        // When the last photo is removed, the caller gets a null list with
                        // POPUP_REFRESH_PHOTO and the dialog closes. The delete event below is
                        // still posted.
                        popupCallback.callBackPopup(null, APIConstants.POPUP_REFRESH_PHOTO, 0, null);
                        dismiss();
                    }

                    EventBus.getDefault().post(new DeleteSymptomPhotoEvent(index));
                }
                catch (ArrayIndexOutOfBoundsException AIBE) {
                    // Any failure during delete is handled like an emptied list: the caller is
                    // told to refresh with null, and the dialog closes without posting the delete
                    // event.
                    popupCallback.callBackPopup(null, APIConstants.POPUP_REFRESH_PHOTO, 0, null);
                    dismiss();
                }
                catch (Exception e) {
                    popupCallback.callBackPopup(null, APIConstants.POPUP_REFRESH_PHOTO, 0, null);
                    dismiss();
                }
            }
        });

        viewPager.setOffscreenPageLimit(1);

        lblRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadPhotoDialog == null || !uploadPhotoDialog.isShowing()) {
                    // Passes the index of the page being viewed, so the chooser refers to that
                    // photo.
                    uploadPhotoDialog = new DialogUploadPhoto(context, thisPopupCallback, APIConstants.POPUP_PHOTO,
                            viewPager.getCurrentItem());
                    uploadPhotoDialog.show();
                }
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports the list, possibly edited, with POPUP_REFRESH_PHOTO. An emptied
                // list is reported as null instead.
                popupCallback.callBackPopup(bitmapUriList, APIConstants.POPUP_REFRESH_PHOTO, 0, null);
                dismiss();
            }
        });

        // Pins the dialog window to the top of the screen.
        getWindow().getAttributes().gravity = Gravity.TOP;
    }

    /**
     * Acts only for indexes 0 to size-1 on a non-empty list; anything else, including -1, does
     * nothing. An arrow shows only where there is a neighbouring photo. With three photos, index 0
     * hides the left arrow, index 2 hides the right, and index 1 shows both. With one photo both
     * are hidden.
     */
    public void setArrangement(int selectedIndex) {
        if (bitmapUriList != null && bitmapUriList.size() > 0 && selectedIndex != -1 && selectedIndex <= bitmapUriList.size() - 1) {
            this.selectedIndex = selectedIndex;
            viewPager.setCurrentItem(this.selectedIndex);

            if (bitmapUriList.size() == 1) {
                leftArrowLayout.setVisibility(View.INVISIBLE);
                rightArrowLayout.setVisibility(View.INVISIBLE);
            }
            else {
                if (this.selectedIndex == 0) {
                    leftArrowLayout.setVisibility(View.INVISIBLE);
                    rightArrowLayout.setVisibility(View.VISIBLE);
                }
                else if (this.selectedIndex == bitmapUriList.size() - 1) {
                    leftArrowLayout.setVisibility(View.VISIBLE);
                    rightArrowLayout.setVisibility(View.INVISIBLE);
                }
                else {
                    leftArrowLayout.setVisibility(View.VISIBLE);
                    rightArrowLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void callBackPopup(Object object, int popupType, int popupViewIndex, Object extraObjects) {
        // Handles two kinds of result: POPUP_PHOTO, the source picked in the retake chooser, and
        // POPUP_SET_PHOTO1, the new image URI.
        if (popupType == APIConstants.POPUP_PHOTO) {
            // view index 2 is the camera option, anything else opens the gallery
            if (popupViewIndex == 2) {
                // The context's type decides which activity's takePicture is called, and a context
                // of any other type does nothing. extraObjects is forwarded as an integer index.
                // thisPopupCallback is passed along, so any result reported through it comes back
                // to this method.
                if (context instanceof MainActivity)
                    ((MainActivity)context).takePicture(thisPopupCallback, (Integer) extraObjects, Constants.CameraFacing.BACK);
                else if (context instanceof BaseActivityNew)
                    ((BaseActivityNew)context).takePicture(thisPopupCallback, (int)extraObjects, Constants.CameraFacing.BACK);
            }
            else {
                if (context instanceof MainActivity)
                    ((MainActivity)context).openGallery(thisPopupCallback, (Integer) extraObjects);
                else if (context instanceof BaseActivityNew)
                    ((BaseActivityNew)context).openGallery(thisPopupCallback, (int)extraObjects);
            }
        }
        else if (popupType == APIConstants.POPUP_SET_PHOTO1) {
            // A null URI is ignored. Otherwise the entry at popupViewIndex is replaced in place,
            // the adapter is rebuilt, the pager moves to that page, and UploadSymptomPhotoEvent is
            // posted with the same index and URI. With no list, the dialog just closes.
            if (object != null) {
                Uri bitmap = ((Uri)object);
                if (bitmapUriList != null) {
                    bitmapUriList.set(popupViewIndex, bitmap);
                    photoViewPagerAdapter = new PhotoViewPagerAdapter(context, bitmapUriList, viewPager);
                    viewPager.setAdapter(photoViewPagerAdapter);
                    setArrangement(popupViewIndex);

                    EventBus.getDefault().post(new UploadSymptomPhotoEvent(popupViewIndex, bitmap));
                }
                else
                    dismiss();
            }
        }
    }
}
