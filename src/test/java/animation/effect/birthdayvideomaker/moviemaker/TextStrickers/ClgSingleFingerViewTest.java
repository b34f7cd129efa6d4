/*
 * Checks the sticker view's drag and selection drawing by reading rendered pixels. setUp places
 * the view full-size in a 200x200 FrameLayout and gives it a 40x40 solid red drawable. capture
 * draws the layout into a fresh transparent bitmap, so every pixel the view leaves alone reads 0.
 * Touches are dispatched to the parent layout, which passes them on to the sticker.
 */
package animation.effect.birthdayvideomaker.moviemaker.TextStrickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClgSingleFingerViewTest {
    private FrameLayout layer;
    private ClgSingleFingerView sticker;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        layer = new FrameLayout(context);
        sticker = new ClgSingleFingerView(context, null);
        // -1 is MATCH_PARENT on both axes, so the sticker covers the whole 200x200 layout.
        layer.addView(sticker, new FrameLayout.LayoutParams(-1, -1));
        layer.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 200, 200);
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        sticker.setDrawable(new BitmapDrawable(context.getResources(), red));
    }

    private Bitmap capture() {
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(shot));
        return shot;
    }

    private void touch(int action, float x, float y) {
        // Every event has down time and event time 0 and meta state 0; only the action and
        // position vary.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void oneFingerDragMovesStickerByDragDistance() {
        // The 40x40 sticker starts centred: 80..120 on both axes.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The moves add (30, 10) and then (20, 20), so the sticker should end (50, 30) from where
        // the finger went down.
        touch(MotionEvent.ACTION_MOVE, 130, 110);
        touch(MotionEvent.ACTION_MOVE, 150, 130);
        touch(MotionEvent.ACTION_UP, 150, 130);
        // Deselecting first keeps the selection controls out of the capture, so the pixels just
        // outside the sticker's edges read 0.
        sticker.deselect();
        Bitmap shot = capture();
        // Moved by (50, 30): now 130..170 x 110..150.
        assertEquals(Color.RED, shot.getPixel(131, 111));
        assertEquals(Color.RED, shot.getPixel(168, 148));
        // 127 is 3 px left of the new left edge at 130, 153 is 3 px below the new bottom edge at
        // 150, and (100, 100) was the old centre, now empty.
        assertEquals(0, shot.getPixel(127, 130));
        assertEquals(0, shot.getPixel(150, 153));
        assertEquals(0, shot.getPixel(100, 100));
    }

    @Test
    public void deselectLeavesOnlyTheStickerInTheCapture() {
        sticker.select();
        // The corner control at (120, 120) reaches outside the sticker.
        assertNotEquals(0, capture().getPixel(126, 120));
        sticker.deselect();
        Bitmap shot = capture();
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Half-open ranges: a 40x40 square centred in 200 px covers 80..119 on each axis.
                boolean inside = x >= 80 && x < 120 && y >= 80 && y < 120;
                assertEquals("pixel " + x + "," + y, inside ? Color.RED : 0, shot.getPixel(x, y));
            }
        }
    }
}
