/*
 * Shows a centred, full-screen two-button dialog whose title, message and button texts come from a
 * DialogModel filled through the fluent DialogBuilder. A call to show() builds a new dialog from
 * that model. Each button calls the matching OnDialogListener method when a listener is set, then
 * dismisses.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.R;

public class DialogOKCancel2 extends Dialog {
	/**
	 * Every model value is written into its view unchanged, and the title view is never hidden
	 * even when the title is empty.
	 */
	public DialogOKCancel2(Context context, DialogModel dialogModel) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_okcancel2);

		setCancelable(true); // Allow the user to cancel the dialog
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent window background
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		// Visual controls
		TextView lblMessage = findViewById(R.id.lblMessage);
		TextView lblTitle = findViewById(R.id.lblTitle);
		TextView tv_left = findViewById(R.id.tv_left);
		TextView tv_right = findViewById(R.id.tv_right);

		lblTitle.setText(dialogModel.title);
		tv_left.setText(dialogModel.leftButton);
		tv_right.setText(dialogModel.rightButton);
		lblMessage.setText(dialogModel.content);

		// The listener runs first, then the dialog dismisses; with no listener set, a click just
		// closes the dialog.
		tv_left.setOnClickListener(v -> {
			if(dialogModel.onDialogListener != null)
				dialogModel.onDialogListener.onLeftClick();
			this.dismiss();
		});

		tv_right.setOnClickListener(v -> {
			if(dialogModel.onDialogListener != null)
				dialogModel.onDialogListener.onRightClick();
			this.dismiss();
		});
		
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	/**
	 * Title and content default to empty strings, while the button texts start null until a setter
	 * fills them.
	 */
	private static class DialogModel {
		String title = "";
		String content = "";

		String leftButton;
		String rightButton;

		OnDialogListener onDialogListener;
	}

	public static class DialogBuilder {
		private Context mContext;
		DialogModel dialogModel;

		/**
		 * Takes an Activity but stores it as a Context for the dialog; every setter writes into
		 * this one model and returns this for chaining.
		 */
		public DialogBuilder(Activity mContext) {
			this.mContext = mContext;
			dialogModel = new DialogModel();
		}

		public DialogBuilder setDialogListener(OnDialogListener dialogListener) {
			dialogModel.onDialogListener = dialogListener;
			return this;
		}

		public DialogBuilder setTitle(String title) {
			dialogModel.title = title;
			return this;
		}

		public DialogBuilder setContent(String content) {
			dialogModel.content = content;
			return this;
		}

		public DialogBuilder setLeftButton(String leftButton) {
			dialogModel.leftButton = leftButton;
			return this;
		}

		public DialogBuilder setRightButton(String rightButton) {
			dialogModel.rightButton = rightButton;
			return this;
		}

		/**
		 * Each call builds a fresh dialog from the same model, so setters called after one show
		 * change what the next show displays.
		 */
		public void show(){
			new DialogOKCancel2(mContext, dialogModel).show();
		}
	}

	/**
	 * Both methods default to no-ops, so a listener overrides only the button it needs.
	 */
	public interface OnDialogListener {
		default void onLeftClick() {}
		default void onRightClick() {}
	}
}
