/*
 * Builds a centred, full-screen confirmation dialog from the dialog_okcancel layout, and the
 * processID passed in chooses its button labels, message and click handlers. Each constructor sets
 * up the window first and shows or hides the title. It then walks a chain of processID checks, and
 * in each branch a button either just dismisses or first reports to popupCallback.callBackPopup
 * and then dismisses. A report carries a result string, the processID, an index and an optional
 * View. The eight-argument constructor reuses the five-argument one and then overrides both
 * labels, while the seven-argument constructor repeats the same flow but passes a caller-supplied
 * index and View to the callback.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.R;

public class DialogOKCancel extends Dialog {
	/**
	 * Set from the constructor argument, which the click handlers capture directly rather than
	 * reading this field; a null value makes any reporting click throw.
	 */
	private PopupCallback popupCallback;
	/**
	 * Holds the same processID the handlers capture as a final parameter, the value that picked
	 * this dialog's branch.
	 */
	private int processID;
	private String title;
	/**
	 * lblMessage is assigned only by the five-argument constructor; the seven-argument one keeps
	 * its message view in a local variable, so this field stays null there.
	 */
	private TextView lblMessage, lblTitle;
	
	/**
	 * Delegates to the five-argument constructor, then overwrites both button labels with the
	 * given texts whatever the branch chose, so only that branch's handlers, title colour and
	 * typeface remain. When isHtml is true, the plain message set by the branch is replaced with
	 * Html.fromHtml(messageBody), so markup renders as styling instead of literal text.
	 */
	public DialogOKCancel(Context context, String title, String messageBody,
						  String txtOKButton, String txtCancelButton,
						  PopupCallback popupCallback, int processID,
						  boolean isHtml) {
		this(context, title, messageBody, popupCallback, processID);
		lblOK.setText(txtOKButton);
		lblCancel.setText(txtCancelButton);
		
		if(isHtml) {
			lblMessage.setText(Html.fromHtml(messageBody));
		}
	}
	
	/**
	 * Declared after the first constructor but, like any Java field, usable there; both are
	 * assigned by findViewById before any label is set.
	 */
	private TextView lblOK,lblCancel;
	
	/**
	 * The parameters are final so the anonymous listeners can capture popupCallback and processID;
	 * every reporting handler in this constructor passes index 0 and a null View.
	 */
	public DialogOKCancel(Context context, String title, String messageBody,
						  final PopupCallback popupCallback, final int processID) {
		super(context);

		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.popupCallback = popupCallback;
		this.processID = processID;
		
		setContentView(R.layout.dialog_okcancel);
		
		this.title = title;

		// A back-key cancel closes the dialog without calling popupCallback, the same outcome as
		// the dismiss-only buttons.
		setCancelable(true); // Allow the user to cancel the dialog
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent window background
		// The window fills the screen over a transparent background, so the layout itself draws
		// the visible card; the gravity setting at the end then centres it.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		// Visual controls
		lblMessage = findViewById(R.id.lblMessage);
		lblTitle = findViewById(R.id.lblTitle);
		// A null or empty title hides the title view with GONE so it takes no space; any other
		// string is shown.
		if(title != null && !title.equals(""))  {
			lblTitle.setText(title);
			lblTitle.setVisibility(View.VISIBLE);
		} else {
			lblTitle.setVisibility(View.GONE);
		}

		lblOK = findViewById(R.id.lblOK);
		lblCancel = findViewById(R.id.lblCancel);

		// The title turns red, and the Cancel view shows the resend-email text but only dismisses,
		// so only OK reaches the callback.
		if (processID == APIConstants.POPUP_ACCOUNT_ACTIVATE1) {
			lblTitle.setTextColor(context.getResources().getColor(R.color.red));

			lblCancel.setText(getContext().getString(R.string.resend_email2));
			lblOK.setText(getContext().getString(R.string.ok));
			lblMessage.setText(messageBody);
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
		} else if (processID == APIConstants.POPUP_CLOSE_PAGE) {
			// Yes reports "OK"; No only dismisses.
			lblCancel.setText(getContext().getString(R.string.no));
			lblOK.setText(getContext().getString(R.string.yes));
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else if (processID == APIConstants.POPUP_NOTIFIED) {
			// The only branch in this constructor where both buttons report: Allow sends "ALLOW"
			// and Not now sends "NOTNOW", each with index 0.
			lblCancel.setText(getContext().getString(R.string.not_now));
			lblOK.setText(getContext().getString(R.string.allow));
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("ALLOW", processID, 0, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("NOTNOW", processID, 0, null);
					dismiss();
				}
			});
		} else if (processID == APIConstants.POPUP_GO_DELETE_ADDRESS || processID == APIConstants.POPUP_DELETE_CHILD_ACCOUNT) {
			// Two processIDs share this branch; only the OK label is replaced, so the Cancel view
			// keeps the text from the layout.
			lblOK.setText(getContext().getString(R.string.delete));

			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
			// Returns the same view already held in lblCancel, so the reference does not change.
			lblCancel = findViewById(R.id.lblCancel);
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lblMessage.setText(messageBody);
		} else if (processID == APIConstants.POPUP_UPDATE_APP) {
			// The roles are swapped here: the Cancel view carries the update label and sends
			// "UPDATE", while the OK view, labelled skip, only dismisses.
			lblCancel.setText(getContext().getString(R.string.update));
			lblOK.setText(getContext().getString(R.string.skip));
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("UPDATE", processID, 0, null);
					dismiss();
				}
			});
			// Loads a typeface from the asset path stored in the font_bold string resource and
			// applies it to the update button only; a missing asset makes createFromAsset throw.
			Typeface tf = Typeface.createFromAsset(
					context.getAssets(), 
					context.getResources().getString(R.string.font_bold));

			lblCancel.setTypeface(tf);
		} else if (processID == APIConstants.POPUP_CANCEL_CONSULT) {
			lblOK.setText(getContext().getString(R.string.yes));
			lblCancel.setText(getContext().getString(R.string.no));
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			lblMessage.setText(messageBody);
		} else if (processID == APIConstants.POPUP_DELETE_CARD) {
			lblOK.setText(getContext().getString(R.string.delete));
			lblCancel.setText(getContext().getString(R.string.cancel));
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			lblMessage.setText(messageBody);
		}  else if (processID == APIConstants.POPUP_DELIVERY_TIME_SLOT) {
			lblOK.setText(getContext().getString(R.string.ok));
			lblCancel.setText(getContext().getString(R.string.back));
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			lblMessage.setText(messageBody);
		} else if (processID == APIConstants.POPUP_DOCUMENTS_NOT_READY) {
			// The resource-id overload of setText resolves the string itself, giving the same text
			// as getString.
			lblCancel.setText(R.string.cancel);
			lblOK.setText(R.string.Continue);
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else if (processID == APIConstants.POPUP_NEW_DEVICE_LOGIN) {
			lblCancel.setText(R.string.cancel);
			lblOK.setText(R.string.use_here);
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			// Any processID not matched above gets these handlers and keeps the layout's default
			// button texts.
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, 0, null);
					dismiss();
				}
			});
			lblCancel = findViewById(R.id.lblCancel);
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lblMessage.setText(messageBody);
		}
		
		// Centres the window, which together with the full-screen size set earlier places the card
		// in the middle of the screen.
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}
	
	// Constructor for popup process
	public DialogOKCancel(Context context, String title, String messageBody,
						  final PopupCallback popupCallback, final int processID,
						  final int index, final View data) {
		// Follows the five-argument constructor's flow, but every reporting handler passes the
		// caller's index. The medication-deletion, documents-not-ready, new-device and fallback
		// branches also pass the data View, and the others pass null. The message view is held in
		// a local variable, so the lblMessage field stays null. POPUP_GO_DELETE_ADDRESS,
		// POPUP_DELETE_CHILD_ACCOUNT, POPUP_CANCEL_CONSULT, POPUP_DELETE_CARD and
		// POPUP_DELIVERY_TIME_SLOT have no branch here and fall through to the generic else.
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.popupCallback = popupCallback;
		this.processID = processID;
		
		setContentView(R.layout.dialog_okcancel);
		
		this.title = title;

		setCancelable(true); // Allow the user to cancel the dialog
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent window background
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		// Visual controls		
		TextView lblMessage = findViewById(R.id.lblMessage);
		lblTitle = findViewById(R.id.lblTitle);
		if(title != null && !title.equals(""))  {
			lblTitle.setText(title);
			lblTitle.setVisibility(View.VISIBLE);
		} else {
			lblTitle.setVisibility(View.GONE);
		}
		
		lblOK = findViewById(R.id.lblOK);
		lblCancel = findViewById(R.id.lblCancel);

		if (processID == APIConstants.POPUP_ACCOUNT_ACTIVATE1) {
			lblTitle.setTextColor(context.getResources().getColor(R.color.red));

			lblCancel.setText(getContext().getString(R.string.resend_email2));
			lblOK.setText(getContext().getString(R.string.ok));
			lblMessage.setText(messageBody);
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, index, null);
					dismiss();
				}
			});
		} else if (processID == APIConstants.POPUP_CLOSE_PAGE) {
			lblCancel.setText(getContext().getString(R.string.no));
			lblOK.setText(getContext().getString(R.string.yes));
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, index, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else if (processID == APIConstants.POPUP_NOTIFIED) {
			lblCancel.setText(getContext().getString(R.string.not_now));
			lblOK.setText(getContext().getString(R.string.allow));
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("ALLOW", processID, index, null);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("NOTNOW", processID, index, null);
					dismiss();
				}
			});

		} else if (processID == APIConstants.POPUP_UPDATE_APP) {

			lblCancel.setText(getContext().getString(R.string.update));
			// Unlike the five-argument version, the dismiss-only button is labelled later and no
			// bold typeface is applied.
			lblOK.setText(getContext().getString(R.string.later));
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("UPDATE", processID, index, null);
					dismiss();
				}
			});
		} else if (processID == APIConstants.POPUP_DELETE_MEDICATION_REACTION || processID == APIConstants.POPUP_DELETE_MEDICATION) {
			lblCancel.setText(getContext().getString(R.string.no));
			lblOK.setText(getContext().getString(R.string.yes));

			lblMessage.setText(messageBody);

			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, index, data);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}  else if (processID == APIConstants.POPUP_DOCUMENTS_NOT_READY) {
			lblCancel.setText(R.string.cancel);
			lblOK.setText(R.string.Continue);
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, index, data);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else if (processID == APIConstants.POPUP_NEW_DEVICE_LOGIN) {
			lblCancel.setText(R.string.cancel);
			lblOK.setText(R.string.use_here);
			lblMessage.setText(messageBody);
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, index, data);
					dismiss();
				}
			});
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			lblOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupCallback.callBackPopup("OK", processID, index, data);
					dismiss();
				}
			});

			lblCancel = findViewById(R.id.lblCancel);
			lblCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lblMessage.setText(messageBody);
		}
		
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}
}
