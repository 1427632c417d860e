/*
 * Wraps an EditText and an overlaid error label in a FrameLayout, and shows errors by turning the
 * hint red. setError sets the red hint color and then calls setHint. setHint sees the hint color
 * equal errorColor, hides the EditText and shows the hint text in the shaking label instead.
 * Typing (afterTextChanged) or tapping the label resets the hint color and runs setHint again,
 * which swaps the views back. Most other methods forward straight to the inner EditText.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;

public class CustomEditView extends FrameLayout implements TextWatcher, View.OnClickListener{
    private Animation mAnishake;
    /**
     * Resolved once from red_color. setHint compares the current hint color with it to tell an
     * error from a plain hint.
     */
    private int errorColor;

    public CustomEditView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private EditText mEditText;
    private TextView mErrorView;
    private Typeface mTypeFace;

    private void init(Context context, AttributeSet attrs) {
        errorColor = context.getResources().getColor(R.color.red_color);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.MATCH_PARENT);
        // The same attrs go to both inner views, so XML attributes apply to the EditText and to
        // the label alike.
        mEditText = new EditText(context, attrs);
        mEditText.setHintTextColor(getResources().getColor(R.color.textHint));
        mEditText.setBackground(null);
        mEditText.setTypeface(mTypeFace);
        mEditText.addTextChangedListener(this);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mErrorView = new TextView(context, attrs);
        mErrorView.setInputType(InputType.TYPE_CLASS_TEXT);
        mErrorView.setBackgroundColor(Color.WHITE);
        mErrorView.setVisibility(GONE);
        mErrorView.setTextColor(getResources().getColor(R.color.red_color));
        mErrorView.setOnClickListener(this);
        // Both children fill the frame. The label is added second, so when visible it draws over
        // the EditText.
        addView(mEditText, layoutParams);
        addView(mErrorView, layoutParams);
        mAnishake= AnimationUtils.loadAnimation(context, R.anim.ani_shake);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mEditText.setBackgroundColor(color);
        mErrorView.setBackgroundColor(color);
    }

    /**
     * Order matters: the color must be red before setHint runs, or setHint treats the text as a
     * plain hint.
     */
    public void setError(String hintText){
        setHintTextColor(getResources().getColor(R.color.red_color));
        setHint(hintText);
    }

    public void setText(String text){
        mEditText.setText(text);
    }

    public Editable getText(){
        return  mEditText.getText();
    }

    public void setHint(int resId){
        setHint(getResources().getString(resId));
    }

    public void setHint(String hintText){
        mEditText.setHint(hintText);
        //if error occured
        if(hintText!=null && mEditText.getCurrentHintTextColor()==errorColor){
            mEditText.setVisibility(INVISIBLE);
            mErrorView.setText(hintText);
            mErrorView.setVisibility(VISIBLE);
            mErrorView.startAnimation(mAnishake);
        }else{
            mEditText.setVisibility(VISIBLE);
            mErrorView.clearAnimation();
            mErrorView.setText("");
            mErrorView.setVisibility(GONE);
        }
    }

    public void setHintTextColor(int color){
        mEditText.setHintTextColor(color);
    }

    public void setHintTextColor(ColorStateList colors){
        mEditText.setHintTextColor(colors);
    }

    public void setSelection(int start){
        mEditText.setSelection(start);
    }

    public void setSelection(int start, int stop){
        mEditText.setSelection(start, stop);
    }

    public int getSelectionStart(){
        return mEditText.getSelectionStart();
    }
    public int getSelectionEnd(){
        return mEditText.getSelectionEnd();
    }

    public void setInputType(int type){
        mEditText.setInputType(type);
    }

    public void setFilters(InputFilter[] input){
        mEditText.setFilters(input);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l){
        mEditText.setOnEditorActionListener(l);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        mEditText.removeTextChangedListener(textWatcher);
    }

    public EditText getEditText(){
        return mEditText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the EditText is disabled here. The error label keeps its click handling.
        mEditText.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit while the error shows resets the hint color first. The following setHint then
        // takes the normal branch and hides the label. The hint is non-null here because the label
        // only shows for a non-null hint.
        if(mErrorView.getVisibility() == VISIBLE) {
            mEditText.setHintTextColor(getResources().getColor(R.color.textHint));
            setHint(mEditText.getHint().toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Same reset as afterTextChanged, followed by a focus request and a soft keyboard request
        // so the user can type at once.
        mEditText.setHintTextColor(getResources().getColor(R.color.textHint));
        setHint(mEditText.getHint().toString());
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Clears the flag that suppresses the Enter action, so the keyboard may show its action
        // key.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return ic;
    }
}
