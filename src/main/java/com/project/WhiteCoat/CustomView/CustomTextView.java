/*
 * TextView that loads the font asset named by the TypefaceTextView styleable and applies it. Each
 * Typeface is cached by asset path in a static map shared by every instance, so repeated paths
 * reuse the first loaded font.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import java.util.HashMap;
import java.util.Map;

public class CustomTextView extends TextView {

    /**
     * Created by the first three-argument constructor, which every other constructor chains into.
     */
    private static Map<String, Typeface> mTypefaces;
    private Context context;

    public CustomTextView(Context context) {
        this(context, null);
        this.context = context;
        applyLetterSpacing();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        applyLetterSpacing();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (mTypefaces == null) {
            mTypefaces = new HashMap<String, Typeface>();
        }

        applyLetterSpacing();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        if (a != null) {
            // Index 0 of TypefaceTextView holds the asset path. When it is absent, the default
            // font stays.
            String typefaceAssetPath = a.getString(0);
            if (typefaceAssetPath != null) {
                Typeface typeface = null;

                if (mTypefaces.containsKey(typefaceAssetPath)) {
                    typeface = mTypefaces.get(typefaceAssetPath);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), typefaceAssetPath);
                    mTypefaces.put(typefaceAssetPath, typeface);
                }

                setTypeface(typeface);
            }

            // Returns the TypedArray for reuse; it must not be read afterwards.
            a.recycle();
        }
    }

    private void applyLetterSpacing() {
    }
}
