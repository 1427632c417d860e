/*
 * Lets the user pick an identity document type from a drop-down and attach front and back photos
 * for that type. onSetupIdentification must be given a model first. It posts work that picks the
 * theme colours, builds the type list from whether the model is a child, preselects the model's
 * type and wires the photo panel taps. Each type switch, from setup or a drop-down pick, reloads
 * the model's stored photo URLs for that type, drops any photos picked earlier, and updates
 * labels, the back panel and the hint. Photos come back through onSetFront/onSetBack, and callers
 * read them as Base64 with getFrontIC/getBackIC and check completeness with isValidPhoto.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.IdentificationType;
import com.project.WhiteCoat.Dialog.DialogNRICPhotoReview;
import com.project.WhiteCoat.Dialog.DialogUploadPhoto;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.model.IdentificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and item-click listener for the type field; onSetupUI registers
 * both.
 */
public class IdentificationView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.tvIdentification)
    AutoCompleteTextView tvIdentification;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.tv_front)
    PrimaryText tvFront;
    @BindView(R.id.tv_back)
    PrimaryText tvBack;
    @BindView(R.id.imv_front)
    ImageView imvFront;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.rl_front)
    RelativeLayout rlFront;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.text_hint)
    TextView tvHint;
    /**
     * Holds the display names in the same order as identificationTypes, so an index into one is
     * valid for the other.
     */
    private ArrayAdapter<String> identificationAdapter;

    /**
     * Stays null until onSetupUI runs inside the posted setup block.
     */
    private List<IdentificationType> identificationTypes;
    /**
     * These values are compared with IdentificationType.getParam() in every switch on the current
     * type.
     */
    public static final String BIRTH_CERTIFICATE = "birth_certificate";
    public static final String PASSPORT = "passport";
    public static final String NRIC_FIN = "nric_fin";
    public static final String DRIVING_LICENSE = "driving_licence";
    /**
     * Current selection; it is null until the posted setup block runs, so the getters that switch
     * on it must not be called before then.
     */
    private IdentificationType identificationType;
    /**
     * Photo picked in this session. It takes priority over the stored URL for display, and it is
     * the only source that getFrontIC/getBackIC encode.
     */
    private Uri frontNRICBitmapUri;
    private Uri backNricBitmapUri;
    /**
     * Stored photo URL that the model holds for the current type; an empty value counts as no
     * photo.
     */
    private String frontNRICBitmapUrl;
    private String backNricBitmapUrl;
    /**
     * Must be set through setListener before a photo panel is tapped, because the tap handlers
     * call it without a null check.
     */
    private OnIdentificationListener listener;
    /**
     * The context passed to onSetupIdentification, used for the photo review dialogs.
     */
    private Context mainActivity;
    private IdentificationModel identificationModel;
    private boolean isHint = false;

    public IdentificationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Used for XML inflation; both constructors inflate the layout and bind the child views
     * straight away.
     */
    public IdentificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwarded so the type can't be changed while the view is disabled; FrameLayout does not
        // pass the flag on to its children.
        this.tvIdentification.setEnabled(enabled);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter may be filtered, so the clicked text is looked up in the full list of types
        // first, and a text that is not found is ignored.
        String selection = (String) parent.getItemAtPosition(position);
        // -1 marks "not found".
        int pos = -1;
        for (int i = 0; i < identificationTypes.size(); i++) {
            if (identificationTypes.get(i).getDisplayName(getContext()).equals(selection)) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            return;
        }
        // Here "pos" indexes identificationTypes, which is in the same order as the full adapter.
        identificationType = identificationTypes.get(pos);
        tvIdentification.setSelection(pos);
        onSwitchIdentification();
    }

    @Override
    public void onClick(View v) {
        // Only the type field registers this listener.
        if (v.getId() == tvIdentification.getId()) {
            // The field is not focusable, so a keyboard left open by another field is hidden
            // before the list shows.
            hideKeyboard(getContext());
            // Once a name is shown, the adapter would filter the list down to entries matching it;
            // filtering with null restores the full list so every type is offered.
            if (!tvIdentification.getText().toString().trim().equals("")) {
                identificationAdapter.getFilter().filter(null);
            }
            tvIdentification.showDropDown();
        }
    }

    /**
     * init view
     *
     * @param context context
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added by hand; ButterKnife.bind then resolves the
        // @BindView fields inside this view.
        View view = inflater.inflate(R.layout.layout_identification, this, false);
        addView(view);
        ButterKnife.bind(this);
        // Created empty and filled in onSetupUI.
        identificationAdapter = new ArrayAdapter<>(context, R.layout.string_list_detail, R.id.lblText);
    }

    /**
     * Call once the model is ready; the view is not usable until the posted block below has run.
     */
    public void onSetupIdentification(Context context, IdentificationModel identificationModel) {
        this.mainActivity = context;
        this.identificationModel = identificationModel;
        // Runs later on the UI thread, so identificationTypes and identificationType stay unset
        // until then.
        tvIdentification.post(() -> {
            // Order matters: onSetupUI builds identificationTypes, which the loop below indexes.
            setBaseViewColor();
            onSetupUI();
            onSetupEvent();
            // Falls back to the first type when nothing matches, e.g. an adult with an unknown
            // type id gets NRIC_FIN and a child gets PASSPORT.
            int pos = 0;
            for (int i = 0; i < identificationTypes.size(); i++) {
                // The model's id may be stored as either the type name or its param, so both are
                // compared.
                if (identificationTypes.get(i).getName().equals(this.identificationModel.getTypeId()) || identificationTypes.get(i).getParam().equals(this.identificationModel.getTypeId())) {
                    pos = i;
                    break;
                }
            }
            this.identificationType = this.identificationTypes.get(pos);
            tvIdentification.setText(identificationType.getDisplayName(getContext()));
            // Opens the list, highlights pos, completes from it and closes it again, so the field
            // ends as if the user had picked that entry.
            tvIdentification.showDropDown();
            tvIdentification.setListSelection(pos);
            tvIdentification.performCompletion();
            tvIdentification.dismissDropDown();
            tvIdentification.setSelection(pos);
            // Loads labels and photos for the preselected type.
            onSwitchIdentification();
        });
    }

    private void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the application window token, so the keyboard is hidden even when another field
        // inside the window holds it.
        imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
    }

    /**
     * setup list of values
     */
    private void onSetupUI() {
        // Both the adapter and the list are rebuilt, so a second setup call does not duplicate
        // entries.
        identificationAdapter.clear();
        identificationTypes = new ArrayList<>();
        // The first entry is the default in setup: passport for a child, NRIC/FIN otherwise.
        if (identificationModel.isChild()) {
            identificationTypes.add(IdentificationType.PASSPORT);
            identificationTypes.add(IdentificationType.BIRTH_CERTIFICATE);
            identificationTypes.add(IdentificationType.NRIC_FIN);
        } else {
            identificationTypes.add(IdentificationType.NRIC_FIN);
            identificationTypes.add(IdentificationType.PASSPORT);
            identificationTypes.add(IdentificationType.DRIVING_LICENCE);
        }
        for (int i = 0; i < identificationTypes.size(); i++)
            identificationAdapter.addAll(identificationTypes.get(i).getDisplayName(getContext()));
        identificationAdapter.notifyDataSetChanged();
        tvIdentification.setAdapter(identificationAdapter);
        // Not focusable, so nothing can be typed; the field acts as a selector that onClick opens.
        tvIdentification.setFocusable(false);
        tvIdentification.setFocusableInTouchMode(false);
        tvIdentification.setThreshold(0);
        tvIdentification.setOnClickListener(this);
        tvIdentification.setOnItemClickListener(this);
        int rowHeight = (int) getResources().getDimension(R.dimen.row_size);
        // Sized to fit every row plus 20 pixels, e.g. three types with a 48px row give 164px.
        tvIdentification.setDropDownHeight(rowHeight * identificationAdapter.getCount() + 20);
    }


    /**
     * Picked Uris are cleared on every switch, so a photo picked for the previous type is never
     * shown or encoded under the new one.
     */
    private void onSwitchIdentification() {
        frontNRICBitmapUrl = getFrontUrl();
        backNricBitmapUrl = getBackUrl();
        backNricBitmapUri = null;
        frontNRICBitmapUri = null;
        // Visibility is reset first; passport and birth certificate hide the back panel again
        // below.
        imvFront.setVisibility(View.VISIBLE);
        imvBack.setVisibility(View.VISIBLE);
        rlBack.setVisibility(View.VISIBLE);
        switch (identificationType.getParam()) {
            case NRIC_FIN:
                if (identificationModel.isChild()) {
                    tvFront.setText(getContext().getString(R.string.nric_front_child));
                    tvBack.setText(getContext().getString(R.string.nric_back_child));
                } else {
                    tvFront.setText(getContext().getString(R.string.front_of_id));
                    tvBack.setText(getContext().getString(R.string.back_of_id));
                }
                break;
            case PASSPORT:
                if (identificationModel.isChild()) {
                    tvFront.setText(getContext().getString(R.string.passport_photo_child_1));
                } else {
                    tvFront.setText(getContext().getString(R.string.passport_photo));
                }
                // A passport has a single photo; the back label is left unchanged because the
                // panel is hidden.
                rlBack.setVisibility(View.GONE);
                break;
            case DRIVING_LICENSE:
                tvFront.setText(getContext().getString(R.string.front_of_other_id));
                tvBack.setText(getContext().getString(R.string.back_of_other_id));
                break;
            case BIRTH_CERTIFICATE:
                if (identificationModel.isChild()) {
                    tvFront.setText(getContext().getString(R.string.passport_photo_child_3));
                }
                backNricBitmapUri = null;
                rlBack.setVisibility(View.GONE);
                break;
        }
        // The Uris are null at this point, so each panel shows the stored URL, or else the camera
        // placeholder.
        setImage(frontNRICBitmapUri, frontNRICBitmapUrl, true);
        setImage(backNricBitmapUri, backNricBitmapUrl, false);
        onSwitchHint();
    }

    /**
     * Each panel tap first asks the listener for permission. With no photo, it opens the upload
     * chooser. With a photo, it opens the review dialog, which can return a replacement Uri.
     */
    public void onSetupEvent() {
        rlFront.setOnClickListener(view -> {
            if (!listener.onCheckPermission())
                return;
            if (frontNRICBitmapUri == null && !Utility.isNotEmpty(frontNRICBitmapUrl)) {
                new DialogUploadPhoto(getContext(), (data, position, value, dimension) -> {
                    // A value of 2 goes to the camera and any other value to the gallery; 1000
                    // tags the front panel here and in the review dialog.
                    if (value == 2) {
                        listener.onTakePhoto(1000);
                    } else {
                        listener.onLoadGallery(1000);
                    }
                }, APIConstants.POPUP_PHOTO, 1000).show();
            } else {
                new DialogNRICPhotoReview(mainActivity, (data, position, value, dimension) -> {
                    Uri uri = (Uri) data;
                    // A null result from the review leaves the current photo in place.
                    if (uri != null) {
                        onSetFront(uri);
                    }
                }, 1000, frontNRICBitmapUri, frontNRICBitmapUrl).show();
            }
        });
        rlBack.setOnClickListener(view -> {
            if (!listener.onCheckPermission())
                return;
            if (backNricBitmapUri == null && !Utility.isNotEmpty(backNricBitmapUrl)) {
                // Same flow as the front panel, tagged 1001 for the back.
                new DialogUploadPhoto(getContext(), (data, position, value, dimension) -> {
                    if (value == 2) {
                        listener.onTakePhoto(1001);
                    } else {
                        listener.onLoadGallery(1001);
                    }
                }, APIConstants.POPUP_PHOTO, 1001).show();
            } else {
                new DialogNRICPhotoReview(mainActivity, (data, position, value, dimension) -> {
                    Uri uri = (Uri) data;
                    if (uri != null) {
                        onSetBack(uri);
                    }
                }, 1001, backNricBitmapUri, backNricBitmapUrl).show();
            }
        });
    }

    /**
     * Maps the current type to the model's stored photo; an unmatched param gives "". Passport and
     * birth certificate return the same URL here and in getBackUrl.
     */
    public String getFrontUrl() {
        switch (identificationType.getParam()) {
            case NRIC_FIN:
                return identificationModel.getFrontIdentificationCardPhoto();
            case PASSPORT:
                return identificationModel.getPassportPhoto();
            case DRIVING_LICENSE:
                return identificationModel.getFrontOfDrivingLicensePhoto();
            case BIRTH_CERTIFICATE:
                return identificationModel.getBirthCertificatePhoto();
        }
        return "";
    }

    public String getBackUrl() {
        switch (identificationType.getParam()) {
            case NRIC_FIN:
                return identificationModel.getBackIdentificationCardPhoto();
            case PASSPORT:
                return identificationModel.getPassportPhoto();
            case DRIVING_LICENSE:
                return identificationModel.getBackOfDrivingLicensePhoto();
            case BIRTH_CERTIFICATE:
                return identificationModel.getBirthCertificatePhoto();
        }
        return "";
    }

    /**
     * Precedence is the picked Uri, then a non-empty URL, then the themed camera placeholder.
     */
    public void setImage(Uri uri, String url, boolean isForward) {
        ImageView imageView = isForward ? imvFront : imvBack;
        if (uri != null) {
            Utility.loadImage(getContext(), uri, imageView);
        } else if (Utility.isNotEmpty(url)) {
            Utility.loadImage(getContext(), url, imageView);
        } else {
            setBaseImage(imageView);
        }
    }

    public void setListener(OnIdentificationListener listener) {
        this.listener = listener;
    }

    /**
     * The picked Uri overrides the stored URL until the next type switch clears it.
     */
    public void onSetFront(Uri uri) {
        this.frontNRICBitmapUri = uri;
        Utility.loadImage(getContext(), uri, imvFront);
    }

    public void onSetBack(Uri uri) {
        this.backNricBitmapUri = uri;
        Utility.loadImage(getContext(), uri, imvBack);
    }

    /**
     * Returns null unless id equals the current type's param and a photo was picked this session.
     * Stored URLs are never encoded, and a Uri that fails to decode also gives null.
     */
    public String getFrontIC(String id) {
        String base64NRIC = null;
        if (id.equals(identificationType.getParam())) {
            if (frontNRICBitmapUri != null) {
                Bitmap bitmap = Utility.getBitmap(getContext(), frontNRICBitmapUri);
                if (bitmap != null) {
                    base64NRIC = Utility.getBase64(bitmap);
                }
            }
        }
        return base64NRIC;
    }

    /**
     * Same rules as getFrontIC, applied to the back photo.
     */
    public String getBackIC(String id) {
        String base64NRIC = null;
        if (id.equals(identificationType.getParam())) {
            if (backNricBitmapUri != null) {
                Bitmap bitmap = Utility.getBitmap(getContext(), backNricBitmapUri);
                if (bitmap != null) {
                    base64NRIC = Utility.getBase64(bitmap);
                }
            }
        }
        return base64NRIC;
    }

    /**
     * One of the four string constants above.
     */
    public String getTypeId() {
        return identificationType.getParam();
    }

    /**
     * Called before onSetupUI in setup; setBaseImage picks its placeholder from the same blue
     * flag.
     */
    public void setBaseViewColor() {
        if (identificationModel.isBlueView()) {
            rlFront.setBackgroundResource(R.drawable.rounded_corner_blue2);
            rlBack.setBackgroundResource(R.drawable.rounded_corner_blue2);
            tvFront.setTextColor(getContext().getResources().getColor(R.color.blue));
            tvBack.setTextColor(getContext().getResources().getColor(R.color.blue));
            ivArrow.setImageResource(R.drawable.arrow_down);
        } else {
            rlFront.setBackgroundResource(R.drawable.rounded_corner_red2);
            rlBack.setBackgroundResource(R.drawable.rounded_corner_red2);
            tvFront.setTextColor(getContext().getResources().getColor(R.color.red1));
            tvBack.setTextColor(getContext().getResources().getColor(R.color.red1));
            ivArrow.setImageResource(R.drawable.icon_arrow_red_down);
        }
    }

    public void setBaseImage(ImageView view) {
        if (identificationModel.isBlueView()) {
            view.setImageResource(R.drawable.icon_camera1);
        } else {
            view.setImageResource(R.drawable.icon_camera_red);
        }
    }

    /**
     * Returns the prompt for the first missing photo, or "" when all required photos are present.
     * A photo is present if one was picked or a URL is stored. For example, an adult NRIC with
     * only a front URL gets the back prompt, and a driving licence checks only its front.
     */
    public String isValidPhoto(Context context) {
        switch (identificationType.getParam()) {
            case NRIC_FIN:
                boolean isFrontNric = frontNRICBitmapUri == null && Utility.isEmpty(frontNRICBitmapUrl);
                if (isFrontNric) {
                    if (identificationModel.isChild()) {
                        return context.getResources().getString(R.string.add_child_document_image_front_prompt);
                    } else {
                        return context.getResources().getString(R.string.add_document_image_front_prompt);
                    }
                }
                boolean isBackNric = backNricBitmapUri == null && Utility.isEmpty(backNricBitmapUrl);
                if (isBackNric) {
                    if (identificationModel.isChild()) {
                        return context.getResources().getString(R.string.add_child_document_image_back_prompt);
                    } else {
                        return context.getResources().getString(R.string.add_document_image_back_prompt);
                    }
                }
                break;
            case PASSPORT:
            // Both use a single photo, so only the front is checked.
            case BIRTH_CERTIFICATE:
                boolean isFrontImportant = frontNRICBitmapUri == null && Utility.isEmpty(frontNRICBitmapUrl);
                if (isFrontImportant) {
                    if (identificationModel.isChild()) {
                        return context.getResources().getString(R.string.add_child_document_image_prompt);
                    } else {
                        return context.getResources().getString(R.string.add_document_image_prompt);
                    }
                }
                break;
            case DRIVING_LICENSE:
                boolean isFrontLicense = frontNRICBitmapUri == null && Utility.isEmpty(frontNRICBitmapUrl);
                if (isFrontLicense) {
                    if (identificationModel.isChild()) {
                        return context.getResources().getString(R.string.add_child_document_image_front_prompt);
                    } else {
                        return context.getResources().getString(R.string.add_document_image_front_prompt);
                    }
                }
                break;
        }
        return "";
    }

    /**
     * If onCheckPermission returns false, the tap is ignored; the load callbacks receive 1000 for
     * the front panel and 1001 for the back.
     */
    public interface OnIdentificationListener {
        boolean onCheckPermission();

        void onLoadGallery(int code);

        void onTakePhoto(int code);
    }

    /**
     * The hint is only updated while its view is visible, which setHintAble arranges.
     */
    private void onSwitchHint() {
        if (tvHint.getVisibility() == View.VISIBLE) {
            switch (identificationType.getParam()) {
                case NRIC_FIN:
                    if (identificationModel.isChild()) {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_identification_card_child));
                    } else {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_identification_card));
                    }
                    break;
                case PASSPORT:
                    if (identificationModel.isChild()) {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_passport_child));
                    } else {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_passport));
                    }
                    break;
                case DRIVING_LICENSE:
                case BIRTH_CERTIFICATE:
                    if (identificationModel.isChild()) {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_identification_document_child));
                    } else {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_identification_document));
                    }
                    break;
            }
        }
    }

    /**
     * Always shows the hint view; its text is filled on the next type switch.
     */
    public void setHintAble(boolean hint) {
        isHint = hint;
        tvHint.setVisibility(View.VISIBLE);
    }
}
