/*
 * Builds a labelled text field from a layout holding a title and a CustomEditView. When inflated
 * from XML it copies the title, hint and text attributes into them, and setText, getText and
 * setError forward to the inner field. It also clears the flag that hides the keyboard's action
 * key.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

public class InputView extends ConstraintLayout {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_input)
    CustomEditView textInput;

    public InputView(Context context) {
        super(context);
        // With no attributes, the title and field keep whatever the layout defines.
        init(context, null);
    }

    public InputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public InputView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        inflate(context, R.layout.layout_input_view, this);
        ButterKnife.bind(this);

        if (attributeSet != null) {
            // Attributes are read by raw index (2 title, 0 hint, 1 text), which relies on the
            // order of entries in the InputView styleable.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.InputView);
            String titleInput = typedArray.getString(2);
            String hint = typedArray.getString(0);
            String text = typedArray.getString(1);
            textTitle.setText(titleInput);
            textInput.setHint(hint);
            textInput.setText(text);
            // Recycled once read, as TypedArray requires.
            typedArray.recycle();
        }
    }

    public void setText(String text) {
        textInput.setText(text);
    }

    public Editable getText() {
        return textInput.getText();
    }

    public void setError(String error) {
        textInput.setError(error);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection conn = super.onCreateInputConnection(outAttrs);
        // Clearing IME_FLAG_NO_ENTER_ACTION lets the keyboard show the editor action instead of a
        // plain enter key.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }
}
