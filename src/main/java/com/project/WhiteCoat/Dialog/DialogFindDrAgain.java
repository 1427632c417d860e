/*
 * Shows a modal countdown that retries the doctor search once its time runs out. The constructor
 * starts countDownTime at timeoutSearchDoctor, sets up the message with the remaining time in
 * bold, and posts rPostUpdate at once. Each tick updates the number, progress bar and message,
 * then lowers the count. At zero, the tick reports "OK" with processID through popupCallback and
 * closes the dialog. Find Again reports in the same way right away, while Cancel stops the ticks
 * and closes without reporting.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.CustomView.CircularProgressBar;
import com.project.WhiteCoat.R;

public class DialogFindDrAgain extends Dialog {

    /**
     * Tick interval in milliseconds, giving one update per second.
     */
    public static final int DELAY_UPDATE = 1000;
    private TextView lblMessage;

    private Context context;
    private int timeoutSearchDoctor;
    /**
     * Seconds left. For a timeout of 3, ticks at about 0, 1 and 2 seconds show 3, 2 and 1, and the
     * tick at about 3 seconds finds 0 and fires the callback. A timeout of 0 or less fires it on
     * the first tick.
     */
    private int countDownTime;
    private Handler handler;
    private String title;
    private int processID;
    private TextView lblTime, lblFindAgain;
    private PopupCallback popupCallback;
    private CircularProgressBar waitingtoRetryProgressBar;
    private ImageView imgrotate;

    // Ticks once per second; when the countdown reaches zero the search is retried
    private Runnable rPostUpdate = new Runnable() {
        @Override            public void run() {
            try {
                if (countDownTime > 0) {
                    lblTime.setText("" + countDownTime);
                    // Scheduled before the display work, so the next tick is already queued even
                    // if a later line in this branch throws.
                    handler.postDelayed(this, DELAY_UPDATE);

                    // Integer percentage of a 60-second span, turned into elapsed progress. For
                    // example, 45 seconds left gives 4500 / 60 = 75, so progress is 25; 60 seconds
                    // left gives 0.
                    int progressTime = ((countDownTime * 100) / 60);
                    waitingtoRetryProgressBar.setProgress(100 - progressTime);

                    // Singular unit only for exactly 1, such as "1 sec." against "5 secs.".
                    String temp = (countDownTime == 1 ? " sec." : " secs.");
                    String waiting_time = String.valueOf(countDownTime) + temp;

                    lblMessage.setText(String.format(context.getString(R.string.message_dialog_findDrAgain), waiting_time));

                    lblMessage.setMovementMethod(LinkMovementMethod.getInstance());
                    // The cast relies on the movement method set just above, which makes the
                    // TextView keep its text as a Spannable, so the bold span can be added in
                    // place.
                    Spannable spans = (Spannable)lblMessage.getText();
                    // Finds the first occurrence of the time text in the formatted message; if the
                    // string resource does not contain it, no bold is applied.
                    int pFrom = lblMessage.getText().toString().indexOf(waiting_time);

                    if (pFrom != -1) {
                        spans.setSpan(new StyleSpan(Typeface.BOLD), pFrom, pFrom + waiting_time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Lowered after display, so the value shown is the one before this decrement.
                    countDownTime--;
                } else {
                    // No re-post happens on this path, so the loop ends here; dismiss follows the
                    // callback.
                    popupCallback.callBackPopup("OK", processID, 0, null);
                    dismiss();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * timeoutSearchDoctor is the countdown length in seconds; processID is passed back unchanged
     * in the callback so the caller can tell which search is being retried.
     */
    public DialogFindDrAgain(Context context, String title, final String message, final PopupCallback popupCallback, final int processID, final int timeoutSearchDoctor) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.popupCallback = popupCallback;
        this.processID = processID;
        this.timeoutSearchDoctor = timeoutSearchDoctor;
        countDownTime = timeoutSearchDoctor;
        setContentView(R.layout.dialog_waiting_time_);
        this.title = title;

        // Created on the constructing thread, so every tick runs on that thread's looper, normally
        // the UI thread that owns these views.
        handler = new Handler();
        // Back presses and outside taps do not close the dialog; it ends only through Cancel, Find
        // Again or the timeout.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lblMessage = findViewById(R.id.lblMessage);
        lblTime = findViewById(R.id.lblTime);
        lblFindAgain = findViewById(R.id.lblFindAgain);
        TextView btnCancel = findViewById(R.id.lblCancel);
        waitingtoRetryProgressBar = findViewById(R.id.waitingtoRetryProgressBar);

        // Builds the same text as the tick would, so the message is already complete before the
        // first tick runs.
        String temp = (timeoutSearchDoctor == 1 ? " sec." : " secs.");
        String waiting_time = String.valueOf(timeoutSearchDoctor) + temp;

        lblMessage.setText(String.format(context.getString(R.string.message_dialog_findDrAgain), waiting_time));

        lblMessage.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spans = (Spannable)lblMessage.getText();
        int pFrom = lblMessage.getText().toString().indexOf(waiting_time);

        if (pFrom != -1) {
            spans.setSpan(new StyleSpan(Typeface.BOLD), pFrom, pFrom + waiting_time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The first tick runs as soon as the looper reaches it and shows the full timeout value
        // before any decrement.
        handler.post(rPostUpdate);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending tick first keeps the timeout callback from firing after the
                // user has cancelled.
                handler.removeCallbacks(rPostUpdate);
                dismiss();

            }
        });

        lblFindAgain = findViewById(R.id.lblFindAgain);
        lblFindAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping the ticks before reporting ensures the callback fires only once, rather
                // than again when the countdown would have reached zero.
                handler.removeCallbacks(rPostUpdate);
                popupCallback.callBackPopup("OK",processID , 0, null);
                dismiss();
            }
        });

        // Centres the dialog window on screen.
        WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
        windowAttributes.gravity = Gravity.CENTER;

    }
}
