/*
 * A form field that shows a list of strings as a drop-down and can swap the field for a shaking
 * error label. setData fills the adapter and sizes the popup. A selection, whether tapped or made
 * through selectItemAtIndex, setItemRelationship or setItemDefault, ends in handleOnItemClick.
 * That method clears any error, records the index and notifies the listener. The selection and
 * lookup methods read items directly, so setData must run before any of them.
 */
package com.project.WhiteCoat.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

public class DropdownInputView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<String> items;
    /**
     * Number of rows visible before the list scrolls; updateDropdownHeight multiplies it by the
     * row_size dimension.
     */
    private int numberOfItemsInDropdown = 5;
    @BindView(R.id.dropdown_input_tvAutoComplete)
    AutoCompleteTextView tvAutoComplete;
    @BindView(R.id.dropdown_input_tvError)
    TextView tvError;
    @BindView(R.id.dropdown_input_ivArrow)
    ImageView ivArrow;
    private ArrayAdapter<String> adapter;

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    /**
     * Stays -1 until something is selected; setData does not reset it.
     */
    private int selectedItemIndex = -1;
    private DropdownInputListener listener;
    private Animation aniShake;

    public DropdownInputView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public DropdownInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.layout_dropdown_input, this);
        // Binding must follow inflate so the three annotated views exist when
        // DropdownInputView_ViewBinding looks them up.
        ButterKnife.bind(this);
        aniShake = AnimationUtils.loadAnimation(context, R.anim.ani_shake);

        String hint = null;
        boolean isActive = false;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.DropdownInputView);
            hint = a.getString(0);
            // The flag defaults to true when the attribute is absent. Without any attrs,
            // updateIconColor is never called and the layout's own arrow stays.
            isActive = a.getBoolean(1, true);
            tvAutoComplete.setHint(hint);
            updateIconColor(isActive);
            a.recycle();
        }

        adapter = new ArrayAdapter<>(context, R.layout.string_list_detail, R.id.lblText);
        tvAutoComplete.setAdapter(adapter);
        // The field cannot take focus, so a tap runs onClick and opens the list instead of the
        // keyboard.
        tvAutoComplete.setFocusable(false);
        tvAutoComplete.setFocusableInTouchMode(false);
        // A threshold of 0 lets showDropDown list entries without any typed text.
        tvAutoComplete.setThreshold(0);
        tvAutoComplete.setOnClickListener(this);
        tvAutoComplete.setOnItemClickListener(this);
        tvError.setOnClickListener(this);
        updateDropdownHeight();
    }

    public void updateIconColor(boolean isActive) {
        ivArrow.setImageResource(isActive ? R.drawable.icon_arrow_red_down : R.drawable.icon_arrow_down);
    }

    public void setDropdownInputListener(DropdownInputListener l) {
        this.listener = l;
    }

    public void setArrowColor(int arrowColor) {
        ImageView imageView = (ImageView) findViewById(R.id.dropdown_input_ivArrow);
        imageView.setImageResource(arrowColor);
    }

    public void setData(List<String> data, int numberOfItems, boolean selectFirstObject) {
        this.items = data;
        this.numberOfItemsInDropdown = numberOfItems;
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
        // Recomputed because numberOfItems may have changed; for example, a 48px row and 5 items
        // give a 240px popup.
        updateDropdownHeight();
        if (selectFirstObject) {
            // data must not be empty here, since selectItemAtIndex reads items.get(0).
            selectItemAtIndex(0);
        }
    }

    public List<String> getData() {
        return items;
    }

    public void showError(String error) {
        if (!TextUtils.isEmpty(error)) {
            tvAutoComplete.setVisibility(INVISIBLE);
            tvError.setVisibility(VISIBLE);
            tvError.setText(error);
            tvError.startAnimation(aniShake);

        } else {
            tvAutoComplete.setVisibility(VISIBLE);
            tvError.clearAnimation();
            tvError.setVisibility(GONE);
        }
    }

    private void updateDropdownHeight() {
        int itemSize = (int) getResources().getDimension(R.dimen.row_size);
        tvAutoComplete.setDropDownHeight(itemSize * numberOfItemsInDropdown);
    }

    public void setItemRelationship(String item) {
        int indexItem = 0;
        // An empty item selects index 0, and an item not in the list selects the last one; with
        // items A, B, C, passing X selects index 2.
        if (Utility.isNotEmpty(item)) {
            indexItem = items.indexOf(item);
            if (indexItem == -1)
                indexItem = items.size() - 1;
        }
        selectItemAtIndex(indexItem);
    }

    public void setTextOnly(String text){
        if(Utility.isNotEmpty(text)){
            tvAutoComplete.setText(text);
        }
    }

    public AutoCompleteTextView getEdittext() {
        return tvAutoComplete;
    }

    /**
     * Unlike setItemRelationship, an empty or unknown item leaves the current selection unchanged.
     */
    public void setItemDefault(String item) {
        int indexItem = -1;
        if (Utility.isNotEmpty(item)) {
            indexItem = items.indexOf(item);
        }

        if (indexItem != -1) {
            selectItemAtIndex(indexItem);
        }
    }

    public void selectItemAtIndex(int index) {
        Context context = getContext();
        // Returns early when the host activity is finishing or destroyed, because showDropDown
        // opens a popup window on it.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        tvAutoComplete.showDropDown();
        tvAutoComplete.setListSelection(index);
        tvAutoComplete.performCompletion();
        tvAutoComplete.dismissDropDown();
        // Passing false sets the text without running the adapter filter, so the list is not
        // narrowed to the chosen entry.
        tvAutoComplete.setText(items.get(index), false);
        handleOnItemClick(index);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleOnItemClick(position);
    }

    private void handleOnItemClick(int position) {
        showError(null);
        selectedItemIndex = position;
        // Puts the cursor at the start so long entries show their beginning.
        tvAutoComplete.setSelection(0);
        if (listener != null)
            listener.onDropdownItemSelected(items.get(position), position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dropdown_input_tvAutoComplete:
            case R.id.dropdown_input_tvError:
                hideKeyboard(getContext());
                if (!tvAutoComplete.getText().toString().trim().equals("")) {
                    // Clears the filter left by the current text so the drop-down lists every
                    // entry again.
                    adapter.getFilter().filter(null);
                }
                tvAutoComplete.showDropDown();
                break;
            default:
                break;
        }
    }

    public void setRequire(){

    }

    private void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes a keyboard that another field may have opened before the list appears.
        imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
    }

    public interface DropdownInputListener {
        void onDropdownItemSelected(String str, int position);

    }
}
