package com.quavidex.cshine.recording;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class TextUtils {
    /**
     * Gets font-specific textSize value from theme
     *
     * @param context
     * @param textAppearance - ?attr/... parameter
     * @return font's textSize
     */
    public static float getFontSize(Context context, int textAppearance) {
        TypedValue typedValue = new TypedValue();
        // Resolving references makes data the style resource id read below.
        context.getTheme().resolveAttribute(textAppearance, typedValue, true);
        TypedArray arr = context.obtainStyledAttributes(
                typedValue.data, new int[]{android.R.attr.textSize});
        // Returns -1 when the style defines no textSize; the size is rounded to whole pixels.
        float fontSize = arr.getDimensionPixelSize(0, -1);
        arr.recycle();
        return fontSize;
    }
}
