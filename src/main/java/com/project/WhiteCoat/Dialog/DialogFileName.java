/*
 * Shows a file-name prompt that cannot be cancelled, prefilled with the text given to newInstance,
 * and opens the soft keyboard. On OK it hands the entered text to an OnActionListener. The
 * listener is supplied separately through setListener and has to be set before OK is tapped.
 * ButterKnife binds the view fields in onCreateView, and setEvent in onViewCreated depends on that
 * binding.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

public class DialogFileName extends DialogFragment {
    @BindView(R.id.ln_ok)
    LinearLayout lnOk;
    @BindView(R.id.edt_content)
    EditText edtContent;
    OnActionListener listener;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the initial text in the fragment arguments under "content", so it survives fragment
     * re-creation.
     */
    public static DialogFileName newInstance(String content) {
        DialogFileName dialog = new DialogFileName();
        Bundle args = new Bundle();
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_name, container);
        ButterKnife.bind(this, view);
        // Places the cursor after the prefilled text so typing appends to it; for example, "scan"
        // leaves the cursor at 4.
        if(getArguments().containsKey("content")){
            String content = getArguments().getString("content");
            edtContent.setText(content);
            edtContent.setSelection(content.length());
        }
        // Disables back-key and outside-touch dismissal, so the OK control is the only way out
        // offered here.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the keyboard to be shown once the dialog window gains focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setEvent();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    public void setEvent() {
        lnOk.setOnClickListener(view -> {
            // Blank or whitespace-only text is ignored and the dialog stays open. Otherwise the
            // untrimmed text is passed on; for example, "  report " arrives as "  report ".
            if (edtContent.getText().toString().trim().isEmpty()) {
                return;
            }
            // Dismissal is requested before the listener is called, so the listener runs while the
            // dialog is already closing.
            this.dismiss();
            listener.onAction(edtContent.getText().toString());
        });
    }

    public interface OnActionListener {
        void onAction(String content);
    }
}
