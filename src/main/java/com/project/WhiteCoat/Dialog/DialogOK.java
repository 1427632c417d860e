/*
 * Builds popups from the dialog_ok layout, each with an optional title, a message and a single OK
 * label, through several constructor variants. Every constructor requests no title bar, inflates
 * the layout, gives the window a transparent background at full parent size, fills the title and
 * message, wires the OK label and centers the window. The variants differ in how the dialog can be
 * cancelled, how the message is formatted and what OK does: dismiss only, dismiss then an
 * OnClickListener, or dismiss then PopupCallback.callBackPopup with the processID. In the callback
 * variants, processID also chooses the OK label's text, color or font, and in one variant it turns
 * the popup into a summary that closes itself on a timer.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

public class DialogOK extends Dialog {
    /**
     * The OK label. Every constructor assigns it except the one whose last parameter is boolean
     * cancelable alongside a callback; that one works through a local variable instead, so this
     * field stays null there.
     */
    private TextView lblOK;
    /**
     * Set only by the four constructors that take a PopupCallback, and null in all the others. The
     * value passed in may itself be null, which is why every click handler checks it before
     * calling.
     */
    private PopupCallback popupCallback;
    /**
     * Identifies which popup this is. The callback constructors compare it with APIConstants popup
     * ids to style the OK label, and pass it back as the second argument of callBackPopup. It
     * stays 0 in the constructors without a callback.
     */
    private int processID;
    private String title;

    public DialogOK(Context context, String title, String message) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(true);
        Utility.hideStatusBar(this);
        // A transparent window background at full parent size means only what the layout itself
        // draws is visible, rather than the platform's default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        lblMessage.setText(message);
        // A null or empty title hides the label with GONE so that it takes no space. For example,
        // a title of "" leaves only the message and OK on screen.
        if (title == null || title.equals("")) {
            lblTitle.setVisibility(View.GONE);
        } else {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        }
        lblOK = (TextView) findViewById(R.id.lblOK);
        // OK only dismisses. Back also closes the dialog because it is cancelable.
        lblOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * When cancelable is false the dialog cannot be cancelled with Back and the OK label is hidden.
     * The caller then has to dismiss it in code.
     */
    public DialogOK(Context context, String title, String message, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(cancelable);
        Utility.hideStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        lblMessage.setText(message);
        if (title == null || title.equals("")) {
            lblTitle.setVisibility(View.GONE);
        } else {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        }
        lblOK = (TextView) findViewById(R.id.lblOK);
        if (cancelable) {
            lblOK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            lblOK.setVisibility(View.GONE);
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * When isHtml is true the message is parsed as HTML. cancelable controls both Back and
     * outside-touch cancelling. The listener is optional and runs after dismiss.
     */
    public DialogOK(Context context, String title, String message, boolean isHtml, boolean cancelable, final View.OnClickListener onClickListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Utility.hideStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        if (isHtml) {
            // Html.fromHtml turns the tags into spans, so "<b>Note</b> text" shows Note in bold.
            // With isHtml false, the same string would show its tags as literal characters.
            lblMessage.setText(Html.fromHtml(message));
        } else {
            lblMessage.setText(message);
        }
        if (title == null || title.equals("")) {
            lblTitle.setVisibility(View.GONE);
        } else {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        }
        lblOK = (TextView) findViewById(R.id.lblOK);
        lblOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismisses first, then passes the tapped OK view to the optional listener.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * messageColor is an ARGB color value, not a resource id. Unlike the other constructors, this
     * one leaves the status bar alone.
     */
    public DialogOK(Context context, String title, String message, int messageColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        lblMessage.setText(message);
        // The int is applied directly as a color, so 0xFFFF0000 renders the message in opaque red.
        lblMessage.setTextColor(messageColor);
        if (title == null || title.equals("")) {
            lblTitle.setVisibility(View.GONE);
        } else {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        }
        lblOK = (TextView) findViewById(R.id.lblOK);
        lblOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int processID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.popupCallback = popupCallback;
        this.processID = processID;
        setContentView(R.layout.dialog_ok);
        this.title = title;
        // Neither Back nor an outside touch closes this variant, so the OK label is the user's way
        // to close it, and tapping OK is what reports back through the callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Utility.hideStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        lblMessage.setText(message);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        if (title == null || title.equals("")) {
            lblTitle.setVisibility(View.GONE);
        } else {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        }
        lblOK = (TextView) findViewById(R.id.lblOK);
        lblOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismisses first, then reports "OK" with this popup's processID. The last two
                // arguments are always 0 and null.
                dismiss();
                if (popupCallback != null) {
                    popupCallback.callBackPopup("OK", processID, 0, null);
                }
            }
        });
        // Only the ids listed here restyle the label. Any other id keeps the text and color the
        // layout gives the label, but still reports through the callback.
        if (processID == APIConstants.POPUP_BEFORE_WE_BEGIN) {
            lblOK.setTextColor(context.getResources().getColor(R.color.red1));
            lblOK.setText(getContext().getString(R.string.letstart));
        } else if (processID == APIConstants.POPUP_ADD_CARD) {
            lblOK.setTextColor(context.getResources().getColor(R.color.blue));
            lblOK.setText(context.getResources().getString(R.string.proceed_add_card));
        } else if (processID == APIConstants.POPUP_CONSULT_DOC) {
            lblOK.setTextColor(context.getResources().getColor(R.color.blue));
            lblOK.setText(context.getResources().getString(R.string.consult_now));
        } else if (processID == APIConstants.POPUP_UPDATE_APP) {
            lblOK.setTextColor(context.getResources().getColor(R.color.blue));
            lblOK.setText(getContext().getString(R.string.update_now));
            // Loads a typeface from the asset path stored in the font_bold string resource, so
            // that resource has to name a font file that exists among the assets.
            lblOK.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold)));
        } else if (processID == APIConstants.POPUP_REMINDER_ON_SELECTED_PHARMACY) {
            lblOK.setTextColor(context.getResources().getColor(R.color.red1));
            lblOK.setText(getContext().getString(R.string.ok));
        } else if (processID == APIConstants.POPUP_UPDATE_ADDRESS) {
            lblOK.setTextColor(context.getResources().getColor(R.color.blue));
            lblOK.setText(context.getResources().getString(R.string.edit_address));
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * boldText is the text to bold inside the message for POPUP_REFILL_ACTIVATION. For that id it
     * must not be null, because indexOf(null) throws.
     */
    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int processID, String boldText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.popupCallback = popupCallback;
        this.processID = processID;
        setContentView(R.layout.dialog_ok);
        this.title = title;
        // Back is allowed here. It closes the dialog without calling the callback, because only
        // the OK handler calls it.
        setCancelable(true);
        Utility.hideStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        lblMessage.setText(message);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        if (title == null || title.equals("")) {
            lblTitle.setVisibility(View.GONE);
        } else {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        }
        lblOK = (TextView) findViewById(R.id.lblOK);
        lblOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                if (popupCallback != null) {
                    popupCallback.callBackPopup("OK", processID, 0, null);
                }
            }
        });
        if (processID == APIConstants.POPUP_REFILL_ACTIVATION) {
            // Bold the medication label and the given name inside the message
            lblMessage.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable spannable = (Spannable) lblMessage.getText();
            String refillLabel = getContext().getString(R.string.refill_medication);
            // The search runs over the displayed text, and -1 (not found) skips the span. For
            // example, a label found at index 10 with length 17 bolds characters 10 through 26,
            // since the end index 27 is exclusive.
            int labelStart = lblMessage.getText().toString().indexOf(refillLabel);
            if (labelStart != -1) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), labelStart, refillLabel.length() + labelStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Only the first occurrence of boldText is bolded. Later repeats in the message stay
            // in the regular style.
            int nameStart = lblMessage.getText().toString().indexOf(boldText);
            if (nameStart != -1) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), nameStart, boldText.length() + nameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            lblOK.setTextColor(context.getResources().getColor(R.color.blue));
            // Only the refill id changes the label here. Every other id keeps the layout's OK text
            // and color and simply reports through the callback.
            lblOK.setText(getContext().getString(R.string.yes_proceed));
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * The cancelable parameter is not read here. It only selects this overload. Cancelling is off,
     * but an outside touch is left at the platform default.
     */
    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int processID, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.popupCallback = popupCallback;
        this.processID = processID;
        setContentView(R.layout.dialog_ok);
        this.title = title;
        setCancelable(false);
        Utility.hideStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        // The icon and the divider view are looked up for the summary branch, which is the only
        // branch that changes them.
        ImageView iconLogo = (ImageView) findViewById(R.id.iconLogo);
        View viewLine1 = findViewById(R.id.view);
        TextView okBtnTV = (TextView) findViewById(R.id.lblOK);
        lblMessage.setText(message);
        if (title == null || title.equals("")) {
            lblTitle.setVisibility(View.GONE);
        } else {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        }
        if (processID == APIConstants.POPUP_SHOW_SUMMARY) {
            // Summary mode swaps the icon and hides OK with GONE. It hides the divider with
            // INVISIBLE, which keeps its space, so the popup shows no button at all.
            iconLogo.setBackground(context.getResources().getDrawable(R.drawable.icon_complete_payment));
            okBtnTV.setVisibility(View.GONE);
            viewLine1.setVisibility(View.INVISIBLE);
            // Closes itself after two seconds
            new Handler().postDelayed(new Runnable() {
                // Here the callback runs before dismiss, the reverse of the OK paths. The
                // no-argument Handler binds to the constructing thread's looper, so this
                // constructor has to run on a thread that has one, such as the main thread.
                public void run() {
                    if (popupCallback != null) {
                        popupCallback.callBackPopup("OK", processID, 0, null);
                    }
                    dismiss();
                }
            }, 2000);
        } else if (processID == APIConstants.POPUP_CALL_EXPIRED) {
            // Only the label text changes. Its color and font stay as the layout sets them, and
            // tapping it dismisses and then reports OK.
            okBtnTV.setText(context.getResources().getString(R.string.call));
            okBtnTV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                    if (popupCallback != null) {
                        popupCallback.callBackPopup("OK", processID, 0, null);
                    }
                }
            });
        } else {
            ((TextView) findViewById(R.id.lblOK)).setOnClickListener(new View.OnClickListener() {
                // The label found again by id is the same view as okBtnTV. Its handler dismisses
                // and then reports OK, with no restyling for any other id.
                public void onClick(View view) {
                    dismiss();
                    if (popupCallback != null) {
                        popupCallback.callBackPopup("OK", processID, 0, null);
                    }
                }
            });
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * When showClose is true a close button is shown. It dismisses without calling the callback,
     * unlike OK.
     */
    public DialogOK(Context context, String title, String message, boolean showClose, PopupCallback popupCallback, int processID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.popupCallback = popupCallback;
        this.processID = processID;
        setContentView(R.layout.dialog_ok);
        this.title = title;
        // Back cancels the dialog without calling the callback, in the same way as the close
        // button.
        setCancelable(true);
        Utility.hideStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((TextView) findViewById(R.id.lblMessage)).setText(message);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        if (title == null || title.equals("")) {
            lblTitle.setVisibility(View.GONE);
        } else {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        }
        lblOK = (TextView) findViewById(R.id.lblOK);
        lblOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                if (popupCallback != null) {
                    popupCallback.callBackPopup("OK", processID, 0, null);
                }
            }
        });
        // Same id-to-label mapping as the five-argument callback constructor, except that
        // POPUP_UPDATE_ADDRESS has no branch here and so keeps the layout's label.
        if (processID == APIConstants.POPUP_BEFORE_WE_BEGIN) {
            lblOK.setTextColor(context.getResources().getColor(R.color.red1));
            lblOK.setText(getContext().getString(R.string.letstart));
        } else if (processID == APIConstants.POPUP_ADD_CARD) {
            lblOK.setTextColor(context.getResources().getColor(R.color.blue));
            lblOK.setText(context.getResources().getString(R.string.proceed_add_card));
        } else if (processID == APIConstants.POPUP_CONSULT_DOC) {
            lblOK.setTextColor(context.getResources().getColor(R.color.blue));
            lblOK.setText(context.getResources().getString(R.string.consult_now));
        } else if (processID == APIConstants.POPUP_UPDATE_APP) {
            lblOK.setTextColor(context.getResources().getColor(R.color.blue));
            lblOK.setText(getContext().getString(R.string.update_now));
            lblOK.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold)));
        } else if (processID == APIConstants.POPUP_REMINDER_ON_SELECTED_PHARMACY) {
            lblOK.setTextColor(context.getResources().getColor(R.color.red1));
            lblOK.setText(getContext().getString(R.string.ok));
        }
        if (showClose) {
            // The close button is looked up and made visible only when showClose is true.
            // Otherwise it keeps the visibility the layout gives it and has no click handler.
            View btnClose = findViewById(R.id.btnClose);
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }
}
