/*
 * Text view whose every constructor replaces the typeface with the font/LATO-REGULAR_1.TTF asset
 * in bold style.
 */
package animation.effect.birthdayvideomaker.moviemaker.Utill;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCustom extends AppCompatTextView {
    /**
     * The one- and two-argument constructors pass 16842884 as the default style attribute; only
     * the three-argument one takes the caller's value.
     */
    public TextViewCustom(Context context) {
        super(context, null, 16842884);
        applyLatoFont();
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs, 16842884);
        applyLatoFont();
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLatoFont();
    }

    /**
     * Loads the asset again on every call, and createFromAsset throws if the file is missing.
     * Typeface.BOLD makes Android fake bold when the face has no bold weight.
     */
    public void applyLatoFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/LATO-REGULAR_1.TTF"), Typeface.BOLD);
    }
}
