// Stand-in for the html-textview library (org.sufficientlysecure.htmltextview, not served by any
// registry): gives the images of <img src="name"> tags from the app's drawable resources.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

public class HtmlResImageGetter implements Html.ImageGetter {

    private final Context context;

    public HtmlResImageGetter(Context context) {
        this.context = context;
    }

    /**
     * The drawable named by the source (a trailing file extension is ignored), at its own size;
     * an unknown name gives an empty image, so the text shows no broken-image sign.
     */
    @Override
    public Drawable getDrawable(String source) {
        String name = source == null ? "" : source.trim();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        int id = name.isEmpty() ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Drawable drawable = id != 0 ? ContextCompat.getDrawable(context, id) : null;
        if (drawable == null) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
            drawable.setBounds(0, 0, 0, 0);
            return drawable;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
