/*
 * Renders every transition of every TransitionTheme from an all-red to an all-blue bitmap under
 * native graphics. On a 5×5 grid of samples, it checks that the first frame is pure source, the
 * last is pure target, and the middle frame is neither. render uses the effect's frame as is for
 * plain themes and as an erase mask for themes whose name contains SPD.
 */
package transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransitionEffectsTest {
    static final int W = 64, H = 48;

    /** The frame as ImageCreatorService renders it (SPD themes: the frame is a DST_OUT mask). */
    static Bitmap render(boolean spd, TransitionEffects.TransitionFrame effect, Bitmap from, Bitmap to, int frame) {
        if (!spd) {
            return effect.getFrame(from, to, frame);
        }
        // Copies the source, then cuts holes in the copy wherever the effect frame is opaque
        // (DST_OUT keeps the destination only where the drawn pixels are transparent). The holed
        // copy is laid over the target, so the target shows through the holes.
        Bitmap cut = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(1);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Canvas canvas = new Canvas(cut);
        canvas.drawBitmap(from, 0, 0, null);
        canvas.drawBitmap(effect.getFrame(from, to, frame), 0, 0, paint);
        Bitmap out = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(out);
        canvas2.drawBitmap(to, 0, 0, null);
        canvas2.drawBitmap(cut, 0, 0, new Paint());
        return out;
    }

    static int[] samples(Bitmap b) {
        assertEquals(W, b.getWidth());
        assertEquals(H, b.getHeight());
        int[] s = new int[25];
        for (int i = 0; i < 25; i++) {
            // Columns fall at x = 1, 16, 31, 46, 62 and rows at y = 1, 12, 23, 34, 46, spanning
            // the bitmap without touching its edges.
            s[i] = b.getPixel(1 + (i % 5) * (W - 3) / 4, 1 + (i / 5) * (H - 3) / 4);
        }
        return s;
    }

    /**
     * True as soon as one sample is not exactly color.
     */
    static boolean differs(int[] s, int color) {
        for (int p : s) {
            if (p != color) return true;
        }
        return false;
    }

    @Test
    public void everyTransitionGoesFromSourceToTarget() {
        Bitmap from = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        from.eraseColor(Color.RED);
        Bitmap to = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        to.eraseColor(Color.BLUE);
        int spdThemes = 0;
        for (TransitionTheme theme : TransitionTheme.values()) {
            boolean spd = theme.toString().contains("SPD");
            if (spd) spdThemes++;
            for (TransitionEffects.TransitionFrame effect : theme.getTransitions()) {
                String name = theme + "/" + effect.getClass().getSimpleName();
                TransitionEffects.init();
                effect.prepare(from, to);
                for (int p : samples(render(spd, effect, from, to, 0))) assertEquals(name, Color.RED, p);
                // The last frame index comes from TransitionEffects.frameCount, read after init
                // and prepare for this effect.
                for (int p : samples(render(spd, effect, from, to, TransitionEffects.frameCount - 1))) assertEquals(name, Color.BLUE, p);
                int[] mid = samples(render(spd, effect, from, to, TransitionEffects.frameCount / 2));
                // The middle frame needs at least one sample that isn't red and at least one that
                // isn't blue.
                assertTrue(name, differs(mid, Color.RED));
                assertTrue(name, differs(mid, Color.BLUE));
            }
        }
        // Fails if no theme name contains SPD, which would leave the mask path untested.
        assertTrue(spdThemes > 0);
    }
}
