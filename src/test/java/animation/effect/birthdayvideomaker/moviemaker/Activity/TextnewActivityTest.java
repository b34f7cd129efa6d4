/*
 * Checks the text screen that turns typed text into a bitmap. render types a phrase, picks a font
 * and the third text colour, presses done and returns the static capturedBitmap the activity
 * leaves behind. colored counts exact-match pixels, so a test can show that the chosen colour
 * reached the bitmap. Different widths for two fonts show that the font changed the layout.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import animation.effect.birthdayvideomaker.moviemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes text drawing produce real pixels, which the colour counts need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextnewActivityTest {
    /**
     * performItemClick passes the index as both position and id. Idling the looper afterwards lets
     * the selection callbacks apply before done is pressed.
     */
    private static Bitmap render(int font) {
        TextnewActivity activity = Robolectric.buildActivity(TextnewActivity.class).setup().get();
        activity.textInput.setText("Happy Birthday");
        activity.fontGrid.performItemClick(null, font, font);
        activity.textColorGrid.performItemClick(null, 2, 2); // #F44336
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.doneButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Read straight after done, because the static field is replaced by the next render.
        return TextnewActivity.capturedBitmap;
    }

    /**
     * Scans every pixel and counts exact ARGB matches, so anti-aliased edges do not count, which
     * is why callers only need more than 50.
     */
    private static int colored(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test public void typedTextBecomesABitmapInTheChosenColourAndFont() {
        Bitmap mono = render(0), serif = render(2);
        assertTrue(colored(mono, Color.parseColor("#F44336")) > 50);
        assertTrue(colored(serif, Color.parseColor("#F44336")) > 50);
        // The same text set in another font measures a different width.
        assertNotEquals(mono.getWidth(), serif.getWidth());
    }

    @Test public void emptyTextIsRefusedAndCancelReturnsCanceled() {
        // Cleared first, so a null afterwards proves that done captured nothing.
        TextnewActivity.capturedBitmap = null;
        TextnewActivity activity = Robolectric.buildActivity(TextnewActivity.class).setup().get();
        activity.findViewById(R.id.doneButton).performClick();
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(TextnewActivity.capturedBitmap);

        // Cancel finishes the screen with RESULT_CANCELED and no bitmap.
        activity.findViewById(R.id.cancelButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
