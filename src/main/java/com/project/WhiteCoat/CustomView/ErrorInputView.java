/*
 * An input field that can show an error in its place. An EditText and an error TextView both fill
 * the same frame. setError with text shakes the view, saves the typed text in the error view's
 * tag, empties the field and shows the message. Clearing the error puts the saved text back and
 * hides the label. This happens through setError(null), a tap on the label, or an edit made while
 * the label is visible.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;

public class ErrorInputView extends FrameLayout implements View.OnClickListener, TextWatcher {

    private EditText mEditText;

    private TextView mErrorView;

    private Animation mAnishake;

    private Typeface mTypeFace;

    public ErrorInputView(Context context) {
        super(context);
        init(context, null);
    }

    public ErrorInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both children get the same attrs, so XML attributes on this view reach the field and the
        // error label alike.
        mEditText = new EditText(context, attrs);
        mEditText.setTypeface(mTypeFace);
        mEditText.addTextChangedListener(this);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mErrorView = new TextView(context, attrs);
        // The error label starts hidden and sits above the field because it is added second.
        mErrorView.setVisibility(GONE);
        mErrorView.setTextColor(getResources().getColor(R.color.red_color));
        mErrorView.setOnClickListener(this);
        addView(mEditText, params);
        addView(mErrorView, params);
        mAnishake = AnimationUtils.loadAnimation(context, R.anim.ani_shake);
    }

    public void setError(String errorText) {
        if ((errorText == null) || (errorText.length() <= 0)) {
            String msg = (String) mErrorView.getTag();
            // Only restore the text saved when an error was shown
            if (msg != null) {
                // The watcher is removed while the text is restored so afterTextChanged does not
                // call setError again.
                mEditText.removeTextChangedListener(this);
                mEditText.setText(msg);
                mEditText.setSelection(msg.length());
                mEditText.addTextChangedListener(this);
            }
            // Clearing the tag prevents a later clear from restoring the same text twice.
            mErrorView.setTag(null);
            mErrorView.setVisibility(GONE);
        } else {
            startAnimation(mAnishake);
            // The tag holds the user's text while the field is shown empty behind the message.
            mErrorView.setTag(mEditText.getText().toString());
            mEditText.removeTextChangedListener(this);
            mEditText.setText("");
            mEditText.addTextChangedListener(this);
            mErrorView.setText(errorText);
            mErrorView.setVisibility(VISIBLE);
        }
    }

    public void setHint(String hintText) {
        mEditText.setHint(hintText);
    }

    public void setHintTextColor(int color) {
        mEditText.setHintTextColor(color);
    }

    public void setText(String text) {
        // Dropping the saved text keeps a later setError(null) from overwriting this new value
        // with the older one.
        mErrorView.setTag(null);
        mEditText.setText(text);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    @Override
    public void onClick(View v) {
        setError(null);
        mEditText.requestFocus();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only acts while the error is visible; setError(null) then restores the saved text.
        if (mErrorView.getVisibility() == VISIBLE) {
            setError(null);
        }
    }


    public void addTextChangedListener(TextWatcher watcher) {

    }
}
