/*
 * Values are integers from 0 to maxValue, mapped linearly onto the width inset by the thumb
 * radius, which is a third of the height. The track, the span between the thumbs and the thumbs
 * are always drawn, and a red line only when playingProgress is set. A thumb setter or a drag
 * calls changed, which redraws and notifies the listener. setMaxValue and the playing setters only
 * redraw.
 */
package animation.effect.birthdayvideomaker.moviemaker.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar for trimming: left and right thumbs (ms, 0..max), a playing-progress marker, and thumbs that
 * cannot be dragged while the slice is blocked. The listener hears every thumb change.
 */
public class AudioSliceSeekBar2 extends View {

    public interface SeekBarChangeListener {
        void seekBarValueChanged(int leftProgress, int rightProgress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    /**
     * playingProgress -1 means no marker. The setters neither clamp nor order left and right; only
     * touch input keeps left no greater than right.
     */
    private int maxValue = 100, leftProgress, rightProgress, playingProgress = -1;
    private boolean sliceBlocked, leftSelected;

    public AudioSliceSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setLeftProgress(int progress) {
        leftProgress = progress;
        changed();
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setRightProgress(int progress) {
        rightProgress = progress;
        changed();
    }

    public void setPlayingProgress(int progress) {
        playingProgress = progress;
        invalidate();
    }

    public void clearPlayingProgress() {
        playingProgress = -1;
        invalidate();
    }

    public void setSliceBlocked(boolean blocked) {
        // No redraw happens here, because blocking only changes how touches are handled.
        sliceBlocked = blocked;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.seekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int value) {
        float r = getHeight() / 3f;
        // With height 30 (r 10), width 220 and maxValue 100, value 50 gives 10 + 200*50/100 = 110.
        // Math.max(1, ...) avoids dividing by zero when maxValue is 0, placing every value at or
        // beyond r.
        return r + (getWidth() - 2 * r) * value / Math.max(1, maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN refuses the gesture, so the view gets no further events
        // of it.
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX(), left = toX(leftProgress), right = toX(rightProgress), r = getHeight() / 3f;
        // This is the inverse of toX, clamped to 0..maxValue. With the numbers above, x 60 gives
        // (60-10)*100/200 = 25.
        int value = Math.max(0, Math.min(maxValue, (int) ((x - r) * maxValue / (getWidth() - 2 * r))));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb is chosen once on ACTION_DOWN and kept for the whole drag. When
            // both thumbs coincide, a touch left of them takes the left thumb, so they can be
            // pulled apart either way.
            leftSelected = Math.abs(x - left) < Math.abs(x - right) || left == right && x < left;
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            // UP, CANCEL and any other action return without changing a value.
            return true;
        }
        if (leftSelected) {
            // The dragged thumb stops at the other thumb's value instead of crossing it.
            leftProgress = Math.min(value, rightProgress);
        } else {
            rightProgress = Math.max(value, leftProgress);
        }
        changed();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f, r = getHeight() / 3f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(r, y - 2, getWidth() - r, y + 2, paint);
        paint.setColor(0xff2196f3);
        canvas.drawRect(toX(leftProgress), y - 4, toX(rightProgress), y + 4, paint);
        canvas.drawCircle(toX(leftProgress), y, r, paint);
        canvas.drawCircle(toX(rightProgress), y, r, paint);
        if (playingProgress >= 0) {
            paint.setColor(Color.RED);
            canvas.drawRect(toX(playingProgress) - 2, 0, toX(playingProgress) + 2, getHeight(), paint);
        }
    }
}
