/*
 * Creates a plain TextView styled in code: a size in sp, a colour from resources and a Typeface
 * loaded from assets through createTypeFace.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;

/**
 * Builds small views in code, with the app's asset fonts.
 */
public class ViewUtil {

    /**
     * A 14sp black text view in the regular font. It has no layout params of its own, so the
     * parent's default params apply once it is added.
     */
    public static TextView createNormalTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // COMPLEX_UNIT_SP makes the 14 scale with the user's font size setting, as sp does in XML.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        textView.setTypeface(createTypeFace(context, R.string.font_regular));
        return textView;
    }

    /**
     * Loads the font whose asset path is held in the string resource fontPathRes (e.g.
     * R.string.font_regular).
     */
    public static Typeface createTypeFace(Context context, int fontPathRes) {
        // The string resource holds a path inside the assets folder, resolved through the
        // context's AssetManager.
        return Typeface.createFromAsset(context.getAssets(), context.getResources().getString(fontPathRes));
    }
}
