/*
 * Text view whose every constructor replaces the typeface with the font/ROBOTO-LIGHT_0.TTF asset
 * in bold style.
 */
package animation.effect.birthdayvideomaker.moviemaker.Utill;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCustomLight extends AppCompatTextView {
    /**
     * The one- and two-argument constructors pass 16842884 as the default style attribute; only
     * the three-argument one takes the caller's value.
     */
    public TextViewCustomLight(Context context) {
        super(context, null, 16842884);
        applyRobotoLightFont();
    }

    public TextViewCustomLight(Context context, AttributeSet attrs) {
        super(context, attrs, 16842884);
        applyRobotoLightFont();
    }

    public TextViewCustomLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRobotoLightFont();
    }

    /**
     * Loads the asset again on every call, and createFromAsset throws if the file is missing.
     * Typeface.BOLD makes Android fake bold on this light face when it has no bold weight.
     */
    public void applyRobotoLightFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/ROBOTO-LIGHT_0.TTF"), Typeface.BOLD);
    }
}
