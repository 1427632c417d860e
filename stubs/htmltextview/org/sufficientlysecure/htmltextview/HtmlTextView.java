// Stand-in for the html-textview library (org.sufficientlysecure.htmltextview, not served by any
// registry): a TextView that shows HTML, rendered by Android's Html.fromHtml.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the HTML; images of &lt;img&gt; tags come from the image getter, and links, if any, can
     * be followed by tapping them.
     */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        Spanned text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            text = legacyFromHtml(html, imageGetter);
        }
        setText(trimTrailingWhitespace(text));
        if (text.getSpans(0, text.length(), URLSpan.class).length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @SuppressWarnings("deprecation")
    private static Spanned legacyFromHtml(String html, Html.ImageGetter imageGetter) {
        return Html.fromHtml(html, imageGetter, null);
    }

    /** Html.fromHtml ends block elements with line breaks, which would add empty lines below. */
    private static CharSequence trimTrailingWhitespace(Spanned text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }
}
