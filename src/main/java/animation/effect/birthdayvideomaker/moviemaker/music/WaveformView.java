/*
 * Draws a sound file's frame gains as one vertical line per pixel column, scaled between the
 * lowest and highest gain. Flings go through a GestureDetector. Down, move and up reach the
 * WaveformListener as raw x positions. It also converts between milliseconds, pixels, seconds and
 * frames from the sample rate and samples per frame. After each redraw it calls the listener's
 * onDraw.
 */
package animation.effect.birthdayvideomaker.moviemaker.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import sound.SoundFile;

/**
 * Draws the per-frame gains of a sound file across the view's width. Its pixel/time conversions use the
 * waveform at full resolution, one pixel per frame.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void onTouchStart(float x);

        void onTouchMove(float x);

        void onTouchEnd();

        void onFling(float x);

        void onDraw();
    }

    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private SoundFile soundFile;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff4caf50);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The listener is used here and in onTouchEvent without a null check, so
                // setListener must come before the first touch.
                listener.onFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        invalidate();
    }

    public int timeToPixels(int millis) {
        // Frames per second are sampleRate / samplesPerFrame. For example, 44100 Hz with 1152
        // samples per frame gives about 38.28 frames per second, so 1000 ms becomes 38 pixels
        // after the +0.5 rounding.
        return (int) (millis * (double) soundFile.getSampleRate() / (1000.0 * soundFile.getSamplesPerFrame()) + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // This is the inverse of timeToPixels in seconds, with no rounding. With the numbers
        // above, 38 pixels give 38*1152/44100 ≈ 0.993 s.
        return pixels * (double) soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
    }

    public int secondsToFrames(double seconds) {
        // This uses the same rate as timeToPixels, rounded to the nearest frame. Since one pixel
        // is one frame, the result also counts pixels.
        return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() + 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector handles an event, such as the UP that ends a fling, the raw handlers
        // are skipped. A fling therefore ends with onFling and not onTouchEnd.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile != null) {
            int[] gains = soundFile.getFrameGains();
            // The lowest and highest gain over all frames set the vertical scale of every column.
            int n = soundFile.getNumFrames(), min = Integer.MAX_VALUE, max = 0, width = getWidth();
            for (int i = 0; i < n; i++) {
                min = Math.min(min, gains[i]);
                max = Math.max(max, gains[i]);
            }
            float middle = getHeight() / 2f;
            for (int x = 0; x < width; x++) {
                // Column x samples frame x*n/width, using long math so the product cannot
                // overflow. The half-height runs from middle/(max-min+1) at the lowest gain up to
                // middle at the highest. For example, with gains 0..99 and height 200, gain 49
                // gives 100*50/100 = 50 px on each side.
                float h = middle * (gains[(int) ((long) x * n / width)] - min + 1) / (max - min + 1);
                canvas.drawLine(x, middle - h, x, middle + h, paint);
            }
        }
        if (listener != null) {
            // The listener is notified after every draw, including when no sound file is set.
            listener.onDraw();
        }
    }
}
