/*
 * Form field that pairs a country dropdown with a state text box, where picking one set country
 * can lock the state box. init inflates the layout and connects the AutoCompleteTextView to an
 * ArrayAdapter. setCountries fills both that adapter and the countries list, which the tap and
 * item handlers then index into. A pick, whether a tap (onItemClick) or a call
 * (selectCountryAtIndex), ends in handleOnItemClick. That method records the position and then
 * either disables the state box with the placeholder or clears and enables it. setCountries has to
 * run before any selection or tap on the country field, since those paths read countries directly.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;

import java.util.List;

public class CountryStateView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ViewGroup groupCountry;
    private AutoCompleteTextView tvCountry;
    private CustomEditView etState;
    private TextView tvCountryError;
    private List<String> countries;
    /**
     * Index into countries of the last pick. It stays -1 until a country is chosen and is not set
     * back to -1 anywhere here.
     */
    private int mSelectedCountryPosition = -1;
    /**
     * Country that locks the state box when picked. It is compared with equals, so case must match
     * exactly, unlike the case-insensitive lookup in onItemClick.
     */
    private String disabledStateCountry;
    private String statePlaceholder;
    private Animation mAnishake;
    private ArrayAdapter<String> countryAdapter;
    private boolean countryFieldInputtable = true;
    /**
     * When true, getWindowVisibleDisplayFrame reports no room below, so the dropdown opens above
     * the field.
     */
    private boolean mShowDropDownAlwaysAbove = true;

    public CountryStateView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CountryStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot false and added by addView at the end of init, after every
        // child is set up.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_country_state, this, false);
        groupCountry = view.findViewById(R.id.country_groupCountry);
        tvCountry = view.findViewById(R.id.country_autoComplete);
        tvCountryError = view.findViewById(R.id.country_errorView);
        etState = view.findViewById(R.id.etState);
        // Each row uses string_list_detail with the text placed in its lblText view. The adapter
        // stays empty until setCountries.
        countryAdapter = new ArrayAdapter<String>(context, R.layout.string_list_detail, R.id.lblText);
        tvCountry.setAdapter(countryAdapter);
        tvCountry.setFocusable(countryFieldInputtable);
        tvCountry.setFocusableInTouchMode(countryFieldInputtable);
        tvCountry.setThreshold(0);
        tvCountry.setOnClickListener(this);
        // Dropdown width is the screen width minus the dp_60 dimension; e.g. a 1080 px screen with
        // dp_60 at 180 px gives 900 px.
        tvCountry.setDropDownWidth((int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.dp_60)));
        // Fixed height in raw pixels rather than dp, so how many rows fit depends on screen
        // density.
        tvCountry.setDropDownHeight(400);
        tvCountry.setOnItemClickListener(this);
        if(countryFieldInputtable) {
            tvCountry.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                // The IME Done action or a hardware Enter key closes the keyboard and consumes the
                // event. Other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard(textView.getContext());
                    return true;
                }
                return false;
            });
        }
        tvCountryError.setOnClickListener(this);
        // Two-entry color list: enabled text is black and disabled text is gray3. A state box
        // locked by handleOnItemClick therefore shows its placeholder in gray.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.gray3)
        };
        ColorStateList myColorList = new ColorStateList(states, colors);
        etState.getEditText().setTextColor(myColorList);
        addView(view);
        mAnishake= AnimationUtils.loadAnimation(context, R.anim.ani_shake);
    }

    /**
     * Replaces the stored list reference, even with null. A null list leaves the adapter contents
     * and the enabled flags untouched.
     */
    public void setCountries(List<String> list, boolean isEditable) {
        this.countries = list;
        if (countries != null) {
            countryAdapter.clear();
            countryAdapter.addAll(list);
            countryAdapter.notifyDataSetChanged();
            // With a single entry, setSelection(0) only moves the text cursor to the start; it
            // does not pick the country.
            if (list.size() == 1) {
                tvCountry.setSelection(0);
            }
            tvCountry.setEnabled(true);
            etState.setEnabled(true);
        }
    }

    public void setDisabledStateForCountry(String disabledStateCountry, String statePlaceHolder) {
        this.disabledStateCountry = disabledStateCountry;
        this.statePlaceholder = statePlaceHolder;
    }

    public String getDisabledStateCountry() {
        return disabledStateCountry;
    }

    public int getSelectedCountry() {
        return mSelectedCountryPosition;
    }

    public List<String> getCountries() {
        return countries;
    }

    /**
     * Out-of-range positions are ignored, and countries must be non-null. Showing the dropdown,
     * selecting the row and calling performCompletion mimic a user tap on that row. The list is
     * then closed and the state rules are applied directly by index.
     */
    public void selectCountryAtIndex(int position) {
        if (position >= 0 && position < countries.size()) {
            String country = countries.get(position);
            tvCountry.setText(country);
            tvCountry.showDropDown();
            tvCountry.setListSelection(position);
            tvCountry.performCompletion();
            tvCountry.dismissDropDown();
            handleOnItemClick(position);
        }
    }

    public String getState() {
        return etState.getText().toString();
    }

    public void setState(String value) {
        etState.setText(value);
    }

    /**
     * Shows the country error label and shakes the whole country group. Tapping the label hides it
     * again (see onClick).
     */
    public void setCountryError() {
        tvCountryError.setVisibility(VISIBLE);
        groupCountry.startAnimation(mAnishake);
    }

    public void setStateError() {
        // Relies on CustomEditView's hint-based error, where a red hint becomes the visible error
        // text.
        etState.setError(getContext().getString(R.string.required));
    }

    public void setShowDropDownAlwaysAbove(boolean showDropDownAlwaysAbove) {
        mShowDropDownAlwaysAbove = showDropDownAlwaysAbove;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row is read from the adapter view, whose positions follow the filtered list. It is
        // mapped back to an index in countries by a case-insensitive name match; e.g. countries
        // [A, B, C] filtered to [C] gives position 0 but index 2.
        String item = (String) adapterView.getItemAtPosition(position);
        int index = -1;
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).equalsIgnoreCase(item)) {
                index = i;
                break;
            }
        }
        // With no match, the current selection and the state box stay as they were.
        if (index != -1) {
            handleOnItemClick(index);
        }
    }

    private void handleOnItemClick(int position) {
        mSelectedCountryPosition = position;
        // Moves the text cursor to the start, so a long name shows its beginning.
        tvCountry.setSelection(0);
        String item = countries.get(position);
        // Locked case: the state box is disabled (gray through the color list set in init) and
        // filled with the placeholder. Any other pick enables the box and empties it, which
        // discards any typed state.
        if (item != null && item.equals(disabledStateCountry)) {
            etState.setEnabled(false);
            etState.setText(statePlaceholder);
        } else {
            etState.setEnabled(true);
            etState.setText("");
        }
    }

    private void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard closes whichever child holds focus.
        imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.country_autoComplete:
                // An empty list shows no dropdown. The keyboard is only hidden when the field is
                // not typeable.
                if (countries.size() > 0) {
                    if (!countryFieldInputtable) {
                        hideKeyboard(getContext());
                    }
                    // When text is present, filtering with a null constraint brings back the full
                    // list instead of only the entries matching the current text.
                    if(!tvCountry.getText().toString().trim().equals("")) {
                        countryAdapter.getFilter().filter(null);
                    }
                    tvCountry.showDropDown();
                }
                break;
            case R.id.country_errorView:
                tvCountryError.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void getWindowVisibleDisplayFrame(Rect r) {
        super.getWindowVisibleDisplayFrame(r);
        // Popup placement measures the space below the anchor from this frame. A bottom far above
        // the screen leaves no room below, so the dropdown opens above.
        if (mShowDropDownAlwaysAbove) {
            // Forcing dropdown always above
            r.bottom = -3000;
        }
    }
}
